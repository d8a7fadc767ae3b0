/*
 * Holds a board of pooled Bubble objects in staggered rows, ten columns wide, and builds, shifts,
 * scrolls, draws and aims shots against it. Even rows use ten columns, and odd rows use nine plus
 * a blank tenth cell, so each flat list of cell types is read 19 entries per row pair. loadStage
 * reads those lists from the level tables into colorList, while loadArcadeLevel and shiftDown read
 * them from random BoardLayout layouts into rowColors. Every placed cell passes through setGridPos
 * and positionCell, whose y depends on scrollOffset, so scrolling and row shifts always change
 * scrollOffset and cell positions together. Random fills go through replaceCell, which limits how
 * densely special types cluster. aimAt projects a shot line onto the board and hands its end point
 * to a TrajectoryDots.
 */
package com.quarator.game.bubbleshoot.data;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.GameScreen;
import com.quarator.game.bubbleshoot.geom.Geometry;
import com.quarator.game.bubbleshoot.render.AnimatedSprite;
import com.quarator.game.bubbleshoot.render.BurstEffect;
import com.quarator.game.bubbleshoot.render.Bubble;
import com.quarator.game.bubbleshoot.render.EntityPool;
import com.quarator.game.bubbleshoot.render.TrajectoryDots;

import java.lang.reflect.Array;
import java.util.Vector;

public class BubbleGrid {
	/**
	 * Counts non-empty entries placed by setCellByType and setCellFromColors. drawCells overwrites
	 * it with 16 or 32 on every call, and both resets set it to zero.
	 */
	private int addedCount;
	/**
	 * Subtracted from 800 in every y position, so a larger offset lowers every computed y. Stage
	 * setup starts at 75 and arcade setup at -632.4901.
	 */
	public float scrollOffset;
	public int levelNumber;
	/**
	 * Number of rows treated as occupied. drawCells draws only the last 15 rows below it, and the
	 * aim methods scan rows below it starting from the highest index.
	 */
	public int rowCount;
	/**
	 * Indexed [row][column] and created with 10 columns: 16 rows for stage setup, 32 for arcade.
	 * Column 9 of odd rows holds a blank pooled bubble.
	 */
	private Bubble[][] cells;
	/**
	 * Combined level index over the three level tables. loadStage sets it and countBubblesAndRows
	 * reads it.
	 */
	public int cursorIndex;

	/**
	 * A type of 0 sets up stage mode and any other value sets up arcade mode. The reset creates
	 * the Vectors and the cell array here, because cells starts as null.
	 */
	public BubbleGrid(int type) {
		// colorCount repeats the 7 the methods use directly, so editing it alone changes no
		// behavior.
		this.dropChance = 0.15F;
		this.colorCount = 7;
		this.aimMarginX = 12;
		this.aimMarginY = 12;
		this.maxAimY = 401.29F;
		this.levelNumber = 0;
		cells = null;
		this.aimX = 0;
		this.aimY = 0;
		this.attachedCells = null;
		this.fallingBubbles = null;
		this.rowColors = null;
		this.colorList = null;
		this.foundRow = false;
		this.drawX = 0;
		this.drawY = 0;
		if (type == 0) {
			resetForStage();
		} else {
			resetForArcade();
		}
	}

	public int getAddedCount() {
		return this.addedCount;
	}

	/**
	 * Crate cells (type 9) and animated cells (type 14) receive these textures. setRegions or
	 * setAllRegions must run before those types are built, or the cells are given null.
	 */
	private TextureRegion[] overlayRegions;
	private TextureRegion overlayRegion;
	private TextureRegion[] specialRegions;
	private TextureRegion[] spikeRegions;
	private TextureRegion[] burstRegions;
	/**
	 * Set to 0 by resetForStage and to 1 by resetForArcade. drawCells reads it.
	 */
	private int mode;
	/**
	 * Stays 0 until setMaxRows is called. While it is 0, every loop bounded by it is empty and
	 * every bounds check against it fails, so it must be set before the board is filled or
	 * scanned. It must not exceed the row count of the cell array.
	 */
	private int maxRows;

	/**
	 * Converts a layout's entry count into a row count, and returns 32 for an index outside
	 * cellTypes. Example: 152 entries make 8 pairs with remainder 0, giving 16 rows. 160 entries
	 * leave 8, giving 17 rows. 168 entries leave 16, giving 18 rows.
	 */
	private int rowsOfLayout(int layout) {
		if (layout < 0 || layout >= BoardLayout.cellTypes.length) {
			return 32;
		}
		int length = BoardLayout.cellTypes[layout].length;

		// Two grid rows hold 19 cells (10 + 9)
		int pairs = length / 19;
		int remainder = length - pairs * 19;
		if (remainder == 0) {
			return pairs * 2;
		} else if (remainder <= 10) {
			return pairs * 2 + 1;
		} else {
			return pairs * 2 + 2;
		}
	}

	/**
	 * Puts a fresh blank pooled bubble in every cell of rows 16 to maxRows - 1, with grid and
	 * screen position set. Rows 0-15 are untouched. When maxRows is above 16, this needs the
	 * 32-row array.
	 */
	public void fillRows() {
		for (int i = 16; i < this.maxRows; i++) {
			for (int j = 0; j < 10; j++) {
				this.cells[i][j] = EntityPool.obtainBubble();
				this.updateCellSprite(i, j);
				this.positionCell(i, j);
			}
		}
	}

