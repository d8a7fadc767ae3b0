/*
 * Runs the main menu as a libGDX screen whose render dispatches on an integer state: state 14
 * fades an overlay away over the full menu frame and then moves to state 3, state 3 draws that
 * frame under a dimmer with 11 rows of indicator and button images, and state 5 fades over the
 * bare scene and then drops to state 0, the interactive menu. In state 0, touchDown marks a
 * pressed button or flips the music and sound flags, and touchUp acts on those flags. That release
 * step persists settings in GameProgress, queues a start that the next state-0 render carries out,
 * or sends messages to the activity handler. All drawing shares one SpriteBatch between begin and
 * end in render, using 480x800 world units, and regions exist only after loadTextures finds the
 * menu atlas loaded.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.geom.Geometry;
import com.quarator.game.bubbleshoot.geom.IntBox;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.assets.ResourceNames;

public class MainMenuScreen extends InputAdapter implements Screen
{
	/**
	 * Static, so it is shared by every instance. setGame and a play release both reset it to 0.
	 */
	public static int selectedOption = 0;
	private boolean infoRequested;
	/**
	 * Holds the inverse of GameProgress.soundOn at rest. A press on the sound button flips it, and
	 * the following release writes the flipped value back.
	 */
	private boolean soundEnabled;
	private Rectangle exitBounds;
	private TextureRegion exitRegion;
	private Rectangle playBounds;
	private TextureRegion playRegion;
	private Rectangle infoBounds;
	private TextureRegion infoRegion;
	private TextureRegion musicOffRegion;
	private TextureRegion musicOnRegion;
	private TextureRegion soundOffRegion;
	private TextureRegion soundOnRegion;
	private Rectangle musicBounds;
	private Rectangle soundBounds;
	private SpriteBatch batch;
	private Vector3 touchPoint;
	/**
	 * Milliseconds accumulated by tickOutro. It is kept apart from introTime, and each resets to 0
	 * when its fade finishes.
	 */
	private long outroTime;
	/**
	 * Scratch values shared by the three shrunk-button branches of drawScene. They are recomputed
	 * on every draw, so they carry no state between frames.
	 */
	private float scaledWidth;
	private float drawX;
	private float drawY;
	protected TextureRegion background;
	protected TextureRegion loadingRegion;
	private TextureRegion overlayRegion;
	private TextureRegion titleRegion;
	private TextureRegion fadeRegion;
	private TextureRegion[] buttonRegions;
	private TextureRegion[] indicatorRegions;
	private Camera camera;
	private Game game;
	/**
	 * Drives render, touchDown and touchUp. The shown code uses 0 (interactive), 3 (dimmed frame),
	 * 5 (outro fade) and 14 (intro fade).
	 */
	private int state;
	private boolean initialized;
	private float scaledHeight;
	private long introTime;
	/**
	 * Shared by tickIntro and tickOutro. It is rewritten from the running timer on every tick, so
	 * whichever fade runs owns it.
	 */
	private int frameIndex;
	private boolean pausedByUser;
	private boolean inputLocked;
	private boolean exitPressed;
	private boolean exitRequested;
	private boolean musicEnabled;
	private boolean playPressed;
	private boolean startRequested;
	private boolean infoOpened;
	private final int minSelection = 1;
	private final int defaultSelection = 0;

	private final int frameMillis = 20;
	/**
	 * Twenty-one alphas stepping down by 0.05, one per 20 ms step. A fade therefore lasts about
	 * 420 ms before its index runs past the end.
	 */
	private final float[] fadeTable = new float[] {1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.75F, 0.7F, 0.65F, 0.6F, 0.55F, 0.5F, 0.45F, 0.4F, 0.35F, 0.3F, 0.25F, 0.2F, 0.15F, 0.1F, 0.05F, 0.0F};
	private final int[] counters = new int[12];

	/**
	 * Resets the flags, picks the batch and camera, and lays out the hit rectangles. Textures are
	 * not loaded here, so until loadTextures runs, each draw method skips its null regions.
	 */
	public MainMenuScreen(Game parentGame, SpriteBatch batch, OrthographicCamera camera)
	{
		IntBox[] boxes = {
		new IntBox(0, 0, 64, 64), 
		new IntBox(0, 0, 64, 64),
		new IntBox(0, 0, 64, 64), 
		new IntBox(0, 0, 64, 64), 
		new IntBox(0, 0, 64, 64),
		new IntBox(0, 0, 64, 64), 
		new IntBox(0, 0, 64, 64),
		new IntBox(0, 0, 64, 64), 
		new IntBox(0, 0, 64, 64),
		new IntBox(0, 0, 64, 64), 
		new IntBox(0, 0, 64, 64)};
		setGame(parentGame);
		setBatchAndCamera(batch, camera);
		initButtons();
	}

	public void update()
	{
	}

	/**
	 * The alpha is clamped to 0..1 before the null check. For example, -0.2 draws at 0 and 1.5
	 * draws at 1.
	 */
	public void drawFadedBackground(float alpha)
	{
		if (alpha <= 0.0F) alpha = 0.0F;
		if (alpha >= 1.0F) alpha = 1.0F;
		if (this.fadeRegion == null) return;

		// The tint is reset to opaque white afterwards so that later draws in the same batch are
		// not faded as well.
		this.batch.setColor(1.0F, 1.0F, 1.0F, alpha);
		this.batch.draw(this.fadeRegion, 0.0F, 0.0F, 480, 800);
		this.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * The five rectangles do not overlap, so one touch hits at most one of them. Play, info and
	 * exit only set flags that drawScene shows as a shrunk button. Music and sound flip at once,
	 * so their icons switch on press, before handleRelease persists anything.
	 */
	public void handleTouch(float x, float y)
	{
		if ((this.playBounds != null) && (Geometry.containsPoint(this.playBounds, x, y)))
			this.playPressed = true;
		if ((this.musicBounds != null) && (Geometry.containsPoint(this.musicBounds, x, y)))
		{
			this.musicEnabled = (!this.musicEnabled);
		}
		if ((this.soundBounds != null) && (Geometry.containsPoint(this.soundBounds, x, y)))
		{
			this.soundEnabled = (!this.soundEnabled ? true : false);
		}
		if ((this.infoBounds != null) && (Geometry.containsPoint(this.infoBounds, x, y)))
			this.infoRequested = true;
		if ((this.exitBounds != null) && (Geometry.containsPoint(this.exitBounds, x, y)))
			this.exitPressed = true;
	}

	public void setState(int newState)
	{
		this.state = newState;
	}

	/**
	 * Resets every per-visit flag and both timers. It copies the saved settings in as inverses, so
	 * musicEnabled is true when GameProgress.musicOn is false, which keeps handleRelease idle
	 * until a button is pressed.
	 */
	public void setGame(Game game)
	{
		this.game = game;
		selectedOption = 0;
		this.touchPoint = new Vector3();
		this.playPressed = false;
		this.startRequested = false;
		this.pausedByUser = false;
		this.inputLocked = false;
		this.infoRequested = false;
		this.infoOpened = false;
		this.exitPressed = false;
		this.exitRequested = false;
		this.outroTime = 0L;
		this.introTime = 0L;
		initialized = false;
		this.musicEnabled = (!GameProgress.musicOn);
		this.soundEnabled = (!GameProgress.soundOn ? true : false);
	}

	/**
	 * When either argument is null, both are replaced together, so the batch and camera always
	 * match each other.
	 */
	public void setBatchAndCamera(SpriteBatch newBatch, OrthographicCamera newCamera)
	{
		if ((newBatch != null) && (newCamera != null))
		{
			this.batch = newBatch;
			this.camera = newCamera;
		}
		else
		{
			// The fallback camera is centred at (240, 400) so that its view covers exactly the
			// 0..480 by 0..800 area that the draw calls and hit rectangles assume.
			OrthographicCamera fallbackCamera = new OrthographicCamera(480, 800);
			if (fallbackCamera != null)
			{
				fallbackCamera.position.set(240, 400, 0);
				fallbackCamera.update();
			}
			SpriteBatch fallbackBatch = new SpriteBatch();
			if (fallbackBatch != null)
			{
				fallbackBatch.setProjectionMatrix(fallbackCamera.combined);
			}
			this.batch = fallbackBatch;
			this.camera = fallbackCamera;
		}
	}

	/**
	 * Only state 5 does anything here, and it calls the empty update. This runs after every render
	 * and on every BACK press.
	 */
	public void updateState()
	{
		switch (this.state)
		{
		case 0:
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			break;
		case 5:
			update();
		}
	}

	/**
	 * The time is truncated to whole milliseconds each frame and divided into 20 ms steps. For
	 * example, after five frames of 20 ms the index is 5 and the overlay alpha is 0.75. After 420
	 * ms the index is 21, past the table, so the timer resets and state 3 takes over.
	 */
	public void tickIntro(float delta)
	{
		this.introTime = (long) (this.introTime + 1000.0F * delta);
		// One fade step per frameMillis milliseconds
		this.frameIndex = ((int) (this.introTime / this.frameMillis));

		if (this.fadeTable == null)
		{
			this.introTime = 0L;
			// These steps match the end-of-fade branch below: reset the timer, enter state 3, and
			// draw the frame once more with a transparent overlay.
			this.state = 3;
			drawFrame(delta);
			drawFadedBackground(0.0F);
			return;
		}

		if ((this.frameIndex >= 0) && (this.frameIndex < this.fadeTable.length))
		{
			drawFrame(delta);
			drawFadedBackground(this.fadeTable[this.frameIndex]);
		}
		else
		{
			this.introTime = 0L;
			this.state = 3;
			drawFrame(delta);
			drawFadedBackground(0.0F);
		}
	}

	/**
	 * Each block acts on flags set by handleTouch in state 0, and the position passed in is not
	 * checked again. A play release only sets startRequested. The screen switch waits for the next
	 * state-0 render, where checkStartRequest calls startGame.
	 */
	public void handleRelease(float x, float y)
	{
		if (this.playPressed)
		{
			this.playPressed = false;
			this.startRequested = true;
			selectedOption = 0;
			playClick();
		}

		// A press on the button toggled musicEnabled, the inverse flag, so it equals the saved
		// setting only until the release applies it: true writes "off" and stops the music, and
		// false writes "on" and starts the loop. Each branch also plays a click.
		if (this.musicEnabled && GameProgress.musicOn)
		{
			GameProgress.musicOn = false;
			stopMusic();
			GameProgress.setMusicOn(false);
			playClick();
		}
		else if (!this.musicEnabled && !GameProgress.musicOn)
		{
			GameProgress.musicOn = true;
			playMusic();
			GameProgress.setMusicOn(true);
			playClick();
		}

		// This uses the same inverse convention as music: true stores sound as off. A setting is
		// rewritten only on the release after its button's press.
		if (this.soundEnabled && GameProgress.soundOn)
		{
			GameProgress.soundOn = false;
			GameProgress.setSoundOn(false);
			playClick();
		}
		else if (!this.soundEnabled && !GameProgress.soundOn)
		{
			GameProgress.soundOn = true;
			GameProgress.setSoundOn(true);
			playClick();
		}

		// Info and exit post messages 7 and 4 to the activity's handler. They are posted after the
		// click so the sound is requested first.
		if (this.infoRequested)
		{
			this.infoRequested = false;
			this.infoOpened = true;
			playClick();
			((GameActivity) GameActivity.activity).handler.sendEmptyMessage(7);
		}

		if (this.exitPressed)
		{
			this.exitPressed = false;
			this.exitRequested = true;
			playClick();
			((GameActivity) GameActivity.activity).handler.sendEmptyMessage(4);
		}
	}

	public void drawHud()
	{
	}

	/**
	 * The order sets the layering: the scene first, then the 0.8-alpha dimmer over it. The
	 * counters, HUD and buttons come after the dimmer, so they are drawn undimmed on top.
	 */
	public void drawFrame(float delta)
	{
		drawScene(delta);
		drawDimmer();
		drawCounters();
		drawHud();
		drawMenuButtons();
	}

	/**
	 * Draws up to 11 rows at x = 100 with y = 680 - 62 * i. Row 0 sits at 680 and row 10 at 60.
	 * Rows that are missing or null are skipped.
	 */
	public void drawMenuButtons()
	{
		for (int i = 0; i < 11; i++)
		{
			if ((this.buttonRegions != null) && (i < this.buttonRegions.length) && (this.buttonRegions[i] != null))
			{
				// Row 1 alone is lifted by 15 units, to 633 instead of 618.
				if (i == 1)
				{
					this.batch.draw(this.buttonRegions[i], 100, 15 + 680 - i * 62, this.buttonRegions[i].getRegionWidth(), this.buttonRegions[i].getRegionHeight());
				}
				else
				{
					this.batch.draw(this.buttonRegions[i], 100, 680 - i * 62, this.buttonRegions[i].getRegionWidth(), this.buttonRegions[i].getRegionHeight());
				}
			}
		}
	}

	/**
	 * Mirrors tickIntro with its own timer, but it draws only the scene without the dimmer or
	 * rows. When the table runs out it returns to state 0, which makes the menu interactive again.
	 */
	public void tickOutro(float delta)
	{
		this.outroTime = (long) (this.outroTime + 1000.0F * delta);
		this.frameIndex = ((int) (this.outroTime / this.frameMillis));

		if (this.fadeTable == null)
		{
			this.outroTime = 0L;
			this.state = 0;
			drawScene(delta);
			drawFadedBackground(0.0F);
			return;
		}

		if ((this.frameIndex >= 0) && (this.frameIndex < this.fadeTable.length))
		{
			drawScene(delta);
			drawFadedBackground(this.fadeTable[this.frameIndex]);
		}
		else
		{
			this.outroTime = 0L;
			this.state = 0;
			drawScene(delta);
			drawFadedBackground(0.0F);
		}
	}

	@Override
	public void dispose()
	{
	}

	/**
	 * Each indicator is drawn at 45x45 at x = 35 on the same 62-unit rows as drawMenuButtons, so
	 * indicator i sits beside button row i.
	 */
	public void drawCounters()
	{

		if (this.indicatorRegions != null)
		{
			for (int i = 0; i < this.indicatorRegions.length; i++)
			{
				if (this.indicatorRegions[i] != null)
					this.batch.draw(this.indicatorRegions[i], 35.0F, 680.0F - 62.0F * i, 45.0F, 45.0F);
			}
		}
	}

	/**
	 * A held button is drawn at 85% size, centred on its rectangle. Play is scaled from its
	 * region's pixel size, while info and exit are scaled from their rectangle's size.
	 */
	public void drawScene(float delta)
	{
		if (this.background != null)
			this.batch.draw(this.background, 0.0F, 0.0F, 480, 800);
		if (this.titleRegion != null)
			this.batch.draw(this.titleRegion, 17.5F, 515.0F);
		if (!this.playPressed)
		{
			if ((this.playRegion != null) && (this.playBounds != null))
				this.batch.draw(this.playRegion, this.playBounds.x, this.playBounds.y, this.playBounds.width, this.playBounds.height);
		}
		else if ((this.playRegion != null) && (this.playBounds != null))
		{
			// For example, a 163-pixel play region scales to 138.55, giving drawX = 159 + 81.5 -
			// 69.275 = 171.225.
			this.scaledWidth = (this.playRegion.getRegionWidth() * 0.85F);
			this.scaledHeight = (this.playRegion.getRegionHeight() * 0.85F);
			this.drawX = (this.playBounds.x + this.playBounds.width / 2.0F - this.scaledWidth / 2.0F);
			this.drawY = (this.playBounds.y + this.playBounds.height / 2.0F - this.scaledHeight / 2.0F);
			this.batch.draw(this.playRegion, this.drawX, this.drawY, this.scaledWidth, this.scaledHeight);
		}
		

		// The music and sound icons follow the inverse flags, so they change as soon as
		// handleTouch flips a flag.
		if (this.musicEnabled)
		{
			if ((this.musicOnRegion != null) && (this.musicBounds != null))
				this.batch.draw(this.musicOnRegion, this.musicBounds.x, this.musicBounds.y, this.musicBounds.width, this.musicBounds.height);
		}
		else if ((this.musicOffRegion != null) && (this.musicBounds != null))
		{
			this.batch.draw(this.musicOffRegion, this.musicBounds.x, this.musicBounds.y, this.musicBounds.width, this.musicBounds.height);
		}
		
		if (this.soundEnabled)
		{
			if ((this.soundOnRegion != null) && (this.soundBounds != null))
				this.batch.draw(this.soundOnRegion, this.soundBounds.x, this.soundBounds.y, this.soundBounds.width, this.soundBounds.height);
		}
		else if ((this.soundOffRegion != null) && (this.soundBounds != null))
		{
			this.batch.draw(this.soundOffRegion, this.soundBounds.x, this.soundBounds.y, this.soundBounds.width, this.soundBounds.height);
		}
		
		if (!this.infoRequested)
		{
			if ((this.infoRegion != null) && (this.infoBounds != null))
				this.batch.draw(this.infoRegion, this.infoBounds.x, this.infoBounds.y, this.infoBounds.width, this.infoBounds.height);
		}
		else if ((this.infoRegion != null) && (this.infoBounds != null))
		{
			// With the 77-unit info rectangle, the size is 65.45 and drawX = 10 + 38.5 - 32.725 =
			// 15.775.
			this.scaledWidth = (this.infoBounds.width * 0.85F);
			this.scaledHeight = (this.infoBounds.height * 0.85F);
			this.drawX = (this.infoBounds.x + this.infoBounds.width / 2.0F - this.scaledWidth / 2.0F);
			this.drawY = (this.infoBounds.y + this.infoBounds.height / 2.0F - this.scaledHeight / 2.0F);
			this.batch.draw(this.infoRegion, this.drawX, this.drawY, this.scaledWidth, this.scaledHeight);
		}
		
		if (!this.exitPressed)
		{
			if ((this.exitRegion != null) && (this.exitBounds != null))
				this.batch.draw(this.exitRegion, this.exitBounds.x, this.exitBounds.y, this.exitBounds.width, this.exitBounds.height);
		}
		else if ((this.exitRegion != null) && (this.exitBounds != null))
		{
			this.scaledWidth = (this.exitBounds.width * 0.85F);
			this.scaledHeight = (this.exitBounds.height * 0.85F);
			this.drawX = (this.exitBounds.x + this.exitBounds.width / 2.0F - this.scaledWidth / 2.0F);
			this.drawY = (this.exitBounds.y + this.exitBounds.height / 2.0F - this.scaledHeight / 2.0F);
			this.batch.draw(this.exitRegion, this.drawX, this.drawY, this.scaledWidth, this.scaledHeight);
		}
	}

	public void drawDimmer()
	{
		if (this.fadeRegion == null)
			return;

		this.batch.setColor(1.0F, 1.0F, 1.0F, 0.8F);
		this.batch.draw(this.fadeRegion, 0.0F, 0.0F, 480, 800);
		this.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	public int getState()
	{
		return this.state;
	}

	public void startGame()
	{
		if (BubbleShootGame.worldSelectScreen == null)
			return;
		// The atlas is loaded and state 5 is set before the switch, so the world select screen has its
		// regions at its first render.
		BubbleShootGame.worldSelectScreen.loadAtlas();
		BubbleShootGame.worldSelectScreen.setState(5);
		this.game.setScreen(BubbleShootGame.worldSelectScreen);
	}

	/**
	 * The rectangles use the same 480x800 world units as the draw calls. touchDown and touchUp
	 * unproject screen points through the camera before testing against them.
	 */
	public void initButtons()
	{
		this.exitBounds = new Rectangle(389.0F, 712.0F, 91.0F, 88.0F);
		this.playBounds = new Rectangle(159.0F, 280.0F, 163.0F, 163.0F);
		this.musicBounds = new Rectangle(10.0F, 274.0F, 77.0F, 77.0F);
		this.soundBounds = new Rectangle(10.0F, 187.0F, 77.0F, 77.0F);
		this.infoBounds = new Rectangle(10.0F, 100.0F, 77.0F, 77.0F);
	}

	/**
	 * This returns without changes while the splash screen, its asset manager or the menu atlas is
	 * unavailable. It can therefore be called again later, and earlier regions stay as they were.
	 */
	public void loadTextures()
	{

		if ((BubbleShootGame.splashScreen == null) || (BubbleShootGame.splashScreen.getAssetManager() == null)
				|| (!BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.menuPack, TextureAtlas.class)))
		{
			return;
		}

		TextureAtlas atlas = BubbleShootGame.splashScreen.getAssetManager().get(ResourceNames.menuPack, TextureAtlas.class);

		if (atlas != null)
		{
			this.background = new TextureRegion(atlas.findRegion(ResourceNames.modelBackground));
			this.titleRegion = new TextureRegion(atlas.findRegion("title"));
			this.loadingRegion = new TextureRegion(atlas.findRegion("loading"));
			this.overlayRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelArcade));
			this.playRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelPuzzle));
			this.exitRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelRate));
			this.infoRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelRateSecond));
			this.musicOffRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelVoice));
			this.musicOnRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelVoice1));
			this.soundOffRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelSound));
			this.soundOnRegion = new TextureRegion(atlas.findRegion(ResourceNames.modelSound1));
			this.fadeRegion = new TextureRegion(atlas.findRegion(ResourceNames.helpShader));
			// Both loops read indices 0..10, so ResourceNames.bubbleNames and bubbleDescriptions
			// must each hold at least 11 entries.
			this.indicatorRegions = new TextureRegion[11];
			for (int i = 0; i < 11; i++)
			{
				this.indicatorRegions[i] = new TextureRegion(atlas.findRegion(ResourceNames.bubbleNames[i]));
			}

			this.buttonRegions = new TextureRegion[11];
			for (int i = 0; i < 11; i++)
			{
				this.buttonRegions[i] = new TextureRegion(atlas.findRegion(ResourceNames.bubbleDescriptions[i]));
			}
		}
	}

	/**
	 * This does nothing until the click sound is loaded in the splash screen's asset manager.
	 * Playback then goes through SoundPlayer.playThrottledSound.
	 */
	public void playClick()
	{

		if ((BubbleShootGame.splashScreen != null) && (BubbleShootGame.splashScreen.getAssetManager() != null) && (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.buttonClickSound)))
		{

			Sound clickSound = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.buttonClickSound, Sound.class);
			SoundPlayer.playThrottledSound(clickSound);
		}
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// BACK is consumed in every state, but it closes the activity only from the interactive
		// menu.
		if (keycode == Input.Keys.BACK)
		{
			playClick();
			
			if(this.state == 0){
				((GameActivity) GameActivity.activity).exit();
				GameActivity.exitRequested = true;
			}
			
			updateState();
			return true;
		}
		
		// InputAdapter returns false for other keys, so they are left unhandled here.
		return super.keyDown(keycode);
	}
	
	/**
	 * This is a no-op until the scene music is loaded. Otherwise the music is handed to
	 * SoundPlayer.loopMusic.
	 */
	public void playMusic()
	{
		if ((BubbleShootGame.splashScreen != null) && (BubbleShootGame.splashScreen.getAssetManager() != null) && (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)))
		{

			Music music = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class);

			SoundPlayer.loopMusic(music);
		}
	}

	/**
	 * Stops the scene music through SoundPlayer.stopMusic. pause calls this when the app is
	 * paused.
	 */
	public void pauseMusic()
	{

		if ((BubbleShootGame.splashScreen.getAssetManager() != null) && (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)))
		{

			Music music = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class);

			SoundPlayer.stopMusic(music);
		}
	}
	
	public void stopMusic()
	{

		if ((BubbleShootGame.splashScreen != null) && (BubbleShootGame.splashScreen.getAssetManager() != null) && (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)))
		{

			Music music = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class);

			SoundPlayer.stopMusic(music);
		}
	}

	public void onLoading()
	{
	}

	/**
	 * The start is deferred to a state-0 render. The flag is cleared after startGame, so the
	 * screen switch fires once, even when startGame returns early because the world select screen is
	 * null.
	 */
	public void checkStartRequest()
	{
		if (startRequested)
		{
			startGame();
			startRequested = false;
		}
	}

	@Override
	public void pause()
	{
		pauseMusic();
	}

	/**
	 * The screen claims the input processor and the back key on every frame it renders. All state
	 * handlers draw between the single begin and end. States without a case draw nothing beyond
	 * the clear.
	 */
	@Override
	public void render(float delta)
	{
		GL20 gl = Gdx.gl;

		gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
		// Only the colour buffer is cleared.
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		this.batch.begin();

		// State 3 ignores touches, and nothing in render moves it on. States 14 and 5 advance
		// themselves when their fade ends.
		switch (this.state)
		{
		case 0:
			checkStartRequest();
			drawScene(delta);
			break;
		case 3:
			onLoading();
			drawFrame(delta);
			break;
		case 5:
			tickOutro(delta);
			break;
		case 14:
			tickIntro(delta);
			break;
		default:
			break;
		}

		updateState();

		this.batch.end();
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void resume()
	{
	}

	/**
	 * Writes GameActivity.pendingRequest: 0 while this screen is shown and -1 once it is hidden.
	 */
	@Override
	public void show()
	{
		GameActivity.pendingRequest = 0;
	}

	@Override
	public void hide()
	{
		GameActivity.pendingRequest = -1;
	}

	/**
	 * Touches are dropped while GameActivity.wasPaused is set. Only state 0 reacts, and returning
	 * false leaves the event unconsumed.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		if (GameActivity.wasPaused)
			return false;

		// touchPoint is one reused vector. unproject overwrites it with world coordinates in
		// place.
		this.camera.unproject(this.touchPoint.set(screenX, screenY, 0.0F));

		switch (this.state)
		{
		case 0:
			handleTouch(this.touchPoint.x, this.touchPoint.y);
			break;
		case 2:
		case 3:
		case 4:
			break;
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		default:
			break;
		}

		return false;
	}

	/**
	 * Unlike touchDown, this does not check wasPaused. Only state 0 applies the release, through
	 * handleRelease.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		this.camera.unproject(this.touchPoint.set(screenX, screenY, 0.0F));

		switch (this.state)
		{
		case 0:
			handleRelease(this.touchPoint.x, this.touchPoint.y);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		default:
			break;
		}

		return false;
	}
}
