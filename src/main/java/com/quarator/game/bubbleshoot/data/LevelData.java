/*
 * Lists the crystal scene's stage layouts as references into BoardLayout arrays that are also
 * shared with the other scenes. It opens with BANDS and ends on TOWER, with MIXED and TOWER more
 * frequent toward the end.
 */
package com.quarator.game.bubbleshoot.data;

/**
 * Stage levels of scene 1 (hard), 64 entries; BubbleGrid reads them right after
 * BoardLayout.levelRows. Layouts follow BoardLayout's format.
 */
public class LevelData {

	/**
	 * Eight references per source line over eight lines; reordering entries reorders this scene's
	 * levels without touching the layouts themselves.
	 */
	public static int[][] levels = {
			BoardLayout.BANDS, BoardLayout.STRIPES, BoardLayout.ICE_WATER, BoardLayout.PILLARS,
			BoardLayout.FUNNEL, BoardLayout.LIGHTNING_BOMB, BoardLayout.BANDS, BoardLayout.DYE_EXPAND,
			BoardLayout.ICE_WATER, BoardLayout.IRON_WOOD, BoardLayout.STRIPES, BoardLayout.MIXED,
			BoardLayout.FUNNEL, BoardLayout.LIGHTNING_BOMB, BoardLayout.PILLARS, BoardLayout.DYE_EXPAND,
			BoardLayout.IRON_WOOD, BoardLayout.ICE_WATER, BoardLayout.MIXED, BoardLayout.BANDS,
			BoardLayout.LIGHTNING_BOMB, BoardLayout.FUNNEL, BoardLayout.DYE_EXPAND, BoardLayout.TOWER,
			BoardLayout.STRIPES, BoardLayout.IRON_WOOD, BoardLayout.ICE_WATER, BoardLayout.MIXED,
			BoardLayout.PILLARS, BoardLayout.LIGHTNING_BOMB, BoardLayout.DYE_EXPAND, BoardLayout.TOWER,
			BoardLayout.FUNNEL, BoardLayout.MIXED, BoardLayout.IRON_WOOD, BoardLayout.BANDS,
			BoardLayout.ICE_WATER, BoardLayout.LIGHTNING_BOMB, BoardLayout.TOWER, BoardLayout.DYE_EXPAND,
			BoardLayout.MIXED, BoardLayout.STRIPES, BoardLayout.IRON_WOOD, BoardLayout.FUNNEL,
			BoardLayout.LIGHTNING_BOMB, BoardLayout.TOWER, BoardLayout.ICE_WATER, BoardLayout.MIXED,
			BoardLayout.DYE_EXPAND, BoardLayout.PILLARS, BoardLayout.IRON_WOOD, BoardLayout.TOWER,
			BoardLayout.MIXED, BoardLayout.LIGHTNING_BOMB, BoardLayout.FUNNEL, BoardLayout.ICE_WATER,
			BoardLayout.TOWER, BoardLayout.DYE_EXPAND, BoardLayout.MIXED, BoardLayout.IRON_WOOD,
			BoardLayout.LIGHTNING_BOMB, BoardLayout.TOWER, BoardLayout.MIXED, BoardLayout.TOWER };
}
