/*
 * Plays a short tinted flash animation at a set offset, driven by repeated update calls that each
 * add the frame's delta to a millisecond clock. The first update after idle only starts the cycle
 * and plays the disappear sound. Later calls pick a frame index from elapsed time and tint the
 * batch for the first two frames from the palette chosen by setColorIndex. They also draw regions
 * placed by the fixed per-frame offsets in framePoints. Once the index reaches 4, the effect
 * returns to idle and ready, so a further update call begins a new cycle with the sound again.
 */
package com.quarator.game.bubbleshoot.effects;

import android.graphics.PointF;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.common.BubbleColors;

public class ColorFlashEffect extends MovingSprite {

	/**
	 * Only setReady can make this false; the finish step in update and reset set it back to true.
	 */
	private boolean ready = true;
	/**
	 * -1 matches no case in update's switch, so no tint is set until a palette index from 0 to 6
	 * is given.
	 */
	private int colorIndex = -1;
	private int frameIndex;
	private float offsetX, offsetY;
	private long elapsedMs = 0;
	/**
	 * True means the next update call starts a cycle instead of advancing one.
	 */
	private boolean idle = true;

	/**
	 * Milliseconds per frame slot; the cycle ends once elapsed time reaches 4 * 40 = 160 ms.
	 */
	private int frameDurationMs = 40;
	private final int frameCount = 5;

	/**
	 * Draw offsets added to offsetX/offsetY; entry i goes with regions[i].
	 */
	private final PointF[] framePoints = new PointF[]{
			 new PointF(-21.2f, -19.2f),
             new PointF(-26.5f, -27.3f),
             new PointF(-24.3f, -26.0f),
             new PointF(-53.0f, -55.5f),
             new PointF(-54.0f, -51.0f)
	};

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setColorIndex(int index) {
		colorIndex = index;
	}

	/**
	 * Lets a caller start part way through, since update derives the frame only from this value.
	 */
	public void setElapsedMs(long elapsedMs) {
		this.elapsedMs = elapsedMs;
	}

	@SuppressWarnings("incomplete-switch")
	public void update(SpriteBatch batch,float delta, TextureRegion[] regions) {
		if (!idle) {
			// The compound assignment truncates back to long, so a 16.7 ms frame adds 16 ms; after
			// three such frames elapsed is 48 and frameIndex below is 1.
			elapsedMs += 1000.0f * delta;
			frameIndex = (int) (elapsedMs / frameDurationMs);

			// Tint is set only for indices 0 and 1; later frames keep whatever color the batch
			// already holds.
			if (frameIndex < 2) {
				switch (colorIndex) {
					case 0:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors0.length)
							batch.setColor(BubbleColors.flashColors0[frameIndex].r, BubbleColors.flashColors0[frameIndex].g, BubbleColors.flashColors0[frameIndex].b, BubbleColors.flashColors0[frameIndex].a);
						break;
					case 1:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors1.length)
							batch.setColor(BubbleColors.flashColors1[frameIndex].r, BubbleColors.flashColors1[frameIndex].g, BubbleColors.flashColors1[frameIndex].b, BubbleColors.flashColors1[frameIndex].a);
						break;
					case 2:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors2.length)
							batch.setColor(BubbleColors.flashColors2[frameIndex].r, BubbleColors.flashColors2[frameIndex].g, BubbleColors.flashColors2[frameIndex].b, BubbleColors.flashColors2[frameIndex].a);
						break;
					case 3:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors3.length)
							batch.setColor(BubbleColors.flashColors3[frameIndex].r, BubbleColors.flashColors3[frameIndex].g, BubbleColors.flashColors3[frameIndex].b, BubbleColors.flashColors3[frameIndex].a);
						break;
					case 4:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors4.length)
							batch.setColor(BubbleColors.flashColors4[frameIndex].r, BubbleColors.flashColors4[frameIndex].g, BubbleColors.flashColors4[frameIndex].b, BubbleColors.flashColors4[frameIndex].a);
						break;
					case 5:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors5.length)
							batch.setColor(BubbleColors.flashColors5[frameIndex].r, BubbleColors.flashColors5[frameIndex].g, BubbleColors.flashColors5[frameIndex].b, BubbleColors.flashColors5[frameIndex].a);
						break;
					case 6:
						if (frameIndex >= 0 && frameIndex < BubbleColors.flashColors6.length)
							batch.setColor(BubbleColors.flashColors6[frameIndex].r, BubbleColors.flashColors6[frameIndex].g, BubbleColors.flashColors6[frameIndex].b, BubbleColors.flashColors6[frameIndex].a);
						break;
				}
			}

			// Çerçeveyi çiz
			if(frameIndex==0 && frameIndex + 1 < frameCount){
				// At index 0, region 0 is drawn at 80% size with region 1 at full size over it,
				// each at its own framePoints offset.
				if (regions != null && frameIndex >= 0 && frameIndex < regions.length && framePoints != null &&  frameIndex < framePoints.length && framePoints[frameIndex] != null &&  regions[frameIndex] != null) {

					batch.draw(regions[frameIndex], offsetX + framePoints[frameIndex].x, offsetY + framePoints[frameIndex].y,0.8f* regions[frameIndex].getRegionWidth(), 0.8f* regions[frameIndex].getRegionHeight());
				}

				if (regions != null && (frameIndex + 1) >= 0 && (frameIndex + 1) < regions.length && framePoints != null && (frameIndex + 1) < framePoints.length && framePoints[(frameIndex + 1)] != null && regions[(frameIndex + 1)] != null) {

					batch.draw(regions[frameIndex + 1], offsetX + framePoints[frameIndex + 1].x, offsetY + framePoints[frameIndex + 1].y, regions[frameIndex + 1].getRegionWidth(), regions[frameIndex + 1].getRegionHeight());
				}
			}else if(frameIndex!=0){
				// From index 1 on only the next region is drawn, so indices 1 to 3 show regions 2
				// to 4.
				if (frameIndex + 1 < frameCount && regions != null && (frameIndex + 1) >= 0 && (frameIndex + 1) < regions.length && framePoints != null && (frameIndex + 1) < framePoints.length && framePoints[(frameIndex + 1)] != null && regions[(frameIndex + 1)] != null) {

					batch.draw(regions[frameIndex + 1], offsetX + framePoints[frameIndex + 1].x, offsetY + framePoints[frameIndex + 1].y, regions[frameIndex + 1].getRegionWidth(), regions[frameIndex + 1].getRegionHeight());
				}
			}

			// Index 4 (160 ms or more) ends the cycle, and clearing the clock makes a later cycle
			// start again from frame 0.
			if (frameIndex + 1 >= frameCount) {
				ready = true;
				elapsedMs = 0;
				idle = true;
			}
		} else {
			// This starting call draws nothing; drawing begins on the following call.
			idle = false;
			playSound();
		}
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	@Override
	public void reset() {
		colorIndex = -1;
		ready = true;
		elapsedMs = 0;
		idle = true;
	}

	public void playSound() {
		// Skips the sound when the splash screen, its asset manager or the loaded sound is
		// missing, and plays it through the throttled path.
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.bubbleDisappearSound)) {
				SoundPlayer.playThrottledSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.bubbleDisappearSound, Sound.class));
			}
		}
	}
}
