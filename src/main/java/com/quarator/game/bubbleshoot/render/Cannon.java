package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/*****************************************************************************************************************************
 * A cannon texture drawn rotated within a limited angle range
 */

public class Cannon
{
	/*
	 * the angle range the cannon can rotate
	 */
	private final float minAngle = 20;
	private final float maxAngle = 160;
	
	private float posX;
	private float posY;
	
	private float width;
	private float height;
	
	private float originX;
	private float originY;
	/**
	 * The angle rotation of the cannon's texture
	 */
	private float angle;

	private TextureRegion texture;

	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Default
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param originX
	 * @param originY
	 * @param cannonAngle
	 */
	public Cannon(float x, float y, float width, float height, float originX, float originY, float cannonAngle) 
	{
		// The starting angle is stored as given; only setAngle and drawAt clamp it.
		this.posX = x;
		this.posY = y;
		
		this.width = width;
		this.height = height;
		
		this.originX = originX;
		this.originY = originY;
		
		this.angle = cannonAngle;
	
	} /////////////////////////////////////////////
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public float getAngle() {
		return angle;
	}
	
	
	//------------------------------------------------------------------------------------------------------------------------------------------------	
	public void setAngle(float angle)
	{
		// Clamps to 20..160 degrees: 10 becomes 20 and 170 becomes 160.
		if(angle < minAngle)
		{
			this.angle = minAngle;
		}else if(angle > maxAngle)
		{
			this.angle = maxAngle;
		}else
		{
	      this.angle = angle; 
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Simply draw (rotate) at the current angle
	 * @param batch
	 */
	
	public void draw(SpriteBatch batch)
    {
      drawAt(batch, this.angle);
    }
	
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Draws at the given angle; a clamped angle is also stored
	 * @param batch
	 * @param dynAngle
	 */
	
	public void drawAt(SpriteBatch batch, float dynAngle)
    {
	//keep the angle boundaries
      if(dynAngle <= minAngle)
      {
   	   // Only an angle at or beyond a limit is written back to this.angle. An in-range dynAngle is
   	   // drawn but not stored.
   	   this.angle = minAngle;
   	   dynAngle = minAngle;
      }else if(dynAngle >=maxAngle)
      {
   	   this.angle = maxAngle;
   	   dynAngle = maxAngle;
      }
      
	  // draw the texture rotated around its origin
	  if(texture != null){
		  // The 90 degree shift makes an angle of 90 draw the texture unrotated. An angle of 20
		  // gives -70, turning it clockwise.
		  batch.draw(texture, posX, posY, originX, originY, width, height, 1, 1, dynAngle - 90);
	  }
    }
	
	//------------------------------------------------------------------------------------------------------------------------------------------------	
	public void setTexture(TextureRegion texture)
	{
		// Until a texture is set, draw calls still clamp the angle but draw nothing.
		this.texture = texture;
		
	}//end of method

}
