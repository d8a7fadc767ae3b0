/*
 * Draws an optional icon just below the bubble grid's floor line, with its left edge at the stored
 * left bound; nothing shows until setIcon gives a region.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.data.BubbleGrid;

public class TargetIcon extends Bounds
{
	public TextureRegion icon;
	
	public TargetIcon(float left, float top, float right, float bottom)
	{
		super(left, top, right, bottom);
	}
	
	public void drawIcon(SpriteBatch spritebatch, BubbleGrid bubblegrid, int i, float f)
	{
		if(icon != null && spritebatch != null)
			spritebatch.draw(icon, left, bubblegrid.getFloorY() - 8F, right, bottom);
	}
	
	public void setIcon(TextureRegion region)
	{
		icon = region;
	}
}
