/*
 * Bounds whose defaults span (0,0) to (480,800) and that draws its optional image, or nothing
 * while none is set.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Backdrop extends Bounds {
	private static float defaultBottom = 800; 
	private static float defaultLeft = 0; 
	private static float defaultTop = 0; 
	private static float defaultRight = 480; 
	
	private TextureRegion image; // For simple images

	public Backdrop() { 
		super(defaultLeft, defaultTop, defaultRight, defaultBottom);
	}
	
	public void renderImage(SpriteBatch batch) { 
		if (image != null) {
			// The last two arguments of SpriteBatch.draw are width and height, so right and bottom
			// act as the size. With the defaults this gives 480 by 800 at (0,0).
			batch.draw(image, left, top, right, bottom);
		}
	}
	
	public void setImage(TextureRegion img) { 
		image = img; 
	}
}
