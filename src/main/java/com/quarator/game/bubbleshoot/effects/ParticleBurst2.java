/*
 * Draws a one-shot burst: an image centred on the sprite's position, plus 15 particles that fly
 * outward in four corner groups, shrink and fade over ten seconds. The first render call records
 * the start time and spawns the particles from the current position, so the position must be set
 * before that call. Later calls draw both layers until the duration passes, and then isFinished
 * turns true.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ParticleBurst2 extends MovingSprite {
	private long startTime;
	private TextureRegion region;
	private TextureRegion particleRegion;
	/**
	 * Lifetime in milliseconds; drawParticles divides by the same 10000, so alpha reaches 0 as the
	 * burst ends.
	 */
	private final long duration = 10000;

	private boolean idle = true;
	private boolean finished = false;

	/**
	 * Particle count. spawnParticles splits it into quarters by integer division, so 15 gives
	 * groups of 3, 4, 4 and 4.
	 */
	private int count = 15;
	private float alpha = 1.0f;

	private MovingSprite[] particles;

	public ParticleBurst2(TextureRegion region, TextureRegion particleRegion) {
		this.region = region;
		this.particleRegion = particleRegion;

		particles = new MovingSprite[count];

		for (int i = 0; i < count; i++) {
			particles[i] = new MovingSprite();
		}
	}

	public void drawParticles(long elapsedTime, SpriteBatch batch) {
		batch.setColor(1, 1, 1, alpha);

		// A particle's drawn position is its fixed spawn point plus velocity times seconds, a
		// straight line with no gravity; for example, velX -30 after 2 s moves it 60 left.
		float elapsedSec = (elapsedTime / 1000.0f);
		float partialX, partialY, width, height;

		for (int i = 0; i < count; i++) {
			partialX = (particles[i].getX() + (particles[i].getVelocityX() * elapsedSec));
			partialY = (particles[i].getY() + (particles[i].getVelocityY() * elapsedSec));

			// Once the shared alpha reaches this particle's fade limit (0 to 0.2), it is drawn
			// transparent; the others are drawn at the shared alpha.
			if (alpha <= particles[i].getFadeLimit()) {
				batch.setColor(1, 1, 1, 0);
			} else {
				batch.setColor(1, 1, 1, alpha);
			}

			if (particleRegion != null) {
				width = particleRegion.getRegionWidth();
				height = particleRegion.getRegionHeight();
				// Drawn with its corner at the computed point and rotated about its centre. The
				// size is 1.1 times alpha, so at alpha 0.5 a 20-pixel region draws 11 pixels wide.
				batch.draw(particleRegion, partialX, partialY, width / 2,
						height / 2, (1.1f * alpha) * width,
						(1.1f * alpha) * height, 1, 1, particles[i]
								.getRotation());
			}

			// Adds one degree per call, so the spin speed follows the frame rate.
			particles[i].setRotation(particles[i].getRotation() + 1.0f);
		}

		batch.setColor(1, 1, 1, 1);

		// Computed after the loop, so each frame draws with the alpha from the previous call; at
		// 2500 ms it becomes 0.75.
		alpha = 1.0f - ((elapsedTime) / 10000.0f);

		if (alpha <= 0) {
			alpha = 0;
		}
	}

	public void drawRegion(SpriteBatch batch) {

		float width, height;

		if (region != null) {
			width = region.getRegionWidth();
			height = region.getRegionHeight();

			batch.draw(region, positionX - (width / 2), positionY - (height / 2),
					width, height);
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * The first call only starts the burst and draws nothing. A negative elapsed time, as when the
	 * system clock moves back, also ends the burst.
	 */
	public void render(SpriteBatch batch) {
		if (idle) {
			start();
		} else {
			long elapsed = System.currentTimeMillis() - startTime;

			if (elapsed >= 0 && elapsed < duration) {

				drawRegion(batch);
				drawParticles(elapsed, batch);

			} else {
				finished = true;
			}
		}
	}

	public void start() {
		startTime = System.currentTimeMillis();
		idle = false;
		spawnParticles();
	}

	public void spawnParticles() {
		float particleFadeLimit = 0.0f;
		float x, y, velX, velY;

		// Each quarter of the particles starts in its own corner around the centre
		for (int i = 0; i < count; i++) {
			if (i >= 0 && i < (count / 4)) {
				x = positionX - 25 - (float) Math.random() * 10;
				y = 15 + positionY + (float) Math.random() * 20;
				velX = -5 - 50 * (float) Math.random();
				velY = (float) (10 * Math.random()) * 10 + 5;
			} else if (i >= (count / 4) && i < ((count * 2) / 4)) {
				x = positionX - 25 - (float) Math.random() * 10;
				y = positionY - 26 - (float) Math.random() * 20;
				velX = -5 - 50 * (float) Math.random();
				velY = -5 - (float) (10 * Math.random()) * 10;
			} else if (i >= ((count * 2) / 4) && i < ((count * 3) / 4)) {
				x = positionX + 25 - (float) Math.random() * 10;
				y = 15 + positionY + (float) Math.random() * 20;
				velX = 5 + 50 * (float) Math.random();
				velY = (float) (10 * Math.random()) * 10 + 5;
			} else {
				x = positionX + 25 - (float) Math.random() * 10;
				y = positionY - 26 - (float) Math.random() * 20;
				velX = 5 + 50 * (float) Math.random();
				velY = -5 - (float) (10 * Math.random()) * 10;
			}

			particleFadeLimit = 0.2f * (float) Math.random();

			// A random angle of 0 to 360 degrees (a random radian value times 180/π); for example,
			// random 0.25 gives 90. It is held in the burst's own inherited rotation field before
			// being copied to the particle.
			rotation = 180.0f * ((float) Math.random() * (2 * (float) Math.PI))
					/ (float) Math.PI;

			particles[i].setPosition(x, y);
			particles[i].setVelocity(velX, velY);
			particles[i].setFadeLimit(particleFadeLimit);
			particles[i].setRotation(rotation);
		}
	}

}
