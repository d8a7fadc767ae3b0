/*
 * Keeps game progress and settings in public static fields and mirrors them to Android
 * SharedPreferences files: one file per mode for level results, the unlocked level and the last
 * level, plus separate files for arcade, shop, settings, ads and prompt flags. loadSettings and
 * loadAll read the files into the fields; loadAll resets everything first, then reads single
 * values through getters, then lets loadProgress fill the per-level arrays and rebuild the star
 * totals. Every setter writes with a synchronous commit, and some also update the matching field.
 * Each preference access goes through GameActivity.activity and reassigns the shared prefs and
 * editor fields, so the activity must be set before any of these calls.
 */
package com.quarator.game.bubbleshoot.prefs;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quarator.game.bubbleshoot.GameActivity;
import com.quarator.game.bubbleshoot.assets.ResourceNames;

/**
 * This class looks after all our game's information.
 * Save and find of that info are made here at this class
 * using SharedPreferences classes
 */
public class GameProgress {
	
	/**
	 * Suffixes A, B and C are modes 0, 1 and 2 in every method taking a mode argument. Each
	 * per-level array holds 64 entries, index = level number - 1.
	 */
	public static int arcadeProgress = 0;
	/**
	 * Highest playable level of mode 0, 1-based; unlockLevel only raises it and caps it at 64, and
	 * loadAll reloads it from the mode's file with 1 as the default.
	 */
	public static int unlockedLevelA = 1;
	/**
	 * A star count of at least 1 at the last index, level 64, makes loadAll set completedA.
	 */
	public static int[] levelStarsA = new int[64];
	public static int[] levelScoresA = new int[64];
	/**
	 * Read from the mode's stop-index key by getLastLevel; setLastLevel writes only the file and
	 * does not touch this field.
	 */
	public static int lastLevelA = 1;
	/**
	 * Sum of levelStarsA. During loadProgress it grows one level at a time through
	 * parseLevelEntry, and setLevelResult recomputes it in full.
	 */
	public static int totalStarsA = 0;
	
	/**
	 * Mode 1 group, with the same rules as the mode 0 fields above, kept in the shootBubbleSecond
	 * file.
	 */
	public static int unlockedLevelB = 1;
	public static int[] levelStarsB = new int[64];
	public static int[] levelScoresB = new int[64];
	public static int lastLevelB = 1;
	public static int totalStarsB = 0;
	
	/**
	 * Mode 2 group, kept in the shootBubbleThird file; unlike modes 0 and 1 it has no completed
	 * flag.
	 */
	public static int unlockedLevelC = 1;
	public static int[] levelStarsC = new int[64];
	public static int[] levelScoresC = new int[64];
	public static int lastLevelC = 1;
	public static int totalStarsC = 0;
	
