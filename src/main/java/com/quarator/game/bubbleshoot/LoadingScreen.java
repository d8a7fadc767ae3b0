package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

/**
 * Loading screen shown before play. It queues the game atlases, then configures the shared
 * gameScreen for level play or arcade, depending on phase.
 */
public class LoadingScreen extends InputAdapter implements Screen{
	
	private Game game;
	private SpriteBatch batch;
	private AssetManager assets;
	private boolean entered;
	private float progressTime = 0;
	private TextureRegion background;
	private TextureRegion progressBar;
	private TextureRegion loadingFrame;
	private TextureRegion titleLogo;
	private long elapsed;
	private int state;
	private int phase;
	private int stage;
	private final int frameMillis = 20;
	private final int frameCount = 90;
	/**
	 * 21 alpha values from 1 down to 0 in steps of 0.05. At 20 ms each, the fade lasts 21 * 20 =
	 * 420 ms.
	 */
	private final float[] alphaSteps = new float[]{1f, 0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f, 0.55f, 0.5f, 0.45f, 0.4f, 0.35f, 0.3f,
			  0.25f, 0.2f, 0.15f, 0.1f, 0.05f, 0};
	/**
	 * Static, so shared by every instance. setGame() resets savedScore but leaves levelNumber and passType.
	 */
	private static int levelNumber;
	private static int savedScore = 0;
	private static int passType;
	private OrthographicCamera camera;
	private Texture sheet;
	
     /**
      * Textures are not loaded here. prepareLevel() must run before rendering, because
      * drawProgress() draws loadingFrame directly.
      */
     public LoadingScreen(Game gam, SpriteBatch sp,OrthographicCamera cam) {
		  setGame(gam);
		  setRenderer(sp, cam);
		  createAssets();
     }
     /**
      * Tạo ra tài nguyên mới
      */
     
     public void createAssets() {
    	 
    	 assets = new AssetManager();
    	 if (assets != null) {
    		 assets.clear();
    	 }
     }
     
     /**
      * Điều chỉnh rõ hình ảnh
      * @param alpha
      */
     
     public void applyAlpha(float alpha) {
    	 
     }
     
     /**
      * Hàm chơi các đoạn nhạc nền
      * @param track
      */
     
