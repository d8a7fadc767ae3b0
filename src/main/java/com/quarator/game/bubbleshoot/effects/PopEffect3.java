/*
 * Plays a short pop animation centred on the sprite's position. The first update plays a sound.
 * Each later update advances a millisecond clock by the frame delta and draws the matching step
 * from the supplied texture array. The first four steps each draw a white under-layer and a layer
 * tinted by the colour chosen from type; the fifth draws one faded region. After about 325 ms the
 * effect marks itself finished and idle, and reset clears this animation state.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.common.BubbleColors;

public class PopEffect3 extends MovingSprite {
	/**
	 * Length of each of the five animation steps in milliseconds, making the whole pop about 325
	 * ms.
	 */
	private final int frameDuration = 65;
	
	/**
	 * Size of the region most recently drawn; every draw overwrites it.
	 */
	private float frameWidth = 0, frameHeight = 0;
	private boolean finished = false;
	/**
	 * True before the first update and again after finishing; the next update then plays the sound
	 * and starts the clock.
	 */
	private boolean idle = true;

	/**
	 * Selects the tint in drawFrame. -1 matches no case, so no tinted frames are drawn until
	 * setType is called.
	 */
	private int type = -1;
	/**
	 * Milliseconds since the animation started, set back to 0 when it finishes or on reset.
	 */
	private long elapsed = 0;

	public PopEffect3() {
		super();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * delta is treated as seconds and scaled to milliseconds. A null batch still advances the
	 * clock and can finish the effect without drawing anything, and a null or short popTexture
	 * array just skips the missing regions.
	 */
	public void update(SpriteBatch batch, TextureRegion[] popTexture,
			float delta) {
		if (!idle) {
			// The compound assignment casts the sum back to long, dropping the fraction. At delta
			// 0.0166 the first step gives 16, and about 0.6 ms is lost on every call.
			elapsed += 1000 * delta;

			if (batch != null) {
				// Each 65 ms window picks a frame pair and alphas: 0–64 uses index 1, 65–129 index
				// 3, 130–194 index 5 at lower alpha, 195–259 index 7, and 260–324 draws region 8
				// alone.
				if (elapsed >= 0 && elapsed < frameDuration) {
					drawFrame(batch, popTexture, 1, 1.0f, 0.8f);
				} else if (elapsed >= frameDuration
						&& elapsed < frameDuration * 2) {
					drawFrame(batch, popTexture, 3, 1.0f, 0.8f);
				} else if (elapsed >= frameDuration * 2
						&& elapsed < frameDuration * 3) {
					drawFrame(batch, popTexture, 5, 0.8f, 0.6f);
				} else if (elapsed >= frameDuration * 3
						&& elapsed < frameDuration * 4) {
					drawFrame(batch, popTexture, 7, 0.6f, 0.6f);
				} else if (elapsed >= frameDuration * 4
						&& elapsed < frameDuration * 5) {

					// The last step ignores type and draws region 8 untinted at 0.4 alpha, so the
					// array needs nine entries for the full animation.
					if (popTexture != null && popTexture.length > 8
							&& popTexture[8] != null) {
						frameWidth = popTexture[8].getRegionWidth();
						frameHeight = popTexture[8].getRegionHeight();
						batch.setColor(1, 1, 1, 0.4f);
						batch.draw(popTexture[8], positionX - frameWidth / 2,
								positionY - frameHeight / 2, frameWidth,
								frameHeight);
					}

					batch.setColor(1, 1, 1, 1); // Restore opacity
				}
			}

			// The test is strictly greater, so at exactly 325 ms nothing is drawn and finishing
			// waits for the next call. idle returns to true here, so calling update again starts
			// another cycle with another sound, while finished stays true until reset.
			if (elapsed > frameDuration * 5) {
				elapsed = 0;
				finished = true;
				idle = true;
			}

		} else {
			// The starting call plays the sound and draws nothing; elapsed begins counting on the
			// following call.
			idle = false;
			playSound();
		}
	}

	/**
	 * Draws popTexture[index - 1] in white at alpha2, then popTexture[index] over it in the type's
	 * bubble colour at alpha1, both centred on the position at their region size. A draw is
	 * skipped when the array is null, the index is out of range or the entry is null. Each case
	 * then resets the batch colour to opaque white.
	 */
	public void drawFrame(SpriteBatch batch, TextureRegion[] popTexture,
			int index, float alpha1, float alpha2) {
		// Cleared first, so the fields read 0 when no region is drawn, as with an unmatched type.
		frameWidth = 0;
		frameHeight = 0;

		// Types map to colours: 0, 15 and 17 to COLOR_0; 2 and 9 to COLOR_2; 7 and 16 to COLOR_7;
		// 8 and 12 to COLOR_8; 10 and 14 to COLOR_10; 1, 3, 4, 5, 6 and 11 each to the colour of
		// the same number. Every case runs the same steps with a different tint.
		switch (type) {
		case 0:
		case 15:
		case 17:
			// The under-layer is untinted, so only its transparency changes between steps.
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			// Only the colour's red, green and blue are used; alpha1 replaces its alpha.
			batch.setColor(BubbleColors.COLOR_0.r, BubbleColors.COLOR_0.g,
					BubbleColors.COLOR_0.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			// Without this the tint and transparency would carry over to whatever the batch draws
			// next.
			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 1:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_1.r, BubbleColors.COLOR_1.g,
					BubbleColors.COLOR_1.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 2:
		case 9:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_2.r, BubbleColors.COLOR_2.g,
					BubbleColors.COLOR_2.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 3:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_3.r, BubbleColors.COLOR_3.g,
					BubbleColors.COLOR_3.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 4:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_4.r, BubbleColors.COLOR_4.g,
					BubbleColors.COLOR_4.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 5:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_5.r, BubbleColors.COLOR_5.g,
					BubbleColors.COLOR_5.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 6:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_6.r, BubbleColors.COLOR_6.g,
					BubbleColors.COLOR_6.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 7:
		case 16:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_7.r, BubbleColors.COLOR_7.g,
					BubbleColors.COLOR_7.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 8:
		case 12:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_8.r, BubbleColors.COLOR_8.g,
					BubbleColors.COLOR_8.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 10:
		case 14:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_10.r, BubbleColors.COLOR_10.g,
					BubbleColors.COLOR_10.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		case 11:
			batch.setColor(1, 1, 1, alpha2);
			if (popTexture != null && (index - 1) >= 0
					&& (index - 1) < popTexture.length
					&& popTexture[index - 1] != null) {
				frameWidth = popTexture[index - 1].getRegionWidth();
				frameHeight = popTexture[index - 1].getRegionHeight();
				batch.draw(popTexture[index - 1], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(BubbleColors.COLOR_11.r, BubbleColors.COLOR_11.g,
					BubbleColors.COLOR_11.b, alpha1);
			if (popTexture != null && index >= 0 && index < popTexture.length
					&& popTexture[index] != null) {
				frameWidth = popTexture[index].getRegionWidth();
				frameHeight = popTexture[index].getRegionHeight();
				batch.draw(popTexture[index], positionX - frameWidth / 2,
						positionY - frameHeight / 2, frameWidth, frameHeight);
			}

			batch.setColor(1, 1, 1, 1); // Restore opacity
			break;

		// Unlisted types, including 13 and the reset value -1, draw nothing, so an effect whose
		// type was never set shows only the fifth step.
		default:
			break;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Clears only this class's animation fields. super.reset() is not called, so position,
	 * rotation and the other inherited values keep their current settings.
	 */
	@Override
	public void reset() {
		finished = false;
		idle = true;
		type = -1;
		elapsed = 0;
	}

	/**
	 * Plays only when the splash screen, its asset manager and the loaded sound are all present.
	 * Otherwise the pop is silent and the animation runs unchanged.
	 */
	public void playSound() {
		// isLoaded is checked before get, so the sound is fetched only once the asset manager has
		// it loaded.
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null
				&& BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.bubbleDownSound)){
			SoundPlayer.playThrottledSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.bubbleDownSound, Sound.class));
		}
	}
}
