package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

/**
 * Pop animation timed in 200 ms intervals. One full cycle runs 8 intervals (1600 ms), then sets
 * finished and wraps.
 */
public class PopEffect extends MovingSprite{
	private float scaleX;
	private float scaleY;
	private final int interval;
	
	private float originX;
	private float originY;	
	private int frame;
	private long timeElapsed;
	private float alpha;	
	private float spriteAlpha;
	private boolean soundPlayReady;	
	private boolean finished;

	/**
	 * Upper bounds for the selection index in update: 0–2, 3–4, 5–6 and 7–8 each pick a
	 * texture, and anything else, including negatives, falls through to unbelievableImage.
	 */
	private static final int[] FRAME_STEPS={2,4,6,8,10};
	
	public PopEffect(){
		super();
		
		interval=200;		
		
		originX=0;
		originY=0;
		frame=0;
		timeElapsed=0;
		alpha=1;
		
		soundPlayReady=true;
		finished=false;
	}
	
	/**
	 * Set the origin of the effect.
	 * @param x the x coordinate of the origin for this effect
	 * @param y the y coordinate of the origin for this effect
	 */
	public void setOrigin(float x,float y){
		originX=x;
		originY=y;
	}
	
	/**
	 * Set the index that selects which texture is drawn.
	 * @param f texture selection index
	 */
	public void setFrame(int f){
		frame=f;
	}
	
	/**
	 * Draws one step of the animation: a pause, growing in, shrinking back,
	 * holding, then fading out while rising.
	 */
	public void drawFrame(SpriteBatch batch,TextureRegion t,float delta){		
		batch.setColor(1,1,1,1);
		
		// Delta is in seconds. The compound assignment narrows the sum back to long, so fractions
		// of a millisecond are dropped on each call.
		timeElapsed+=(1000*delta);

		if(timeElapsed>=0&&timeElapsed<interval*2){
		}else if(timeElapsed>=interval*2&&timeElapsed<interval*4){
			// The 400 equals interval*2, so scale rises from 0 at 400 ms to 1.5 at 800 ms (0.00375
			// * 400).
			scaleX=0.00375f*(timeElapsed-400);
			scaleY=0.00375f*(timeElapsed-400);
			if(scaleX<0)scaleX=0.1f;
			if(scaleY<0)scaleY=0.1f;

			if(t!=null){
				// Drawn at the scaled size, centered on
				// originX, originY.
				scaledWidth=t.getRegionWidth()*scaleX;
				scaledHeight=t.getRegionHeight()*scaleY;
				batch.draw(t,originX-scaledWidth/2,originY-scaledHeight/2,scaledWidth,scaledHeight);						
			}
			
			// Plays the sound once per cycle. It is re-armed only when the cycle wraps or on
			// reset.
			if(soundPlayReady){
				playSound();
				soundPlayReady=false;
			}
		}else if(timeElapsed>=interval*4&&timeElapsed<interval*6){
			if(t!=null){
				// Shrinks from 1.5x at 800 ms to 1.0x at 1200 ms (1.5 - 400/800).
				scaledWidth=t.getRegionWidth()*(1.5f-(timeElapsed-800)/800.0f);
				scaledHeight=t.getRegionHeight()*(1.5f-(timeElapsed-800)/800.0f);
				
				if(scaledWidth<0)scaledWidth=0.1f;
				if(scaledHeight<0)scaledHeight=0.1f;
				
				batch.draw(t,originX-scaledWidth/2,originY-scaledHeight/2,scaledWidth,scaledHeight);
			}
		}else if(timeElapsed>=interval*6&&timeElapsed<interval*7){			
			if(t!=null){
				if(scaledWidth<0)scaledWidth=0.1f;
				if(scaledHeight<0)scaledHeight=0.1f;

				scaledWidth=t.getRegionWidth();
				scaledHeight=t.getRegionHeight();
				batch.draw(t,originX-scaledWidth/2,originY-scaledHeight/2,scaledWidth,scaledHeight);
			}
		}else if(timeElapsed>=interval*7&&timeElapsed<interval*8){
			if(t!=null){
				// Alpha falls from 1 at 1400 ms to 0 at 1600 ms.
				spriteAlpha=alpha-((timeElapsed-1400)/(float)interval);
				if(spriteAlpha<=0)spriteAlpha=0;
				if(spriteAlpha>=1f)spriteAlpha=1f;
				
				scaledWidth=t.getRegionWidth();
				scaledHeight=t.getRegionHeight();
				
				if(scaledWidth<0)scaledWidth=0.1f;
				if(scaledHeight<0)scaledHeight=0.1f;
				
				batch.setColor(1,1,1,spriteAlpha);
				
				// Rises 0.05 px per ms, so 10 px over the last 200 ms.
				batch.draw(t,originX-scaledWidth/2,0.05f*(timeElapsed-1400)+originY-scaledHeight/2,scaledWidth,scaledHeight);
				
				batch.setColor(1,1,1,1);
			}
		}

		// finished stays true until reset(). timeElapsed wraps to 0, so further calls replay the
		// animation.
		if(timeElapsed>=interval*8){
			timeElapsed=0;
			soundPlayReady=true;			
			finished=true;
		}
	}
	
	/**
	 * Picks the texture by the selection index and draws the animation with it.
	 */
	public void update(SpriteBatch batch,TextureRegion awesomeImage,TextureRegion goodImage,TextureRegion greatImage,
			TextureRegion excellentImage,TextureRegion unbelievableImage,float delta){
		if(frame>=0&&FRAME_STEPS!=null&&FRAME_STEPS.length>0&&frame<=FRAME_STEPS[0]){
			drawFrame(batch,goodImage,delta);
		}else if(frame>=0&&FRAME_STEPS!=null&&FRAME_STEPS.length>1&&frame<=FRAME_STEPS[1]){
			drawFrame(batch,greatImage,delta);
		}else if(frame>=0&&FRAME_STEPS!=null&&FRAME_STEPS.length>2&&frame<=FRAME_STEPS[2]){
			drawFrame(batch,awesomeImage,delta);
		}else if(frame>=0&&FRAME_STEPS!=null&&FRAME_STEPS.length>3&&frame<=FRAME_STEPS[3]){
			drawFrame(batch,excellentImage,delta);
		}else{
			drawFrame(batch,unbelievableImage,delta);
		}
	}
	
	public boolean isFinished(){
		return finished;
	}
	
	@Override
	public void reset(){
		super.reset();

		originX=0;
		originY=0;
		frame=0;
		timeElapsed=0;
		alpha=1;
		
		soundPlayReady=true;
		finished=false;
	}
	
	public void playSound(){
		if(BubbleShootGame.splashScreen!=null&&BubbleShootGame.splashScreen.getAssetManager()!=null){
			if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.gradeSound)){
				SoundPlayer.playQuickSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.gradeSound,Sound.class));				
			}
		}
	}

}
