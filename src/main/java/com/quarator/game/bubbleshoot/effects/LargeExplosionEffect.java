/*
 * Plays a larger one-shot explosion centered on a point, stepped by update calls that add each
 * frame's delta to a millisecond clock. The first update while ready arms it and plays the
 * fire-bubble explosion sound. Following calls show one of eight regions per 50 ms slot, enlarged
 * by 1.3. After 400 ms the effect sets finished and becomes ready again.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

public class LargeExplosionEffect extends MovingSprite{

	private float x = 0,y = 0,frameWidth,frameHeight,drawX,drawY;
	private long elapsedMs = 0;
	private boolean finished = false;
	private boolean ready = true;
	/**
	 * 50 ms per region across eight regions; 120 ms elapsed falls in (100, 150] and shows
	 * regions[2].
	 */
	private final int frameDuration = 50;


	public void setCenter(float x,float y) {
		this.x=x;
		this.y=y;
	}

	public void update(SpriteBatch batch, TextureRegion[] regions, float delta) {
		if(!ready) {
			elapsedMs+=1000.0f*delta;


			if(elapsedMs>0 &&elapsedMs<=frameDuration)
				drawFrame(batch,regions,0);
			else if(elapsedMs>frameDuration && elapsedMs<=2*frameDuration)
				drawFrame(batch,regions,1);
			else if(elapsedMs>2*frameDuration && elapsedMs<=3*frameDuration)
				drawFrame(batch,regions,2);
			else if(elapsedMs>3*frameDuration && elapsedMs<=4*frameDuration)
				drawFrame(batch,regions,3);
			else if(elapsedMs>4*frameDuration && elapsedMs<=5*frameDuration)
				drawFrame(batch,regions,4);
			else if(elapsedMs>5*frameDuration && elapsedMs<=6*frameDuration)
				drawFrame(batch,regions,5);
			else if(elapsedMs>6*frameDuration && elapsedMs<=7*frameDuration)
				drawFrame(batch,regions,6);
			else if(elapsedMs>7*frameDuration && elapsedMs<=8*frameDuration)
				drawFrame(batch,regions,7);


			// Finishing leaves ready true, so a further update call re-arms the effect and replays
			// the sound; finished stays true until reset.
			if(elapsedMs>8*frameDuration) {
				elapsedMs = 0;
				finished = true;
				ready = true;
			}
		}
		else {
			ready = false;
			playSound();
		}
	}

	public void drawFrame(SpriteBatch batch,TextureRegion[] regions,int index) {
		if(regions!=null && index >=0 && index <regions.length && regions[index]!=null ) {
			// Frames are drawn at 1.3 times their region size and centered on (x, y): a 60 px wide
			// region becomes 78 px wide and starts 39 px left of x.
			frameWidth = 1.3f*regions[index].getRegionWidth();
			frameHeight = 1.3f*regions[index].getRegionHeight();
			drawX = x - frameWidth / 2f;
			drawY = y - frameHeight / 2f;
			batch.draw(regions[index], drawX, drawY,frameWidth,frameHeight);
		}

	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void reset() {
		x=0;
		y=0;
		elapsedMs = 0;
		finished = false;
		ready = true;
	}

	public void playSound() {
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.fireBubbleExplosionSound)) {
				// Uses the plain playSound path; the sound is skipped if the splash screen, its
				// asset manager or the loaded asset is missing.
				SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.fireBubbleExplosionSound, Sound.class));
			}
		}
	}


}
