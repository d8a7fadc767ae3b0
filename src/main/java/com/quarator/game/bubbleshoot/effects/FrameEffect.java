/*
 * Runs two independent 15-step sprite animations, primary and second, over one shared set of
 * moving particles. A caller places the particles with moveParticles and switches an animation on
 * with setActive or setSecondActive. It then calls the matching draw method once per render with a
 * cycle value. Each draw gives the particles fresh random velocities on step 0 and draws every
 * particle one velocity step ahead. Positions are saved and the step counter moves on only when
 * the cycle is 0 or 8. After step 15 the animation switches itself off and rewinds.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FrameEffect {
	 /**
	  * Step of the primary animation, from 0 to 15; a value of 15 makes the next drawAnimation
	  * call end the animation.
	  */
	 private int frame = 0;
	 private int secondFrame = 0;
	 private int cycle = 0;
	 private float drawX;
	 private float drawY;
	 private float tmpVelX;
	 private float tmpVelY;
	 private int lastIndex;
	 private boolean active = false;
	 private boolean secondActive = false;
	 private boolean flag = false;
	 /**
	  * Both animations read and move these same particles, so running both at once applies two
	  * velocities per committed cycle.
	  */
	 private MovingSprite[] particles = null;
	 private int count = 0;
	 
	 public FrameEffect(int count)
	 {
		 this.frame = 0;
		 this.secondFrame = 0;
		 this.cycle = 0;
		 this.lastIndex = -1;
		 this.active = false;
		 this.secondActive = false;
		 this.flag = false;
		 this.count = count;
		 // A negative count throws NegativeArraySizeException here; a count of 0 makes every draw
		 // a no-op.
		 particles = new MovingSprite[count];
		 for(int i = 0; i < count; ++i)
			 particles[i] = new MovingSprite();
	 }
	 
	 public int getFrame()
	 {
		 return frame;
	 }
	 
	 /**
	  * Stacks every particle on one point so the next burst spreads out from there.
	  */
	 public void moveParticles(float x, float y)
	 {
		 for(int i = 0; i < count; ++i)
			 particles[i].setPosition(x, y);
	 }
	 
	 public void setFrame(int n)
	 {
		 frame = n;
	 }
	
	 /**
	  * Plays 15 frames; particles only advance and the frame counter only grows
	  * when pCycle is 0 or 8.
	  */
	 public void drawAnimation(SpriteBatch batch, int pCycle, TextureRegion pAnimationRegion, float w, float h)
	 {
		 if(active)
		 {
			 if(pAnimationRegion != null)
			 {
				 if(frame < 15)
				 {
					 // While frame is still 0, velocities are re-rolled on every call until a
					 // cycle of 0 or 8 advances the frame. Each component is 1.2 times a cosine,
					 // so it lies in [-1.2, 1.2].
					 if(frame == 0)
					 {
						 for(int i = 0; i < count; ++i)
						 {
							 tmpVelX = 1.2f * (float)Math.cos((Math.random()*10));
							 tmpVelY = 1.2f * (float)Math.cos((Math.random()*10));
						
							 if(particles != null && i < particles.length && particles[i] != null)
								particles[i].setVelocity(tmpVelX, tmpVelY);
						 }
					 }
					 
					 for(int i = 0; i < count; ++i)
					 {
						 if(particles != null && i < particles.length && particles[i] != null)
						 {
							 drawX = particles[i].getVelocityX() + particles[i].getX();
							 drawY = particles[i].getVelocityY() + particles[i].getY();
						 }
						 // The sprite is centred horizontally on drawX, and drawY is its bottom
						 // edge.
						 batch.draw(pAnimationRegion, drawX - w/2, drawY, w, h);
						 // Only these cycles save the stepped position, so on other calls each
						 // particle is redrawn at the same one-step offset.
						 if(pCycle == 0 || pCycle == 8)
						 {
							 if(particles != null && i < particles.length && particles[i] != null)
								 particles[i].setPosition(drawX, drawY);
						 }	
					 }
				 }
				 else
				 {
					 // This is reached on the call after frame hits 15, so nothing is drawn on
					 // that call and the animation can be restarted from step 0.
					 active = false;
					 frame = 0;
					 return;
				 }		
				 if(pCycle == 0 || pCycle == 8)
				 {	
					 if(frame < 15) frame++; 
				 }					 
			 }
		 }
		 
	 }
	 
	 public void setActive(boolean state)
	 {
		active = state; 
	 }
	 
	 public int getSecondFrame()
	 {
		 return secondFrame;
	 }
	 

	 /**
	  * Same logic as drawAnimation, but it uses secondFrame and secondActive and moves the same
	  * particle array.
	  */
	 public void drawSecondAnimation(SpriteBatch batch, int pCycle, TextureRegion pAnimationRegion, float w, float h)
	 {
		 if(secondActive)
		 {
			 if(pAnimationRegion != null)
			 {
				 if(secondFrame < 15)
				 {
					 if(secondFrame == 0)
					 {
						 for(int i = 0; i < count; ++i)
						 {
							 tmpVelX = 1.2f * (float)Math.cos((Math.random()*10));
							 tmpVelY = 1.2f * (float)Math.cos((Math.random()*10));
						
							 if(particles != null && i < particles.length && particles[i] != null)
								particles[i].setVelocity(tmpVelX, tmpVelY);
						 }
					 }
					 
					 for(int i = 0; i < count; ++i)
					 {
						 if(particles != null && i < particles.length && particles[i] != null)
						 {
							 drawX = particles[i].getVelocityX() + particles[i].getX();
							 drawY = particles[i].getVelocityY() + particles[i].getY();
						 }
						 batch.draw(pAnimationRegion, drawX - w/2, drawY, w, h);
						 if(pCycle == 0 || pCycle == 8)
						 {
							 if(particles != null && i < particles.length && particles[i] != null)
								 particles[i].setPosition(drawX, drawY);
						 }	
					 }
				 }
				 else
				 {
					 secondActive = false;
					 secondFrame = 0;
					 return;
				 }		
				 if(pCycle == 0 || pCycle == 8)
				 {	
					 if(secondFrame < 15) secondFrame++; 
				 }					 
			 }
		 }
	 }
	 
	 public void setSecondActive(boolean state)
	 {
		secondActive = state; 
	 }
	 
	 public void reset()
	 {
		 // Stops both animations and rewinds them, then resets each particle.
		 frame = 0;
		 secondFrame = 0;
		 cycle = 0;
		 lastIndex = -1;
		 active = false;
		 secondActive = false;
		 flag = false;
		 
		 for(int i = 0; i < count; ++i)
		 {
			 if(particles != null && i < particles.length && particles[i] != null)
				 particles[i].reset();
		 }
	 }
}
