/*
 * Shows a combo label with its count, and the score below it, as a timed animation advanced by
 * render calls that each add the frame's delta to a millisecond clock. In startMs units (200 ms),
 * the timeline stays hidden until 200 ms, grows from zero to full scale until 600 ms, and holds at
 * full size until 800 ms while playing the combo sound once. It then rises until 2000 ms, when
 * finished is set and the clock restarts. setAnchor, setComboCount and setScore should come before
 * rendering, since widths and positions are derived from them on every call. reset clears all of
 * it for reuse.
 */
package com.quarator.game.bubbleshoot.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.ui.TextRenderer;

public class ComboEffect extends MovingSprite {
	/**
	 * centerX and baseY anchor the layout; the x, scale and width fields are recomputed on each
	 * render call and carry nothing between calls.
	 */
	private float centerX = 0, baseY = 0,x,scaleX,scaleY,comboWidth,totalWidth;
	private int comboCount = 0;
	private long score = 0;
	/**
	 * soundPending limits the combo sound to one play per cycle; finished stays true after the
	 * first full cycle until reset.
	 */
	private boolean soundPending = true,finished = false;
	
	private float alpha = 1.0f;
	private long elapsedMs = 0;
	private final int startMs = 200;
	
	/**
	 * centerX is clamped into 90..390, so an anchor x of 420 becomes 390 and one of 50 becomes 90.
	 */
	public void setAnchor(float x,float y) {
		this.centerX = x;
		this.baseY = y;
		if(this.centerX>=390)
			this.centerX=390;
		if(this.centerX<=90)
			this.centerX=90;
	}
	
	public void setComboCount(int comboCount) {
		this.comboCount = comboCount;
	}
	
	public void setScore(long score) {
		this.score = score;
	}
	
	
	
