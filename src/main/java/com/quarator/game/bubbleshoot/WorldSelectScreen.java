/*
 * Shows the three scene panels and a back button, and routes each touch or back key to the
 * level-select screen or the menu. Each frame, render clears the screen, takes input and then, by
 * state, either draws the panels (state 0) or runs update's fade-in (state 5), which ends by
 * switching to state 0. Touches count only in state 0: touchDown unprojects them into the 480x800
 * world, and handleTouch tests them against the panel and back rectangles. Panel entry is gated by
 * GameProgress flags and goes through tryEnterScene and enterScene. Textures come from the splash
 * screen's asset manager through loadAtlas, and drawing skips what has not been loaded.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.ui.TextRenderer;
import com.quarator.game.bubbleshoot.geom.Geometry;

/**
 * Scene choice screen with forest, crystal and gobi panels plus a back button. Entering a scene
 * hands off to levelSelectScreen.
 */
public class WorldSelectScreen extends InputAdapter implements Screen
{
  /**
   * Set by the first enterScene call and cleared by reset; enterScene hands off the same way
   * either way.
   */
  private boolean transitioning;
  private Camera camera;
  private Game game;
  /**
   * Milliseconds of fade accumulated by update; it returns to 0 when the fade completes.
   */
  private long elapsed;
  /**
   * Rectangles in 480x800 world units with y counting up from the bottom, set in initBounds; the
   * scene bounds are hit areas, the label and back bounds are draw rectangles, and
   * forestCountBounds anchors every star count.
   */
  private Rectangle backBounds, crystalLabelBounds, crystalSceneBounds, forestCountBounds, forestLabelBounds, forestSceneBounds, gobiLabelBounds, gobiSceneBounds;
  private SpriteBatch batch;
  private TextureAtlas atlas;
  /**
   * Filled from the scene atlas by loadAtlas and null before that; drawSceneButtons tests only the
   * label and back regions before drawing each group.
   */
  private TextureRegion background, crystalLabel, crystalLockedLabel, dimOverlay, forestLabel, gobiLabel, gobiLockedLabel, lockIcon, passBack, passCrystal, passGobi, passTitle, sceneFrame;
  /**
   * Reused for every touch and holds world coordinates after unproject; reset creates it, so reset
   * must run before the first touch.
   */
  private Vector3 touchPoint;
  /**
   * selectedScene is 0 forest, 1 crystal, 2 gobi; state 0 is interactive, 5 is fading in.
   */
  private int selectedScene, state;
  /**
   * Overlay alpha for each 20 ms fade step: 21 values dropping by 0.05 from 1 to 0.
   */
  private final float[] fadeSteps = {1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f, 0.55f, 0.5f, 0.45f, 0.4f, 0.35f, 0.3f, 0.25f, 0.2f, 0.15f, 0.1f, 0.05f, 0.0f};

  /**
   * The atlas is not loaded here; loadAtlas must run before textures appear.
   */
  public WorldSelectScreen(Game game, SpriteBatch batch, OrthographicCamera camera)
  {
    // The order matters: rendering objects and bounds exist before reset, and reset creates
    // touchPoint, which touchDown uses.
    this.game = game;
    this.initRendering(batch, camera);
    this.initBounds();
    this.reset(game);
  }

  /**
   * Panels first, so the star counts land on top; it must run between batch.begin and batch.end,
   * which render provides.
   */
  public void drawScreen()
  {
    this.drawSceneButtons();
    this.drawLevelCounts();
  }

  public void drawDimOverlay(float alpha)
  {
    // Clamps alpha to the range 0 to 1 before use.
    if(alpha <= 0)
    {
      alpha = 0;
    }
    if(alpha >= 1)
    {
      alpha = 1;
    }

    // Without an overlay region the fade draws nothing, but update still advances its timer and
    // reaches state 0.
    if(this.dimOverlay == null)
    {
      return;
    }

    batch.setColor(1.0f, 1.0f, 1.0f, alpha);
    batch.draw(dimOverlay, 0.0f, 0.0f, 480.0f, 800.0f);
    // Restores opaque white so later draws in the same batch are not tinted.
    batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
  }

