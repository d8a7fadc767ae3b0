/*
 * Pulses an overlay above a base image in a one-second loop, drawing the base every frame at full
 * opacity. draw advances the timer by the frame delta, fades the overlay up over the first 500 ms
 * and down over the next 500 ms. At 1000 ms it draws the overlay once at the lowest alpha and
 * restarts from 0.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FlashEffect
{
	private float x;
	private float y;
	private final int duration;
	private float elapsedMs;
	private float alpha;
	private boolean active;
	
	public FlashEffect()
	{
		duration = 500;
		x = 0.0F;
		y = 0.0F;
		elapsedMs = 0L;
		alpha = 0.2F;
		active = true;
	}
	
	public FlashEffect(float x, float y)
	{
		duration = 500;
		this.x = x;
		this.y = y;
		alpha = 0.2F;
	}
	
	// overlay alpha rises from 0.2 to 0.7 over 500 ms, then falls back over the next 500 ms
	public void draw(SpriteBatch spritebatch, TextureRegion base, TextureRegion overlay, float delta)
	{
		
		// The sum keeps the fraction of a millisecond of each frame.
		elapsedMs += 1000F * delta;
		if(base != null)
			spritebatch.draw(base, x, y - base.getRegionHeight() / 2, base.getRegionWidth(), base.getRegionHeight());
		if(overlay != null)
			if(elapsedMs < duration && elapsedMs >= 0L)
			{
				if(alpha >= 0.7F)
					alpha = 0.7F;
				spritebatch.setColor(1.0F, 1.0F, 1.0F, alpha);
				spritebatch.draw(overlay, x, y - overlay.getRegionHeight() / 2, overlay.getRegionWidth(), overlay.getRegionHeight());
				spritebatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				// This alpha is for the next frame, so each frame draws the value computed on the
				// one before; at 250 ms it is 0.2 + 0.5 * 250 / 500 = 0.45.
				alpha = 0.2F + (0.5F * elapsedMs) / duration;
				if(alpha >= 0.7F)
					alpha = 0.7F;
			} else
			if(elapsedMs < 1000L && elapsedMs >= duration)
			{
				if(alpha <= 0.2F)
					alpha = 0.2F;
				spritebatch.setColor(1.0F, 1.0F, 1.0F, alpha);
				spritebatch.draw(overlay, x, y - overlay.getRegionHeight() / 2, overlay.getRegionWidth(), overlay.getRegionHeight());
				spritebatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				// At 750 ms this gives 0.7 - 0.5 * 250 / 500 = 0.45, mirroring the rise.
				alpha = 0.7F - (0.5F * (elapsedMs - duration)) / duration;
				if(alpha <= 0.2F)
					alpha = 0.2F;
			}
		if(elapsedMs >= 1000L)
		{
			alpha = 0.2F;
			if(overlay != null)
			{
				spritebatch.setColor(1.0F, 1.0F, 1.0F, alpha);
				spritebatch.draw(overlay, x, y - overlay.getRegionHeight() / 2, overlay.getRegionWidth(), overlay.getRegionHeight());
				spritebatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
			// Time past 1000 ms is dropped rather than carried into the next loop.
			elapsedMs = 0L;
		}
		spritebatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
