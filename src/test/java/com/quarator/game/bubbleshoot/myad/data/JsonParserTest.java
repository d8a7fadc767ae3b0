/*
 * Checks that the ad list bytes parse into AdItems in order, with absent fields read as empty
 * text. Broken or wrongly shaped JSON must throw JSONException.
 */
package com.quarator.game.bubbleshoot.myad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

import com.quarator.game.bubbleshoot.myad.model.AdItem;

/** The cached ad list becomes the ads shown; text that is not a list of objects must not pass. */
public class JsonParserTest {

	/**
	 * The text goes in as UTF-8 bytes, so a non-ASCII title tests the decoding.
	 */
	private static List<AdItem> parse(String json) throws Exception {
		JsonParser parser = new JsonParser(json.getBytes(StandardCharsets.UTF_8));
		parser.parse();
		return parser.getAds();
	}

	@Test
	public void eachObjectBecomesAnAdInOrder() throws Exception {
		// The JSON keys pname and icon fill packageName and iconPath.
		List<AdItem> ads = parse("[{\"pname\":\"com.a\",\"icon\":\"a_ic.png\",\"name\":\"A\",\"title\":\"Täst\",\"subtitle\":\"sub\"},"
				+ "{\"pname\":\"com.b\"}]");
		assertEquals(2, ads.size());
		AdItem a = ads.get(0);
		assertEquals("com.a", a.packageName);
		assertEquals("a_ic.png", a.iconPath);
		assertEquals("A", a.name);
		assertEquals("Täst", a.title);
		assertEquals("sub", a.subtitle);
		// missing fields read as empty text, not null
		assertEquals("com.b", ads.get(1).packageName);
		assertEquals("", ads.get(1).iconPath);
		assertEquals("", ads.get(1).title);
	}

	@Test
	public void malformedListsThrow() {
		// Cut-off text, a bare object instead of a list, and a list holding a number each fail.
		assertThrows(JSONException.class, () -> parse("[{\"pname\":\"com.a\""));
		assertThrows(JSONException.class, () -> parse("{\"pname\":\"com.a\"}"));
		assertThrows(JSONException.class, () -> parse("[{\"pname\":\"com.a\"}, 5]"));
	}
}