	/**
	 * Loaded from the shop file, where a missing entry becomes 3 and coins become 20.
	 */
	public static int bubbleCount = 0;
	public static int coinCount = 0;
	/**
	 * Loaded only by refreshAdsShow; loadAll leaves it alone.
	 */
	public static int adsShowCount = 0;
	public static boolean laterClickedFirst = false;
	public static boolean laterClickedSecond = false;
	public static boolean rateClicked = false;
	public static boolean loaded = true;
	/**
	 * Set when unlockLevel receives exactly 64 for mode 0, or at load time when level 64 of mode 0
	 * has a star.
	 */
	public static boolean completedA = false;
	public static boolean completedB = false;
	/**
	 * Filled by loadSettings; setSoundOn and setMusicOn write only the settings file, not these
	 * fields.
	 */
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean colorBilling = false;
	/**
	 * Each method reassigns prefs and editor to the file it is about to touch before using them,
	 * so their values matter only within a single call.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	/**
	 * Resets all in-memory progress values to their defaults.
	 */
	public static void resetProgress(){
		
		// The arrays are cleared in place, so the same array objects stay in use and anything
		// holding them sees zeros.
		if(GameProgress.levelStarsA != null){
			for(int i = 0; i < GameProgress.levelStarsA.length; i++)
				GameProgress.levelStarsA[i] = 0;
		}
		
		if(GameProgress.levelStarsB != null){
			for(int i = 0; i < GameProgress.levelStarsB.length; i++)
				GameProgress.levelStarsB[i] = 0;
		}
		
		if(GameProgress.levelStarsC != null){
			for(int i = 0; i < GameProgress.levelStarsC.length; i++)
				GameProgress.levelStarsC[i] = 0;
		}
		
		if(GameProgress.levelScoresA != null){
			for(int i = 0; i < GameProgress.levelScoresA.length; i++)
				GameProgress.levelScoresA[i] = 0;
		}
		
		if(GameProgress.levelScoresB != null){
			for(int i = 0; i < GameProgress.levelScoresB.length; i++)
				GameProgress.levelScoresB[i] = 0;
		}
		
		if(GameProgress.levelScoresC != null){
			for(int i = 0; i < GameProgress.levelScoresC.length; i++)
				GameProgress.levelScoresC[i] = 0;
		}
		
		// Totals must start at zero because parseLevelEntry only adds to them while loadProgress
		// runs.
		GameProgress.totalStarsA = 0;
		GameProgress.totalStarsB = 0;
		GameProgress.totalStarsC = 0;
		
		// Level 1 is the default both for the unlocked level and for the last level played.
		GameProgress.unlockedLevelA = 1;
		GameProgress.unlockedLevelB = 1;
		GameProgress.unlockedLevelC = 1;
		
		GameProgress.lastLevelA = 1;
		GameProgress.lastLevelB = 1;
		GameProgress.lastLevelC = 1;
		
		GameProgress.arcadeProgress = 0;
		
		GameProgress.bubbleCount = 0;
		GameProgress.coinCount = 0;
		
		GameProgress.loaded = true;
		GameProgress.completedA = false;
		GameProgress.completedB = false;
		
		GameProgress.laterClickedFirst = false;
		GameProgress.laterClickedSecond = false;
		
		GameProgress.rateClicked = false;
	}

