/*
 * Mutable float rectangle kept as four public edges: left, top, right and bottom.
 */
package com.quarator.game.bubbleshoot.render;

public class Bounds { 
	public float left;
	public float top; 
	
	public float right; 
	public float bottom;
	
	public Bounds(float l, float t, float r, float b) { 
		left = l; 
		top = t; 
		right = r; 
		bottom = b; 
	}
}