  /**
   * Callers pass 5 to replay the fade-in; update itself sets 0 when the fade ends.
   */
  public void setState(int screenState)
  {
    this.state = screenState;
  }

  /**
   * Clears the selection, the fade timer and the hand-off flag so the screen starts like a new
   * one.
   */
  public void reset(Game game)
  {
    this.game = game;
    this.elapsed = 0;
    this.touchPoint = new Vector3();
    this.selectedScene = 0;
    this.transitioning = false;
  }

  /**
   * Keeps the given batch and camera only when both are non-null.
   */
  public void initRendering(SpriteBatch batch, OrthographicCamera camera)
  {
    if(batch == null || camera == null)
    {
      // Both objects are replaced even if only one argument was null.
      camera = new OrthographicCamera(480.0f, 800.0f);
      if(camera != null)
      {
        // Centring at (240,400) makes world coordinates match the 480x800 layout.
        camera.position.set(240.0f, 400.0f, 0);
        camera.update();
      }
      batch = new SpriteBatch();
      if(batch != null)
      {
        // Lets the fallback batch draw in the same 480x800 world units as the touch coordinates.
        batch.setProjectionMatrix(camera.combined);
      }
      this.batch = batch;
      this.camera = camera;
      return;
    }

    this.batch = batch;
    this.camera = camera;
  }

  /**
   * Panels sit at y 560, 360 and 160, each 137 tall. Each panel is drawn only when its label
   * texture loaded. The lock stays on crystal until completedA and on gobi until completedB.
   */
  public void drawSceneButtons()
  {
    if(this.background != null)
    {
      // Drawn first so every panel appears over it.
      batch.draw(this.background, 0.0f, 0.0f, 480.0f, 800.0f);
    }

    if(this.forestLabel != null)
    {
      batch.draw(this.sceneFrame, 55.0f, 560, 370.0f, 137.0f);
      batch.draw(this.passTitle, 99.0f, 650, 287.0f, 63.0f);
      batch.draw(this.forestLabel, this.forestLabelBounds.x, this.forestLabelBounds.y, this.forestLabelBounds.width, this.forestLabelBounds.height);
    }

    if(this.crystalLabel != null)
    {
      batch.draw(this.sceneFrame, 55.0f, 360, 370.0f, 137.0f);
      batch.draw(this.passCrystal, 95.0f, 450, 287.0f, 63.0f);
      batch.draw(this.crystalLabel, this.crystalLabelBounds.x, this.crystalLabelBounds.y, this.crystalLabelBounds.width, this.crystalLabelBounds.height);

      if(!GameProgress.completedA)
      {
        // The lock is drawn over the crystal label at the panel's right.
        batch.draw(this.lockIcon, 330.0f, 390, 53.0f, 67.0f);
      }
    }

    if(this.gobiLabel != null)
    {
      batch.draw(this.sceneFrame, 55.0f, 160, 370.0f, 137.0f);
      batch.draw(this.passGobi, 95.0f, 250, 287.0f, 63.0f);
      batch.draw(this.gobiLabel, this.gobiLabelBounds.x, this.gobiLabelBounds.y, this.gobiLabelBounds.width, this.gobiLabelBounds.height);

      if(!GameProgress.completedB)
      {
        batch.draw(this.lockIcon, 330.0f, 190, 53.0f, 67.0f);
      }
    }

    if(this.passBack != null)
    {
      batch.draw(this.passBack, this.backBounds.x, this.backBounds.y, this.backBounds.width, this.backBounds.height);
    }
  }

  /**
   * This is a fade-in: each step lasts 20 ms, so the 21 steps take 420 ms, from a full dim down to
   * none. Afterwards state 0 is set, which is the only state that accepts touches.
   */
  public void update(float deltaFrame)
  {
    // Delta seconds become whole milliseconds; at 0.0167 s a call adds 16 ms.
    elapsed = (long)(elapsed + 1000.0f * deltaFrame);
    // Each fadeSteps entry lasts 20 ms; for example, elapsed 105 gives frame 5 and alpha 0.75.
    int frame = (int)(this.elapsed / 20L);
    if(frame >= 0 && frame < this.fadeSteps.length)
    {
      this.drawScreen();
      this.drawDimOverlay(this.fadeSteps[frame]);
      return;
    }

    // Clearing elapsed lets a later setState(5) replay the fade from full dim.
    this.elapsed = 0;
    this.state = 0;
    this.drawScreen();
    this.drawDimOverlay(0.0f);
  }

