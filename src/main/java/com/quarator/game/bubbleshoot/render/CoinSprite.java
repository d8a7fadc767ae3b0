/*
 * Bubble subtype that EntityPool uses for id 12. Its resetSimple override only delegates to
 * Bubble.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CoinSprite extends Bubble {

	public CoinSprite(TextureRegion tex, int id) 
	{ 
		super(tex, id);
	}
	
    @Override
    public void resetSimple(TextureRegion texture, int id) {
        super.resetSimple(texture, id);
    }

}
