package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * a bubble sprite that can be recycled
 */
public class ReusableSprite extends Bubble
{
	//---------------------------------------------------------------------------------
	public ReusableSprite(TextureRegion tex, int colorId)
	{
		super(tex, colorId);
	}

	//---------------------------------------------------------------------------------
	/**
	 * Reset the necessary properties before reusing
	 * @param tex
	 * @param newColorId
	 */
	@Override
	public void resetSimple(TextureRegion tex, int newColorId)
	{
		// Only the base reset runs, since this class holds no extra state of its own to clear
		// before the sprite is reused.
		super.resetSimple(tex, newColorId);

	}
	//---------------------------------------------------------------------------------


}
