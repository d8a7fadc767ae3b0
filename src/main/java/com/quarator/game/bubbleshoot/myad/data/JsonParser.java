/*
 * Turns ad list bytes into AdItem objects: construct the parser with the bytes, call parse once,
 * then read getAds.
 */
package com.quarator.game.bubbleshoot.myad.data;

import com.quarator.game.bubbleshoot.myad.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad list: a JSON array of objects with "pname", "icon", "name", "title" and
 * "subtitle".
 */
public class JsonParser {
	private final byte[] data;
	private final List<AdItem> ads = new ArrayList<>();

	public JsonParser(byte[] data) {
		this.data = data;
	}

	public void parse() throws Exception {
		// The bytes are decoded as UTF-8. Malformed JSON, or an element that is not an object,
		// throws out of parse and leaves the items already added in the list.
		JSONArray array = new JSONArray(new String(data, "UTF-8"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			AdItem ad = new AdItem();
			// optString returns an empty string for a missing key, so none of these fields is ever
			// null.
			ad.packageName = o.optString("pname");
			ad.iconPath = o.optString("icon");
			ad.name = o.optString("name");
			ad.title = o.optString("title");
			ad.subtitle = o.optString("subtitle");
			ads.add(ad);
		}
	}

	public List<AdItem> getAds() {
		return ads;
	}
}