	// reload the ads show count from preferences
	public static void refreshAdsShow(){
		// On first use getAdsShowCount stores "0" and returns 0.
		GameProgress.adsShowCount = GameProgress.getAdsShowCount();
	}	
	public static void loadSettings(){
		// Missing keys fall back to sound on, music on and colorBilling off; nothing is written
		// back to the file here.
		prefs = GameActivity.activity.getSharedPreferences(
				"shootbubble_setting_parameter", Activity.MODE_PRIVATE);
		 editor = prefs.edit();
		
		
	    // The contains check and the getBoolean default give the same value, so an absent key
	    // yields true either way.
	    if(!prefs.contains("sound_open"))
	    {
	    	GameProgress.soundOn = true;
	    }
	    else GameProgress.soundOn = prefs.getBoolean("sound_open", true);
	    
	    if(!prefs.contains("music_open"))
	    {
	    	GameProgress.musicOn = true;
	    }
	    else GameProgress.musicOn = prefs.getBoolean("music_open", true);
	    
	    if(!prefs.contains("colorBiling_open"))
	    {
	    	GameProgress.colorBilling = false;
	    }
	    else GameProgress.colorBilling = prefs.getBoolean("colorBiling_open", false);
	    
	}	
	public static void loadAll(){
		// The reset must come first so that the arrays and totals that loadProgress adds to start
		// from zero.
		GameProgress.resetProgress();
		// Each getter writes its default into the file when the key is absent, so the first run
		// creates these entries.
		GameProgress.arcadeProgress = GameProgress.getArcadeProgress();
		GameProgress.laterClickedFirst = GameProgress.isLaterClickedFirst();
		GameProgress.laterClickedSecond = GameProgress.isLaterClickedSecond();
		GameProgress.rateClicked = GameProgress.isRateClicked();
		GameProgress.unlockedLevelA = GameProgress.getUnlockedLevel(0);
		// The totals are zeroed again just before loadProgress, which rebuilds them from the
		// stored levels.
		GameProgress.totalStarsA = 0;
		GameProgress.lastLevelA = GameProgress.getLastLevel(0);
		GameProgress.unlockedLevelB = GameProgress.getUnlockedLevel(1);
		GameProgress.totalStarsB = 0;
		GameProgress.lastLevelB = GameProgress.getLastLevel(1);
		GameProgress.unlockedLevelC = GameProgress.getUnlockedLevel(2);
		GameProgress.totalStarsC = 0;
		GameProgress.lastLevelC = GameProgress.getLastLevel(2);
		GameProgress.bubbleCount = GameProgress.getBubbleCount();
		GameProgress.coinCount = GameProgress.getCoinCount();
		// Fills all three arrays from the per-mode files and adds each level's stars into
		// totalStarsA, totalStarsB and totalStarsC.
		GameProgress.loadProgress();
		// Index length - 1 is level 64, so for example "1@@@900" stored under key "64" in the
		// first file marks mode 0 as completed.
		if(GameProgress.levelStarsA[GameProgress.levelStarsA.length - 1] >= 1)
			GameProgress.completedA = true;
		if(GameProgress.levelStarsB[GameProgress.levelStarsB.length - 1] >= 1)
			GameProgress.completedB = true;
		
		GameProgress.loaded = true;
	}
	//reload data
	public static void loadProgress(){

		// Level results sit under keys "1" to "64", the level number as text; loop index i maps to
		// key i+1 and to array slot i.
		prefs = GameActivity.activity.getSharedPreferences(
				ResourceNames.shootBubbleFirst, Activity.MODE_PRIVATE);
		 editor = prefs.edit();
		 String entry;
		 for(int i = 0; i < 64; i ++)
		 {
			 // A missing key returns the "not" default, and that level is set to zero stars and
			 // zero score.
			 entry = prefs.getString(String.valueOf(i+1), "not");
			 if(entry != "not"){
				 // A malformed entry such as "x@@@10" makes parseLevelEntry throw
				 // NumberFormatException; the catch then zeroes both values, and the total is left
				 // unchanged.
				 try {
					 GameProgress.parseLevelEntry(GameProgress.levelStarsA, GameProgress.levelScoresA, i, entry, 0);
				} catch (Exception e) {
					GameProgress.levelStarsA[i] = 0;
					GameProgress.levelScoresA[i] = 0;
				}
			 } else {
				 GameProgress.levelStarsA[i] = 0;
				 GameProgress.levelScoresA[i] = 0;
			 }
		 }
		 
			// Same pass for mode 1, reading the shootBubbleSecond file into the B arrays.
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleSecond, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 for(int i = 0; i < 64; i ++)
			 {
				 entry = prefs.getString(String.valueOf(i+1), "not");
				 if(entry != "not"){
					 try {
						 GameProgress.parseLevelEntry(GameProgress.levelStarsB, GameProgress.levelScoresB, i, entry, 1);
					} catch (Exception e) {
						GameProgress.levelStarsB[i] = 0;
						GameProgress.levelScoresB[i] = 0;
					}
				 } else {
					 GameProgress.levelStarsB[i] = 0;
					 GameProgress.levelScoresB[i] = 0;
				 }
			 }
			 
				// Same pass for mode 2, reading the shootBubbleThird file into the C arrays.
				prefs = GameActivity.activity.getSharedPreferences(
						ResourceNames.shootBubbleThird, Activity.MODE_PRIVATE);
				 editor = prefs.edit();
				 for(int i = 0; i < 64; i ++)
				 {
					 entry = prefs.getString(String.valueOf(i+1), "not");
					 if(entry != "not"){
						 try {
							 GameProgress.parseLevelEntry(GameProgress.levelStarsC, GameProgress.levelScoresC, i, entry, 2);
						} catch (Exception e) {
							GameProgress.levelStarsC[i] = 0;
							GameProgress.levelScoresC[i] = 0;
						}
					 } else {
						 GameProgress.levelStarsC[i] = 0;
						 GameProgress.levelScoresC[i] = 0;
					 }
				 }
	}
	/**
	 * Parse a stored "stars@@@score" entry into the 'stars' and 'scores' arrays at index i
	 * and add the stars to the total of the given mode
	 * @param stars Line of stars
	 * @param scores Line of points (scores)
	 * @param i Index of Level
	 * @param entry Stars and score info
	 * @param mode Mode whose star total is updated (0, 1 or 2)
	 */
	public static void parseLevelEntry(int[] stars, int[] scores, int i, String entry, int mode){
		// Splits at the first "@@@". Text with no separator zeroes the slot and adds nothing to
		// any total.
		int index = entry.indexOf("@@@");
		
		if(index == -1){
			if(stars != null && scores != null && 
					i < stars.length && i < scores.length){
				stars[i] = 0;
				scores[i] = 0;
			}
		} else {
			String starsString = entry.substring(0, index);
			// For "3@@@2400" the index is 1, so starsString is "3" and scoresString is "2400".
			String scoresString = entry.substring(index + 3, entry.length());
			if(stars != null && scores != null && 
					i < stars.length && i < scores.length){
				// The score is parsed before the stars, so a bad stars part throws after the score
				// is stored but before the total is updated.
				scores[i] = Integer.valueOf(scoresString);
				stars[i] = Integer.valueOf(starsString);
				// This only adds, so calling it twice for the same level counts its stars twice
				// unless the totals were cleared first; a mode outside 0 to 2 stores the values
				// without counting them.
				if(mode == 0){
					GameProgress.totalStarsA += stars[i];
				} else if(mode == 1){
					GameProgress.totalStarsB += stars[i];
				} else if(mode == 2){
					GameProgress.totalStarsC += stars[i];
				}
			}
		}
	}
	//get level data
	public static int getLevelScore(int mode, int lvNumber){
		
		// Reads only the in-memory arrays, so it reflects the files only after loadProgress or
		// setLevelResult. An unknown mode, or a level outside 1 to 64, returns 0; level 1 reads
		// index 0.
		int value = 0;
		
		if(mode == 0){
			if(GameProgress.levelScoresA != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelScoresA.length)
				value = GameProgress.levelScoresA[lvNumber - 1];
		} else if(mode == 1){
			if(GameProgress.levelScoresB != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelScoresB.length)
				value = GameProgress.levelScoresB[lvNumber - 1];
		} else if(mode == 2){
			if(GameProgress.levelScoresC != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelScoresC.length)
				value = GameProgress.levelScoresC[lvNumber - 1];
		}
		
		return value;
	}
	/**
	 * mode is 0, 1 or 2 and lvNumber is 1-based. The stored result replaces the
	 * previous one whether it is higher or lower. Any other mode value does nothing.
	 */
	public static void setLevelResult(int mode, int lvNumber, int stars, int score){

		// The file is written and committed before memory is updated. The write happens even when
		// lvNumber is out of range; only the array updates are bounds-checked.
		if(mode == 0){
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleFirst, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 // Level 7 with 2 stars and 1800 points is stored under key "7" as "2@@@1800", the
			 // format loadProgress parses back.
			 editor.putString(String.valueOf(lvNumber), String.valueOf(stars) + "@@@" + String.valueOf(score));
			 editor.commit();
			
			 if(GameProgress.levelStarsA != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelStarsA.length)
				 GameProgress.levelStarsA[lvNumber - 1] = stars;
			 // The total is recomputed over all 64 entries, so replacing level 7's 3 stars with 2
			 // lowers totalStarsA by 1.
			 GameProgress.totalStarsA = 0;
			 if(GameProgress.levelStarsA != null){
				 for(int i = 0; i < GameProgress.levelStarsA.length; i++)
					 GameProgress.totalStarsA += GameProgress.levelStarsA[i];
			 }
			 if(GameProgress.levelScoresA != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelScoresA.length)
				 GameProgress.levelScoresA[lvNumber - 1] = score;
		} else if(mode == 1){
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleSecond, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 editor.putString(String.valueOf(lvNumber), String.valueOf(stars) + "@@@" + String.valueOf(score));
			 editor.commit();
			 
			 if(GameProgress.levelStarsB != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelStarsB.length)
				 GameProgress.levelStarsB[lvNumber - 1] = stars;
			 GameProgress.totalStarsB = 0;
			 if(GameProgress.levelStarsB != null){
				 for(int i = 0; i < GameProgress.levelStarsB.length; i++)
					 GameProgress.totalStarsB += GameProgress.levelStarsB[i];
			 }
			 if(GameProgress.levelScoresB != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelScoresB.length)
				 GameProgress.levelScoresB[lvNumber - 1] = score;
		} else if(mode == 2){
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleThird, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 editor.putString(String.valueOf(lvNumber), String.valueOf(stars) + "@@@" + String.valueOf(score));
			 editor.commit();
			 
			 if(GameProgress.levelStarsC != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelStarsC.length){
				 GameProgress.levelStarsC[lvNumber - 1] = stars;
				 GameProgress.totalStarsC += stars - GameProgress.levelStarsC[lvNumber - 1];
			 }
			 // Summing all slots again sets totalStarsC to the plain sum of levelStarsC.
			 GameProgress.totalStarsC = 0;
			 if(GameProgress.levelStarsC != null){
				 for(int i = 0; i < GameProgress.levelStarsC.length; i++)
					 GameProgress.totalStarsC += GameProgress.levelStarsC[i];
			 }
			 if(GameProgress.levelScoresC != null && lvNumber - 1 >= 0 && lvNumber - 1 < GameProgress.levelScoresC.length)
				 GameProgress.levelScoresC[lvNumber - 1] = score;
		}

	}

