/*
 * Models one shot bubble on an offset board of 10-column even rows and 9-column odd rows, from
 * flight until its shot's effects end. Each frame, move (scaled by dt and capped at 56 px) or
 * moveInSteps (fixed 80 or 25 px steps) advances it, bounces it off the side walls and the floorY
 * line, maps its position to a cell and decides when it lands. The first call after landing floods
 * the same-color group and stores copies of the neighbors in GameScreen.sparkles. The next call
 * resolves pops, special colors, floating bubbles and combo score once, and later calls run the
 * 13-step updateFalling animation until finished is set. Removed bubbles leave pooled copies with
 * colorId -1 in their cells, and scratch values such as cellRow, cellCol, stepX and lastStep live
 * in static GameState fields that every instance shares.
 */
package com.quarator.game.bubbleshoot.render;

import android.graphics.Point;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.GameScreen;
import com.quarator.game.bubbleshoot.common.GameState;
import com.quarator.game.bubbleshoot.geom.Geometry;
import com.quarator.game.bubbleshoot.data.BoardLayout;
import com.quarator.game.bubbleshoot.data.BubbleGrid;
import com.quarator.game.bubbleshoot.effects.PoolManager;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;

import java.util.Vector;

/**
 * Relies on state kept by Bubble: posX/posY, velocityX/velocityY, row/col, radius, colorId,
 * region, animStep, lifeFrames and the emptiedCells list of row/column pairs.
 */
public class Bubble2 extends Bubble
{
	/**
	 * Combo bonus table read by updateCombo. A comboCount n from 2 to 8 adds SCORE_STEPS[n - 1],
	 * and any count of 9 or more adds the last entry. Example: the third scoring shot in a row has
	 * comboCount 3 and adds 400, while comboCount 1 adds nothing.
	 */
	public static final long[] SCORE_STEPS = { 100, 200, 400, 800, 1600, 2400, 3200,
			4000, 5000 };
	/**
	 * Two-ring neighborhood of 18 offsets, each a row offset in x and a column offset in y.
	 * collectNeighbors applies this table when the row index is odd. Its entries at row offset ±1
	 * reach columns -1 to +2, leaning right, while the other table leans left; this matches
	 * collectAdjacent, where odd rows pair col with col+1 above and below and even rows pair col
	 * with col-1.
	 */
	public static final Point[] EVEN_ROW_NEIGHBORS = { new Point(-2, -1),
			new Point(-2, 0), new Point(-2, 1), new Point(-1, -1), new Point(-1, 0),
			new Point(-1, 1), new Point(-1, 2), new Point(0, -2), new Point(0, -1),
			new Point(0, 1), new Point(0, 2), new Point(1, -1), new Point(1, 0),
			new Point(1, 1), new Point(1, 2), new Point(2, -1), new Point(2, 0),
			new Point(2, 1), };

	/**
	 * Same 18-cell ring, used by collectNeighbors for even row indices. Its entries at row offset
	 * ±1 reach columns -2 to +1.
	 */
	public static final Point[] ODD_ROW_NEIGHBORS = { new Point(-2, -1),
			new Point(-2, 0), new Point(-2, 1), new Point(-1, -2), new Point(-1, -1),
			new Point(-1, 0), new Point(-1, 1), new Point(0, -2), new Point(0, -1),
			new Point(0, 1), new Point(0, 2), new Point(1, -2), new Point(1, -1),
			new Point(1, 0), new Point(1, 1), new Point(2, -1), new Point(2, 0),
			new Point(2, 1), };

	/**
	 * Per-shot flags. fired gates all motion in move and moveInSteps. landed, settling and
	 * resolved step a landed shot through grouping, one-time resolution and the fall animation,
	 * which sets finished. reachedFloor comes from bounceOffWalls and slowAim from the probe
	 * methods. popped, droppedGroup, bombHit and fuseHit record what the shot removed; updateCombo
	 * reads them and then clears them.
	 */
	public boolean landed, settling, finished, reachedFloor, snapped, fired,
			visible, popped, droppedGroup, fuseHit, slowAim, bombHit, resolved;
	/**
	 * Scratch for markAnchored, holding the last row/column pair it read from emptiedCells.
	 */
	public int poppedRow;
	public int poppedCol;
	/**
	 * Number of whole 25 ms steps in timer, recomputed by updateFalling on each call.
	 */
	public int stepIndex;
	/**
	 * Milliseconds that updateFalling has accumulated since the fall animation began; reset to 0
	 * when the animation ends.
	 */
	public long timer;
	/** Set by GameScreen once the 13-frame hop into the launcher is done. */
	public boolean loaded;
	public int kind;
	/**
	 * Counts 0 to 5 through draw's grow-in. draw stops advancing it at 5.
	 */
	public int growFrame = 0;// use in showing bubble

	/**
	 * Live grid references, not copies, to the cells around row/col, refilled by fillAdjacent on
	 * every move step. hasTouchingBubble, snapToNearestEmpty and explodeAdjacentWater read it, so
	 * fillAdjacent has to run before them.
	 */
	public Vector adjacentBubbles = null;
	/**
	 * This list and the next two are filled by collectAdjacent for colorId 12, 15 and 14 cells
	 * respectively. collectAdjacent clears its target on every call, so when several such cells
	 * are handled in one pass, the list holds the neighbors of the last one by the time
	 * recolorWildNeighbors, convertRainbow or flagBombHits reads it.
	 */
	public Vector wildNeighbors = null;
	public Vector rainbowNeighbors = null;
	public Vector bombNeighbors = null;
	/**
	 * Two-ring neighbors gathered by settle for a colorId 13 shot and consumed by
	 * dropFallingNeighbors. Only collectNeighbors clears it.
	 */
	public Vector fallingNeighbors = null;
	/**
	 * Flood-fill result of buildSameColorGroup with this bubble first. popChain pops it only when
	 * it holds 3 or more entries.
	 */
	public Vector sameColorGroup = null;
	/**
	 * Built by popChain as a copy of sameColorGroup's entries, then extended through
	 * collectByParity in finishPopping.
	 */
	public Vector poppingGroup = null;
	public final float SLOW_SPEED = 8f;
	/**
	 * Upper bound in px on one frame's displacement in move, applied by clampVelocity.
	 */
	public final float MAX_SPEED = 56f;
	public float velocityX2;
	public float velocityY2;
	public float hopVelocityX;
	public float hopVelocityY;
	/** EntityPool's methods are static; this handle only names it. */
	public static final EntityPool entityPool = new EntityPool();

	/**
	 * Constructor for a bubble that has no grid position yet. Both constructors reset every flag,
	 * set lifeFrames to 18 and give the instance its own neighbor lists, because the methods below
	 * clear and refill those lists in place.
	 */
	public Bubble2(final int colorId, final TextureRegion region)
	{
		super(region, colorId);

		landed = false;
		settling = false;
		finished = false;
		reachedFloor = false;
		snapped = false;
		fired = false;
		visible = false;
		popped = false;
		droppedGroup = false;
		fuseHit = false;
		slowAim = false;
		bombHit = false;
		lifeFrames = 18;
		resolved = false;
		timer = 0L;
		kind = 0;
		growFrame = 0;

		sameColorGroup = new Vector();
		poppingGroup = new Vector();
		adjacentBubbles = new Vector();
		wildNeighbors = new Vector();
		rainbowNeighbors = new Vector();
		bombNeighbors = new Vector();
		fallingNeighbors = new Vector();
		velocityX2 = 0f;
		velocityY2 = 0f;
		hopVelocityX = -9.576923f;
		hopVelocityY = 5.661539f;
	}

	/**
	 * Constructor that also sets row, column and screen position through Bubble. The remaining
	 * state matches the other constructor.
	 */
	public Bubble2(TextureRegion region, int colorId, int row, int col, float x, float y)
	{
		super(region, colorId, row, col, x, y);

		landed = false;
		settling = false;
		finished = false;
		reachedFloor = false;
		snapped = false;
		fired = false;
		visible = false;
		resolved = false;
		timer = 0L;

		popped = false;
		droppedGroup = false;
		fuseHit = false;
		slowAim = false;
		bombHit = false;
		kind = 0;
		growFrame = 0;
		lifeFrames = 18;

		sameColorGroup = new Vector();
		poppingGroup = new Vector();
		adjacentBubbles = new Vector();
		wildNeighbors = new Vector();
		rainbowNeighbors = new Vector();
		bombNeighbors = new Vector();
		fallingNeighbors = new Vector();
		velocityX2 = 0f;
		velocityY2 = 0f;
		hopVelocityX = -9.576923f;
		hopVelocityY = 5.661539f;
	}

	/**
	 * Draws the bubble centered on posX/posY. The texture is looked up from
	 * GameScreen.bubbleTextures by colorId on every call, so a change of colorId shows on the next
	 * frame. Without a map entry for colorId the method returns before drawing anything.
	 */
	public void draw(SpriteBatch spriteBatch, float dt, TextureRegion[] frames,
			TextureRegion[] altFrames)
	{
		if (GameScreen.bubbleTextures == null
				|| !GameScreen.bubbleTextures.containsKey(colorId))
			return;
		region = GameScreen.bubbleTextures.get(colorId);

		if (region != null && growFrame < 5)
		{
			if (region != null)
			{
				// Grow-in over the first 5 drawn frames: the half-size is radius × growFrame /
				// 5, so frame 0 draws at zero size. Example: radius 20 at frame 2 gives a
				// half-size of 8, drawn 16 px wide. If no texture exists for colorId, nothing is
				// drawn and the animation does not advance.
				GameState.scale = radius * (growFrame / 5.f);
				spriteBatch.draw(region, posX - GameState.scale, posY - GameState.scale,
						GameState.scale * 2f, GameState.scale * 2f);
			}

			growFrame++;
		}
		else
		{
			// From frame 5 on the bubble is drawn at full size and visible is set.
			visible = true;
			if (region != null)
				spriteBatch.draw(region, posX - radius, posY - radius, radius * 2f, radius
						* 2f);
		}
	}

	/** Frame of the 13-frame hop into the launcher, kept in animStep. */
	public int getFrame()
	{
		return animStep;
	}

	public void setFrame(int frame)
	{
		animStep = frame;
	}

	/**
	 * Runs first in resolveShot. Only when this bubble's colorId is 13 does it gather the two-ring
	 * neighbors into fallingNeighbors, spawn the wisp and empty its own cell. dropFallingNeighbors
	 * runs in every case, on whatever fallingNeighbors holds.
	 */
	public void settle(final BubbleGrid grid)
	{

		if (grid == null || grid.getCells() == null)
			return;
		if (colorId == 13)
		{
			collectNeighbors(grid, row, col, fallingNeighbors);
			PoolManager.spawnWisp(posX, posY);

			Bubble replacement = entityPool.obtainBubble();

			if (replacement != null && row >= 0 && row < grid.getMaxRows() && col >= 0
					&& col < 10)
			{
				// The cell is copied before it goes back to the pool, so the empty copy keeps the
				// original's row, column and position.
				replacement.copyFrom(grid.getCells()[row][col]);
				replacement.colorId = -1;
				entityPool.release(grid.getCells()[row][col]);
				// The copy's row and column came from the original, so the copy goes back into the
				// cell it was taken from.
				if (replacement.row >= 0 && replacement.row < grid.getMaxRows()
						&& replacement.col >= 0 && replacement.col < 10)
					grid.getCells()[replacement.row][replacement.col] = replacement;
			}
		}
		dropFallingNeighbors(grid);
	}

