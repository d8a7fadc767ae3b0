/*
 * Base class for the game's Robolectric tests. startToMenu launches GameActivity through Device
 * and pumps frames until the menu is idle. The open and start helpers chain from there: each taps
 * a world point, then waits for the next screen type. Every wait goes through runUntil, which
 * calls device.frame() until its condition holds and fails, naming the current screen, once a
 * wall-clock budget runs out. field, setField and declared reach private fields by walking the
 * class chain, and drawnQuad uses them to read back what a draw call wrote into a SpriteBatch.
 * Call startToMenu first, since only it sets device here.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.device.Device;

/**
 * Runs GameActivity as the player has it: the device's part in stubs/device, frames pumped, taps
 * at the screens' own buttons (world points, y up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public abstract class GameRun {
	/**
	 * Set by startToMenu, or directly by a test that skips the menu; every helper that taps or
	 * pumps frames dereferences it, so calling one before it is set throws NullPointerException.
	 */
	protected Device device;

	/** Starts the game and waits through the splash (6 s) for the menu to take input. */
	protected void startToMenu() {
		// The sound throttles' statics outlive a test, while Robolectric's clock starts anew.
		SoundPlayer.lastSoundTime = SoundPlayer.lastQuickSoundTime = 0;
		device = Device.start(GameActivity.class);
		// The 12000 ms budget covers the 6 s splash with room for slow frame pumping; state 0 is
		// what the tests wait for before tapping the menu.
		runUntil("menu", () -> device.screen() instanceof MainMenuScreen && BubbleShootGame.menuScreen.getState() == 0, 12000);
	}

	/** From the menu: Play; waits out the world select's fade-in. */
	protected void openWorldSelect() {
		device.tap(240, 360);
		runUntil("world select", () -> device.screen() instanceof WorldSelectScreen, 3000);
		device.run(500);
	}

	/** From the menu: the world select, then the world's panel; waits out the level select's fade-in. */
	protected void openLevelSelect(int world) {
		openWorldSelect();
		// World panels stack downward 200 units apart from y 628: world 0 at 628, world 1 at 428,
		// world 2 at 228.
		device.tap(240, 628 - 200 * world);
		runUntil("level select", () -> device.screen() instanceof LevelSelectScreen, 3000);
		device.run(500);
	}

	/** From the menu: the world's level select, then the level's slot on page 1; waits for the round to take input. */
	protected void startRound(int world, int slot) {
		openLevelSelect(world);
		// Page-1 slots sit 4 to a row, 116 units apart from x 70 and 130 units down from y 612;
		// slot 5 is column 1, row 1, so the tap lands at (186, 482).
		device.tap(70 + 116 * (slot % 4), 612 - 130 * (slot / 4));
		// State 0 is the round's playing state, which the round tests take as ready for shots.
		runUntil("round", () -> device.screen() instanceof GameScreen && BubbleShootGame.gameScreen.getState() == 0, 8000);
	}

	/** Reads a field the game keeps private: of owner, or static where owner is a Class. */
	protected static Object field(Object owner, String name) {
		try {
			// Field.get gets a null receiver for a Class owner, as a static read needs. Because
			// declared searches the given Class itself, fields of java.lang.Class are never
			// reached this way.
			return declared(owner, name).get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become AssertionError, so a renamed field fails the test at once
			// and call sites need no checked exception.
			throw new AssertionError(e);
		}
	}

	/** Sets such a field, to set up what a test needs. */
	protected static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		// Searches the class and then each superclass, so a private field declared in a base class
		// is found; the first match wins, so a subclass field of the same name hides the parent's.
		for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name)) {
					// Without this, get and set on a private field throw IllegalAccessException.
					field.setAccessible(true);
					return field;
				}
		throw new NoSuchFieldException(name);
	}

	/** The vertices of the first sprite that draw puts on a fresh SpriteBatch: x, y of its first corner at 0, 1, of the third at 10, 11. */
	protected static float[] drawnQuad(Consumer<SpriteBatch> draw) {
		// A fresh batch is needed so that the first sprite drawn sits at the front of its vertex
		// array.
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		draw.accept(batch);
		// Cloned while the batch is still drawing, so the result no longer shares the batch's own
		// buffer once it is ended and disposed.
		float[] quad = ((float[]) field(batch, "vertices")).clone();
		batch.end();
		batch.dispose();
		return quad;
	}

	/** Pumps frames until the condition holds; fails after ms of real time. */
	protected void runUntil(String what, BooleanSupplier condition, long ms) {
		// The deadline is wall-clock time, not Robolectric's clock, so a slow machine pumps fewer
		// frames within the same budget.
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// Checked before each frame, so a condition that already holds returns without pumping
			// a frame.
			assertTrue("waited " + ms + " ms for " + what + "; screen " + device.screen(), System.currentTimeMillis() < end);
			device.frame();
		}
	}
}
