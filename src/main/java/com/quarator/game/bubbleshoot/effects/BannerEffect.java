/*
 * Plays the levelUpSound asset, then animates a banner centered on (240, 574). It grows in over
 * ten 40 ms steps, holds at full size, then rises while fading, and finally flags itself done.
 * Callers pass the frame time to render on each tick and poll isDone; reset rewinds the clock for
 * another run.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

public class BannerEffect extends MovingSprite 
{
	private final float travelTime;
	private final int loops;
	private final float[] frameScales;

	private boolean done;
	
	private long elapsed;
	private float alpha;
	private int frame;
	private boolean soundPending;
	private float progress;

	public BannerEffect()
	{
		super();

		travelTime=500;
		loops=2;
		// Each entry is one 40 ms growth step. The array length also times the later stages: hold
		// for indices 10 to 14, fade for 15 to 31, done at 32.
		frameScales=new float[]{0.5f,0.58f,0.66f,0.74f,0.82f,0.90f,0.98f,1.06f,1.09f,1.04f};

		done=false;
		
		elapsed=0;
		alpha=1;

		soundPending=true;
	}
	
	/**
	 * Draws the banner: it grows in frame by frame, holds, then fades out while moving up.
	 */
	public void render(SpriteBatch batch,float delta,TextureRegion bannerTexture){				
		// The first call after construction, reset or a finished run only plays the sound. elapsed
		// does not advance and nothing is drawn until the next call.
		if(soundPending){
			soundPending=false;
			playSound();
		}else{
			elapsed+=(1000*delta);
			
			// One frame every 40 ms.
			frame=(int)(elapsed/40);
							
			if(frameScales!=null&&frame>=0&&frame<frameScales.length&&bannerTexture!=null){
				// Example: index 3 draws at 0.74 of the region size, still centered on (240, 574).
				scaledWidth=bannerTexture.getRegionWidth()*frameScales[frame];
				scaledHeight=bannerTexture.getRegionHeight()*frameScales[frame];
				 // Set x, y for the entity using scaledWidth, scaledHeight.
				positionX=240-scaledWidth/2;
				positionY=574-scaledHeight/2;
				batch.draw(bannerTexture,positionX,positionY,scaledWidth,scaledHeight);
			}
			
			if(frameScales!=null&&frame-frameScales.length>=0&&frame-frameScales.length<(frameScales.length*0.5f)&&bannerTexture!=null){
				batch.draw(bannerTexture,240-bannerTexture.getRegionWidth()/2,574-bannerTexture.getRegionHeight()/2,
						bannerTexture.getRegionWidth(),bannerTexture.getRegionHeight());
			}
			
			if(frameScales!=null&&frame-frameScales.length>=(frameScales.length*0.5f)&&frame-frameScales.length<(2.2f*frameScales.length)){
				if(bannerTexture!=null){
					batch.setColor(1,1,1,alpha);

					// progress runs from 0 at index 15 to 16/17 at index 31, so the banner rises
					// up to about 28 px.
					progress=(float)(frame-1.5f*frameScales.length)/(float)(1.7f*frameScales.length);
					batch.draw(bannerTexture,240-bannerTexture.getRegionWidth()/2,74f+(500f+30*progress)-bannerTexture.getRegionHeight()/2,
							bannerTexture.getRegionWidth(),bannerTexture.getRegionHeight());

					batch.setColor(1,1,1,1);
				}
				
				// Drops by 1/34 per render call, not per index, so the fade speed follows the call
				// rate. The first fade draw is fully opaque because alpha is lowered after
				// drawing.
				alpha-=1.0f/(3.4f*frameScales.length);
				if(alpha<=0f)alpha=0f;
				if(alpha>=1f)alpha=1f;
			}

			// elapsed is not cleared, so the index stays at 32 or more until reset.
			if(frame>=(3.2f*frameScales.length)){
				done=true;
				alpha=1;

				soundPending=true;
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
	public void reset() {
		done=false;
		elapsed=0;
		alpha=1;
		soundPending=true;
	}
	
	public void playSound(){
		// Stays silent when the splash screen, its asset manager or the loaded sound is missing.
		if(BubbleShootGame.splashScreen!=null&&BubbleShootGame.splashScreen.getAssetManager()!=null){
			if(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.levelUpSound)){
				SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.levelUpSound,Sound.class));
			}
		}
	}
	
}
