/*
 * Holds a sprite's position, velocity, gravity, scale, fade limit and rotation behind plain
 * setters and getters. The effect classes extend it, and ParticleBurst2 also keeps plain instances
 * of it as per-particle state.
 */
package com.quarator.game.bubbleshoot.effects;

public class MovingSprite {
	public float positionX = 0, positionY = 0;
	public float scaledHeight, scaledWidth;
	private float velocityX = 0, velocityY = 0;
	private float gravity = -0.15f;
	public float scale = 1.0f;
	public float fadeLimit = 0.0f;
	public float rotation = 0.0f;

	public MovingSprite() {
	}

	/**
	 * Restores every field to its declared starting value except scaledHeight and scaledWidth,
	 * which keep whatever they held.
	 */
	public void reset() {
		positionX = 0;
		positionY = 0;
		velocityX = 0;
		velocityY = 0;
		gravity = -0.15f;
		scale = 1.0f;
		fadeLimit = 0.0f;
		rotation = 0.0f;
	}

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public void setVelocity(float x, float y) {
		velocityX = x;
		velocityY = y;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public void setGravity(float g) {
		gravity = g;
	}

	public void setFadeLimit(float f) {
		fadeLimit = f;
	}

	public float getRotation() {
		return rotation;
	}

	public float getGravity() {
		return gravity;
	}

	public float getFadeLimit() {
		return fadeLimit;
	}

	public float getX() {
		return positionX;
	}

	public float getY() {
		return positionY;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}
}
