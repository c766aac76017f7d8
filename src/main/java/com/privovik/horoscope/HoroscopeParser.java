/*
 * Fetches an XML document from one URL and copies the text of known child tags of each sign
 * element into a single SignElement. ParseSign opens a new connection through getFeedStream on
 * every call, parses the whole stream with DOM, and walks root, then signs, then sign, then the
 * field tags. Any failure is reported through the element's error flag instead of an exception.
 */
package com.privovik.horoscope;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HoroscopeParser {

	private URL feed;
	
	public HoroscopeParser(String feedAddress){
		try{
			this.feed = new URL(feedAddress);
		}
		catch(MalformedURLException e){
			// A malformed address fails at construction as an unchecked exception, so callers find
			// out before any network use.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null when the connection or stream cannot be opened, and ParseSign treats that null
	 * as a failed load.
	 */
	private InputStream getFeedStream() { 
		InputStream in = null;
		try{
			in = this.feed.openConnection().getInputStream();
		}
		catch(IOException e){
		}		
		return in;
	}
	
	public SignElement ParseSign(){
		
		//parse the XML file
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Parsers that support this feature reject any document carrying a DOCTYPE
			// declaration. Otherwise the exception is ignored and parsing goes on without the
			// feature.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the parser does not support this feature
		}
		
		SignElement horoscope = new SignElement();
	
			try {	
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputStream is = getFeedStream();
				if(is!=null){
					Document dom;
					try {
						dom = db.parse(is);
					} finally {
						is.close();
					}
					Element root = dom.getDocumentElement();
					
					NodeList items = root.getChildNodes();	
					
					for (int i=0; i < items.getLength(); i++) {
						Node item = items.item(i);
						
						if (item.getNodeName().equalsIgnoreCase("signs")) {
							NodeList nlSigns = item.getChildNodes();
							
							// Every sign element is read into the same object. With two sign
							// elements, the second one's values replace the first one's, and tags
							// the second lacks keep the first one's values.
							for (int j=0; j<nlSigns.getLength(); j++){
								if (nlSigns.item(j).getNodeName().equalsIgnoreCase("sign")) {
									NodeList nlSign = nlSigns.item(j).getChildNodes();
									
									for (int k=0; k<nlSign.getLength(); k++) {
										Node nSign = nlSign.item(k);
										
										if (nSign.getNodeName().equalsIgnoreCase("sign_id")){
											// Non-numeric text throws NumberFormatException, and
											// an empty tag has no first child. Both cases reach
											// the outer catch and mark the result as an error.
											horoscope.setSignId(Integer.valueOf(nSign.getFirstChild().getNodeValue()));
										}
										else if (nSign.getNodeName().equalsIgnoreCase("sign_name")){
											horoscope.setSignName(nSign.getTextContent());
										}
										else if (nSign.getNodeName().equalsIgnoreCase("sign_period")){
											horoscope.setSignPeriod(nSign.getTextContent());
										}
										else if (nSign.getNodeName().equalsIgnoreCase("love")){
											horoscope.setLove(nSign.getTextContent());
										}
										else if (nSign.getNodeName().equalsIgnoreCase("money")){
											horoscope.setMoney(nSign.getTextContent());
										}
										else if (nSign.getNodeName().equalsIgnoreCase("health")){
											horoscope.setHealth(nSign.getTextContent());
										}
										else if (nSign.getNodeName().equalsIgnoreCase("work")){
											horoscope.setWork(nSign.getTextContent());
										}
									}
								}
							}
						}
					}
					
					// Set even when no signs element was found, leaving every field at its
					// default.
					horoscope.setError(false);
				}
				else
					horoscope.setError(true);
			} catch (Exception e) {
				e.printStackTrace();
				horoscope.setError(true);
			}
		
		return horoscope;
		
	}
}
