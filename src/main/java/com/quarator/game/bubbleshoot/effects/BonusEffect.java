/*
 * Draws a timed pop for one region around a centre point, driven by repeated render calls with the
 * frame's delta. A pending flag skips the spawning frame. elapsedMs waits out the delay, and
 * animMs then picks the animation frame. Callers set the centre and delay, call render each frame,
 * watch isDone, and call reset before reuse.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Pop animation timed in 12 ms frames once the delay has passed. It grows through scales, holds at
 * full size, rises while fading, then sets done.
 */
public class BonusEffect extends MovingSprite 
{
	/**
	 * Centre of the effect; the drawn rectangle is placed so its middle sits here.
	 */
	private float posX;
	private float posY;
	
	private int frame;
	private final int layers = 2;
	
	// scale per 12 ms animation frame
	private final float[] scales = {0.50f,0.58f,0.66f,0.74f,0.82f,0.90f,0.98f,1.06f,1.09f,1.04f};

	/**
	 * Milliseconds to wait after arming before the animation begins.
	 */
	private long delay = 0;
	private long elapsedMs = 0;
	
	private float lift;
	private boolean done = false;
	
	/**
	 * Time since the delay passed; it alone selects the animation frame.
	 */
	private long animMs = 0;
	/**
	 * Applied on the next fading draw and recomputed after it.
	 */
	private float alpha = 1.0f;
	
	private boolean pending;
	
	public BonusEffect () {
		posX = 0;
		posY = 0;
		delay = 0;
		elapsedMs = 0;
		pending = true;
	}
	
	public void setCenter(float x, float y) 
	{
		posX = x;
		posY = y;
	}

	/**
	 * Example: with delay 100 and 16 ms frames, elapsedMs first exceeds 100 at 112, on the seventh
	 * timed call.
	 */
	public void setDelay(long t)
	{
		delay = t;
	}
	
	public void render(SpriteBatch batch, float deltaSec, TextureRegion region) {
		
		// the first call after a reset only arms the effect
		if (pending)
		{
			// The first call after a reset only arms the effect, so the time of the spawning frame
			// is not counted.
			pending = false;
			return;
		}
		
		// Adding a float to a long truncates: at deltaSec 0.0167 each call adds 16 ms, not 16.7.
		elapsedMs += 1000.0f * deltaSec;
		
		// The test is strict, so even with delay 0 the animation starts only after a call with
		// nonzero delta.
		if ( elapsedMs > delay){

			// animMs grows in the same call that passes the delay, so a 16 ms frame starts the
			// animation at frame 1, not 0.
			animMs += 1000.0f * deltaSec;
			// With 10 scales: frames 0-9 grow, 10-14 hold, 15-31 rise and fade, and frame 32 ends
			// the effect, about 384 ms after the delay.
			frame = (int)(animMs / 12);
			if ( scales != null && frame >= 0 && frame < scales.length)
			{
				if(region!=null)
				{
					// Example: a 60 px region at frame 0 (scale 0.5) is drawn 30 px wide with its
					// left edge at posX minus 15.
					scaledWidth = region.getRegionWidth() * scales[frame];
					scaledHeight = region.getRegionHeight() * scales[frame];
					
					positionX = posX - scaledWidth / 2;
					positionY = posY - scaledHeight / 2;
					batch.draw(region, positionX, positionY, scaledWidth, scaledHeight);
				}
			}
			
			
			// Holds full size while frame minus 10 is below 5, that is frames 10 to 14.
			if (scales != null && frame-scales.length >= 0 && (frame-scales.length< scales.length* 0.5f))
			{
				if (region !=null)
				batch.draw(region, (posX - region.getRegionWidth()/2 ),(posY - region.getRegionHeight()/2 ), region.getRegionWidth(), region.getRegionHeight());
			}
			
		
            // rising and fading out
            if ( scales != null && frame-scales.length >= scales.length * 0.5f && frame-scales.length < 2.2f* scales.length ) 
            {
            	if (region != null)
            	{
            		batch.setColor(1,1,1,alpha);
            		// lift runs from 0 at frame 15 to 16/17 at frame 31, so the effect moves up to
            		// about 9.4 px.
            		lift = (frame - 1.5f*scales.length)/(scales.length*1.7f);
            		batch.draw(region, (posX - region.getRegionWidth()/2 ),10*lift+posY - region.getRegionHeight()/2, region.getRegionWidth(), region.getRegionHeight());
            		batch.setColor(1,1,1,1);
            	}
	            		
            	// The alpha computed here is used by the next call's draw, so the first fading
            	// frame still draws opaque.
            	alpha = 1.0f - (float)(frame - scales.length - (scales.length*0.5f) )/(scales.length*1.7f);
            	if (alpha <= 0.0f) alpha = 0.0f;
            	if (alpha >= 1.0f) alpha = 1.0f;
            }
            // animMs is cleared only by reset(), so after this point later calls keep landing here
            // until the effect is recycled.
            if (frame >= 3.2f* scales.length)
            {
        		// animMs is not cleared here, so done stays set.
        		done = true;
        		alpha = 1.0f;
        		pending = true;
        		delay = 0;
        		elapsedMs = 0;
        	}
		}
	}

	/**
	 * Lets a caller end or revive the effect without running the animation.
	 */
	public void setDone(boolean done) {
		this.done = done;
	}
	
	public boolean isDone() {
		return done;
	}
	
	@Override
	public void reset() {
		done = false;
		animMs = 0;
		alpha = 1.0f;
		posX = 0;
		posY = 0;
		delay = 0;
		elapsedMs = 0;	
		pending = true;
	}
}
