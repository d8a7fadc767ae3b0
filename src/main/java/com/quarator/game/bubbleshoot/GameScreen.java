/*
 * Runs a bubble-shooter play session in stage mode (gameMode 0, stageGrid) or arcade mode
 * (gameMode 1, arcadeGrid), driven by the gameState number. Each render caps the frame time,
 * advances the state through updateState, then runs that state's update and draw path inside one
 * batch.begin/end. The draw methods also advance effect timers, recycle finished PoolManager
 * effects and add to the score. Touches are unprojected and routed by state to handlers that mark
 * buttons touched on press and requested on release, and updateState acts on those requests. Setup
 * has an order: loadTextures fills the arrays createBubbleMaps reads, and prepareBubbles needs
 * those maps and a loaded grid.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.common.GameState;
import com.quarator.game.bubbleshoot.data.BubbleGrid;
import com.quarator.game.bubbleshoot.data.LevelConfig;
import com.quarator.game.bubbleshoot.data.ScoreThresholds;
import com.quarator.game.bubbleshoot.effects.BannerEffect;
import com.quarator.game.bubbleshoot.effects.BurstEffect;
import com.quarator.game.bubbleshoot.effects.ColorFlashEffect;
import com.quarator.game.bubbleshoot.effects.ExplosionEffect;
import com.quarator.game.bubbleshoot.effects.FrameEffect;
import com.quarator.game.bubbleshoot.effects.WaterExplosionEffect;
import com.quarator.game.bubbleshoot.effects.LargeExplosionEffect;
import com.quarator.game.bubbleshoot.effects.ComboEffect;
import com.quarator.game.bubbleshoot.effects.ParticleBurst;
import com.quarator.game.bubbleshoot.effects.ParticleBurst2;
import com.quarator.game.bubbleshoot.effects.PopAnimation;
import com.quarator.game.bubbleshoot.effects.PopEffect;
import com.quarator.game.bubbleshoot.effects.BonusEffect;
import com.quarator.game.bubbleshoot.effects.PopEffect3;
import com.quarator.game.bubbleshoot.effects.PoolManager;
import com.quarator.game.bubbleshoot.effects.ScorePopup;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdManager;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.render.Backdrop;
import com.quarator.game.bubbleshoot.render.Bubble;
import com.quarator.game.bubbleshoot.render.Bubble2;
import com.quarator.game.bubbleshoot.render.Cannon;
import com.quarator.game.bubbleshoot.render.EntityPool;
import com.quarator.game.bubbleshoot.render.FlashEffect;
import com.quarator.game.bubbleshoot.render.AnimatedSprite2;
import com.quarator.game.bubbleshoot.render.TargetIcon;
import com.quarator.game.bubbleshoot.render.TrajectoryDots;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.ui.TextRenderer;
import com.quarator.game.bubbleshoot.geom.Geometry;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GameScreen extends InputAdapter implements Screen {

	/**
	 * ParticleBurst2 effects drawn by drawEffects and removed once finished. The stage clear check
	 * in checkGameProgress and the loss check in checkGameOverReady both wait for this list to be
	 * empty, so an effect that never finishes holds the game in its current state.
	 */
	public static Vector effects;
	public static int bubbleCount;
	public static Vector pendingBubbles;
	public static Vector fallingBubbles;
	/**
	 * Maps a bubble color id to its region. Key -1 maps to null and keys 0 to 17 map to
	 * bubbleImages. loadNextBubble and prepareBubbles create a bubble only when the picked id is a
	 * key here.
	 */
	public static Map<Integer, TextureRegion> bubbleTextures;
	public static Vector poppingBubbles;
	public static Vector dropDataBubbles;
	public static Vector sparkles;
	/**
	 * Aim-preview icons keyed by color id. Ids 0 to 6 use bubbleIcons 0 to 6, and id 13 uses
	 * bubbleIcons[7]. Any other id has no entry, so drawAimPreview shows no dotted line for it.
	 */
	public static Map bubbleIconTextures;
	public static Vector flyingBubbles;
	/**
	 * Number of filled cells that dropAllBubbles turned into falling bubbles after a stage loss.
	 * It is reset to 0 at the start of that pass and by resetRound.
	 */
	public static int droppedBubbleCount;
	/**
	 * Set to the current time in milliseconds when checkGameProgress moves a stage game into the
	 * drop-all state 8.
	 */
	static long gameOverTime = -1L;
	/**
	 * Score the current arcade level must reach. loadLevelThresholds copies it from
	 * ScoreThresholds for the current level and keeps the previous value when the level is out of
	 * the table's range.
	 */
	public static long levelTarget;
	private static long lastFrameTime;
	/**
	 * Counts every next bubble created in the round. startClearBonus divides it by shotsPerShift
	 * to get how many rows the board has moved down.
	 */
	public static int bubblesLoaded;
	/**
	 * Number of frames the current downward scroll must last. updateScroll stops scrolling when
	 * shiftCounter reaches it, and loadNextBubble adds 80 for each row the stage board moves down.
	 */
	public static int shiftSteps;
	public static int roundCounter;
	/**
	 * Frame count that ends an upward scroll in updateScroll, where fastShiftCounter is compared
	 * with it.
	 */
	public static int fastShiftSteps;
	public static int rowsAdded;
	/**
	 * Read and written through setInputAvailable. The arcade restart and arcade game-over paths
	 * set it back to true.
	 */
	public static boolean inputAvailable;
	public static int stageCounter;
	public static int scoreCounter;
	public static boolean scrollingDown;
	/**
	 * tapStarted and tapConfirmed make a two-step tap for state 15. touchDown sets tapStarted, and
	 * touchUp turns it into tapConfirmed only if the press came first. resumeAfterTap then starts
	 * play.
	 */
	public static boolean tapStarted;
	public static boolean tapConfirmed;
	public static boolean scrollingUp;
	public static boolean gameEnded;
	/**
	 * Arcade score at the start of the current level. checkGameProgress compares score minus this
	 * value with the level's threshold, so each level must earn its threshold anew.
	 */
	public static int levelStartScore;
	/**
	 * Star thresholds for the stage level, at index 0, 1 and 2. The static block starts them at 0,
	 * 5000 and 10000, and loadLevelThresholds overwrites them from LevelConfig for the current
	 * level.
	 */
	public static final long[] levelThresholds;
	/**
	 * Average frame rate from fpsCounter. moveCurrentBubble and updateScrollSpeedByFps recompute
	 * it each frame and choose their movement mode or speed band from it.
	 */
	public static float currentFps;
	public static int score;
	/**
	 * When true, applySpecialBubble swaps the next bubble, or the current one if it has not been
	 * fired, for a copy made by EntityPool.newSpike, then clears the flag.
	 */
	public static boolean specialBubbleRequested;
	// Combo state kept by Bubble2.updateCombo; the coin/star tallies are set by the up/down bubbles.
	public static int comboCount, coinPoints, starPoints, starCount;
	public static boolean comboActive, coinCollected, starCollected;

	private BubbleGrid arcadeGrid;
	private TextureRegion awesomeImage;
	private TextureRegion backgroundImage;
	private TextureRegion bearImage;
	private TextureRegion dragonBodyImage;
	private TextureRegion dragonBodySecondImage;
	private TextureRegion fadeOverlayImage;
	private TextureRegion[] shotTrailImages;
	private TextureRegion[] shotSparkImages;
	private Game game;
	// 0: playing, 1: paused, 4: intro fade, 5: ready go, 6: game over, 7: level cleared,
	// 8: bubbles dropping after a loss, 12: back to pause, 13: score dialog, 15: waiting for a tap
	private int gameState;
	private TextureRegion goodImage;
	private TextureRegion greatImage;
	private Rectangle scoreDialogBounds;
	private HighScores scoreDialog;
	private TextureRegion[] burstImages;
	private int levelIndex;
	/**
	 * True while a drag is at or below y 150, the launcher strip. drawAimPreview hides the aim
	 * line then, and handleGameTouchUp clears the flag on release.
	 */
	private boolean draggingBelowLine;
	/**
	 * Set on a touch-down inside pauseBounds. The matching release turns it into pauseRequested
	 * instead of firing, so a press that starts on the pause button never shoots.
	 */
	private boolean pausePressed;
	/**
	 * Read by checkGameProgress, which moves play into the pause state 1. handlePauseMenuResult
	 * clears it when the pause menu resumes, restarts or exits.
	 */
	private boolean pauseRequested;
	/**
	 * The bubble in the launcher that the next release fires. loadNextBubble replaces it with
	 * nextBubble once the shot reports isFinished.
	 */
	private Bubble2 curBubble;
	private TrajectoryDots trajectory;
	private Cannon cannon;
	private Cannon cannonOverlay;
	private TextureRegion levelUpImage;
	private TextureRegion[] popAnimationImages;
	private TextureRegion gridOverlayImage;
	private TextureRegion particleImage;
	private TextureRegion[] gridImages;
	private Rectangle pauseMenuBounds;
	private TextureRegion[] rippleImages;
	private TextureRegion[] gridExtraImages;
	private Backdrop backdrop;
	private TextureRegion[] bubbleImages;
	private OrthographicCamera camera;
	private TextureRegion swapButtonGrayImage;
	private TextureRegion swapButtonImage;
	/**
	 * Scratch color id. It holds the current bubble's color in drawAimPreview and the freshly
	 * picked color in loadNextBubble.
	 */
	private int selectedColorId;
	private TextureRegion comboImage;
	/**
	 * Next bubbles created since prepareBubbles reset it to 0. A value of 0 means the round's
	 * first bubble is still in use, which changes how drawCurrentBubble and drawNextBubble behave.
	 * In stage mode it also times the board shifts in loadNextBubble.
	 */
	private int shotsLoaded;
	/**
	 * Distinct normal colors found on the grid, rebuilt on each pickRandomColor call in the order
	 * the scan first meets them.
	 */
	private Vector availableColors;
	// 0: idle, 1: loading, 2: board cleared, 3: aiming, 4: danger warning
	private int launcherState;
	private TextureRegion excellentImage;
	private ResultScreen resultScreen;
	private Rectangle resultMenuBounds;
	private Rectangle resultRestartBounds;
	private TextureRegion[] explosionImages;
	/**
	 * Milliseconds of intro fade so far. drawIntro adds 1000 times delta each frame and resets it
	 * to 0 when the fade ends.
	 */
	private long introTime;
	private LevelCompleteView levelClearDialog;
	private Rectangle levelCompleteMenuBounds;
	private Rectangle levelCompleteRestartBounds;
	private Rectangle levelCompleteNextBounds;
	private TextureRegion wallParticleImage;
	private TextureRegion[] waterExplosionImages;
	private TextureRegion topBarImage;
	private TextureRegion launcherImage;
	private TextureRegion launcherOverlayImage;
	private BubbleGrid stageGrid;
	private TextureAtlas gameAtlas;
	private TextureAtlas hudAtlas;
	private int gameMode;
	private Bubble2 nextBubble;
	private TextureRegion[] colorFlashImages;
	private TextureRegion pauseButtonImage;
	private Rectangle pauseBounds;
	private PauseMenu pauseMenu;
	private TextureRegion[] bubbleIcons;
	/**
	 * Random number from 0 to 1 that pickRandomColor uses to decide whether to force one of the
	 * first three colors found.
	 */
	private float colorRoll;
	private int colorIndex;
	private PopupAnimation readyGoPopup;
	private TextureRegion readyGoImage;
	private Rectangle pauseRestartBounds;
	private Rectangle pausePlayBounds;
	private TextureRegion bonusImage;
	private FlashEffect warningFlash;
	private TextureRegion[] landingSplashImages;
	private TextureRegion[] warningImages;
	private SpriteBatch batch;
	private TargetIcon topBarIcon;
	private TextureRegion topStarsImage;
	private Vector3 touchPoint;
	private TextureRegion unbelievableImage;
	/**
	 * Bubbles loaded for each row the stage grid moves down, in loadNextBubble and startClearBonus.
	 */
	private final int shotsPerShift;
	private final long targetFps;
	/**
	 * Cells per grid row. Every grid loop in this class runs column from 0 to 9 and assumes
	 * getCells rows hold at least this many cells.
	 */
	private final int columns;
	private final int rowLimit;
	/**
	 * Milliseconds each fadeAlphas entry is shown. With 21 entries the intro fade lasts 21 times
	 * 20, which is 420 ms.
	 */
	private final int fadeStepMs;
	public final int MAX_BUBBLES_TYPES;
	/**
	 * Overlay alpha for each intro step, from 1.0 down to 0.0 in steps of 0.05. Index 0 is fully
	 * covered and index 20 fully clear.
	 */
	private final float[] fadeAlphas;
	private float introProgress;
	private float fadeSpeed;
	/**
	 * One-based level number. In stage mode it indexes LevelConfig together with difficulty; in
	 * arcade mode resetRound replaces it with the saved arcade level and checkGameProgress
	 * increments it.
	 */
	private int level;
	private int difficulty; // 0:NORMAL, 1:HARD, 2:EXPERT
	/**
	 * Collects the per-frame rate in updateFps. Its average picks step-wise movement below 16 fps
	 * and the scroll speed band.
	 */
	private FrameRateCounter fpsCounter;
	/**
	 * Best score shown in stage mode. resetRound loads it from GameProgress for the level, or the
	 * arcade high score in arcade mode.
	 */
	public long bestScore;
	/**
	 * baseScrollSpeed and scrollSpeedStep are per-frame arcade scroll values.
	 * updateScrollSpeedByFps sets them every frame from the current frame rate.
	 */
	private float baseScrollSpeed;
	private float scrollSpeedStep;
	/**
	 * True between a touch-down or drag above y 150 and its release. drawAimPreview only draws
	 * while it is set.
	 */
	private boolean aiming;
	private boolean swapPressed;
	/**
	 * Keeps dropAllBubbles to a single pass per round. resetRound clears it.
	 */
	private boolean dropped;
	private float scrollSpeed;
	private float aimOriginX;
	private float aimOriginY;
	private float aimTargetX;
	private float aimTargetY;
	private float scrollOffset;
	/**
	 * Frames scrolled in the current downward shift, compared with shiftSteps. fastShiftCounter
	 * plays the same role for fastShiftSteps.
	 */
	private int shiftCounter;
	private int fastShiftCounter;
	long lastUpdateTime;
	long lastDrawTime;
	long lastInputTime;

	static {
		// Later assignments in this block override earlier ones. At class load inputAvailable is
		// therefore true, levelTarget is 10000, and the thresholds are 0, 5000 and 10000.
		levelTarget = 0L;
		lastFrameTime = 0L;
		bubblesLoaded = 0;
		shiftSteps = 0;
		roundCounter = 0;
		fastShiftSteps = 0;
		rowsAdded = 0;
		inputAvailable = false;
		stageCounter = 0;
		scoreCounter = 0;
		scrollingDown = false;
		tapStarted = false;
		tapConfirmed = false;
		scrollingUp = false;
		gameEnded = false;
		levelStartScore = 0;
		long[] thresholds = new long[3];
		thresholds[1] = 5000L;
		thresholds[2] = 10000L;
		levelThresholds = thresholds;
		currentFps = 0.0f;
		score = 0;
		specialBubbleRequested = false;
		rowsAdded = 0;
		stageCounter = 0;
		levelStartScore = 0;
		roundCounter = 0;
		inputAvailable = true;
		levelTarget = 10000L;
		lastFrameTime = 0L;
		shiftSteps = 0;
		fastShiftSteps = 0;
		scrollingDown = false;
		scrollingUp = false;
		tapStarted = false;
		tapConfirmed = false;
	}

	/**
	 * Sets the constants and defaults first, then init resets the round flags, createBounds builds
	 * the button rectangles that the dialog factories read, and setBatchAndCamera stores or
	 * creates the drawing objects.
	 */
	public GameScreen(Game game, SpriteBatch batch, OrthographicCamera camera) {
		shotsPerShift = 6;
		targetFps = 60L;
		columns = 10;
		rowLimit = 40;
		fadeStepMs = 20;
		MAX_BUBBLES_TYPES = 7;
		fadeAlphas = new float[] { 1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f, 0.55f, 0.5f, 0.45f, 0.4f,
				0.35f, 0.3f, 0.25f, 0.2f, 0.15f, 0.1f, 0.05f, 0.0f };
		introProgress = 0.2f;
		fadeSpeed = 0.08f;
		level = 1;
		difficulty = 0;
		fpsCounter = new FrameRateCounter(500);
		new BitmapFont().dispose();
		bestScore = 0L;
		baseScrollSpeed = -0.65f;
		scrollSpeedStep = 0.0f;
		aiming = false;
		swapPressed = false;
		dropped = false;
		scrollSpeed = 0.0f;
		aimOriginX = 0.0f;
		aimOriginY = 0.0f;
		aimTargetX = 0.0f;
		aimTargetY = 0.0f;
		scrollOffset = 0.0f;
		shiftCounter = 0;
		fastShiftCounter = 0;
		lastUpdateTime = 0L;
		lastDrawTime = 0L;
		lastInputTime = 0L;

		// init leaves gameState at 4, so the first render runs the intro fade.
		init(game);
		createBounds();
		setBatchAndCamera(batch, camera);
	}

	/**
	 * Called from the frame draw paths, so the threshold values follow level changes made during
	 * play.
	 */
	public void refreshLevelThresholds() {
		loadLevelThresholds();
	}

	/**
	 * The launcher bubbles are hidden in the drop-all, game-over and score-dialog states, and also
	 * when the active grid has no rows left.
	 */
	public void drawBubblesWhileLoading(float deltaTime) {
		if (gameState != 8 && gameState != 6 && gameState != 13) {
			if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() > 0) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			} else if (gameMode == 1 && arcadeGrid != null && arcadeGrid.getRowCount() > 0) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			}
		}
	}

	/**
	 * A finished effect is removed right after its last render. The effect that moves into its
	 * index is reached on the next frame.
	 */
	public void drawEffects() {
		if (effects != null) {
			for (int counter = 0; counter < effects.size(); counter++) {
				ParticleBurst2 effect = (ParticleBurst2) effects.get(counter);

				if (effect != null) {
					effect.render(batch);
					if (effect.isFinished()) {
						effects.remove(effect);
					}
				}
			}
		}
	}

	public void drawBubblesWhileWarning(float deltaTime) {
		if (gameState != 8 && gameState != 6 && gameState != 13) {
			if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() > 0) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			} else if (gameMode == 1 && arcadeGrid != null && arcadeGrid.getRowCount() > 0) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			}
		}
	}

	public void drawBackdrop() {
		if (backdrop != null) {
			backdrop.renderImage(batch);
		}
	}

	/**
	 * Outside play (0) and drop-all (8) the flashes are drawn with a delta of 0, so they freeze on
	 * pause or dialogs. The batch colour is reset after each one so any tint it leaves does not
	 * reach later draws.
	 */
	public void drawColorFlashes(float deltaTime) {
		if (PoolManager.m_activeDarts != null) {
			for (int counter = 0; counter < PoolManager.m_activeDarts.size(); counter++) {
				ColorFlashEffect colorFlashEffect = (ColorFlashEffect) PoolManager.m_activeDarts.get(counter);

				if (colorFlashEffect != null) {
					if (gameState != 0 && gameState != 8) {
						colorFlashEffect.update(batch, 0.0f, colorFlashImages);
					} else {
						colorFlashEffect.update(batch, deltaTime, colorFlashImages);
					}
					batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (colorFlashEffect.isReady()) {
						PoolManager.recycleDart(colorFlashEffect);
					}
				}
			}
		}
	}

	/**
	 * Color id 13 on either launcher bubble shows only the gray button, the same case in which
	 * swapBubbles refuses to swap. While pressed, the gray image grows from 37 by 42 to 43.4 by
	 * 47.6 and its corner moves by 3.2 and 2.8, which is half the growth, so it stays centred.
	 */
	public void drawSwapButton() {
		if (curBubble != null && nextBubble != null && curBubble.colorId != 13 && nextBubble.colorId != 13) {
			if (swapButtonImage != null) {
				if (!swapPressed) {
					batch.draw(swapButtonImage, 295.0f, 70.0f, 37.0f, 42.0f);
				} else {
					batch.draw(swapButtonGrayImage, 291.8f, 67.2f, 43.4f, 47.6f);
				}
			}
		} else if (curBubble != null && nextBubble != null && (curBubble.colorId == 13 || nextBubble.colorId == 13)
				&& swapButtonGrayImage != null) {
			batch.draw(swapButtonGrayImage, 295.0f, 70.0f, 37.0f, 42.0f);
		}
	}

	/**
	 * Splashes freeze outside states 0 and 8 and go back to PoolManager once finished.
	 */
	public void drawLandingSplashes(float deltaTime) {
		if (PoolManager.m_activeChunks != null) {
			for (int counter = 0; counter < PoolManager.m_activeChunks.size(); counter++) {
				PopEffect3 landingSplash = (PopEffect3) PoolManager.m_activeChunks.get(counter);

				if (landingSplash != null) {
					if (gameState != 0 && gameState != 8) {
						landingSplash.update(batch, landingSplashImages, 0.0f);
					} else {
						landingSplash.update(batch, landingSplashImages, deltaTime);
					}
					if (landingSplash.isFinished()) {
						PoolManager.recycleChunk(landingSplash);
					}
				}
			}
		}
	}

	/**
	 * Stage mode shows the stored bestScore. Arcade mode shows whichever is larger, the running
	 * score or the score dialog's best. The x position moves left 2.5 per digit, so "12345" starts
	 * at 290 minus 12.5, which is 277.5.
	 */
	public void drawBestScore() {
		if (gameMode == 0) {
			TextRenderer.drawText(batch, String.valueOf(bestScore),
					hudAtlas.findRegions("score").toArray(TextureRegion.class),
					290.0f - String.valueOf(bestScore).length() * 2.5f, 743.0f, 16.0f);
		} else if (gameMode == 1) {
			if (scoreDialog != null && score > scoreDialog.getBestScore()) {
				TextRenderer.drawText(batch, String.valueOf(score),
						hudAtlas.findRegions("score").toArray(TextureRegion.class),
						340.0f - String.valueOf(score).length() * 2.5f, 750.0f, 16.0f);
			} else if (scoreDialog != null) {
				TextRenderer.drawText(batch, String.valueOf(scoreDialog.getBestScore()),
						hudAtlas.findRegions("score").toArray(TextureRegion.class),
						340.0f - String.valueOf(scoreDialog.getBestScore()).length() * 2.5f, 750.0f, 16.0f);
			}
		}
	}

	/**
	 * Draws only the active grid's falling list. The return keeps stage mode from also drawing the
	 * arcade grid's list.
	 */
	public void drawGridFallingBubbles(float deltaTime) {
		if (gameMode == 0 && stageGrid != null && stageGrid.fallingBubbles != null) {
			for (int counter = 0; counter < stageGrid.fallingBubbles.size(); counter++) {
				Bubble bubble = (Bubble) stageGrid.fallingBubbles.get(counter);
				if (bubble != null) {
					bubble.draw(batch, deltaTime);
				}
			}
			return;
		}
		if (gameMode == 1 && arcadeGrid != null && arcadeGrid.fallingBubbles != null) {
			for (int counter = 0; counter < arcadeGrid.fallingBubbles.size(); counter++) {
				Bubble bubble = (Bubble) arcadeGrid.fallingBubbles.get(counter);
				if (bubble != null) {
					bubble.draw(batch, deltaTime);
				}
			}
		}
	}

	public void drawBackLayer() {
	}

	/**
	 * In the score dialog state 13 these explosions are not drawn at all. In other non-playing
	 * states they are drawn frozen with a delta of 0.
	 */
	public void drawLargeExplosions(float deltaTime) {
		if (PoolManager.m_activeWisps != null) {
			for (int counter = 0; counter < PoolManager.m_activeWisps.size(); counter++) {
				LargeExplosionEffect explosionEffect = (LargeExplosionEffect) PoolManager.m_activeWisps
						.get(counter);

				if (explosionEffect != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							explosionEffect.update(batch, explosionImages, 0.0f);
						}
					} else {
						explosionEffect.update(batch, explosionImages, deltaTime);
					}
					if (explosionEffect.isFinished()) {
						PoolManager.recycleWisp(explosionEffect);
					}
				}
			}
		}
	}

	public void drawCannon() {
		if (cannonOverlay != null) {
			cannonOverlay.draw(batch);
		}
	}

	/**
	 * Praise images are passed in each frame. After a recycle the loop steps counter back, so the
	 * same index is read again on the next pass.
	 */
	public void drawPraiseEffects(float deltaTime) {
		if (PoolManager.m_activePellets != null) {
			for (int counter = 0; counter < PoolManager.m_activePellets.size(); counter++) {
				if (counter <= 0) {
					counter = 0;
				}

				PopEffect praiseEffect = (PopEffect) PoolManager.m_activePellets.get(counter);

				if (praiseEffect != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							praiseEffect.update(batch, awesomeImage, goodImage, greatImage, excellentImage,
									unbelievableImage, 0.0f);
						}
					} else {
						praiseEffect.update(batch, awesomeImage, goodImage, greatImage, excellentImage,
								unbelievableImage, deltaTime);
					}
					if (praiseEffect.isFinished()) {
						PoolManager.recyclePellet(praiseEffect);
						counter--;
					}
				}
			}
		}
	}

	/**
	 * The line starts at the fixed launcher point 240, 103.5 and ends where the trajectory ends.
	 * It needs aiming in play, a bubble not yet fired, and a finger above y 150.
	 */
	public void drawAimPreview() {
		if (!draggingBelowLine && touchPoint != null && aiming && curBubble != null && trajectory != null
				&& !curBubble.fired && gameState == 0) {
			selectedColorId = curBubble.getColorId();
			aimOriginX = 240.0f;
			aimOriginY = 103.5f;
			aimTargetX = trajectory.getEndX();
			aimTargetY = trajectory.getEndY();

			// Only ids with an icon in bubbleIconTextures (0 to 6 and 13) draw a preview.
			if (bubbleIconTextures != null && bubbleIconTextures.containsKey(selectedColorId)) {
				trajectory.draw(batch, (TextureRegion) bubbleIconTextures.get(Integer.valueOf(selectedColorId)),
						aimOriginX, aimOriginY, aimTargetX, aimTargetY);
			}
		}
	}

	/**
	 * While shotsLoaded is 0 this also marks the first bubble visible. updateBubbleLoading waits
	 * for that flag, so the first bubble's hop into the launcher starts only after it has been
	 * drawn once.
	 */
	public void drawCurrentBubble(float deltaTime) {
		if (curBubble != null) {
			if (shotsLoaded == 0) {
				if (gameState == 0) {
					curBubble.draw(batch, deltaTime, shotTrailImages, shotSparkImages);
				} else {
					curBubble.draw(batch, 0.0f, shotTrailImages, shotSparkImages);
				}
				curBubble.visible = true;
			} else if (gameState == 0) {
				curBubble.draw(batch, deltaTime, shotTrailImages, shotSparkImages);
			} else {
				curBubble.draw(batch, 0.0f, shotTrailImages, shotSparkImages);
			}
		}
	}

	public void drawTopBar() {
		// The colour is reset first so a tint or alpha left by an earlier draw, such as the fade
		// overlay, does not dim the bar.
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		batch.draw(topBarImage, 0.0f, 712.0f);
	}

	/**
	 * Arcade-mode level-up banners. The done flag is cleared before recycling so a reused banner
	 * does not count as done at once.
	 */
	public void drawLevelUpEffects(float deltaTime) {
		if (gameMode == 1 && PoolManager.m_activeGlints != null) {
			for (int counter = 0; counter < PoolManager.m_activeGlints.size(); counter++) {
				BannerEffect levelUpEffect = (BannerEffect) PoolManager.m_activeGlints.get(counter);

				if (levelUpEffect != null) {
					if (gameState != 0 && gameState != 8) {
						levelUpEffect.render(batch, 0.0f, levelUpImage);
					} else {
						levelUpEffect.render(batch, deltaTime, levelUpImage);
					}
					if (levelUpEffect.isDone()) {
						levelUpEffect.setDone(false);
						PoolManager.recycleGlint(levelUpEffect);
					}
				}
			}
		}
	}

	/**
	 * Centres the digits in a 76-wide area with 20 per digit. Level 7 starts at (76 minus 20) / 2,
	 * which is 28, and level 12 at (76 minus 40) / 2, which is 18.
	 */
	public void drawLevelNumber() {
		TextRenderer.drawText(batch, String.valueOf(level),
				hudAtlas.findRegions("lv").toArray(TextureRegion.class),
				(76.0f - String.valueOf(level).length() * 20.0f) / 2.0f, 725.0f, 20.0f);
	}

	/**
	 * Stage-mode clear bonuses. Each one adds 1000 to the score when it finishes; it is then
	 * cleared and recycled, so it is counted once.
	 */
	public void drawBonusEffects(float deltaTime) {
		if (gameMode == 0 && PoolManager.m_activeBonuses != null) {
			for (int counter = 0; counter < PoolManager.m_activeBonuses.size(); counter++) {
				BonusEffect bonusEffect = (BonusEffect) PoolManager.m_activeBonuses.get(counter);

				if (bonusEffect != null) {
					if (gameState == 0) {
						bonusEffect.render(batch, deltaTime, bonusImage);
					} else {
						bonusEffect.render(batch, 0.0f, bonusImage);
					}

					if (bonusEffect.isDone()) {
						score += 1000;
						bonusEffect.setDone(false);
						PoolManager.recycleBonus(bonusEffect);
					}
				}
			}
		}
	}

	public void drawMiddleLayer() {
	}

	/**
	 * The grid receives gameState so it can decide itself whether its cells animate.
	 */
	public void drawGrid(float deltaTime) {
		if (gameMode == 0) {
			if (stageGrid != null) {
				stageGrid.drawCells(batch, deltaTime, gameState);
			}
		} else if (arcadeGrid != null) {
			arcadeGrid.drawCells(batch, deltaTime, gameState);
		}
	}

	public void drawFrontLayer() {
	}

	/**
	 * The order is fixed. The shot moves first, so a bubble that lands this frame is replaced by
	 * loadNextBubble in the same frame. Scrolling and arcade row adding follow, then the launcher
	 * hop and special bubble, and the win and loss checks in updateState run last so they see this
	 * frame's grid and score.
	 */
	public void updateGame(float deltaTime) {
		moveCurrentBubble(deltaTime);
		loadNextBubble();
		updateTrajectory();
		if (gameMode == 0) {
			updateGridFallingBubbles(deltaTime, stageGrid);
			updateScroll(stageGrid);
		} else if (gameMode == 1) {
			updateGridFallingBubbles(deltaTime, arcadeGrid);
			updateScroll(arcadeGrid);
			addRows(arcadeGrid, level);
		}
		updateBubbleLoading();
		applySpecialBubble();
		if (gameMode == 0) {
			updateState(stageGrid);
		} else if (gameMode == 1) {
			updateState(arcadeGrid);
		}
	}

	/**
	 * While pressed, the button is drawn at 90 percent of its size from the same lower-left
	 * corner.
	 */
	public void drawPauseButton() {
		if (pausePressed) {
			if (pauseButtonImage != null) {
				batch.draw(pauseButtonImage, pauseBounds.x, pauseBounds.y, pauseBounds.width * 0.9f,
						pauseBounds.height * 0.9f);
			}
		} else if (pauseButtonImage != null) {
			batch.draw(pauseButtonImage, pauseBounds.x, pauseBounds.y, pauseBounds.width, pauseBounds.height);
		}
	}

	/**
	 * Above an average of 15 fps the shot moves with move. At 15 or below it uses moveInSteps with
	 * the same grid and mode number, 0 for stage and 1 for arcade. Nothing moves outside state 0
	 * or on an empty grid.
	 */
	public void moveCurrentBubble(float deltaTime) {
		currentFps = fpsCounter.average();

		if (currentFps > 15.0f) {
			if (gameMode == 0) {
				if (curBubble != null && gameState == 0 && stageGrid != null && stageGrid.getCells() != null
						&& stageGrid.getRowCount() > 0) {
					curBubble.move(stageGrid, 0, deltaTime);
				}
			} else if (gameMode == 1 && gameState == 0 && arcadeGrid != null && arcadeGrid.getCells() != null
					&& arcadeGrid.getRowCount() > 0 && curBubble != null && arcadeGrid != null) {
				curBubble.move(arcadeGrid, 1, deltaTime);
			}
		} else if (gameMode != 0) {
			if (gameMode == 1 && gameState == 0 && arcadeGrid != null && arcadeGrid.getCells() != null
					&& arcadeGrid.getRowCount() > 0 && curBubble != null && arcadeGrid != null) {
				curBubble.moveInSteps(arcadeGrid, 1, deltaTime);
			}
		} else if (curBubble != null && gameState == 0 && stageGrid != null && stageGrid.getCells() != null
				&& stageGrid.getRowCount() > 0) {
			curBubble.moveInSteps(stageGrid, 0, deltaTime);
		}
	}

	/**
	 * Always uses stageGrid, and drawGame calls it only in stage mode.
	 */
	public void drawTopBarIcon() {
		if (topBarIcon != null) {
			topBarIcon.drawIcon(batch, stageGrid, 20, 23.0f);
		}
	}

	/**
	 * The drop-all path for state 8. It empties the grid once, advances the falling bubbles that
	 * collect their fallScore, and lets checkGameOverReady move to the result screen once
	 * everything has settled.
	 */
	public void updateDropAll(float deltaTime) {
		dropAllBubbles(deltaTime);
		if (gameMode == 0) {
			updateGridFallingBubbles(deltaTime, stageGrid);
			updateState(stageGrid);
		} else if (gameMode == 1) {
			updateGridFallingBubbles(deltaTime, arcadeGrid);
			updateState(arcadeGrid);
		}
	}

	/**
	 * The x position moves left 6.5 per digit, so a 4-digit score starts at 160 minus 26, which is
	 * 134.
	 */
	public void drawScore() {
		TextRenderer.drawText(batch, String.valueOf(score),
				hudAtlas.findRegions("score").toArray(TextureRegion.class),
				160.0f - String.valueOf(score).length() * 6.5f, 743.0f, 16.0f);
	}

	/**
	 * Runs once per round, guarded by dropped, and only on stageGrid. Rows are walked from the
	 * bottom up.
	 */
	public void dropAllBubbles(float deltaTime) {
		if (stageGrid != null && stageGrid.getCells() != null && !dropped) {
			droppedBubbleCount = 0;

			for (int row = stageGrid.getRowCount() - 1; row >= 0 && row >= 0 && row < stageGrid.getMaxRows(); row--) {
				for (int column = 0; column < columns; column++) {
					if (stageGrid.getCells()[row][column].colorId != -1) {
						droppedBubbleCount++;

						// The delay is (9 minus row) times 50: row 9 gets 0, row 0 gets 450, and
						// rows below the tenth get negative values. Downward speed is 140 plus a
						// random part of up to 30.
						stageGrid.getCells()[row][column].setNextStepTime((9 - row) * 50);
						stageGrid.getCells()[row][column].setVelocity(0.0f, 140.0f + 30.0f * (float) Math.random());
						stageGrid.getCells()[row][column].stuck = true;
						// loose makes updateGridFallingBubbles add fallScore without
						// showing a popup for each of the many bubbles.
						stageGrid.getCells()[row][column].loose = true;
						stageGrid.getCells()[row][column].setStartTime(System.currentTimeMillis());
						if (stageGrid.fallingBubbles != null) {
							stageGrid.fallingBubbles.add(stageGrid.getCells()[row][column]);
						}

						Bubble emptyBubble = EntityPool.obtainBubble();
						if (emptyBubble != null) {
							emptyBubble.copyFrom(stageGrid.getCells()[row][column]);
							emptyBubble.colorId = -1;
						}

						stageGrid.getCells()[row][column] = emptyBubble;
					}
				}
			}
			dropped = true;
		}
	}

	/**
	 * Each marker draws two animations of the wall particle and is recycled once either animation
	 * has reached frame 15.
	 */
	public void drawWallParticles() {
		if (PoolManager.m_activeMarkers != null) {
			for (int counter = 0; counter < PoolManager.m_activeMarkers.size(); counter++) {
				FrameEffect frameEffect = (FrameEffect) PoolManager.m_activeMarkers.get(counter);

				if (frameEffect != null) {
					if (wallParticleImage != null) {
						frameEffect.drawAnimation(batch, gameState, wallParticleImage, 23.0f, 23.0f);
					}
					if (wallParticleImage != null) {
						frameEffect.drawSecondAnimation(batch, gameState, wallParticleImage, 23.0f, 23.0f);
					}
					if (frameEffect.getFrame() >= 15) {
						PoolManager.recycleMarker(frameEffect);
					}
					if (frameEffect.getSecondFrame() >= 15) {
						PoolManager.recycleMarker(frameEffect);
					}
				}
			}
		}
	}

	public int getState() {
		return gameState;
	}

	/**
	 * Arcade mode reads its target from ScoreThresholds by level. Stage mode offsets the level by
	 * 64 per difficulty: HARD level 3 gives index 66, EXPERT level 3 gives 130. An index outside
	 * LevelConfig leaves the thresholds unchanged.
	 */
	public void loadLevelThresholds() {
		if (gameMode != 0) {
			if (gameMode == 1 && ScoreThresholds.thresholds != null && level - 1 >= 0
					&& level - 1 < ScoreThresholds.thresholds.length) {
				levelTarget = ScoreThresholds.thresholds[level - 1];
			}
		} else {
			if (difficulty == 2) {
				levelIndex = level + 128 - 1;
			} else if (difficulty == 1) {
				levelIndex = level + 64 - 1;
			} else if (difficulty == 0) {
				levelIndex = level - 1;
			} else {
				levelIndex = level - 1;
			}

			if (levelThresholds != null && levelThresholds.length > 2 && levelIndex >= 0 && LevelConfig.levels != null
					&& levelIndex < LevelConfig.levels.length) {
				levelThresholds[0] = LevelConfig.levels[levelIndex][0];
				levelThresholds[1] = LevelConfig.levels[levelIndex][1];
				levelThresholds[2] = LevelConfig.levels[levelIndex][2];
			}
		}
	}

	/**
	 * Uses the same index as loadLevelThresholds, difficulty times 64 plus level minus 1. A score
	 * at or above column 2 gives 3 stars, below column 1 gives 1, otherwise 2. With 5000 and
	 * 10000, a score of 7000 gives 2 stars; an index out of range gives 1.
	 */
	public int calculateStars() {
		int stars = 2;

		levelIndex = difficulty * 64 + level - 1;

		if (levelIndex >= 0 && levelIndex < LevelConfig.levels.length
				&& score >= LevelConfig.levels[levelIndex][2]) {
			stars = 3;
		} else if (levelIndex < 0 || levelIndex >= LevelConfig.levels.length
				|| score < LevelConfig.levels[levelIndex][1]) {
			stars = 1;
		}
		return stars;
	}

	// Stores the level to show next in the level select and returns its page of 16 levels.
	public int updateLastLevelPage() {
		// Each difficulty has 64 levels on pages of 16.
		int lastLevel = 64;
		int page;

		// The shown level is the next level if it is unlocked, otherwise the highest unlocked
		// level, and any value of 64 or more becomes 64. Level 20 with 30 unlocked gives 21 and
		// page (21 minus 1) / 16, which is 1; level 64 gives page 3.
		if (difficulty == 0) {
			int nextLevel;
			if (level + 1 <= GameProgress.unlockedLevelA) {
				nextLevel = level + 1;
			} else {
				nextLevel = GameProgress.unlockedLevelA;
			}
			if (nextLevel < 64) {
				lastLevel = nextLevel;
			}
			page = (lastLevel - 1) / 16;
			GameProgress.lastLevelA = lastLevel;
		} else if (difficulty == 1) {
			int nextLevel;
			if (level + 1 <= GameProgress.unlockedLevelB) {
				nextLevel = level + 1;
			} else {
				nextLevel = GameProgress.unlockedLevelB;
			}
			if (nextLevel < 64) {
				lastLevel = nextLevel;
			}
			page = (lastLevel - 1) / 16;
			GameProgress.lastLevelB = lastLevel;
		} else if (difficulty == 2) {
			int nextLevel;
			if (level + 1 <= GameProgress.unlockedLevelC) {
				nextLevel = level + 1;
			} else {
				nextLevel = GameProgress.unlockedLevelC;
			}
			if (nextLevel < 64) {
				lastLevel = nextLevel;
			}
			page = (lastLevel - 1) / 16;
			GameProgress.lastLevelC = lastLevel;
		} else {
			page = 0;
		}
		return page;
	}

	/**
	 * Sends handler message 6 only while adsHidden is set and then clears it, so repeated calls
	 * send one message until sendHideAdsMessage sends 5 again.
	 */
	public void sendShowAdsMessage() {
		if (GameActivity.adsHidden) {
			((GameActivity) GameActivity.activity).handler.sendEmptyMessage(6);
			GameActivity.adsHidden = false;
		}
	}

	/**
	 * Keeps each frame at least 16 ms, about 60 per second. If the last frame ended 10 ms ago it
	 * sleeps 6 ms; an interrupted sleep just ends early.
	 */
	public void limitFrameRate() {
		if (System.currentTimeMillis() - lastFrameTime < 16L) {
			try {
				Thread.sleep(16L - (System.currentTimeMillis() - lastFrameTime));
			} catch (Exception e) {
			}
		}
		lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Button rectangles in the 480 by 800 camera space. The dialog factories hand these same
	 * objects to the pause menu, result screen, level complete view and score dialog, so this must
	 * run before them.
	 */
	public void createBounds() {
		pauseBounds = new Rectangle(384.0f, 720.0f, 86.0f, 81.0f);
		pauseMenuBounds = new Rectangle(79.0f, 470.0f, 91.0f, 91.0f);
		pauseRestartBounds = new Rectangle(310.0f, 470.0f, 91.0f, 91.0f);
		pausePlayBounds = new Rectangle(170.0f, 470.0f, 139.0f, 91.0f);
		resultMenuBounds = new Rectangle(79.0f, 220.0f, 91.0f, 91.0f);
		resultRestartBounds = new Rectangle(310.0f, 220.0f, 91.0f, 91.0f);
		scoreDialogBounds = new Rectangle(400.0f, 610.0f, 63.0f, 66.0f);
		levelCompleteMenuBounds = new Rectangle(79.0f, 180.0f, 91.0f, 91.0f);
		levelCompleteNextBounds = new Rectangle(310.0f, 180.0f, 91.0f, 91.0f);
		levelCompleteRestartBounds = new Rectangle(170.0f, 180.0f, 139.0f, 91.0f);
	}

	/**
	 * The background depends on difficulty. An unknown difficulty keeps the previous image.
	 * GameProgress.colorBilling chooses which of the two sets of 18 bubble regions is used.
	 */
	public void loadTextures() {
		// Needs the loading screen's asset manager with the game and number-font atlases already
		// loaded; otherwise no region is set and later draws find null images.
		if (BubbleShootGame.loadingScreen != null && BubbleShootGame.loadingScreen.getAssetManager() != null) {
			gameAtlas = BubbleShootGame.loadingScreen.getAssetManager().get(ResourceNames.gamePack, TextureAtlas.class);
			hudAtlas = BubbleShootGame.loadingScreen.getAssetManager().get(ResourceNames.numFontPack, TextureAtlas.class);
			if (gameAtlas != null) {
				switch (difficulty) {
				case 0:
					backgroundImage = new TextureRegion(gameAtlas.findRegion(ResourceNames.forestBackground));
					break;
				case 1:
					backgroundImage = new TextureRegion(gameAtlas.findRegion(ResourceNames.crystalBackground));
					break;
				case 2:
					backgroundImage = new TextureRegion(gameAtlas.findRegion(ResourceNames.gobiBackground));
					break;
				default:
					break;
				}
				bearImage = new TextureRegion(gameAtlas.findRegion("bear"));
				dragonBodyImage = new TextureRegion(gameAtlas.findRegion("dragonBody"));
				dragonBodySecondImage = new TextureRegion(gameAtlas.findRegion("dragonBodySecond"));
				// Eighteen bubble regions, the same count createBubbleMaps maps to color ids 0 to
				// 17.
				bubbleImages = new TextureRegion[18];
				if (GameProgress.colorBilling) {
					for (int index = 0; index < 18; index++) {
						bubbleImages[index] = new TextureRegion(
								gameAtlas.findRegion(ResourceNames.bubbleColors[index]));
					}
				} else {
					for (int index = 0; index < 18; index++) {
						bubbleImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.bubbleTypes[index]));
					}
				}
				// Eight aim icons: seven for the normal colors and the last one, which
				// createBubbleMaps uses for color 13.
				bubbleIcons = new TextureRegion[8];
				for (int index = 0; index < 8; index++) {
					bubbleIcons[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.pointColors[index]));
				}
				colorFlashImages = new TextureRegion[5];
				for (int index = 0; index < 5; index++) {
					colorFlashImages[index] = new TextureRegion(
							gameAtlas.findRegion(ResourceNames.normalExplosionFrames[index]));
				}
				warningImages = new TextureRegion[2];
				for (int index = 0; index < 2; index++) {
					warningImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.securityLineFrames[index]));
				}
				waterExplosionImages = new TextureRegion[4];
				for (int index = 0; index < 4; index++) {
					waterExplosionImages[index] = new TextureRegion(
							gameAtlas.findRegion(ResourceNames.waterExplosionFrames[index]));
				}
				burstImages = new TextureRegion[4];
				for (int index = 0; index < 4; index++) {
					burstImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.iceExplosionFrames[index]));
				}
				gridImages = new TextureRegion[5];
				for (int index = 0; index < 5; index++) {
					gridImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.lightingFrames[index]));
				}
				gridOverlayImage = new TextureRegion(gameAtlas.findRegion(ResourceNames.lightingSmallParticular));
				popAnimationImages = new TextureRegion[4];
				for (int index = 0; index < 4; index++) {
					popAnimationImages[index] = new TextureRegion(
							gameAtlas.findRegion(ResourceNames.lightingParticularFrames[index]));
				}
				particleImage = new TextureRegion(gameAtlas.findRegion(ResourceNames.lightingStarsParticular));
				landingSplashImages = new TextureRegion[9];
				for (int index = 0; index < 9; index++) {
					landingSplashImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.securityLineParticularFrames[index]));
				}
				gridExtraImages = new TextureRegion[3];
				for (int index = 0; index < 3; index++) {
					gridExtraImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.bombFrames[index]));
				}
				shotTrailImages = new TextureRegion[3];
				for (int index = 0; index < 3; index++) {
					shotTrailImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.fireInFrames[index]));
				}
				shotSparkImages = new TextureRegion[4];
				for (int index = 0; index < 4; index++) {
					shotSparkImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.fireOutFrames[index]));
				}
				explosionImages = new TextureRegion[8];
				for (int index = 0; index < 8; index++) {
					explosionImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.fireExplosionFrames[index]));
				}
				rippleImages = new TextureRegion[7];
				for (int index = 0; index < 7; index++) {
					rippleImages[index] = new TextureRegion(gameAtlas.findRegion(ResourceNames.bombParticularFrames[index]));
				}
				levelUpImage = new TextureRegion(hudAtlas.findRegion("levelup"));
				wallParticleImage = new TextureRegion(gameAtlas.findRegion("wallParticular"));
				topStarsImage = new TextureRegion(gameAtlas.findRegion("topStars"));
				swapButtonImage = new TextureRegion(gameAtlas.findRegion("changeBubble"));
				swapButtonGrayImage = new TextureRegion(gameAtlas.findRegion("changeBubbleGray"));
				pauseButtonImage = new TextureRegion(gameAtlas.findRegion("pauseButton"));
				excellentImage = new TextureRegion(hudAtlas.findRegion("excellent"));
				goodImage = new TextureRegion(hudAtlas.findRegion("good"));
				awesomeImage = new TextureRegion(hudAtlas.findRegion("awesome"));
				greatImage = new TextureRegion(hudAtlas.findRegion("great"));
				unbelievableImage = new TextureRegion(hudAtlas.findRegion("unbelievable"));
				fadeOverlayImage = new TextureRegion(gameAtlas.findRegion(ResourceNames.helpShader));
				comboImage = new TextureRegion(hudAtlas.findRegion("combo"));
				readyGoImage = new TextureRegion(hudAtlas.findRegion(ResourceNames.readyGo));
				bonusImage = new TextureRegion(hudAtlas.findRegion(ResourceNames.rowScores));
				topBarImage = new TextureRegion(gameAtlas.findRegion("topBar"));
				launcherImage = new TextureRegion(gameAtlas.findRegion("launcher"));
				launcherOverlayImage = new TextureRegion(gameAtlas.findRegion("launcher2"));
			}
		}
	}

	// Moves a freshly loaded bubble from the next slot into the launcher over 13 frames.
	public void updateBubbleLoading() {
		// Loads the current bubble. Each step adds the velocity to the position and lowers the
		// vertical velocity by 0.84, so the bubble moves on an arc. Step 0 sets launcherState to 1
		// for the launcher's load frame.
		if (curBubble != null && curBubble.visible && !curBubble.loaded) {
			if (curBubble.getFrame() < 13 && !curBubble.loaded) {
				// The hop starts at (hopVelocityX, hopVelocityY): 13 steps from x 364.5 reach 240.
				if (curBubble.getFrame() == 0) {
					curBubble.setVelocity(curBubble.hopVelocityX, curBubble.hopVelocityY);
				}
				curBubble.posX += curBubble.velocityX;
				curBubble.posY += curBubble.velocityY;
				curBubble.velocityY -= 0.84f;
				if (curBubble.getFrame() == 0) {
					launcherState = 1;
				}
				curBubble.setFrame(curBubble.getFrame() + 1);
			}
			// After 13 steps the bubble is marked loaded and stopped. handleGameTouchUp fires only
			// loaded bubbles.
			if (curBubble.getFrame() == 13) {
				curBubble.setFrame(0);
				curBubble.loaded = true;
				curBubble.setVelocity(0.0f, 0.0f);
			}
		} else if (curBubble != null && nextBubble != null && curBubble.visible && curBubble.fired) {
			if (nextBubble.getFrame() < 13 && !nextBubble.loaded) {
				if (nextBubble.getFrame() == 0) {
					nextBubble.setVelocity(nextBubble.hopVelocityX, nextBubble.hopVelocityY);
				}
				nextBubble.posX += nextBubble.velocityX;
				nextBubble.posY += nextBubble.velocityY;
				nextBubble.velocityY -= 0.84f;
				if (nextBubble.getFrame() == 0) {
					launcherState = 1;
				}
			}
			if (nextBubble.getFrame() == 13) {
				nextBubble.setFrame(0);
				nextBubble.loaded = true;
				nextBubble.setVelocity(0.0f, 0.0f);
			}
			nextBubble.setFrame(nextBubble.getFrame() + 1);
		}
	}

	/**
	 * Sounds come from the splash screen's asset manager and are skipped when not loaded. Click,
	 * swap, launch and ready-go sounds go through the throttled player.
	 */
	public void playButtonSound() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.buttonClickSound)) {
			SoundPlayer.playThrottledSound(
					BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.buttonClickSound, Sound.class));
		}
	}

	/**
	 * Lower frame rates get bigger per-frame steps so the arcade board moves at a similar speed
	 * per second: minus 0.12 times 30 fps is minus 3.6, and minus 0.06 times 60 fps is also minus
	 * 3.6. Bands end at 30, 40, 50 and 55 fps.
	 */
	public void updateScrollSpeedByFps() {
		currentFps = fpsCounter.average();
		if (currentFps <= 30.0f) {
			baseScrollSpeed = -0.12f;
			scrollSpeedStep = 0.002f;
		} else if (currentFps > 30.0f && currentFps <= 40.0f) {
			baseScrollSpeed = -0.092f;
			scrollSpeedStep = 0.0015f;
		} else if (currentFps > 40.0f && currentFps <= 50.0f) {
			baseScrollSpeed = -0.075f;
			scrollSpeedStep = 0.0012f;
		} else if (currentFps > 50.0f && currentFps < 55.0f) {
			baseScrollSpeed = -0.066f;
			scrollSpeedStep = 0.0011f;
		} else {
			baseScrollSpeed = -0.06f;
			scrollSpeedStep = 0.001f;
		}
	}

	/**
	 * Called after drawLauncher each frame. State 1 lasts one frame and then returns to 0, and
	 * states 0 and 4 call startClearBonus. States 2 and 3 are left unchanged here.
	 */
	public void updateLauncherState(float deltaTime) {
		if (launcherState != 1) {
			if (launcherState == 0) {
				startClearBonus();
			} else if (launcherState == 4) {
				// The warning state set by drawWarning ends once the bottom row's first cell, less
				// 22.5, is above 237.94.
				if (gameMode != 0) {
					if (gameMode == 1 && arcadeGrid != null && arcadeGrid.getRowCount() >= 1
							&& arcadeGrid.getRowCount() - 1 < arcadeGrid.getMaxRows() && arcadeGrid.getCells() != null
							&& arcadeGrid.getCells()[arcadeGrid.getRowCount() - 1][0] != null
							&& arcadeGrid.getCells()[arcadeGrid.getRowCount() - 1][0].posY - 22.5f > 237.94f) {
						launcherState = 0;
					}
				} else if (stageGrid != null && stageGrid.getRowCount() >= 1
						&& stageGrid.getRowCount() - 1 < stageGrid.getMaxRows() && stageGrid.getCells() != null
						&& stageGrid.getCells()[stageGrid.getRowCount() - 1][0] != null
						&& stageGrid.getCells()[stageGrid.getRowCount() - 1][0].posY - 22.5f > 237.94f) {
					launcherState = 0;
				}
				startClearBonus();
			}
		} else {
			launcherState = 0;
		}
	}

	/**
	 * Touch-down only marks which result button was hit. handleGameOverRelease turns that into a
	 * request, and handleGameOverResult acts on it.
	 */
	public void handleGameOverTouch(float x, float y) {
		if (resultScreen != null && resultScreen.isActive()) {
			if (Geometry.containsPoint(resultScreen.getMenuBounds(), x, y)) {
				resultScreen.setMenuTouched(true);
			} else if (Geometry.containsPoint(resultScreen.getRestartBounds(), x, y)) {
				resultScreen.setRestartTouched(true);
			} else if (Geometry.containsPoint(resultScreen.getRankingBounds(), x, y)) {
				resultScreen.setRankingTouched(true);
			}
		}
	}

	/**
	 * Bubbles are frozen outside states 0 and 8. A bubble that reports isInDanger spawns a chunk
	 * at y 60, adds its fallScore, and goes back to the pool. It is removed from the list and
	 * counter steps back, so the bubble that moves into its index is still checked this pass.
	 */
	public void updateGridFallingBubbles(float deltaTime, BubbleGrid grid) {
		if (grid != null && grid.fallingBubbles != null) {
			for (int counter = 0; counter < grid.fallingBubbles.size(); counter++) {
				Bubble bubble = (Bubble) grid.fallingBubbles.get(counter);
				if (bubble != null) {
					if (gameState != 0 && gameState != 8) {
						bubble.update(0.0f);
					} else {
						bubble.update(deltaTime);
					}
					if (bubble.isInDanger()) {
						PoolManager.spawnChunk(bubble.colorId, bubble.getPosX(), 60.0f);
						bubble.velocityX = 0.0f;
						bubble.velocityY = 0.0f;
						// A loose bubble, as set by dropAllBubbles, adds its score without a
						// popup.
						if (!bubble.loose) {
							PoolManager.spawnScorePopup(bubble.posX, bubble.posY, bubble.fallScore);
						}
						score += bubble.fallScore;
						EntityPool.release(bubble);
						grid.fallingBubbles.removeElement(bubble);
						counter--;
					}
				}
			}
		}
	}

	/**
	 * Menu leaves the screen. Restart reloads the level through BubbleShootGame.gameScreen and
	 * restarts the music. Ranking, in arcade only, hides the ads and opens the score dialog state
	 * 13.
	 */
	public void handleGameOverResult(int difficultyIndex, int levelNumber) {
		if (resultScreen != null && resultScreen.isMenuRequested()) {
			if (gameMode == 0) {
				exitToMenu(stageGrid);
			} else if (gameMode == 1) {
				exitToMenu(arcadeGrid);
			}
			resultScreen.setMenuRequested(false);
		} else if (resultScreen != null && resultScreen.isRestartRequested()) {
			sendShowAdsMessage();
			if (gameMode == 0) {
				resultScreen.setLevel(levelNumber);
				BubbleShootGame.gameScreen.restartLevel(stageGrid, difficultyIndex, levelNumber);
				resultScreen.setRestartRequested(false);
				playGameMusic();
			} else if (gameMode == 1) {
				BubbleShootGame.gameScreen.restartLevel(arcadeGrid, difficultyIndex, levelNumber);
				resultScreen.setRestartRequested(false);
				playGameMusic();
			}
		} else if (resultScreen != null && resultScreen.isRankingRequested() && gameMode == 1) {
			resultScreen.setRankingRequested(false);
			sendHideAdsMessage();
			gameState = 13;
			if (scoreDialog != null) {
				scoreDialog.reset(240.0f, 420.0f, 401, 602);
			} else {
				createScoreDialog();
			}
		}
	}

	/**
	 * Difficulty and level are stored first because resetRound, the grid setup and prepareBubbles
	 * read them. prepareBubbles runs last since its color picks need the loaded grid. Stage mode
	 * takes bubbleCount from the grid afterwards, and setupArcadeGrid sets it for arcade.
	 */
	public void setupRound(int difficultyIndex, int levelNumber, int state) {
		setLevelMode(difficultyIndex, levelNumber);
		setState(state);
		if (gameMode != 0) {
			if (gameMode == 1) {
				resetBubblePool();
				resetRound(difficultyIndex, levelNumber);
				resetDialogs();
				setupArcadeGrid(levelNumber);
			}
		} else {
			resetBubblePool();
			resetDialogs();
			resetRound(difficultyIndex, levelNumber);
			setupStageGrid(difficultyIndex, levelNumber);
		}
		prepareBubbles();
		if (gameMode == 0 && stageGrid != null) {
			bubbleCount = stageGrid.getAddedCount();
		}
	}

	/**
	 * Resets the per-session flags and counters and makes new color and pending lists. gameState 4
	 * makes the next render start with the intro fade.
	 */
	public void init(Game game) {
		gameMode = 0;
		roundCounter = 0;
		introTime = 0L;
		scoreCounter = 0;
		bubbleCount = 0;
		droppedBubbleCount = 0;
		this.game = game;
		score = 0;
		scrollSpeed = 0.0f;
		shiftSteps = 0;
		fastShiftSteps = 0;
		gameState = 4;
		touchPoint = new Vector3();
		pausePressed = false;
		pauseRequested = false;
		dropped = false;
		gameEnded = false;
		draggingBelowLine = false;
		swapPressed = false;
		specialBubbleRequested = false;
		inputAvailable = true;
		tapStarted = false;
		tapConfirmed = false;
		availableColors = new Vector();
		pendingBubbles = new Vector();
		sparkles = new Vector();
		launcherState = 0;
	}

	/**
	 * Without a batch and camera it builds a 480 by 800 camera centred at 240, 400, the space all
	 * the fixed positions in this class use, and a batch that draws through it.
	 */
	public void setBatchAndCamera(SpriteBatch batch, OrthographicCamera camera) {
		if (batch != null && camera != null) {
			this.batch = batch;
			this.camera = camera;
		} else {
			OrthographicCamera defaultCamera = new OrthographicCamera(480.0f, 800.0f);
			if (defaultCamera != null) {
				defaultCamera.position.set(240.0f, 400.0f, 0.0f);
				defaultCamera.update();
			}
			SpriteBatch defaultBatch = new SpriteBatch();
			if (defaultBatch != null) {
				defaultBatch.setProjectionMatrix(defaultCamera.combined);
			}
			this.camera = defaultCamera;
			this.batch = defaultBatch;
		}
	}

	/**
	 * States 12 and 13 have no update step; keyDown moves out of them.
	 */
	public void updateState(BubbleGrid grid) {
		// The grid argument is only used by the level clear state 7, so the callers that pass
		// stageGrid work in arcade mode too.
		switch (gameState) {
		case 0:
			checkGameProgress();
			break;
		case 1:
			handlePauseMenuResult();
			break;
		case 4:
			checkIntroDone();
			break;
		case 5:
			checkReadyGoDone();
			break;
		case 6:
			handleGameOverResult(difficulty, level);
			break;
		case 7:
			handleLevelClearResult(grid, difficulty, level);
			break;
		case 8:
			checkGameOverReady();
			break;
		case 15:
			resumeAfterTap();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks at the bottom row's first cell. When its posY less 22.5 is at or below 255.94 the
	 * launcher goes to warning state 4 and the flash is drawn, frozen outside play. For example,
	 * posY 270 gives 247.5, which shows the warning.
	 */
	public void drawWarning(BubbleGrid grid, float deltaTime) {
		if (grid != null && grid.getRowCount() >= 1 && grid.getRowCount() - 1 < grid.getMaxRows()
				&& grid.getCells() != null && grid.getCells()[grid.getRowCount() - 1][0] != null
				&& grid.getCells()[grid.getRowCount() - 1][0].posY - 22.5f <= 255.94f) {
			launcherState = 4;

			if (warningFlash != null && batch != null && warningImages != null && warningImages.length >= 2) {
				if (gameState == 0) {
					warningFlash.draw(batch, warningImages[0], warningImages[1], deltaTime);
				} else {
					warningFlash.draw(batch, warningImages[0], warningImages[1], 0.0f);
				}
			}
		}
	}

	/**
	 * Runs every arcade frame but acts only while the grid has 16 or fewer rows. Each time it
	 * releases cells and calls shiftDown with the level.
	 */
	public void addRows(BubbleGrid grid, int levelNumber) {
		if (grid != null && grid.getRowCount() <= 16) {
			grid.releaseCells();
			grid.shiftDown(levelNumber);
		}
	}

	/**
	 * Next after level 64 asks for level 65, which marks difficulty 0 or 1 completed and goes to
	 * the world select. Both mode branches pass stageGrid there, and difficulty 2 sets no
	 * completion flag.
	 */
	public void handleLevelClearResult(BubbleGrid grid, int difficultyIndex, int levelNumber) {
		if (levelClearDialog != null && levelClearDialog.isRestartRequested()) {
			BubbleShootGame.gameScreen.restartLevel(grid, difficultyIndex, levelNumber);
			levelClearDialog.setRestartRequested(false);
			playGameMusic();
			sendShowAdsMessage();
		} else if (levelClearDialog != null && levelClearDialog.isNextRequested()) {
			playGameMusic();
			int nextLevel = levelNumber + 1;
			if (nextLevel != 65) {
				BubbleShootGame.gameScreen.restartLevel(grid, difficultyIndex, nextLevel);
			} else {
				if (difficultyIndex == 0) {
					GameProgress.completedA = true;
				} else if (difficultyIndex == 1) {
					GameProgress.completedB = true;
				}
				if (gameMode != 0) {
					if (gameMode == 1) {
						exitToStageSelect(stageGrid);
					}
				} else {
					exitToStageSelect(stageGrid);
				}
			}
			levelClearDialog.setNextRequested(false);
			sendShowAdsMessage();
		} else if (levelClearDialog != null && levelClearDialog.isMenuRequested()) {
			if (gameMode != 0) {
				if (gameMode == 1) {
					exitToMenu(arcadeGrid);
				}
			} else {
				exitToMenu(stageGrid);
			}
			levelClearDialog.setMenuRequested(false);
			sendHideAdsMessage();
		}
	}

	public void setInputAvailable(boolean enabled) {
		inputAvailable = enabled;
	}

	/**
	 * The seven normal colors, 0 to 6. pickRandomColor offers only these, so special ids such as
	 * 13 are never picked from the grid.
	 */
	public boolean isNormalColor(int colorId) {
		return colorId == 0 || colorId == 1 || colorId == 2 || colorId == 3 || colorId == 5 || colorId == 4
				|| colorId == 6;
	}

	public void updateStateForReadyGo() {
		updateState(stageGrid);
	}

	public void updateTrajectory() {
		if (trajectory != null) {
			trajectory.update();
		}
	}

	public void playSwapSound() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.changeBubbleSound)) {
			SoundPlayer.playThrottledSound(
					BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.changeBubbleSound, Sound.class));
		}
	}

	public void playGameOverSound() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.dragonSadSound)) {
			SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.dragonSadSound, Sound.class));
		}
	}

	public void playLaunchSound() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.launcherBubbleSound)) {
			SoundPlayer.playThrottledSound(
					BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.launcherBubbleSound, Sound.class));
		}
	}

	public void playReadyGoSound() {
		if (gameMode == 0 && BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.readyGoSound)) {
			SoundPlayer.playThrottledSound(
					BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.readyGoSound, Sound.class));
		}
	}

	/**
	 * Loops the track for the current difficulty: first, second or third scene music for 0, 1 or
	 * 2. A track that is not loaded is skipped.
	 */
	public void playGameMusic() {
		if (BubbleShootGame.splashScreen.getAssetManager() != null) {
			if (difficulty != 0) {
				if (difficulty == 1) {
					if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicSecond)) {
						SoundPlayer.loopMusic(
								BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicSecond, Music.class));
					}
				} else if (difficulty == 2
						&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicThird)) {
					SoundPlayer.loopMusic(
							BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicThird, Music.class));
				}
			} else if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicFirst)) {
				SoundPlayer.loopMusic(
						BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicFirst, Music.class));
			}
		}
	}

	public void playMenuMusic() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)) {
			SoundPlayer.loopMusic(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class));
		}
	}

	public void resetBubblePool() {
		EntityPool.resetAllSprites();
	}

	/**
	 * Existing dialogs are reset to the same centre and size they are created with; missing ones
	 * are created, which uses the rectangles from createBounds.
	 */
	public void resetDialogs() {
		if (levelClearDialog != null) {
			levelClearDialog.reset(240.0f, 410.0f, 414, 673);
		} else {
			createLevelCompleteView();
		}

		if (readyGoPopup != null) {
			readyGoPopup.reset();
		} else {
			createReadyGoPopup();
		}

		if (pauseMenu != null) {
			pauseMenu.reset(240.0f, 410.0f, 403, 285);
		} else {
			createPauseMenu();
		}

		if (scoreDialog != null) {
			scoreDialog.reset(240.0f, 420.0f, 401, 602);
		} else {
			createScoreDialog();
		}

		if (resultScreen != null) {
			resultScreen.reset(240.0f, 420.0f, 436, 585);
		} else {
			createResultScreen();
		}
	}

	/**
	 * Rebuilds the active grid from the difficulty and level fields. The arcade grid is limited to
	 * 32 rows, and bubbleCount takes the grid's added count.
	 */
	public void createGrids() {
		if (gameMode == 0) {
			if (stageGrid != null) {
				stageGrid.resetForStage();
				stageGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
				stageGrid.loadStage(difficulty, level);
			} else {
				stageGrid = new BubbleGrid(0);
				stageGrid.resetForStage();
				stageGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
				stageGrid.loadStage(difficulty, level);
			}
			bubbleCount = stageGrid.getAddedCount();
		} else if (gameMode == 1) {
			if (arcadeGrid != null) {
				arcadeGrid.resetForArcade();
				arcadeGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
				arcadeGrid.setMaxRows(32);
				arcadeGrid.loadArcadeLevel(level);
			} else {
				arcadeGrid = new BubbleGrid(1);
				arcadeGrid.resetForArcade();
				arcadeGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
				arcadeGrid.setMaxRows(32);
				arcadeGrid.loadArcadeLevel(level);
			}
			bubbleCount = arcadeGrid.getAddedCount();
		}
	}

	public void clearParticles() {
		PoolManager.releaseAll();
	}

	/**
	 * Every bubble in the four shared lists goes back to EntityPool before the list is emptied.
	 * The lists must exist, as createBubbleLists makes them.
	 */
	public void releaseBubbleLists() {
		if (flyingBubbles != null) {
			for (int counter = 0; counter < flyingBubbles.size(); counter++) {
				EntityPool.release((Bubble) flyingBubbles.get(counter));
			}
		}
		flyingBubbles.removeAllElements();

		if (fallingBubbles != null) {
			for (int counter = 0; counter < fallingBubbles.size(); counter++) {
				EntityPool.release((Bubble) fallingBubbles.get(counter));
			}
		}
		fallingBubbles.removeAllElements();

		if (dropDataBubbles != null) {
			for (int counter = 0; counter < dropDataBubbles.size(); counter++) {
				EntityPool.release((Bubble) dropDataBubbles.get(counter));
			}
		}
		dropDataBubbles.removeAllElements();

		if (poppingBubbles != null) {
			for (int counter = 0; counter < poppingBubbles.size(); counter++) {
				EntityPool.release((Bubble) poppingBubbles.get(counter));
			}
		}
		poppingBubbles.removeAllElements();
	}

	public void applyTextures() {
		applyBackdropImage();
		applyGridRegions();
		applyTopBarImage();
		applyCannonImages();
		applyReadyGoImage();
	}

	public void applyBackdropImage() {
		if (backdrop != null) {
			backdrop.setImage(backgroundImage);
		}
	}

	public void applyCannonImages() {
		if (cannon != null) {
			cannon.setTexture(launcherImage);
		}
		if (cannonOverlay != null) {
			cannonOverlay.setTexture(launcherOverlayImage);
		}
	}

	/**
	 * Reads bubbleImages and bubbleIcons from loadTextures. An exception stops filling that map
	 * and is ignored, so a missing array leaves one map partly filled.
	 */
	public void createBubbleMaps() {
		try {
			bubbleTextures = new HashMap();
			bubbleTextures.put(Integer.valueOf(-1), null);
			for (int index = 0; index < 18; index++) {
				bubbleTextures.put(Integer.valueOf(index), bubbleImages[index]);
			}
		} catch (Exception e) {
		}

		try {
			bubbleIconTextures = new HashMap();
			for (int index = 0; index < MAX_BUBBLES_TYPES; index++) {
				bubbleIconTextures.put(Integer.valueOf(index), bubbleIcons[index]);
			}
			// Color 13 is mapped to the eighth icon so a launcher bubble of that id still shows an
			// aim preview.
			bubbleIconTextures.put(Integer.valueOf(13), bubbleIcons[7]);
		} catch (Exception e) {
		}
	}

	public void applyReadyGoImage() {
		if (readyGoPopup != null) {
			readyGoPopup.setTexture(readyGoImage);
		} else {
			createReadyGoPopup();
			readyGoPopup.setTexture(readyGoImage);
		}
	}

	public void applyTopBarImage() {
		if (topBarIcon != null) {
			topBarIcon.setIcon(topStarsImage);
		}
	}

	public void applyGridRegions() {
		if (gameMode == 0 && stageGrid != null) {
			stageGrid.setAllRegions(gridImages, gridOverlayImage, gridExtraImages, shotTrailImages, shotSparkImages);
		} else if (gameMode == 1 && arcadeGrid != null) {
			arcadeGrid.setAllRegions(gridImages, gridOverlayImage, gridExtraImages, shotTrailImages, shotSparkImages);
		}
	}

	/**
	 * Sends handler message 5 only while ads are shown and then records them as hidden, the
	 * counterpart of sendShowAdsMessage.
	 */
	public void sendHideAdsMessage() {
		if (!GameActivity.adsHidden) {
			((GameActivity) GameActivity.activity).handler.sendEmptyMessage(5);
			GameActivity.adsHidden = true;
		}
	}

	/**
	 * Stops all three scene tracks that are loaded, whatever the difficulty, while stopGameMusic
	 * stops only the current difficulty's track.
	 */
	public void stopAllGameMusic() {
		if (BubbleShootGame.splashScreen.getAssetManager() != null) {
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicFirst)) {
				SoundPlayer.stopMusic(
						BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicFirst, Music.class));
			}
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicSecond)) {
				SoundPlayer.stopMusic(
						BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicSecond, Music.class));
			}
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicThird)) {
				SoundPlayer.stopMusic(
						BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicThird, Music.class));
			}
		}
	}

	public void stopGameMusic() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
			if (difficulty != 0) {
				if (difficulty == 1) {
					if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicSecond)) {
						SoundPlayer.stopMusic(
								BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicSecond, Music.class));
					}
				} else if (difficulty == 2
						&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicThird)) {
					SoundPlayer.stopMusic(
							BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicThird, Music.class));
				}
			} else if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicFirst)) {
				SoundPlayer.stopMusic(
						BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicFirst, Music.class));
			}
		}
	}

	/**
	 * Only colorId is exchanged; both bubbles keep their positions and state. A swap needs both
	 * bubbles visible, not fired and neither of color 13.
	 */
	public void swapBubbles() {
		if (curBubble != null && nextBubble != null && curBubble.visible && nextBubble.visible && !curBubble.fired
				&& curBubble.colorId != 13 && nextBubble.colorId != 13 && !nextBubble.fired) {
			int colorId = curBubble.colorId;
			curBubble.colorId = nextBubble.colorId;
			nextBubble.colorId = colorId;
		}
	}

	public void updateStateForMode() {
		if (gameMode == 0) {
			updateState(stageGrid);
		} else if (gameMode == 1) {
			updateState(arcadeGrid);
		}
	}

	public void beginTap() {
		tapStarted = true;
	}

	/**
	 * A release counts only after a press in the same tap state, and it clears the press so one
	 * tap confirms once.
	 */
	public void endTap() {
		if (tapStarted) {
			tapConfirmed = true;
			tapStarted = false;
			playButtonSound();
		}
	}

	public void updateStateWhilePaused() {
		updateState(stageGrid);
	}

	// Picks a color still present on the grid, slightly favouring the first colors found.
	public int pickRandomColor(BubbleGrid grid) {
		// Returns 0 when the grid has no normal color.
		int bubbleReturnId = 0;
		if (availableColors != null && grid != null) {
			availableColors.removeAllElements();
			// Scans every cell from the last row upward and adds each normal color the first time
			// it appears, so availableColors holds distinct colors in order of first appearance.
			for (int row = grid.getMaxRows() - 1; row >= 0; row--) {
				for (int column = 0; column < columns; column++) {
					int check = 0;
					while (check < availableColors.size()) {
						if (grid.getCells()[row][column] != null && grid.getCells()[row][column].colorId == ((Integer) availableColors
								.get(check)).intValue()) {
							break;
						}
						check++;
					}
					if (check == availableColors.size() && grid.getCells()[row][column] != null
							&& isNormalColor(grid.getCells()[row][column].colorId)) {
						availableColors.add(Integer.valueOf(grid.getCells()[row][column].colorId));
					}
				}
			}
		}

		// Rolls of 0.95 and up force index 0, 0.9 up to 0.95 force index 1, and 0.85 up to 0.9
		// force index 2, when that many colors exist. Otherwise a number from 0 to 49 modulo the
		// count is used. With three colors the first two each come out about 34 percent of the
		// time and the third about 32.
		if (availableColors != null && availableColors.size() != 0) {
			colorRoll = (float) Math.random();
			if (colorRoll >= 0.95f) {
				if (availableColors.size() > 0) {
					colorIndex = 0;
				} else {
					colorIndex = ((int) (Math.random() * 50.0)) % availableColors.size();
				}
			} else if (colorRoll >= 0.9f) {
				if (availableColors.size() > 1) {
					colorIndex = 1;
				} else {
					colorIndex = ((int) (Math.random() * 50.0)) % availableColors.size();
				}
			} else if (colorRoll >= 0.85f) {
				if (availableColors.size() > 2) {
					colorIndex = 2;
				} else {
					colorIndex = ((int) (Math.random() * 50.0)) % availableColors.size();
				}
			} else {
				colorIndex = ((int) (Math.random() * 50.0)) % availableColors.size();
			}

			bubbleReturnId = ((Integer) availableColors.get(colorIndex)).intValue();
		}

		return bubbleReturnId;
	}

	/**
	 * Stage mode, empty board only. Setting launcherState to 2 means updateLauncherState no longer
	 * calls this, so the bonuses are spawned once. With 25 bubbles loaded, rowsAdded is 25 / 6,
	 * which is 4, giving 10 bonuses spaced 38.97 apart upward from y 190.5, with a third argument
	 * of 1215 down to 0.
	 */
	public void startClearBonus() {
		if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() <= 0) {
			launcherState = 2;
			rowsAdded = bubblesLoaded / shotsPerShift;

			for (int index = 0; index < 14 - rowsAdded; index++) {
				if (index == 0) {
					PoolManager.spawnBonus(240.0f, 190.5f, (14 - rowsAdded - 1) * 135);
				} else {
					PoolManager.spawnBonus(240.0f, 38.97f * index + 190.5f, (14 - rowsAdded - index - 1) * 135);
				}
			}
		}
	}

	/**
	 * Alpha is clamped to 0 to 1, and the batch colour is restored so later draws are not faded.
	 */
	public void drawFadeOverlay(float alpha) {
		if (alpha <= 0.0f) {
			alpha = 0.0f;
		}
		if (alpha >= 1.0f) {
			alpha = 1.0f;
		}

		if (fadeOverlayImage != null) {
			batch.setColor(1.0f, 1.0f, 1.0f, alpha);
			batch.draw(fadeOverlayImage, 0.0f, 0.0f, 480.0f, 800.0f);
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	/**
	 * Release turns a touched result button into a request and clears the touch. Ranking is
	 * honoured only in arcade mode.
	 */
	public void handleGameOverRelease(float x, float y) {
		if (resultScreen != null) {
			if (resultScreen.isMenuTouched()) {
				resultScreen.setMenuRequested(true);
				resultScreen.setMenuTouched(false);
				playButtonSound();
			} else if (resultScreen.isRestartTouched()) {
				resultScreen.setRestartRequested(true);
				resultScreen.setRestartTouched(false);
				playButtonSound();
			} else if (resultScreen.isRankingTouched() && gameMode == 1) {
				resultScreen.setRankingTouched(false);
				resultScreen.setRankingRequested(true);
				playButtonSound();
			}
		}
	}

	/**
	 * Arcade grids are limited to 32 rows and bubbleCount comes from the rows the level added.
	 */
	public void setupArcadeGrid(int levelNumber) {
		if (arcadeGrid != null) {
			arcadeGrid.resetForArcade();
			arcadeGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
			arcadeGrid.setMaxRows(32);
			arcadeGrid.loadArcadeLevel(levelNumber);
		} else {
			arcadeGrid = new BubbleGrid(1);
			arcadeGrid.resetForArcade();
			arcadeGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
			arcadeGrid.setMaxRows(32);
			arcadeGrid.loadArcadeLevel(levelNumber);
		}
		bubbleCount = arcadeGrid.getAddedCount();
	}

	/**
	 * Stage grids are limited to 16 rows, the same count addRows checks for the arcade grid.
	 */
	public void setupStageGrid(int difficultyIndex, int levelNumber) {
		if (stageGrid != null) {
			stageGrid.resetForStage();
			stageGrid.setMaxRows(16);
			stageGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
			stageGrid.loadStage(difficultyIndex, levelNumber);
		} else {
			stageGrid = new BubbleGrid(0);
			stageGrid.resetForStage();
			stageGrid.setMaxRows(16);
			stageGrid.setRegions(gridImages, gridOverlayImage, gridExtraImages);
			stageGrid.loadStage(difficultyIndex, levelNumber);
		}
	}

	/**
	 * Tears the round down in order (round flags, grid cells, falling bubbles, shared lists,
	 * particles, pool) and then rebuilds it. createGrids reads the level field set by resetRound
	 * and the difficulty field, so difficultyIndex only affects the best score loaded here.
	 */
	public void restartLevel(BubbleGrid grid, int difficultyIndex, int levelNumber) {
		resetRound(difficultyIndex, levelNumber);
		clearGrid(grid);
		releaseGridFallingBubbles(grid);
		releaseBubbleLists();
		clearParticles();
		resetBubblePool();
		createGrids();
		resetDialogs();
		prepareBubbles();
		// Both cannon parts point straight up again at 90 degrees.
		cannon.setAngle(90.0f);
		cannonOverlay.setAngle(90.0f);
	}

	public void updateFps() {
		if (fpsCounter != null) {
			fpsCounter.addSample(Gdx.graphics.getFramesPerSecond());
		}
	}

	/**
	 * Timers count up in milliseconds, and only in states 0 and 8. When popTime reaches hitTime a
	 * non-empty bubble shows a 30 popup and the bubble is released; counter steps back since the
	 * list shrank.
	 */
	public void updateFallingBubbles(float deltaTime) {
		if (fallingBubbles != null) {
			for (int counter = 0; counter < fallingBubbles.size(); counter++) {
				Bubble bubble = (Bubble) fallingBubbles.get(counter);
				if (bubble != null) {
					if (bubble.popTime < bubble.hitTime) {
						bubble.draw(batch, deltaTime);
						if (gameState == 0 || gameState == 8) {
							bubble.setPopTime(bubble.popTime + (long) (1000.0f * deltaTime));
						}
					} else {
						if (bubble.colorId != -1) {
							PoolManager.spawnScorePopup(bubble.posX, bubble.posY, 30);
						}
						EntityPool.release(bubble);
						fallingBubbles.remove(bubble);
						counter--;
					}
				}
			}
		}
	}

	/**
	 * Touches count only once the pause menu reports it is ready, and at most one button is marked
	 * per touch.
	 */
	public void handlePauseTouch(float x, float y) {
		if (pauseMenu != null && pauseMenu.isReady()) {
			if (pauseMenu.getMenuBounds() != null && Geometry.containsPoint(pauseMenu.getMenuBounds(), x, y)) {
				pauseMenu.setMenuTouched(true);
			} else if (pauseMenu.getRestartBounds() != null
					&& Geometry.containsPoint(pauseMenu.getRestartBounds(), x, y)) {
				pauseMenu.setRestartTouched(true);
			} else if (pauseMenu.getPlayBounds() != null && Geometry.containsPoint(pauseMenu.getPlayBounds(), x, y)) {
				pauseMenu.setPlayTouched(true);
			}
		}
	}

	public void setState(int state) {
		this.gameState = state;
	}

	/**
	 * Clears every per-round flag, counter and list and sets the intro state 4. In arcade mode the
	 * level and score are restored from the saved arcade progress, and levelStartScore matches
	 * that score so the next threshold is counted from there.
	 */
	public void resetRound(int difficultyIndex, int levelNumber) {
		gameState = 4;
		launcherState = 0;
		shotsLoaded = 0;
		bubblesLoaded = 0;
		bubbleCount = 0;
		droppedBubbleCount = 0;
		shiftCounter = 0;
		scoreCounter = 0;
		rowsAdded = 0;
		tapStarted = false;
		tapConfirmed = false;
		pausePressed = false;
		pauseRequested = false;
		dropped = false;
		scrollingDown = false;
		scrollingUp = false;
		swapPressed = false;
		draggingBelowLine = false;
		introTime = 0L;
		GameState.lastStep = -1;
		aiming = false;
		gameEnded = false;
		specialBubbleRequested = false;
		score = 0;
		shiftSteps = 0;
		this.level = levelNumber;

		if (gameMode == 0) {
			bestScore = GameProgress.getLevelScore(difficultyIndex, levelNumber);
		} else if (gameMode == 1) {
			this.level = GameProgress.getArcadeCanUse();
			bestScore = GameProgress.getArcadeHighscores();
			score = GameProgress.getArcadeLastScores();
			levelStartScore = score;
		}
		roundCounter = 0;

		if (availableColors != null) {
			availableColors.removeAllElements();
		} else {
			availableColors = new Vector();
		}

		if (pendingBubbles != null) {
			pendingBubbles.removeAllElements();
		} else {
			pendingBubbles = new Vector();
		}

		// Cannons are created here with the same geometry as createCannons when they do not exist
		// yet.
		if (cannon != null && cannonOverlay != null) {
			cannon.setAngle(90.0f);
			cannonOverlay.setAngle(90.0f);
		} else {
			cannon = new Cannon(207.0f, 75.5f, 65.0f, 115.0f, 32.5f, 35.0f, 90.0f);
			cannonOverlay = new Cannon(207.0f, 65.0f, 65.0f, 115.0f, 32.5f, 35.0f, 90.0f);
		}
	}

	/**
	 * Returns every bubble in the grid's falling list to EntityPool.
	 */
	public void releaseGridFallingBubbles(BubbleGrid grid) {
		if (grid != null && grid.fallingBubbles != null) {
			for (int counter = 0; counter < grid.fallingBubbles.size(); counter++) {
				EntityPool.release((Bubble) grid.fallingBubbles.get(counter));
			}
		}
	}

	public void resumeAfterTap() {
		if (tapConfirmed) {
			tapConfirmed = false;
			gameState = 0;
		}
	}

	/**
	 * Launcher state 2, board cleared, draws nothing in stage mode. updateLauncherState runs after
	 * the drawing, so a warning set by drawWarning earlier this frame is seen here.
	 */
	public void drawLauncher(float deltaTime) {
		switch (launcherState) {
		case 0:
			drawBubblesIdle(deltaTime);
			break;
		case 1:
			drawBubblesWhileLoading(deltaTime);
			break;
		case 2:
			if (gameMode != 0) {
				drawBubblesWhileAiming(deltaTime);
			}
			break;
		case 3:
			drawBubblesWhileAiming(deltaTime);
			break;
		case 4:
			drawBubblesWhileWarning(deltaTime);
			break;
		default:
			break;
		}
		updateLauncherState(deltaTime);
	}

	/**
	 * Release turns a touched pause button into a request; tapping while the menu is closing
	 * resumes. The updateState call then handles the request in the same event, since in state 1
	 * it runs handlePauseMenuResult.
	 */
	public void handlePauseRelease(float x, float y) {
		if (pauseMenu != null && pauseMenu.isClosing()) {
			pauseMenu.setClosing(false);
			pauseMenu.setResumeRequested(true);
			pauseMenu.setActive(false);
			pauseMenu.setClosing(false);
			playButtonSound();
		} else if (pauseMenu != null && pauseMenu.isMenuTouched()) {
			pauseMenu.setMenuTouched(false);
			pauseMenu.setMenuRequested(true);
			playButtonSound();
		} else if (pauseMenu != null && pauseMenu.isRestartTouched()) {
			pauseMenu.setRestartTouched(false);
			pauseMenu.setRestartRequested(true);
			playButtonSound();
		} else if (pauseMenu != null && pauseMenu.isPlayTouched()) {
			pauseMenu.setPlayTouched(false);
			pauseMenu.setPlayRequested(true);
			pauseMenu.setActive(false);
			pauseMenu.setClosing(false);
			playButtonSound();
		}
		updateState(stageGrid);
	}

	public void setGameType(int mode) {
		this.gameMode = mode;
	}

	public void setLevelMode(int difficulty, int level) {
		this.difficulty = difficulty;
		this.level = level;
	}

	/**
	 * First pass: every cell is replaced by a pooled copy with colorId -1 and the old cell goes
	 * back to the pool. Second pass: the placeholders are released too, while the cells still
	 * point at them until createGrids rebuilds the grid.
	 */
	public void clearGrid(BubbleGrid grid) {
		if (grid != null) {
			for (int row = 0; row < grid.getMaxRows(); row++) {
				for (int column = 0; column < columns; column++) {
					Bubble emptyBubble = EntityPool.obtainBubble();
					emptyBubble.copyFrom(grid.getCells()[row][column]);
					emptyBubble.colorId = -1;
					EntityPool.release(grid.getCells()[row][column]);
					grid.getCells()[row][column] = emptyBubble;
				}
			}

			for (int row = 0; row < grid.getMaxRows(); row++) {
				for (int column = 0; column < columns; column++) {
					EntityPool.release(grid.getCells()[row][column]);
				}
			}
		}
	}

	/**
	 * Clears every asset in the loading screen's manager. exitToMenu and exitToStageSelect call
	 * this, so loadTextures must run again before the screen draws another round.
	 */
	@Override
	public void dispose() {
		if (BubbleShootGame.loadingScreen != null && BubbleShootGame.loadingScreen.getAssetManager() != null) {
			BubbleShootGame.loadingScreen.getAssetManager().clear();
		}
	}

	/**
	 * Runs once the current shot reports isFinished.
	 */
	public void loadNextBubble() {
		if (curBubble != null && curBubble.isFinished()) {
			// In stage mode, a shift happens when shotsLoaded plus one is a multiple of 6 (5, 11,
			// 17 and so on). It adds 80 scroll frames, and 80 times 0.487125 is 38.97, one row
			// spacing.
			if (gameMode == 0 && shotsLoaded != 0 && (shotsLoaded + 1) % shotsPerShift == 0) {
				shiftSteps += 80;
				rowsAdded++;
				scrollingDown = true;
			}
			if (nextBubble != null) {
				curBubble = nextBubble;
			}

			// A promoted bubble whose color is no longer on the grid, and is not 13, is recoloured
			// with a color still present.
			if (curBubble != null && !hasMatchingColor()) {
				if (gameMode == 0) {
					curBubble.colorId = pickRandomColor(stageGrid);
				} else {
					curBubble.colorId = pickRandomColor(arcadeGrid);
				}
			}

			selectedColorId = -1;
			if (gameMode == 0) {
				selectedColorId = pickRandomColor(stageGrid);
			} else {
				selectedColorId = pickRandomColor(arcadeGrid);
			}

			// The new next bubble starts at the next-bubble slot 364.5, 90.5, and both counters
			// advance only when one is created.
			if (bubbleTextures.containsKey(selectedColorId)) {
				nextBubble = new Bubble2(bubbleTextures.get(Integer.valueOf(selectedColorId)),
						selectedColorId, -1, -1, 364.5f, 90.5f);
				nextBubble.setFinished(false);
				shotsLoaded++;
				bubblesLoaded++;
			}
		}
	}

	/**
	 * sinkTime goes up in milliseconds, and only in states 0 and 8. When it runs out the bubble
	 * flashes and adds its popScore to the score.
	 */
	public void updatePoppingBubbles(float deltaTime) {
		if (poppingBubbles != null) {
			for (int counter = 0; counter < poppingBubbles.size(); counter++) {
				Bubble bubble = (Bubble) poppingBubbles.get(counter);
				if (bubble != null) {
					if (bubble.sinkTime < bubble.popDelay) {
						bubble.draw(batch, deltaTime);
						if (gameState == 0 || gameState == 8) {
							bubble.setSinkTime(bubble.sinkTime + (long) (1000.0f * deltaTime));
						}
					} else {
						// A finished bubble adds its popScore once and leaves the list. The bubble
						// that moves into its index is checked on the next frame.
						PoolManager.spawnDart(bubble.colorId, bubble.posX, bubble.posY);
						PoolManager.spawnScorePopup(bubble.posX, bubble.posY, bubble.popScore);
						score += bubble.popScore;
						EntityPool.release(bubble);
						poppingBubbles.remove(bubble);
					}
				}
			}
		}
	}

	/**
	 * Above y 150, a touch either presses the pause button or starts aiming and records the touch
	 * time. In the launcher strip below, only the right half (x over 240) arms the swap button.
	 */
	public void handleGameTouchDown(float x, float y) {
		if (y > 150.0f) {
			if (Geometry.containsPoint(pauseBounds, x, y)) {
				pausePressed = true;
			} else {
				aiming = true;
				aimCannons(x, y);
				aimTrajectory(x, y);
				trajectory.setTouchTime(System.currentTimeMillis());

				// Launcher state 3 shows the aiming pose only while the board still has rows.
				if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() > 0) {
					launcherState = 3;
				} else if (gameMode == 1 && arcadeGrid != null && arcadeGrid.getRowCount() > 0) {
					launcherState = 3;
				}
			}
		} else if (x > 240.0f) {
			swapPressed = true;
		}
	}

	/**
	 * Tears the round down like restartLevel but does not rebuild. Arcade returns to the main
	 * menu. Stage saves the last level and opens the level select on the page from
	 * updateLastLevelPage, which also writes the level to GameProgress. Assets are cleared and
	 * menu music starts last.
	 */
	public void exitToMenu(BubbleGrid grid) {
		resetRound(difficulty, level);
		clearGrid(grid);
		releaseGridFallingBubbles(grid);
		releaseBubbleLists();
		clearParticles();
		resetBubblePool();
		resetDialogs();

		if (gameMode != 0) {
			if (gameMode == 1) {
				BubbleShootGame.menuScreen.setState(5);
				game.setScreen(BubbleShootGame.menuScreen);
			}
		} else {
			GameProgress.setLastLevel(difficulty, level);
			BubbleShootGame.levelSelectScreen.setState(5);
			BubbleShootGame.levelSelectScreen.setCurrentPage(updateLastLevelPage());
			BubbleShootGame.levelSelectScreen.positionPages(updateLastLevelPage());
			game.setScreen(BubbleShootGame.levelSelectScreen);
		}

		dispose();
		stopGameMusic();
		playMenuMusic();
	}

	/**
	 * Each non-empty bubble adds 30 to the score when its dropDelay has passed.
	 */
	public void updateDropDataBubbles(float deltaTime) {
		// Timers count up only in states 0 and 8. The bubble that moves into a released bubble's
		// index is checked on the next frame.
		if (dropDataBubbles != null) {
			for (int counter = 0; counter < dropDataBubbles.size(); counter++) {
				Bubble bubble = (Bubble) dropDataBubbles.get(counter);
				if (bubble != null) {
					if (bubble.popTime < bubble.dropDelay) {
						bubble.draw(batch, deltaTime);
						if (gameState == 0 || gameState == 8) {
							bubble.setPopTime(bubble.popTime + (long) (1000.0f * deltaTime));
						}
					} else {
						if (bubble.colorId != -1) {
							score += 30;
							PoolManager.spawnScorePopup(bubble.posX, bubble.posY, 30);
						}
						EntityPool.release(bubble);
						dropDataBubbles.remove(bubble);
					}
				}
			}
		}
	}

	/**
	 * A release fires only a loaded, unfired bubble and only above y 150, at speed 1200 along the
	 * cannon angle. A press that began on the pause button instead opens the pause menu wherever
	 * the finger is lifted.
	 */
	public void handleGameTouchUp(float x, float y) {
		draggingBelowLine = false;
		if (!pausePressed) {
			if (shotsLoaded == 0) {
				if (curBubble != null && !curBubble.fired && curBubble.loaded && y >= 150.0f) {
					curBubble.setVelocity(Geometry.velocityX(1200.0f, cannon.getAngle()),
							Geometry.velocityY(1200.0f, cannon.getAngle()));
					curBubble.fired = true;
					bubbleCount++;
				}
			} else if (curBubble != null && !curBubble.fired && curBubble.loaded && y >= 150.0f) {
				curBubble.setVelocity(Geometry.velocityX(1200.0f, cannon.getAngle()),
						Geometry.velocityY(1200.0f, cannon.getAngle()));
				curBubble.fired = true;
				bubbleCount++;
			}
			aiming = false;

			if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() > 0) {
				launcherState = 0;
			} else if (gameMode == 1 && arcadeGrid != null && arcadeGrid.getRowCount() > 0) {
				launcherState = 0;
			}
			playLaunchSound();
		} else {
			pausePressed = false;
			pauseRequested = true;
			pauseMenu.setStartTime(0L);
			pauseMenu.setClosing(false);
			playButtonSound();
		}

		// The swap runs on release, whether or not a shot was fired in the same release.
		if (swapPressed) {
			swapBubbles();
			swapPressed = false;
			playSwapSound();
		}
	}

	/**
	 * Same teardown as exitToMenu but goes to the world select. Only stage mode changes screens
	 * here.
	 */
	public void exitToStageSelect(BubbleGrid grid) {
		resetRound(difficulty, level);
		clearGrid(grid);
		releaseGridFallingBubbles(grid);
		releaseBubbleLists();
		clearParticles();
		resetBubblePool();
		resetDialogs();

		if (gameMode == 0) {
			BubbleShootGame.worldSelectScreen.setState(5);
			game.setScreen(BubbleShootGame.worldSelectScreen);
		}
		dispose();
		stopGameMusic();
		playMenuMusic();
	}

	/**
	 * Color 13 always counts as a match, and so does an unknown mode. Otherwise any cell of the
	 * active grid with the same colorId is a match.
	 */
	public boolean hasMatchingColor() {
		if (curBubble != null && curBubble.colorId == 13) {
			return true;
		}
		if (gameMode == 0) {
			for (int row = 0; row < stageGrid.getMaxRows(); row++) {
				for (int column = 0; column < columns; column++) {
					if (curBubble != null && curBubble.colorId == stageGrid.getCells()[row][column].colorId) {
						return true;
					}
				}
			}
		} else if (gameMode == 1) {
			for (int row = 0; row < arcadeGrid.getMaxRows(); row++) {
				for (int column = 0; column < columns; column++) {
					if (curBubble != null && curBubble.colorId == arcadeGrid.getCells()[row][column].colorId) {
						return true;
					}
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Play and resume take effect only after the menu reports isFinished, and both restore state
	 * 0, the music and the ads. Restart and menu take effect at once.
	 */
	public void handlePauseMenuResult() {
		if (pauseMenu != null && pauseMenu.isFinished()) {
			if (pauseMenu.isPlayRequested()) {
				playGameMusic();
				sendShowAdsMessage();
				gameState = 0;
				pauseMenu.setPlayRequested(false);
				pauseMenu.setReady(false);
				pauseMenu.setClosing(false);
				pauseMenu.setActive(true);
				pauseRequested = false;
			}

			if (pauseMenu.isResumeRequested()) {
				playGameMusic();
				sendShowAdsMessage();
				gameState = 0;
				pauseMenu.setResumeRequested(false);
				pauseMenu.setReady(false);
				pauseMenu.setClosing(false);
				pauseMenu.setActive(true);
				pauseRequested = false;
			}
		}

		if (pauseMenu != null && pauseMenu.isRestartRequested()) {
			pauseMenu.setRestartRequested(false);
			pauseMenu.setReady(false);
			pauseMenu.setClosing(false);
			pauseMenu.setActive(true);
			pauseRequested = false;

			if (gameMode == 0) {
				sendShowAdsMessage();
				playGameMusic();
				BubbleShootGame.gameScreen.restartLevel(stageGrid, difficulty, level);
			} else if (gameMode == 1) {
				playGameMusic();
				sendShowAdsMessage();
				gameState = 4;
				BubbleShootGame.gameScreen.setInputAvailable(true);
				GameProgress.setArcadeCanUse(1);
				GameProgress.setArcadeLastScores(0);
				GameProgress.setArcadeHighscores(0);
				BubbleShootGame.gameScreen.restartLevel(arcadeGrid, difficulty, 1);
				gameMode = 1;
			}
		}

		if (pauseMenu != null && pauseMenu.isMenuRequested()) {
			pauseMenu.setMenuRequested(false);
			pauseMenu.setReady(false);
			pauseMenu.setClosing(false);
			pauseMenu.setActive(true);
			pauseRequested = false;

			if (gameMode == 0) {
				exitToMenu(stageGrid);
			} else if (gameMode == 1) {
				exitToMenu(arcadeGrid);
			}
		}
	}

	/**
	 * Draws the still scene without falling bubbles or effects and then the result screen, which
	 * is created on first use with its button rectangles.
	 */
	public void drawGameOver(float deltaTime) {
		drawBackdrop();
		drawMiddleLayer();
		drawBackLayer();
		drawTopBar();
		if (gameMode == 1) {
			drawGrid(deltaTime);
			drawWarning(arcadeGrid, deltaTime);
		}
		if (gameMode == 0) {
			drawTopBarIcon();
		}
		if (gameMode == 0) {
			drawWarning(stageGrid, deltaTime);
		} else {
			drawWarning(arcadeGrid, deltaTime);
		}
		drawLauncher(deltaTime);
		drawCannon();
		drawSwapButton();
		drawFrontLayer();
		drawPauseButton();
		refreshLevelThresholds();
		drawScore();
		drawBestScore();
		drawLevelNumber();

		if (resultScreen != null) {
			resultScreen.draw(batch, deltaTime, gameMode);
		} else {
			resultScreen = new ResultScreen(240.0f, 420.0f, 436, 585);
			resultScreen.setMenuBounds(resultMenuBounds);
			resultScreen.setRestartBounds(resultRestartBounds);
			resultScreen.draw(batch, deltaTime, gameMode);
		}
	}

	/**
	 * Dragging into the launcher strip keeps the last aim but hides the preview. Aiming follows
	 * the finger only when the press did not start on the pause button.
	 */
	public void handleGameTouchDrag(float x, float y) {
		if (y > 150.0f) {
			if (!pausePressed) {
				aiming = true;
				aimCannons(x, y);
				aimTrajectory(x, y);
			}
			draggingBelowLine = false;
		} else {
			draggingBelowLine = true;
		}
	}

	/**
	 * Stage mode scrolls a fixed minus 0.487125 per frame during a shift. Arcade scrolls every
	 * frame. Level 5 at 60 fps gives minus 0.06 minus 0.001 times 2, which is minus 0.062, and
	 * levels above 50 use 25 steps.
	 */
	public void updateScroll(BubbleGrid grid) {
		updateScrollSpeedByFps();
		if (gameMode == 0) {
			scrollSpeed = -0.487125f;
		} else if (gameMode == 1) {
			if (scrollingUp) {
				scrollSpeed = 0.487125f;
			} else {
				if (gameState == 0) {
					if (level >= 0 && level <= 50) {
						scrollingDown = true;
						if (level % 2 == 1) {
							scrollSpeed = baseScrollSpeed - scrollSpeedStep * ((level - 1) / 2);
						} else {
							scrollSpeed = baseScrollSpeed - scrollSpeedStep * ((level - 1) / 2);
						}
					} else {
						scrollingDown = true;
						scrollSpeed = baseScrollSpeed - 25.0f * scrollSpeedStep;
					}
				} else {
					scrollingDown = true;
					scrollSpeed = baseScrollSpeed;
				}

				// When the bottom row's first cell is above y 550 the arcade board moves ten times
				// faster, minus 0.6 per frame at 60 fps, to bring the rows back into view.
				if (grid != null && grid.getRowCount() - 1 >= 0 && grid.getRowCount() - 1 < grid.getMaxRows()
						&& grid.getCells() != null && grid.getCells()[grid.getRowCount() - 1][0].posY > 550.0f) {
					scrollingDown = true;
					scrollSpeed = 10.0f * baseScrollSpeed;
				}
			}
		}

		if (grid != null && scrollingUp) {
			grid.scrollBy(scrollSpeed);
			fastShiftCounter++;
			if (fastShiftCounter == fastShiftSteps) {
				fastShiftSteps = 0;
				fastShiftCounter = 0;
				scrollingUp = false;
			}
		} else if (grid != null && scrollingDown) {
			grid.scrollBy(scrollSpeed);
			shiftCounter++;
			if (shiftCounter == shiftSteps) {
				shiftSteps = 0;
				shiftCounter = 0;
				scrollingDown = false;
			}
		}
	}

	public void checkReadyGoDone() {
		if (readyGoPopup != null && readyGoPopup.isDone()) {
			gameState = 0;
		}
	}

	public void drawTapWait(float deltaTime) {
		drawGame(deltaTime);
	}

	public void handleLevelClearTouch(float x, float y) {
		if (levelClearDialog != null && levelClearDialog.isActive()) {
			if (Geometry.containsPoint(levelClearDialog.getMenuBounds(), x, y)) {
				levelClearDialog.setMenuTouched(true);
			} else if (Geometry.containsPoint(levelClearDialog.getRestartBounds(), x, y)) {
				levelClearDialog.setRestartTouched(true);
			} else if (Geometry.containsPoint(levelClearDialog.getNextBounds(), x, y)) {
				levelClearDialog.setNextTouched(true);
			}
		}
	}

	/**
	 * hide clears the activity's pending request, and show sets 1, 2 or 3 for the three
	 * difficulties.
	 */
	@Override
	public void hide() {
		GameActivity.pendingRequest = -1;
	}

	/**
	 * Pause requests move play to state 1 and show the pause ad. Arcade and stage modes then check
	 * their own end conditions.
	 */
	public void checkGameProgress() {
		if (pauseRequested) {
			stopAllGameMusic();
			sendHideAdsMessage();
			gameState = 1;
			AdManager.showPauseAdOnUi(GameActivity.activity);
		}

		if (gameMode == 1) {
			// Arcade loss: the bottom row's first cell, less 22.5, is at or below 168, the height
			// of the warning flash. The result screen is filled, the saved arcade run is reset to
			// level 1 with score 0, and the score is submitted.
			if (arcadeGrid != null && arcadeGrid.getRowCount() - 1 >= 0
					&& arcadeGrid.getRowCount() - 1 < arcadeGrid.getMaxRows()
					&& arcadeGrid.getCells()[arcadeGrid.getRowCount() - 1][0] != null
					&& arcadeGrid.getCells()[arcadeGrid.getRowCount() - 1][0].getPosY() - 22.5f <= 168.0f) {
				if (resultScreen != null) {
					resultScreen.setLevel(level);
					resultScreen.setStars(calculateStars());
					if (scoreDialog != null && score > scoreDialog.getBestScore()) {
						resultScreen.setBestScore(score);
					} else if (scoreDialog != null) {
						resultScreen.setBestScore(scoreDialog.getBestScore());
					}
					resultScreen.setScore(score);
				}
				BubbleShootGame.gameScreen.setInputAvailable(true);
				GameProgress.setArcadeCanUse(1);
				GameProgress.setArcadeLastScores(0);
				if (scoreDialog != null) {
					scoreDialog.submitScore("shoot", score);
				}
				stopAllGameMusic();
				playGameOverSound();
				sendHideAdsMessage();
				gameState = 6;
			}

			// Arcade level-up: once the score gained this level beats its threshold, progress is
			// saved and the level advances. Levels past the end of the table reuse the last
			// threshold.
			if (ScoreThresholds.thresholds != null && level - 1 >= 0 && level - 1 < ScoreThresholds.thresholds.length
					&& score - levelStartScore > ScoreThresholds.thresholds[level - 1]) {
				GameProgress.setArcadeCanUse(level + 1);
				GameProgress.setArcadeLastScores(score);
				if (scoreDialog != null && score > scoreDialog.getBestScore()) {
					GameProgress.setArcadeHighscores(score);
				}
				levelStartScore = score;
				level++;
				PoolManager.spawnGlint(0.0f, 0.0f);
			} else if (ScoreThresholds.thresholds != null && level - 1 >= ScoreThresholds.thresholds.length
					&& score - levelStartScore > ScoreThresholds.thresholds[ScoreThresholds.thresholds.length - 1]) {
				GameProgress.setArcadeCanUse(level + 1);
				GameProgress.setArcadeLastScores(score);
				if (scoreDialog != null && score > scoreDialog.getBestScore()) {
					GameProgress.setArcadeHighscores(score);
				}
				levelStartScore = score;
				level++;
				PoolManager.spawnGlint(0.0f, 0.0f);
			}
		}

		if (gameMode == 0) {
			// Stage clear needs an empty board and every effect and bubble list empty, so the
			// dialog appears only after all pops, drops and bonuses have finished and scored.
			if (stageGrid.getRowCount() <= 0 && stageGrid.fallingBubbles.size() <= 0
					&& PoolManager.m_activeChunks.size() <= 0 && PoolManager.m_activeDarts.size() <= 0
					&& PoolManager.m_activePuffs.size() <= 0 && PoolManager.m_activeSplashes.size() <= 0
					&& PoolManager.m_activeRipples.size() <= 0 && PoolManager.m_activeSparks.size() <= 0
					&& PoolManager.m_activeMarkers.size() <= 0 && PoolManager.m_activeScorePopups.size() <= 0
					&& PoolManager.m_activeDrops.size() <= 0 && PoolManager.m_activeBlasts.size() <= 0
					&& PoolManager.m_activeWisps.size() <= 0 && PoolManager.m_activePellets.size() <= 0
					&& PoolManager.m_activeBonuses.size() <= 0 && effects.size() <= 0 && flyingBubbles.size() <= 0
					&& fallingBubbles.size() <= 0 && dropDataBubbles.size() <= 0 && poppingBubbles.size() <= 0) {
				int starCount;
				if (levelClearDialog != null) {
					resetDialogs();
					starCount = calculateStars();

					// Three stars give 10 coins once per level, as GameProgress records the award.
					if (!GameProgress.isCoinAdded(difficulty, level) && starCount == 3) {
						GameProgress.coinCount += 10;
						GameProgress.setCoinCount(GameProgress.coinCount);
						GameProgress.setCoinAdded(difficulty, level, starCount);
					}
					levelClearDialog.setScore(score);

					if (score >= bestScore) {
						levelClearDialog.setBestScore(score);
					} else {
						levelClearDialog.setBestScore(bestScore);
					}
					levelClearDialog.setStars(starCount);
					levelClearDialog.setLevel(level);

					GameProgress.unlockLevel(difficulty, level);

					if (score >= GameProgress.getLevelScore(difficulty, level)) {
						levelClearDialog.setNewRecord(true);
						GameProgress.setLevelResult(difficulty, level, starCount, score);
					} else {
						levelClearDialog.setNewRecord(false);
					}
				} else {
					starCount = 1;
				}

				stopAllGameMusic();
				sendHideAdsMessage();
				gameState = 7;
				// The success ad delay grows with the stars: 3 stars gives 3150 ms.
				AdConfig.successDelayMs = starCount * 1050;
				AdManager.showSuccessAdOnUi(GameActivity.activity);
			}

			// Stage loss uses the same 168 line and moves to the drop-all state 8 instead of going
			// straight to the result screen.
			if (stageGrid.getRowCount() - 1 >= 0 && stageGrid.getCells()[stageGrid.getRowCount() - 1][0] != null
					&& stageGrid.getCells()[stageGrid.getRowCount() - 1][0].getPosY() - 22.5f <= 168.0f) {
				playGameOverSound();
				gameState = 8;
				gameOverTime = System.currentTimeMillis();
			}
		}
	}

	public void drawPaused(float deltaTime) {
		drawGame(deltaTime);
		drawPauseMenu(deltaTime);
	}

	/**
	 * Release turns a touched level clear button into a request for handleLevelClearResult.
	 */
	public void handleLevelClearRelease(float x, float y) {
		if (levelClearDialog.isMenuTouched()) {
			levelClearDialog.setMenuRequested(true);
			levelClearDialog.setMenuTouched(false);
			playButtonSound();
		} else if (levelClearDialog.isRestartTouched()) {
			levelClearDialog.setRestartRequested(true);
			levelClearDialog.setRestartTouched(false);
			playButtonSound();
		} else if (levelClearDialog.isNextTouched()) {
			levelClearDialog.setNextRequested(true);
			levelClearDialog.setNextTouched(false);
			playButtonSound();
		}
	}

	/**
	 * Moves to the result screen only after the dropped stage bubbles and the listed effects have
	 * all finished.
	 */
	public void checkGameOverReady() {
		if (stageGrid != null && stageGrid.fallingBubbles.size() <= 0 && PoolManager.m_activeChunks.size() <= 0
				&& PoolManager.m_activeDarts.size() <= 0 && PoolManager.m_activePuffs.size() <= 0
				&& PoolManager.m_activeSplashes.size() <= 0 && PoolManager.m_activeRipples.size() <= 0
				&& PoolManager.m_activeSparks.size() <= 0 && PoolManager.m_activeMarkers.size() <= 0
				&& PoolManager.m_activeScorePopups.size() <= 0 && PoolManager.m_activeDrops.size() <= 0
				&& effects.size() <= 0 && flyingBubbles.size() <= 0 && fallingBubbles.size() <= 0) {
			stopGameMusic();
			sendHideAdsMessage();
			gameState = 6;
			resultScreen.setLevel(level);
			resultScreen.setScore(score);
			AdManager.showFailAdOnUi(GameActivity.activity);
		}
	}

	public void drawPauseMenu(float deltaTime) {
		if (pauseMenu != null) {
			pauseMenu.draw(batch, deltaTime);
		}
	}

	/**
	 * The two cannon parts turn around slightly different pivots, 97 and 99.5, matching their y
	 * positions from createCannons.
	 */
	public void aimCannons(float x, float y) {
		cannon.setAngle(Geometry.angleBetween(240.5f, 97.0f, x, y));
		cannonOverlay.setAngle(Geometry.angleBetween(240.5f, 99.5f, x, y));
	}

	/**
	 * Stage mode goes on to the ready-go popup state 5, and arcade mode starts play directly.
	 */
	public void checkIntroDone() {
		if (!(introProgress < 1.0f)) {
			if (gameMode != 0) {
				if (gameMode == 1) {
					gameState = 0;
				}
			} else {
				gameState = 5;
			}
			introProgress = 1.0f;
		}
	}

	public void drawReadyGo(float deltaTime) {
		drawGame(deltaTime);
		if (readyGoPopup != null) {
			readyGoPopup.draw(batch, deltaTime);
		}
	}

	/**
	 * Aim and trajectory start from 240, 65.5. The grid places the trajectory dots first and its
	 * angle is set afterwards.
	 */
	public void aimTrajectory(float x, float y) {
		if (gameMode == 0 && stageGrid != null) {
			stageGrid.aimAt(trajectory, 240.0f, 65.5f, x, y);
		} else if (gameMode == 1 && arcadeGrid != null) {
			arcadeGrid.aimAt(trajectory, 240.0f, 65.5f, x, y);
		}
		trajectory.setAngle(Geometry.angleBetween(240.0f, 65.5f, x, y));
	}

	/**
	 * The back key moves back one step from each state: play to pause, pause to resume, result
	 * screens to the menu, the score dialog (13) back to the result screen and state 12 back to the
	 * pause menu. Every other key goes to InputAdapter.
	 */
	@Override
	public boolean keyDown(int keycode) {
		boolean handled = true;
		if (keycode == Keys.BACK) {
			playButtonSound();
			if (gameState == 0) {
				pauseRequested = true;
				if (pauseMenu != null) {
					pauseMenu.setStartTime(0L);
					pauseMenu.setClosing(false);
					pauseMenu.setActive(true);
				}
			} else if (gameState == 1) {
				if (pauseMenu != null) {
					pauseMenu.setResumeRequested(true);
					pauseMenu.setActive(false);
				}
			} else if (gameState == 6) {
				if (gameMode == 0) {
					exitToMenu(stageGrid);
				} else {
					exitToMenu(arcadeGrid);
				}
			} else if (gameState == 7) {
				if (gameMode == 0) {
					exitToMenu(stageGrid);
				} else {
					exitToMenu(arcadeGrid);
				}
			} else if (gameState == 13) {
				if (scoreDialog != null) {
					scoreDialog.setShowing(false);
					scoreDialog.setCloseRequested(true);
					scoreDialog.setActive(false);
					scoreDialog.setTouched(false);
				}
				gameState = 6;
			} else if (gameState == 12) {
				gameState = 1;
				sendHideAdsMessage();
				if (pauseMenu != null) {
					pauseMenu.reset(240.0f, 410.0f, 403, 285);
				} else {
					createPauseMenu();
				}
			}
			// Running updateState at once lets the new request act in the same key event; for
			// example, resume in state 1 is handled immediately.
			updateState(stageGrid);
		} else {
			handled = super.keyDown(keycode);
		}
		return handled;
	}

	/**
	 * The replacement copies the chosen bubble into an EntityPool.newSpike object. The bubble in
	 * flight is never replaced.
	 */
	public void applySpecialBubble() {
		if (specialBubbleRequested) {
			if (curBubble != null && curBubble.fired) {
				AnimatedSprite2 specialBubble = EntityPool.newSpike();
				specialBubble.copyFrom(nextBubble);
				nextBubble = specialBubble;
				specialBubbleRequested = false;
			} else if (curBubble != null && !curBubble.fired) {
				AnimatedSprite2 specialBubble = EntityPool.newSpike();
				specialBubble.copyFrom(curBubble);
				curBubble = specialBubble;
				specialBubbleRequested = false;
			}
		}
	}

	/**
	 * The call order is the layer order: background, falling bubbles, warning, aim line, grid, top
	 * bar, launcher, bubble lists and effects, cannon, then the HUD. The list and effect methods
	 * also advance timers and add score, so this method changes game state as well as drawing.
	 */
	public void drawGame(float deltaTime) {
		drawBackdrop();
		drawMiddleLayer();
		drawBackLayer();
		drawGridFallingBubbles(deltaTime);
		drawLandingSplashes(deltaTime);
		if (gameMode == 0) {
			drawWarning(stageGrid, deltaTime);
		} else {
			drawWarning(arcadeGrid, deltaTime);
		}
		drawAimPreview();
		if (gameMode == 0) {
			drawTopBarIcon();
		}
		drawGrid(deltaTime);
		drawTopBar();
		drawLauncher(deltaTime);
		drawPopAnimations(deltaTime);
		updateFlyingBubbles(deltaTime);
		updatePoppingBubbles(deltaTime);
		updateFallingBubbles(deltaTime);
		updateDropDataBubbles(deltaTime);
		drawParticleBursts(deltaTime);
		drawLargeExplosions(deltaTime);
		drawWaterExplosions(deltaTime);
		drawCannon();
		drawWallParticles();
		drawSwapButton();
		drawColorFlashes(deltaTime);
		drawBursts(deltaTime);
		drawRipples(deltaTime);
		drawComboEffects(deltaTime);
		drawPraiseEffects(deltaTime);
		refreshLevelThresholds();
		drawFrontLayer();
		drawScorePopups(deltaTime);
		drawPauseButton();
		drawScore();
		drawBestScore();
		drawLevelNumber();
		drawLevelUpEffects(deltaTime);
		drawBonusEffects(deltaTime);
	}

	/**
	 * The pools come first. createEmptyGrids must precede createTopBarIcon, which reads the stage
	 * grid's floor, and the dialogs use the rectangles createBounds made in the constructor.
	 */
	public void createObjects() {
		EntityPool.initPools();
		createBackdrop();
		createEmptyGrids();
		createTopBarIcon();
		createCannons();
		createTrajectory();
		createBubbleLists();
		createWarningFlash();
		createPauseMenu();
		createResultScreen();
		createLevelCompleteView();
		createReadyGoPopup();
		createScoreDialog();
		PoolManager.initAll();
	}

	public void drawLevelFailed(float deltaTime) {
		drawGame(deltaTime);
	}

	public void createBubbleLists() {
		effects = new Vector();
		flyingBubbles = new Vector();
		fallingBubbles = new Vector();
		dropDataBubbles = new Vector();
		poppingBubbles = new Vector();
	}

	/**
	 * stepIndex is introTime divided by 20: after 150 ms it is 7, which gives alpha 0.65. From 420
	 * ms the index passes the last entry, the fade ends, and the next state begins.
	 */
	public void drawIntro(float deltaTime) {
		introTime = (long) (introTime + 1000.0f * deltaTime);
		int stepIndex = (int) (introTime / fadeStepMs);

		if (fadeAlphas == null) {
			introTime = 0L;
			if (gameMode != 0) {
				if (gameMode == 1) {
					gameState = 0;
				}
			} else {
				gameState = 5;
			}
			drawGame(deltaTime);
			drawFadeOverlay(0.0f);
			playReadyGoSound();
		} else if (stepIndex >= 0 && stepIndex < fadeAlphas.length) {
			// Draw the scene behind the fade layer until the last step.
			drawGame(deltaTime);
			drawFadeOverlay(fadeAlphas[stepIndex]);
		} else {
			introTime = 0L;
			if (gameMode != 0) {
				if (gameMode == 1) {
					gameState = 0;
				}
			} else {
				gameState = 5;
			}
			drawGame(deltaTime);
			drawFadeOverlay(0.0f);
			playReadyGoSound();
		}
	}

	public void createBackdrop() {
		backdrop = new Backdrop();
	}

	/**
	 * Draws the still scene, the level clear dialog and any ParticleBurst2 effects, without the
	 * grid.
	 */
	public void drawLevelClear(float deltaTime) {
		drawBackdrop();
		drawMiddleLayer();
		drawBackLayer();
		drawTopBar();
		if (gameMode == 0) {
			drawWarning(stageGrid, deltaTime);
		} else {
			drawWarning(arcadeGrid, deltaTime);
		}
		if (gameMode == 0) {
			drawTopBarIcon();
		}
		drawCannon();
		drawSwapButton();
		drawFrontLayer();
		drawPauseButton();
		refreshLevelThresholds();
		drawScore();
		drawBestScore();
		drawLevelNumber();
		if (levelClearDialog != null) {
			levelClearDialog.draw(batch, deltaTime);
		}
		drawEffects();
	}

	public void createResultScreen() {
		resultScreen = new ResultScreen(240.0f, 420.0f, 436, 585);
		if (resultScreen != null) {
			resultScreen.setMenuBounds(resultMenuBounds);
			resultScreen.setRestartBounds(resultRestartBounds);
		}
	}

	/**
	 * Bursts receive gameState, are hidden in state 13, freeze outside 0 and 8, and are cleared
	 * and recycled when done.
	 */
	public void drawBursts(float deltaTime) {
		if (PoolManager.m_activePuffs != null) {
			for (int counter = 0; counter < PoolManager.m_activePuffs.size(); counter++) {
				BurstEffect burstEffect = (BurstEffect) PoolManager.m_activePuffs.get(counter);

				if (burstEffect != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							burstEffect.render(batch, 0.0f, gameState, burstImages);
						}
					} else {
						burstEffect.render(batch, deltaTime, gameState, burstImages);
					}

					if (burstEffect.isDone()) {
						burstEffect.setDone(false);
						PoolManager.recyclePuff(burstEffect);
					}
				}
			}
		}
	}

	/**
	 * Only active play is interrupted into the pause state; music stops in every state.
	 */
	@Override
	public void pause() {
		if (gameState == 0) {
			gameState = 1;
		}
		stopAllGameMusic();
	}

	public void createScoreDialog() {
		scoreDialog = new HighScores(240.0f, 420.0f, 401, 602);
		if (scoreDialog != null) {
			scoreDialog.setBounds(scoreDialogBounds);
		}
	}

	/**
	 * Bubbles wait until popTime reaches sweepDelay, counted only in states 0 and 8, then spawn a
	 * dart and, if not empty, a 10 popup.
	 */
	public void updateFlyingBubbles(float deltaTime) {
		if (flyingBubbles != null) {
			for (int counter = 0; counter < flyingBubbles.size(); counter++) {
				Bubble bubble = (Bubble) flyingBubbles.get(counter);

				if (bubble != null) {
					if (bubble.popTime < bubble.sweepDelay) {
						bubble.draw(batch, deltaTime);
						if (gameState == 0 || gameState == 8) {
							bubble.setPopTime(bubble.popTime + (long) (1000.0f * deltaTime));
						}
					} else {
						PoolManager.spawnDart(bubble.colorId, bubble.posX, bubble.posY);
						if (bubble.colorId != -1) {
							PoolManager.spawnScorePopup(bubble.posX, bubble.posY, 10);
						}
						EntityPool.release(bubble);
						flyingBubbles.remove(bubble);
					}
				}
			}
		}
	}

	/**
	 * Both bubbles start at the next-bubble slot 364.5, 90.5 with colors still on the grid. The
	 * loaded counters are reset only when the second bubble was created.
	 */
	public void prepareBubbles() {
		int firstBubbleColorIndex;
		if (gameMode == 0) {
			firstBubbleColorIndex = pickRandomColor(stageGrid);
		} else if (gameMode == 1) {
			firstBubbleColorIndex = pickRandomColor(arcadeGrid);
		} else {
			firstBubbleColorIndex = -1;
		}

		if (bubbleTextures.containsKey(firstBubbleColorIndex)) {
			curBubble = new Bubble2(bubbleTextures.get(Integer.valueOf(firstBubbleColorIndex)),
					firstBubbleColorIndex, -1, -1, 364.5f, 90.5f);
			curBubble.setFinished(false);
		}

		int secondBubbleColorIndex = firstBubbleColorIndex;
		if (gameMode == 0) {
			secondBubbleColorIndex = pickRandomColor(stageGrid);
		} else if (gameMode == 1) {
			secondBubbleColorIndex = pickRandomColor(arcadeGrid);
		}

		if (bubbleTextures.containsKey(secondBubbleColorIndex)) {
			nextBubble = new Bubble2(bubbleTextures.get(Integer.valueOf(secondBubbleColorIndex)),
					secondBubbleColorIndex, -1, -1, 364.5f, 90.5f);
			nextBubble.setFinished(false);
			shotsLoaded = 0;
			bubblesLoaded = 0;
		}
	}

	/**
	 * Pop animations are hidden in state 13, freeze outside 0 and 8, and are recycled once done.
	 */
	public void drawPopAnimations(float deltaTime) {
		if (PoolManager.m_activeSplashes != null) {
			for (int counter = 0; counter < PoolManager.m_activeSplashes.size(); counter++) {
				PopAnimation popAnimation = (PopAnimation) PoolManager.m_activeSplashes.get(counter);

				if (popAnimation != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							popAnimation.drawSplash(batch, 0.0f, popAnimationImages);
						}
					} else {
						popAnimation.drawSplash(batch, deltaTime, popAnimationImages);
					}
					if (popAnimation.isDone()) {
						PoolManager.recycleSplash(popAnimation);
					}
				}
			}
		}
	}

	/**
	 * The input processor and back-key catch are set every frame. updateState runs before drawing
	 * except in states 6, 7 and 8, whose cases update after drawing or, for 8, through
	 * updateDropAll.
	 */
	@Override
	public void render(float delta) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);

		limitFrameRate();

		if (gameState != 8 && gameState != 7 && gameState != 6) {
			updateState(stageGrid);
		}

		updateFps();

		batch.begin();

		switch (gameState) {
		case 0:
			updateGame(delta);
			drawGame(delta);
			break;
		case 1:
			updateStateWhilePaused();
			drawPaused(delta);
			break;
		case 4:
			drawIntro(delta);
			break;
		case 5:
			updateStateForReadyGo();
			drawReadyGo(delta);
			break;
		case 6:
			drawGameOver(delta);
			updateStateForMode();
			break;
		case 7:
			drawLevelClear(delta);
			updateState(stageGrid);
			break;
		case 8:
			updateDropAll(delta);
			drawLevelFailed(delta);
			break;
		case 13:
			drawGame(delta);
			break;
		case 15:
			drawTapWait(delta);
			break;
		default:
			break;
		}

		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		Gdx.input.setInputProcessor(this);
	}

	public void createTrajectory() {
		trajectory = new TrajectoryDots(camera, 0);
	}

	public void drawParticleBursts(float deltaTime) {
		if (PoolManager.m_activeSparks != null) {
			for (int counter = 0; counter < PoolManager.m_activeSparks.size(); counter++) {
				ParticleBurst particleBurst = (ParticleBurst) PoolManager.m_activeSparks.get(counter);

				if (particleBurst != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							particleBurst.update(batch, 0.0f, particleImage);
						}
					} else {
						particleBurst.update(batch, deltaTime, particleImage);
					}

					if (particleBurst.isFinished()) {
						PoolManager.recycleSpark(particleBurst);
					}
				}
			}
		}
	}

	@Override
	public void show() {
		if (difficulty == 0) {
			GameActivity.pendingRequest = 1;
		} else if (difficulty == 1) {
			GameActivity.pendingRequest = 2;
		} else if (difficulty == 2) {
			GameActivity.pendingRequest = 3;
		}
	}

	public void createPauseMenu() {
		pauseMenu = new PauseMenu(240.0f, 410.0f, 403, 285);
		if (pauseMenu != null) {
			pauseMenu.setMenuBounds(pauseMenuBounds);
			pauseMenu.setRestartBounds(pauseRestartBounds);
			pauseMenu.setPlayBounds(pausePlayBounds);
		}
	}

	public void drawNextBubble(float deltaTime) {
		if (shotsLoaded != 0) {
			if (nextBubble != null) {
				if (gameState == 0) {
					nextBubble.draw(batch, deltaTime, shotTrailImages, shotSparkImages);
				} else {
					nextBubble.draw(batch, 0.0f, shotTrailImages, shotSparkImages);
				}
			}
		} else if (curBubble != null && curBubble.loaded && nextBubble != null) {
			if (gameState == 0) {
				nextBubble.draw(batch, deltaTime, shotTrailImages, shotSparkImages);
			} else {
				nextBubble.draw(batch, 0.0f, shotTrailImages, shotSparkImages);
			}
		}
	}

	/**
	 * Touches are ignored while the activity reports it was paused. Returning false leaves the
	 * event to any other processor.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (!GameActivity.wasPaused) {
			camera.unproject(touchPoint.set(x, y, 0.0f));

			switch (gameState) {
			case 0:
				handleGameTouchDown(touchPoint.x, touchPoint.y);
				break;
			case 1:
				handlePauseTouch(touchPoint.x, touchPoint.y);
				break;
			case 6:
				handleGameOverTouch(touchPoint.x, touchPoint.y);
				break;
			case 7:
				handleLevelClearTouch(touchPoint.x, touchPoint.y);
				break;
			case 15:
				beginTap();
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		camera.unproject(touchPoint.set(x, y, 0.0f));

		switch (gameState) {
		case 0:
			handleGameTouchDrag(touchPoint.x, touchPoint.y);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.unproject(touchPoint.set(x, y, 0.0f));

		switch (gameState) {
		case 0:
			handleGameTouchUp(touchPoint.x, touchPoint.y);
			break;
		case 1:
			handlePauseRelease(touchPoint.x, touchPoint.y);
			break;
		case 6:
			handleGameOverRelease(touchPoint.x, touchPoint.y);
			break;
		case 7:
			handleLevelClearRelease(touchPoint.x, touchPoint.y);
			break;
		case 15:
			endTap();
			break;
		default:
			break;
		}
		return false;
	}

	public void createReadyGoPopup() {
		readyGoPopup = new PopupAnimation();
		if (readyGoPopup != null) {
			readyGoPopup.setTexture(readyGoImage);
		}
	}

	/**
	 * The water explosion draws with the color 8 bubble region next to its own frames.
	 */
	public void drawWaterExplosions(float deltaTime) {
		if (PoolManager.m_activeDrops != null) {
			for (int counter = 0; counter < PoolManager.m_activeDrops.size(); counter++) {
				WaterExplosionEffect waterExplosion = (WaterExplosionEffect) PoolManager.m_activeDrops.get(counter);

				if (waterExplosion != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							waterExplosion.update(batch, 0.0f, bubbleTextures.get(Integer.valueOf(8)),
									waterExplosionImages);
						}
					} else {
						waterExplosion.update(batch, deltaTime, bubbleTextures.get(Integer.valueOf(8)),
								waterExplosionImages);
					}
					if (waterExplosion.isFinished()) {
						PoolManager.recycleDrop(waterExplosion);
					}
				}
			}
		}
	}

	public void createCannons() {
		cannon = new Cannon(207.0f, 75.5f, 65.0f, 115.0f, 32.5f, 35.0f, 90.0f);
		cannonOverlay = new Cannon(207.0f, 65.0f, 65.0f, 115.0f, 32.5f, 35.0f, 90.0f);
	}

	public void drawRipples(float deltaTime) {
		if (PoolManager.m_activeRipples != null) {
			for (int counter = 0; counter < PoolManager.m_activeRipples.size(); counter++) {
				ExplosionEffect explosionEffect = (ExplosionEffect) PoolManager.m_activeRipples.get(counter);

				if (explosionEffect != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							explosionEffect.update(batch, rippleImages, 0.0f);
						}
					} else {
						explosionEffect.update(batch, rippleImages, deltaTime);
					}

					if (explosionEffect.isFinished()) {
						PoolManager.recycleRipple(explosionEffect);
					}
				}
			}
		}
	}

	/**
	 * Needs stageGrid to exist, so createEmptyGrids must run first. The icon spans the full 480
	 * width at the grid's floor.
	 */
	public void createTopBarIcon() {
		if (stageGrid != null) {
			topBarIcon = new TargetIcon(0.0f, stageGrid.getFloorY(), 480.0f, 34.0f);
		}
	}

	/**
	 * Popups are hidden in state 13 and freeze outside 0 and 8. After a recycle the loop steps
	 * counter back so the same index is read again.
	 */
	public void drawScorePopups(float deltaTime) {
		if (PoolManager.m_activeScorePopups != null) {
			for (int counter = 0; counter < PoolManager.m_activeScorePopups.size(); counter++) {
				if (counter <= 0) {
					counter = 0;
				}

				ScorePopup scorePopup = (ScorePopup) PoolManager.m_activeScorePopups.get(counter);
				if (scorePopup != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							scorePopup.render(batch, hudAtlas, 0.0f);
						}
					} else {
						scorePopup.render(batch, hudAtlas, deltaTime);
					}
					if (scorePopup.isFinished()) {
						PoolManager.recycleScorePopup(scorePopup);
						counter--;
					}
				}
			}
		}
	}

	/**
	 * The warning flash sits at y 168, the same height checkGameProgress uses for the loss line.
	 */
	public void createWarningFlash() {
		warningFlash = new FlashEffect(0.0f, 168.0f);
	}

	/**
	 * Combo effects receive the combo image and number atlas, and follow the same freeze, hide and
	 * recycle rules as the popups.
	 */
	public void drawComboEffects(float deltaTime) {
		if (PoolManager.m_activeBlasts != null) {
			for (int counter = 0; counter < PoolManager.m_activeBlasts.size(); counter++) {
				if (counter <= 0) {
					counter = 0;
				}

				ComboEffect blastEffect = (ComboEffect) PoolManager.m_activeBlasts.get(counter);

				if (blastEffect != null) {
					if (gameState != 0 && gameState != 8) {
						if (gameState != 13) {
							blastEffect.render(batch, comboImage, hudAtlas, 0.0f);
						}
					} else {
						blastEffect.render(batch, comboImage, hudAtlas, deltaTime);
					}

					if (blastEffect.isFinished()) {
						PoolManager.recycleBlast(blastEffect);
						counter--;
					}
				}
			}
		}
	}

	/**
	 * The level clear view gets its menu, next and restart rectangles from createBounds.
	 */
	public void createLevelCompleteView() {
		levelClearDialog = new LevelCompleteView(240.0f, 410.0f, 414, 673);
		if (levelClearDialog != null) {
			levelClearDialog.setMenuBounds(levelCompleteMenuBounds);
			levelClearDialog.setNextBounds(levelCompleteNextBounds);
			levelClearDialog.setRestartBounds(levelCompleteRestartBounds);
		}
	}

	/**
	 * Stage mode draws the launcher bubbles only while the board has rows, and arcade mode draws
	 * them regardless.
	 */
	public void drawBubblesWhileAiming(float deltaTime) {
		if (gameState != 8 && gameState != 6 && gameState != 13) {
			if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() > 0) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			} else if (gameMode == 1) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			}
		}
	}

	public void createEmptyGrids() {
		stageGrid = new BubbleGrid(0);
		arcadeGrid = new BubbleGrid(1);
	}

	/**
	 * Arcade mode draws here in every state, while stage mode skips the drop-all and game-over
	 * states.
	 */
	public void drawBubblesIdle(float deltaTime) {
		if (gameMode == 0 && stageGrid != null && stageGrid.getRowCount() > 0) {
			if (gameState != 8 && gameState != 6) {
				drawCurrentBubble(deltaTime);
				drawNextBubble(deltaTime);
			}
		} else if (gameMode == 1 && arcadeGrid != null && arcadeGrid.getRowCount() > 0) {
			drawCurrentBubble(deltaTime);
			drawNextBubble(deltaTime);
		}
	}
}