  /**
   * Every count uses the forest column, so x is 55+370-105 = 320. The y values are 605, 407 and
   * 207. A count is shown only when its scene is available.
   */
  public void drawLevelCounts()
  {
    // The forest count needs only loaded progress; the other counts need the same flags that
    // unlock their panels.
    if(GameProgress.loaded)
    {
      int forestStars = GameProgress.totalStarsA;
      if(this.atlas != null)
      {
        // Glyph regions named s are looked up in the atlas on each draw and handed to TextRenderer
        // with the digits of the total.
        TextRenderer.drawText(this.batch, String.valueOf(forestStars), this.atlas.findRegions("s").toArray(TextureRegion.class), this.forestCountBounds.x + this.forestCountBounds.width - 105.0f, this.forestCountBounds.y + 45.0f, 20.0f);
      }
    }

    if(GameProgress.completedA)
    {
      int crystalStars = GameProgress.totalStarsB;
      if(this.atlas != null)
      {
        TextRenderer.drawText(this.batch, String.valueOf(crystalStars), this.atlas.findRegions("s").toArray(TextureRegion.class), this.forestCountBounds.x + this.forestCountBounds.width - 105.0f, this.crystalLabelBounds.y + 12.0f, 20.0f);
      }
    }

    if(GameProgress.completedB)
    {
      int gobiStars = GameProgress.totalStarsC;
      if(this.atlas != null)
      {
        TextRenderer.drawText(this.batch, String.valueOf(gobiStars), this.atlas.findRegions("s").toArray(TextureRegion.class), this.forestCountBounds.x + this.forestCountBounds.width - 105.0f, this.gobiLabelBounds.y + 12.0f, 20.0f);
      }
    }
  }

  // Progress of the selected scene, capped at 64, divided into groups of 16.
  public int getPassIndex()
  {
    // maxLevels equals the last level for every value but Integer.MAX_VALUE, which wraps to
    // MIN_VALUE.
    int units, maxLevels, referencePassIndex;
    // Scene 0 reads lastLevelA, scene 1 lastLevelB and scene 2 lastLevelC; the three branches
    // differ only in that.
    if(this.selectedScene % 4 == 0)
    {
      maxLevels = (GameProgress.lastLevelA + 1 <= GameProgress.lastLevelA ? GameProgress.lastLevelA + 1 : GameProgress.lastLevelA);
      // The cap at 64 keeps the result at 3 or below, whatever the stored level.
      if(maxLevels < 64)
      {
        units = maxLevels;
      }
      else
      {
        units = 64;
      }

      // Indexes 16-item groups. Totals 1–16 give 0, 17 gives 1, and 64 or more give 3. A total of
      // 0 gives -1/16, which truncates to 0.
      referencePassIndex = units - 1;
      return referencePassIndex / 16;
    }
    else if(this.selectedScene % 4 == 1)
    {
      maxLevels = (GameProgress.lastLevelB + 1 <= GameProgress.lastLevelB ? GameProgress.lastLevelB + 1 : GameProgress.lastLevelB);
      if(maxLevels < 64)
      {
        units = maxLevels;
      }
      else
      {
        units = 64;
      }

      referencePassIndex = units - 1;
      return referencePassIndex / 16;
    }
    else if(this.selectedScene % 4 == 2)
    {
      maxLevels = (GameProgress.lastLevelC + 1 <= GameProgress.lastLevelC ? GameProgress.lastLevelC + 1 : GameProgress.lastLevelC);
      if(maxLevels < 64)
      {
        units = maxLevels;
      }
      else
      {
        units = 64;
      }

      referencePassIndex = units - 1;
      return referencePassIndex / 16;
    }

    // selectedScene % 4 == 3 always maps to the first group.
    referencePassIndex = 0;
    return referencePassIndex / 16;
  }

  @Override
  public void dispose()
  {

  }

