/*
 * Holds program-wide mutable state as public static fields that any class can read and write
 * without an instance. Every number starts at zero except bestDist and lastStep.
 */
package com.quarator.game.bubbleshoot.common;

public class GameState
{
	public static float shotDistance = 0; 
	
	public static int cellRow = 0; 
	
	public static float delay = 0;
	public static float scale = 0;
	
	public static int hitCount = 0; 
	public static float delta = 0; 
	
	public static int cappedChainScore = 0; 
	public static float ratio = 0;
	
	public static int index = 0;
	/**
	 * Starts at 50000000 rather than 0, and nothing here sets it back after use.
	 */
	public static float bestDist = 50000000;
	
	public static float probeX = 0; 
	public static float probeY = 0;
	
	public static float distanceSq = 0;
	public static float stepX = 0; 
	public static float stepY = 0; 
	public static float nextX = 0; 
	public static float nextY = 0; 
	
	public static int lastStep = -1; 
	/**
	 * Java fills new boolean arrays with false, so every probe starts as a miss.
	 */
	public static boolean[] probeHits7 = new boolean[7];
	public static boolean[] probeHits10 = new boolean[10];
	public static int chainScore = 0; 
	
	public static float timer = 0;
	public static int lastColorId = 0; 
	
	public static int cellCol = 0; 
	public static float randomX = 0; 
	public GameState()
	{
	}

}