	//val 是坐设置的值
	public static void unlockLevel(int mode, int val){
		
		// val is taken as the level just cleared, and level val+1 is unlocked.
		if(mode == 0){
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleFirst, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 // With val 5 and unlockedLevelA 3, "6" is stored and the field becomes 6; if the
			 // field is already 8, nothing is put and the commit saves no change.
			 if(val + 1 <= 64){
				 if(val + 1 > GameProgress.unlockedLevelA){
					 editor.putString(ResourceNames.firstCanUseIndex, String.valueOf(val + 1));
					 GameProgress.unlockedLevelA = val + 1;
				 }
			 } else {
				 editor.putString(ResourceNames.firstCanUseIndex, String.valueOf(64));
				 GameProgress.unlockedLevelA = 64;
			 }
			 editor.commit();

			 // Only val exactly 64 sets completedA; mode 2 has no completion flag to set.
			 if(val == 64){
				 GameProgress.completedA = true;
			 }
		} else if(mode == 1){
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleSecond, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 if(val + 1 <= 64){
				 if(val + 1 > GameProgress.unlockedLevelB){
					 editor.putString(ResourceNames.secondCanUseIndex, String.valueOf(val + 1));
					 GameProgress.unlockedLevelB = val + 1;
				 }
			 } else {
				 editor.putString(ResourceNames.secondCanUseIndex, String.valueOf(64));
				 GameProgress.unlockedLevelB = 64;
			 }
			 editor.commit();
			 if(val == 64){
				 GameProgress.completedB = true;
			 }
		} else if(mode == 2){
			prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleThird, Activity.MODE_PRIVATE);
			 editor = prefs.edit();
			 if(val + 1 <= 64){
				 if(val + 1 > GameProgress.unlockedLevelC){
					 editor.putString(ResourceNames.thirdCanUseIndex, String.valueOf(val + 1));
					 GameProgress.unlockedLevelC = val + 1;
				 }
			 } else {
				 editor.putString(ResourceNames.thirdCanUseIndex, String.valueOf(64));
				 GameProgress.unlockedLevelC = 64;
			 }
			 editor.commit();
		}
		
	}	
	//从配置文件获取lock数
	public static int getUnlockedLevel(int mode){

		// readIntPref stores "1" when the key is absent, and any other mode returns 1 without
		// touching a file.
		int value = 1;
		
		if(mode == 0){
			value = GameProgress.readIntPref(ResourceNames.shootBubbleFirst, ResourceNames.firstCanUseIndex);
		} else if(mode == 1){
			value = GameProgress.readIntPref(ResourceNames.shootBubbleSecond, ResourceNames.secondCanUseIndex);
		} else if(mode == 2){
			value = GameProgress.readIntPref(ResourceNames.shootBubbleThird, ResourceNames.thirdCanUseIndex);
		}
		
		return value;
	}	
	public static int getLastLevel(int mode){

		// Same pattern as getUnlockedLevel, but on each mode's stop-index key; it returns 1 when
		// the key is absent or unreadable.
		int value = 1;
		
		if(mode == 0){
			value = GameProgress.readIntPrefFallback(ResourceNames.shootBubbleFirst, ResourceNames.firstStopIndex);
		} else if(mode == 1){
			value = GameProgress.readIntPrefFallback(ResourceNames.shootBubbleSecond, ResourceNames.secondStopIndex);
		} else if(mode == 2){
			value = GameProgress.readIntPrefFallback(ResourceNames.shootBubbleThird, ResourceNames.thirdStopIndex);
		}
		
		return value;
	}
	/**
	 * The value is stored as text under the mode's stop_index key, which getLastLevel parses back. Any
	 * other mode is ignored.
	 */
	public static void setLastLevel(int mode, int value){

		if(mode == 0){
			GameProgress.writeIntPref(ResourceNames.shootBubbleFirst, ResourceNames.firstStopIndex, value);
		} else if(mode == 1){
			GameProgress.writeIntPref(ResourceNames.shootBubbleSecond, ResourceNames.secondStopIndex, value);
		} else if(mode == 2){
			GameProgress.writeIntPref(ResourceNames.shootBubbleThird, ResourceNames.thirdStopIndex, value);
		}
		
	}
	
	/**
	 * Overwrites the stored value with no comparison; exceptions are not caught here.
	 */
	public static void setArcadeLastScores(int value){
		GameProgress.prefs = GameActivity.activity.getSharedPreferences(
				"shootbubble_arcade", Activity.MODE_PRIVATE);
		GameProgress.editor = GameProgress.prefs.edit();
		GameProgress.editor.putString("arcade_last_scores", String.valueOf(value));
		GameProgress.editor.commit();
	}
	
	/**
	 * No comparison with the stored high score is made here; the caller decides, and any exception
	 * is swallowed.
	 */
	public static void setArcadeHighscores(int value){
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_arcade", Activity.MODE_PRIVATE);
			 GameProgress.editor = GameProgress.prefs.edit();
			 GameProgress.editor.putString("arcade_highscores", String.valueOf(value));
			 GameProgress.editor.commit();
		} catch (Exception e) {}
	}
	
	/**
	 * Stored as text under arcade_can_use, which getArcadeCanUse parses back.
	 */
	public static void setArcadeCanUse(int value){
		
		GameProgress.prefs = GameActivity.activity.getSharedPreferences(
				"shootbubble_arcade", Activity.MODE_PRIVATE);
		 GameProgress.editor = GameProgress.prefs.edit();
		 GameProgress.editor.putString("arcade_can_use", String.valueOf(value));
		 GameProgress.editor.commit();
	}
	
	public static int getArcadeLastScores(){

		// A missing key stores "0" and returns 0; text that is not a number is caught and also
		// returns 0.
		int value = 0;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_arcade", Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("arcade_last_scores"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString("arcade_last_scores", "not"));
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString("arcade_last_scores", "0");
				 GameProgress.editor.commit();
				 value = 0;
			}
		} catch (Exception e) {
			value = 0;
		}
		
		return value;
	}
	
	/**
	 * A missing key returns 0 without writing anything, and there is no try here, so non-numeric
	 * text makes Integer.valueOf throw to the caller.
	 */
	public static int getArcadeHighscores(){
		int value = 0;
		
		GameProgress.prefs = GameActivity.activity.getSharedPreferences(
				"shootbubble_arcade", Activity.MODE_PRIVATE);
		GameProgress.editor = GameProgress.prefs.edit();
		if((GameProgress.prefs != null) && (GameProgress.prefs.contains("arcade_highscores"))){
			 GameProgress.editor = GameProgress.prefs.edit();
			 value = Integer.valueOf(GameProgress.prefs.getString("arcade_highscores", "not"));
		}
		
		return value;
	}
	
	/**
	 * A missing key stores "1" and returns 1; as in getArcadeHighscores, non-numeric text throws
	 * to the caller.
	 */
	public static int getArcadeCanUse(){
		int value = 1;
		
		GameProgress.prefs = GameActivity.activity.getSharedPreferences(
				"shootbubble_arcade", Activity.MODE_PRIVATE);
				
		if((GameProgress.prefs != null) && (GameProgress.prefs.contains("arcade_can_use"))){
			 GameProgress.editor = GameProgress.prefs.edit();
			 value = Integer.valueOf(GameProgress.prefs.getString("arcade_can_use", "not"));
		} else {
			 GameProgress.editor = GameProgress.prefs.edit();
			 GameProgress.editor.putString("arcade_can_use", "1");
			 GameProgress.editor.commit();
			 value = 1;
		}
		
		return value;
	}
	
	/**
	 * Records for the given mode and level whether coins were added (true when stars is 3).
	 */
	public static void setCoinAdded(int mode, int lvNumber, int stars){

		boolean flag = false;
		if(stars == 3){
			flag = true;
		}
		
		try {
			// The key joins both numbers with a comma, so mode 1 and level 12 give "1,12". The
			// flag is true only when stars is 3; any other count overwrites an earlier true with
			// false.
			String key = String.valueOf(mode) + "," + String.valueOf(lvNumber);
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_coin_add", Activity.MODE_PRIVATE);
			 GameProgress.editor = GameProgress.prefs.edit();
			 GameProgress.editor.putBoolean(key, flag);
			 GameProgress.editor.commit();
		} catch (Exception e) {}
	}
	//Look up whether coins were added for the given mode and level
	public static boolean isCoinAdded(int mode, int lvNumber){

		// The key uses the same "mode,level" format as setCoinAdded; an absent key or a failed
		// read returns false.
		boolean flag = false;
		
		String key = String.valueOf(mode) + "," + String.valueOf(lvNumber);
		
		try {
			
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_coin_add", Activity.MODE_PRIVATE);
			
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains(key))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 flag = GameProgress.prefs.getBoolean(key, false);
			}
		} catch (Exception e) {}
		
		return flag;
	}
	
	/**
	 * Only the file changes; the musicOn field keeps its current value.
	 */
	public static void setMusicOn(boolean musicOn){
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_setting_parameter", Activity.MODE_PRIVATE);
			 GameProgress.editor = GameProgress.prefs.edit();
			 GameProgress.editor.putBoolean("music_open", musicOn);
			 GameProgress.editor.commit();
		} catch (Exception e) {}
	}
	
	public static void setSoundOn(boolean soundOn){
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_setting_parameter", Activity.MODE_PRIVATE);
			 GameProgress.editor = GameProgress.prefs.edit();
			 GameProgress.editor.putBoolean("sound_open", soundOn);
			 GameProgress.editor.commit();
		} catch (Exception e) {}
	}
	
	public static void setArcadeProgress(int val){

		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleName, Activity.MODE_PRIVATE);
			// getArcadeProgress creates this key with "0" on its first read, and loadAll calls
			// that getter at startup.
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains(ResourceNames.shootBubbleStopIndex))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString(ResourceNames.shootBubbleStopIndex, String.valueOf(val));
				 GameProgress.editor.commit();
				 GameProgress.arcadeProgress = val;
				 return;
			}
		} catch (Exception e) {
			return;
		}
		GameProgress.editor = GameProgress.prefs.edit();
		GameProgress.editor.putString(ResourceNames.shootBubbleStopIndex, "0");
		GameProgress.editor.commit();
	}
	
	/**
	 * A missing key stores "0" and returns 0; text that is not a number is caught and also gives
	 * 0.
	 */
	public static int getArcadeProgress(){

		int value = 0;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleName, Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains(ResourceNames.shootBubbleStopIndex))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString(ResourceNames.shootBubbleStopIndex, "not"));
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString(ResourceNames.shootBubbleStopIndex, "0");
				 GameProgress.editor.commit();
				 value = 0;
			}
		} catch (Exception e) {
			value = 0;
		}
		
		return value;
	}
	
	/**
	 * A missing key stores "3"; unreadable text also gives 3. This class has no setter for the
	 * bubble count.
	 */
	public static int getBubbleCount(){
		int value = 3;
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_shop", Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("shootbubble_bubbleCount"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString("shootbubble_bubbleCount", "not"));
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString("shootbubble_bubbleCount", "3");
				 GameProgress.editor.commit();
				 value = 3;
			}
		} catch (Exception e) {
			value = 3;
		}
		
		return value;
	}
	
	/**
	 * Writes only the file; the coinCount field is not changed here.
	 */
	public static void setCoinCount(int value){
		GameProgress.prefs = GameActivity.activity.getSharedPreferences(
				"shootbubble_shop", Activity.MODE_PRIVATE);
		GameProgress.editor = GameProgress.prefs.edit();
		GameProgress.editor.putString("shootbubble_coinCount", String.valueOf(value));
		GameProgress.editor.commit();
	}
	
	/**
	 * The default of 20 coins is written back when the key is absent, so the value is saved from
	 * the first read onward.
	 */
	public static int getCoinCount(){

		int value = 20;
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_shop", Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("shootbubble_coinCount"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString("shootbubble_coinCount", "not"));
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString("shootbubble_coinCount", "20");
				 GameProgress.editor.commit();
				 value = 20;
			}
		} catch (Exception e) {
			value = 20;
		}
		
		return value;
	}
	
	/**
	 * A missing key stores "0". This class has no setter for it, so the count changes only through
	 * writes made elsewhere.
	 */
	public static int getAdsShowCount(){
		int value = 0;
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					"shootbubble_show_ads", Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("shootbubble_ads_show"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString("shootbubble_ads_show", "not"));
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString("shootbubble_ads_show", "0");
				 GameProgress.editor.commit();
				 value = 0;
			}
		} catch (Exception e) {
			value = 0;
		}
		
		return value;
	}
	
	
	/**
	 * Each prompt flag lives in its own file named by a ResourceNames constant; an absent key is
	 * written as false and false is returned.
	 */
	public static boolean isLaterClickedFirst(){

		boolean flag = false;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleLaterClickedFirst, Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("later_clicked_first"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 flag = GameProgress.prefs.getBoolean("later_clicked_first", false);
			} else {
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putBoolean("later_clicked_first", false);
				 GameProgress.editor.commit();
				 
				 GameProgress.editor.commit();
				 flag = false;
			}
		} catch (Exception e) {}
		
		return flag;
	}
	
	/**
	 * Same as isLaterClickedFirst, using the later_clicked_second key in its own file.
	 */
	public static boolean isLaterClickedSecond(){
		boolean flag = false;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleLaterClickedSecond, Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("later_clicked_second"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 flag = GameProgress.prefs.getBoolean("later_clicked_second", false);
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putBoolean("later_clicked_second", false);
				 GameProgress.editor.commit();
				 
				 GameProgress.editor.commit();
				 flag = false;
			}
		} catch (Exception e) {}
		
		return flag;
	}
	
	/**
	 * Same pattern again for the rate_clicked key; a failed read returns false.
	 */
	public static boolean isRateClicked(){

		boolean flag = false;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					ResourceNames.shootBubbleRateClicked, Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains("rate_clicked"))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 flag = GameProgress.prefs.getBoolean("rate_clicked", false);
			} else {
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putBoolean("rate_clicked", false);
				 GameProgress.editor.commit();
				 
				 GameProgress.editor.commit();
				 flag = false;
			}
		} catch (Exception e) {}
		
		return flag;
	}	
	
	/**
	 * Stores the number as decimal text, the format readIntPref and readIntPrefFallback parse; any
	 * failure is dropped silently.
	 */
	public static void writeIntPref(String fileName, String key, int value){
		try {
			//Get the preferences file with the given name
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					fileName, Activity.MODE_PRIVATE);
			 GameProgress.editor = GameProgress.prefs.edit();
			 GameProgress.editor.putString(key, String.valueOf(value));
			 
			 GameProgress.editor.commit();
		} catch (Exception e) {}
	}
	
	/**
	 * Stored "12" returns 12. An absent key stores "1" and returns 1, and text that is not a
	 * number is caught and returns 1.
	 */
	public static int readIntPref(String fileName, String key){
		int value = 1;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					fileName, Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains(key))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString(key, "not"));
			} else{	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString(key, "1");
				 GameProgress.editor.commit();
				 value = 1;
			}
		} catch (Exception e) {
			value = 1;
		}
		
		return value;
	}
	/**
	 * Behaves the same as readIntPref step by step; getLastLevel uses it for the stop-index keys.
	 */
	public static int readIntPrefFallback(String fileName, String key){
		int value = 1;
		
		try {
			GameProgress.prefs = GameActivity.activity.getSharedPreferences(
					fileName, Activity.MODE_PRIVATE);
			if((GameProgress.prefs != null) && (GameProgress.prefs.contains(key))){
				 GameProgress.editor = GameProgress.prefs.edit();
				 value = Integer.valueOf(GameProgress.prefs.getString(key, "not"));
			} else {	
				 GameProgress.editor = GameProgress.prefs.edit();
				 GameProgress.editor.putString(key, "1");
				 GameProgress.editor.commit();
				 value = 1;
			}
		} catch (Exception e) {
			value = 1;
		}
		
		return value;
	}	
}
