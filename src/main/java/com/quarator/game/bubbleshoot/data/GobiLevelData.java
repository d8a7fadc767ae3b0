/*
 * Lists the gobi scene's stage layouts as references into BoardLayout, so it shares their arrays
 * with the other scenes. Later entries draw more and more on TOWER and MIXED, and the list ends on
 * TOWER.
 */
package com.quarator.game.bubbleshoot.data;

/**
 * Stage levels of scene 2 (expert), the gobi world, 64 entries; BubbleGrid reads them after
 * LevelData.levels. Layouts follow BoardLayout's format.
 */
public class GobiLevelData {

	/**
	 * Eight references per source line over eight lines; swapping a name changes only this scene's
	 * level, but editing the named array changes every scene that uses it.
	 */
	public static int[][] levels = {
			BoardLayout.FUNNEL, BoardLayout.ICE_WATER, BoardLayout.BANDS, BoardLayout.LIGHTNING_BOMB,
			BoardLayout.STRIPES, BoardLayout.DYE_EXPAND, BoardLayout.IRON_WOOD, BoardLayout.PILLARS,
			BoardLayout.MIXED, BoardLayout.ICE_WATER, BoardLayout.LIGHTNING_BOMB, BoardLayout.FUNNEL,
			BoardLayout.TOWER, BoardLayout.DYE_EXPAND, BoardLayout.BANDS, BoardLayout.IRON_WOOD,
			BoardLayout.MIXED, BoardLayout.LIGHTNING_BOMB, BoardLayout.ICE_WATER, BoardLayout.TOWER,
			BoardLayout.PILLARS, BoardLayout.DYE_EXPAND, BoardLayout.MIXED, BoardLayout.IRON_WOOD,
			BoardLayout.FUNNEL, BoardLayout.TOWER, BoardLayout.LIGHTNING_BOMB, BoardLayout.ICE_WATER,
			BoardLayout.MIXED, BoardLayout.STRIPES, BoardLayout.TOWER, BoardLayout.DYE_EXPAND,
			BoardLayout.IRON_WOOD, BoardLayout.MIXED, BoardLayout.LIGHTNING_BOMB, BoardLayout.TOWER,
			BoardLayout.ICE_WATER, BoardLayout.FUNNEL, BoardLayout.MIXED, BoardLayout.TOWER,
			BoardLayout.DYE_EXPAND, BoardLayout.IRON_WOOD, BoardLayout.LIGHTNING_BOMB, BoardLayout.MIXED,
			BoardLayout.TOWER, BoardLayout.BANDS, BoardLayout.ICE_WATER, BoardLayout.TOWER,
			BoardLayout.MIXED, BoardLayout.IRON_WOOD, BoardLayout.DYE_EXPAND, BoardLayout.TOWER,
			BoardLayout.LIGHTNING_BOMB, BoardLayout.MIXED, BoardLayout.TOWER, BoardLayout.FUNNEL,
			BoardLayout.MIXED, BoardLayout.TOWER, BoardLayout.IRON_WOOD, BoardLayout.MIXED,
			BoardLayout.TOWER, BoardLayout.LIGHTNING_BOMB, BoardLayout.MIXED, BoardLayout.TOWER };
}
