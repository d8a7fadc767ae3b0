package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * 
 * Provides simple ways to create trajectories (draws) that will be made of a bunch of dots.
 * These bubbly dots use animated radii.
 */
public class TrajectoryDots
{
	
	/**
	 * the animation path an integer based array similar to the POSSIBLE radii array	
	 */
	private  int[]sequence = {7,8,6,3,5,2,4,1};
	
	/**
	 * declares the direction for each step (growing or shrinking)	
	 */
	private  boolean [] rising = {true, true, true, true, true, true, true,false}; 
	
	/**
	 * angle range in which the dots are drawn
	 */
	private final float minAngle = 20;
	private final float maxAngle = 160;
	
	private final int stepCount = 5;
	
	private float endX;
	private float endY;
	
	private float slope;
	
	private float angle = 0;
	private  float minRadius = 5.7f;
	private  float maxRadius = 15;
	
	//resulting path points
	/**
	 * The drawing's points's x and y
	 */
	private Vector2[] points;
	/**
	 * the radii that the animation indices pick from
	 */
	private float[] baseRadii;
	/**
	 * our working radii used for display
	 */
	private float[] radii;
	/**
	 * current index into the base radii for each dot
	 */
	private int[]indices;
	

	private int offset= 0;
	
	/**
	 * Starting at 0 makes the first update() advance at once.
	 */
	private long lastStepTime = 0;
	
	private final int stepIntervalMs = 55;
	
	private int variant = 0;
	
	private int mode = 0;
	
	private float anchorX;
	private float anchorY;

	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public TrajectoryDots(OrthographicCamera camera, int variant)
	{
		this(camera, variant, 0);
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public TrajectoryDots(OrthographicCamera camera, int variant, int mode)
	{
		this.variant = variant;
		this.mode = mode;
		
		offset = 0;
		
		
		anchorX =  240;
		anchorY = 65.5f;
		
		// the trajectory is made of 8 dots
		points = new Vector2[8];
		baseRadii = new float[8];
		radii = new float[8];
		indices = new int[8];
		
		
		for(int i = 0;i<8;i++)
		{
			points[i] = new Vector2();
			
			// Radii step by (15 - 5.7) / 8 = 1.1625. Index 0 is 5.7 and index 7 is about 13.84, so
			// maxRadius itself is never a drawn radius.
			baseRadii[i] = minRadius + i*(maxRadius-minRadius)/8;
			
		    radii[i] = baseRadii[i];
		    // Each dot starts at its own index from sequence, all within 0..7, so neighbouring
		    // dots pulse out of phase.
		    indices[i] = sequence[i];
		}
		
	}//------------------------------------------------------------------------------------------------------------------------------------------------
	public void advance()
	{
		//check valid memory
				if(indices == null)
				{
					return;
				}
				
				for (int ii = 0; ii < 8 ; ii++)
				{
						if(ii >= indices.length)
						{
							continue;
						}
						
						
						// Indices bounce between 0 and 7. Reaching an end flips the direction and
						// steps back, so each dot repeats a 14-step cycle, about 770 ms at one
						// step per 55 ms.
						if(indices[ii] >= 7)
						{
							rising[ii] = false;
							indices[ii]--;
		        		    
						}else if(indices[ii] <= 0)
						{
							rising[ii] = true;
							indices[ii]++;

						}else if(rising[ii])
				    	{
		        		    indices[ii]++;
				    	  
				    	  
				    	}else
				    	{
		        		    indices[ii]--;
		        		    
				    	}
						
						//check valid memory for next step
						if(baseRadii == null)
						{
							continue;
						}
						
						// Keeps the lookup inside baseRadii; when it is skipped, the radius stays
						// as it was.
						if(indices[ii] >= baseRadii.length)
						{
							continue;
						}

      				  radii[ii] = baseRadii[indices[ii]];
				}
	}//end of method
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void setAngle(float angle)
	{
		this.angle = angle;
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void setEnd(float x, float y)
	{
		this.endX = x;
		this.endY = y;		
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void setTouchTime(long time)
	{
		this.lastStepTime = time;
	}
	
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Draws the trajectory according to the drawing mode
	 * @param spriteBatch
	 * @param tex
	 */
	public void draw(SpriteBatch spriteBatch, TextureRegion tex, float startPosX, float startPosY, float finalPosX, float finalPosY)
	{
		// Only mode 0 is handled; any other mode draws nothing.
		switch(mode)
		{
		case 0: 
			// simple height difference approximation of a line

			drawAlongLine(spriteBatch, tex, startPosX, startPosY, finalPosX,  finalPosY);
			
		
			
			break;
			
			
		}//end of switch
		
		

	}//end of method
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Simply draws along the vertical/horizontal or diagonal line
	 * @param spriteBatch
	 * @param tex
	 * @param startPosX
	 * @param startPosY
	 * @param finalPosX
	 * @param finalPosY
	 */
	public void drawAlongLine(SpriteBatch spriteBatch, TextureRegion tex, float startPosX, float startPosY, float finalPosX, float finalPosY)
	{
			//vertical line
			if(startPosX == finalPosX)
			{
				// A vertical line has no finite slope, so only y is interpolated here.
				if(points != null)
				{
					
				      for(int i = 0; i < points.length;i++)
				      {
				    	  points[i].x = startPosX;
				    	  // Dividing by 7 spreads the 8 points so that i = 0 sits on the start and
				    	  // i = 7 on the end.
				    	  points[i].y = startPosY +  i *   (finalPosY - startPosY)/7f;
				      }
					
				}
			}else
			{
			   
				if(points != null)
				{
					slope = (finalPosY - startPosY)/(finalPosX - startPosX);
					
				      for(int i = 0; i < points.length;i++)
				      {
				    	  
				    	  points[i].x = startPosX +  i *   (finalPosX - startPosX)/7f;
				    	  // y follows the line through the start point and lands on finalPosY at i
				    	  // = 7.
				    	  points[i].y = startPosY +  slope * (points[i].x - startPosX);
				      }//end of for
					
				}
			}
			
			//--------------------------------------------------------------------------------
		    //draw the points' texture
			if(angle >= minAngle && angle <= maxAngle)
			{
			  // Points are computed for any angle, but dots are drawn only when the angle lies
			  // within 20..160 inclusive.
			  if(points != null){
			        for(int j = 0; j < points.length;j++)
			        {
			      	if(tex != null)
			      	{
			      	  // Each dot is a square of side 2 * radius centred on its point.
			      	  spriteBatch.draw(tex, points[j].x - radii[j], points[j].y - radii[j], radii[j] * 2, radii[j]*2);
					 
			      	}
			        }//for
			  }
			}//test angle
	}//end of method
	
	//------------------------------------------------------------------------------------------------------------------------------------------------

	public float getEndX()
	{
		return endX;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	public float getEndY()
	{
		return endY;
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void update()
	{

		//perform trajectory path animations
	      if(System.currentTimeMillis() - lastStepTime >= stepIntervalMs)
	      {
	    	  // Takes at most one step per call, so after a long pause the animation resumes
	    	  // rather than catching up.
	    	  advance();
	    	 
	    	  //reset the countdown <IMPORTANT>
	    	  lastStepTime = System.currentTimeMillis();
	      }	
	}
	

	//------------------------------------------------------------------------------------------------------------------------------------------------
	
}//end of class
