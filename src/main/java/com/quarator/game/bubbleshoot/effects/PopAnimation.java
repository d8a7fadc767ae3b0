/*
 * Plays a four-phase horizontal splash that grows outward from centerX at the inherited positionY.
 * It spawns bursts of bubbles along each newly covered band. The first drawSplash call after a
 * reset only plays the pop sound. Later calls add the frame time in milliseconds and pick the
 * phase from it. Each phase lasts 70 ms and alternates between two splash regions. At the midpoint
 * of each phase, bubbles are spawned once on each side, and one flag per phase guards this. The
 * done flag is raised at 280 ms for the caller to poll, and reset rewinds everything for reuse.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.data.BoardLayout;

public class PopAnimation extends MovingSprite{
	private float centerX;
	private int burstCount;
	
	/**
	 * One spawn flag per 70 ms phase.
	 */
	private final int slotCount = 4;
	
	private float leftSpan = 0;
	private float rightSpan = 0;
	private float leftStep = 0;
	private float rightStep = 0;
	private float drawWidth = 0;
	private float drawHeight = 0;
	private float drawX = 0;
	
	/**
	 * True until the first drawSplash after construction or reset, which plays the sound and draws
	 * nothing.
	 */
	private boolean stopped = true;
	private boolean done = false;
	private long elapsed = 0;
	private boolean[] triggered;
	
	public PopAnimation()
	{
		super();
		triggered = new boolean[slotCount];
		for(int i = 0; i < slotCount; ++i)
		{
			triggered[i] = false;
		}
	}
	
	public void setCenterX(float x)
	{
		centerX = x;
	}
	
	public void spawnBubbles(float endX, float startX, float y)
	{
		// About 30 bubbles per 450 px of span, so a 150 px span gives 10. The int cast truncates,
		// so spans under 15 px or reversed ones (startX < endX) spawn nothing.
		burstCount = (int)(30*(startX - endX)/(450));
		if(burstCount > 0)
		{
			PoolManager.spawnSpark(endX, startX, y, burstCount);
		}
	}
	
	/**
	 * The splash widens from centerX in four 70 ms phases; halfway through each phase
	 * bubbles are spawned once on both sides.
	 */
	public void drawSplash(SpriteBatch batch, float deltaTime, TextureRegion[] splashRegions)
	{
		if(stopped)
		{
			stopped = false;
			playPopSound();
		}
		else
		{
			// Truncated to whole milliseconds by the compound assignment to a long.
			elapsed += 1000f*deltaTime;
			
			// Each side reaches 20 px past the outermost even-row x position.
			leftSpan = (20 + (centerX - BoardLayout.evenRowX[0]));
			rightSpan = (20 + (BoardLayout.evenRowX[BoardLayout.evenRowX.length - 1] - centerX));
			
			// Rates in px per ms that cover each span in 280 ms. For example, a leftSpan of 140
			// gives 0.5 px/ms, and 70 ms covers 35 px.
			leftStep = leftSpan/(4*70f);
			rightStep = rightSpan/(4*70f);
			
			drawWidth = 0;
			drawHeight = 0;
			drawX = 0;
			
			if(elapsed >= 0 && elapsed < 70)
			{
				if(splashRegions != null && splashRegions.length > 0 && splashRegions[0] != null)
				{
					// The width sums both sides' progress. The left edge is clamped 20 px before
					// evenRowX[0], and the width is capped at 20 + 480 - 2*evenRowX[0].
					drawWidth = elapsed*leftStep + elapsed*rightStep;
					// Height grows by a quarter of a region's height each phase. At 70 ms it
					// reaches splashRegions[0]'s height / 4, which is where the next phase starts.
					drawHeight = splashRegions[0].getRegionHeight() * elapsed/(float)(4f*70f);
					drawX = centerX - elapsed*leftStep;
					if(drawX <= BoardLayout.evenRowX[0]-20) drawX = BoardLayout.evenRowX[0]-20;
					if(drawWidth > (20 + (480 - 2 * BoardLayout.evenRowX[0]))) drawWidth = (20 + (480 - 2 * BoardLayout.evenRowX[0]));
					// Phases 0 and 2 show regions 0 then 1, and phases 1 and 3 show regions 2 then
					// 3, switching at each phase midpoint.
					if(elapsed >= 0 && elapsed < 70/2f)
						batch.draw(splashRegions[0], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					else
					{
						if(splashRegions.length > 1 && splashRegions[1] != null)
							batch.draw(splashRegions[1], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
				}
				
				// Spawns on the band each side gained during phase 0, a quarter of its span. A 200
				// px leftSpan gives a 50 px band and 3 bubbles. If one frame jumps past a whole
				// phase window, that phase never spawns.
				if(triggered.length>0 && !triggered[0] && elapsed >= 70/2f)
				{
					spawnBubbles(centerX - 1*70*leftStep, centerX, positionY);
					spawnBubbles(centerX, centerX + 1*70*rightStep, positionY);
					triggered[0] = true;
				}
			}
			else if(elapsed >= 70 && elapsed < 2*70)
			{
				// A phase draws only if all regions up to its index exist, but its spawn below
				// still runs without them.
				if(splashRegions != null && splashRegions.length > 1 && splashRegions[0] != null && splashRegions[1] != null)
				{
					drawWidth = elapsed*leftStep + elapsed*rightStep;
					drawHeight = splashRegions[0].getRegionHeight()/(float)4 + 
							splashRegions[1].getRegionHeight()*(elapsed - 1*70)/(float)(4f*70f);
					drawX = centerX - elapsed*leftStep;
					if(drawX <= BoardLayout.evenRowX[0]-20) drawX = BoardLayout.evenRowX[0]-20;
					if(drawWidth > (20 + (480 - 2 * BoardLayout.evenRowX[0]))) drawWidth = (20 + (480 - 2 * BoardLayout.evenRowX[0]));
					if(elapsed >= 70 && elapsed <= (70 + 70/2f))
					{
						if(splashRegions.length > 2 && splashRegions[2] != null)
							batch.draw(splashRegions[2], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
					else
					{
						if(splashRegions.length > 3 && splashRegions[3] != null)
							batch.draw(splashRegions[3], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
				}
				
				if(triggered != null && triggered.length > 1 && !triggered[1] && elapsed >= (70 + 70/2f))
				{
					// The second quarter of each side, between 70 and 140 ms of travel.
					spawnBubbles(centerX - 2*70*leftStep, centerX - 1*70*leftStep, positionY);
					spawnBubbles(centerX + 1*70*rightStep, centerX + 2*70*rightStep, positionY);
					triggered[1] = true;
				}
			}
			else if(elapsed >= 2*70 && elapsed < 3*70)
			{
				if(splashRegions != null && splashRegions.length > 2 && splashRegions[0] != null && splashRegions[1] != null && splashRegions[2] != null)
				{
					drawWidth = elapsed*leftStep + elapsed*rightStep;
					drawHeight = splashRegions[0].getRegionHeight()/(float)4 + 
							splashRegions[1].getRegionHeight()/(float)4 + 
							splashRegions[2].getRegionHeight() * (elapsed - 2*70)/(float)(4f*70f);
					drawX = centerX - elapsed*leftStep;
					if(drawX <= BoardLayout.evenRowX[0]-20) drawX = BoardLayout.evenRowX[0]-20;
					if(drawWidth > (20 + (480 - 2 * BoardLayout.evenRowX[0]))) drawWidth = (20 + (480 - 2 * BoardLayout.evenRowX[0]));
					if(elapsed >= 2*70 && elapsed <= (2*70 + 70/2f))
					{
						if(splashRegions.length > 0 && splashRegions[0] != null)
							batch.draw(splashRegions[0], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
					else
					{
						if(splashRegions.length > 1 && splashRegions[1] != null)
							batch.draw(splashRegions[1], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
				}
				
				if(triggered != null && triggered.length > 2 && !triggered[2] && elapsed >= (2*70 + 70/2f))
				{
					// The third quarter of each side.
					spawnBubbles(centerX - 3*70*leftStep, centerX - 2*70*leftStep, positionY);
					spawnBubbles(centerX + 2*70*rightStep, centerX + 3*70*rightStep, positionY);
					triggered[2] = true;
				}
			}
			else if(elapsed >= 3*70 && elapsed < 4*70)
			{
				if(splashRegions != null && splashRegions.length > 3 && splashRegions[0] != null && splashRegions[1] != null && 
						splashRegions[2] != null && splashRegions[3] != null)
				{
					drawWidth = elapsed*leftStep + elapsed*rightStep;
					drawHeight = splashRegions[0].getRegionHeight()/(float)4 + 
							splashRegions[1].getRegionHeight()/(float)4 + 
							splashRegions[2].getRegionHeight()/(float)4 + 
							splashRegions[3].getRegionHeight() * (elapsed - 3*70)/(float)(4f*70f);
					drawX = centerX - elapsed*leftStep;
					if(drawX <= BoardLayout.evenRowX[0]-20) drawX = BoardLayout.evenRowX[0]-20;
					if(drawWidth > (20 + (480 - 2 * BoardLayout.evenRowX[0]))) drawWidth = (20 + (480 - 2 * BoardLayout.evenRowX[0]));
					if(elapsed >= 3*70 && elapsed <= (3*70 + 70/2f))
					{
						if(splashRegions.length > 2 && splashRegions[2] != null)
							batch.draw(splashRegions[2], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
					else
					{
						if(splashRegions.length > 3 && splashRegions[3] != null)
							batch.draw(splashRegions[3], drawX, positionY - drawHeight/2, drawWidth, drawHeight);
					}
				}
				
				if(triggered.length > 0 && !triggered[3] && elapsed >= (3*70 + 70/2f))
				{
					// The outermost quarter, ending at the full span on each side.
					spawnBubbles(centerX - 4*70*leftStep, centerX - 3*70*leftStep, positionY);
					spawnBubbles(centerX + 3*70*rightStep, centerX + 4*70*rightStep, positionY);
					triggered[3] = true;
				}
			}

			// Nothing is drawn from 280 ms on; later calls only keep adding time until reset.
			if(elapsed >= 4*70)
			{
				done = true;
			}
			
		}
	}
	
	public boolean isDone()
	{
		return done;
	}
	
	@Override
	public void reset()
	{
		// Restores the initial state, so the next drawSplash plays the sound again and all four
		// phases can spawn.
		stopped = true;
		done = false;
		elapsed = 0;
		
		for(int i = 0; i < slotCount; ++i)
		{
			if(triggered != null && i < triggered.length) triggered[i] = false;
		}
	}
	
	/**
	 * Silent if the splash screen, its asset manager or the sound asset is not available yet.
	 */
	public void playPopSound()
	{
		if(BubbleShootGame.splashScreen != null && 
				BubbleShootGame.splashScreen.getAssetManager() != null &&
				BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.lightingExplosionSound))
			SoundPlayer.playSound(
					(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.lightingExplosionSound, Sound.class))
					);
					
	}
}
