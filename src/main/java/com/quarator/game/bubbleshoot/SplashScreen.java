/*
 * Shows a splash image with a timed progress bar while a libGDX AssetManager loads the menu
 * atlases, sound effects and music, then hands control to the menu screen. The constructor queues
 * every asset, then starts a background thread that loads saved progress and raises the volatile
 * ready flag. Each render() call steps the manager through updateLoading() and draws the frame.
 * The switch to the menu needs three things together: all queued assets loaded, ready set, and at
 * least 6000 ms since construction. Load exceptions clear the manager and queue the assets again,
 * with a retry counter that ends in an app exit.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

public class SplashScreen extends InputAdapter implements Screen, Runnable{
	
	private Game game;
	private SpriteBatch batch;
	private AssetManager assets;
	private volatile boolean ready;
	private float elapsed;
	private TextureRegion background;
	private TextureRegion progressFrame;
	private TextureRegion progressBar;
	private Texture  splashTexture;
	private int retryCount = 0;
	private long startTime = 0;
	
	/**
	 * The order matters: splash regions exist before any drawing, the manager exists before assets
	 * are queued, and the loader thread starts only after settings are read, so the 6000 ms clock
	 * begins last.
	 */
	public SplashScreen(Game game, SpriteBatch sp, OrthographicCamera cam) {
		setGame(game);
		loadSplashTextures();
		createAssets();
		initBatch(sp, cam);
		loadAllAssets();
		initGameState();
		startLoaderThread();
		recordStartTime();
	}

	
	/**
	 * Leaves an existing manager in place but empties its queue and loaded assets; creates one
	 * only if none exists.
	 */
	public void resetAssets() {
		
		if (assets != null) {
			assets.clear();
		} else {
			assets = new AssetManager();
			assets.clear();
		}
	}

	
	public void setGame(Game game) {
		
		this.game = game;
		this.retryCount = 0;
		this.ready = false;
	}

	
	/**
	 * With both arguments given, only the batch is kept and its projection is left as the caller
	 * set it. Otherwise a 480x800 camera centred on (240, 400) maps world units one to one onto
	 * the layout used by the draw calls.
	 */
	public void initBatch(SpriteBatch sp, OrthographicCamera cam) {
		
		if(sp != null && cam != null) {
			batch = sp;
			return;
		} 
		
		cam = new OrthographicCamera(480, 800);
		if(cam != null) {
			cam.position.set(240, 400, 0);
			cam.update();
		}
		
		batch = new SpriteBatch();
		if (batch != null)
			batch.setProjectionMatrix(cam.combined);
	}

	
	public void createAssets() {
		
		assets = new AssetManager();
		if (assets != null) {
			assets.clear();
		}
	}

	
	public void startLoaderThread() {
		
		Thread thread = new Thread(this);
		if (thread != null)
			thread.start();
	}

	
	public void drawBackground() {
		
		if (this.background != null)
	        batch.draw(background, 0, 0, 480, 800);
	}

	
	@Override
	public void dispose() {
	}

	
	public void drawFrame() {
		
		drawBackground();
	    drawProgress();
	}

	
	/**
	 * The bar fills over 6 seconds of summed frame deltas, matching the 6000 ms minimum in
	 * updateLoading(). For example, elapsed = 3 gives (3 / 6) * 247 = 123 px. Shrinking the region
	 * width crops the bar from the right.
	 */
	public void drawProgress() {
		
		batch.draw(progressFrame, 116.5f, 282);
		
	    if(this.progressBar != null) {
	    	if(elapsed < 6) {
	    	    progressBar.setRegionWidth((int) ((elapsed / 6) * 247));
	    	} else {
	    		this.progressBar.setRegionWidth(247);
	    	}
	    	batch.draw(progressBar,  117.0f, 280);
	    	// Time advances only when the bar region exists, after drawing, so the first frame
	    	// shows an empty bar.
	    	elapsed += Gdx.graphics.getDeltaTime();
	    }
		
	}

	
	public AssetManager getAssetManager() {
		
		return this.assets;
	}

	/** The manager holding every atlas and sound; GameActivity disposes it on exit. */
	public AssetManager getDisposable() {
		return this.assets;
	}

	
	/**
	 * LoadingScreen cuts its own background, frame and bar regions from this texture at the same
	 * coordinates.
	 */
	public Texture getSplashTexture() {
		
		return this.splashTexture;
	}

	
	@Override
	public void hide() {
		
	}

	/**
	 * Tải tất cả các textureAtlas
	 */
	
	public void loadAtlases() {
		
		// Only queues the atlases; they load later through assets.update() in updateLoading().
		try {
			if (assets != null) {
				assets.load(ResourceNames.menuPack, TextureAtlas.class);
				assets.load(ResourceNames.windowPackAlt, TextureAtlas.class);
				assets.load(ResourceNames.scenePack, TextureAtlas.class);
			} 
		} catch(Exception e) {
			
		}
	}

	/**
	 * Tải cảnh splash texture
	 */
	
	public void loadSplashTextures() {
		
		// A failure here is swallowed and leaves all three regions null.
		try {
			splashTexture = new Texture(Gdx.files.internal("ui/splash.png"));
			if(splashTexture != null) {
				splashTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				// The sheet packs the bar at y = 1, the frame at y = 76 and the full-screen
				// background at y = 151, each 247 or 480 pixels wide.
				background = new TextureRegion(splashTexture, 1, 151, 480, 800);
				progressFrame = new TextureRegion(splashTexture, 1, 76, 247, 73);
				progressBar = new TextureRegion(splashTexture, 1, 1, 247, 73);
				elapsed = 0;
			}
		} catch(Exception e) {
			
		}
	}

	
	/**
	 * Queues every effect plus four music tracks. Only this method loads music; after a reset,
	 * reloadSounds() does not, so music playback calls must check isLoaded first.
	 */
	public void loadSounds() {
		
		try {
			if (assets != null) {
				assets.load(SoundPaths.buttonClickSound, Sound.class);
				assets.load(SoundPaths.changeBubbleSound, Sound.class);
				assets.load(SoundPaths.launcherBubbleSound, Sound.class);
				assets.load(SoundPaths.readyGoSound, Sound.class);
				assets.load(SoundPaths.collisionWallSound, Sound.class);
				assets.load(SoundPaths.bubbleNotDisappearSound, Sound.class);
				
				assets.load(SoundPaths.bubbleDisappearSound, Sound.class);
				assets.load(SoundPaths.bubbleDownSound, Sound.class);
				assets.load(SoundPaths.fireBubbleExplosionSound, Sound.class);
				assets.load(SoundPaths.levelUpSound, Sound.class);
				assets.load(SoundPaths.newRecordDownSound, Sound.class);
				assets.load(SoundPaths.bombExplosionSound, Sound.class);
				
				assets.load(SoundPaths.iceExplosionSound, Sound.class);
				assets.load(SoundPaths.waterBubbleExplosionSound, Sound.class);
				assets.load(SoundPaths.lightingExplosionSound, Sound.class);
				assets.load(SoundPaths.dragonLaughSound, Sound.class);
				assets.load(SoundPaths.dragonSadSound, Sound.class);
				assets.load(SoundPaths.combo1Sound, Sound.class);
				assets.load(SoundPaths.combo2Sound, Sound.class);
				assets.load(SoundPaths.combo3Sound, Sound.class);
				assets.load(SoundPaths.combo4Sound, Sound.class);
				assets.load(SoundPaths.combo5Sound, Sound.class);
				assets.load(SoundPaths.gradeSound, Sound.class);
				assets.load(SoundPaths.completeStar1Sound, Sound.class);
				assets.load(SoundPaths.completeStar2Sound, Sound.class);
				
				assets.load(SoundPaths.completeStar3Sound, Sound.class);
				assets.load(SoundPaths.changePageSound, Sound.class);
				assets.load(SoundPaths.sceneMusicFirst, Music.class);
				assets.load(SoundPaths.sceneMusicSecond, Music.class);
				assets.load(SoundPaths.sceneMusicThird, Music.class);
				assets.load(SoundPaths.sceneMusic, Music.class);
				assets.load(SoundPaths.readyGoSound, Sound.class);
			}
		} catch(Exception e) {
			
		}
	}

	
	@Override
	public boolean keyDown(int keycode) {
		
		// Back on the splash exits the whole app and consumes the key, unlike LoadingScreen, where
		// Back is just swallowed.
		if (keycode == Input.Keys.BACK) {
			GameActivity.exitRequested = true;
			((GameActivity) GameActivity.activity).exit();
			return true;
		}
		return super.keyDown(keycode);
	}
	/**
	 * Tải lại các âm thanh, không tải nhạc nền
	 */
	
	public void loadSoundEffects() {
		
		// Same effect list as loadSounds() without the music tracks.
		if (assets != null) {
			assets.load(SoundPaths.buttonClickSound, Sound.class);
            assets.load(SoundPaths.changeBubbleSound, Sound.class);
            assets.load(SoundPaths.launcherBubbleSound, Sound.class);
            assets.load(SoundPaths.readyGoSound, Sound.class);
            assets.load(SoundPaths.collisionWallSound, Sound.class);
            assets.load(SoundPaths.bubbleNotDisappearSound, Sound.class);
            
            assets.load(SoundPaths.bubbleDisappearSound, Sound.class);
            assets.load(SoundPaths.bubbleDownSound, Sound.class);
            assets.load(SoundPaths.fireBubbleExplosionSound, Sound.class);
            assets.load(SoundPaths.levelUpSound, Sound.class);
            assets.load(SoundPaths.newRecordDownSound, Sound.class);
            assets.load(SoundPaths.bombExplosionSound, Sound.class);
            assets.load(SoundPaths.iceExplosionSound, Sound.class);
            assets.load(SoundPaths.waterBubbleExplosionSound, Sound.class);
            assets.load(SoundPaths.lightingExplosionSound, Sound.class);
            assets.load(SoundPaths.dragonLaughSound, Sound.class);
            assets.load(SoundPaths.dragonSadSound, Sound.class);
            assets.load(SoundPaths.combo1Sound, Sound.class);
            assets.load(SoundPaths.combo2Sound, Sound.class);
            assets.load(SoundPaths.combo3Sound, Sound.class);
            assets.load(SoundPaths.combo4Sound, Sound.class);
            assets.load(SoundPaths.combo5Sound, Sound.class);
            assets.load(SoundPaths.gradeSound, Sound.class);
            assets.load(SoundPaths.completeStar1Sound, Sound.class);
            assets.load(SoundPaths.completeStar2Sound, Sound.class);
            assets.load(SoundPaths.completeStar3Sound, Sound.class);
            assets.load(SoundPaths.changePageSound, Sound.class);
		}
	}

	
	/**
	 * Atlases are queued before sounds. A thrown exception is retried once with the same list, and
	 * a second failure exits the app.
	 */
	public void loadAllAssets() {
		
		this.loadAtlases();
		try {
			this.loadSounds();
		} catch(Exception e) {
			try {
			   Gdx.app.log("Sound Load error", "Failed to load sounds, trying aggin");
			   this.loadSounds();
			} catch(Exception e2) {
				Gdx.app.log("Sound Load Error", "Failed to load sounds, exiting application");
				GameActivity.exitRequested = true;
		        ((GameActivity) GameActivity.activity).exit();
			}
		}
	}

	
	/**
	 * Called after resetAssets() has emptied the manager, so both atlases and effects must be
	 * queued again.
	 */
	public void reloadSounds() {
		
	    this.loadAtlases();
	    try {
	    	this.loadSoundEffects();
	    } catch(Exception e) {
	    	try {
	    		Gdx.app.log("Sound Load error", "Failed to load sounds, trying aggin");
	    		this.loadSoundEffects();
	    	} catch(Exception e2) {
	    		Gdx.app.log("Sound Load Error", "Failed to load sounds, exiting application");
				GameActivity.exitRequested = true;
		        ((GameActivity) GameActivity.activity).exit();
	    	}
	    	
	    }
	}

	/**
	 * Hàm chơi nhạc nền trong game
	 */
	
	public void playTitleMusic() {
		
		// Skips silently when the track is not loaded, which is the case after a reload through
		// reloadSounds().
		if (this.assets.isLoaded(SoundPaths.sceneMusic, Music.class)) {
		   SoundPlayer.loopMusic(assets.get(SoundPaths.sceneMusic, Music.class));
		}
	}

	
	/**
	 * Runs on the constructing thread before the loader thread starts.
	 */
	public void initGameState() {
		
		GameProgress.loadSettings();
		GameProgress.arcadeProgress = GameProgress.getArcadeProgress();
	}

	
	@Override
	public void pause() {
		
	}

	
	/**
	 * Taken after the loader thread starts, so the 6000 ms wait in updateLoading() counts from
	 * here.
	 */
	public void recordStartTime() {
		
		startTime = System.currentTimeMillis();
	}

	
	public void updateLoading() {
		
		try {
			if (assets != null) {
				// update() loads a little more on each call and returns true only once the whole
				// queue is done. The ready and time checks are nested inside it, so a slow loader
				// thread or a fast load both hold the splash on screen.
				if (assets.update()) {
					if (this.ready) {
						
						if ((System.currentTimeMillis() - startTime) >= 6000) {
							// The menu's state and textures are set before it becomes the current
							// screen, so its first render finds them ready.
							BubbleShootGame.menuScreen.setState(5);
							BubbleShootGame.menuScreen.loadTextures();
							((GameActivity) GameActivity.activity).handler.sendEmptyMessage(3);
							game.setScreen(BubbleShootGame.menuScreen);
							
							playTitleMusic();
							dispose();
						}
					}
				}
			}
			// retryCount rises only in the catch below. The first failure's reload goes on loading;
			// once a second failure is handled, the next call exits the app.
			if (this.retryCount >= 2) {
				Gdx.app.log("Sound Load Error", "Failed to load sounds, exiting application");
				GameActivity.exitRequested = true;
				((GameActivity) GameActivity.activity).exit();
			}
		} catch(Exception e) {
			// Clearing and queuing again restarts loading from scratch; the next render calls
			// update() on the new queue.
			this.resetAssets();
			this.reloadSounds();
			this.retryCount++;
		}
	}

	
	@Override
	public void render(float delta) {
		
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(gl.GL_COLOR_BUFFER_BIT);
		// Claims input on every frame, so Back keeps reaching keyDown() here even if another
		// processor was installed.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		batch.begin();
		// Loading is stepped before drawing, so the frame that switches screens still draws the
		// splash into this batch.
		updateLoading();
		drawFrame();
		batch.end();
	}

	
	@Override
	public void resize(int width, int height) {
		
	}

	
	@Override
	public void resume() {
		
	}

	
	@Override
	public void run() {
		
		// Runs on the thread from startLoaderThread(); ready is volatile so the render thread sees
		// it once loadAll() returns.
		GameProgress.loadAll();
		ready = true;
	}

	
	@Override
	public void show() {
		
	}

}