  /**
   * Scene 0 needs progress loaded, scene 1 completedA and scene 2 completedB. Other values do
   * nothing.
   */
  public void tryEnterScene()
  {
    // Each branch enters at most once and returns; an unknown selectedScene falls through with no
    // effect.
    if(this.selectedScene == 0)
    {
      if(GameProgress.loaded)
      {
        enterScene();
        return;
      }
    }
    else if(this.selectedScene == 1)
    {
      if(GameProgress.completedA)
      {
        enterScene();
        return;
      }
    }
    else
    {
      if(this.selectedScene == 2)
      {
        if(GameProgress.completedB)
        {
          this.enterScene();
        }
      }
    }
  }

  /**
   * The target is configured before setScreen so it shows the chosen scene and page in state 5.
   * Both branches hand off the same way; only the first sets transitioning.
   */
  public void enterScene()
  {
    if(!transitioning)
    {
      // Pass type is set before loadAssets, and the current page before positionPages, all before
      // setScreen shows the target.
      BubbleShootGame.levelSelectScreen.setState(5);
      BubbleShootGame.levelSelectScreen.setPassType(this.selectedScene % 4);
      BubbleShootGame.levelSelectScreen.loadAssets();
      // getPassIndex runs twice, but nothing changes between the calls, so both get the same
      // index.
      BubbleShootGame.levelSelectScreen.setCurrentPage(this.getPassIndex());
      BubbleShootGame.levelSelectScreen.positionPages(this.getPassIndex());
      this.game.setScreen(BubbleShootGame.levelSelectScreen);
      transitioning = true;
    }
    else
    {
      BubbleShootGame.levelSelectScreen.setState(5);
      BubbleShootGame.levelSelectScreen.setPassType(this.selectedScene % 4);
      BubbleShootGame.levelSelectScreen.loadAssets();
      BubbleShootGame.levelSelectScreen.setCurrentPage(this.getPassIndex());
      BubbleShootGame.levelSelectScreen.positionPages(this.getPassIndex());
      this.game.setScreen(BubbleShootGame.levelSelectScreen);
    }
  }

  public void initBounds()
  {
    // The scene hit areas match the 370x137 frames that drawSceneButtons draws at x 55.
    this.forestLabelBounds = new Rectangle(97, 590, 140, 60);
    this.crystalLabelBounds = new Rectangle(102, 395, 131, 49);
    this.gobiLabelBounds = new Rectangle(102, 195, 131, 49);
    this.backBounds = new Rectangle(400, 700, 67, 69);
    this.forestCountBounds = new Rectangle(55.0f, 560, 370.0f, 137.0f);
    this.forestSceneBounds = new Rectangle(55.0f, 560, 370.0f, 137.0f);
    this.crystalSceneBounds = new Rectangle(55.0f, 360, 370.0f, 137.0f);
    this.gobiSceneBounds = new Rectangle(55.0f, 160, 370.0f, 137.0f);
  }

