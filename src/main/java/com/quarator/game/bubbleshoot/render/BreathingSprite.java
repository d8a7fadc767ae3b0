package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.GameScreen;

public class BreathingSprite extends Bubble
{
	private long stepMillis;
	private final float scaleAmount;
	private boolean idle;
	private long pauseTime;
	private float drawWidth;
	private float drawHeight;
	private float progress;
	private long elapsedMs;
	private int cycleCount;
	private final int cyclesPerPause;
	
	/**
	 * One cycle is four 200 ms steps, 800 ms in all, scaling by 0.16 of radius.
	 */
	public BreathingSprite(TextureRegion region, int colorId)
	{
		super(region, colorId);
		cycleCount = 0;
		cyclesPerPause = 3;
		stepMillis = 200L;
		scaleAmount = 0.16F;
		idle = true;
		drawWidth = radius * 2.0F;
		drawHeight = radius * 2.0F;
		cycleCount = 0;
		elapsedMs = 0L;
		progress = 1.0F;
	}
	
	@Override
	public void reset(int colorId)
	{
		super.reset(colorId);
		idle = true;
		drawWidth = 2F * radius;
		drawHeight = 2F * radius;
		cycleCount = 0;
		elapsedMs = 0L;
	}
	
	// squash-and-stretch: widen, then narrow, then back to round; after three cycles wait a random pause
	@Override
	public void draw(SpriteBatch spritebatch, float delta)
	{
		if(!idle)
		{
			elapsedMs += (long)(1000F * delta);
			progress = 1.0F;
			// In the first step, at 100 ms the width is 2.08 radius and the height 1.92.
			if(elapsedMs >= 0L && elapsedMs < stepMillis)
			{
				progress = (float)elapsedMs / (float)stepMillis;
				progress = clamp01(progress);
				drawWidth = 2F * radius + scaleAmount * radius * progress;
				drawHeight = 2F * radius - scaleAmount * radius * progress;
			} else
			if(elapsedMs >= stepMillis && elapsedMs < 3L * stepMillis)
			{
				// This step runs 400 ms and swings from 2.16 by 1.84 radius through round to 1.84
				// by 2.16.
				progress = (float)(elapsedMs - stepMillis) / (float)(2L * stepMillis);
				progress = clamp01(progress);
				drawWidth = 2.16F * radius - radius * 0.32F * progress;
				drawHeight = 1.84F * radius + radius * 0.32F * progress;
			} else
			if(elapsedMs >= 3L * stepMillis && elapsedMs < 4L * stepMillis)
			{
				progress = (float)(elapsedMs - 3L * stepMillis) / (float)stepMillis;
				progress = clamp01(progress);
				drawWidth = 1.84F * radius + scaleAmount * radius * progress;
				drawHeight = 2.16F * radius - scaleAmount * radius * progress;
			}
			// After each cycle, elapsed resets to 0 until three cycles are done. Then, once
			// elapsed passes the last delay, a new pause of 2000 to 7000 ms is subtracted, making
			// elapsed negative, or 0 when the last delay was the longer one, so the next cycle
			// starts at its beginning. While elapsed is negative no step matches and the last
			// size is kept.
			if(elapsedMs >= 4L * stepMillis)
			{
				cycleCount++;
				if(cycleCount >= cyclesPerPause)
				{
					if(elapsedMs >= pauseTime)
					{
						pauseTime = nextPauseDelay();
						cycleCount = 0;
						elapsedMs = Math.min(0L, elapsedMs - pauseTime);
					}
				} else
					elapsedMs = 0L;
			}
			// The region is looked up by colorId every frame, and nothing is drawn if it is
			// missing.
			if(GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(colorId))
			{
				region = GameScreen.bubbleTextures.get(colorId);
				if(region != null)
					spritebatch.draw(region, posX - drawWidth / 2.0F, posY - drawHeight / 2.0F, drawWidth, drawHeight);
			}
		} else
		{
			// The first call after a reset only schedules a start delay of 0 to 3000 ms and draws
			// nothing.
			idle = false;
			pauseTime = nextStartDelay();
			elapsedMs -= pauseTime;
		}
	}
	
	@Override
	public void resetWithRegion(TextureRegion region, int colorId)
	{
		super.resetWithRegion(region, colorId);
		idle = true;
		drawWidth = 2F * radius;
		drawHeight = 2F * radius;
		cycleCount = 0;
		elapsedMs = 0L;
	}
	
	public float clamp01(float f)
	{
		if(f <= 0.0F)
			f = 0.0F;
		else if(f >= 1.0F)
			f = 1.0F;
		return f;
	}
	
	@Override
	public void resetSimple(TextureRegion region, int colorId)
	{
		super.resetSimple(region, colorId);
		idle = true;
		drawWidth = 2F * radius;
		drawHeight = 2F * radius;
		cycleCount = 0;
		elapsedMs = 0L;
		progress = 1.0F;
	}
	
	public long nextPauseDelay()
	{
		return (long)(10L * stepMillis + 5000D * Math.random());
	}
	
	public long nextStartDelay()
	{
		return (long)(3000D * Math.random());
	}
}
