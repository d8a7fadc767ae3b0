/*
 * Draws a bubble with time-driven animation: a spinning color texture, plus a three-frame flashing
 * overlay before it is fired or a four-frame rotated aiming overlay after. Each draw call turns
 * the frame's deltaTime into milliseconds and advances its own clock (spinTimeMs, flashTimeMs or
 * aimTimeMs), which picks the frame and wraps on its own cycle. The color texture is looked up on
 * each call in GameScreen.bubbleTextures by colorId. The constructor and all three reset overrides
 * zero every clock, so a reused sprite starts its animations from the beginning.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.GameScreen;

/**
 * An Animated Sprite = a bubble that rotates and trembles.
 * Provides a lot of sophisticated ways to draw itself.
 */

public class AnimatedSprite2 extends Bubble2
{
	/**
	 * duration of one animation frame in milliseconds
	 */
	private final int frameLength = 100;
	
	/**
	 * Milliseconds into the 300 ms flash cycle of drawFrames; set back to 0 once it passes 300.
	 */
	private long flashTimeMs;
	/**
	 * Milliseconds into the 400 ms aiming cycle of drawAimedFrames; set back to 0 once it passes
	 * 400.
	 */
	private long aimTimeMs;
	
	private float angle;
	/**
	 * Degrees of spin, equal to spinTimeMs at the last drawSpinning call.
	 */
	private float spinAngle;

	//---------------------------------------------------------------------------------
	public AnimatedSprite2(TextureRegion tex, int colorId)
	{
		super(colorId, tex);
		
		angle = 0; 
		spinAngle = 0; // animated angle
		spinTimeMs = 0;

		flashTimeMs = 0; // trembling or flashing (blinking) animation time
		aimTimeMs = 0;

		angle = 0; // aiming animated angle
	}

