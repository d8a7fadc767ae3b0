/*
 * Holds the board's column positions, the arcade colour order, and every stage and arcade layout
 * as static int arrays. Each layout is written as whole rows: 10 values, then 9, repeating.
 * levelRows and cellTypes hold references to these arrays, not copies, so editing one layout
 * changes every level that uses it.
 */
package com.quarator.game.bubbleshoot.data;

/**
 * Board geometry and layouts. A layout is one flat array read row by row from the top, 10 values
 * for an even row and 9 for an odd one. Values are -1 (empty), 0-6 (colours) or 7-17 (specials,
 * in ResourceNames.bubbleTypes order). Layout arrays are shared between table entries.
 */
public class BoardLayout {

	/** Left edges of the 10 slots of an even row; the walls sit at 15 and 465. */
	public static float[] evenRowX = { 15f, 60f, 105f, 150f, 195f, 240f, 285f, 330f, 375f, 420f };

	/** Left edges of an odd row, half a bubble to the right; slot 9 holds the empty filler. */
	public static float[] oddRowX = { 37.5f, 82.5f, 127.5f, 172.5f, 217.5f, 262.5f, 307.5f, 352.5f,
			397.5f, 442.5f };

	/**
	 * Arcade random fill: an index below BubbleGrid.typeCountFor(level) picks an id. Index 5 must
	 * stay 8 (water), which fillRandomCell writes there after placing one.
	 */
	public static int[] colorOrder = { 0, 1, 2, 3, 4, 8, 5, 6, 7, 11, 9, 16, 14, 17 };

	// Stage layouts.
	static final int[] STRIPES = {
			0, 0, 1, 1, 2, 2, 3, 3, 4, 4,
			0, 1, 1, 2, 2, 3, 3, 4, 4,
			2, 2, 3, 3, 4, 4, 0, 0, 1, 1,
			2, 3, 3, 4, 4, 0, 0, 1, 1 };

	/**
	 * Five rows, 48 values, colours only; the top four rows end in 0.
	 */
	static final int[] BANDS = {
			4, 4, 4, 5, 5, 5, 6, 6, 6, 0,
			4, 4, 5, 5, 5, 6, 6, 0, 0,
			1, 1, 1, 2, 2, 2, 3, 3, 3, 0,
			1, 1, 2, 2, 2, 3, 3, 0, 0,
			4, 4, 5, 5, 6, 6, 0, 0, 1, 1 };

	/**
	 * Four rows; the -1 gaps split three colour groups on top and three narrower groups below.
	 */
	static final int[] PILLARS = {
			0, 0, 0, -1, 1, 1, 1, -1, 2, 2,
			0, 0, -1, 1, 1, -1, -1, 2, 2,
			3, 3, -1, -1, 4, 4, -1, -1, 5, 5,
			3, -1, -1, -1, 4, -1, -1, -1, 5 };

	/**
	 * Six rows; the -1 edges widen going down, so the lowest rows hold only four to six bubbles.
	 */
	static final int[] FUNNEL = {
			1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
			1, 2, 2, 3, 3, 4, 4, 5, 5,
			-1, 6, 6, 0, 0, 1, 1, 2, 2, -1,
			-1, 6, 0, 0, 1, 1, 2, 2, -1,
			-1, -1, 3, 3, 4, 4, 5, 5, -1, -1,
			-1, -1, 3, 4, 4, 5, 5, -1, -1 };

	/**
	 * Five rows that mix colours with special ids 7 and 8 in the odd rows.
	 */
	static final int[] ICE_WATER = {
			3, 3, 4, 4, 5, 5, 6, 6, 0, 0,
			3, 7, 4, 8, 5, 7, 6, 8, 0,
			1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
			1, 2, 2, 7, 3, 4, 8, 5, 5,
			6, 6, 0, 0, 1, 1, 2, 2, 3, 3 };