	/**
	 * Drives the fall animation in 25 ms steps. The first call of an animation, with
	 * GameState.lastStep at -1, runs markAnchored and settleCluster and sets lastStep to 0. Later
	 * calls run layoutAll once for each new step from 1 to 12, then keep repeating step 12.
	 * Example: with 16 ms frames, timer reads 16, 32, 48, so stepIndex goes 0, 1, 1; the first
	 * call anchors, and layoutAll runs for step 1 only once.
	 */
	public void updateFalling(final BubbleGrid grid, final float dt)
	{
		// dt arrives in seconds and is accumulated here in milliseconds.
		timer += dt * 1000f;
		stepIndex = (int) (timer / 25L);

		// lastStep is a static GameState field shared by every instance, not per-bubble state.
		if (GameState.lastStep != -1)
		{

			// A frame spanning several steps skips the steps in between, because layoutAll gets
			// only the current stepIndex.
			if (stepIndex > 0 && stepIndex <= 12 && GameState.lastStep != stepIndex)
			{
				layoutAll(grid, row, col, stepIndex);
				GameState.lastStep = stepIndex;
			}
			else if (stepIndex >= 12)
			{
				layoutAll(grid, row, col, 12);
				GameState.lastStep = stepIndex;
			}

		}
		else
		{

			markAnchored(grid);
			settleCluster(grid, row, col, stepIndex);

			GameState.lastStep = 0;

		}

		// From 325 ms (13 steps) on, the animation ends. lastStep returns to -1 so the next
		// animation starts with the anchoring pass, and timer is reset for reuse.
		if (stepIndex >= 13)
		{
			GameState.lastStep = -1;
			finished = true;
			timer = 0L;
		}
	}

	/**
	 * Moves the bubble to (nx, ny) after pushing it back inside the side walls and below floorY.
	 * The left wall is evenRowX[0] and the right wall mirrors it at 480 - evenRowX[0]. A crossing
	 * is undone along the line of travel using the velocity slope, and the x velocity flips.
	 * Example: left wall 15, radius 20, nx 30, ny 400 and velocity (-3, 4) push x out by 5 to 35
	 * and move y back by 5 × 4 / 3, to about 393.3.
	 */
	public void bounceOffWalls(final BubbleGrid grid, final float nx, float ny)
	{

		float nx2 = nx;
		float ny2 = ny;

		if (BoardLayout.evenRowX != null && BoardLayout.evenRowX.length > 0)
		{
			float left = BoardLayout.evenRowX[0];
			if (nx2 - radius <= left)
			{
				// With zero x velocity there is no slope to follow, so the position stays as given
				// and only the sign flip is applied.
				if (velocityX != 0f)
				{
					ny2 += velocityY / velocityX * (left + radius - nx2);
					nx2 = left + radius;
				}
				velocityX = -velocityX;
				PoolManager.spawnMarker(true, false, 0, BoardLayout.evenRowX[0], ny2);
				playBounceSound();
			}
		}
		if (BoardLayout.evenRowX != null && BoardLayout.evenRowX.length > 0)
		{
			float right = 480f - BoardLayout.evenRowX[0];
			if (nx2 + radius >= right)
			{

				if (velocityX != 0f)
				{
					ny2 += velocityY / velocityX * (right - radius - nx2);
					nx2 = right - radius;
				}
				velocityX = -velocityX;
				PoolManager.spawnMarker(false, true, 0,
						BoardLayout.evenRowX[BoardLayout.evenRowX.length - 1], ny2);
				playBounceSound();
			}
		}
		// The floor crossing is undone along the path too, moving x back by the y overshoot
		// divided by the slope. reachedFloor is set but velocityY is left unchanged, and the
		// callers then land the bubble whatever else holds.
		if (grid != null)
		{
			float floorY = grid.getFloorY();
			if (ny2 + radius >= floorY)
			{
				if (velocityX != 0f)
				{
					nx2 += (floorY - radius - ny2) / (velocityY / velocityX);
					ny2 = floorY - radius;
				}

				reachedFloor = true;
				playBounceSound();

			}
		}
		// setPosition receives the corrected point, so the callers' following snapToCell maps the
		// clamped position, not the raw one.
		setPosition(nx2, ny2);
	}

	/**
	 * One frame of a move-driven shot, and the order matters. bounceOffWalls fixes posX/posY,
	 * snapToCell turns them into row/col, and probeSevenSteps may slow the shot. fillAdjacent then
	 * lists the neighbors of that new cell, which explodeAdjacentWater, hasTouchingBubble and
	 * snapToNearestEmpty all read.
	 */
	public void moveAndSnap(final BubbleGrid grid, final float nx, final float ny,
			final int currentLevel)
	{

		bounceOffWalls(grid, nx, ny);
		snapToCell(grid, posX, posY);
		probeSevenSteps(grid);
		if (currentLevel == 1)
			randomizeRowAbove(grid, currentLevel);

		fillAdjacent(grid);
		explodeAdjacentWater(grid);

		// A cell counts as free when its colorId is -1 or 8. In the air, the bubble lands only
		// once a non-empty neighbor is within 35 px. After reaching floorY it lands in every
		// branch. On an occupied cell it first tries to move row/col to the nearest empty neighbor
		// and lands whether or not that succeeds.
		if (!isOccupied(grid, row, col))
		{

			// A colorId 8 cell under the bubble is exploded before the landing test, which swaps
			// in an empty copy when the pool yields one.
			if (grid != null && row >= 0 && row < grid.getMaxRows() && col >= 0
					&& col < 10)
				if (grid.getCells()[row][col].colorId == 8)
					explodeWater(grid, grid.getCells()[row][col]);

			if (!reachedFloor)
			{
				if (hasTouchingBubble())
				{
					this.landed = true;
					placeInGrid(grid, currentLevel);
				}

			}
			else
			{

				if (isOccupied(grid, row, col))
				{
					if (!snapToNearestEmpty(grid))
					{

						this.landed = true;
						placeInGrid(grid, currentLevel);

					}
					else
					{

						this.landed = true;
						placeInGrid(grid, currentLevel);
					}
				}
				else
				{

					this.landed = true;
					placeInGrid(grid, currentLevel);
				}
			}

		}
		else
		{
			if (snapToNearestEmpty(grid))
			{
				this.landed = true;
				placeInGrid(grid, currentLevel);

			}
			else
			{

				this.landed = true;
				placeInGrid(grid, currentLevel);
			}
		}
	}

	/**
	 * Walks the neighbor copies in GameScreen.sparkles. Every copy with colorId 17 adds 80 to
	 * starPoints and 6 to starCount, even when its grid cell has already changed. Only a cell that
	 * still holds colorId 17 is replaced by a copy carrying originColor.
	 */
	public void collectStars(final BubbleGrid grid, final int originColor)
	{

		if (GameScreen.sparkles == null || grid == null || grid.getCells() == null)
			return;
		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{
			Bubble b = (Bubble) GameScreen.sparkles.get(i);

			if (b == null || b.colorId != 17)
				continue;

			GameScreen.starPoints += 80;
			GameScreen.starCollected = true;
			GameScreen.starCount += 6;
			if (grid != null && grid.getCells() != null && b.row >= 0
					&& b.row < grid.getMaxRows() && b.col >= 0 && b.col < 10
					&& grid.getCells()[b.row][b.col] != null
					&& grid.getCells()[b.row][b.col].colorId == 17)
			{
				Bubble replacement = entityPool.obtainBubble();
				if (replacement != null)
				{
					replacement.copyFrom(grid.getCells()[b.row][b.col]);
					replacement.colorId = originColor;
				}
				entityPool.release(grid.getCells()[b.row][b.col]);
				grid.getCells()[b.row][b.col] = replacement;
			}
		}
	}

	/**
	 * Fixed-step variant of move. Each call advances exactly 80 px along the velocity direction,
	 * or 25 px once slowAim is set, whatever dt is. Example: velocity (3, 4) has length 5, giving
	 * a step of (48, 64), or (15, 20) when slowed. moveAndSnapWide then decides the landing.
	 */
	public void moveInSteps(final BubbleGrid grid, final int currentLevel,
			final float dt)
	{
		// The resolution steps below all receive this saved color as originColor.
		GameState.lastColorId = colorId;

		if (fired)
		{
			if (landed)
			{

				// The first landed call only builds the same-color group and copies the neighbors.
				// Resolution waits for the next call, so it always sees a complete group.
				if (!settling)
				{

					buildSameColorGroup(grid);
					collectAdjacentCopies(grid);
					settling = true;
				}
				else
				{
					if (!resolved)
					{

						// emptiedCells must be empty before popChain and dropFallingNeighbors append
						// row/column pairs, because markAnchored in updateFalling reads every
						// pair. releaseGroup must come last: resolveShot and the pops before it
						// read the copies in GameScreen.sparkles.
						clearEmptiedCells();
						popChain(grid, GameState.lastColorId);
						resolveShot(grid, GameState.lastColorId, currentLevel);
						dropFloatingRows(grid);
						refreshGrid(grid);
						updateCombo();
						clearGroupFalling(grid);
						releaseGroup();
						resolved = true;
					}

					// Runs on every later call until finished is set, after which settling drops
					// back to false.
					if (resolved)
						updateFalling(grid, dt);
					if (finished)
						settling = false;
				}
			}
			else
			{

				// Length of the velocity vector, used only to turn the velocity into a unit
				// direction.
				GameState.shotDistance = (float) Math.sqrt(velocityX * velocityX
						+ velocityY * velocityY);
				if (slowAim)
				{
					GameState.stepX = velocityX / GameState.shotDistance * 25f;
					GameState.stepY = velocityY / GameState.shotDistance * 25f;
				}
				else
				{
					GameState.stepX = velocityX / GameState.shotDistance * 80f;
					GameState.stepY = velocityY / GameState.shotDistance * 80f;
				}

				GameState.nextX = posX + GameState.stepX;
				GameState.nextY = posY + GameState.stepY;
				setPosition(GameState.nextX, GameState.nextY);
				moveAndSnapWide(grid, GameState.nextX, GameState.nextY, currentLevel);
			}
		}
	}

