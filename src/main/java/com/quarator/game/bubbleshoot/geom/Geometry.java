/*
 * Stateless static helpers for trigonometry in degrees, distances and point tests on float
 * coordinates.
 */
package com.quarator.game.bubbleshoot.geom;

import com.badlogic.gdx.math.Rectangle;

public class Geometry {
	/**
	 * Angles are in degrees. velocityX(10, 60) returns 5.
	 */
	public static float velocityX(float hyp, float deg) {
	    return (float)(hyp * Math.cos(Math.PI * deg / 180.0));
	}
	
	/**
	 * Sine counterpart of velocityX: velocityY(10, 30) returns 5.
	 */
	public static float velocityY(float hyp, float deg) {
	    return (float)(hyp * Math.sin(Math.PI * deg / 180.0));
	}
	
	/**
	 * Leaves out the square root, so (0,0) to (3,4) gives 25, not 5.
	 */
	public static float distanceSquared(float sx, float sy, float ex, float ey) {
		return ((ex - sx) * (ex - sx)) + ((ey - sy) * (ey - sy));
	}
	
	public static float angleBetween(float sx, float sy, float ex, float ey) {
		float diffy = ey - sy; 
		float diffx = ex - sx; 
		float deg = 0; 
		// Equal x would put zero in the division below, so a vertical direction is set directly:
		// -90 when the end has the smaller y.
		if (sx == ex) { 
			deg = ey < sy ? -90 : 90;
		}
		else { 
			double rad = Math.atan(diffy / diffx);
			// atan only covers -90..90 degrees, so turn by half a circle when the end point lies to the left
			deg = (float)Math.toDegrees((ex < sx && ey >= sy) || (ex < sx && ey < sy) ? rad + Math.PI : rad); 
		}
		// The result lies from just above -90 to just below 270. For example, (0,0) to (-1,0)
		// gives atan(0) plus half a circle, which is 180.
		return deg; 
	}
	
	/**
	 * Edges count as inside, and a null rectangle returns false.
	 */
	public static boolean containsPoint(Rectangle rect, float px, float py) { 
		return (rect != null && (px >= rect.x && px <= (rect.x + rect.width) && py >= rect.y && py <= (rect.y + rect.height)));
	}
	
	/**
	 * Squared perpendicular distance from (x2,y2) to the line of slope m through (x1,y1). For
	 * example, m=0, point (5,3) and line through (0,0) give 9.
	 */
	public static float pointLineDistanceSquared(float x2, float y2, float m, float x1, float y1) {
		return ((m * x2) - y2 - (m * x1) + y1)*((m * x2) - y2 - (m * x1) + y1) / 
				(1 + (m * m));
	}
}