	public void render(SpriteBatch batch, TextureRegion region,TextureAtlas atlas, float delta) {
		 elapsedMs += 1000.0f * delta;

	    if (elapsedMs >= 0 && elapsedMs < startMs) {
	        // startMs dolana kadar hiçbir şey çizilmez
	    } else if (elapsedMs >= startMs && elapsedMs < 3 * startMs) {
	        // Büyüme efekti
	    	
	        scaleX = 0.0025f * (elapsedMs - startMs);
	        // Scale grows 0.0025 per ms past 200 ms, reaching 1 at 600 ms; at 400 ms both scales
	        // are 0.5.
	        scaleY = 0.0025f * (elapsedMs - startMs);
	        if(scaleX<0)
	        	scaleX = 0.1f;
	        if(scaleY<0)
	        	scaleY = 0.1f;
	        if(region!=null) {
	        	// Width counts 23 px per digit plus the label region, so a count of 12 with a 100
	        	// px label gives 146 px at full scale, and x puts its middle at centerX.
	        	comboWidth = scaleX*((String.valueOf(comboCount).length())*23+region.getRegionWidth());
		        x = centerX - comboWidth / 2f;
		        
		        batch.draw(region,x,baseY-30, scaleX*region.getRegionWidth(), scaleY*region.getRegionHeight());
		        // Digits come from the atlas regions named combo_num and start right after the
		        // label, so atlas must be non-null in every visible phase.
		        TextRenderer.drawText(batch, String.valueOf(comboCount),atlas.findRegions("combo_num").toArray(TextureRegion.class),x+scaleX*region.getRegionWidth(),baseY-30,23);
	        }
	        // The score line is centered on its own and sits 15 px lower than the label line; it
	        // is drawn even when region is null.
	        totalWidth = (scaleX*(23*(String.valueOf(score).length())));
	        x = centerX - totalWidth / 2f;
	        TextRenderer.drawText(batch, String.valueOf(score),atlas.findRegions("combo_num").toArray(TextureRegion.class),x,(baseY-30)-15,23);
	    } else if (elapsedMs >= 3 * startMs && elapsedMs < 4 * startMs) {
	        // Size sabitlendiğinde
	    	if(region!=null) {
	    		 comboWidth = (String.valueOf(comboCount).length())*23+region.getRegionWidth();
			     x = centerX - comboWidth/2f;
			        
			     batch.draw(region,x,baseY-30, region.getRegionWidth(), region.getRegionHeight());
			     TextRenderer.drawText(batch, String.valueOf(comboCount),atlas.findRegions("combo_num").toArray(TextureRegion.class),x+region.getRegionWidth(),baseY-30,23);
	    	}
	       
	        totalWidth = (String.valueOf(score).length())*23;
	        x = centerX - totalWidth / 2f;
	 
	        TextRenderer.drawText(batch, String.valueOf(score),atlas.findRegions("combo_num").toArray(TextureRegion.class),x,(baseY-30)-15,23);
	        
	        // The sound plays on the first render that lands in the 600–800 ms window; a frame
	        // that jumps past that whole window plays none that cycle.
	        if(soundPending) {
	        	playComboSound();
	        	soundPending=false;
	        }
	    } else if (elapsedMs >= 4 * startMs && elapsedMs < 10 * startMs) {
	    	// Both lines climb 0.024 px per ms, so by 2000 ms they are 28.8 px above their hold
	    	// position.
	    	if(region!=null) {
	    		comboWidth = (String.valueOf(comboCount).length())*23+region.getRegionWidth();
			     x = centerX - comboWidth/2f;
			        if (alpha <= 0)
			            alpha = 0;
			       
			        // Resmi çizin
			        batch.draw(region,x,(baseY-30)+0.024f*(elapsedMs-4*startMs), region.getRegionWidth(), region.getRegionHeight());
			        TextRenderer.drawText(batch, String.valueOf(comboCount),atlas.findRegions("combo_num").toArray(TextureRegion.class),x+region.getRegionWidth(),(baseY-30)+0.024f*(elapsedMs-4*startMs),23);
	    	}
	    	
	    	totalWidth = ((String.valueOf(score).length())*23);
	        x = centerX - totalWidth / 2f;
	        if (alpha <= 0)
	            alpha = 0;
	        
	        TextRenderer.drawText(batch, String.valueOf(score),atlas.findRegions("combo_num").toArray(TextureRegion.class),x, (baseY-30)-15+0.024f*(elapsedMs-4*startMs),23);
	        
	    }
	    
	    // alpha'yı güncelleyin
	    alpha = 1.0f * (1.0f - 1.0f * (elapsedMs - 4 * startMs) / (6 * startMs));
	    
	    // At 2000 ms the clock, sound flag and alpha are restored so the effect can run again,
	    // while finished reports completion to the caller.
	    if (elapsedMs >= 10 * startMs) {
	        elapsedMs = 0;
	        finished = true;
	        soundPending = true;
	        alpha = 1.0f;
	    }
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	
	@Override
	public void reset() {
		// The anchor, count and score are also cleared, so all three need setting again before the
		// next use.
		super.reset();
		centerX = 0;
		baseY = 0;
		comboCount = 0;
		score = 0;
		soundPending = true;
		finished = false;
		alpha = 1.0f;
		elapsedMs = 0;
	}
	
	public void playComboSound() {
		// Counts 2 to 5 map to the first four combo sounds and 6 or more to the fifth; a count
		// below 2 plays nothing, and each plays only if the asset manager has it loaded.
		if (comboCount == 2) {
			if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.combo1Sound)) {
					SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.combo1Sound, Sound.class));
				}
			}
		} else if (comboCount == 3) {
			if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.combo2Sound)) {
					SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.combo2Sound, Sound.class));
				}
			}
		} else if (comboCount == 4) {
			if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.combo3Sound)) {
					SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.combo3Sound, Sound.class));
				}
			}
		} else if (comboCount == 5) {
			if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.combo4Sound)) {
					SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.combo4Sound, Sound.class));
				}
			}
		} else if (comboCount >= 6) {
			if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.combo5Sound)) {
					SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.combo5Sound, Sound.class));
				}
			}
		}
	}
}