	/**
	 * Lists the non-null cells among the 18 two-ring neighbors of (row, col), choosing the offset
	 * table by row parity and skipping offsets that fall outside the grid rows or 10 columns.
	 * Empty cells with colorId -1 are included, and cells whose posY is above 770 are skipped, the
	 * same cutoff the other neighbor scans here use. out is cleared first, so it never keeps
	 * results from an earlier call.
	 */
	public void collectNeighbors(final BubbleGrid grid, final int row, int col,
			final Vector out)
	{

		if (grid == null || out == null || grid.getCells() == null)
			return;
		out.removeAllElements();

		if ((row & 1) == 1)
		{
			if (EVEN_ROW_NEIGHBORS == null)
				return;
			for (int i = 0; i < EVEN_ROW_NEIGHBORS.length; i++)
			{
				if (EVEN_ROW_NEIGHBORS[i] != null
						&& EVEN_ROW_NEIGHBORS[i].x + row >= 0
						&& EVEN_ROW_NEIGHBORS[i].x + row < grid.getMaxRows()
						&& EVEN_ROW_NEIGHBORS[i].y + col >= 0
						&& EVEN_ROW_NEIGHBORS[i].y + col < 10)
				{

					if (grid.getCells()[EVEN_ROW_NEIGHBORS[i].x + row][EVEN_ROW_NEIGHBORS[i].y
							+ col] != null
							&& grid.getCells()[EVEN_ROW_NEIGHBORS[i].x + row][EVEN_ROW_NEIGHBORS[i].y
									+ col].posY <= 770f)

						out.addElement(grid.getCells()[EVEN_ROW_NEIGHBORS[i].x
								+ row][EVEN_ROW_NEIGHBORS[i].y + col]);
				}
			}
		}
		else
		{
			if (ODD_ROW_NEIGHBORS == null)
				return;
			for (int i = 0; i < ODD_ROW_NEIGHBORS.length; i++)
			{
				if (ODD_ROW_NEIGHBORS[i] != null
						&& ODD_ROW_NEIGHBORS[i].x + row >= 0
						&& ODD_ROW_NEIGHBORS[i].x + row < grid.getMaxRows()
						&& ODD_ROW_NEIGHBORS[i].y + col >= 0
						&& ODD_ROW_NEIGHBORS[i].y + col < 10)
				{

					if (grid.getCells()[ODD_ROW_NEIGHBORS[i].x + row][ODD_ROW_NEIGHBORS[i].y
							+ col] != null
							&& grid.getCells()[ODD_ROW_NEIGHBORS[i].x + row][ODD_ROW_NEIGHBORS[i].y
									+ col].posY <= 770f)
					{
						out.addElement(grid.getCells()[ODD_ROW_NEIGHBORS[i].x
								+ row][ODD_ROW_NEIGHBORS[i].y + col]);

					}
				}
			}
		}
	}

	/**
	 * Clears a whole row outwards from the point x. Each cell's bubble moves to
	 * GameScreen.flyingBubbles with a start time and sweepDelay, its cell gets an empty copy, and
	 * each one that was not empty scores 10. The delay is the distance from x divided by the
	 * fraction of 280 px between x and the wall on that side. Example: with evenRowX[0] at 15 and
	 * x at 155 the ratio is 0.5, so a bubble 90 px left of x gets a delay of 180.
	 */
	public void sweepRow(final BubbleGrid grid, final Bubble b, final int row,
			final int col, float x)
	{
		if (grid == null || grid.getCells() == null || row < 0
				|| row >= grid.getMaxRows())
			return;

		{

			for (int i = 0; i < 10; i++)
			{
				Bubble original = grid.getCells()[row][i];

				// Bubbles left of x use the left-wall ratio. Those at or right of x fall to the
				// else branch and measure to the right wall.
				if (grid.getCells()[row][i] != null && original.posX < x)
				{

					GameState.ratio = (x - BoardLayout.evenRowX[0]) / 280f;
					GameState.delta = x - grid.getCells()[row][i].posX;

					// A zero ratio, when x lies exactly on the wall, would divide by zero, so the
					// delay falls back to 1.
					if (GameState.ratio != 0)
						GameState.delay = GameState.delta / GameState.ratio;
					else
						GameState.delay = 1;

					Bubble replacement = entityPool
							.obtainByType(grid.getCells()[row][i].colorId);
					if (replacement != null)
					{
						replacement.copyFrom(grid.getCells()[row][i]);
						replacement.colorId = -1;
						grid.getCells()[row][i] = replacement;
					}

					original.setStartTime(System.currentTimeMillis());
					original.sweepDelay = (long) GameState.delay;
					
					if (original.colorId != -1)
						GameScreen.score += 10;

					// The original is not released to the pool here. flyingBubbles keeps it, while
					// the grid holds only the copy.
					if (GameScreen.flyingBubbles != null)
						GameScreen.flyingBubbles.add(original);
				}
				else
				{
					GameState.ratio = (BoardLayout.evenRowX[BoardLayout.evenRowX.length - 1] - x)
							/ 280f;
					GameState.delta = grid.getCells()[row][i].posX - x;

					if (GameState.ratio != 0)
						GameState.delay = GameState.delta / GameState.ratio;
					else
						GameState.delay = 1;

					Bubble replacement = entityPool.obtainBubble();
					if (replacement != null)
					{
						replacement.copyFrom(grid.getCells()[row][i]);
						replacement.colorId = -1;
						grid.getCells()[row][i] = replacement;
					}

					original.setStartTime(System.currentTimeMillis());
					original.sweepDelay = (long) GameState.delay;

					if (original.colorId != -1)
						GameScreen.score += 10;

					if (GameScreen.flyingBubbles != null)
						GameScreen.flyingBubbles.add(original);

				}

			}
			
			// The splash uses the row's posY, read from column 0 after the sweep; the copies keep
			// the originals' positions.
			PoolManager.spawnSplash(0f, grid.getCells()[row][0].posY, x);


		}
	}

	/**
	 * Explodes each colorId 8 neighbor from adjacentBubbles whose center is within 45 px of this
	 * bubble, so a shot passing close by clears such cells without landing on them.
	 */
	public void explodeAdjacentWater(BubbleGrid grid)
	{
		if (adjacentBubbles == null)
			return;
		for (int i = 0; i < adjacentBubbles.size(); i++)
		{
			Bubble water = (Bubble) adjacentBubbles.get(i);
			if (water != null && water.colorId == 8 && isNearBubble(water))
			{
				explodeWater(grid, water);
			}
		}
	}

	/**
	 * Same landing logic as moveAndSnap, but probes ten samples through probeTenSteps. A hit there
	 * only sets slowAim, which moveInSteps turns into shorter steps, instead of scaling the
	 * velocity.
	 */
	public void moveAndSnapWide(final BubbleGrid grid, float nx, float ny,
			final int currentLevel)
	{

		bounceOffWalls(grid, nx, ny);
		snapToCell(grid, posX, posY);
		probeTenSteps(grid);
		if (currentLevel == 1)
			randomizeRowAbove(grid, currentLevel);

		fillAdjacent(grid);
		explodeAdjacentWater(grid);

		if (!isOccupied(grid, row, col))
		{
			if (grid != null && row >= 0 && row < grid.getMaxRows() && col >= 0
					&& col < 10)
				if (grid.getCells()[row][col].colorId == 8)
				{
					explodeWater(grid, grid.getCells()[row][col]);
				}

			if (!reachedFloor)
			{
				if (hasTouchingBubble())
				{
					this.landed = true;
					placeInGrid(grid, currentLevel);
				}

			}
			else
			{
				if (isOccupied(grid, row, col))
				{
					if (!snapToNearestEmpty(grid))
					{

						this.landed = true;
						placeInGrid(grid, currentLevel);

					}
					else
					{

						this.landed = true;
						placeInGrid(grid, currentLevel);

					}
				}
				else
				{

					this.landed = true;
					placeInGrid(grid, currentLevel);
				}
			}

		}
		else
		{
			if (snapToNearestEmpty(grid))
			{
				this.landed = true;
				placeInGrid(grid, currentLevel);

			}
			else
			{

				this.landed = true;
				placeInGrid(grid, currentLevel);

			}
		}
	}

	/**
	 * For each neighbor copy with colorId 12 whose grid cell still holds 12, gathers that cell's
	 * six neighbors into wildNeighbors and turns the cell into a copy of originColor. Re-checking
	 * the live cell skips any cell an earlier resolution step already replaced.
	 * recolorWildNeighbors then recolors the last gathered set.
	 */
	public void popWildGroup(final BubbleGrid grid, final int originColor)
	{

		if (GameScreen.sparkles == null || grid == null || grid.getCells() == null)
			return;

		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{

			Bubble b = (Bubble) GameScreen.sparkles.get(i);

			if (b == null || b.row < 0 || b.row >= grid.getMaxRows() || b.col < 0
					|| b.col >= 10)
				continue;

			if (b.colorId != 12 || grid.getCells()[b.row][b.col].colorId != 12)
				continue;

			collectAdjacent(grid, b.row, b.col, wildNeighbors);
			Bubble replacement = entityPool.obtainBubble();

			if (replacement != null)
			{
				replacement.copyFrom(grid.getCells()[b.row][b.col]);
				replacement.colorId = originColor;

			}
			entityPool.release(grid.getCells()[b.row][b.col]);
			grid.getCells()[b.row][b.col] = replacement;

		}

		recolorWildNeighbors(grid, originColor);

	}

	/**
	 * dt-driven variant of moveInSteps. The displacement is velocity × dt, capped by clampVelocity
	 * at 56 px, and moveAndSnap decides the landing. Example: velocity (1200, 1600) with dt 0.05
	 * gives (60, 80), length 100, which is scaled down to (33.6, 44.8).
	 */
	public void move(final BubbleGrid grid, int currentLevel, float dt)
	{

		GameState.lastColorId = colorId;

		if (fired)
		{

			if (landed)
			{

				if (!settling)
				{

					buildSameColorGroup(grid);
					collectAdjacentCopies(grid);
					settling = true;
				}
				else
				{
					if (!resolved)
					{

						clearEmptiedCells();

						popChain(grid, GameState.lastColorId);
						resolveShot(grid, GameState.lastColorId, currentLevel);
						dropFloatingRows(grid);
						refreshGrid(grid);
						updateCombo();
						clearGroupFalling(grid);
						releaseGroup();

						resolved = true;
					}

					if (resolved)
						updateFalling(grid, dt);
					if (finished)
						settling = false;
				}
			}
			else
			{

				clampVelocity(velocityX * dt, velocityY * dt);
				GameState.nextX = posX + GameState.stepX;
				GameState.nextY = posY + GameState.stepY;
				setPosition(GameState.nextX, GameState.nextY);
				moveAndSnap(grid, GameState.nextX, GameState.nextY, currentLevel);
			}
		}
	}

