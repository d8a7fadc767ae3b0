/*
 * A Bubble subclass that adds nothing: its constructor and resetSimple pass straight through to
 * Bubble.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PlainSprite extends Bubble
{
	public PlainSprite(TextureRegion textureregion, int i)
	{
		super(textureregion, i);
	}
	
	@Override
	public void resetSimple(TextureRegion textureregion, int i)
	{
		super.resetSimple(textureregion, i);
	}
}
