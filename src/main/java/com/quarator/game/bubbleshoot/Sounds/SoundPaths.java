/*
 * Holds the relative path of each sound effect and music track as a public static string, and each
 * one points at an .ogg file under the ogg/ folder. The fields are not final, so any code can
 * reassign a path at run time. A caller that copied the string earlier keeps the old value.
 */
package com.quarator.game.bubbleshoot.Sounds;

public class SoundPaths
{
	/**
	 * Every path here is relative and starts with ogg/, with no leading slash, so the base it
	 * resolves against depends on how the caller loads it.
	 */
	public static String buttonClickSound = "ogg/buttonClick.ogg";
	public static String changePageSound = "ogg/changePage.ogg";
	public static String gradeSound = "ogg/grade.ogg";
	public static String readyGoSound = "ogg/readyGo.ogg";
	/**
	 * The five combo sounds are separate numbered files, combo1 through combo5. Nothing in this
	 * class maps a number to one of them, so picking the file is up to the caller.
	 */
	public static String combo1Sound = "ogg/combo1.ogg";
	public static String combo2Sound = "ogg/combo2.ogg";
	public static String combo3Sound = "ogg/combo3.ogg";
	public static String combo4Sound = "ogg/combo4.ogg";
	public static String combo5Sound = "ogg/combo5.ogg";
	public static String bubbleDownSound = "ogg/bubbleDown.ogg";
	public static String collisionWallSound = "ogg/collisionWall.ogg";
	public static String launcherBubbleSound = "ogg/launcherBubble.ogg";
	public static String bubbleDisappearSound = "ogg/bubbleDisappear.ogg";
	public static String bubbleNotDisappearSound = "ogg/bubbleNotDisappear.ogg";
	public static String changeBubbleSound = "ogg/changeBubble.ogg";
	/**
	 * Scene music has a plain file plus first, second and third variants, and each variant is its
	 * own file.
	 */
	public static String sceneMusic = "ogg/scene_music.ogg";
	public static String sceneMusicFirst = "ogg/scene_music_first.ogg";
	public static String sceneMusicSecond = "ogg/scene_music_second.ogg";
	public static String sceneMusicThird = "ogg/scene_music_third.ogg";
	/**
	 * The star sounds are three numbered files, completeStar1 to completeStar3.
	 */
	public static String completeStar1Sound = "ogg/completeStar1.ogg";
	public static String completeStar2Sound = "ogg/completeStar2.ogg";
	public static String completeStar3Sound = "ogg/completeStar3.ogg";
	public static String newRecordDownSound = "ogg/newRecordDown.ogg";
	public static String dragonLaughSound = "ogg/dragonLaugh.ogg";
	public static String dragonSadSound = "ogg/dragonSad.ogg";
	public static String iceExplosionSound = "ogg/iceExplosion.ogg";
	public static String waterBubbleExplosionSound = "ogg/waterBubbleExplosion.ogg";
	public static String bombExplosionSound = "ogg/bombExplosion.ogg";
	public static String lightingExplosionSound = "ogg/lightingExplosion.ogg";
	public static String fireBubbleExplosionSound = "ogg/fireBubbleExplosion.ogg";
	public static String levelUpSound = "ogg/levelUp.ogg";
}
