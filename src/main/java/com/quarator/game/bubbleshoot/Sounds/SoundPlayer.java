/*
 * Plays libGDX sounds and music only when the matching GameProgress flag is on, and two of the
 * methods drop a play if another came too recently. playSound and playThrottledSound share
 * lastSoundTime, so a plain play also blocks a throttled one for 30 ms. For example, a sound
 * played at 1000 blocks a throttled call at 1030, since 30 is not greater than 30, but allows one
 * at 1031. playQuickSound keeps its own 20 ms clock.
 */
package com.quarator.game.bubbleshoot.Sounds;

import android.os.SystemClock;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.quarator.game.bubbleshoot.prefs.GameProgress;

public class SoundPlayer
{
	public static long lastSoundTime = 0;
	public static long lastQuickSoundTime = 0;
	
	public static void playSound(Sound sound)
	{
		if(sound != null && GameProgress.soundOn)
		{
			lastSoundTime = SystemClock.uptimeMillis();
			sound.play(1.0F);
		}
	}
	
	public static void playThrottledSound(Sound sound)
	{		
		if(sound != null && GameProgress.soundOn && 
				(SystemClock.uptimeMillis() - lastSoundTime) > 30)
		{
			lastSoundTime = SystemClock.uptimeMillis();
			sound.play(1.0F);
		}		
	}
	
	public static void playQuickSound(Sound sound)
	{
		if(sound == null)
			return;
		
		if(GameProgress.soundOn && 
				(SystemClock.uptimeMillis() - lastQuickSoundTime) > 20)
		{
			lastQuickSoundTime = SystemClock.uptimeMillis();
			sound.play(1.0F);
		}	
	}
	
	public static void loopMusic(Music music)
	{
		if(music != null && GameProgress.musicOn)
		{
			music.setLooping(true);
			music.play();
		}
	}
	
	public static void stopMusic(Music music)
	{
		if(music != null && isMusicPlaying(music))
			music.stop();
	}
	
	/**
	 * Any exception from isPlaying is caught and reported as false, so stopMusic then skips
	 * calling stop().
	 */
	public static boolean isMusicPlaying(Music music)
	{
		boolean result = false;
		
		try
		{
			if(music != null)
				result = music.isPlaying();
		}
		catch(Exception e)
		{
			result = false;
		}
		
		return result;
	}
}
