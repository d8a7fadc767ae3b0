/*
 * Bubble subtype that sets lastFrameTime back to 0 on each of its three reset paths, so a reused
 * instance starts timing afresh. frames changes only through setFrames, and no reset clears it.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedSprite extends Bubble
{
	private final int frameDelay = 100;
	private long lastFrameTime = 0;
	private TextureRegion[] frames; 
	public AnimatedSprite(TextureRegion tex, int id) 
	{ 
		super(tex, id);
	}
	
	@Override
	public void reset(int id) { 
		super.reset(id);
		lastFrameTime = 0;
	}
	
	@Override
	public void resetWithRegion(TextureRegion tex, int id) 
	{ 
		super.resetWithRegion(tex, id);
		lastFrameTime = 0;
	}
	
	public void setFrames(TextureRegion[] fs) { 
		frames = fs; 
	}
	
	@Override
	public void resetSimple(TextureRegion tex, int id) 
	{ 
		super.resetSimple(tex, id);
		lastFrameTime = 0;
	}
}
