/*
 * Plays a short water-burst animation with its sound, centred on the sprite's inherited position.
 * The first update after a reset only arms the effect and plays the sound. Later calls add delta
 * to elapsed and draw the border or one frame of tx for each 60 ms step. After 300 ms the effect
 * marks itself finished and idle. Callers should stop on isFinished and call reset before
 * replaying.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

/**
 * Five 60 ms steps: the border shrinks, then tx[0] is drawn at full size and tx[1] to tx[3] at
 * 85%. The first update call only arms the effect and plays the sound.
 */
public class WaterExplosionEffect extends MovingSprite {
	/**
	 * Size of the current draw, recomputed at each step from the region being drawn.
	 */
	private float drawWidth, drawHeight;
	private final long duration = 60;
	/**
	 * While true, the next update arms the effect instead of drawing.
	 */
	private boolean idle = true;
	private boolean finished = false;
	private long elapsed = 0;
	
	public WaterExplosionEffect() {
		super();
	}

	public void update(SpriteBatch batch, float delta,
			TextureRegion frameBorder, TextureRegion[] tx) {
		if (!idle) {
			// The compound assignment truncates to whole milliseconds, so 0.0167 s adds 16.
			elapsed += 1000 * delta;

			// With a null frameBorder, the first timed call matches no later step and falls into
			// the final branch, ending the effect at once.
			if (elapsed >= 0 && elapsed < duration && frameBorder != null) {
				// Scales from 50% to 40% of the region over the first 60 ms. At 30 ms the factor
				// is 0.5 × 0.9 = 0.45.
				drawWidth = frameBorder.getRegionWidth() * 0.50f 
						* (1 - (0.20f) * ((elapsed) / (float) duration));
				drawHeight = frameBorder.getRegionHeight() * 0.50f 
						* (1 - (0.20f) * ((elapsed) / (float) duration));

				// Guards against a degenerate region with no area.
				if (drawWidth > 0 && drawHeight > 0) {
					batch.draw(frameBorder, positionX - drawWidth / 2,
							positionY - drawHeight / 2, drawWidth,
							drawHeight);
				}
			} else if (elapsed >= duration && elapsed < duration * 2) {
				// Each later step checks the array length and entry, so a short or partly null tx
				// skips the draw but the timing still runs.
				if (tx != null && tx.length >= 1 && tx[0] != null) {
					drawWidth = tx[0].getRegionWidth();
					drawHeight = tx[0].getRegionHeight();

					batch.draw(tx[0], positionX - drawWidth / 2, positionY
							- drawHeight / 2, drawWidth, drawHeight);
				}
			} else if (elapsed >= duration * 2 && elapsed < duration * 3) {
				if (tx != null && tx.length >= 2 && tx[1] != null) {
					drawWidth = tx[1].getRegionWidth() * 0.85f;
					drawHeight = tx[1].getRegionHeight() * 0.85f;

					batch.draw(tx[1], positionX - drawWidth / 2, positionY
							- drawHeight / 2, drawWidth, drawHeight);
				}
			} else if (elapsed >= duration * 3 && elapsed < duration * 4) {
				if (tx != null && tx.length >= 3 && tx[2] != null) {
					drawWidth = tx[2].getRegionWidth() * 0.85f;
					drawHeight = tx[2].getRegionHeight() * 0.85f;

					batch.draw(tx[2], positionX - drawWidth / 2, positionY
							- drawHeight / 2, drawWidth, drawHeight);
				}
			} else if (elapsed >= duration * 4 && elapsed < duration * 5) {
				if (tx != null && tx.length >= 4 && tx[3] != null) {
					drawWidth = tx[3].getRegionWidth() * 0.85f;
					drawHeight = tx[3].getRegionHeight() * 0.85f;

					batch.draw(tx[3], positionX - drawWidth / 2, positionY
							- drawHeight / 2, drawWidth, drawHeight);
				}
			} else {
				// idle is set again here, so another update after finishing re-arms and replays
				// the sound even though finished stays true until reset.
				elapsed = 0;
				finished = true;
				idle = true;
			}
		} else {
			// Velocity is stored for callers; update never moves the sprite.
			setVelocity(0.0f, 50.0f);
			idle = false;
			
			playSound();
		}
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	@Override
	public void reset() {
		// Position and velocity are kept, and only the timer and state flags are cleared.
		idle = true;
		finished = false;
		elapsed = 0;
	}
	
	
	/**
	 * Plays only when the sound is already loaded in the splash screen's asset manager, through
	 * SoundPlayer.playQuickSound.
	 */
	public void playSound() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.waterBubbleExplosionSound)){
			SoundPlayer.playQuickSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.waterBubbleExplosionSound, Sound.class));
		}
	}

}
