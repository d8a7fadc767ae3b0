package com.quarator.game.bubbleshoot.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextRenderer 
{
	public TextRenderer() 
	{ 
	}
	
	// Each character of str must be a digit; it selects the region to draw from charAtlas.
	public static void drawText(SpriteBatch batch, String str, TextureRegion[] charAtlas, float x, float y, float spacing) { 
		// A null or empty string draws nothing.
		if (str != null && !("".equals(str))) 
		{ 
			char[] chars = str.toCharArray();
			if (charAtlas != null && charAtlas.length >= 1) 
			{ 
				int digit = 0; 
				for (int i = 0; i < chars.length; i++) { 
					// A non-digit character throws NumberFormatException. A digit d needs at least
					// d + 1 regions in charAtlas.
					digit = Integer.parseInt("" + chars[i]);
					// The "2" in "42" with spacing 20 lands at x + 20.
					batch.draw(charAtlas[digit], x + (i * spacing), y);
				}
			}
		}
	}
}
