/*
 * Checks the aiming math in degrees: the launcher's angle to a point, squared distances to a point
 * and to a sloped line, and the velocity parts of a shot speed.
 */
package com.quarator.game.bubbleshoot.geom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The aim rests on these: the cannon's angle to a touch, and the distance of a cell from the shot's line. */
public class GeometryTest {

    @Test
    public void angleBetweenCoversBothSidesOfTheLauncher() {
        assertEquals(90f, Geometry.angleBetween(240, 100, 240, 500), 0.001f);
        assertEquals(45f, Geometry.angleBetween(0, 0, 1, 1), 0.001f);
        assertEquals(135f, Geometry.angleBetween(0, 0, -1, 1), 0.001f);
        // The point (-1,-1) gives 225, not -135, so angles go past 180 rather than turning
        // negative.
        assertEquals(225f, Geometry.angleBetween(0, 0, -1, -1), 0.001f);
    }

    @Test
    public void shotLineDistanceAndVelocityComponents() {
        // Slope 0 through the origin is the x axis, and (5,3) lies 3 from it, which squares to 9.
        assertEquals(9f, Geometry.pointLineDistanceSquared(5, 3, 0, 0, 0), 0.001f);
        // slope 1 through the origin: (0,2) lies sqrt(2) away
        assertEquals(2f, Geometry.pointLineDistanceSquared(0, 2, 1, 0, 0), 0.001f);
        // The speed splits as 1200·cos 60° = 600 across and 1200·sin 90° = 1200 up.
        assertEquals(600f, Geometry.velocityX(1200, 60), 0.01f);
        assertEquals(1200f, Geometry.velocityY(1200, 90), 0.01f);
        assertEquals(25f, Geometry.distanceSquared(0, 0, 3, 4), 0.001f);
    }
}
