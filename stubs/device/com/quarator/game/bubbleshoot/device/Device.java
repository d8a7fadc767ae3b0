/*
 * Drives a libGDX activity under Robolectric without a GL thread of its own. Frames run only when
 * frame, frames, run, tap, drag or back call them, except during finish, where a thread started
 * for the purpose keeps drawing until the activity is destroyed.
 */
package com.quarator.game.bubbleshoot.device;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stand-in for the device around a libGDX activity under Robolectric: the GL thread (surface
 * created and changed at the view's size, then a frame every ~16 ms with the main looper idled),
 * the touch screen and BACK key, and the media decoder's info for MediaPlayer (which Music uses).
 * Touch points are in the game's 480x800 world with y up, scaled to the view's pixels.
 */
public class Device {
	public static final float WORLD_WIDTH = 480, WORLD_HEIGHT = 800;
	static final long FRAME_MS = 16;
	/** Length in ms that every media file reports to MediaPlayer. */
	static final int MEDIA_MS = 120_000;

	public final ActivityController<? extends AndroidApplication> controller;
	public final AndroidApplication activity;
	/** The graphics in Gdx.graphics (an activity may make more than one). */
	public final AndroidGraphics graphics;
	public final View view;
	/** Told of each change of the Game's current screen, after the frame that made it. */
	public Consumer<Screen> onScreen = screen -> {};

	/**
	 * Every GL10 call answers null except glGetString, which gives the GL ES 2.0 version text, so
	 * nothing reaches a driver.
	 */
	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { GL10.class },
		(proxy, method, args) -> method.getName().equals("glGetString") ? NoDrawGL20.VERSION : null);
	private long lastFrame;
	private Screen screen;

	private Device(ActivityController<? extends AndroidApplication> controller) {
		this.controller = controller;
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
	}

	/** Starts the activity, creates its surface at the view's size and draws the first frame. */
	public static Device start(Class<? extends AndroidApplication> activityClass) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
		ActivityController<? extends AndroidApplication> controller = Robolectric.buildActivity(activityClass).setup();
		controller.windowFocusChanged(true);
		Device device = new Device(controller);
		device.graphics.setGL20(new NoDrawGL20());
		int width = device.view.getWidth(), height = device.view.getHeight();
		if (width == 0 || height == 0) {
			DisplayMetrics metrics = device.activity.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		device.graphics.onSurfaceCreated(device.gl10, null);
		device.graphics.onSurfaceChanged(device.gl10, width, height);
		device.frame();
		return device;
	}

	/** One frame, ~16 ms after the last one; then the main looper runs what is due. */
	public void frame() {
		long wait = lastFrame + FRAME_MS - System.currentTimeMillis();
		if (lastFrame != 0 && wait > 0) sleep(wait);
		lastFrame = System.currentTimeMillis();
		graphics.onDrawFrame(gl10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		Screen now = screen();
		if (now != screen) {
			screen = now;
			onScreen.accept(now);
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Frames for the given real time. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
			frame();
	}

	/** The current screen of the activity's libGDX Game, or null. */
	public Screen screen() {
		ApplicationListener listener = activity.getApplicationListener();
		return listener instanceof Game ? ((Game) listener).getScreen() : null;
	}

	/** A finger down for ~50 ms at the world point (x, y). */
	public void tap(float x, float y) {
		long down = touch(MotionEvent.ACTION_DOWN, 0, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, down, x, y);
		frame();
	}

	/** A finger down at (x1, y1), moved to (x2, y2) over ten frames, then lifted. */
	public void drag(float x1, float y1, float x2, float y2) {
		long down = touch(MotionEvent.ACTION_DOWN, 0, x1, y1);
		frame();
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		frame();
	}

	/** Presses and releases BACK as the device does: through the activity to the focused view. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Finishes the activity; frames go on from another thread, as AndroidGraphics waits for them. */
	public void finish() {
		Thread thread = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				graphics.onDrawFrame(gl10);
				if (!sleep(FRAME_MS)) return;
			}
		}, "GL thread stand-in");
		thread.start();
		try {
			activity.finish();
			controller.pause().stop().destroy();
		} finally {
			thread.interrupt();
		}
	}

	private long touch(int action, long downTime, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime == 0 ? now : downTime, now, action,
			x * graphics.getWidth() / WORLD_WIDTH, (WORLD_HEIGHT - y) * graphics.getHeight() / WORLD_HEIGHT, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		return downTime == 0 ? now : downTime;
	}

	private static boolean sleep(long ms) {
		try {
			Thread.sleep(ms);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
