/*
 * A bubble that adds no behavior of its own; its constructor passes the texture and color id to
 * Bubble.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Sprite that is simply drawn
 */
public class StaticSprite extends Bubble
{

	//------------------------------------------------------------------------------------------
	public StaticSprite(TextureRegion tex, int colorId)
	{
		super(tex, colorId);
	}

}
