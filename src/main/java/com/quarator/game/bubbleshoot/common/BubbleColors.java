/*
 * Palette of libGDX Color constants given as red, green, blue and alpha floats from 0 to 1, all
 * fully opaque. COLOR_N holds single colours by number, and flashColorsN holds a pair of shades
 * for each id from 0 to 6. Every value is a shared static object. libGDX Color has public mutable
 * fields, so changing a component on one of them changes it for every reader.
 */
package com.quarator.game.bubbleshoot.common;

import com.badlogic.gdx.graphics.Color;

public class BubbleColors
{
    /**
     * The class has only static members, so an instance carries no state.
     */
    public BubbleColors()
    { 
    }
    
    /**
     * The COLOR_N fields are declared out of numeric order and no COLOR_9 is declared, so refer to
     * them by name and not by position.
     */
    public final static Color COLOR_4 = new Color(0.408f, 0.702f, 0.976f, 1f); 
    public final static Color COLOR_3 = new Color(0.628f, 0.973f, 0.529f, 1f); 
    public final static Color COLOR_5 = new Color(0.463f, 0.855f, 0.976f, 1f); 
    public final static Color COLOR_10 = new Color(0.576f, 0.576f, 0.576f, 1f); 
    public final static Color COLOR_1 = new Color(0.973f, 0.765f, 0.529f, 1f); 
    public final static Color COLOR_6 = new Color(0.741f, 0.529f, 0.973f, 1f); 
    public final static Color COLOR_8 = new Color(0.529f, 0.973f, 0.925f, 1f); 
    public final static Color COLOR_0 = new Color(0.973f, 0.529f, 0.537f, 1f); 
    public final static Color COLOR_7 = new Color(0.780f, 0.800f, 1.0f, 1f); 
    public final static Color COLOR_11 = new Color(0.93f, 0.73f, 0.31f, 1f); 
    public final static Color COLOR_2 = new Color(0.973f, 0.941f, 0.529f, 1f); 
    
    /**
     * flashColorsN holds two shades of colour id N. Index 0 is the stronger shade and index 1 is a
     * lighter one.
     */
    public final static Color[] flashColors0 = {
    	new Color(0.9f, 0.027f, 0.023f, 1f),
	new Color(0.976f, 0.310f, 0.310f, 1f),
    };
    
    /**
     * The pairs for ids 1 to 6 keep the same stronger-then-lighter order as flashColors0, and no
     * pair exists beyond id 6.
     */
    public final static Color[] flashColors1 = {
    	new Color(1.0f, 0.565f, 0.027f, 1f),
    	new Color(1.0f, 0.66f, 0.33f, 1f),
    };
    
    public final static Color[] flashColors2 = {
    	new Color(1.0f, 0.898f, 0.0353f, 1f),
    	new Color(1.0f, 0.91f, 0.38f, 1f),
    };
    
    public final static Color[] flashColors3 = {
    	new Color(0.36f, 0.91f, 0.008f, 1f),
    	new Color(0.58f, 0.976f, 0.353f, 1f),
    };
    
    public final static Color[] flashColors4 = {
    	new Color(0.008f, 0.49f, 0.918f, 1f),
    	new Color(0.149f, 0.69f, 0.988f, 1f),
    };
    
    public final static Color[] flashColors5 = {
    	new Color(0.012f, 0.882f, 0.722f, 1f),
    	new Color(0.349f, 0.973f, 0.871f, 1f),
    };
    
    public final static Color[] flashColors6 = {
    	new Color(0.686f, 0.008f, 0.922f, 1f),
    	new Color(0.796f, 0.353f, 0.980f, 1f),
    };
}
