/*
 * Draws a special bubble only when colorId is 9: its color texture, a five-frame burst overlay and
 * three expanding rings. draw calls drawCenter, then step. The first step after construction or
 * any reset only picks a random loop time and scatters the rings. Later steps advance two
 * millisecond clocks from deltaTime and draw the frames, then the rings. The frame clock plays 500
 * ms of frames, then idles until a random mark between 1000 and 11000 ms restarts it. The ring
 * clock runs a fixed 1000 ms cycle in which staggered rings grow, fade and are re-placed.
 */
package com.quarator.game.bubbleshoot.render;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.GameScreen;

/**
 * A powerup bubble drawn with animated frames and expanding rings
 */
public class BurstEffect extends Bubble {

	/**
	 * duration of one animation frame in milliseconds
	 */
	private long frameDuration = 100;
	/**
	 * Ring growth period in ms; one full ring cycle lasts twice this, 1000 ms.
	 */
	private long cycleLength = 500;

	/**
	 * Scales burst frames and ring height; ring width uses 1.1 instead.
	 */
	private final float growScale = 1.5f;
	private final int ringCount = 3;

	/**
	 * While true, the next step call places the rings and picks nextLoopAt instead of drawing.
	 */
	private boolean needsInit = true;
	/**
	 * Lets ring slot 0 be re-placed only once per cycle, at 750 ms, rather than on every call
	 * after that mark.
	 */
	private boolean burstReady = true;

	private long frameTimeMs;
	private long ringTimeMs;

	/**
	 * Frame-clock time at which the burst frames restart, from randomLoopTime.
	 */
	private long nextLoopAt;

	private TextureRegion[] frames;
	private TextureRegion ringTexture;

	private float ringWidth;
	private float ringHeight;

