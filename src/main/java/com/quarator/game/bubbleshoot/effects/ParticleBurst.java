/*
 * Scatters a row of particles across a horizontal span and animates them for 1750 ms. As they go
 * they drift, spin, shrink and fade. Each update after a reset first calls start to lay the
 * particles out, and later updates add the frame time in milliseconds and draw. drawParticles
 * computes the alpha for its next call at the end of the current one. After 1750 ms the finished
 * flag is raised for the caller to poll. Further updates restart the count from zero unless reset
 * is called.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ParticleBurst extends MovingSprite {
	
	private float endX;
	private float startX;
	private float particleFadeLimit;
	private float baseY;
	
	private final int maxTime = 500;
	private int count = 0;
	private boolean finished = false;
	/**
	 * True after construction or reset, so the next update lays out the particles instead of
	 * drawing.
	 */
	private boolean pending = true;
	private float alpha = 1;
	private float elapsedSec;
	private float particleX;
	private float particleY;
	private float velX;
	private float velY;
	private long elapsed = 0;
	
	private MovingSprite[] particles;
	
	
	public ParticleBurst(int count) {
		this.count = count;
		particles = new MovingSprite[count];
		for(int i = 0; i < count; ++i)
		{
			particles[i] = new MovingSprite();
		}
	}
	
	public void setEndX(float x)
	{
		endX = x;
	}
	
	/**
	 * Can exceed the array length; the loops skip indexes past it.
	 */
	public void setCount(int n)
	{
		count = n;
	}
	
	public void drawParticles(long timeSinceScatter, SpriteBatch batch, TextureRegion pParticleRegion) {
		if(alpha <= 0) alpha = 0;
		if(alpha >= 1) alpha = 1;
		batch.setColor(1f, 1f, 1f, alpha);
		// Motion is measured from 200 ms in. At timeSinceScatter 0, elapsedSec is -0.2, so a
		// particle with velocity 30 is drawn 6 px behind its start.
		elapsedSec = (timeSinceScatter - 200f)/1000f;
		
		for(int i = 0; i < count; ++i)
		{
			if(particles == null || i >= particles.length || particles[i] == null || pParticleRegion == null) continue;
			particleX = particles[i].getX() + elapsedSec * particles[i].getVelocityX();
			particleY = particles[i].getY() + elapsedSec * particles[i].getVelocityY();
			
			// a particle that has faded out is drawn transparent, the others at the shared alpha
			if(alpha <= particles[i].getFadeLimit())
			{
				batch.setColor(1f, 1f, 1f, 0);
			}
			else
			{
				batch.setColor(1f, 1f, 1f, alpha);
			}
			
			// The origin is half the region (int division), so each particle spins about its
			// centre and its size scales by 1.1 times alpha.
			batch.draw(pParticleRegion, particleX, particleY, pParticleRegion.getRegionWidth()/2, pParticleRegion.getRegionHeight()/2, 
					(1.1f)*alpha*pParticleRegion.getRegionWidth(), (1.1f)*alpha*pParticleRegion.getRegionHeight(),
					1f, 1f, particles[i].getRotation());
			// One more degree of rotation per draw.
			particles[i].setRotation(particles[i].getRotation() + 1);
		
		}
		// Restores opaque white so later draws on this batch are not tinted.
		batch.setColor(1f, 1f, 1f, 1f);
		
		// Sets the alpha for the next call: 1 at 200 ms and 0 at 1750 ms, so at 975 ms it is 0.5.
		// Values above 1 before 200 ms are clamped at the top of the next call.
		alpha = 1 - (timeSinceScatter - 200f)/1550f;
		if(alpha <= 0) alpha = 0;
	}
	
	public void update(SpriteBatch batch, float deltaTime, TextureRegion pParticleRegion)
	{
		if(pending)
		{
			start();
		}
		else
		{
			// The compound assignment truncates to whole milliseconds, so a delta of 0.0166 s adds
			// 16.
			elapsed += 1000f*deltaTime;
			if(elapsed >= 0 && elapsed <= 1750f)
			{
				drawParticles(elapsed, batch, pParticleRegion);
			}
			
			if(elapsed > 1750f)
			{
				finished = true;
				elapsed = 0;
			}
		}
			
	}
	
	public boolean isFinished()
	{
		return finished;
	}
	
	@Override
	public void reset()
	{
		finished = false;
		pending = true;
		alpha = 1;
		elapsed = 0;
		
		for(int i = 0; i < count; ++i)
		{
			if(particles == null || i >= particles.length || particles[i] == null) continue;
			particles[i].reset();
		}
	}
	
	public void setStartX(float sx)
	{
		startX = sx;
	}
	
	public void start()
	{
		pending = false;
		scatter();
	}
	
	public void setBaseY(float y)
	{
		baseY = y;
	}
	
	/**
	 * Spreads the particles evenly from startX towards endX and gives each a random
	 * velocity and fade limit.
	 */
	public void scatter()
	{
		if(particles == null) return;
		for(int i = 0; i < count; ++i)
		{
			// Even spacing that never reaches endX. With startX 300, endX 100 and count 10, the x
			// values are 300, 280, down to 120.
			particleX = startX - i * (startX - endX)/(float)count;
			particleY = (baseY + 10*(float)Math.random());
			
			velX = 30*(float)Math.cos(10*(Math.random()));
			// The random value is in [0, 1), so the cosine lies in (0.54, 1] and velY is always
			// positive, between about 32 and 60.
			velY = 60*(float)Math.cos(Math.random());

			particleFadeLimit = 0.2f * (float)Math.random();
			if(i < particles.length)
			{
				particles[i].setPosition(particleX, particleY);
				particles[i].setVelocity(velX, velY);
				particles[i].setFadeLimit(particleFadeLimit);
			}
		}
	}
}
