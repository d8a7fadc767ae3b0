package com.quarator.game.bubbleshoot.device;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Stand-in for the launcher and the player's finger: starts the activity (play.activity) on a
 * portrait 480x800 screen, draws frames for play.seconds and gives the input of play.input at its
 * times (seconds since the first frame); prints the log, each screen change and
 * each change of the screen's state, shots and score. play.input: entries "seconds:tap:x,y",
 * "seconds:drag:x1,y1-x2,y2" or "seconds:back", split by ';', with points in the game's 480x800
 * world, y up. Run by main() through JUnitCore, as the sandbox loads this class anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Play {

	public static void main(String[] args) throws Exception {
		Result result = JUnitCore.runClasses(Class.forName(System.getProperty("play.test", Play.class.getName())));
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		String[] input = System.getProperty("play.input", "").trim().isEmpty() ? new String[0]
			: System.getProperty("play.input").split(";");
		// play.seconds counts wall-clock time, so a slower machine draws fewer frames in it.
		long end = (long) (Float.parseFloat(System.getProperty("play.seconds", "20")) * 1000);
		String name = System.getProperty("play.activity", "com.quarator.game.bubbleshoot.GameActivity");
		Device device = Device.start(Class.forName(name).asSubclass(AndroidApplication.class));
		long start = System.currentTimeMillis();
		print(start, "screen: " + nameOf(device.screen()));
		device.onScreen = screen -> print(start, "screen: " + nameOf(screen));
		int next = 0;
		String shown = "";
		while (System.currentTimeMillis() - start < end) {
			String now = watched(device.screen());
			if (!now.equals(shown) && !(shown = now).isEmpty())
				print(start, now);
			if (device.activity.isFinishing()) {
				print(start, "activity finishing");
				device.finish();
				break;
			}
			String[] entry = next < input.length ? input[next].trim().split(":") : null;
			// Unlike a live finger, an entry fires only at the first loop pass after its time, one
			// per pass and in list order, so a late-listed entry holds back every entry after it.
			if (entry == null || Float.parseFloat(entry[0]) * 1000 > System.currentTimeMillis() - start) {
				device.frame();
				continue;
			}
			next++;
			print(start, "input: " + String.join(" ", entry).substring(entry[0].length() + 1));
			float[] p = entry.length > 2 ? numbers(entry[2]) : null;
			switch (entry[1]) {
			case "tap": device.tap(p[0], p[1]); break;
			case "drag": device.drag(p[0], p[1], p[2], p[3]); break;
			case "back": device.back(); break;
			default: throw new IllegalArgumentException("play.input: " + input[next - 1]);
			}
		}
		print(start, "end");
	}

	/** The screen's state, and the round's shots and score where the screen has them (read by name). */
	private static String watched(Object screen) {
		StringBuilder text = new StringBuilder();
		for (String name : new String[] { "getState", "shotsLoaded", "score" }) {
			try {
				java.lang.reflect.Member member = name.startsWith("get") ? screen.getClass().getMethod(name)
					: screen.getClass().getDeclaredField(name);
				((java.lang.reflect.AccessibleObject) member).setAccessible(true);
				Object value = member instanceof java.lang.reflect.Method ? ((java.lang.reflect.Method) member).invoke(screen)
					: ((java.lang.reflect.Field) member).get(screen);
				text.append(text.length() == 0 ? "" : ", ").append(name.replace("get", "").toLowerCase(Locale.ROOT)).append(' ').append(value);
			} catch (ReflectiveOperationException | NullPointerException e) {
				// this screen has no such member
			}
		}
		return text.toString();
	}

	private static float[] numbers(String text) {
		String[] parts = text.split("[,-]");
		float[] numbers = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
			numbers[i] = Float.parseFloat(parts[i].trim());
		return numbers;
	}

	private static String nameOf(Object object) {
		return object == null ? "none" : object.getClass().getSimpleName();
	}

	private static void print(long start, String text) {
		System.out.println(String.format(Locale.ROOT, "[%6.2fs] %s", (System.currentTimeMillis() - start) / 1000f, text));
	}
}
