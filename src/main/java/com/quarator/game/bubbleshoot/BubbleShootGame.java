/*
 * Runs the game as a libGDX Game. It builds every screen once around one shared 480x800 camera and
 * SpriteBatch, and keeps the screens in static fields so other classes can reach them, above all
 * the splash screen's asset manager. Each frame it forwards a pending pause to the Android
 * activity's handler, then starts the music that GameActivity.pendingRequest selects, and only
 * then lets the current screen render. Every screen switch also posts message 5 or 6 to that
 * handler.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

public class BubbleShootGame extends Game {

	public static GameScreen gameScreen;
	public static SplashScreen splashScreen;
	public static LoadingScreen loadingScreen;
	public static MainMenuScreen menuScreen;
	public static LevelSelectScreen levelSelectScreen;
	public static WorldSelectScreen worldSelectScreen;
	private OrthographicCamera camera;
	private SpriteBatch batch;

	public void setupCamera() {
		// Centering at (240, 400) makes world coordinates run 0 to 480 across and 0 to 800 up from
		// the bottom-left; the batch copies camera.combined, so a later camera move needs
		// setProjectionMatrix again.
		camera = new OrthographicCamera(480, 800);
		camera.position.set(240, 400, 0);
		camera.update();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
	}
	
	public void playMusic() {
		// Request 0 depends on the menu screen's state and requests 1 to 3 on the game screen's
		// state; each also needs window focus and its track already loaded.
		if(GameActivity.pendingRequest == 0 && GameActivity.hasFocus && menuScreen.getState() == 0 && splashScreen.getAssetManager() != null && splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)){
			SoundPlayer.loopMusic(splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class));
		}
		
		if(GameActivity.pendingRequest == 1 && GameActivity.hasFocus &&  gameScreen.getState() == 0 && splashScreen.getAssetManager() != null && splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicFirst)){
			SoundPlayer.loopMusic(splashScreen.getAssetManager().get(SoundPaths.sceneMusicFirst, Music.class));
		}
		
		if(GameActivity.pendingRequest == 2 && GameActivity.hasFocus && gameScreen.getState() == 0 && splashScreen.getAssetManager() != null && splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicSecond)){
			SoundPlayer.loopMusic(splashScreen.getAssetManager().get(SoundPaths.sceneMusicSecond, Music.class));
		}
		
		if(GameActivity.pendingRequest == 3 && GameActivity.hasFocus && gameScreen.getState() == 0 && splashScreen.getAssetManager() != null && splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicThird)){
			SoundPlayer.loopMusic(splashScreen.getAssetManager().get(SoundPaths.sceneMusicThird, Music.class));
		}
		
	}
	
	public void handleActivityMessages() {
		if(GameActivity.wasPaused) {
			((GameActivity)GameActivity.activity).handler.sendEmptyMessage(1);
			GameActivity.wasPaused = false;
		}
	}
	
	@Override
	public void create() {
		// Screens must exist before setScreen, which also needs GameActivity.activity to be set.
		createScreens();
		if(splashScreen != null) {
			setScreen(splashScreen);
		}
	}
	
	public void createScreens() {
		// The camera and batch are created first because every screen receives them in its
		// constructor.
		setupCamera();
		splashScreen = new SplashScreen(this, batch, camera);
		menuScreen = new MainMenuScreen(this, batch, camera);
		worldSelectScreen = new WorldSelectScreen(this, batch, camera);
		levelSelectScreen = new LevelSelectScreen(this, batch, camera);
		gameScreen = new GameScreen(this, batch, camera);
		loadingScreen = new LoadingScreen(this, batch, camera);
	}
	
	@Override
	public void render() {
		handleActivityMessages();
		playMusic();
		super.render();
	}

	@Override
	public void setScreen(Screen screen) {
		// Menu, world-select and level-select screens send 5; every other screen, including the
		// splash and game screens, sends 6.
		if(screen instanceof MainMenuScreen || screen instanceof WorldSelectScreen || screen instanceof LevelSelectScreen) {
			((GameActivity)GameActivity.activity).handler.sendEmptyMessage(5);
		}else{
			((GameActivity)GameActivity.activity).handler.sendEmptyMessage(6);
		}
		super.setScreen(screen);
	}
	
}
