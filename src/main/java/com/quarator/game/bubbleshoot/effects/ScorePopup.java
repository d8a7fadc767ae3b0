/*
 * Draws a points value as text along a fixed timeline and reports when it has ended; reset clears
 * it for reuse from a pool.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.ui.TextRenderer;

public class ScorePopup extends MovingSprite {
	
	// stage limits: hold, hold, rise
	private final int[] thresholds = {10,25,50};
	/**
	 * Each stage lasts 17 ms, so stage 50 is reached after 850 ms; stage 0 draws nothing, stages 1
	 * to 25 draw in place, and 26 to 49 rise.
	 */
	private int frameDuration = 17;
	
	private float posX = 0;
	private float posY = 0;
	private int stage = 0;
	private boolean finished = false;
	private int value = 0;
	private long elapsedMs = 0;
	
	public ScorePopup () {
		
	}
	
	public void setAnchor(float x, float y) 
	{
		posX = x;
		posY = y;
	}
	
	public void setValue (int v)
	{
		value = v;
	}
	
	public void render(SpriteBatch batch, TextureAtlas atlas, float deltaSec) {

		// The float sum is cast back to long, dropping the fraction on every frame, so a 16.7 ms
		// frame adds 16.
		elapsedMs += 1000.0f * deltaSec; 
		
		stage = (int)(elapsedMs / frameDuration);
		
		if (thresholds != null && thresholds.length >0 && (stage > 0 && stage <= thresholds[0]) )
		{
			if (atlas != null)
			{
				TextRenderer.drawText( batch, "" + value,atlas.findRegions("bubblefont").toArray(TextureRegion.class),posX-22.5f-25.0f, posY, 20);
			}
		} 
		
		else if (thresholds != null && thresholds.length > 1 && (stage> thresholds[0] && stage <= thresholds[1]) )
		{
			if (atlas != null)
			{
				TextRenderer.drawText( batch, "" + value,atlas.findRegions("bubblefont").toArray(TextureRegion.class),posX-22.5f-25.0f, posY, 20);
			}
		}
		
		
		else if (thresholds != null && thresholds.length > 2  && ( stage > thresholds[1] && stage < thresholds[2]) )
		{
			if (atlas != null)
			{
				// Example: 510 ms gives stage 30, drawn 5 units above posY.
				TextRenderer.drawText( batch, "" + value,atlas.findRegions("bubblefont").toArray(TextureRegion.class),posX-22.5f-25.0f, posY + 1.0f*(stage-thresholds[1]), 20);
			}
		}
		
		if (thresholds != null && thresholds.length > 2  && stage >= thresholds[2])
		{
			// finished stays true until reset, but the clock restarts, so further render calls
			// replay the popup.
			finished = true;
			elapsedMs = 0;
		}
		
	}
	
	
	
	public boolean isFinished () { return finished; }
	
	@Override
	public void reset() {
		super.reset();
		posX = 0;
		posY = 0;
		stage = 0;
		value = 0;
		elapsedMs = 0;
		finished = false;
	}
}
