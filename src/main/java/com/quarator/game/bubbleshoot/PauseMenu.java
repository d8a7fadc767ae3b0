/*
 * Draws a pause panel in three phases and keeps the pause state that input code reads and writes.
 * While the intro is active it dims the screen, draws the panel background and grows the menu,
 * restart and play buttons through a scale table. Once ready, the buttons are drawn at rest, or
 * shrunk while pressed. After play or resume is requested and the intro is switched off, the panel
 * fades out over ten calls and then reports finished. Textures come from an atlas held by the
 * splash screen's asset manager, and the three button bounds must be set before any button is
 * drawn.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.quarator.game.bubbleshoot.assets.ResourceNames;

public class PauseMenu
{
  /**
   * The touched flags only change how drawButtons renders a button. Of the requested flags, only
   * play and resume affect drawing: they hide the resting buttons and allow the fade-out. The
   * menu, restart and closing flags are only stored for callers.
   */
  private boolean closing, menuRequested, playRequested, finished, restartRequested, playPressed, readyMenu, restartPressed, introActive, menuPressed, resumeRequested;
  private float alpha, fade, menuX;
  private Rectangle menuBounds, playBounds, restartBounds;
  /**
   * step indexes introScales from the intro clock, and frame counts drawFadeOut calls from 0 to
   * 10.
   */
  private int step, frame;
  private TextureRegion backgroundPause, buttonMenu, buttonPlay, buttonRestart, dimOverlay;
  /**
   * Scale for each fade-out frame: the buttons swell to 1.15 and then shrink to 0.60.
   */
  private final float[] hideScales = { 1.0f, 1.08f, 1.15f, 1.10f, 1.0f, 0.92f, 0.83f, 0.70f, 0.65f, 0.60f };
  /**
   * Scale for each intro step, rising from half size, overshooting to 1.09 and settling at 1.04.
   */
  private final float[] introScales = { 0.50f, 0.58f, 0.66f, 0.74f, 0.82f, 0.90f, 0.98f, 1.06f, 1.09f, 1.04f };
  /**
   * Intro clock in milliseconds, which drawIntro advances by each frame's delta.
   */
  private long time;

  public PauseMenu(float x, float y, int width, int height)
  {
    this.reset(x, y, width, height);
    this.loadAssets();
  }

  /**
   * Only x is kept from the parameters. Bounds and textures survive, and the intro replays
   * from time 0 with full fade.
   */
  public void reset(float x, float y, int width, int height)
  {
    this.menuX = x; this.readyMenu = false; this.finished = false; this.introActive = true;
    this.frame = 0; this.fade = 1; this.time = 0; this.menuRequested = false; this.closing = false; this.menuPressed = false; this.resumeRequested = false;
    this.restartPressed = false; this.restartRequested = false; this.playPressed = false; this.playRequested = false;
  }

  /**
   * Presets the intro clock. For example, 135 gives step 5, so the intro begins at scale 0.90. A
   * value of -27 or lower makes step negative, which lands in drawIntro's else branch and marks
   * the menu ready at once.
   */
  public void setStartTime(long difference)
  {
    this.time = difference;
  }

  /**
   * A pressed button is drawn at 80% of its region's pixel size, centred in its bounds. For
   * example, a 100x50 region in bounds (10,20,120,60) is drawn 80x40 at (30,30). An unpressed
   * button fills its bounds at scale 1.
   */
  public void drawButtons(SpriteBatch spriteBatch)
  {
    if(this.menuPressed)
    {
      if(this.buttonMenu != null)
      {
        float menuScaleW = 0.80f * this.buttonMenu.getRegionWidth(), menuScaleH = 0.80f *  this.buttonMenu.getRegionHeight();
        float menuScaleX = this.menuBounds.x + this.menuBounds.width / 2.0f - menuScaleW / 2.0f, menuScaleY = this.menuBounds.y + this.menuBounds.height / 2.0f - menuScaleH / 2.0f;
        spriteBatch.draw(this.buttonMenu, menuScaleX, menuScaleY, menuScaleW, menuScaleH);
      }
    }
    else
    {
      this.drawMenuButton(spriteBatch, 1.0f, 1.0f);
    }

    if(this.restartPressed)
    {
      if(this.buttonRestart != null)
      {
        float restartScaleW = 0.80f * this.buttonRestart.getRegionWidth(), restartScaleH = 0.80f * this.buttonRestart.getRegionHeight();
        float restartScaleX = this.restartBounds.x + this.restartBounds.width / 2.0f - restartScaleW / 2.0f, restartScaleY = this.restartBounds.y + this.restartBounds.height / 2.0f - restartScaleH / 2.0f;
        spriteBatch.draw(this.buttonRestart, restartScaleX, restartScaleY, restartScaleW, restartScaleH);
      }
    }
    else
    {
      this.drawRestartButton(spriteBatch, 1.0f, 1.0f);
    }

    if(this.playPressed)
    {
      if(this.buttonPlay != null)
      {
        float playScaleW = 0.80f * this.buttonPlay.getRegionWidth(), playScaleH = 0.80f * this.buttonPlay.getRegionHeight();
        float playScaleX = this.playBounds.x + this.playBounds.width / 2.0f - playScaleW / 2.0f, playScaleY = this.playBounds.y + this.playBounds.height / 2.0f - playScaleH / 2.0f;
        spriteBatch.draw(this.buttonPlay, playScaleX, playScaleY, playScaleW, playScaleH);
      }
    }
    else
    {
      this.drawPlayButton(spriteBatch, 1.0f, 1.0f);
    }
  }

  /**
   * While the intro stays active after it has finished, drawIntro still paints the overlay and
   * background, and drawButtons paints the buttons on top in the same call. The fade-out runs only
   * after setActive(false), even when play is already requested.
   */
  public void draw(SpriteBatch spriteBatch, float deltaFrame)
  {
    if(this.introActive)
    {
      this.drawIntro(spriteBatch, deltaFrame);
    }
    if(this.readyMenu && !this.playRequested && !this.resumeRequested)
    {
      this.drawButtons(spriteBatch);
    }
    if((this.playRequested || this.resumeRequested) && !this.introActive)
    {
      this.drawFadeOut(spriteBatch);
    }
  }

  /**
   * Draws the button at its bounds size, scaled about the centre of the bounds, so a scale of 1.15
   * grows it evenly on all sides.
   */
  public void drawMenuButton(SpriteBatch spriteBatch, float scaleW, float scaleH)
  {
    if(this.buttonMenu == null || this.menuBounds == null)
    {
      return;
    }

    spriteBatch.draw(this.buttonMenu, this.menuBounds.x, this.menuBounds.y, this.menuBounds.width / 2.0f, this.menuBounds.height / 2.0f, this.menuBounds.width, this.menuBounds.height, scaleW, scaleH, 0.0f);
  }

  public void setMenuBounds(Rectangle bounds)
  {
    this.menuBounds = bounds;
  }

  /**
   * true arms the menu for the next pause (intro replays, fade-out again pending); false lets
   * draw fade the panel out once play or resume is requested.
   */
  public void setActive(boolean active)
  {
    this.introActive = active;
    if(active) { this.finished = false; }
  }

  /** True once the fade-out has finished. */
  public boolean isFinished()
  {
    return this.finished;
  }

  // Fades the panel out over ten frames, then marks the menu as finished (at once when nothing loaded).
  public void drawFadeOut(SpriteBatch spriteBatch)
  {
    if(this.buttonMenu == null)
    {
      this.finished = true;
      return;
    }

    if(!this.finished)
    {
      // Draws only for frames 0 to 9, matching the ten hideScales entries.
      if(this.hideScales != null && this.frame >= 0 && this.frame < this.hideScales.length && this.frame < 10)
      {
        // fade starts at 1 and drops by 0.13 per frame, so frame 7 draws at alpha 0.09 and frame 8
        // at 1 - 1.04, which is clamped to 0.
        this.alpha = this.fade; if(this.alpha < 0) { this.alpha = 0; }; if(this.alpha >= 1) { this.alpha = 1; };
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, this.alpha);
        // The panel is 373 wide at x 53.5, so its centre sits at x 240, half of the 480-wide
        // overlay area.
        spriteBatch.draw(this.backgroundPause, 53.5f, 420, 373.0f, 198.0f);
        if(this.hideScales != null && this.frame >= 0 && this.frame < this.hideScales.length)
        {
          this.drawMenuButton(spriteBatch, this.hideScales[this.frame], this.hideScales[this.frame]);
          this.drawRestartButton(spriteBatch, this.hideScales[this.frame], this.hideScales[this.frame]);
          this.drawPlayButton(spriteBatch, this.hideScales[this.frame], this.hideScales[this.frame]);
        }
        // Restores an opaque colour so later draws in the same batch are not tinted.
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.fade -= 0.13f;
      }

      // Counts calls, not time, so the fade lasts ten rendered frames whatever the frame rate.
      frame++;
    }

    // Resets frame and fade so the next pause can fade out again, and sets finished, which stops
    // further drawing here.
    if(frame>=10)
    {
      frame = 0;
      this.finished = true;
      this.fade = 1;
    }
  }

  // Dims the screen and steps the buttons through the intro scales until the menu is ready.
  public void drawIntro(SpriteBatch spriteBatch, float deltaFrame)
  {
    if(this.dimOverlay != null)
    {
      spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.65f);
      // Covers the 480x800 area with the overlay at 65% opacity. The panel background is drawn
      // only when the overlay region has loaded.
      spriteBatch.draw(this.dimOverlay, 0.0f, 0.0f, 480.0f, 800.0f);
      spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
      spriteBatch.draw(this.backgroundPause, 53.5f, 420, 373.0f, 198.0f);
    }

    // Once ready, only the overlay and background are drawn here, and drawButtons handles the
    // buttons.
    if(this.buttonMenu == null || this.readyMenu)
    {
      return;
    }

    this.time += (long)(1000.0f * deltaFrame);
    // 27 ms per step. A time of 135 gives step 5 and scale 0.90. Step 10 (270 to 296 ms) is past
    // the table, so it draws at full size. From 297 ms, step 11 marks the menu ready.
    this.step = (int) (this.time / 27L);

    if(this.step >= 0 && this.step <= 10)
    {
      if(this.introScales != null && this.step >= 0 && this.step < this.introScales.length)
      {
        this.drawMenuButton(spriteBatch, this.introScales[this.step], this.introScales[this.step]);
        this.drawRestartButton(spriteBatch, this.introScales[this.step], this.introScales[this.step]);
        this.drawPlayButton(spriteBatch, this.introScales[this.step], this.introScales[this.step]);
      }
      else
      {
        this.drawMenuButton(spriteBatch, 1.0f, 1.0f);
        this.drawRestartButton(spriteBatch, 1.0f, 1.0f);
        this.drawPlayButton(spriteBatch, 1.0f, 1.0f);
      }
    }
    else
    {
      this.readyMenu = true;
      this.drawMenuButton(spriteBatch, 1.0f, 1.0f);
      this.drawRestartButton(spriteBatch, 1.0f, 1.0f);
      this.drawPlayButton(spriteBatch, 1.0f, 1.0f);
    }
  }

  /**
   * Same centred scaling as drawMenuButton. Only the texture is checked, so restartBounds must
   * already be set.
   */
  public void drawRestartButton(SpriteBatch spriteBatch, float scaleW, float scaleH)
  {
    if(this.buttonRestart == null)
    {
      return;
    }

    spriteBatch.draw(this.buttonRestart, this.restartBounds.x, this.restartBounds.y, this.restartBounds.width / 2.0f, this.restartBounds.height / 2.0f, this.restartBounds.width, this.restartBounds.height, scaleW, scaleH, 0.0f);
  }

  public void setRestartBounds(Rectangle bounds)
  {
    this.restartBounds = bounds;
  }

  public void setFinished(boolean value)
  {
    this.finished = value;
  }

  public boolean isReady()
  {
    return this.readyMenu;
  }

  /**
   * Stored for the caller only. Nothing in this class reads it while drawing.
   */
  public boolean isMenuRequested()
  {
    return this.menuRequested;
  }

  /**
   * Like drawRestartButton, this relies on playBounds being set.
   */
  public void drawPlayButton(SpriteBatch spriteBatch, float scaleW, float scaleH)
  {
    if(this.buttonPlay == null)
    {
      return;
    }

    spriteBatch.draw(this.buttonPlay, this.playBounds.x, this.playBounds.y, this.playBounds.width / 2.0f, this.playBounds.height / 2.0f, this.playBounds.width, this.playBounds.height, scaleW, scaleH, 0.0f);
  }

  public void setPlayBounds(Rectangle bounds)
  {
    this.playBounds = bounds;
  }

  /**
   * Setting this to true skips the rest of the intro scaling, and drawIntro then paints only the
   * overlay and background.
   */
  public void setReady(boolean ready)
  {
    this.readyMenu = ready;
  }

  public boolean isClosing()
  {
    return this.closing;
  }

  public void setClosing(boolean value)
  {
    this.closing = value;
  }

  public void setMenuRequested(boolean value)
  {
    this.menuRequested = value;
  }

  public boolean isMenuTouched()
  {
    return this.menuPressed;
  }

  /**
   * True makes drawButtons render the menu button at the 80% pressed size.
   */
  public void setMenuTouched(boolean value)
  {
    this.menuPressed = value;
  }
  
  public boolean isResumeRequested()
  {
    return this.resumeRequested;
  }

  public void setResumeRequested(boolean value)
  {
    this.resumeRequested = value;
  }

  public boolean isRestartTouched()
  {
    return this.restartPressed;
  }

  public void setRestartTouched(boolean value)
  {
    this.restartPressed = value;
  }

  public boolean isRestartRequested()
  {
    return this.restartRequested;
  }

  public void setRestartRequested(boolean value)
  {
    this.restartRequested = value;
  }

  public boolean isPlayTouched()
  {
    return this.playPressed;
  }

  public void setPlayTouched(boolean value)
  {
    this.playPressed = value;
  }

  public boolean isPlayRequested()
  {
    return this.playRequested;
  }

  public Rectangle getMenuBounds()
  {
    return this.menuBounds;
  }
  
  public void setPlayRequested(boolean value)
  {
    this.playRequested = value;
  }

  public Rectangle getRestartBounds()
  {
    return this.restartBounds;
  }

  public Rectangle getPlayBounds()
  {
    return this.playBounds;
  }

  /**
   * Reads the atlas only if the asset manager already reports it as loaded. If it is not loaded,
   * or the lookup throws, all textures stay null. The draw methods then skip the buttons, and
   * drawFadeOut reports finished at once. Calling this again after loading fills them in.
   */
  public void loadAssets()
  {
    if(BubbleShootGame.splashScreen == null || BubbleShootGame.splashScreen.getAssetManager() == null)
    {
      return;
    }

    TextureAtlas atlas;
    try
    {
      if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.windowPackAlt, TextureAtlas.class))
      {
        atlas = BubbleShootGame.splashScreen.getAssetManager().get(ResourceNames.windowPackAlt, TextureAtlas.class);
        if(atlas == null)
        {
          return;
        }
      }
      else
      {
        return;
      }
    }
    catch(Exception exception)
    {
      return;
    }

    this.backgroundPause = new TextureRegion(atlas.findRegion("pauseBackground"));
    this.buttonMenu = new TextureRegion(atlas.findRegion("buttonMenu"));
    this.buttonRestart = new TextureRegion(atlas.findRegion("buttonRestart"));
    this.buttonPlay = new TextureRegion(atlas.findRegion("buttonPlay"));
    // The overlay region is looked up by a name from ResourceNames, while the others use literal
    // names.
    this.dimOverlay = new TextureRegion(atlas.findRegion(ResourceNames.helpShader));
  }
}