	/**
	 * Six rows; special 14 sits near the middle of both odd rows and 9 at two row ends.
	 */
	static final int[] LIGHTNING_BOMB = {
			0, 0, 0, 1, 1, 1, 2, 2, 2, 3,
			4, 4, 5, 5, 14, 6, 6, 0, 0,
			9, 1, 1, 2, 2, 3, 3, 4, 4, 5,
			5, 6, 6, 0, 14, 1, 1, 2, 2,
			3, 3, 4, 4, 5, 5, 6, 6, 0, 9,
			1, 1, 2, 2, 3, 3, 4, 4, 5 };

	/**
	 * Six rows with specials 10 and 11 in the second and third rows.
	 */
	static final int[] IRON_WOOD = {
			2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
			2, 3, 3, 4, 4, 5, 5, 6, 6,
			0, 0, 10, 1, 1, 2, 2, 11, 3, 3,
			0, 1, 1, 11, 2, 2, 10, 3, 3,
			4, 4, 5, 5, 6, 6, 0, 0, 1, 1,
			4, 5, 5, 6, 6, 0, 0, 1, 1 };

	/**
	 * Five rows with specials 12 and 15 placed in the odd rows.
	 */
	static final int[] DYE_EXPAND = {
			5, 5, 6, 6, 0, 0, 1, 1, 2, 2,
			5, 6, 12, 0, 0, 1, 15, 2, 2,
			3, 3, 4, 4, 5, 5, 6, 6, 0, 0,
			3, 4, 15, 5, 5, 6, 12, 0, 0,
			1, 1, 2, 2, 3, 3, 4, 4, 5, 5 };

	/**
	 * Seven rows, 67 values; the top two rows run through every colour, and specials 7 to 15 are
	 * spread below.
	 */
	static final int[] MIXED = {
			0, 1, 2, 3, 4, 5, 6, 0, 1, 2,
			0, 1, 2, 3, 4, 5, 6, 0, 1,
			3, 3, 7, 4, 4, 9, 5, 5, 8, 6,
			6, 14, 0, 0, 1, 1, 12, 2, 2,
			3, 3, 4, 4, 11, 5, 5, 6, 6, 0,
			0, 1, 1, 15, 2, 2, 10, 3, 3,
			4, 4, 5, 5, 6, 6, 0, 0, 1, 1 };

	/**
	 * Eight rows, 76 values; the longest stage layout, with specials in rows three to eight.
	 */
	static final int[] TOWER = {
			6, 6, 5, 5, 4, 4, 3, 3, 2, 2,
			6, 5, 5, 4, 4, 3, 3, 2, 2,
			1, 1, 0, 0, 8, 8, 6, 6, 5, 5,
			1, 0, 0, 7, 8, 7, 6, 5, 5,
			4, 4, 3, 3, 9, 2, 2, 1, 1, 0,
			4, 3, 3, 14, 2, 2, 12, 1, 0,
			6, 6, 5, 5, 15, 4, 4, 3, 3, 2,
			6, 5, 5, 10, 4, 11, 3, 3, 2 };

	/** Stage levels of scene 0 (normal); LevelData and GobiLevelData follow it. */
	public static int[][] levelRows = {
			STRIPES, BANDS, PILLARS, STRIPES, FUNNEL, BANDS, ICE_WATER, PILLARS,
			FUNNEL, ICE_WATER, STRIPES, LIGHTNING_BOMB, BANDS, DYE_EXPAND, PILLARS, IRON_WOOD,
			ICE_WATER, FUNNEL, LIGHTNING_BOMB, STRIPES, DYE_EXPAND, BANDS, IRON_WOOD, MIXED,
			PILLARS, ICE_WATER, FUNNEL, LIGHTNING_BOMB, DYE_EXPAND, STRIPES, IRON_WOOD, MIXED,
			BANDS, ICE_WATER, LIGHTNING_BOMB, FUNNEL, DYE_EXPAND, PILLARS, MIXED, IRON_WOOD,
			STRIPES, ICE_WATER, LIGHTNING_BOMB, DYE_EXPAND, BANDS, MIXED, FUNNEL, IRON_WOOD,
			PILLARS, LIGHTNING_BOMB, ICE_WATER, MIXED, DYE_EXPAND, STRIPES, IRON_WOOD, TOWER,
			FUNNEL, MIXED, LIGHTNING_BOMB, BANDS, IRON_WOOD, DYE_EXPAND, MIXED, TOWER };

