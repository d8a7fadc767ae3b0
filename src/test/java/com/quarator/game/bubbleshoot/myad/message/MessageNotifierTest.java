package com.quarator.game.bubbleshoot.myad.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.ApplicationListener;

/**
 * The server's messages reach the player as notifications: at most "count" a day, "interval"
 * seconds apart (a day / count when unset), never while the game is open, and silent at night.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {
	private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
	private final TimeZone zone = TimeZone.getDefault();
	private ApplicationListener app;
	private NotificationManager manager;

	@Before
	public void setUp() {
		app = (ApplicationListener) RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		localTimeIs(12);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Sets the default time zone so that the local time now is hour:30. */
	private static void localTimeIs(int hour) {
		long offset = hour * HOUR + HOUR / 2 - Math.floorMod(System.currentTimeMillis(), DAY);
		offset = Math.floorMod(offset + 12 * HOUR, DAY) - 12 * HOUR;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
	}

	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return params;
	}

	/** Sends the message and returns the notifications it posted. */
	private List<Notification> send(boolean light, Map<String, String> params) {
		manager.cancelAll();
		app.getAdManager().handleMessage(light, params);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void countPerDayAndIntervalLimitThePosts() {
		Map<String, String> params = params("count", "2", "interval", "60", "remind", "Come back");
		List<Notification> posted = send(false, params);
		assertEquals(1, posted.size());
		assertEquals("Bubble Shoot", shadowOf(posted.get(0)).getContentTitle());
		assertEquals(1, AdSettings.getMsgCount());

		assertEquals(0, send(false, params).size());
		AdSettings.setLastMsgTime(System.currentTimeMillis() - 61_000);
		assertEquals(1, send(false, params).size());
		assertEquals(2, AdSettings.getMsgCount());

		AdSettings.setLastMsgTime(System.currentTimeMillis() - 61_000);
		assertEquals(0, send(false, params).size());
		assertEquals(2, AdSettings.getMsgCount());
	}

	@Test
	public void aNewDayStartsTheCountAgain() {
		AdSettings.setMsgCount(2);
		// 23:30 yesterday
		AdSettings.setLastMsgTime(System.currentTimeMillis() - 13 * HOUR);
		assertEquals(1, send(false, params("count", "2", "interval", "60")).size());
		assertEquals(1, AdSettings.getMsgCount());
	}

	@Test
	public void withoutIntervalTheDayIsSharedByCountAndWithoutCountNothingIsPosted() {
		Map<String, String> params = params("count", "4");
		AdSettings.setMsgCount(1);
		AdSettings.setLastMsgTime(System.currentTimeMillis() - 5 * HOUR);
		assertEquals(0, send(false, params).size());
		AdSettings.setLastMsgTime(System.currentTimeMillis() - 7 * HOUR);
		assertEquals(1, send(false, params).size());

		AdSettings.setLastMsgTime(-1);
		assertEquals(0, send(false, params("title", "No count")).size());
	}

	@Test
	public void nothingIsPostedWhileTheGameIsOpen() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		app.registerActivity(activity);
		try {
			assertEquals(0, send(false, params("count", "2")).size());
		} finally {
			app.unregisterActivity(activity);
		}
	}

	@Test
	public void from22To9TheMessageComesSilently() {
		Map<String, String> all = params("count", "5", "interval", "1", "sound", "1", "vibrate", "true");
		for (int hour : new int[] { 22, 8 }) {
			localTimeIs(hour);
			AdSettings.setLastMsgTime(-1);
			Notification n = send(true, all).get(0);
			assertEquals("hour " + hour, 0, n.defaults);
			assertEquals("hour " + hour, 0, n.flags & Notification.FLAG_SHOW_LIGHTS);
		}
		for (int hour : new int[] { 9, 21 }) {
			localTimeIs(hour);
			AdSettings.setLastMsgTime(-1);
			Notification n = send(true, all).get(0);
			assertEquals("hour " + hour, Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
			assertTrue("hour " + hour, (n.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
		}
		// by day the sound is on even when the message does not ask for it
		AdSettings.setLastMsgTime(-1);
		assertEquals(Notification.DEFAULT_SOUND, send(false, params("count", "5")).get(0).defaults);
	}
}