	/**
	 * Lists the up to six direct neighbors of (row, col) on the offset grid. Even rows pair col
	 * with col-1 in the rows above and below, odd rows pair col with col+1. Empty cells are
	 * included, cells with posY above 770 are left out, and out is cleared first.
	 */
	public void collectAdjacent(final BubbleGrid grid, final int row, final int col,
			final Vector out)
	{

		if (grid == null || out == null || grid.getCells() == null)
			return;

		out.removeAllElements();

		if ((row & 1) != 1)
		{

			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{

				if (grid.getCells()[row - 1][col] != null && col >= 0 && col < 10
						&& grid.getCells()[row - 1][col].posY <= 770f)
					out.addElement(grid.getCells()[row - 1][col]);

				if (col - 1 >= 0 && col - 1 < 10
						&& grid.getCells()[row - 1][col - 1] != null
						&& grid.getCells()[row - 1][col - 1].posY <= 770f)
					out.addElement(grid.getCells()[row - 1][col - 1]);

			}
			if (row >= 0 && row < grid.getMaxRows())
			{
				if (col - 1 >= 0 && col - 1 <= 10
						&& grid.getCells()[row][col - 1] != null
						&& grid.getCells()[row][col - 1].posY <= 770f)
					out.addElement(grid.getCells()[row][col - 1]);

				if (col + 1 >= 0 && col + 1 < 10
						&& grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][col + 1].posY <= 770f)
					out.addElement(grid.getCells()[row][col + 1]);

			}
			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row + 1][col] != null
						&& grid.getCells()[row + 1][col].posY <= 770f)
					out.addElement(grid.getCells()[row + 1][col]);
				if (col - 1 >= 0 && col - 1 < 10
						&& grid.getCells()[row + 1][col - 1] != null
						&& grid.getCells()[row + 1][col - 1].posY <= 770f)
					out.addElement(grid.getCells()[row + 1][col - 1]);

			}
		}
		else
		{

			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row - 1][col] != null
						&& grid.getCells()[row - 1][col].posY <= 770f)
					out.addElement(grid.getCells()[row - 1][col]);
				if (col + 1 >= 0 && col + 1 < 10
						&& grid.getCells()[row - 1][col + 1] != null
						&& grid.getCells()[row - 1][col + 1].posY <= 770f)
					out.addElement(grid.getCells()[row - 1][col + 1]);
			}
			if (row >= 0 && row < grid.getMaxRows())
			{
				if (col - 1 >= 0 && col - 1 < 10
						&& grid.getCells()[row][col - 1] != null
						&& grid.getCells()[row][col - 1].posY <= 770f)
					out.addElement(grid.getCells()[row][col - 1]);
				// On odd rows the right-hand neighbor must be below column 9, because odd rows
				// hold only 9 cells, indices 0 to 8, as snapToCell's clamp shows.
				if (col + 1 >= 0 && col + 1 < 9
						&& grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][col + 1].posY <= 770f)
					out.addElement(grid.getCells()[row][col + 1]);
			}
			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (col < 10 && col >= 0 && grid.getCells()[row + 1][col] != null
						&& grid.getCells()[row + 1][col].posY <= 770f)
					out.addElement(grid.getCells()[row + 1][col]);
				if (col + 1 < 10 && col + 1 >= 0
						&& grid.getCells()[row + 1][col + 1] != null
						&& grid.getCells()[row + 1][col + 1].posY <= 770f)
					out.addElement(grid.getCells()[row + 1][col + 1]);
			}
		}
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	/**
	 * Compares squared distances against 45 × 45 = 2025, which avoids a square root. The result is
	 * also left in GameState.distanceSq.
	 */
	public boolean isNearBubble(final Bubble other)
	{
		GameState.distanceSq = (posX - other.getPosX()) * (posX - other.getPosX())
				+ (posY - other.getPosY()) * (posY - other.getPosY());

		return GameState.distanceSq <= 45f * 45f;
	}

	// Projects the shot by (dx, dy), clamped to the walls and the floor, and
	// reports whether it would land on an occupied cell.
	public boolean isPathClear(final BubbleGrid grid, final float dx, final float dy)
	{

		GameState.probeX = posX + dx;
		GameState.probeY = posY + dy;

		if (BoardLayout.evenRowX != null && BoardLayout.evenRowX.length > 0)
		{

			if (BoardLayout.evenRowX != null && BoardLayout.evenRowX.length > 0)
				if (GameState.probeX - radius <= BoardLayout.evenRowX[0]
						&& dx != 0f)
				{
					GameState.probeY += dy / dx
							* (BoardLayout.evenRowX[0] + radius - GameState.probeX);
					GameState.probeX = (BoardLayout.evenRowX[0] + radius);
				}

			if (BoardLayout.evenRowX != null && BoardLayout.evenRowX.length > 0)
				if (GameState.probeX + radius >= 480f - BoardLayout.evenRowX[0]
						&& dx != 0f)
				{
					GameState.probeY += dy
							/ dx
							* ((480f - BoardLayout.evenRowX[0] - radius) - GameState.probeX);
					GameState.probeX = ((480f - BoardLayout.evenRowX[0] - radius));
				}
		}
		if (grid != null && GameState.probeY + radius >= grid.getFloorY() && dx != 0f)
		{
			GameState.probeX += ((grid.getFloorY() - radius) - GameState.probeY)
					/ (dy / dx);
			GameState.probeY = (grid.getFloorY() - radius);
		}
		return isCellBlocked(grid, GameState.probeX, GameState.probeY);
	}

	/**
	 * A colorId 8 cell counts as free, like an empty one, so the bubble can settle into it;
	 * moveAndSnap explodes such a cell first. Out-of-range indices and a null grid also give
	 * false.
	 */
	public boolean isOccupied(final BubbleGrid grid, final int row, final int col)
	{

		return grid != null && row >= 0 && col >= 0 && row < grid.getMaxRows()
				&& col < 10 && grid.getCells()[row][col].colorId != -1
				&& grid.getCells()[row][col].colorId != 8;
	}

	/**
	 * Keeps the direction and limits the length to MAX_SPEED. The result goes to
	 * GameState.stepX/stepY, which move adds to the position next.
	 */
	public void clampVelocity(final float dx, final float dy)
	{
		if (dx * dx + dy * dy <= MAX_SPEED * MAX_SPEED)
		{
			GameState.stepX = dx;
			GameState.stepY = dy;
		}
		else
		{

			GameState.stepX = dx
					/ (float) Math.sqrt(dx * dx + dy * dy) * MAX_SPEED;
			GameState.stepY = dy
					/ (float) Math.sqrt(dx * dx + dy * dy) * MAX_SPEED;
		}
	}

	/**
	 * For each neighbor copy with colorId 14 whose live cell still holds 14, gathers that cell's
	 * six neighbors into bombNeighbors, spawns a ripple and empties the cell. flagBombHits then
	 * removes the gathered neighbors.
	 */
	public void detonateBombs(BubbleGrid grid)
	{
		if (GameScreen.sparkles == null || grid == null || grid.getCells() == null)
			return;
		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{
			Bubble b = (Bubble) GameScreen.sparkles.get(i);
			if (b == null || b.row < 0 || b.row >= grid.getMaxRows() || b.col < 0
					|| b.col >= 10)
				continue;
			if (b.colorId != 14 || grid.getCells()[b.row][b.col].colorId != 14)
				continue;
			collectAdjacent(grid, b.row, b.col, bombNeighbors);
			PoolManager.spawnRipple(b.posX, b.posY);
			Bubble replacement = entityPool.obtainBubble();
			if (replacement != null)
			{
				replacement.copyFrom(grid.getCells()[b.row][b.col]);
				replacement.colorId = -1;
				entityPool.release(grid.getCells()[b.row][b.col]);
				grid.getCells()[b.row][b.col] = replacement;
			}
		}
		flagBombHits(grid);
	}

	/**
	 * For each neighbor copy with colorId 15 whose live cell still holds 15, gathers its neighbors
	 * into rainbowNeighbors and turns the cell into a copy of originColor. convertRainbow then
	 * colors the empty cells among those neighbors.
	 */
	public void popSpecialGroup(final BubbleGrid grid, final int originColor)
	{

		if (GameScreen.sparkles == null || grid == null || grid.getCells() == null)
			return;

		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{

			Bubble b = (Bubble) GameScreen.sparkles.get(i);

			if (b == null || b.row < 0 || b.row >= grid.getMaxRows() || b.col < 0
					|| b.col >= 10)
				continue;

			if (b.colorId != 15 || grid.getCells()[b.row][b.col].colorId != 15)
				continue;

			collectAdjacent(grid, b.row, b.col, rainbowNeighbors);

			Bubble replacement = entityPool.obtainBubble();

			if (replacement != null)
			{
				replacement.copyFrom(grid.getCells()[b.row][b.col]);
				replacement.colorId = originColor;
			}
			entityPool.release(grid.getCells()[b.row][b.col]);
			grid.getCells()[b.row][b.col] = replacement;
		}

		convertRainbow(grid, originColor);
	}

	/**
	 * Applies every special-color effect around the landing cell, in a fixed order. Each handler
	 * scans the copies made by collectAdjacentCopies, which show the neighbors as they were at
	 * landing, and acts only where the live cell still holds the same colorId. Coins are handled
	 * only on level 1.
	 */
	public void resolveShot(final BubbleGrid grid, int originColor,
			final int currentLevel)
	{

		settle(grid);
		popLightning(grid);
		detonateBombs(grid);
		popSpecialGroup(grid, originColor);
		popWildGroup(grid, originColor);
		collectStars(grid, originColor);

		if (currentLevel == 1)
			collectCoins(grid, originColor);

		explodeAllKind8(grid);

	}

	/**
	 * Touch test for landing: squared distance within 35 × 35 = 1225, tighter than isNearBubble's
	 * 45 px.
	 */
	public boolean isWithinTouch(final Bubble other)
	{
		GameState.distanceSq = (posX - other.getPosX()) * (posX - other.getPosX())
				+ (posY - other.getPosY()) * (posY - other.getPosY());

		return GameState.distanceSq <= 35f * 35f;
	}

	/**
	 * Maps a point to a cell and reports whether that cell holds a bubble that is neither empty
	 * nor colorId 8. The row is the distance below floorY divided by a row height of 38.97,
	 * truncated, and the column is the offset from the row's first x divided by 45. Example:
	 * floorY 800, py 700 gives 2.57, so row 2, an even row; px 150 with evenRowX[0] at 15 gives
	 * column 3.
	 */
	public boolean isCellBlocked(final BubbleGrid grid, float px, float py)
	{

		GameState.cellRow = 0;
		GameState.cellCol = 0;

		if (grid != null)
		{
			GameState.cellRow = (int) ((grid.getFloorY() - py) / 38.97f);
			if ((GameState.cellRow & 1) == 1 && BoardLayout.oddRowX != null
					&& BoardLayout.oddRowX.length > 0)
			{
				GameState.cellCol = (int) ((px - BoardLayout.oddRowX[0]) / 45f);
				if (GameState.cellCol < 0)
					GameState.cellCol = 0;
				if (GameState.cellCol >= 9)
					GameState.cellCol = 8;
			}
			else if ((GameState.cellRow & 1) == 0 && BoardLayout.evenRowX != null
					&& BoardLayout.evenRowX.length > 0)
			{
				GameState.cellCol = (int) ((px - BoardLayout.evenRowX[0]) / 45f);
				if (GameState.cellCol < 0)
					GameState.cellCol = 0;
				if (GameState.cellCol >= 10)
					GameState.cellCol = 9;
			}
		}

		// Truncation toward zero maps points up to one row height beyond floorY to row 0; anything
		// further gives a negative row and counts as not blocked.
		if (!(GameState.cellRow >= 0 && GameState.cellRow < grid.getMaxRows()
				&& GameState.cellCol >= 0 && GameState.cellCol < 10))
			return false;

		return !(grid == null
				|| grid.getCells() == null
				|| (grid.getCells()[GameState.cellRow][GameState.cellCol].colorId == -1 || grid
						.getCells()[GameState.cellRow][GameState.cellCol].colorId == 8));
	}

	/**
	 * Only the first copy with colorId 9 whose live cell still holds 9 fires, sweeping its whole
	 * row. The break limits each shot to one sweep.
	 */
	public void popLightning(BubbleGrid grid)
	{
		if (GameScreen.sparkles == null)
			return;
		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{
			Bubble b = (Bubble) GameScreen.sparkles.get(i);
			if (b == null || b.colorId != 9
					|| grid.getCells()[b.row][b.col].colorId != 9)
				continue;
			fuseHit = true;
			sweepRow(grid, b, b.row, b.col, b.getPosX());
			break;
		}
	}

	/**
	 * Same row and column mapping as isCellBlocked, stored as the bubble's grid position. The row
	 * is not clamped to the grid, so placeInGrid sees rows past the last one.
	 */
	public void snapToCell(final BubbleGrid grid, float px, float py)
	{

		GameState.cellRow = 0;
		GameState.cellCol = 0;

		if (grid != null)
		{
			GameState.cellRow = (int) ((grid.getFloorY() - py) / 38.97f);
			if ((GameState.cellRow & 1) == 1 && BoardLayout.oddRowX != null
					&& BoardLayout.oddRowX.length > 0)
			{

				GameState.cellCol = (int) ((px - BoardLayout.oddRowX[0]) / 45f);
				if (GameState.cellCol < 0)
					GameState.cellCol = 0;
				if (GameState.cellCol >= 9)
					GameState.cellCol = 8;
			}
			else if ((GameState.cellRow & 1) == 0 && BoardLayout.evenRowX != null
					&& BoardLayout.evenRowX.length > 0)
			{

				GameState.cellCol = (int) ((px - BoardLayout.evenRowX[0]) / 45f);
				if (GameState.cellCol < 0)
					GameState.cellCol = 0;
				if (GameState.cellCol >= 10)
					GameState.cellCol = 9;
			}
			setGridPos(GameState.cellRow, GameState.cellCol);
		}
	}

	/**
	 * Level-1 counterpart of collectStars. Each copy with colorId 16 adds 80 to coinPoints, and a
	 * live cell still holding 16 becomes a copy of color.
	 */
	public void collectCoins(BubbleGrid grid, int color)
	{
		if (GameScreen.sparkles == null || grid == null || grid.getCells() == null)
			return;
		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{
			Bubble b = (Bubble) GameScreen.sparkles.get(i);
			if (b == null || b.colorId != 16)
				continue;
			GameScreen.coinPoints += 80;
			GameScreen.coinCollected = true;
			if (grid != null && grid.getCells() != null && b.row >= 0
					&& b.row < grid.getMaxRows() && b.col >= 0 && b.col < 10
					&& grid.getCells()[b.row][b.col] != null
					&& grid.getCells()[b.row][b.col].colorId == 16)
			{

				final Bubble replacement = entityPool.obtainBubble();
				if (replacement != null)
				{
					replacement.copyFrom(grid.getCells()[b.row][b.col]);
					replacement.colorId = color;
					entityPool.release(grid.getCells()[b.row][b.col]);
					grid.getCells()[b.row][b.col] = replacement;
				}
			}
		}
	}

	/**
	 * First lets collectByParity extend poppingGroup from each of the first baseCount entries, the
	 * original group. Then every entry's cell has marked cleared, and entries with colorId 7 spawn
	 * a puff and put a copy carrying originColor into their cell.
	 */
	public void finishPopping(BubbleGrid grid, int originColor, int baseCount)
	{
		for (int i = 0; i < baseCount; i++)
		{
			collectByParity(grid, (Bubble)poppingGroup.get(i), poppingGroup);
		}
		for (int i = 0; i < poppingGroup.size(); i++)
		{
			Bubble b = (Bubble)poppingGroup.get(i);
			if (b != null && b.row >= 0 && b.col >= 0)
			{
				grid.getCells()[b.row][b.col].marked = false;
			}
			if (b == null || b.colorId != 7)
				continue;
			PoolManager.spawnPuff(b.posX, b.posY);
			Bubble replacement = entityPool.obtainBubble();
			replacement.copyFrom(b);
			replacement.colorId = originColor;
			entityPool.release(b);
			if (replacement.row >= 0 && replacement.col >= 0)
			{
				grid.getCells()[replacement.row][replacement.col] = replacement;
			}
		}
	}

	/**
	 * Scores 30 with a popup and swaps the cell for an empty copy. Without a pooled replacement
	 * the score is still added but the cell is left as it is.
	 */
	public void explodeWater(final BubbleGrid grid, final Bubble b)
	{
		if (b == null || b.row < 0 || b.col < 0 || grid == null || grid.getCells() == null)
			return;
		PoolManager.spawnDrop(b.posX, b.posY);
		PoolManager.spawnScorePopup(b.posX, b.posY, 30);
		GameScreen.score += 30;
		Bubble replacement = entityPool.obtainBubble();
		if (replacement != null)
		{
			replacement.copyFrom(b);
			replacement.colorId = -1;
			entityPool.release(b);
			if (replacement.row >= 0 && replacement.row < grid.getMaxRows()
					&& replacement.col >= 0 && replacement.col < 10)
				grid.getCells()[replacement.row][replacement.col] = replacement;
		}
	}

	/**
	 * Combined with isNormalBubble in recolorWildNeighbors, only colorIds 0 to 6 pass, because 12
	 * fails the second test.
	 */
	public boolean isNormalKind(int k)
	{
		return k == 0 || k == 1 || k == 2 || k == 3 || k == 4 || k == 5
				|| k == 6 || k == 12;
	}

	/**
	 * A null bubble counts as normal here.
	 */
	public boolean isNormalBubble(final Bubble b)
	{
		return b == null || b.colorId == 0 || b.colorId == 1
				|| b.colorId == 2 || b.colorId == 3
				|| b.colorId == 4 || b.colorId == 5
				|| b.colorId == 6;
	}

	public void setKind(int k)
	{
		kind = k;
	}

	/**
	 * Explodes every neighbor copy with colorId 8 whose live cell still holds 8. It runs last in
	 * resolveShot, after the other effects.
	 */
	public void explodeAllKind8(final BubbleGrid grid)
	{
		if (GameScreen.sparkles == null || grid == null || grid.getCells() == null)
			return;
		for (int i = 0; i < GameScreen.sparkles.size(); i++)
		{
			Bubble b = (Bubble) GameScreen.sparkles.get(i);
			if (b == null || b.row < 0 || b.row >= grid.getMaxRows() || b.col < 0
					|| b.col >= 10 || b.colorId != 8
					|| grid.getCells()[b.row][b.col].colorId != 8)
				continue;
			explodeWater(grid, grid.getCells()[b.row][b.col]);
		}
	}

	/**
	 * Pops the same-color group when it has 3 or more members. Each member moves to
	 * GameScreen.poppingBubbles with a capped score and a delay, its row/column pair goes into
	 * emptiedCells for markAnchored, and its cell gets an empty copy. finishPoppingChain then
	 * extends and cleans up the group.
	 */
	public void popChain(final BubbleGrid grid, final int originColor)
	{

		if (grid == null || sameColorGroup == null || poppingGroup == null
				|| sameColorGroup.size() < 3)
		{
			// A shot that pops nothing plays this sound, except a colorId 13 shot, which stays
			// silent.
			if (sameColorGroup != null && sameColorGroup.size() < 3 && originColor != 13)
				playPopSound();
			return;
		}

		colorId = originColor;
		popped = true;
		// 20 points for a group of 2, plus 10 for each bubble beyond that. Example: 5 bubbles give
		// 50 and 11 give 110. cappedChainScore is capped at 100.
		GameState.chainScore = 20 + (sameColorGroup.size() - 2) * 10;
		GameState.cappedChainScore = (GameState.chainScore > 100) ? 100 : GameState.chainScore;

		poppingGroup.removeAllElements();
		for (int i = 0; i < sameColorGroup.size(); i++)
		{
			final Bubble b = (Bubble) sameColorGroup.get(i);
			if (b == null)
				continue;
			poppingGroup.add(b);
			if (b.row >= 0 && b.row < grid.getMaxRows() && b.col < 10 && b.col >= 0)
				if (emptiedCells != null)
				{
					emptiedCells.add(b.row);
					emptiedCells.add(b.col);
					grid.getCells()[b.row][b.col].popScore = GameState.cappedChainScore;
					// Pop delays step by 30 for each position in the group. The shot bubble
					// itself, which is first, gets 0, and the fourth member gets 90.
					grid.getCells()[b.row][b.col].setPopDelay((i) * 30);
					

					GameScreen.poppingBubbles.add(grid.getCells()[b.row][b.col]);

					Bubble replacement = entityPool.obtainBubble();
					replacement.copyFrom(grid.getCells()[b.row][b.col]);
					replacement.colorId = -1;
					grid.getCells()[b.row][b.col] = replacement;
				}
		}
		finishPoppingChain(grid, originColor, sameColorGroup.size());
	}

	public void finishPoppingChain(BubbleGrid grid, int originColor, int baseCount)
	{
		finishPopping(grid, originColor, baseCount);
	}

	/**
	 * Removes each bubble gathered in bombNeighbors unless its live cell is empty or holds colorId
	 * 10. Each removed bubble gets hitTime 300, moves to GameScreen.fallingBubbles, scores 30 and
	 * leaves an empty copy. Setting bombHit keeps the combo going.
	 */
	public void flagBombHits(BubbleGrid grid)
	{
		if (grid == null || grid.getCells() == null || bombNeighbors == null)
			return;
		for (int i = 0; i < bombNeighbors.size(); i++)
		{
			final Bubble b = (Bubble) bombNeighbors.get(i);
			if (b == null || b.row < 0 || b.row >= grid.getMaxRows() || b.col < 0
					|| b.col >= 10 || grid.getCells() == null)
				continue;
			if (grid.getCells()[b.row][b.col].colorId == 10
					|| grid.getCells()[b.row][b.col].colorId == -1)
				continue;
			bombHit = true;
			grid.getCells()[b.row][b.col].hitTime = 300L;
			if (GameScreen.fallingBubbles != null)
				GameScreen.fallingBubbles.add(grid.getCells()[b.row][b.col]);

			GameScreen.score += 30;

			Bubble replacement = entityPool.obtainBubble();
			if (replacement != null)
			{
				replacement.copyFrom(grid.getCells()[b.row][b.col]);
				replacement.colorId = -1;
				grid.getCells()[b.row][b.col] = replacement;
			}
		}
	}

	/**
	 * Stores this bubble in its cell, taking over the cell's exact position so the landing lines
	 * up with the grid, stopping its motion and releasing the placeholder to the pool.
	 */
	public void placeInGrid(BubbleGrid grid, int currentLevel)
	{
		if (grid != null && row >= 0 && row < grid.getMaxRows() && col >= 0 && col < 10)
		{
			posX = grid.getCells()[row][col].getPosX();
			posY = grid.getCells()[row][col].getPosY();
			velocityX = 0f;
			velocityY = 0f;
			entityPool.release(grid.getCells()[row][col]);
			grid.getCells()[row][col] = this;
		}
		else if (row >= grid.getMaxRows() && currentLevel == 1)
		{

			// A landing beyond the last row on level 1 first adds rows at the top. Example: a row
			// two past the last index adds 2 rows.
			shiftGridDown(grid, row - grid.getMaxRows() + 1);
			row -= 16;
			posX = grid.getCells()[row][col].getPosX();
			posY = grid.getCells()[row][col].getPosY();
			velocityX = 0f;
			velocityY = 0f;
			entityPool.release(grid.getCells()[row][col]);
			grid.getCells()[row][col] = this;
		}
	}

	/**
	 * One expansion step of the flood fill. Each of the six neighbors of (row, col) that has this
	 * bubble's colorId, is not yet falling and has posY of 770 or less is appended to
	 * sameColorGroup and marked falling. The falling mark keeps any cell from being added twice.
	 */
	public void collectSameColor(final BubbleGrid grid, final int row, final int col)
	{
		if (grid == null)
			return;
		if ((row & 1) == 1)
		{
			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row - 1][col] != null
						&& grid.getCells()[row - 1][col].colorId == colorId
						&& !grid.getCells()[row - 1][col].falling
						&& grid.getCells()[row - 1][col].posY <= 770f)
				{
					sameColorGroup.addElement(grid.getCells()[row - 1][col]);
					grid.getCells()[row - 1][col].setFalling(true);
				}

				if (col + 1 >= 0 && col + 1 < 10
						&& grid.getCells()[row - 1][col + 1] != null
						&& grid.getCells()[row - 1][col + 1].colorId == colorId
						&& !grid.getCells()[row - 1][col + 1].falling
						&& grid.getCells()[row - 1][col + 1].posY <= 770f)
				{
					sameColorGroup
							.addElement(grid.getCells()[row - 1][col + 1]);
					grid.getCells()[row - 1][col + 1].setFalling(true);
				}
			}
			if (col - 1 >= 0 && col - 1 < 10 && row >= 0 && row < grid.getMaxRows())
			{
				if (grid.getCells()[row][col - 1] != null
						&& grid.getCells()[row][col - 1].colorId == colorId
						&& !grid.getCells()[row][col - 1].falling
						&& grid.getCells()[row][col - 1].posY <= 770f)
				{
					sameColorGroup.addElement(grid.getCells()[row][col - 1]);
					grid.getCells()[row][col - 1].setFalling(true);
				}
			}
			if (col + 1 >= 0 && col + 1 < 9 && row >= 0 && row < grid.getMaxRows())
			{

				if (grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][col + 1].colorId == colorId
						&& !grid.getCells()[row][col + 1].falling
						&& grid.getCells()[row][col + 1].posY <= 770f)
				{

					sameColorGroup.addElement(grid.getCells()[row][col + 1]);
					grid.getCells()[row][col + 1].setFalling(true);
				}
			}
			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row + 1][col] != null
						&& grid.getCells()[row + 1][col].colorId == colorId
						&& !grid.getCells()[row + 1][col].falling
						&& grid.getCells()[row + 1][col].posY <= 770f)
				{

					sameColorGroup.addElement(grid.getCells()[row + 1][col]);
					grid.getCells()[row + 1][col].setFalling(true);
				}

				if (col + 1 >= 0 && col + 1 < 10
						&& grid.getCells()[row + 1][col + 1] != null
						&& grid.getCells()[row + 1][col + 1].colorId == colorId
						&& !grid.getCells()[row + 1][col + 1].falling
						&& grid.getCells()[row + 1][col + 1].posY <= 770f)
				{

					sameColorGroup
							.addElement(grid.getCells()[row + 1][col + 1]);
					grid.getCells()[row + 1][col + 1].setFalling(true);
				}
			}

		}
		else
		{

			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row - 1][col] != null
						&& grid.getCells()[row - 1][col].colorId == colorId
						&& !grid.getCells()[row - 1][col].falling
						&& grid.getCells()[row - 1][col].posY <= 770f)
				{

					sameColorGroup.addElement(grid.getCells()[row - 1][col]);
					grid.getCells()[row - 1][col].setFalling(true);
				}
				if (col - 1 >= 0 && col - 1 < 10
						&& grid.getCells()[row - 1][col - 1] != null
						&& grid.getCells()[row - 1][col - 1].colorId == colorId
						&& !grid.getCells()[row - 1][col - 1].falling
						&& grid.getCells()[row - 1][col - 1].posY <= 770f)
				{

					sameColorGroup
							.addElement(grid.getCells()[row - 1][col - 1]);
					grid.getCells()[row - 1][col - 1].setFalling(true);
				}
			}
			if (col - 1 >= 0 && col - 1 < 10 && row >= 0 && row < grid.getMaxRows())
			{
				if (grid.getCells()[row][col - 1] != null
						&& grid.getCells()[row][col - 1].colorId == colorId
						&& !grid.getCells()[row][col - 1].falling
						&& grid.getCells()[row][col - 1].posY <= 770f)
				{

					sameColorGroup.addElement(grid.getCells()[row][col - 1]);
					grid.getCells()[row][col - 1].setFalling(true);
				}
			}
			if (col + 1 >= 0 && col + 1 < 10 && row >= 0 && row < grid.getMaxRows())
			{

				if (grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][col + 1].colorId == colorId
						&& !grid.getCells()[row][col + 1].falling
						&& grid.getCells()[row][col + 1].posY <= 770f)
				{

					sameColorGroup.addElement(grid.getCells()[row][col + 1]);
					grid.getCells()[row][col + 1].setFalling(true);
				}
			}
			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row + 1][col] != null
						&& grid.getCells()[row + 1][col].colorId == colorId
						&& !grid.getCells()[row + 1][col].falling
						&& grid.getCells()[row + 1][col].posY <= 770f)
				{
					sameColorGroup.addElement(grid.getCells()[row + 1][col]);
					grid.getCells()[row + 1][col].setFalling(true);
				}
				if (col - 1 >= 0 && col - 1 < 10
						&& grid.getCells()[row + 1][col - 1] != null
						&& grid.getCells()[row + 1][col - 1].colorId == colorId
						&& !grid.getCells()[row + 1][col - 1].falling
						&& grid.getCells()[row + 1][col - 1].posY <= 770f)
				{
					sameColorGroup
							.addElement(grid.getCells()[row + 1][col - 1]);
					grid.getCells()[row + 1][col - 1].setFalling(true);
				}
			}

		}
	}

	/**
	 * Takes each bubble gathered in fallingNeighbors out of the grid. ColorIds 10, 9, 14 and -1
	 * are skipped and stay in place.
	 */
	public void dropFallingNeighbors(BubbleGrid grid)
	{

		if (fallingNeighbors == null || grid == null || grid.getCells() == null)
			return;
		for (int i = 0; i < fallingNeighbors.size(); i++)
		{
			Bubble b = (Bubble) fallingNeighbors.get(i);
			if (b == null || b.colorId == 10 || b.colorId == 9
					|| b.colorId == 14 || b.colorId == -1)
				continue;
			droppedGroup = true;
			Bubble replacement = entityPool.obtainBubble();
			if (replacement != null)
			{
				replacement.copyFrom(b);
				replacement.colorId = -1;
			}

			if (emptiedCells == null || GameScreen.dropDataBubbles == null || b.row < 0
					|| b.row >= grid.getMaxRows() || b.col < 0 || b.col >= 10)
				continue;
			// The original moves to dropDataBubbles and its row/column pair goes into emptiedCells for
			// markAnchored. The cell gets the empty copy.
			grid.getCells()[b.row][b.col].dropDelay = 200L;
			emptiedCells.add(b.row);
			emptiedCells.add(b.col);

			GameScreen.dropDataBubbles.add(grid.getCells()[b.row][b.col]);
			grid.getCells()[b.row][b.col] = replacement;
		}
	}

	/**
	 * Paints in place each neighbor with colorId 0 to 6 that differs from originColor. These are
	 * live grid references, so the cells change color without replacement. Nothing happens when
	 * this bubble's colorId is 13 or -1.
	 */
	public void recolorWildNeighbors(BubbleGrid grid, int originColor)
	{
		if (wildNeighbors == null || colorId == 13 || colorId == -1)
			return;
		for (int i = 0; i < wildNeighbors.size(); i++)
		{
			final Bubble b = (Bubble) wildNeighbors.get(i);
			if (b == null || b.colorId == originColor || !isNormalBubble(b)
					|| !isNormalKind(b.colorId))
				continue;
			b.colorId = originColor;
		}
	}

	/**
	 * Continues the combo when the shot popped, dropped, bombed or swept anything, and resets it
	 * otherwise. Example: three scoring shots in a row give counts 1, 2 and 3, adding nothing,
	 * then 200, then 400. The four flags are cleared at the end so the next shot is judged on its
	 * own.
	 */
	public void updateCombo()
	{

		if (!(popped || droppedGroup || bombHit || fuseHit))
		{
			GameScreen.comboCount = 0;
			GameScreen.comboActive = false;
		}
		else if (GameScreen.comboActive)
		{
			GameScreen.comboCount++;

			// specialBubbleRequested is set whenever comboCount + 1 is a multiple of 7, that is at counts
			// 6, 13, 20 and so on.
			if ((GameScreen.comboCount + 1) % 7 == 0)
			{
				GameScreen.specialBubbleRequested = true;
			}

			if (GameScreen.comboCount >= 2)
			{
				if ((SCORE_STEPS == null || GameScreen.comboCount >= SCORE_STEPS.length))
				{
					GameScreen.score += SCORE_STEPS[SCORE_STEPS.length - 1];
					PoolManager.spawnBlast(posX, posY - 10f, GameScreen.comboCount,
							(SCORE_STEPS[SCORE_STEPS.length - 1]));
				}
				else
				{
					GameScreen.score += SCORE_STEPS[GameScreen.comboCount - 1];
					PoolManager.spawnBlast(posX, posY - 10f, GameScreen.comboCount,
							(SCORE_STEPS[GameScreen.comboCount - 1]));
				}

			}
		}
		else
		{
			// The first scoring shot after a miss only starts the combo, with no bonus.
			GameScreen.comboCount = 1;
			GameScreen.comboActive = true;
		}

		popped = false;
		droppedGroup = false;
		bombHit = false;
		fuseHit = false;
	}

	/**
	 * Drops every non-empty bubble not reached from row 0. Non-empty row-0 cells are marked
	 * visited and queued in attachedCells, and flagNeighbors is called for each queued cell. Any
	 * non-empty cell still not visited afterwards falls.
	 */
	public void dropFloatingRows(BubbleGrid grid)
	{
		if (grid == null || grid.getCells() == null)
			return;
		for (int i = 0; i < 10; i++)
		{

			if (grid.getCells()[0][i].colorId != -1 && grid.attachedCells != null)
			{

				grid.getCells()[0][i].visited = true;

				grid.attachedCells.add(grid.getCells()[0][i]);
			}
		}
		// size() is read on every pass, so entries appended to attachedCells during the loop are
		// processed too.
		for (int i = 0; i < grid.attachedCells.size(); i++)
		{
			final Bubble b = (Bubble) grid.attachedCells.get(i);
			if (b == null || b.row < 0 || b.row >= grid.getMaxRows() || b.col < 0
					|| b.col >= 10)
				continue;
			b.flagNeighbors(grid, b.row, b.col);
		}

		GameState.hitCount = 0;
		for (int row = 0; row < grid.getMaxRows(); row++)
		{
			for (int col = 0; col < 10; col++)
			{
				if (grid.getCells()[row][col] != null
						&& grid.getCells()[row][col].colorId != -1
						&& !grid.getCells()[row][col].visited)
				{

					// 4 × cos gives a value from -4 to 4, and the two checks push anything within
					// 2.5 of zero out to ±2.5. Horizontal drift therefore lies in [-4, -2.5] or
					// [2.5, 4], and is never near zero.
					GameState.randomX = 4f * (float) Math.cos(10 * Math.random());

					if (GameState.randomX >= -0.1f * 25f && GameState.randomX <= 0f)
						GameState.randomX = -0.1f * 25f;

					if (GameState.randomX >= 0f && GameState.randomX <= 0.1f * 25f)
						GameState.randomX = 0.1f * 25f;

					grid.getCells()[row][col].setVelocity(GameState.randomX,
							155.0f);
					grid.getCells()[row][col].stuck = true;
					grid.getCells()[row][col].setStartTime(System
							.currentTimeMillis());
					// Falls are staggered 50 apart from 100, capped at 1000. The 19th falling
					// bubble and those after it all get 1000.
					grid.getCells()[row][col].nextStepTime = GameState.hitCount * 50 + 100;
					if (grid.getCells()[row][col].nextStepTime >= 1000)
					{
						grid.getCells()[row][col].nextStepTime = 1000;
					}
					GameState.hitCount++;

					// The original goes to grid.fallingBubbles and its cell gets an empty copy,
					// the same hand-off used for popped bubbles.
					grid.fallingBubbles.add(grid.getCells()[row][col]);
					Bubble replacement = entityPool.obtainBubble();
					if (replacement != null)
					{
						replacement.copyFrom(grid.getCells()[row][col]);
						replacement.colorId = -1;
					}
					grid.getCells()[row][col] = replacement;
				}
			}
		}
		if (GameState.hitCount > 0)
		{
			PoolManager.spawnPellet(240f, 220f, GameState.hitCount);
		}
		// visited, depth and energy are cleared on every cell, and attachedCells is emptied, so
		// the next call starts from a clean grid.
		for (int row = 0; row < grid.getMaxRows(); row++)
		{
			for (int col = 0; col < 10; col++)
			{
				if (grid.getCells()[row][col] != null)
				{
					grid.getCells()[row][col].visited = false;
					grid.getCells()[row][col].setDepth(0);
					grid.getCells()[row][col].energy = false;
				}
			}
		}
		if (grid.attachedCells != null)
			grid.attachedCells.removeAllElements();

	}

	/**
	 * Fills only the empty cells, colorId -1, among the gathered neighbors with originColor.
	 * Occupied neighbors keep their color.
	 */
	public void convertRainbow(final BubbleGrid grid, int originColor)
	{
		if (rainbowNeighbors == null)
			return;
		for (int i = 0; i < rainbowNeighbors.size(); i++)
		{
			final Bubble b = (Bubble) rainbowNeighbors.get(i);
			if (b == null)
				continue;
			if (b.colorId == -1)
			{
				b.colorId = originColor;
			}
		}
	}

	/**
	 * addRowsFromTop runs before fillRows, and placeInGrid then reads the cell at the adjusted
	 * row.
	 */
	public void shiftGridDown(BubbleGrid grid, int rowsToAdd)
	{

		if (grid != null)
		{
			grid.addRowsFromTop(rowsToAdd);
			grid.fillRows();
		}
	}

	/**
	 * Returns true at the first neighbor within 35 px that is neither empty nor colorId 8.
	 * adjacentBubbles must already be filled by fillAdjacent for the current cell.
	 */
	public boolean hasTouchingBubble()
	{
		boolean touching = false;
		for (int i = 0; i < adjacentBubbles.size(); i++)
		{
			Bubble neighbor = (Bubble) adjacentBubbles.get(i);

			if (neighbor.getColorId() == -1)
				continue;
			if (neighbor.getColorId() == 8)
				continue;
			if (isWithinTouch(neighbor))
			{
				touching = true;
				break;
			}
		}
		return touching;
	}

	/**
	 * Moves row/col to the closest empty cell in adjacentBubbles. On equal distances the later
	 * entry wins because the test uses <=. bestDist starts at 5.0e7 and a match must be within
	 * 40.0e6, so the method returns false, leaving row/col unchanged, only when no empty neighbor
	 * exists or every empty one is farther than about 6325 px.
	 */
	public boolean snapToNearestEmpty(final BubbleGrid grid)
	{
		boolean snapped = false;
		GameState.cellRow = 0;
		GameState.cellCol = 0;
		GameState.bestDist = 5.0e7f;

		if (adjacentBubbles == null)
			return false;

		for (int i = 0; i < adjacentBubbles.size(); i++)
		{

			final Bubble neighbor = (Bubble) adjacentBubbles.get(i);
			if (neighbor == null || neighbor.getColorId() != -1)
				continue;

			GameState.distanceSq = Geometry.distanceSquared(posX, posY,
					neighbor.getPosX(), neighbor.getPosY());

			if (GameState.distanceSq <= GameState.bestDist)
			{
				GameState.bestDist = GameState.distanceSq;
				GameState.cellRow = neighbor.getRow();
				GameState.cellCol = neighbor.getCol();
			}
		}

		// The chosen column is clamped by row parity, 0 to 8 on odd rows and 0 to 9 on even ones,
		// and a negative row becomes 0.
		if (GameState.bestDist <= 40.0e6f)
		{

			if (GameState.cellRow < 0)
				GameState.cellRow = 0;

			if ((GameState.cellRow & 1) == 1)
			{
				if (GameState.cellCol < 0)
					GameState.cellCol = 0;
				if (GameState.cellCol >= 9)
					GameState.cellCol = 8;
			}
			else
			{
				if (GameState.cellCol < 0)
					GameState.cellCol = 0;
				if (GameState.cellCol >= 10)
					GameState.cellCol = 9;
			}

			setGridPos(GameState.cellRow, GameState.cellCol);
			snapped = true;
		}
		return snapped;
	}

	public void clearEmptiedCells()
	{
		if (emptiedCells != null)
			emptiedCells.removeAllElements();
	}

	/**
	 * Fills GameScreen.sparkles with pooled copies, obtained by colorId, of the landed cell's six
	 * neighbors. resolveShot's handlers scan these copies, so they keep seeing each neighbor's
	 * colorId and row/column as it was at landing even after popChain has emptied cells. A
	 * neighbor row is scanned only when that row's column-0 cell has posY of 770 or less.
	 */
	public void collectAdjacentCopies(BubbleGrid grid)
	{

		if (grid == null || GameScreen.sparkles == null)
			return;
		Bubble b = null;
		GameScreen.sparkles.removeAllElements();

		if ((row & 1) != 1)
		{

			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{
				if (grid.getCells()[row - 1][0] != null
						&& grid.getCells()[row - 1][0].posY <= 770f)
				{
					b = entityPool.obtainByType(grid.getCells()[row - 1][col].colorId);
					if (b != null)
					{
						if (col >= 0 && col < 10
								&& grid.getCells()[row - 1][col] != null)
						{
							b.copyFrom(grid.getCells()[row - 1][col]);
							GameScreen.sparkles.addElement(b);
						}
						if (col - 1 >= 0 && col - 1 < 10
								&& grid.getCells()[row - 1][col - 1] != null)
						{
							b = entityPool.obtainByType(grid.getCells()[row - 1][col - 1].colorId);
							b.copyFrom(grid.getCells()[row - 1][col - 1]);
							GameScreen.sparkles.addElement(b);
						}

					}
				}

			}
			if (row >= 0 && row < grid.getMaxRows() && col - 1 >= 0 && col - 1 < 10)
			{

				if (grid.getCells()[row][col - 1] != null
						&& grid.getCells()[row][0] != null
						&& grid.getCells()[row][0].posY <= 770f)
				{
					b = entityPool.obtainByType(grid.getCells()[row][col - 1].colorId);
					if (b != null)
					{
						b.copyFrom(grid.getCells()[row][col - 1]);
						GameScreen.sparkles.addElement(b);
					}
				}
			}
			if (row >= 0 && row < grid.getMaxRows() && col + 1 >= 0 && col + 1 < 10)
			{

				if (grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][0] != null
						&& grid.getCells()[row][0].posY <= 770f)
				{
					b = entityPool.obtainByType(grid.getCells()[row][col + 1].colorId);
					if (b != null)
					{
						b.copyFrom(grid.getCells()[row][col + 1]);
						GameScreen.sparkles.addElement(b);
					}
				}
			}
			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (grid.getCells()[row + 1][0] != null
						&& grid.getCells()[row + 1][0].posY <= 770f)
				{

					if (col >= 0 && col < 10
							&& grid.getCells()[row + 1][col] != null)
						b = entityPool.obtainByType(grid.getCells()[row + 1][col].colorId);

					if (b != null)
					{
						if (col >= 0 && col < 10
								&& grid.getCells()[row + 1][col] != null)
						{
							b.copyFrom(grid.getCells()[row + 1][col]);
							GameScreen.sparkles.addElement(b);
						}
						if (col - 1 >= 0 && col - 1 < 10
								&& grid.getCells()[row + 1][col - 1] != null)
						{
							Bubble b2 = entityPool
									.obtainByType(grid.getCells()[row + 1][col - 1].colorId);
							b2.copyFrom(grid.getCells()[row + 1][col - 1]);
							GameScreen.sparkles.addElement(b2);
						}

					}
				}

			}
		}
		else
		{

			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{
				if (grid.getCells()[row - 1][0] != null
						&& grid.getCells()[row - 1][0].posY <= 770f)
				{
					if (col >= 0 && col < 10
							&& grid.getCells()[row - 1][col] != null)
					{
						b = entityPool.obtainByType(grid.getCells()[row - 1][col].colorId);
						if (b != null)
						{
							b.copyFrom(grid.getCells()[row - 1][col]);
							GameScreen.sparkles.addElement(b);
						}
					}
					if (col + 1 >= 0 && col + 1 < 10
							&& grid.getCells()[row - 1][col + 1] != null)
					{
						b = entityPool
								.obtainByType(grid.getCells()[row - 1][col + 1].colorId);
						if (b != null)
						{
							b.copyFrom(grid.getCells()[row - 1][col + 1]);
							GameScreen.sparkles.addElement(b);
						}
					}

				}

			}
			if (row >= 0 && row < grid.getMaxRows() && col - 1 >= 0 && col - 1 < 10)
			{

				if (grid.getCells()[row][col - 1] != null
						&& grid.getCells()[row][col] != null
						&& grid.getCells()[row][0].posY <= 770f)
				{
					b = entityPool.obtainByType(grid.getCells()[row][col - 1].colorId);
					if (b != null)
					{
						b.copyFrom(grid.getCells()[row][col - 1]);
						GameScreen.sparkles.addElement(b);
					}
				}
			}
			if (row >= 0 && row < grid.getMaxRows() && col + 1 >= 0 && col + 1 < 9)
			{

				if (grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][col + 1] != null
						&& grid.getCells()[row][col + 1].posY <= 770f)
				{
					b = entityPool.obtainByType(grid.getCells()[row][col + 1].colorId);
					if (b != null)
					{
						b.copyFrom(grid.getCells()[row][col + 1]);
						GameScreen.sparkles.addElement(b);
					}
				}
			}
			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (grid.getCells()[row + 1][0] != null
						&& grid.getCells()[row + 1][0].posY <= 770f)
				{
					if (col >= 0 && col < 10
							&& grid.getCells()[row + 1][col] != null)
						b = entityPool
								.obtainByType(grid.getCells()[row + 1][col].colorId);

					if (b != null)
					{
						if (col >= 0 && col < 10
								&& grid.getCells()[row + 1][col] != null)
						{
							b.copyFrom(grid.getCells()[row + 1][col]);
							GameScreen.sparkles.addElement(b);
						}
						if (col + 1 >= 0 && col + 1 < 10
								&& grid.getCells()[row + 1][col + 1] != null)
						{
							Bubble b2 = entityPool
									.obtainByType(grid.getCells()[row + 1][col + 1].colorId);
							b2.copyFrom(grid.getCells()[row + 1][col + 1]);
							GameScreen.sparkles.addElement(b2);
						}
					}
				}
			}

		}
	}

	/**
	 * Level 1 only. When this bubble's row lies above posY 770, judged by its column-0 cell, the
	 * empty cells in columns 0 to 8 of the row above get a random colorId.
	 */
	public void randomizeRowAbove(final BubbleGrid grid, int currentLevel)
	{

		if (currentLevel == 1 && row >= 0 && row < grid.getMaxRows()
				&& grid.getCells() != null
				&& grid.getCells()[row][0].posY > 770f && row - 1 >= 0
				&& row - 1 < grid.getMaxRows())

			for (int i = 0; i < 9; i++)
			{
				if (grid.getCells()[row - 1][i].colorId == -1)
				{

					// 100 × random modulo 7 truncates to 0 to 6. Example: 0.4567 gives 45.67,
					// modulo 7 gives 3.67, so colorId 3.
					grid.getCells()[row - 1][i].colorId = (int) (100f * Math.random() % 7f);
				}
			}
	}

	public int getKind()
	{
		return kind;
	}

	/**
	 * Lists live references to the landed cell's up to six neighbors, using the same parity rule
	 * as collectAdjacent, with no posY cutoff. Empty cells are included so snapToNearestEmpty can
	 * choose among them.
	 */
	public void fillAdjacent(BubbleGrid grid)
	{
		if (grid == null || adjacentBubbles == null || grid.getCells() == null)
			return;
		adjacentBubbles.removeAllElements();

		if ((row & 1) != 1)
		{
			if (row - 1 >= 0 && row - 1 < grid.getMaxRows())
			{

				if (col >= 0 && col < 9 && grid.getCells()[row - 1][col] != null)
					adjacentBubbles.addElement(grid.getCells()[row - 1][col]);

				if (col - 1 >= 0 && col - 1 < 9
						&& grid.getCells()[row - 1][col - 1] != null)
					adjacentBubbles.addElement(grid.getCells()[row - 1][col - 1]);

			}
			if (col - 1 >= 0 && col - 1 < 10 && row >= 0 && row < grid.getMaxRows()
					&& grid.getCells()[row][col - 1] != null)
				adjacentBubbles.addElement(grid.getCells()[row][col - 1]);

			if (row >= 0 && col + 1 >= 0 && col + 1 < 10 && row < grid.getMaxRows()
					&& grid.getCells()[row][col + 1] != null)
				adjacentBubbles.addElement(grid.getCells()[row][col + 1]);

			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{

				if (col >= 0 && col < 9 && grid.getCells()[row + 1][col] != null)
					adjacentBubbles.addElement(grid.getCells()[row + 1][col]);

				if (col - 1 >= 0 && col - 1 < 9
						&& grid.getCells()[row + 1][col - 1] != null)
					adjacentBubbles.addElement(grid.getCells()[row + 1][col - 1]);
			}
		}
		else
		{
			if (row - 1 >= 0 && grid != null && row - 1 < grid.getMaxRows())
			{

				if (col >= 0 && col < 10 && grid.getCells()[row - 1][col] != null)
					adjacentBubbles.addElement(grid.getCells()[row - 1][col]);

				if (col + 1 >= 0 && col + 1 < 10
						&& grid.getCells()[row - 1][col + 1] != null)
					adjacentBubbles.addElement(grid.getCells()[row - 1][col + 1]);
			}

			if (col - 1 >= 0 && col - 1 < 9 && row >= 0 && row < grid.getMaxRows()
					&& grid.getCells()[row][col - 1] != null)
				adjacentBubbles.addElement(grid.getCells()[row][col - 1]);

			if (row >= 0 && row < grid.getMaxRows() && col + 1 >= 0 && col + 1 < 9
					&& grid.getCells()[row][col + 1] != null)
				adjacentBubbles.addElement(grid.getCells()[row][col + 1]);

			if (row + 1 >= 0 && row + 1 < grid.getMaxRows())
			{
				if (col >= 0 && col < 10 && grid.getCells()[row + 1][col] != null)
					adjacentBubbles.addElement(grid.getCells()[row + 1][col]);

				if (col + 1 >= 0 && col + 1 < 10
						&& grid.getCells()[row + 1][col + 1] != null)
					adjacentBubbles.addElement(grid.getCells()[row + 1][col + 1]);
			}
		}

	}

	/**
	 * Breadth-first flood fill seeded with this bubble, whose own cell is marked falling first.
	 * The loop reads size() on every pass, so bubbles appended by collectSameColor are expanded in
	 * turn. With a null grid or an out-of-range row or column, the group stays just this bubble.
	 */
	public void buildSameColorGroup(BubbleGrid grid)
	{
		if (sameColorGroup != null)
		{
			sameColorGroup.removeAllElements();
			sameColorGroup.add(this);
		}
		else
		{
			sameColorGroup = new Vector();
			sameColorGroup.add(this);
		}

		if (grid != null && row < grid.getMaxRows() && col < 10
				&& grid.getCells()[row][col] != null)
		{
			grid.getCells()[row][col].falling = true;
		}
		else
			return;

		// The loop counter is the static GameState.index, which clearGroupFalling also uses and
		// resets.
		for (GameState.index = 0; GameState.index < sameColorGroup.size(); GameState.index++)
		{

			final Bubble current = (Bubble) sameColorGroup.get(GameState.index);

			collectSameColor(grid, current.row, current.col);
		}
	}

	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Plays the no-pop sound through SoundPlayer's throttle, and only after the asset manager has
	 * loaded it.
	 */
	public void playPopSound()
	{

		if (BubbleShootGame.splashScreen == null
				|| BubbleShootGame.splashScreen.getAssetManager() == null)
			return;
		if (!BubbleShootGame.splashScreen.getAssetManager().isLoaded(
				SoundPaths.bubbleNotDisappearSound))
			return;
		SoundPlayer.playThrottledSound(BubbleShootGame.splashScreen.getAssetManager().get(
				SoundPaths.bubbleNotDisappearSound, Sound.class));
	}

	/**
	 * Used by move, and only once per shot, since slowAim ends it. Seven points 8 to 56 px ahead
	 * along the velocity direction are tested with isPathClear. If any would fall on an occupied
	 * cell, the velocity is scaled to 45% and slowAim is set. Example: a speed of 1000 px/s drops
	 * to 450 px/s.
	 */
	public void probeSevenSteps(final BubbleGrid grid)
	{
		if (slowAim)
			return;

		for (int i = 0; i < 7; i++)
		{
			if (GameState.probeHits7 != null && i < GameState.probeHits7.length)
				GameState.probeHits7[i] = false;
		}

		for (int i = 0; i < 7; i++)
		{
			// Each sample is (i + 1) × 8 px along the unit velocity, so the farthest sample
			// reaches MAX_SPEED, one full capped frame.
			if (GameState.probeHits7 != null && i < GameState.probeHits7.length)
				GameState.probeHits7[i] = isPathClear(grid, (i + 1) * 8.0f
						* velocityX
						/ (float) Math.sqrt(velocityX * velocityX + velocityY
								* velocityY), (i + 1) * 8.0f * velocityY
						/ (float) Math.sqrt(velocityX * velocityX + velocityY
								* velocityY));
		}

		for (int i = 0; i < 7; i++)
		{
			if (GameState.probeHits7 != null && i < GameState.probeHits7.length
					&& GameState.probeHits7[i])
			{

				setVelocity(velocityX * 0.45f, velocityY * 0.45f);
				slowAim = true;

				return;
			}
		}
	}

	/**
	 * Plays the wall-collision sound through SoundPlayer's throttle, and only once the asset is
	 * loaded.
	 */
	public void playBounceSound()
	{

		if (BubbleShootGame.splashScreen == null
				|| BubbleShootGame.splashScreen.getAssetManager() == null)
			return;
		if (!BubbleShootGame.splashScreen.getAssetManager().isLoaded(
				SoundPaths.collisionWallSound))
			return;
		SoundPlayer.playThrottledSound(BubbleShootGame.splashScreen.getAssetManager().get(
				SoundPaths.collisionWallSound, Sound.class));
	}

	public void probeTenSteps(final BubbleGrid grid)
	{

		if (slowAim)
			return;

		for (int i = 0; i < 10; i++)
		{
			if (GameState.probeHits10 != null && i < GameState.probeHits10.length)
				GameState.probeHits10[i] = false;
		}

		for (int i = 0; i < 10; i++)
		{
			// Ten samples from 8 to 80 px cover one full 80 px step of moveInSteps. A hit only
			// sets slowAim, which shortens that step to 25 px.
			if (GameState.probeHits10 != null && i < GameState.probeHits10.length)
				GameState.probeHits10[i] = isPathClear(grid, (i + 1) * 8.0f
						* velocityX
						/ (float) Math.sqrt(velocityX * velocityX + velocityY
								* velocityY), (i + 1) * 8.0f * velocityY
						/ (float) Math.sqrt(velocityX * velocityX + velocityY
								* velocityY));
		}

		for (int i = 0; i < 10; i++)
		{
			if (GameState.probeHits10 != null && i < GameState.probeHits10.length
					&& GameState.probeHits10[i])
			{
				
				slowAim = true;

				return;
			}
		}
	}

	/**
	 * Returns the neighbor copies to the pool once resolution has finished with them.
	 * GameScreen.sparkles itself is emptied only by the next collectAdjacentCopies.
	 */
	public void releaseGroup()
	{
		if (GameScreen.sparkles != null)
			for (int i = 0; i < GameScreen.sparkles.size(); i++)
				entityPool.release(((Bubble) GameScreen.sparkles.get(i)));
	}

	/**
	 * Clears the falling mark that buildSameColorGroup and collectSameColor set, so those cells
	 * can join a later flood fill. GameState.index is reset even on the early return.
	 */
	public void clearGroupFalling(BubbleGrid grid)
	{
		GameState.index = 0;
		if (sameColorGroup == null || grid == null || grid.getCells() == null)
			return;

		for (; GameState.index < sameColorGroup.size(); GameState.index++)
		{

			final Bubble current = (Bubble) sameColorGroup.get(GameState.index);
			if (current.row >= 0 && current.row < grid.getMaxRows() && current.col >= 0
					&& current.col < 10)
				grid.getCells()[current.row][current.col].setFalling(false);
		}
	}

	// emptiedCells holds row/column pairs of popped cells.
	public void markAnchored(final BubbleGrid grid)
	{
		try
		{
			if (emptiedCells != null)
			{
				// emptiedCells holds row/column pairs. Any exception, such as a missing column at odd
				// length, ends the pass silently, and the anchors already set stay.
				for (int i = 0; i < emptiedCells.size(); i += 2)
				{
					poppedRow = ((Integer) emptiedCells
							.get(i)).intValue();

					poppedCol = ((Integer) emptiedCells
							.get(i + 1)).intValue();

					// energy lands on whatever now occupies the cell, the empty copy left by
					// popChain or dropFallingNeighbors. dropFloatingRows clears energy on every
					// cell during the resolution call, before updateFalling's first pass calls
					// this.
					if (poppedRow >= 0 && poppedRow < grid.getMaxRows() && poppedCol >= 0
							&& poppedCol < 10)
						grid.getCells()[poppedRow][poppedCol].energy = true;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Passes the grid's row capacity to updateRowCount after a shot has changed the board.
	 */
	public void refreshGrid(BubbleGrid grid)
	{
		if (grid != null)
			grid.updateRowCount(grid.getMaxRows());
	}

}