	// Arcade layouts: 14 rows, 133 values each.
	static final int[] SLOPE = {
			0, 0, 1, 1, 2, 2, 3, 3, 4, 4,
			0, 0, 1, 1, 2, 2, 3, 3, 4,
			1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
			1, 1, 2, 2, 3, 3, 4, 4, 5,
			2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
			2, 2, 3, 3, 4, 4, 5, 5, 6,
			3, 3, 4, 4, 5, 5, 6, 6, 0, 0,
			3, 3, 4, 4, 5, 5, 6, 6, 0,
			4, 4, 5, 5, 6, 6, 0, 0, 1, 1,
			4, 4, 5, 5, 6, 6, 0, 0, 1,
			5, 5, 6, 6, 0, 0, 1, 1, 2, 2,
			5, 5, 6, 6, 0, 0, 1, 1, 2,
			6, 6, 0, 0, 1, 1, 2, 2, 3, 3,
			6, 6, 0, 0, 1, 1, 2, 2, 3 };

	/**
	 * Colours run in blocks of three, and each odd row holds one or two specials.
	 */
	static final int[] BLOCKS = {
			0, 0, 0, 2, 2, 2, 4, 4, 4, 6,
			0, 0, 0, 2, 8, 2, 4, 4, 4,
			1, 1, 1, 3, 3, 3, 5, 5, 5, 0,
			1, 7, 1, 3, 3, 3, 5, 7, 5,
			2, 2, 2, 4, 4, 4, 6, 6, 6, 1,
			2, 2, 2, 4, 12, 4, 6, 6, 6,
			3, 3, 3, 5, 5, 5, 0, 0, 0, 2,
			3, 3, 10, 5, 5, 5, 0, 11, 0,
			4, 4, 4, 6, 6, 6, 1, 1, 1, 3,
			4, 4, 4, 6, 15, 6, 1, 1, 1,
			5, 5, 5, 0, 0, 0, 2, 2, 2, 4,
			5, 14, 5, 0, 0, 0, 2, 9, 2,
			6, 6, 6, 1, 1, 1, 3, 3, 3, 5,
			6, 6, 6, 1, 1, 1, 3, 3, 3 };

	/**
	 * Colours only, except specials 16, 8, 17, 10 and 11 spread through the middle and lower rows.
	 */
	static final int[] ZIGZAG = {
			0, 0, 1, 1, 2, 2, 3, 3, 4, 4,
			0, 1, 1, 2, 2, 3, 3, 4, 4,
			1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
			1, 2, 2, 3, 16, 4, 4, 5, 5,
			1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
			1, 2, 8, 3, 3, 4, 8, 5, 5,
			2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
			2, 3, 3, 4, 4, 5, 5, 6, 6,
			2, 2, 3, 3, 4, 17, 5, 5, 6, 6,
			2, 3, 3, 4, 4, 5, 5, 6, 6,
			3, 3, 4, 4, 5, 5, 6, 6, 0, 0,
			3, 4, 4, 10, 5, 11, 6, 0, 0,
			3, 3, 4, 4, 5, 5, 6, 6, 0, 0,
			3, 4, 4, 5, 5, 6, 6, 0, 0 };

	/**
	 * Arcade layouts, picked by BubbleGrid.randomLayoutFor in blocks of seven (35 entries, at least
	 * 31 are needed).
	 */
	public static int[][] cellTypes = {
			SLOPE, SLOPE, ZIGZAG, SLOPE, ZIGZAG, SLOPE, ZIGZAG,
			SLOPE, ZIGZAG, BLOCKS, SLOPE, ZIGZAG, BLOCKS, SLOPE,
			BLOCKS, ZIGZAG, SLOPE, BLOCKS, ZIGZAG, BLOCKS, SLOPE,
			BLOCKS, ZIGZAG, BLOCKS, SLOPE, BLOCKS, ZIGZAG, BLOCKS,
			BLOCKS, ZIGZAG, BLOCKS, ZIGZAG, BLOCKS, SLOPE, BLOCKS };
}
