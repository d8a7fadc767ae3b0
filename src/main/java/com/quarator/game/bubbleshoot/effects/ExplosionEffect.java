/*
 * Plays a one-shot explosion animation centered on a point, advanced by update calls that add each
 * frame's delta to a millisecond clock. The first update while ready only arms the effect and
 * plays the bomb sound. Later calls draw one of seven regions per 70 ms slot. Past 490 ms the
 * effect marks itself finished and ready again.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

public class ExplosionEffect extends MovingSprite {
	private float x = 0,y = 0,frameWidth,frameHeight,drawX,drawY;
	private long elapsedMs = 0;
	private boolean finished = false;
	private boolean ready = true;
	/**
	 * 70 ms per region; 150 ms elapsed falls in (140, 210] and shows regions[2].
	 */
	private final int frameDuration = 70;
	
	public void setCenter(float x,float y) {
		this.x=x;
		this.y=y;
	}
	
	public void update(SpriteBatch batch, TextureRegion[] regions, float delta) {
		if(!ready) {
			elapsedMs+=1000.0f*delta;
	
			
			// A clock still at 0, as when a sub-millisecond delta is truncated away, draws nothing
			// that call.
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
			
			if(elapsedMs>7*frameDuration) {
				elapsedMs = 0;
				finished = true;
				ready = true;
			}
		}
		else {
			// Once a cycle ends ready is true again, so another update call restarts the animation
			// and sound; finished stays true until reset.
			ready = false;
			playSound();
		}
	}
	
	public void drawFrame(SpriteBatch batch,TextureRegion[] regions,int index) {
		if(regions!=null && index >=0 && index <regions.length && regions[index]!=null ) { 
			frameWidth = regions[index].getRegionWidth();
			frameHeight = regions[index].getRegionHeight();
			// Centers the region on (x, y): a 60x60 frame at (100, 200) is drawn from (70, 170).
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
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.bombExplosionSound)) {
				SoundPlayer.playQuickSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.bombExplosionSound, Sound.class));
			}
		}
	}
}
