/*
 * Checks the AdUtils readers: parameter text split into a map, numbers and booleans with a
 * fallback for missing or bad text, a split on a literal separator, and whether a stored time lies
 * on an earlier calendar day.
 */
package com.quarator.game.bubbleshoot.myad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** The ad settings text and the server's numbers are read through these; bad text must fall back. */
public class AdUtilsTest {
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void paramsSplitAtAmpersandAndFirstEquals() {
		Map<String, String> expected = new HashMap<>();
		expected.put("count", "4");
		expected.put("title", "Try it");
		expected.put("action", "market://details?id=a=b");
		expected.put("img", "");
		// pairs without a key or without '=' are dropped
		assertEquals(expected, AdUtils.parseParams("count=4& title = Try it &action=market://details?id=a=b&img=&=x&junk"));
		assertTrue(AdUtils.parseParams(null).isEmpty());
	}

	@Test
	public void numbersFallBackOnMissingOrBadText() {
		assertEquals(30, AdUtils.parseInt(" 30 ", 0));
		// "3.5" is not an int, so the fallback 7 comes back rather than 3.
		assertEquals(7, AdUtils.parseInt("3.5", 7));
		assertEquals(7, AdUtils.parseInt((String) null, 7));
		assertEquals(6L, AdUtils.parseLong("six", 6L));
		assertEquals(12L, AdUtils.parseLong("12", 6L));
		assertEquals(0.85f, AdUtils.parseFloat(null, 0.85f), 0f);
		assertEquals(1.5f, AdUtils.parseFloat("1.5", 1f), 0f);
	}

	@Test
	public void booleansTakeOneZeroTrueFalseElseFallback() {
		assertTrue(AdUtils.parseBoolean(" TRUE ", false));
		assertTrue(AdUtils.parseBoolean("1", false));
		assertFalse(AdUtils.parseBoolean("false", true));
		assertFalse(AdUtils.parseBoolean("0", true));
		// Only 1, 0, true and false are read, and "yes" gives the fallback.
		assertTrue(AdUtils.parseBoolean("yes", true));
		assertFalse(AdUtils.parseBoolean(null, false));
	}

	@Test
	public void splitKeepsEmptyPartsAndTakesTheSeparatorLiterally() {
		assertArrayEquals(new String[0], AdUtils.split(null, ",", true));
		assertArrayEquals(new String[0], AdUtils.split("", ",", true));
		// With true the parts are trimmed, so " " becomes "", and a trailing empty part is kept,
		// unlike String.split.
		assertArrayEquals(new String[] { "3", "", "1", "" }, AdUtils.split("3, ,1,", ",", true));
		// "|" is not read as a regex here, and without trimming the spaces stay.
		assertArrayEquals(new String[] { "a ", " b" }, AdUtils.split("a | b", "|", false));
	}

	@Test
	public void newPeriodIsAnEarlierCalendarDay() {
		// Fixed to UTC so that the midnight built below does not shift with the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		assertFalse(AdUtils.isNewPeriod(today.getTimeInMillis()));
		// One millisecond before today's midnight falls on yesterday, so it counts as new.
		assertTrue(AdUtils.isNewPeriod(today.getTimeInMillis() - 1));
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		// same day of the year, a year before
		yearAgo.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		assertTrue(AdUtils.isNewPeriod(yearAgo.getTimeInMillis()));
		// the stored "never" (-1) counts as a new period
		assertTrue(AdUtils.isNewPeriod(-1L));
	}
}
