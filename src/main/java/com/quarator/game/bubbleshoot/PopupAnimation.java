/*
 * Plays a popup for one texture in 40 ms frames, about 1.2 s in all. For frames 0 to 9 it scales
 * the texture through the table, centred at (240,424). Frames 10 to 14 hold it at full size.
 * Frames 15 to 29 draw it sliding up and fading. At frame 30 it sets done and resets the clock, so
 * further draw calls replay the animation while done stays true until reset.
 */
package com.quarator.game.bubbleshoot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PopupAnimation
{
  private float alpha, bounceOffset, drawnHeight, drawnWidth, drawnX, drawnY;
  private int frame, phase;
  private boolean done;
  private long elapsed;
  private TextureRegion texture;
  private final float slideDistance = 350.0f;
  private final int repeatCount = 2;
  private final float[] scaleTable = new float[] { 0.50f, 0.58f, 0.66f, 0.74f, 0.82f, 0.90f, 0.98f, 1.06f, 1.09f, 1.04f };

  public PopupAnimation()
  {
    this.reset();
  }

  public void draw(SpriteBatch spriteBatch, float deltaFrame)
  {
    this.drawAnimation(spriteBatch, deltaFrame);
  }

  public void setTexture(TextureRegion region)
  {
    this.texture = region;
  }

  public boolean isDone()
  {
    return this.done;
  }

  public void reset()
  {
    this.alpha = 1.0f; this.phase = 0; this.done = false; this.elapsed = 0L;
  }

  // Scales the texture in, holds it, then slides it up while fading out.
  public void drawAnimation(SpriteBatch spriteBatch, float deltaFrame)
  {
    this.elapsed = (long)(this.elapsed + 1000.0f * deltaFrame);
    // 40 ms per frame, so 400 ms of elapsed time gives frame 10, the first hold frame.
    this.frame = (int)(this.elapsed / 40L);

    if(this.scaleTable != null && this.frame >= 0 && this.frame < this.scaleTable.length)
    {
      if(this.texture != null)
      {
        this.drawnWidth = (float)this.texture.getRegionWidth() * this.scaleTable[this.frame];
        this.drawnHeight = (float)this.texture.getRegionHeight() * this.scaleTable[this.frame];
        this.drawnX = 240.0f - this.drawnWidth / 2.0f;
        this.drawnY = 424 - this.drawnHeight / 2.0f;
        spriteBatch.draw(this.texture, this.drawnX, this.drawnY, this.drawnWidth, this.drawnHeight);
      }
    }

    // The hold lasts while frame - 10 is from 0 to 4, that is, frames 10 to 14.
    if(this.scaleTable != null && this.frame - this.scaleTable.length >= 0 && this.frame - this.scaleTable.length < (float)this.scaleTable.length * 0.5f)
    {
      if(this.texture != null)
      {
        spriteBatch.draw(this.texture, 240 - this.texture.getRegionWidth() / 2, 424.0f - this.texture.getRegionHeight() / 2, this.texture.getRegionWidth(), this.texture.getRegionHeight());
      }
    }

    if(this.scaleTable != null && this.frame - this.scaleTable.length >= (float)this.scaleTable.length * 0.5f && this.frame - this.scaleTable.length < (float)this.scaleTable.length * 2.0f)
    {
      if(this.texture != null)
      {
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, this.alpha);
        // At frame 15 the offset is 0, so the centre y is 74 + 350 = 424, the same spot as the
        // hold. At frame 29 it is 14/15, which lifts the centre about 28 pixels.
        bounceOffset = ((float)this.frame - (float)this.scaleTable.length * 1.5f) / ((float)this.scaleTable.length * 1.5f);
        spriteBatch.draw(this.texture, 240 - this.texture.getRegionWidth() / 2, 74.0f + (this.slideDistance + 30.0f * bounceOffset) - this.texture.getRegionHeight() / 2, this.texture.getRegionWidth(), this.texture.getRegionHeight());
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
      }

      // Computed after the draw, so each frame is drawn with the alpha left by the previous call.
      // At frame 29 this gives 1/15, about 0.07.
      this.alpha = 1.0f - ((float)this.frame - (float)this.scaleTable.length * 1.5f) / ((float)this.scaleTable.length * 1.5f);

      if(this.alpha <= 0)
      {
        this.alpha = 0;
      }

      if(this.alpha >= 1)
      {
        this.alpha = 1;
      }
    }

    // 3 x 10 = 30 frames, or 1200 ms, ends one run.
    if(this.frame >= 3.0f * (float)this.scaleTable.length)
    {
      this.done = true; this.alpha = 1.0f; this.elapsed = 0L;
    }
  }
}