	//---------------------------------------------------------------------------------
	@Override
	public void reset(int newColorId)
	{
		// After the base reset, all clocks and angles go back to 0 so spin, flash and aim restart
		// from their first frame.
		super.reset(newColorId);

		spinAngle = 0; // animated angle
		spinTimeMs = 0;
		
		flashTimeMs = 0; // trembling or flashing (blinking) animation time
		aimTimeMs = 0; // aiming animation time

		angle = 0;
	}

	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void drawFrames(SpriteBatch spriteBatch, float deltaTime, TextureRegion[] frameArr)
	{
		// The long += float assignment truncates to whole milliseconds, so at 60 fps each call
		// adds about 16.
		flashTimeMs += 1000 * deltaTime;

		// Each frame shows for 100 ms: frame 0 up to 100, frame 1 up to 200, frame 2 up to 300.
		// The boundaries 100 and 200 go to the earlier frame because it is tested first, and a
		// null or short array only skips the draw.
		if (flashTimeMs >= 0 && flashTimeMs <= frameLength)
		{
			if (frameArr != null && frameArr.length > 0 && frameArr[0] != null)
			{
				// Drawn at 1.1 times the region size and centered on the bubble, e.g. a 64 px
				// region becomes 70.4 px with its corner at posX - 35.2.
				float wf1 = frameArr[0].getRegionWidth() * 1.1f;
				float hf1 = frameArr[0].getRegionHeight() * 1.1f;
				spriteBatch.draw(frameArr[0], posX - wf1 / 2, posY - hf1 / 2, wf1, hf1);

			}
		} else if (flashTimeMs >= frameLength && flashTimeMs <= 2 * frameLength)
		{
			if (frameArr != null && frameArr.length > 1 && frameArr[1] != null)
			{
				float wf2 = frameArr[1].getRegionWidth() * 1.1f;
				float hf2 = frameArr[1].getRegionHeight() * 1.1f;
				spriteBatch.draw(frameArr[1], posX - wf2 / 2, posY - hf2 / 2, wf2, hf2);
			}
		}

		else if (flashTimeMs >= 2 * frameLength && flashTimeMs <= 3 * frameLength)
		{
			if (frameArr != null && frameArr.length > 2 && frameArr[2] != null)
			{
				float wf3 = frameArr[2].getRegionWidth() * 1.1f;
				float hf3 = frameArr[2].getRegionHeight() * 1.1f;
				spriteBatch.draw(frameArr[2], posX - wf3 / 2, posY - hf3 / 2, wf3, hf3);
			}
		}

		// On the call that passes 300 ms nothing is drawn, and the cycle then restarts from 0.
		if (flashTimeMs > 3 * frameLength)
		{
			flashTimeMs = 0;
		}


	} // end of method draw frames


	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * if not aiming, spin and flash blinking
	 * else, draw the aiming frames and spin
	 * @param spriteBatch
	 * @param deltaTime
	 * @param animationFrames
	 * @param spinningFrames
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, float deltaTime, TextureRegion[] animationFrames, TextureRegion[] spinningFrames)
	{
		// SpriteBatch draws later calls on top. Before firing, the flash frames go over the
		// spinning bubble; after firing, the spinning bubble covers the aiming frames.
		if (!fired)
		{
			drawSpinning(spriteBatch, deltaTime);
			drawFrames(spriteBatch, deltaTime, animationFrames);
		} else
		{
			drawAimedFrames(spriteBatch, deltaTime, spinningFrames);
			drawSpinning(spriteBatch, deltaTime);
		}

	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void resetWithRegion(TextureRegion tex, int newColorId)
	{
		// Clears the animation state as reset does, after the base class handles the new region
		// and color.
		super.resetWithRegion(tex, newColorId);

		spinAngle = 0; // animated angle
		spinTimeMs = 0;
		
		flashTimeMs = 0; // trembling or flashing (blinking) animation time
		aimTimeMs = 0;

		angle = 0;

	}
	
	
	/**
	 * Takes over the listed game-state fields of otherBub but not colorId, region or this class's
	 * flash, aim and angle fields, so the receiver keeps its own color lookup and animation phase.
	 */
	public void copyFrom(Bubble2 otherBub)
	{
		this.landed  = otherBub.landed;
		this.settling  = otherBub.settling;
		this.finished  = otherBub.finished;
		this.reachedFloor = otherBub.reachedFloor;
		this.visible  = otherBub.visible;
		this.fired  = otherBub.fired;
		this.snapped  = otherBub.snapped;
		this.resolved  = otherBub.resolved;
		// The launcher hop carries over, so a swapped-in fire bubble ends where the other would.
		this.loaded = otherBub.loaded;
		this.animStep = otherBub.animStep;
		this.velocityX = otherBub.velocityX;
		this.velocityY = otherBub.velocityY;
		
		this.kind = otherBub.kind;
		this.growFrame = otherBub.growFrame;
		
		this.velocityX2  = otherBub.velocityX2;
		this.velocityY2 = otherBub.velocityY2;
		this.hopVelocityX = otherBub.hopVelocityX;
		this.hopVelocityY = otherBub.hopVelocityY;
				

		this.baseColorId = otherBub.baseColorId;

		this.radius = otherBub.radius;
		this.fallSpeed = otherBub.fallSpeed;
		this.scale = otherBub.scale;
		this.row = otherBub.row;
		this.col = otherBub.col;
		this.depth = otherBub.depth;
		
		this. spinTimeMs   =  otherBub.spinTimeMs;
		
		this.sweepDelay = otherBub.sweepDelay;
		this.hitTime = otherBub.hitTime;
		this.posX = otherBub.posX;
		this.posY = otherBub.posY;
		this.countPseudo = otherBub.countPseudo;

		this.falling  = otherBub.falling;
		this.stuck = otherBub.stuck;
		this.loose = otherBub.loose;
		this.visited = otherBub.visited;
		this.marked  = otherBub.marked;
		this.shaking  = otherBub.shaking;
		
		this.groupId = otherBub.groupId;
		
	}
	

	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Draws the texture of the current color, spinning over time
	 * @param deltaTime
	 */

	public void drawSpinning(SpriteBatch spriteBatch, float deltaTime)
	{
		spinTimeMs += 1000 * deltaTime;
		// One degree per elapsed millisecond, i.e. 1000 degrees per second.
		spinAngle = (spinTimeMs);
		// Without a map entry or with a null region nothing is drawn and spinTimeMs is not
		// wrapped.
		if (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(colorId))
		{
			region = GameScreen.bubbleTextures.get(colorId);
			if (region == null)
			{
				return;
			}
			// now animation of the spinning bubble
			spriteBatch.draw(region, posX - radius, posY - radius, radius, radius, 2 * radius, 2 * radius, 1, 1, -spinAngle);
			// 720 ms is 720 degrees, two full turns, so resetting to 0 causes no visible jump.
			if (spinTimeMs >= 4 * 180)
			{
				spinTimeMs = 0;
			}
		}
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void drawAimedFrames(SpriteBatch spriteBatch, float deltaTime, TextureRegion[] frameArr)
	{
		float tangentAngle;

		// Velocities within 0.05 of zero count as vertical and give angle 0, which also keeps the
		// division away from a near-zero velocityX.
		if (velocityX <= -0.05f || velocityX >= 0.05f)
		{
			// Example: velocity (1, 1) gives atan 45, minus 90 is -45; (-1, 1) gives -45, plus 90
			// is 45; (1, -1) also gives 45.
			tangentAngle = velocityY / velocityX;
			if (tangentAngle >= 0)
			{
				angle = (float) ((float) Math.atan(tangentAngle) * 180f / Math.PI) - 90f;
			} else
			{
				angle = (float) ((float) Math.atan(tangentAngle) * 180f / Math.PI) + 90f;
			}

		} else
		{
			angle = 0;
		}

		angle += 10; // fixed offset added to the aiming angle

		// Truncating millisecond clock, on a four-frame 400 ms cycle.
		aimTimeMs += 1000 * deltaTime;

		if (aimTimeMs >= 0 && aimTimeMs <= frameLength)
		{
			if (frameArr != null && frameArr.length > 0 && frameArr[0] != null)
			{
				float wf1 = frameArr[0].getRegionWidth();
				float hf1 = frameArr[0].getRegionHeight();
				// Drawn unscaled, 25 px below center, rotated by angle around the point (38, 80)
				// measured from its lower-left corner.
				spriteBatch.draw(frameArr[0], posX - wf1 / 2, posY - hf1 / 2 - 25, 38, 80, wf1, hf1, 1, 1, angle);

			}
		} else if (aimTimeMs >= frameLength && aimTimeMs <= 2 * frameLength)
		{
			if (frameArr != null && frameArr.length > 1 && frameArr[1] != null)
			{
				float wf2 = frameArr[1].getRegionWidth();
				float hf2 = frameArr[1].getRegionHeight();
				spriteBatch.draw(frameArr[1], posX - wf2 / 2, posY - hf2 / 2 - 25, 38, 80, wf2, hf2, 1, 1, angle);
			}
		}

		else if (aimTimeMs >= 2 * frameLength && aimTimeMs <= 3 * frameLength)
		{
			if (frameArr != null && frameArr.length > 2 && frameArr[2] != null)
			{
				float wf3 = frameArr[2].getRegionWidth();
				float hf3 = frameArr[2].getRegionHeight();
				spriteBatch.draw(frameArr[2], posX - wf3 / 2, posY - hf3 / 2 - 25, 38, 80, wf3, hf3, 1, 1, angle);
			}
		} else if (aimTimeMs >= 3 * frameLength && aimTimeMs <= 4 * frameLength)
		{
			if (frameArr != null && frameArr.length > 3 && frameArr[3] != null)
			{
				float wf4 = frameArr[3].getRegionWidth();
				float hf4 = frameArr[3].getRegionHeight();
				spriteBatch.draw(frameArr[3], posX - wf4 / 2, posY - hf4 / 2 - 25, 38, 80, wf4, hf4, 1, 1, angle);
			}
		}

		// The call that passes 400 ms draws nothing, and the cycle then restarts.
		if (aimTimeMs > 4 * frameLength)
		{
			aimTimeMs = 0;
		}

	} // end of method draw aimed frames


	//------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void resetSimple(TextureRegion newTex, int newColorId)
	{
		// Clears the animation state as reset does.
		super.resetSimple(newTex, newColorId);
		
		spinAngle = 0; // animated angle
		spinTimeMs = 0;
		
		flashTimeMs = 0; // trembling or flashing (blinking) animation time
		aimTimeMs = 0;
		
		angle = 0;

	}

}