  public void loadAtlas()
  {
    // Returns quietly when the splash screen or its asset manager is missing, so the call can be
    // repeated later.
    if(BubbleShootGame.splashScreen == null || BubbleShootGame.splashScreen.getAssetManager() == null)
    {
      return;
    }

    // Regions are taken only once the whole atlas is loaded, so they are either all set together
    // or all left as they were.
    if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.scenePack, TextureAtlas.class))
    {
      this.atlas = BubbleShootGame.splashScreen.getAssetManager().get(ResourceNames.scenePack, TextureAtlas.class);
      this.background = new TextureRegion(this.atlas.findRegion("selectBackground"));
      this.sceneFrame = new TextureRegion(this.atlas.findRegion("sceneSelectbg"));
      this.forestLabel = new TextureRegion(this.atlas.findRegion("sceneSelectForest"));
      this.crystalLabel = new TextureRegion(this.atlas.findRegion("sceneSelectCrystal"));
      this.crystalLockedLabel = new TextureRegion(this.atlas.findRegion("sceneSelectCrystalLocked"));
      this.gobiLabel = new TextureRegion(this.atlas.findRegion("sceneSelectGobi"));
      this.gobiLockedLabel = new TextureRegion(this.atlas.findRegion("sceneSelectGobiLocked"));
      this.passBack = new TextureRegion(this.atlas.findRegion("passSelectBack"));
      this.passTitle = new TextureRegion(this.atlas.findRegion("passSelectTitle"));
      this.passCrystal = new TextureRegion(this.atlas.findRegion("passSelectCrystal"));
      this.passGobi = new TextureRegion(this.atlas.findRegion("passSelectGobi"));
      this.lockIcon = new TextureRegion(this.atlas.findRegion("lock"));
    }
  }

  @Override
  public void hide()
  {

  }

  public void playClickSound()
  {
    // Does nothing until the click sound is loaded; SoundPlayer.playThrottledSound does the
    // playing.
    if(BubbleShootGame.splashScreen == null || BubbleShootGame.splashScreen.getAssetManager() == null)
    {
      return;
    }

    if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.buttonClickSound))
    {
      Sound clickSound = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.buttonClickSound, Sound.class);
      SoundPlayer.playThrottledSound(clickSound);
    }
  }

  /**
   * Stores the current scene choice before returning the menu in state 5.
   */
  public void goBack()
  {
    // Runs before the switch, so the stored value is the last scene picked here.
    GameProgress.setArcadeProgress(this.selectedScene);
    BubbleShootGame.menuScreen.setState(5);
    this.game.setScreen(BubbleShootGame.menuScreen);
  }

  /**
   * The four hit areas do not overlap; the back button starts at y 700, above the forest panel's
   * top at 697. At most one branch fires. Locked panels still click but do not enter.
   */
  public void handleTouch()
  {
    // touchPoint must already hold world coordinates; touchDown unprojects it before calling this.
    if(this.forestSceneBounds != null && Geometry.containsPoint(this.forestSceneBounds, touchPoint.x, touchPoint.y))
    {
      // selectedScene must be set before tryEnterScene, which reads it.
      this.playClickSound(); this.selectedScene = 0; tryEnterScene();
    }

    if(this.crystalSceneBounds != null && Geometry.containsPoint(this.crystalSceneBounds, touchPoint.x, touchPoint.y))
    {
      this.playClickSound();
      // A locked panel plays the click but leaves selectedScene unchanged.
      if(GameProgress.completedA)
      {
        this.selectedScene = 1; tryEnterScene();
      }
    }

    if(this.gobiSceneBounds != null && Geometry.containsPoint(this.gobiSceneBounds, touchPoint.x, touchPoint.y))
    {
      this.playClickSound();
      if(GameProgress.completedB)
      {
        this.selectedScene = 2; tryEnterScene();
      }
    }

    if(this.backBounds != null && Geometry.containsPoint(this.backBounds, touchPoint.x, touchPoint.y))
    {
      this.playClickSound(); goBack();
    }
  }

  @Override
  public boolean keyDown(int keyCode)
  {
    // Other keys go to InputAdapter's default handling, which returns false.
    if(keyCode == Input.Keys.BACK)
    {
      this.playClickSound(); this.goBack();
    }
    else
    {
      return super.keyDown(keyCode);
    }
    // Consuming the back key keeps the platform from closing the app.
    return true;
  }

  @Override
  public void pause()
  {

  }

  @Override
  public void render(float deltaFrame)
  {
    GL20 gl = Gdx.gl;
    // Clears to transparent black before the frame is drawn.
    gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f); gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // Reasserted every frame so this screen keeps input after a screen switch.
    Gdx.input.setInputProcessor(this);
    Gdx.input.setCatchBackKey(true);
    batch.begin();

    // Any state other than 0 or 5 draws nothing.
    switch(state)
    {
      case 0:
        this.drawScreen(); break;
      case 5:
        // In state 5, update both advances the fade and draws the screen under the overlay.
        this.update(deltaFrame); break;
    }

    batch.end();
  }

  @Override
  public void resize(int newWidth, int newHeight)
  {

  }

  @Override
  public void resume()
  {

  }

  @Override
  public void show()
  {

  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button)
  {
    // Touches are dropped while wasPaused is set. unproject converts screen pixels to the 480x800
    // world.
    if(!GameActivity.wasPaused)
    {
      // unproject also flips y, because screen y counts down from the top and world y counts up.
      this.camera.unproject(touchPoint.set(x, y, 0));
      switch(state)
      {
        case 0:
          handleTouch(); break;
      }
    }
    // Returning false leaves the event unconsumed.
    return false;
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer)
  {
    return false;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button)
  {
    return false;
  }
}