	private float[] ringAlpha;
	/**
	 * Ring centers in world coordinates, fixed when placeRing runs, so they do not follow later
	 * moves of the bubble.
	 */
	private PointF[] ringPositions;

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public BurstEffect(TextureRegion tex, int colorId) {
		super(tex, colorId);

		frameTimeMs = 0;
		ringTimeMs = 0;

		needsInit = true;

		// radius is already set by the super constructor here.
		ringWidth = this.radius * 2;
		ringHeight = this.radius * 2;

		ringAlpha = new float[] { 1f, 1f, 1f };
		
		ringPositions = new PointF[ringCount];

		for (int i = 0; i<ringCount;i++) {
			 ringPositions[i] = new PointF();
		}
		
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void reset(int newColorId) {
		super.reset(newColorId);

		// Re-arming needsInit makes the next step re-scatter the rings around the current position
		// and pick a new loop time.
		needsInit = true;
		burstReady = true;

		frameTimeMs = 0;
		ringTimeMs = 0;

		ringWidth = this.radius * 2;
		ringHeight = this.radius * 2;

		for (int i = 0; i < ringCount; i++) {
			if(ringAlpha == null || i >= ringAlpha.length)
			{
				continue;
			}

			ringAlpha[i] = 1f;
		}

		for (int i = 0; i < ringCount; i++) {
			if(ringPositions== null || i >= ringPositions.length)
			{
				continue;
			}
			ringPositions[i].x = 0f;
			ringPositions[i].y = 0f;
		}

	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void draw(SpriteBatch spriteBatch, float deltaTime) {
		if (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(colorId)) {
			this.region = GameScreen.bubbleTextures.get(colorId);

			// Any other color draws nothing here, not even the center texture.
			if (this.colorId == 9) {
				// Center first, so the frames and rings drawn by step land on top of it.
				drawCenter(spriteBatch, deltaTime);
				step(spriteBatch, region, deltaTime);
			}
		}
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void drawRings(SpriteBatch spriteBatch, long ringTimeMs) {
		//main ring #1
		if (ringTimeMs >= 0 && ringTimeMs < cycleLength && ringTexture != null) {
			// Grows linearly from 0 to 1.1 times the region width and 1.5 times its height over
			// 500 ms; at 250 ms a 100 px region is 55 by 75.
			float wf1 = ringTexture.getRegionWidth() * 1.1f * ringTimeMs / cycleLength;
			float hf1 = ringTexture.getRegionHeight() * growScale * ringTimeMs / cycleLength;

			// fading out
			if (ringTimeMs > 0.8f * cycleLength && ringTimeMs < cycleLength) {
				if(ringPositions.length > 0 && ringAlpha.length > 0)
				{
				ringAlpha[0] = 1 - 5 * ((ringTimeMs - 0.8f * cycleLength) / cycleLength);
				if (ringAlpha[0] <= 0) {
					ringAlpha[0] = 0;
				}

				spriteBatch.setColor(1, 1, 1, ringAlpha[0]);
				spriteBatch.draw(ringTexture, ringPositions[0].x - wf1 / 2, ringPositions[0].y - hf1 / 2, wf1, hf1);
				// Restores opaque white so later batch draws are not left translucent.
				spriteBatch.setColor(1, 1, 1, 1f);
				}
			} else {
				 
				if(ringPositions.length > 0)
	        {
					spriteBatch.draw(ringTexture, ringPositions[0].x - wf1 / 2, ringPositions[0].y - hf1 / 2, wf1, hf1);
					}
			}

		}

		//wave #2
		if (ringTimeMs >= 0.5f * cycleLength && ringTimeMs < 1.5f * cycleLength && ringTexture != null) {

			// Second ring runs from 250 to 750 ms with the same growth and fade, half a period
			// later.
			float wf1 = ringTexture.getRegionWidth() * 1.1f * (ringTimeMs - 0.5f * cycleLength) / cycleLength;
			float hf1 = ringTexture.getRegionHeight() * growScale * (ringTimeMs - 0.5f * cycleLength) / cycleLength;

			// fading out
			if (ringTimeMs > 1.3f * cycleLength && ringTimeMs < 1.5f * cycleLength) {
				if(ringPositions.length > 1 && ringAlpha.length > 1)
				{
				ringAlpha[1] = 1 - 5 * ((ringTimeMs - 1.3f * cycleLength) / cycleLength);
				if (ringAlpha[1] <= 0) {
					ringAlpha[1] = 0;
				}

				spriteBatch.setColor(1, 1, 1, ringAlpha[1]);
				spriteBatch.draw(ringTexture, ringPositions[1].x - wf1 / 2, ringPositions[1].y - hf1 / 2, wf1, hf1);
				spriteBatch.setColor(1, 1, 1, 1f);
				}
			} else {
				if(ringPositions.length > 1)
				{
				   spriteBatch.draw(ringTexture, ringPositions[1].x - wf1 / 2, ringPositions[1].y - hf1 / 2, wf1, hf1);
				}
			}

		}

		//wave #3
		if (ringTimeMs >= cycleLength && ringTimeMs < 2f * cycleLength && ringTexture != null) {

			// Third ring runs from 500 to 1000 ms, at position slot 2.
			float wf1 = ringTexture.getRegionWidth() * 1.1f * (ringTimeMs - cycleLength) / cycleLength;
			float hf1 = ringTexture.getRegionHeight() * growScale * (ringTimeMs - cycleLength) / cycleLength;

			// fading out
			if (ringTimeMs > 1.8f * cycleLength && ringTimeMs < 2f * cycleLength) {
				
				if(ringPositions.length > 2 && ringAlpha.length > 2)
				{
				ringAlpha[2] = 1 - 5 * ((ringTimeMs - 1.8f * cycleLength) / cycleLength);
				if (ringAlpha[2] <= 0) {
					ringAlpha[2] = 0;
				}

				spriteBatch.setColor(1, 1, 1, ringAlpha[2]);
				spriteBatch.draw(ringTexture, ringPositions[2].x - wf1 / 2, ringPositions[2].y - hf1 / 2, wf1, hf1);
				spriteBatch.setColor(1, 1, 1, 1f);
				}
			} else {
				if(ringPositions.length > 2)
				{
				   spriteBatch.draw(ringTexture, ringPositions[2].x - wf1 / 2, ringPositions[2].y - hf1 / 2, wf1, hf1);	
				}
			}

		}
		//////////////////////////////////////// second main ring
		if (ringTimeMs >= 1.5f * cycleLength && ringTimeMs < 2f * cycleLength && ringTexture != null) {
			// From 750 ms slot 0 shows again, growing to half its full size by 1000 ms, without
			// fading.
			float wf1 = ringTexture.getRegionWidth() * 1.1f * (ringTimeMs - 1.5f * cycleLength) / cycleLength;
			float hf1 = ringTexture.getRegionHeight() * growScale * (ringTimeMs - 1.5f * cycleLength) / cycleLength;
			if(ringPositions.length > 0)
			{
			spriteBatch.draw(ringTexture, ringPositions[0].x - wf1 / 2, ringPositions[0].y - hf1 / 2, wf1, hf1);
			}
		} //end of second main ring

		// At 750 ms slot 0 moves to a new random spot; burstReady keeps this from repeating until
		// the cycle ends.
		if (ringTimeMs >= 1.5f * cycleLength && burstReady) {
			placeRing(0);

			burstReady = false;
		}

		// End of cycle: burstReady is re-armed, and rings 1 and 2 are re-scattered before they
		// start again at 250 and 500 ms.
		if (ringTimeMs >= 2f * cycleLength) {
			burstReady = true;
			placeRing(1);
			placeRing(2);

			// The parameter hides the field, so this. is needed to reset the clock; the local
			// keeps the old time for the draw below.
			this.ringTimeMs = 0;

			///////////////////////////////////////////// end of cycle: second main ring once more
			if (ringTexture != null) {
				// Uses the pre-reset time, so the ring is just over half size, e.g. 1010 ms gives
				// (1010 - 750) / 500 = 0.52.
				float wf1 = ringTexture.getRegionWidth() * 1.1f * (ringTimeMs - 1.5f * cycleLength) / cycleLength;
				float hf1 = ringTexture.getRegionHeight() * growScale * (ringTimeMs - 1.5f * cycleLength) / cycleLength;
				
				if(ringPositions.length > 0)
				{
				   spriteBatch.draw(ringTexture, ringPositions[0].x - wf1 / 2, ringPositions[0].y - hf1 / 2, wf1, hf1);
				}
			}

		}

	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void step(SpriteBatch spriteBatch, TextureRegion tex, float deltaTime) {
		// The init call draws no frames or rings.
		if (needsInit) {
			needsInit = false;
			nextLoopAt = randomLoopTime();

			for (int i = 0; i < ringCount; i++) {
				placeRing(i);
			}

		} else {
			// Truncated to whole ms. drawFrameAt resets frameTimeMs and drawRings resets
			// ringTimeMs, so the two clocks drift apart.
			frameTimeMs += 1000 * deltaTime;
			ringTimeMs += 1000 * deltaTime;

			drawFrameAt(spriteBatch, tex, frameTimeMs);
			drawRings(spriteBatch, ringTimeMs);

		}
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void drawFrameAt(SpriteBatch spriteBatch, TextureRegion tex, long animTime) {
		// Five 100 ms frames at 1.5 times size. Exactly 0 draws nothing because the test is
		// strict, and nothing is drawn from 500 ms until nextLoopAt.
		if (animTime > 0 && animTime < frameDuration) {
			if (frames != null && frames.length > 0 && frames[0] != null) {
				float wf1 = frames[0].getRegionWidth() * growScale;
				float hf1 = frames[0].getRegionHeight() * growScale;

				spriteBatch.draw(frames[0], posX - wf1 / 2, posY - hf1 / 2, wf1, hf1);
			}
		} else if (animTime >= frameDuration && animTime < 2 * frameDuration) {
			if (frames != null && frames.length > 1 && frames[1] != null) {
				float wf2 = frames[1].getRegionWidth() * growScale;
				float hf2 = frames[1].getRegionHeight() * growScale;
				spriteBatch.draw(frames[1], posX - wf2 / 2, posY - hf2 / 2, wf2, hf2);
			}
		}

		else if (animTime >= 2 * frameDuration && animTime < 3 * frameDuration) {
			if (frames != null && frames.length > 2 && frames[2] != null) {
				float wf3 = frames[2].getRegionWidth() * growScale;
				float hf3 = frames[2].getRegionHeight() * growScale;
				spriteBatch.draw(frames[2], posX - wf3 / 2, posY - hf3 / 2, wf3, hf3);
			}
		} else if (animTime >= 3 * frameDuration && animTime < 4 * frameDuration) {
			if (frames != null && frames.length > 3 && frames[3] != null) {
				float wf4 = frames[3].getRegionWidth() * growScale;
				float hf4 = frames[3].getRegionHeight() * growScale;
				spriteBatch.draw(frames[3], posX - wf4 / 2, posY - hf4 / 2, wf4, hf4);
			}
		} else if (animTime >= 4 * frameDuration && animTime < 5 * frameDuration) {
			if (frames != null && frames.length > 4 && frames[4] != null) {
				float wf5 = frames[4].getRegionWidth() * growScale;
				float hf5 = frames[4].getRegionHeight() * growScale;
				spriteBatch.draw(frames[4], posX - wf5 / 2, posY - hf5 / 2, wf5, hf5);
			}
		}

		// Example: nextLoopAt 3200 gives 500 ms of frames followed by 2700 ms without any.
		if (animTime > nextLoopAt) {
			frameTimeMs = 0;

			nextLoopAt = randomLoopTime();
		}

	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void resetWithRegion(TextureRegion tex, int newColorId) {
		// Clears the effect state as reset does, after the base class handles the new region and
		// color.
		super.resetWithRegion(tex, newColorId);

		needsInit = true;
		burstReady = true;

		frameTimeMs = 0;
		ringTimeMs = 0;

		ringWidth = this.radius * 2;
		ringHeight = this.radius * 2;

		for (int i = 0; i < ringCount; i++) {
			if(ringAlpha == null || i >= ringAlpha.length)
			{
				continue;
			}
			ringAlpha[i] = 1f;
		}

		for (int i = 0; i < ringCount; i++) {
			if(ringPositions == null || i >= ringPositions.length)
			{
				continue;
			}
			ringPositions[i].x = 0f;
			ringPositions[i].y = 0f;
		}

	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void setFrames(TextureRegion[] frames) {
		// Stores the array as given; null or missing entries only skip those frames.
		this.frames = frames;
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void drawCenter(SpriteBatch spriteBatch, float deltaTime) {
		//Note: region is the implicit texture
		
		
		if (region != null) {

			// The color texture as an unrotated 2 * radius square centered on the bubble.
			spriteBatch.draw(this.region, this.posX - this.radius, this.posY - this.radius, this.radius * 2, this.radius * 2);

		}

	}
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void setRingTexture(TextureRegion tex) {
		// With null every ring draw is skipped, but ring timing and placement still run.
		this.ringTexture = tex;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void resetSimple(TextureRegion tex, int newColorId) {
		// Clears the effect state as reset does.
		super.resetSimple(tex, newColorId);

		needsInit = true;
		burstReady = true;

		frameTimeMs = 0;
		ringTimeMs = 0;

		ringWidth = this.radius * 2;
		ringHeight = this.radius * 2;

		for (int i = 0; i < ringCount; i++) {
			if(ringAlpha == null || i >= ringAlpha.length)
			{
				continue;
			}
			ringAlpha[i] = 1f;
		}

		for (int i = 0; i < ringCount; i++) {
			if(ringPositions == null || i >= ringPositions.length)
			{
				continue;
			}
			ringPositions[i].x = 0f;
			ringPositions[i].y = 0f;
		}

	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void placeRing(int ringIndex) {
		
		// Indices out of range are ignored.
		if(ringIndex >= ringPositions.length || ringIndex < 0)
		{
			return;
		}
		
		// Cosine of a random angle gives an offset in [-12, 12]. Offsets under 5 either way are
		// pushed out to exactly 5, e.g. 2.4 becomes 5, so rings sit 5 to 12 px to one side; an
		// offset of exactly 0 stays.
		ringPositions[ringIndex].x = this.posX + 12 * (float) Math.cos(10 * Math.random());

		if (ringPositions[ringIndex].x < this.posX && ringPositions[ringIndex].x > this.posX - 5) {
			ringPositions[ringIndex].x = this.posX - 5;

		} else if (ringPositions[ringIndex].x > this.posX && ringPositions[ringIndex].x < this.posX + 5) {
			ringPositions[ringIndex].x = this.posX + 5;

		}

	// Same rule vertically with range [-10, 10], giving 5 to 10 px.
	ringPositions[ringIndex].y = this.posY + 10 * (float) Math.cos(10 * Math.random());

		if (ringPositions[ringIndex].y < this.posY && ringPositions[ringIndex].y > this.posY - 5) {
			ringPositions[ringIndex].y = posY - 5;

		} else if (ringPositions[ringIndex].y > this.posY && ringPositions[ringIndex].y < this.posY + 5) {
			ringPositions[ringIndex].y = posY + 5;
		}

	}//end of method
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public long randomLoopTime() {
		// 1000 ms plus up to 10000, truncated; a random value of 0.22 gives 3200.
		return (long) (10 * frameDuration + 10000 * Math.random());
	}
	//------------------------------------------------------------------------------------------------------------------------------------------------
	

}//end of class
