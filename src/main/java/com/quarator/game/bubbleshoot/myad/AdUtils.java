/*
 * Collects stateless helpers for the ad code: a name-to-cache-file hash, lenient parsers that
 * return a fallback instead of throwing, a literal split, network and orientation checks, a
 * calendar-day test, and per-package event counters kept in the listener's config Properties.
 * Parsing goes through split, so null or empty input gives empty results rather than errors.
 * canTrack must be true before track is called, because track uses listener.config without a
 * check.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Parsing and lookups shared by the ad code. */
public class AdUtils {
	/** The cache file name of a file or image name: its MD5 in hex. */
	public static String hash(String name) {
		try {
			// The 16-byte digest becomes 32 lowercase hex characters; %02x pads each byte, so 0x0a
			// becomes "0a".
			byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the name falls back to the decimal String.hashCode. That differs
			// from the hex form, so a file written under one form is not found under the other.
			return String.valueOf(name.hashCode());
		}
	}

	/** Settings text "key=value&key=value" as a map; empty text gives an empty map. */
	public static Map parseParams(String text) {
		Map params = new HashMap();
		for (String pair : split(text, "&", true)) {
			int eq = pair.indexOf('=');
			// eq > 0 drops pairs without '=' and pairs with an empty key, so "a=1&b&=2" gives
			// {a=1}. A later duplicate key overwrites the earlier one.
			if (eq > 0) {
				params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return params;
	}

	public static int parseInt(String text, int fallback) {
		try {
			// trim throws on null as well, so null, blank, non-numeric or out-of-range text all
			// return fallback.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** The text itself, or fallback when there is none. */
	public static String parseString(String text, String fallback) {
		return text == null ? fallback : text;
	}

	public static long parseLong(String text, long fallback) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static float parseFloat(String text, float fallback) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** "true" or "1" is true, "false" or "0" false, anything else the fallback. */
	public static boolean parseBoolean(String text, boolean fallback) {
		if (text == null) return fallback;
		text = text.trim();
		if (text.equals("1") || text.equalsIgnoreCase("true")) return true;
		if (text.equals("0") || text.equalsIgnoreCase("false")) return false;
		return fallback;
	}

	/** Splits at separator; null or empty text gives an empty array. */
	public static String[] split(String text, String separator, boolean trim) {
		if (text == null || text.length() == 0) return new String[0];
		// Pattern.quote treats the separator literally, and the limit -1 keeps trailing empty
		// parts: "a,," gives [a, "", ""].
		String[] parts = text.split(java.util.regex.Pattern.quote(separator), -1);
		if (trim) {
			for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
		}
		return parts;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPortrait(Activity activity) {
		// Square and undefined orientations count as portrait, because only landscape is excluded.
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** True when time lies on an earlier day than now. */
	public static boolean isNewPeriod(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		// Compares calendar dates in the default time zone, not 24-hour spans: 23:59 yesterday is
		// a new period at 00:01 today. A time on a later day also returns true.
		return then.get(Calendar.YEAR) != now.get(Calendar.YEAR)
				|| then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
	}

	/** True while the listener keeps the per-package ad counters (its config). */
	public static boolean canTrack(ApplicationListener listener) {
		return listener.config != null;
	}

	/**
	 * Counts an ad event in the package's "yes,no,other,flag" record: a click as yes, a close as
	 * no, anything else as other.
	 */
	public static void track(ApplicationListener listener, String pname, String event) {
		// For an unknown package, getProperty gives null and split gives an empty array, so the
		// counts start at 0 and the flag at "0". For example, "2,5,1,1" plus a click becomes
		// "3,5,1,1".
		String[] old = split(listener.config.getProperty(pname), ",", true);
		int[] counts = new int[3];
		for (int i = 0; i < 3 && i < old.length; i++) counts[i] = parseInt(old[i], 0);
		counts[AdConstants.EVENT_CLICK.equals(event) ? 0 : AdConstants.EVENT_CLOSE.equals(event) ? 1 : 2]++;
		String flag = old.length > 3 ? old[3] : "0";
		listener.config.setProperty(pname, counts[0] + "," + counts[1] + "," + counts[2] + "," + flag);
	}
}
