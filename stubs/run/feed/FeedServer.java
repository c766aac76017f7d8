// Stand-in for the horoscope feed server, which can't be had here: a small HTTP server (the JDK's
// com.sun.net.httpserver) that answers the app's getAllHoroscopes request for a sign's id with the XML that
// HoroscopeParser reads, built from a data file of one sign a line (id, name, period, love, money, health and
// work, tab-separated; signs.tsv beside this file). Any other id or method gets 404.
// The app reaches it through the JVM's proxy settings http.proxyHost and http.proxyPort.
package feed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FeedServer {

	private static final String[] FIELDS = {"sign_id", "sign_name", "sign_period", "love", "money", "health", "work"};

	private final Map<String, String[]> signs = new HashMap<>();
	private final HttpServer server;

	public FeedServer(int port, Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] sign = line.split("\t");
			signs.put(sign[0], sign);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/androshop.ws/horoscope.cfc", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2)
				query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		String[] sign = "getAllHoroscopes".equals(query.get("method")) ? signs.get(query.get("id")) : null;
		if (sign == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><horoscopes><signs><sign>");
		for (int i = 0; i < FIELDS.length; i++) {
			String text = sign[i].replace("&", "&amp;").replace("<", "&lt;");
			xml.append('<').append(FIELDS[i]).append('>').append(text).append("</").append(FIELDS[i]).append('>');
		}
		byte[] body = xml.append("</sign></signs></horoscopes>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