     public void playTrack(int track) {
    	 
    	 // Music comes from the manager of BubbleShootGame.splashScreen, not this screen's own
    	 // assets, which hold only game atlases.
    	 if (BubbleShootGame.splashScreen.getAssetManager() != null) {
    		 // Tracks 0, 1 and 2 map to the first, second and third scene music. Any other value
    		 // plays nothing.
    		 switch(track) {
    		 case 0:
    			 if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicFirst)) {
    				 SoundPlayer.loopMusic(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicFirst, Music.class));
    			 }
    			 break;
    		 case 1:
    			 if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicSecond)) {
    				 SoundPlayer.loopMusic(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicSecond, Music.class));
    			 }
    			 break;
    		 case 2:
    			 if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusicThird)) {
    				 SoundPlayer.loopMusic(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusicThird, Music.class));
    			 }
    		 }
    	 }
     }
     
     /**
      * Đặt các trạng thái khơi tạo ban đầu cho màn hình loading
      * @param gam
      */
     
     public void setGame(Game gam) {
    	 
    	 game = gam;
    	 savedScore = 0;
    	 entered = false;
    	 phase = 0;
    	 stage = 0;
     }
     
     /**
      * Khởi tạo đồ hoạ
      * @param sp
      * @param cam
      */
     
     public void setRenderer(SpriteBatch sp, OrthographicCamera cam) {
    	 
    	 // The caller's batch and camera are kept as given. The fallback mirrors SplashScreen's
    	 // 480x800 view.
    	 if (sp != null && cam != null) {
    		 batch = sp;
    		 camera = cam;
    	 } else {
    		 cam = new OrthographicCamera(480, 800);
    		 if (cam != null) {
    			 cam.position.set(240, 400, 0);
    			 cam.update();
    		 }
    		 
    		 batch = new SpriteBatch();
    		 if (batch != null)
    			 batch.setProjectionMatrix(cam.combined);
    	 }
     }
     
     /**
      * Vẽ màn chơi trên màn hình
      */
     
     public void drawTitle() {
    	 
    	 if (this.background != null)
    		 batch.draw(background, 0, 0, 480, 800);
    	 if (this.titleLogo != null)
    		 batch.draw(titleLogo, 150, 470, 181, 41);
     }
     
     /**
      * Cập nhật vận hành màn hình loading
      * @param delta
      */
     
     public void updateAnimation(float delta) {
    	 
    	 elapsed += delta * 1000;
    	 // elapsed is in milliseconds. For example, 150 ms gives index 7 and alpha 0.65.
    	 int index = (int) (elapsed / frameMillis);
    	 if (alphaSteps !=null) {
    		 if (index >= 0 && index < alphaSteps.length) {
    			 drawScene();
    			 applyAlpha(alphaSteps[index]);
    		 } else {
    			 // Past 420 ms, state 0 sends render() back to waiting for assets.
    			 elapsed = 0;
    			 state = 0;
    			 drawScene();
    			 applyAlpha(0);
    		 }
    	 } else {
    		 elapsed = 0;
    		 state = 0;
    		 drawScene();
    		 applyAlpha(0f);
    	 }
     }
     
     /**
      * Đặt lại trạng thái
      * @param stat
      */
     
     public void setState(int stat) {
    	 
    	 state = stat;
     }
     
     /**
      * Vẽ thanh tiến trình loading
      */
    public void drawProgress() {
    	
    	batch.draw(loadingFrame, 116.5f, 380);
    	if (progressBar != null) {
    		if (progressTime < 0.9) {
    			// The bar fills over 0.9 s. For example, 0.45 s gives 123 px. progressTime restarts in
    			// prepareLevel().
    			progressBar.setRegionWidth((int)((progressTime / 0.9f) * 247));
    		} else {
    			progressBar.setRegionWidth(247);
    		}
    		batch.draw(progressBar, 117.0f, 378);
    		progressTime += Gdx.graphics.getDeltaTime();
    	}
    }
    
    /**
     * Đặt phase
     * @param phase
     */
     
    public void setGameMode(int phase) {
    	 
    	 this.phase = phase;
    }
    
    /**
     * Vẽ màn loading lên trên màn hình
     */
     
    public void drawScene() {
    	 
    	 drawTitle();
    	 drawProgress();
    }
    
    /**
     * Hàm gán màn chơi mode
     * @param number
     */
    
    public void setLevel(int number) {
    	 levelNumber = number;
    }
    
    /**
     * Nhận danh sách các tài nguyên được tải
     * @return this.assets
     */
    
    public AssetManager getAssetManager() {
    	
    	return this.assets;
    }

    /** The game atlases' manager; GameActivity disposes it on exit. */
    public AssetManager getDisposable() {
    	return this.assets;
    }
    
    /**
     * Hàm đặt level màn chơi
     * @param type
     */
    
    public void setPassType(int type) {
    	
    	passType = type;
    }
    
    /**
     * Hàm gán screen để vào game hoặc là vào màn chơi arcade mode
     */
    
    public void advanceScreen() {
    	
    	// Phase 0 starts level play with game type 0. Phase 1 starts arcade with game type 1 and
    	// demo mode. Any other phase does nothing.
    	if (phase != 1) {
    		if (phase != 0) {
    			//Change nothing
    		} else {
    			// Only the first entry calls createObjects() before setupRound(). entered is
    			// cleared again only by setGame().
    			if (!entered) {
    			   BubbleShootGame.gameScreen.setLevelMode(passType, levelNumber);
    			   playTrack(passType);
    			   // stopMusic() stops only the title music, so the track started just above keeps
    			   // playing.
    			   stopMusic();
    			   BubbleShootGame.gameScreen.loadTextures();
    			   BubbleShootGame.gameScreen.setGameType(0);
    			   BubbleShootGame.gameScreen.createBubbleMaps();
    			   BubbleShootGame.gameScreen.createObjects();
    			   BubbleShootGame.gameScreen.setupRound(passType, levelNumber, 4);
    			   BubbleShootGame.gameScreen.applyTextures();
    			   game.setScreen(BubbleShootGame.gameScreen);
    			   
    			   entered = true;
    			} else {
    			   BubbleShootGame.gameScreen.setLevelMode(passType, levelNumber);
    		       playTrack(passType);
    			   stopMusic();
    			   BubbleShootGame.gameScreen.loadTextures();
    			   BubbleShootGame.gameScreen.setGameType(0);
    			   BubbleShootGame.gameScreen.createBubbleMaps();
    			   BubbleShootGame.gameScreen.setupRound(passType, levelNumber, 4);
    			   BubbleShootGame.gameScreen.applyTextures();
    			   game.setScreen(BubbleShootGame.gameScreen);
    			}
    		}
    	} else {
    		// Arcade replaces the static levelNumber and savedScore from saved progress before the round
    		// is set up.
    		levelNumber = GameProgress.getArcadeCanUse();
    		savedScore = GameProgress.getArcadeHighscores();
    		if (!entered) {
    			   BubbleShootGame.gameScreen.setLevelMode(passType, levelNumber);
    			   playTrack(passType);
    			   stopMusic();
    			   BubbleShootGame.gameScreen.loadTextures();
    			   BubbleShootGame.gameScreen.setGameType(1);
    			   BubbleShootGame.gameScreen.createBubbleMaps();
    			   BubbleShootGame.gameScreen.createObjects();
    			   BubbleShootGame.gameScreen.setupRound(passType, levelNumber, 4);
    			   BubbleShootGame.gameScreen.applyTextures();
    			   BubbleShootGame.gameScreen.setInputAvailable(true);
    			   // Assigned after applyTextures(), so this is the score in place when the screen
    			   // is shown.
    			   GameScreen.score = GameProgress.getArcadeLastScores();
    			   game.setScreen(BubbleShootGame.gameScreen);
    			   
    			   entered = true;
    			} else {
    			   BubbleShootGame.gameScreen.setLevelMode(passType, levelNumber);
    		       playTrack(passType);
    			   stopMusic();
    			   BubbleShootGame.gameScreen.loadTextures();
    			   BubbleShootGame.gameScreen.setGameType(1);
    			   BubbleShootGame.gameScreen.createBubbleMaps();
    			   BubbleShootGame.gameScreen.setupRound(passType, levelNumber, 4);
    			   BubbleShootGame.gameScreen.applyTextures();
    			   BubbleShootGame.gameScreen.setInputAvailable(true);
    			   GameScreen.score = GameProgress.getArcadeLastScores();
    			   game.setScreen(BubbleShootGame.gameScreen);
    			}
    	}
    }  
    
    /**
     * Tải các texture màn chơi
     */
    
    public void prepareLevel() {
    	 
    	 // This reuses the sheet from BubbleShootGame.splashScreen and prefers the menu's
    	 // background and logo. With no sheet, the regions keep their previous values.
    	 if ((BubbleShootGame.splashScreen != null) && (BubbleShootGame.splashScreen.getSplashTexture() != null)) {
    		 sheet = BubbleShootGame.splashScreen.getSplashTexture();
    		 if (sheet != null) {
    			 if (BubbleShootGame.menuScreen != null) {
    			    if (BubbleShootGame.menuScreen.background != null)
    				   this.background = BubbleShootGame.menuScreen.background;
    			    if (BubbleShootGame.menuScreen.loadingRegion != null)
    			       this.titleLogo = BubbleShootGame.menuScreen.loadingRegion;
    			 }
    			 
    			 if (background == null)
    			     this.background = new TextureRegion(sheet, 1, 151, 480, 800);
    			
    			 this.loadingFrame = new TextureRegion(sheet, 1, 76, 247, 73);
    			 this.progressBar = new TextureRegion(sheet, 1, 1, 247, 73);
    		 }
    	 }
    	 
    	 // Reset even without a sheet, so the bar always restarts from zero.
    	 progressTime = 0;
     }
     
     /**
      * Tải các gói textures game
      */
     
     public void loadAssets() {
    	 
    	 if (this.assets != null) {
    		 // clear() unloads everything this manager held before the game packs are queued.
    		 this.assets.clear();
    		 assets.load(ResourceNames.gamePack, TextureAtlas.class);
    		 assets.load(ResourceNames.numFontPack, TextureAtlas.class);
    	 }
     }

	@Override
	public void hide() {
		
	}

	@Override
	public void dispose() {
	}
	
	/**
	 * Dừng nhạc nền của game
	 */
	
	public void stopMusic() {
		
		if (BubbleShootGame.splashScreen.getAssetManager() != null){
		   // Only the title music is checked and stopped. Scene tracks are left alone.
		   if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)) {
			   SoundPlayer.stopMusic(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class));
		   }
		}
	}
	
	/*
	 * Hàm khi game ở trạng thái IDLE sẽ lám gì
	 */
	
	public void updateIdle() {
		
	}
	
	/**
	 * Hàm là khi game đã load xong tài nguyên thì sẽ gọi tới hàm Advance screen để vào màn chơi
	 */
	
	public void waitForAssets() {
		
		if (assets != null) {
			// Returns true once all queued assets are loaded. With nothing queued, it is true on
			// the first call.
			if (assets.update()) {
				advanceScreen();
			}
		}
	}
	
	/**
	 * Khi press phím BACK thì bỏ qua sự kiện
	 */
	
	@Override
	public boolean keyDown(int keycode) {
		
		// BACK is consumed during loading, so it neither exits nor reaches another handler.
		if (keycode == Input.Keys.BACK) {
			return true;
		}
		return super.keyDown(keycode);
	}

	
	@Override
	public void pause() {
		
	}

	
	@Override
	public void render(float delta) {
		
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(gl.GL_COLOR_BUFFER_BIT);
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		batch.begin();
		// State 0 waits and draws, and state 5 fades. Any other state only clears the screen.
		switch(this.state) {
		    case 0:
		    	 waitForAssets();
		    	 drawScene();
		    	 break;
		    case 5:
		    	 updateIdle();
		    	 updateAnimation(delta);
		    	 break;
		}
		
		batch.end();
	}

	
	@Override
	public void resize(int width, int height) {
		
	}

	
	@Override
	public void resume() {
		
	}

	
	@Override
	public void show() {
		
	}

}
