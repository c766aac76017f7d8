/*
 * Checks HoroscopeParser against XML written to a temporary file and read through that file's URI.
 * A missing file or a body that is not XML must set the error flag. A full sign element must fill
 * every field. An empty element must give an empty string without losing the other fields.
 */
package com.privovik.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HoroscopeParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SignElement parse(String body) throws Exception {
		File feed = folder.newFile();
		Files.writeString(feed.toPath(), body);
		// The parser takes a URL string, and a file URI lets it read the temporary file with no
		// network.
		return new HoroscopeParser(feed.toURI().toString()).ParseSign();
	}

	@Test
	public void unreachableFeedOrABodyThatIsNotXmlSetsTheError() throws Exception {
		assertTrue(new HoroscopeParser(new File(folder.getRoot(), "missing").toURI().toString()).ParseSign().getError());
		assertTrue(parse("Service unavailable").getError());
	}

	@Test
	public void readsEveryFieldOfTheSign() throws Exception {
		SignElement sign = parse("<?xml version=\"1.0\"?><horoscopes><signs><sign><sign_id>5</sign_id><sign_name>Leo</sign_name>"
				+ "<sign_period>Jul 23 - Aug 22</sign_period><love>L</love><money>M</money><health>H</health><work>W</work>"
				+ "</sign></signs></horoscopes>");
		assertFalse(sign.getError());
		assertEquals(5, sign.getSignId());
		assertEquals("Leo", sign.getSignName());
		assertEquals("Jul 23 - Aug 22", sign.getSignPeriod());
		assertEquals("L", sign.getLove());
		assertEquals("M", sign.getMoney());
		assertEquals("H", sign.getHealth());
		assertEquals("W", sign.getWork());
	}

	@Test
	public void anEmptyFieldKeepsTheOthers() throws Exception {
		// There is no XML declaration and no sign_id here, and the parse must still succeed.
		SignElement sign = parse("<horoscopes><signs><sign><sign_name>Leo</sign_name><love/></sign></signs></horoscopes>");
		assertFalse(sign.getError());
		assertEquals("Leo", sign.getSignName());
		assertEquals("", sign.getLove());
	}
}