	/**
	 * Returns the bubbles in rows 16 to maxRows - 1 to EntityPool, but leaves the references in
	 * the array.
	 */
	public void releaseCells() {
		for (int i = 16; i < this.maxRows; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells != null && this.cells[i][j] != null) {
					EntityPool.release(this.cells[i][j]);
				}
			}
		}
	}

	/**
	 * First row drawn by drawCells: rowCount - 15, floored at 0.
	 */
	private int visibleStart;

	/**
	 * Keeps cells in step with positionCell. Lowering scrollOffset by deltaY raises each computed
	 * y by deltaY, and each cell's posY moves by the same amount. Every cell in rows below maxRows
	 * must be non-null.
	 */
	public void scrollBy(float deltaY) {
		this.scrollOffset -= deltaY;
		for (int i = 0; i < this.maxRows; i++) {
			for (int j = 0; j < 10; j++) {
				Bubble cell = this.cells[i][j];
				cell.posY += deltaY;
			}
		}
	}

	public void setMaxRows(int rows) {
		this.maxRows = rows;
	}

	/**
	 * These Vectors are only created or emptied within this class.
	 */
	public Vector attachedCells;
	public Vector fallingBubbles;
	/**
	 * Flat list of cell types consumed in order by setCellByType. fillRowColors or
	 * fillRowColorsList builds it.
	 */
	public Vector rowColors;

	/**
	 * Types 0-6 are plain colors. Any other value, such as -1 for empty or 7-17, is built as its
	 * own kind of cell.
	 */
	public boolean isNormalColor(int colorIndex) {
		return colorIndex >= 0 && colorIndex <= 6;
	}

	/**
	 * Scratch state for updateRowCount.
	 */
	private boolean foundRow;
	private int lastFilledRow;

	/**
	 * Handles a straight-up shot. Scans rows from the highest index down and stops at the first
	 * row whose middle is occupied: column 4 on odd rows, column 4 or 5 on even rows. The end
	 * point is 22.5 + aimMarginY (34.5 in total) below column 6 of that row, capped at maxAimY. If
	 * column 6 is null, aimY keeps its previous value.
	 */
	public void aimFromTop(float targetX, float originY, float defaultY) {
		int i;
		for (i = this.rowCount - 1; i >= 0; i--) {
			if ((i & 1) == 1) {
				if (this.cells[i][4] == null
						|| this.cells[i][4].getColorId() == -1) {
					continue;
				}
				this.aimX = targetX;
				if (this.cells[i][6] != null) {
					this.aimY = this.cells[i][6].getPosY() - 45.0F * 0.5F
							- this.aimMarginY;
				}
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
				}
			} else {
				if (this.cells[i][5] == null
						|| this.cells[i][4] == null
						|| (this.cells[i][5].getColorId() == -1 && this.cells[i][4]
								.getColorId() == -1)) {
					continue;
				}
				this.aimX = targetX;
				if (this.cells[i][6] != null) {
					this.aimY = this.cells[i][6].getPosY() - 45.0F * 0.5F
							- this.aimMarginY;
				}
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
				}
			}
			return;
		}
		// The loop finishes without returning only when i reaches -1, meaning no row was hit. The
		// shot then ends at defaultY, capped at maxAimY.
		if (i == -1) {
			this.aimX = targetX;
			this.aimY = defaultY > this.maxAimY ? this.maxAimY : defaultY;
		}
	}

	/**
	 * Handles a leftward shot along y = originY + slope * (x - originX). Rows are scanned from the
	 * highest index down, columns 5 to 0. The first occupied cell whose centre lies within 35 of
	 * the line (squared distance under 1225) stops the shot 34.5 below that centre, capped at
	 * maxAimY.
	 */
	public void aimLeftward(float slope, float originX, float originY,
			float maxY) {
		int row = this.rowCount - 1;
		while (row >= 0) {
			for (int col = 5; col >= 0; col--) {
				if (this.cells[row][col] == null
						|| this.cells[row][col].getColorId() == -1
						|| Geometry.pointLineDistanceSquared(this.cells[row][col]
								.getPosX(), this.cells[row][col].getPosY(),
								slope, originX, originY) >= 35 * 35) {
					continue;
				}
				this.aimY = this.cells[row][col].getPosY() - 45.0F * 0.5F
						- this.aimMarginY;
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
				}
				// Inverts the line equation to get x from y. Example: slope 2, origin (240, 100)
				// and aimY 300 give x = 200 / 2 + 240 = 340.
				this.aimX = (this.aimY - originY) / slope + originX;
				return;
			}
			row--;
		}
		// Runs when no cell was hit. If the line is already above maxY at the left column's x, the
		// shot ends at maxY. Otherwise it ends on the left wall, aimMarginX inside evenRowX[0].
		if (row == -1) {
			// This is the line's y at x = evenRowX[0], the leftmost even-row column: originY
			// + slope * (x - originX).
			if (originY - slope * originX + BoardLayout.evenRowX[0] * slope > maxY) {
				this.aimY = maxY;
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
				}
				this.aimX = (this.aimY - originY) / slope + originX;
			} else {
				this.aimX = BoardLayout.evenRowX[0] + this.aimMarginX;
				this.aimY = originY - slope * originX + this.aimX * slope;
				// If the wall point reaches maxAimY, y is capped and x is moved back along the
				// line to match.
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
					this.aimX = (this.aimY - originY) / slope + originX;
				}
			}
		}
	}

	/**
	 * Cell types for stage boards. fillColorList builds it and setCellFromColors reads it by
	 * index.
	 */
	public Vector colorList;

	/**
	 * Holds the result of the latest aim call, which is passed to TrajectoryDots.setEnd. Every
	 * assignment in the aim methods caps it at maxAimY.
	 */
	private float aimY;

	/**
	 * Fills odd rows, columns 0-8. Only empty cells touching an occupied neighbour qualify, and
	 * each is skipped with chance 0.15 (0.15F widened to double). maxIndex must be positive for
	 * the modulo; typeCountFor always gives at least 5.
	 */
	public void fillRandomCell(int row, int maxIndex) {
		for (int col = 0; col < 9; col++) {
			if (this.cells == null || row >= this.maxRows
					|| this.cells[row][col] == null
					|| this.cells[row][col].colorId != -1
					|| !this.hasNeighbor(row, col)
					|| Math.random() < this.dropChance) {
				continue;
			}
			// About 15% of qualifying cells go to replaceCell with type 8, and only when maxIndex
			// is at least 6. randomIndex 5 then still selects colorOrder[5], and that value is
			// applied to the same cell below.
			if (Math.random() > 0.8500000238418579D && maxIndex >= 6) {
				this.randomIndex = 5;
				this.replaceCell(row, col, 8);
			} else {
				// Example: draws of 0.473 and 0.618 give 47 % 7 = 5 and, with maxIndex 5, 61 % 5 =
				// 1. When colorOrder covers index 1, colorOrder[1] replaces the direct color.
				this.randomColor = (int) (Math.random() * 100.0D) % 7;
				this.randomIndex = (int) (Math.random() * 100.0D) % maxIndex;
			}
			if (BoardLayout.colorOrder != null && this.randomIndex >= 0
					&& this.randomIndex < BoardLayout.colorOrder.length) {
				this.randomColor = BoardLayout.colorOrder[this.randomIndex];
			}
			// A plain color only recolors the existing cell. Any other value rebuilds the cell
			// through replaceCell, which may fall back to a random plain color.
			if (this.isNormalColor(this.randomColor)) {
				this.cells[row][col].colorId = this.randomColor;
			} else {
				this.replaceCell(row, col, this.randomColor);
			}
		}
	}

	/**
	 * Builds the cell at (row, col) from rowColors[index]. An index outside the list, or a missing
	 * list, gives a blank pooled bubble, and each non-empty entry adds 1 to addedCount. Values
	 * 7-12 and 14-17 each take their own EntityPool object. Value 13 and any other value,
	 * including -1, get a plain bubble whose texture and colorId come from that value.
	 */
	public void setCellByType(int row, int col, int index) {
		if (index < 0 || this.rowColors == null
				|| index >= this.rowColors.size()) {
			this.cells[row][col] = EntityPool.obtainBubble();
		} else {
			if ((Integer) this.rowColors.get(index) != -1) {
				this.addedCount++;
			}
			Bubble cell;
			switch ((Integer) this.rowColors.get(index)) {
			case 7:
				cell = EntityPool.obtainIce();
				this.cells[row][col] = cell;
				break;
			case 8:
				cell = EntityPool.obtainWater();
				this.cells[row][col] = cell;
				break;
			case 9:
				cell = EntityPool.obtainCrate();
				this.cells[row][col] = cell;
				((BurstEffect) this.cells[row][col])
						.setFrames(this.overlayRegions);
				((BurstEffect) this.cells[row][col])
						.setRingTexture(this.overlayRegion);
				break;
			case 10:
				cell = EntityPool.obtainBall();
				this.cells[row][col] = cell;
				break;
			case 11:
				cell = EntityPool.obtainMeteor();
				this.cells[row][col] = cell;
				break;
			case 12:
				cell = EntityPool.obtainCoin();
				this.cells[row][col] = cell;
				break;
			case 13:
				cell = EntityPool.obtainBubble();
				this.cells[row][col] = cell;
				this.cells[row][col].setRegion(GameScreen.bubbleTextures
						.get(this.rowColors.get(index)));
				this.cells[row][col].setColorId((Integer) this.rowColors
						.get(index));
				break;
			case 14:
				cell = EntityPool.obtainAnimatedSprite();
				this.cells[row][col] = cell;
				((AnimatedSprite) this.cells[row][col])
						.setFrames(this.specialRegions);
				break;
			case 15:
				cell = EntityPool.obtainRing();
				this.cells[row][col] = cell;
				break;
			case 16:
				cell = EntityPool.obtainStar();
				this.cells[row][col] = cell;
				break;
			case 17:
				cell = EntityPool.obtainFlash();
				this.cells[row][col] = cell;
				break;
			default:
				cell = EntityPool.obtainBubble();
				this.cells[row][col] = cell;
				this.cells[row][col].setRegion(GameScreen.bubbleTextures
						.get(this.rowColors.get(index)));
				this.cells[row][col].setColorId((Integer) this.rowColors
						.get(index));
			}
		}
		// Every branch ends here, so each new cell gets its grid coordinates and a y based on the
		// current scrollOffset.
		this.updateCellSprite(row, col);
		this.positionCell(row, col);
	}

	private float aimBaseY;

	/**
	 * Draws rows visibleStart to rowCount - 1. Example: rowCount 20 draws rows 5-19, and rowCount
	 * 9 draws rows 0-8. It also resets addedCount from mode on every call.
	 */
	public void drawCells(SpriteBatch batch, float delta, int state) {
		if (this.mode == 0) {
			this.addedCount = 16;
		} else if (this.mode == 1) {
			this.addedCount = 32;
		}
		this.visibleStart = this.rowCount - 15;
		if (this.visibleStart < 0) {
			this.visibleStart = 0;
		}
		for (int i = this.visibleStart; i < this.rowCount; i++) {
			for (int j = 0; j < 10; j++) {
				// Game states 0 and 11 pass the frame delta; other states draw with a zero delta.
				if (state == 0 || state == 11) {
					if (this.cells != null && i >= 0
							&& i < this.cells.length && j >= 0
							&& j < this.cells[i].length
							&& this.cells[i][j] != null) {
						this.cells[i][j].draw(batch, delta);
					}
				} else if (this.cells != null && i >= 0
						&& i < this.cells.length && j >= 0
						&& j < this.cells[i].length && this.cells[i][j] != null) {
					this.cells[i][j].draw(batch, 0.0F);
				}
			}
		}
	}

	private float slope;

	/**
	 * Chooses the aim routine from the shot direction. Equal x values mean a vertical shot.
	 * Otherwise slope = dy / dx, and whether toX is left of fromX picks the leftward or rightward
	 * scan. The floor y minus aimMarginY is the fallback end when nothing is hit. Example:
	 * scrollOffset 75 gives a floor of 725 and a fallback of 713, which maxAimY then caps at
	 * 401.29.
	 */
	public void aimAt(TrajectoryDots trajectory, float fromX, float fromY,
			float toX, float toY) {
		this.aimBaseY = this.getFloorY() - this.aimMarginY;
		if (fromX == toX) {
			this.aimFromTop(fromX, fromY, this.aimBaseY);
		} else {
			this.slope = (toY - fromY) / (toX - fromX);
			if (toX < fromX) {
				this.aimLeftward(this.slope, fromX, fromY, this.aimBaseY);
			} else {
				this.aimRightward(this.slope, fromX, fromY, this.aimBaseY);
			}
		}
		trajectory.setEnd(this.aimX, this.aimY);
	}

	private float drawX;
	private float drawY;
	private float aimX;

	/**
	 * Returns rows 0-15 to EntityPool and moves rows 16-31 up into them, updating each moved
	 * cell's row field. Adding 623.52 (16 × 38.97, sixteen row heights) to scrollOffset means
	 * positionCell would give each moved cell the same y it already has. Needs the 32-row array,
	 * and rows 16-31 still reference the same objects afterwards.
	 */
	public void addRowsFromTop(int n) {
		this.scrollOffset += 623.52F;
		this.rowCount = n + 16;
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 10; j++) {
				EntityPool.release(cells[i][j]);
			}
		}
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 10; j++) {
				this.cells[i][j] = this.cells[i + 16][j];
				this.cells[i][j].row = i;
			}
		}
	}

	/**
	 * Stores the textures for crate and animated cells. setAllRegions also stores the spike and
	 * burst sets.
	 */
	public void setRegions(TextureRegion[] overlayRegions,
			TextureRegion overlayRegion, TextureRegion[] specialRegions) {
		this.overlayRegions = overlayRegions;
		this.overlayRegion = overlayRegion;
		this.specialRegions = specialRegions;
	}

	public void setAllRegions(TextureRegion[] overlayRegions,
			TextureRegion overlayRegion, TextureRegion[] specialRegions,
			TextureRegion[] spikeRegions, TextureRegion[] burstRegions) {
		this.overlayRegions = overlayRegions;
		this.overlayRegion = overlayRegion;
		this.specialRegions = specialRegions;
		this.spikeRegions = spikeRegions;
		this.burstRegions = burstRegions;
	}

	/**
	 * Scans from max(rowCount, rows) - 1 down to 0 and sets rowCount to one past the
	 * highest-indexed row holding a colored cell, or to 0 if there is none. Rows at or beyond
	 * maxRows are skipped. Example: colored cells only in rows 0-6 give rowCount 7.
	 */
	public void updateRowCount(int rows) {
		if (this.rowCount > rows) {
			this.scanRows = this.rowCount;
		} else {
			this.scanRows = rows;
		}
		this.lastFilledRow = 0;
		this.foundRow = false;
		for (int i = this.scanRows - 1; i >= 0; i--) {
			for (int j = 9; j >= 0; j--) {
				if (i >= 0 && i < this.maxRows && this.cells[i][j] != null
						&& this.cells[i][j].colorId != -1) {
					this.lastFilledRow = i + 1;
					this.foundRow = true;
					// This break only leaves the column loop; foundRow then stops the row loop.
					break;
				}
			}
			if (this.foundRow) {
				break;
			}
		}
		this.rowCount = this.lastFilledRow;
	}

	/**
	 * Mirror of aimLeftward. It scans columns 4-9, and its right wall sits at the last evenRowX
	 * value minus aimMarginX.
	 */
	public void aimRightward(float slope, float originX, float originY,
			float maxY) {
		int row = this.rowCount - 1;
		while (row >= 0) {
			for (int col = 4; col < 10; col++) {
				if (this.cells[row][col] == null
						|| this.cells[row][col].getColorId() == -1
						|| Geometry.pointLineDistanceSquared(this.cells[row][col]
								.getPosX(), this.cells[row][col].getPosY(),
								slope, originX, originY) >= 35 * 35) {
					continue;
				}
				this.aimY = this.cells[row][col].getPosY() - 45.0F * 0.5F
						- this.aimMarginY;
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
				}
				this.aimX = (this.aimY - originY) / slope + originX;
				return;
			}
			row--;
		}
		// The fallback test compares the line's y at the right column with the floor y (800 -
		// scrollOffset), not with maxY. The capped end point still uses maxY.
		if (row == -1) {
			int lastIndex = BoardLayout.evenRowX.length - 1;
			if (originY - slope * originX + BoardLayout.evenRowX[lastIndex]
					* slope > 800 * 1.0F - this.scrollOffset) {
				this.aimY = maxY;
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
				}
				this.aimX = (this.aimY - originY) / slope + originX;
			} else {
				this.aimX = BoardLayout.evenRowX[lastIndex] - this.aimMarginX;
				this.aimY = originY - slope * originX + this.aimX * slope;
				if (this.aimY >= this.maxAimY) {
					this.aimY = this.maxAimY;
					this.aimX = (this.aimY - originY) / slope + originX;
				}
			}
		}
	}

	/**
	 * Scratch row range shared by the has* checks; rangeEnd is exclusive.
	 */
	private int rangeStart;
	private int rangeEnd;

	/**
	 * Rebuilds rows 0-15 from rowColors starting at index 0. Each even row takes ten entries and
	 * each odd row nine plus a blank column 9, 152 entries in all. updateRows then colors the gaps
	 * in row 0 and randomly fills rows 1-15.
	 */
	public void fillFromLevel(int level) {
		this.rowScanIndex = 0;
		for (int row = 0; row < 16; row++) {
			if ((row & 1) == 1) {
				for (int col = 0; col < 9; col++) {
					this.setCellByType(row, col, this.rowScanIndex);
					this.rowScanIndex++;
				}
				this.cells[row][9] = EntityPool.obtainBubble();
				this.updateCellSprite(row, 9);
				this.positionCell(row, 9);
			} else {
				for (int col = 0; col < 10; col++) {
					this.setCellByType(row, col, this.rowScanIndex);
					this.rowScanIndex++;
				}
			}
		}
		this.updateRows(0, 1, level);
	}

	/**
	 * Even-row counterpart of fillRandomCell over all ten columns. It checks neither bounds nor
	 * null, so every cell of the row must exist.
	 */
	public void fillRandomRow(int row, int maxIndex) {
		for (int col = 0; col < 10; col++) {
			if (this.cells[row][col].colorId != -1
					|| !this.hasNeighbor(row, col)
					|| Math.random() < this.dropChance) {
				continue;
			}
			if (Math.random() > 0.8500000238418579D && maxIndex >= 6) {
				this.randomIndex = 5;
				this.replaceCell(row, col, 8);
			} else {
				this.randomColor = (int) (Math.random() * 100.0D) % 7;
				this.randomIndex = (int) (Math.random() * 100.0D) % maxIndex;
			}
			if (BoardLayout.colorOrder != null && this.randomIndex >= 0
					&& this.randomIndex < BoardLayout.colorOrder.length) {
				this.randomColor = BoardLayout.colorOrder[this.randomIndex];
			}
			if (this.isNormalColor(this.randomColor)) {
				this.cells[row][col].colorId = this.randomColor;
			} else {
				this.replaceCell(row, col, this.randomColor);
			}
		}
	}

	/**
	 * Builds the same cells as setCellByType, but from a type value directly and without touching
	 * addedCount. The caller releases the old cell first, as replaceCell does.
	 */
	public void setCellFromType(int row, int col, int colorValue) {
		switch (colorValue) {
		case 7:
			Bubble cellBubble = EntityPool.obtainIce();
			this.cells[row][col] = cellBubble;
			break;
		case 8:
			cellBubble = EntityPool.obtainWater();
			this.cells[row][col] = cellBubble;
			break;
		case 9:
			cellBubble = EntityPool.obtainCrate();
			this.cells[row][col] = cellBubble;
			((BurstEffect) this.cells[row][col]).setFrames(this.overlayRegions);
			((BurstEffect) this.cells[row][col])
					.setRingTexture(this.overlayRegion);
			break;
		case 10:
			cellBubble = EntityPool.obtainBall();
			this.cells[row][col] = cellBubble;
			break;
		case 11:
			cellBubble = EntityPool.obtainMeteor();
			this.cells[row][col] = cellBubble;
			break;
		case 12:
			cellBubble = EntityPool.obtainCoin();
			this.cells[row][col] = cellBubble;
			break;
		case 13:
			cellBubble = EntityPool.obtainBubble();
			this.cells[row][col] = cellBubble;
			this.cells[row][col].setRegion(GameScreen.bubbleTextures
					.get(Integer.valueOf(colorValue)));
			this.cells[row][col]
					.setColorId(colorValue);
			break;
		case 14:
			cellBubble = EntityPool.obtainAnimatedSprite();
			this.cells[row][col] = cellBubble;
			((AnimatedSprite) this.cells[row][col])
					.setFrames(this.specialRegions);
			break;
		case 15:
			cellBubble = EntityPool.obtainRing();
			this.cells[row][col] = cellBubble;
			break;
		case 16:
			cellBubble = EntityPool.obtainStar();
			this.cells[row][col] = cellBubble;
			break;
		case 17:
			cellBubble = EntityPool.obtainFlash();
			this.cells[row][col] = cellBubble;
			break;
		default:
			cellBubble = EntityPool.obtainBubble();
			this.cells[row][col] = cellBubble;
			this.cells[row][col].setRegion(GameScreen.bubbleTextures
					.get(Integer.valueOf(colorValue)));
			this.cells[row][col].setColorId(colorValue);
		}
		this.updateCellSprite(row, col);
		this.positionCell(row, col);
	}

	/**
	 * Moves rows 0-15 down to 16-31 and lowers scrollOffset by sixteen row heights, so moved cells
	 * keep their y. It then builds a new random layout into rows 0-15. With a 16-row array the
	 * copy is skipped, but scrollOffset and rowCount still change.
	 */
	public void shiftDown(int level) {
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells != null && i + 16 < this.cells.length) {
					this.cells[i + 16][j] = this.cells[i][j];
					this.cells[i + 16][j].row = i + 16;
				}
			}
		}
		this.scrollOffset -= 623.52F;
		this.rowCount += 16;
		this.fillRowColorsList(this.randomLayoutFor(level), level);
		this.fillFromLevel(level);
	}

	/**
	 * One random rotation, 0-6, applied to every plain color of a layout, so the color pattern
	 * keeps its shape. Example: shift 3 turns 5 into (5 + 3) % 7 = 1.
	 */
	private int colorShift;

	/**
	 * Rebuilds rowColors from a layout, then appends 19 random colors, which is one row pair. In
	 * the final 9 entries (i > length - 10), empty slots become random colors 0-6 instead of
	 * staying -1.
	 */
	public void fillRowColorsList(int layout, int level) {
		this.rowColors.removeAllElements();
		this.colorShift = (int) (Math.random() * 100.0D % 7.0D);
		for (int i = 0; i < BoardLayout.cellTypes[layout].length; i++) {
			// The last cells of the layout get a random color where they are empty
			if (i > BoardLayout.cellTypes[layout].length - 10) {
				if (BoardLayout.cellTypes[layout][i] == -1) {
					this.rowColors.add((int) (Math.random() * 100.0D % 7.0D));
				} else if (BoardLayout.cellTypes[layout][i] >= 0
						&& BoardLayout.cellTypes[layout][i] <= 6) {
					this.rowColors.add((BoardLayout.cellTypes[layout][i] + this.colorShift) % 7);
				} else {
					this.rowColors.add(BoardLayout.cellTypes[layout][i]);
				}
			} else if (BoardLayout.cellTypes[layout][i] >= 0
					&& BoardLayout.cellTypes[layout][i] <= 6) {
				this.rowColors.add((BoardLayout.cellTypes[layout][i] + this.colorShift) % 7);
			} else {
				this.rowColors.add(BoardLayout.cellTypes[layout][i]);
			}
		}
		for (int i = 0; i < 19; i++) {
			// typeCountFor returns 5-14, so only levels 1 and 2 (5 or 6) narrow the colors to 0-4
			// or 0-5; all others use 0-6.
			this.typeCount = this.typeCountFor(level);
			if (this.typeCount > 0 && this.typeCount < 7) {
				this.rowColors.add((int) (Math.random() * 100.0D % this.typeCount));
			} else {
				this.rowColors.add((int) (Math.random() * 100.0D % 7.0D));
			}
		}
	}

	/**
	 * Scratch values shared by fillRandomCell, fillRandomRow and randomLayoutFor, as is
	 * randomColor.
	 */
	private int randomIndex;
	private int typeCount;

	/**
	 * Dispatches by row parity, because odd rows have nine usable columns and different diagonal
	 * neighbours.
	 */
	public void fillRowCell(int row, int level) {
		this.typeCount = this.typeCountFor(level);
		if ((row & 1) == 1) {
			this.fillRandomCell(row, this.typeCount);
		} else {
			this.fillRandomRow(row, this.typeCount);
		}
	}

	/**
	 * Stage counterpart of setCellByType that reads colorList[colorValue]. colorValue is an index
	 * and must be non-negative; an index at or past the list's size gives a blank bubble.
	 */
	public void setCellFromColors(int row, int col, int colorValue) {
		if (this.colorList != null && colorValue < this.colorList.size()) {
			if ((Integer) this.colorList.get(colorValue) != -1) {
				this.addedCount++;
			}
			Bubble cellBubble;
			switch ((Integer) this.colorList.get(colorValue)) {
			case 7:
				cellBubble = EntityPool.obtainIce();
				this.cells[row][col] = cellBubble;
				break;
			case 8:
				cellBubble = EntityPool.obtainWater();
				this.cells[row][col] = cellBubble;
				break;
			case 9:
				cellBubble = EntityPool.obtainCrate();
				this.cells[row][col] = cellBubble;
				((BurstEffect) this.cells[row][col])
						.setFrames(this.overlayRegions);
				((BurstEffect) this.cells[row][col])
						.setRingTexture(this.overlayRegion);
				break;
			case 10:
				cellBubble = EntityPool.obtainBall();
				this.cells[row][col] = cellBubble;
				break;
			case 11:
				cellBubble = EntityPool.obtainMeteor();
				this.cells[row][col] = cellBubble;
				break;
			case 12:
				cellBubble = EntityPool.obtainCoin();
				this.cells[row][col] = cellBubble;
				break;
			case 13:
				cellBubble = EntityPool.obtainBubble();
				this.cells[row][col] = cellBubble;
				this.cells[row][col].setRegion(GameScreen.bubbleTextures
						.get(this.colorList.get(colorValue)));
				this.cells[row][col].setColorId((Integer) this.colorList
						.get(colorValue));
				break;
			case 14:
				cellBubble = EntityPool.obtainAnimatedSprite();
				this.cells[row][col] = cellBubble;
				((AnimatedSprite) this.cells[row][col])
						.setFrames(this.specialRegions);
				break;
			case 15:
				cellBubble = EntityPool.obtainRing();
				this.cells[row][col] = cellBubble;
				break;
			case 16:
				cellBubble = EntityPool.obtainStar();
				this.cells[row][col] = cellBubble;
				break;
			case 17:
				cellBubble = EntityPool.obtainFlash();
				this.cells[row][col] = cellBubble;
				break;
			default:
				cellBubble = EntityPool.obtainBubble();
				this.cells[row][col] = cellBubble;
				this.cells[row][col].setRegion(GameScreen.bubbleTextures
						.get(this.colorList.get(colorValue)));
				this.cells[row][col].setColorId((Integer) this.colorList
						.get(colorValue));
			}
		} else {
			this.cells[row][col] = EntityPool.obtainBubble();
		}
		this.updateCellSprite(row, col);
		this.positionCell(row, col);
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public Bubble[][] getCells() {
		return this.cells;
	}

	public int getMaxRows() {
		return this.maxRows;
	}

	private int type7Count;

	/**
	 * Maps a level to a random layout from a block of seven. Levels 1-7 give 0-6, 8-14 give 7-13,
	 * 15-21 give 14-20 and 22-28 give 21-27. Any other level, including 0 and below, gives 28-34,
	 * replaced by 30 when that runs past the end of cellTypes. Example: 0.4321 × 1000 = 432.1 and
	 * 432.1 % 7 = 5.1, so level 10 gets layout 12. The result is also stored in randomIndex.
	 */
	public int randomLayoutFor(int level) {
		this.randomIndex = 5;
		if (level > 0 && level <= 7) {
			this.randomIndex = (int) (Math.random() * 1000.0D % 7.0D);
			return this.randomIndex;
		}
		if (level > 7 && level <= 14) {
			this.randomIndex = (int) (Math.random() * 1000.0D % 7.0D + 7.0D);
			return this.randomIndex;
		}
		if (level > 14 && level <= 21) {
			this.randomIndex = (int) (14.0D + Math.random() * 1000.0D % 7.0D);
			return this.randomIndex;
		}
		if (level > 21 && level <= 28) {
			this.randomIndex = (int) (21.0D + Math.random() * 1000.0D % 7.0D);
			return this.randomIndex;
		}
		this.randomIndex = (int) (28.0D + Math.random() * 1000.0D % 7.0D);
		if (BoardLayout.cellTypes != null
				&& BoardLayout.cellTypes.length > 0
				&& this.randomIndex >= BoardLayout.cellTypes.length) {
			this.randomIndex = 30;
		}
		return this.randomIndex;
	}

	private int rowScanIndex;
	/**
	 * Chance that a qualifying empty cell stays empty during random fills. The aim margins are the
	 * gap kept between the trajectory end and the cell or wall it meets, and maxAimY is the upper
	 * cap on aimY.
	 */
	private final float dropChance;
	private final int colorCount;
	private final int aimMarginX;
	private final int aimMarginY;
	private final float maxAimY;

	/**
	 * Loads a stage board: builds colorList for the combined index, stores its row count in
	 * rowCount and fills the cells. An index outside the tables leaves the board unchanged. Any
	 * exception is rethrown as IllegalStateException naming the stage and level, with the cause
	 * kept.
	 */
	public void loadStage(int difficulty, int level) {
		try {
			int maxIndex = 1;
			// If any of the three tables is missing, maxIndex stays 1, so only index 0 passes.
			if (BoardLayout.levelRows != null && LevelData.levels != null
					&& GobiLevelData.levels != null) {
				maxIndex = BoardLayout.levelRows.length + LevelData.levels.length
						+ GobiLevelData.levels.length;
			}
			// Example: difficulty 1 and level 3 give 66. The index must fall below the combined size
			// of the three level tables.
			this.cursorIndex = difficulty * 64 + level - 1;
			if (this.cursorIndex >= 0 && this.cursorIndex < maxIndex) {
				this.rowCount = this.countBubblesAndRows();
				this.fillCellsFromRows();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Stage " + difficulty + " level " + level + " did not load", e);
		}
	}

	/**
	 * Turns the cell into a special type unless that type is already crowded, in which case the
	 * existing cell only gets a random plain color 0-6. Types 9 and 14 need no 9 or 14 in rows
	 * row-7 to row+6. Type 16 uses hasNearbySpecial. Types 10 and 11 need fewer than six of either
	 * in rows row-6 to row+5. Types 7 and 8 need fewer than five of the same type in this row. Any
	 * other value always replaces the cell. Out-of-range or null cells are left alone.
	 */
	public void replaceCell(int row, int col, int colorValue) {
		if (row >= 0 && row < this.maxRows && col >= 0 && col < 10
				&& this.cells[row][col] != null) {
			if (colorValue != 9 && colorValue != 14) {
				if (colorValue == 16) {
					if (this.hasNearbySpecial(row)) {
						this.cells[row][col].colorId = (int) (Math.random() * 100.0D % 7.0D);
					} else {
						// The old object goes back to EntityPool before the new one takes its
						// slot.
						EntityPool.release(this.cells[row][col]);
						this.setCellFromType(row, col, colorValue);
					}
				} else if (colorValue == 10) {
					if (this.hasSixType10Or11(row)) {
						this.cells[row][col].colorId = (int) (Math.random() * 100.0D % 7.0D);
					} else {
						EntityPool.release(this.cells[row][col]);
						this.setCellFromType(row, col, colorValue);
					}
				} else if (colorValue == 11) {
					if (this.hasSixType11Or10(row)) {
						this.cells[row][col].colorId = (int) (Math.random() * 100.0D % 7.0D);
					} else {
						EntityPool.release(this.cells[row][col]);
						this.setCellFromType(row, col, colorValue);
					}
				} else if (colorValue == 8) {
					if (this.hasFiveType8(row)) {
						this.cells[row][col].colorId = (int) (Math.random() * 100.0D % 7.0D);
					} else {
						EntityPool.release(this.cells[row][col]);
						this.setCellFromType(row, col, colorValue);
					}
				} else if (colorValue == 7) {
					if (this.hasFiveType7(row)) {
						this.cells[row][col].colorId = (int) (Math.random() * 100.0D % 7.0D);
					} else {
						EntityPool.release(this.cells[row][col]);
						this.setCellFromType(row, col, colorValue);
					}
				} else {
					EntityPool.release(this.cells[row][col]);
					this.setCellFromType(row, col, colorValue);
				}
			} else if (this.hasSpecialNear(row)) {
				this.cells[row][col].colorId = (int) (Math.random() * 100.0D % 7.0D);
			} else {
				EntityPool.release(this.cells[row][col]);
				this.setCellFromType(row, col, colorValue);
			}
		}
	}

	public int getRowCount() {
		return this.rowCount;
	}

	/**
	 * Level indices run across three tables back to back: levelRows, then LevelData.levels, then
	 * GobiLevelData.levels. With 10 and 20 entries, index 25 reads LevelData.levels[15]. Plain colors
	 * get one random rotation.
	 */
	public void fillColorList(int level) {
		if (this.colorList != null) {
			int i;
			int j;
			this.colorList.removeAllElements();
			// One shift per call, so every plain color of the level rotates by the same amount.
			// Values of 7 and up, and -1, are copied unchanged.
			int shift = (int) (100.0D * Math.random()) % 7;
			if (level >= BoardLayout.levelRows.length + LevelData.levels.length) {
				j = GobiLevelData.levels[level - BoardLayout.levelRows.length
						- LevelData.levels.length].length;
				for (i = 0; i < j; i++) {
					int colorValue = GobiLevelData.levels[level
							- BoardLayout.levelRows.length
							- LevelData.levels.length][i];
					if (colorValue >= 0 && colorValue <= 6) {
						this.colorList.add((colorValue + shift) % 7);
					} else {
						this.colorList.add(colorValue);
					}
				}
			} else if (level >= BoardLayout.levelRows.length) {
				j = LevelData.levels[level - BoardLayout.levelRows.length].length;
				for (i = 0; i < j; i++) {
					int colorValue = LevelData.levels[level
							- BoardLayout.levelRows.length][i];
					if (colorValue >= 0 && colorValue <= 6) {
						this.colorList.add((colorValue + shift) % 7);
					} else {
						this.colorList.add(colorValue);
					}
				}
			} else {
				j = BoardLayout.levelRows[level].length;
				for (i = 0; i < j; i++) {
					int colorValue = BoardLayout.levelRows[level][i];
					if (colorValue >= 0 && colorValue <= 6) {
						this.colorList.add((colorValue + shift) % 7);
					} else {
						this.colorList.add(colorValue);
					}
				}
			}
		}
	}

	/**
	 * Works on whole 16-row blocks: startRow and endRow count blocks, not rows. Example: (0, 1)
	 * covers rows 0-15, where row 0 only has its gaps colored and rows 1-15 get neighbour-based
	 * random fills. Rows are processed in order, so each fill sees the cells placed in
	 * lower-indexed rows.
	 */
	public void updateRows(int startRow, int endRow, int level) {
		for (int i = startRow * 16; i < endRow * 16; i++) {
			if (i == startRow * 16) {
				randomizeRowColors(i);
			} else {
				this.fillRowCell(i, level);
			}
		}
	}

	// Gives the empty cells 1, 3, 5 and 7 of the row a random normal color
	public void randomizeRowColors(int row) {
		// Each test repeats the bounds checks, so a missing array, a missing row or a short row is
		// skipped. The tested cells must be non-null.
		if (this.cells != null && row >= 0 && row < this.cells.length
				&& this.cells[row] != null && this.cells[row].length > 1
				&& this.cells[row][1].colorId == -1) {
			this.cells[row][1].colorId = (int) (Math.random() * 100.0D % 7.0D);
		}
		if (this.cells != null && row >= 0 && row < this.cells.length
				&& this.cells[row] != null && this.cells[row].length > 3
				&& this.cells[row][3].colorId == -1) {
			this.cells[row][3].colorId = (int) (Math.random() * 100.0D % 7.0D);
		}
		if (this.cells != null && row >= 0 && row < this.cells.length
				&& this.cells[row] != null && this.cells[row].length > 5
				&& this.cells[row][5].colorId == -1) {
			this.cells[row][5].colorId = (int) (Math.random() * 100.0D % 7.0D);
		}
		if (this.cells != null && row >= 0 && row < this.cells.length
				&& this.cells[row] != null && this.cells[row].length > 7
				&& this.cells[row][7].colorId == -1) {
			this.cells[row][7].colorId = (int) (Math.random() * 100.0D % 7.0D);
		}
	}

	// Odd rows are shifted right, so their diagonal neighbours lie at col + 1
	public boolean hasNeighbor(int row, int col) {
		if (this.cells == null) {
			return false;
		}
		// For an even row, the neighbours are (row-1, col-1), (row-1, col), the two side cells,
		// (row+1, col) and (row+1, col-1). A neighbour counts only if it is inside the board,
		// non-null and not -1.
		if ((row & 1) != 1) {
			return row - 1 >= 0
					&& row - 1 < this.maxRows
					&& (col - 1 >= 0 && col - 1 < 10
							&& this.cells[row - 1][col - 1] != null && this.cells[row - 1][col - 1].colorId != -1 || col >= 0
							&& col < 10 && this.cells[row - 1][col] != null && this.cells[row - 1][col].colorId != -1)
					|| row >= 0
					&& row < this.maxRows
					&& (col - 1 >= 0 && col - 1 < 10 && this.cells[row][col - 1] != null && this.cells[row][col - 1].colorId != -1 || col + 1 >= 0
							&& col + 1 < 10
							&& this.cells[row][col + 1] != null && this.cells[row][col + 1].colorId != -1)
					|| row + 1 >= 0
					&& row + 1 < this.maxRows
					&& (col >= 0 && col < 10 && this.cells[row + 1][col] != null && this.cells[row + 1][col].colorId != -1 || col - 1 >= 0
							&& col - 1 < 10
							&& this.cells[row + 1][col - 1] != null && this.cells[row + 1][col - 1].colorId != -1);
		}
		// For an odd row, the diagonals above and below use col and col + 1.
		return row - 1 >= 0
				&& row - 1 < this.maxRows
				&& (col >= 0 && col < 10 && this.cells[row - 1][col] != null && this.cells[row - 1][col].colorId != -1 || col + 1 >= 0
						&& col + 1 < 10
						&& this.cells[row - 1][col + 1] != null && this.cells[row - 1][col + 1].colorId != -1)
				|| row >= 0
				&& row < this.maxRows
				&& (col - 1 >= 0 && col - 1 < 10 && this.cells[row][col - 1] != null && this.cells[row][col - 1].colorId != -1 || col + 1 >= 0
						&& col + 1 < 10
						&& this.cells[row][col + 1] != null && this.cells[row][col + 1].colorId != -1)
				|| row + 1 >= 0
				&& row + 1 < this.maxRows
				&& (col >= 0 && col < 10 && this.cells[row + 1][col] != null && this.cells[row + 1][col].colorId != -1 || col + 1 >= 0
						&& col + 1 < 10
						&& this.cells[row + 1][col + 1] != null && this.cells[row + 1][col + 1].colorId != -1);
	}

	public float getTopOffset() {
		return this.scrollOffset;
	}

	/**
	 * Level 1 gives 5 and each level up to 9 adds 1, so level 9 gives 13. Every other level,
	 * including 0 and negatives, gives 14.
	 */
	public int typeCountFor(int level) {
		if (level >= 1 && level < 2) {
			return 5;
		}
		if (level >= 2 && level < 3) {
			return 6;
		}
		if (level >= 3 && level < 4) {
			return 7;
		}
		if (level >= 4 && level < 5) {
			return 8;
		}
		if (level >= 5 && level < 6) {
			return 9;
		}
		if (level >= 6 && level < 7) {
			return 10;
		}
		if (level >= 7 && level < 8) {
			return 11;
		}
		if (level >= 8 && level < 9) {
			return 12;
		}
		if (level >= 9 && level < 10) {
			return 13;
		}
		return 14;
	}

	/**
	 * Places a cell's centre: x is the column's oddRowX or evenRowX value plus 22.5, and y = 800 -
	 * scrollOffset - 22.5 - row × 38.97. Example: row 2 with scrollOffset 75 gives 800 - 75 - 22.5
	 * - 77.94 = 624.56. Larger row indices get smaller y, and col must lie inside the x table.
	 */
	public void positionCell(int row, int col) {
		if ((row & 1) == 1) {
			this.drawX = BoardLayout.oddRowX[col] + 45.0F * 0.5F;
			this.drawY = 800 * 1.0F - this.scrollOffset - 45.0F * 0.5F
					- row * 38.97F;
		} else {
			this.drawX = BoardLayout.evenRowX[col] + 45.0F * 0.5F;
			this.drawY = 800 * 1.0F - this.scrollOffset - 45.0F * 0.5F
					- row * 38.97F;
		}
		this.cells[row][col].setPosition(this.drawX, this.drawY);
	}

	/**
	 * Builds rowColors from layout, then 19 random colors 0-3, then up to 76 entries of
	 * secondLayout. Empty slots in secondLayout are written back into the shared
	 * BoardLayout.cellTypes, so the change persists for later calls.
	 */
	public void fillRowColors(int layout, int secondLayout, int level) {
		this.rowColors.removeAllElements();
		int shift = (int) (Math.random() * 100.0D % 7.0D);
		for (int i = 0; i < BoardLayout.cellTypes[layout].length; i++) {
			if (BoardLayout.cellTypes[layout][i] >= 0
					&& BoardLayout.cellTypes[layout][i] <= 6) {
				this.rowColors.add((BoardLayout.cellTypes[layout][i] + shift) % 7);
			} else {
				this.rowColors.add(BoardLayout.cellTypes[layout][i]);
			}
		}
		for (int i = 0; i < 19; i++) {
			this.rowColors.add((int) (Math.random() * 100.0D % 4.0D));
		}
		// 76 entries is four row pairs of 19.
		for (int i = 0; i < BoardLayout.cellTypes[secondLayout].length && i < 76; i++) {
			if (BoardLayout.cellTypes[secondLayout][i] == -1) {
				BoardLayout.cellTypes[secondLayout][i] = (int) (Math.random() * 100.0D % 4.0D);
			}
			if (BoardLayout.cellTypes[secondLayout][i] >= 0
					&& BoardLayout.cellTypes[secondLayout][i] <= 6) {
				this.rowColors
						.add((BoardLayout.cellTypes[secondLayout][i] + shift) % 7);
			} else {
				this.rowColors.add(BoardLayout.cellTypes[secondLayout][i]);
			}
		}
	}

	private int randomColor;

	/**
	 * Same 10 + 9 row rule as rowsOfLayout, applied to colorList. It fills colorList from
	 * cursorIndex as a side effect. A null list counts as 1 bubble, which is 1 row.
	 */
	public int countBubblesAndRows() {
		this.fillColorList(this.cursorIndex);
		int totalBubbles = 1;
		if (this.colorList != null) {
			totalBubbles = this.colorList.size();
		}
		// Example: 48 entries give 2 pairs with remainder 10, so 5 rows; 49 entries leave 11, so 6
		// rows.
		int pairs = totalBubbles / 19;
		int remainder = totalBubbles - pairs * 19;
		if (remainder == 0) {
			return pairs * 2;
		} else if (remainder <= 10) {
			return pairs * 2 + 1;
		} else {
			return pairs * 2 + 2;
		}
	}

	/**
	 * Loads an arcade board. Two random layouts for the same level feed rowColors, and rowCount is
	 * the first layout's rows plus 10. All 32 rows are then built, and rows 0-15 get random fills
	 * with a type count of 5 (level 1). Example: a 152-entry layout gives 16 + 2 + 8 = 26 rows.
	 * fillAllCells reads 304 entries, and indices past the end of rowColors become blank bubbles.
	 * Exceptions are rethrown as IllegalStateException with the cause kept.
	 */
	public void loadArcadeLevel(int level) {
		try {
			int layout = this.randomLayoutFor(level);
			this.fillRowColors(layout, this.randomLayoutFor(level), level);
			this.rowCount = this.rowsOfLayout(layout) + 2;
			this.rowCount += 8;
			this.fillAllCells();
			this.updateRows(0, 1, 1);
		} catch (Exception e) {
			throw new IllegalStateException("Arcade level " + level + " did not load", e);
		}
	}

	private int type8Count;

	/**
	 * True when at least five cells of this row have colorId 8; rows outside 0 to maxRows - 1 give
	 * false.
	 */
	public boolean hasFiveType8(int row) {
		boolean result = false;
		this.type8Count = 0;
		if (row >= 0 && row < this.maxRows) {
			for (int j = 0; j < 10; j++) {
				if (this.cells != null && this.cells[row][j] != null
						&& this.cells[row][j].colorId == 8) {
					this.type8Count++;
				}
			}
		}
		if (this.type8Count >= 5) {
			result = true;
		}
		return result;
	}

	/**
	 * Stores the grid coordinates on the cell, which must already be in place.
	 */
	public void updateCellSprite(int row, int col) {
		this.cells[row][col].setGridPos(row, col);
	}

	/**
	 * Arcade setup: mode 1, levelNumber 36, scrollOffset -632.4901, and all lists emptied. An
	 * existing array keeps its size and has every slot set to null without returning the objects
	 * to EntityPool; only a missing array is created, with 32 rows.
	 */
	public void resetForArcade() {
		this.cursorIndex = 0;
		this.rowCount = 0;
		this.levelNumber = 36;
		this.mode = 1;
		this.scrollOffset = -632.4901F;
		this.addedCount = 0;
		this.drawX = 0;
		this.drawY = 0;
		if (this.attachedCells == null) {
			this.attachedCells = new Vector();
		} else {
			this.attachedCells.removeAllElements();
		}
		if (this.fallingBubbles == null) {
			this.fallingBubbles = new Vector();
		} else {
			this.fallingBubbles.removeAllElements();
		}
		if (this.rowColors == null) {
			this.rowColors = new Vector();
		} else {
			this.rowColors.removeAllElements();
		}
		if (this.colorList == null) {
			this.colorList = new Vector();
		} else {
			this.colorList.removeAllElements();
		}
		if (this.cells != null) {
			for (int i = 0; i < this.cells.length; i++) {
				for (int j = 0; j < this.cells[i].length; j++) {
					this.cells[i][j] = null;
				}
			}
		} else {
			this.cells = (Bubble[][]) Array.newInstance(Bubble.class, 32, 10);
		}
	}

	private int scanRows;

	public float getFloorY() {
		return 800 * 1.0F - this.scrollOffset;
	}

	/**
	 * Looks for type 14 or 9 in rows row-7 to row+6. Example: row 3 scans rows 0-9.
	 */
	public boolean hasSpecialNear(int row) {
		boolean result = false;
		this.rangeStart = row - 7;
		this.rangeEnd = row + 7;
		if (this.rangeStart <= 0) {
			this.rangeStart = 0;
		}
		if (this.rangeEnd >= this.maxRows) {
			this.rangeEnd = this.maxRows;
		}
		for (int i = this.rangeStart; i < this.rangeEnd; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells[i][j] != null && (this.cells[i][j].colorId == 14
						|| this.cells[i][j].colorId == 9)) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Builds all 32 rows from rowColors in order, 304 entries, with a blank column 9 on odd rows.
	 * Needs the 32-row array.
	 */
	public void fillAllCells() {
		int counter = 0;
		for (int i = 0; i < 32; i++) {
			if ((i & 1) == 1) {
				for (int j = 0; j < 9; j++) {
					this.setCellByType(i, j, counter);
					counter++;
				}
				this.cells[i][9] = EntityPool.obtainBubble();
				this.updateCellSprite(i, 9);
				this.positionCell(i, 9);
			} else {
				for (int j = 0; j < 10; j++) {
					this.setCellByType(i, j, counter);
					counter++;
				}
			}
		}
	}

	/**
	 * Same test as hasFiveType8, but for colorId 7.
	 */
	public boolean hasFiveType7(int row) {
		boolean result = false;
		this.type7Count = 0;
		if (row >= 0 && row < this.maxRows) {
			for (int j = 0; j < 10; j++) {
				if (this.cells != null && this.cells[row][j] != null
						&& this.cells[row][j].colorId == 7) {
					this.type7Count++;
				}
			}
		}
		if (this.type7Count >= 5) {
			result = true;
		}
		return result;
	}

	/**
	 * Stage setup: mode 0, levelNumber 18 and scrollOffset 75. A missing array is created with 16
	 * rows, and an existing one is nulled out in place.
	 */
	public void resetForStage() {
		this.cursorIndex = 0;
		this.rowCount = 0;
		this.levelNumber = 18;
		this.scrollOffset = 75.0F;
		this.addedCount = 0;
		this.drawX = 0;
		this.drawY = 0;
		this.mode = 0;
		if (this.attachedCells == null) {
			this.attachedCells = new Vector();
		} else {
			this.attachedCells.removeAllElements();
		}
		if (this.fallingBubbles == null) {
			this.fallingBubbles = new Vector();
		} else {
			this.fallingBubbles.removeAllElements();
		}
		if (this.colorList == null) {
			this.colorList = new Vector();
		} else {
			this.colorList.removeAllElements();
		}
		if (this.rowColors == null) {
			this.rowColors = new Vector();
		} else {
			this.rowColors.removeAllElements();
		}
		if (this.cells != null) {
			for (int i = 0; i < this.cells.length; i++) {
				for (int j = 0; j < this.cells[i].length; j++) {
					this.cells[i][j] = null;
				}
			}
		} else {
			this.cells = (Bubble[][]) Array.newInstance(Bubble.class, 16, 10);
		}
	}

	private int type10Or11Count;

	/**
	 * Counts types 10 and 11 together in rows row-6 to row+5 and reports whether there are six or
	 * more.
	 */
	public boolean hasSixType10Or11(int row) {
		this.rangeStart = row - 6;
		this.rangeEnd = row + 6;
		if (this.rangeStart <= 0) {
			this.rangeStart = 0;
		}
		if (this.rangeEnd >= this.maxRows) {
			this.rangeEnd = this.maxRows;
		}
		this.type10Or11Count = 0;
		for (int i = this.rangeStart; i < this.rangeEnd; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells != null && this.cells[i][j] != null
						&& (this.cells[i][j].colorId == 10 || this.cells[i][j].colorId == 11)) {
					this.type10Or11Count++;
				}
			}
		}
		return this.type10Or11Count >= 6;
	}

	/**
	 * Builds rows 0 to maxRows - 1 from colorList in order, nine entries per odd row and ten per
	 * even row, so the counter follows the 19-per-pair rule that countBubblesAndRows uses. The
	 * array must have at least maxRows rows.
	 */
	public void fillCellsFromRows() {
		int counter = 0;
		for (int i = 0; i < this.maxRows; i++) {
			if ((i & 1) == 1) {
				for (int j = 0; j < 9; j++) {
					this.setCellFromColors(i, j, counter);
					counter++;
				}
				if (this.cells != null) {
					this.cells[i][9] = EntityPool.obtainBubble();
					this.updateCellSprite(i, 9);
					this.positionCell(i, 9);
				}
			} else {
				for (int j = 0; j < 10; j++) {
					this.setCellFromColors(i, j, counter);
					counter++;
				}
			}
		}
	}

	/**
	 * Runs two passes: first any type 16 in rows row-6 to row+5, then any 14 or 9 in the narrower
	 * range row-3 to row+2. Cells are read without a null check, so every cell in those ranges
	 * must exist.
	 */
	public boolean hasNearbySpecial(int row) {
		this.rangeStart = row - 6;
		this.rangeEnd = row + 6;
		if (this.rangeStart <= 0) {
			this.rangeStart = 0;
		}
		if (this.rangeEnd >= this.maxRows) {
			this.rangeEnd = this.maxRows;
		}
		for (int i = this.rangeStart; i < this.rangeEnd; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells[i][j].colorId == 16) {
					return true;
				}
			}
		}
		this.rangeStart = row - 3;
		this.rangeEnd = row + 3;
		if (this.rangeStart <= 0) {
			this.rangeStart = 0;
		}
		if (this.rangeEnd >= this.maxRows) {
			this.rangeEnd = this.maxRows;
		}
		for (int i = this.rangeStart; i < this.rangeEnd; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells[i][j].colorId == 14
						|| this.cells[i][j].colorId == 9) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same count and row range as hasSixType10Or11.
	 */
	public boolean hasSixType11Or10(int row) {
		this.rangeStart = row - 6;
		this.rangeEnd = row + 6;
		if (this.rangeStart <= 0) {
			this.rangeStart = 0;
		}
		if (this.rangeEnd >= this.maxRows) {
			this.rangeEnd = this.maxRows;
		}
		this.type11Or10Count = 0;
		for (int i = this.rangeStart; i < this.rangeEnd; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.cells != null
						&& this.cells[i][j] != null
						&& (this.cells[i][j].colorId == 11 || this.cells[i][j].colorId == 10)) {
					this.type11Or10Count++;
				}
			}
		}
		return this.type11Or10Count >= 6;
	}

	private int type11Or10Count;
}
