/*
 * Mutable integer rectangle whose constructor takes left, top, right, bottom.
 */
package com.quarator.game.bubbleshoot.geom;

public class IntBox {
	public int left; 
	public int right;
	public int top; 
	public int bottom; 
	public IntBox(int left, int top, int right, int bottom) { 
		this.left = left; 
		this.top = top; 
		this.right = right; 
		this.bottom = bottom;
	}
}
