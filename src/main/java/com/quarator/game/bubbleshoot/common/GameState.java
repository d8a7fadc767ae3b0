package com.quarator.game.bubbleshoot.common;

/**
 * All fields are static, so every GameState instance and every caller share one copy. The empty
 * constructor holds no state.
 */
public class GameState
{
	public static float shotSpeed = 0; 
	
	public static int level = 0; 
	
	public static float fallTimer = 0;
	public static float bounceTimer = 0;
	
	public static int popCount = 0; 
	public static float elapsed = 0; 
	
	public static int comboCount = 0; 
	public static float speed = 0;
	
	public static int roundIndex = 0;
	public static float bestDistance = 50000000;
	
	public static float touchX = 0; 
	public static float touchY = 0;
	
	public static float aimAngle = 0;
	public static float startX = 0; 
	public static float startY = 0; 
	public static float endX = 0; 
	public static float endY = 0; 
	
	public static int selectedIndex = -1; 
	/**
	 * Java fills new boolean arrays with false, so all seven levels start locked.
	 */
	public static boolean[] levelUnlocked = new boolean[7];
	public static boolean[] achievementUnlocked = new boolean[10]; // lock all achievements at first
	public static int combo = 0; 
	
	public static float timer = 0;
	public static int bubblesLeft = 0; 
	
	public static int frameCount = 0; 
	public static float shakeOffset = 0; 
	public GameState()
	{
	}

}
