/*
 * Runs a one-shot burst around positionX/positionY. On the first render it scatters three sets of
 * five particles and plays a sound. Each later call adds the frame time in milliseconds and draws
 * the stages that are due. A shadow expands and fades from 0 to 500 ms, dust and sparks fly on
 * gravity arcs from 150 to 1750 ms, and ring pieces drift, shrink and spin from 200 to 1750 ms;
 * after that the effect flags done. Each stage reads a fixed index of the texture array passed to
 * render, and reset rearms the alphas, the clock and the particles.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

public class BurstEffect extends MovingSprite {
	
	/**
	 * Bounds only the shadow stage; the particle stages use their own fixed limits.
	 */
	private final long DURATION;
	private final int dustCount;
	private final int sparkCount;
	private final int ringCount;
	
	private boolean idle;
	private boolean done;	
	private float shadowAlpha;	
	private float dustAlpha;
	private float sparkAlpha;
	private float shadowScale;
	private float ringAlpha;
	private long elapsed;

	/**
	 * These and the fields below are scratch values that each scatter or draw call overwrites;
	 * they carry nothing between calls.
	 */
	private float particleX,particleY;
	private float width,height;

	/**
	 * Slots hold the start position, velocity, gravity, fade limit and rotation. The draw methods
	 * compute the current position from these values and do not move the sprites.
	 */
	private MovingSprite[] dustParticles;
	private MovingSprite[] sparkParticles;
	private MovingSprite[] ringParticles;
	
	private int sparkUpwardCount,dustUpwardCount;

	private float velX,velY,gravity;
	private float particleFadeLimit,angle,elapsedSec;
	
	public BurstEffect(){
		super();
		
		DURATION=500;
		dustCount=5;
		sparkCount=5;
		ringCount=5;
		
		idle=true;		
		done=false;
		
		shadowAlpha=1;
		dustAlpha=1;
		sparkAlpha=1;
		ringAlpha=1;
				
		shadowScale=0.1f;		
		elapsed=0;
		
		dustParticles=new MovingSprite[dustCount];		
		for(int i=0;i<dustCount;i++){
			dustParticles[i]=new MovingSprite();
		}			

		sparkParticles=new MovingSprite[sparkCount];		
		for(int i=0;i<sparkCount;i++){
			sparkParticles[i]=new MovingSprite();
		}			
		
		ringParticles=new MovingSprite[ringCount];		
		for(int i=0;i<ringCount;i++){
			ringParticles[i]=new MovingSprite();
		}			
	}
	
	/**
	 * Draws the expanding, fading shadow four times around the center.
	 */
	public void drawShadow(long timeElapsed,SpriteBatch batch,int debugMode,TextureRegion[] bubbleTextures){
		// Without a first texture nothing is drawn, and scale and alpha are not updated either.
		if(bubbleTextures==null||bubbleTextures.length<1||bubbleTextures[0]==null) return;
		
		// shadowScale starts at 0.1, so the first draw is 0.6 of the bubble size, and it grows by
		// 0.016 per call.
		width=bubbleTextures[0].getRegionWidth()*(0.5f+shadowScale);
		height=bubbleTextures[0].getRegionHeight()*(0.5f+shadowScale);
		
		batch.setColor(1f,1f,1f,0.9f*shadowAlpha);
		// Four copies offset 5 px up, left, right and down thicken the shadow around the center.
		batch.draw(bubbleTextures[0],positionX-width/2,positionY+5-height/2,width,height);					
		batch.draw(bubbleTextures[0],positionX-width/2-5,positionY-height/2,width,height);					
		batch.draw(bubbleTextures[0],positionX-width/2+5,positionY-height/2,width,height);					
		batch.draw(bubbleTextures[0],positionX-width/2,positionY-5-height/2,width,height);					
		batch.setColor(1f,1f,1f,1f);					
		

		// Any nonzero debugMode freezes scale and alpha. Alpha is set after drawing, so each draw
		// uses the previous call's value; example: t 250 gives 1 - 250/500 = 0.5.
		if(debugMode==0){
			shadowScale+=0.016f;
			shadowAlpha=(1-((float)(timeElapsed)/(float)DURATION));
			if(shadowAlpha<0)shadowAlpha=0;
		}				
	}
	
	public void render(SpriteBatch batch,float delta,int debugMode,TextureRegion[] bubbleTexture){
		// The first call after construction or reset scatters the particles around the current
		// center and draws nothing. The center must therefore be set before that call.
		if(idle){
			start();
			playSound();
		}else{
			elapsed+=(1000*delta);

			if(elapsed>=0&&elapsed<DURATION){				
				drawShadow(elapsed,batch,debugMode,bubbleTexture);
			}

			if(elapsed>=150&&elapsed<=1750){			
				drawDust(elapsed,batch,debugMode,bubbleTexture);
			}
			
			if(elapsed>=150&&elapsed<=1750){			
				drawSparks(elapsed,batch,debugMode,bubbleTexture);
			}
			
			if(elapsed>=200&&elapsed<=1750){			
				drawRing(elapsed,batch,debugMode,bubbleTexture);
			}
			
			// Once elapsed passes 1750, only reset clears it and the alphas.
			if(elapsed>1750){
				done=true;
				idle=true;
			}
		}
	}		
	
	public void setDone(boolean done){
		this.done=done;
	}
	
	public boolean isDone(){
		return done;
	}
	
	@Override
	public void reset(){
		idle=true;
		done=false;
		
		shadowAlpha=1;
		dustAlpha=1;
		sparkAlpha=1;
		ringAlpha=1;
				
		shadowScale=0.1f;
		elapsed=0;
				
		// A slot that is present is reset in place; otherwise it gets a new sprite.
		for(int i=0;i<dustCount;i++){
			if(dustParticles!=null&&i<dustParticles.length&&dustParticles[i]!=null){
				dustParticles[i].reset();
			}else{
				dustParticles[i]=new MovingSprite();
			}
		}				
		
		for(int i=0;i<sparkCount;i++){
			if(sparkParticles!=null&&i<sparkParticles.length&&sparkParticles[i]!=null){
				sparkParticles[i].reset();
			}else{
				sparkParticles[i]=new MovingSprite();
			}
		}			
		
		for(int i=0;i<ringCount;i++){
			if(ringParticles!=null&&i<ringParticles.length&&ringParticles[i]!=null){
				ringParticles[i].reset();
			}else{
				ringParticles[i]=new MovingSprite();
			}
		}							
	}

	/**
	 * Draws the spark particles along a falling arc.
	 */
	public void drawSparks(long timeElapsed,SpriteBatch batch,int debugMode,TextureRegion[] shardTextures){
		if(sparkAlpha<0)sparkAlpha=0;
		if(sparkAlpha>=1f)sparkAlpha=1f;				
		batch.setColor(1,1,1,sparkAlpha);		
		
		for(int i=0;i<sparkCount;i++){
			// Sparks use texture index 2, so the array needs at least three entries; otherwise
			// each spark is skipped.
			if(shardTextures!=null&&shardTextures.length>=3&&shardTextures[2]!=null&&sparkParticles!=null&&i<sparkParticles.length&&sparkParticles[i]!=null){
				// x uses t - 250 while y uses t - 150, so at 150 ms x sits 0.1 * velocityX from
				// the scattered point.
				particleX=sparkParticles[i].getX()+sparkParticles[i].getVelocityX()*(timeElapsed-250f)/1000.0f;
				elapsedSec=(timeElapsed-150)/1000.0f;
				// Example: vy 75 and gravity 150 at t 650 give s 0.5 and 37.5 - 37.5 = 0, so the
				// particle is back at its start height.
				particleY=sparkParticles[i].getY()+elapsedSec*sparkParticles[i].getVelocityY()-sparkParticles[i].getGravity()*elapsedSec*elapsedSec;

				width=shardTextures[2].getRegionWidth();
				height=shardTextures[2].getRegionHeight();
				
				// A particle hides once the shared alpha falls to its own fade limit. Example: a
				// limit of 0.3 is reached at t = 150 + 0.7 * 1600 = 1270 ms.
				if(sparkAlpha<=sparkParticles[i].getFadeLimit()){
					batch.setColor(1,1,1,0);
				}
				batch.draw(shardTextures[2],particleX,particleY,width/2f,height/2f,width,height,1f,1f,sparkParticles[i].getRotation());
			}
		}
		batch.setColor(1,1,1,1);
		if(debugMode==0){
			// Reaches 0 exactly at 1750 ms, when render stops drawing sparks.
			sparkAlpha=(1.0f-(float)(timeElapsed-150)/1600f);
			if(sparkAlpha<=0)sparkAlpha=0;
		}							
	}
	
	/**
	 * Start effect.
	 */
	public void start(){
		idle=false;

		scatterDust();
		scatterSparks();
		scatterRing();
	}

	/**
	 * Draws the dust particles along a falling arc.
	 */
	public void drawDust(long timeElapsed,SpriteBatch batch,int debugMode,TextureRegion[] shardTextures){
		if(dustAlpha<0)dustAlpha=0;
		if(dustAlpha>=1f)dustAlpha=1f;				
		batch.setColor(1,1,1,dustAlpha);
		
		for(int i=0;i<dustCount;i++){
			// Dust uses texture index 3, so the array needs at least four entries.
			if(shardTextures!=null&&shardTextures.length>3&&shardTextures[3]!=null
					&&dustParticles!=null&&i<dustParticles.length&&dustParticles[i]!=null){
				// Same motion as the sparks, including the differing x and y time offsets.
				particleX=dustParticles[i].getX()+dustParticles[i].getVelocityX()*(timeElapsed-250f)/1000.0f;
				elapsedSec=(timeElapsed-150)/1000.0f;
				particleY=dustParticles[i].getY()+elapsedSec*dustParticles[i].getVelocityY()-dustParticles[i].getGravity()*elapsedSec*elapsedSec;
				
				width=shardTextures[3].getRegionWidth();
				height=shardTextures[3].getRegionHeight();
				
				if(dustAlpha<=dustParticles[i].getFadeLimit()){
					batch.setColor(1,1,1,0);
				}
				batch.draw(shardTextures[3],particleX,particleY,width/2f,height/2f,width,height,1f,1f,dustParticles[i].getRotation());
			}
		}		
		batch.setColor(1,1,1,1);
		if(debugMode==0){
			// Same fade from 150 to 1750 ms as the sparks.
			dustAlpha=(1.0f-(float)(timeElapsed-150)/1600f);
			if(dustAlpha<=0)dustAlpha=0;
		}
	}	
	
	/**
	 * Gives the dust particles random start positions, velocities, gravity, fade limits and rotations.
	 */
	public void scatterDust(){
		// Math.random()*2 truncates to 0 or 1, so 2 or 3 of the 5 particles take the upward
		// branch.
		dustUpwardCount=((int)(Math.random()*2))+2;
		
		for(int i=0;i<dustCount;i++){
			if(i<dustUpwardCount){
				// The x offset (r - 0.7) * 45 lies in [-31.5, 13.5), so it leans left. y is up to
				// 22.5 above center, vy is 70 to 80 and gravity is 120 to 190.
				particleX=positionX+(((float)Math.random()-0.7f)*2*22.5f);
				particleY=positionY+((float)Math.random()*22.5f);
				// cos of a random angle from 0 to 10 radians puts vx anywhere in [-50, 50].
				velX=50f*(float)Math.cos(Math.random()*10);
				velY=10f*(float)Math.random()+70f;
				gravity=(120f+(float)Math.random()*70);
				particleFadeLimit=(float)Math.random()*0.4f;				
				// Simplifies to 360 * random, a rotation in degrees from 0 up to 360.
				angle=180f*(2f*(float)Math.PI*(float)Math.random())/(float)Math.PI;
			}else{
				// The remaining particles start up to 22.5 below center and within ±22.5
				// horizontally, with vy from -20 to -10 and gravity from 100 to 170.
				particleX=positionX+(((float)Math.random()-0.5f)*2*22.5f);
				particleY=positionY-((float)Math.random()*22.5f);
				velX=50f*(float)Math.cos(Math.random()*10);
				velY=-20f+10f*(float)Math.random();
				gravity=(100f+(float)Math.random()*70);
				particleFadeLimit=(float)Math.random()*0.4f;
				angle=180f*(2f*(float)Math.PI*(float)Math.random())/(float)Math.PI;
			}

			if(dustParticles!=null&&i<dustParticles.length&&dustParticles[i]!=null){
				dustParticles[i].setPosition(particleX,particleY);
				dustParticles[i].setVelocity(velX,velY);
				dustParticles[i].setGravity(gravity);
				dustParticles[i].setFadeLimit(particleFadeLimit);
				dustParticles[i].setRotation(angle);
			}
		}		
	}
	
	/**
	 * Draws the ring particles moving in a straight line, shrinking and turning as they fade.
	 */
	public void drawRing(long timeElapsed,SpriteBatch batch,int debugMode,TextureRegion[] shardTextures){
		batch.setColor(1,1,1,ringAlpha);				
		// Ring pieces move in straight lines, ignoring gravity, counted from the 200 ms start.
		elapsedSec=(timeElapsed-200)/1000.0f;
		
		for(int i=0;i<ringCount;i++){
			if(shardTextures!=null&&shardTextures.length>=2&&shardTextures[1]!=null
					&&ringParticles!=null&&i<ringParticles.length&&ringParticles[i]!=null){				
				particleX=ringParticles[i].getX()+elapsedSec*ringParticles[i].getVelocityX();
				particleY=ringParticles[i].getY()+elapsedSec*ringParticles[i].getVelocityY();
				
				width=shardTextures[1].getRegionWidth();
				height=shardTextures[1].getRegionHeight();
				
				if(ringAlpha<=ringParticles[i].getFadeLimit()){
					batch.setColor(1,1,1,0);
				}
				
				// The drawn size is 1.1 * ringAlpha of the region, so pieces shrink toward nothing
				// as the alpha nears 0.
				batch.draw(shardTextures[1],particleX,particleY,width/2f,height/2f,width*(1.1f*ringAlpha),height*(1.1f*ringAlpha),1f,1f,ringParticles[i].getRotation());
				// Adds one degree per call, and the stored rotation persists, unlike the computed
				// positions.
				ringParticles[i].setRotation(1+ringParticles[i].getRotation());
			}
		}		
		
		batch.setColor(1,1,1,1);				
		if(debugMode==0){
			// Reaches 0 at 1750 ms. Example: t 975 gives 1 - 775/1550 = 0.5, drawn at 0.55 size.
			ringAlpha=(1.0f-(float)(timeElapsed-200)/1550f);
			if(ringAlpha<=0){
				ringAlpha=0;
			}
		}				
	}
	
	/**
	 * Gives the ring particles random start positions, velocities, fade limits and rotations.
	 */
	public void scatterRing(){
		for(int i=0;i<ringCount;i++){
			// x is within ±33.75 of center and y up to 11.25 above it. Each velocity component
			// lies in [-30, 30] and the fade limit is below 0.2; no gravity is set because
			// drawRing does not read it.
			particleX=positionX+(3f*((float)Math.random()-0.5f)*22.5f);
			particleY=positionY+(0.5f*(float)Math.random()*22.5f);
			velX=(float)Math.cos(Math.random()*10)*30f;
			velY=(float)Math.cos(Math.random()*10)*30f;
			particleFadeLimit=(0.20f*(float)Math.random());				
			angle=180f*(2f*(float)Math.PI*(float)Math.random())/(float)Math.PI;

			if(ringParticles!=null&&i<ringParticles.length&&ringParticles[i]!=null){
				ringParticles[i].setPosition(particleX,particleY);
				ringParticles[i].setVelocity(velX,velY);
				ringParticles[i].setFadeLimit(particleFadeLimit);
				ringParticles[i].setRotation(angle);
			}
		}
		
	}
	
	/**
	 * Gives the spark particles random start positions, velocities, gravity, fade limits and rotations.
	 */
	public void scatterSparks(){
		// Same split and ranges as scatterDust: 2 or 3 rising particles, with the rest falling.
		sparkUpwardCount=((int)(Math.random()*2))+2;
		
		for(int i=0;i<sparkCount;i++){
			if(i<sparkUpwardCount){
				particleX=positionX+(((float)Math.random()-0.7f)*2*22.5f);
				particleY=positionY+((float)Math.random()*22.5f);
				velX=50f*(float)Math.cos(Math.random()*10);
				velY=10f*(float)Math.random()+70f;
				gravity=(120f+(float)Math.random()*70);
				particleFadeLimit=(float)Math.random()*0.4f;				
				angle=180f*(2f*(float)Math.PI*(float)Math.random())/(float)Math.PI;
			}else{
				particleX=positionX+(((float)Math.random()-0.5f)*2*22.5f);
				particleY=positionY-((float)Math.random()*22.5f);
				velX=50f*(float)Math.cos(Math.random()*10);
				velY=-20f+10f*(float)Math.random();
				gravity=(100f+(float)Math.random()*70);
				particleFadeLimit=(float)Math.random()*0.4f;
				angle=180f*(2f*(float)Math.PI*(float)Math.random())/(float)Math.PI;
			}

			if(sparkParticles!=null&&i<sparkParticles.length&&sparkParticles[i]!=null){
				sparkParticles[i].setPosition(particleX,particleY);
				sparkParticles[i].setVelocity(velX,velY);
				sparkParticles[i].setGravity(gravity);
				sparkParticles[i].setFadeLimit(particleFadeLimit);
				sparkParticles[i].setRotation(angle);
			}
		}
	}
	
	public void playSound(){
		// Stays silent when the splash screen, its asset manager or the loaded sound is missing.
		if(BubbleShootGame.splashScreen!=null&&BubbleShootGame.splashScreen.getAssetManager()!=null){
			if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.iceExplosionSound)){
				SoundPlayer.playQuickSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.iceExplosionSound,Sound.class));
			}
		}
	}
}
