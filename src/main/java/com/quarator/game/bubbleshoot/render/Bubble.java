/*
 * Models one bubble of a bubble-shooter board: a moving shot that update advances under gravity
 * with side-wall bounces, or a grid cell drawn from a shared texture map keyed by color. The grid
 * methods take a BubbleGrid with 10-column rows, where odd and even rows use different diagonal
 * neighbor columns. settleCluster runs a breadth-first pass from a hit cell into the static
 * GameScreen.pendingBubbles list, recording layers 1 to maxDepth in depth, and pushes each outer
 * cell away from its parent layer. layoutAll reads that same list and, step by step, eases the
 * cells back toward their slots, snapping them and clearing depth at step 12. flagNeighbors and
 * the collect methods gather neighbors into lists, using visited and marked to avoid duplicates.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.GameScreen;
import com.quarator.game.bubbleshoot.data.BoardLayout;
import com.quarator.game.bubbleshoot.data.BubbleGrid;

import java.util.Vector;

/**
 * 气泡实体。
 * 部分中间结果复用成员变量（例如 nextX/nextY）。
 */
public class Bubble {
    /**
     * Static, so one vector is shared by every Bubble instance; it is raw-typed, so elements come
     * out as Object.
     */
    public static Vector emptiedCells = new Vector<>();

    public final int floorY = 750;
    public final int fallScore = 50;
    /**
     * Layer limit for the cluster passes: settleCluster expands a cell only while its depth is
     * below 4, so listed cells carry depths 1 to 4, and the list walks in layoutAll and
     * settleCluster stop at the first entry deeper than this.
     */
    public final int maxDepth = 4;
    public boolean stuck;
    /**
     * Restored to 0.27 by every constructor and reset path and by layoutAll at step 12; copyFrom
     * copies it across.
     */
    public float fallSpeed = 0.27f;
    public long spinTimeMs;
    public long dropDelay = 0L;
    /**
     * Set equal to colorId by every constructor and reset, but setColorId leaves it alone, so it
     * keeps the color the bubble was built or last reset with.
     */
    public int baseColorId;
    /**
     * layoutAll sets it to 0.27 minus 0.0012 per step before each pass (0.27 at step 0, 0.2556 at
     * step 12), updateTarget reads it as the fraction of the gap closed, and layoutAll returns it
     * to 0 after step 12.
     */
    public float scale = 0.0f;      // 向目标格位插值的比例
    public int lifeFrames;
    public long activateTime;
    public int lastNudgeCol = 0;
    public long hitTime = 0L;
    /**
     * Each update adds 1000 times delta and truncates to long, so at a delta of 1/60 it grows by
     * 16 per frame, not 16.67.
     */
    public long growElapsedMs = 0;      // 累计运行时间（毫秒）

    /**
     * Equals the length of every nudge vector used by the neighbor nudge methods: 9 sideways, or
     * 4.5 and 7.794 on the diagonals.
     */
    public final float spacing = 9f;
    public TextureRegion region;

    /**
     * Keys the shared texture map in draw; a value of −1 makes flagNeighbors skip the cell, and
     * expandCluster then takes it only if energy is set.
     */
    public int colorId;
    public float posX;             // 绘制 X（中心坐标）
    public float posY;             // 绘制 Y（中心坐标）
    public float velocityX;           // 水平速度
    public float velocityY;           // 垂直速度
    private long startTime;

    public boolean popping;
    public boolean falling;
    public boolean loose;
    /**
     * Only flagNeighbors sets it; it stays set until a constructor, a reset method or copyFrom
     * overwrites it.
     */
    public boolean visited;             // 邻居标记，防止重复加入
    /**
     * Set by the collect methods and cleared only by the constructors, the reset methods or
     * copyFrom.
     */
    public boolean marked;              // 收集标记，防止重复加入
    public boolean shaking;
    /**
     * Lets expandCluster take a neighbor even when its colorId is −1.
     */
    public boolean energy;
    /**
     * tempDepth, tempRow and tempCol are scratch values that settleCluster fills from each list
     * entry before expanding it.
     */
    public int tempDepth;               // 扩展过程中当前层级
    public int tempRow;
    public int tempCol;
    /**
     * settleCluster and layoutAll share this with tempDepth, tempRow and tempCol, so those
     * methods must not run interleaved on the same instance.
     */
    public int loopIndex;               // 遍历 pendingBubbles 的下标

    /**
     * Scratch copies of a listed bubble's position, which layoutAll passes to updateTarget as the
     * interpolation start.
     */
    private float anchorX;
    private float anchorY;

    /**
     * Builds a free bubble that is not on the grid (row and col −1), centered at the origin, with
     * the default radius 22.5; colorId is also stored as baseColorId.
     */
    public Bubble(TextureRegion region, int colorId) {
        this.region = region;
        this.colorId = colorId;
        this.baseColorId = colorId;
        this.fallSpeed = 0.27f;
        this.scale = 0.0f;
        this.row = -1;
        this.col = -1;
        this.depth = 0;
        this.posX = 0f;
        this.posY = 0f;
        this.velocityX = 0f;
        this.velocityY = 0f;
        this.spinTimeMs = 0L;
        this.popTime = 0L;
        this.sinkTime = 0L;
        this.popDelay = 0L;
        this.countPseudo = 0;
        this.groupId = 0;
        this.sweepDelay = 0L;
        this.dropDelay = 0L;
        this.hitTime = 0L;
        this.animStep = 0;
        this.popScore = 0;
        this.nextStepTime = 0L;
        this.growElapsedMs = 0L;
        this.lifeFrames = 19;
        this.popping = false;
        this.falling = false;
        this.stuck = false;
        this.loose = false;
        this.visited = false;
        this.marked = false;
        this.shaking = false;
        this.energy = false;
        this.radius = 22.5f;
    }

    /**
     * Builds a bubble already placed at grid cell (row, col) with its draw center at (x, y); every
     * other field matches the free-bubble constructor.
     */
    public Bubble(TextureRegion region, int colorId, int row, int col, float x, float y) {
        this.region = region;
        this.colorId = colorId;
        this.baseColorId = colorId;
        this.radius = 22.5f;
        // 默认速度/缩放
        this.fallSpeed = 0.27f;
        this.scale = 0.0f;
        // 网格坐标
        this.row = row;
        this.col = col;
        this.depth = 0;
        // 初始化状态
        this.spinTimeMs = 0L;
        this.popTime = 0L;
        this.sinkTime = 0L;
        this.popDelay = 0L;
        this.countPseudo = 0;
        this.groupId = 0;
        this.sweepDelay = 0L;
        this.dropDelay = 0L;
        this.hitTime = 0L;
        this.animStep = 0;
        this.popScore = 0;
        // 初始绘制位置
        this.posX = x;
        this.posY = y;
        this.countPseudo = 0;
        // 时序/动画字段
        this.nextStepTime = 0L;
        this.growElapsedMs = 0L;
        this.lifeFrames = 19;
        // 行为标志
        this.popping = false;
        this.falling = false;
        this.stuck = false;
        this.loose = false;
        this.visited = false;
        this.marked = false;
        this.shaking = false;
        this.energy = false;
    }

    /** 抛物线运动，碰到左右边界时水平速度反向 */
    public void update(float delta) {
        // 以毫秒递增的累计时间（无墙钟）
        growElapsedMs = (long) (growElapsedMs + 1000.0f * delta);
        // Motion waits until the accumulated time reaches nextStepTime. With nextStepTime 500 and
        // delta 1/60, each call adds 16 after truncation, so the first move happens on the 32nd
        // call, at 512 ms; after that every call moves the bubble.
        if (growElapsedMs >= nextStepTime) {
            // Horizontal speed is scaled by 38 per second. Vertical motion uses the
            // constant-acceleration step y + vy·t − ½·1000·t², with gravity 1000 pulling toward
            // smaller y. Example: vy 0 and delta 0.016 give a drop of 0.128 and leave vy at −16.
            nextX = posX + 38.0f * velocityX * delta;
            nextY = posY + (velocityY * delta - 500.0f * delta * delta);
            // Velocity is lowered after the new position is computed, so this frame's move uses
            // the speed the frame started with.
            velocityY -= 1000.0f * delta;

            // The left wall sits at evenRowX[0]. A center closer than one radius (22.5) to it
            // reverses vx and is clamped to touch the wall, so even a large delta cannot carry the
            // bubble past it.
            if (nextX - 22.5f < BoardLayout.evenRowX[0]) {
                velocityX = -velocityX;
                nextX = BoardLayout.evenRowX[0] + 22.5f;
            }
            // The right wall mirrors the left one across the 480-wide field: it sits at 480 −
            // evenRowX[0], and the center is clamped one radius inside it.
            if (nextX + 22.5f > 480.0f - BoardLayout.evenRowX[0]) {
                velocityX = -velocityX;
                nextX = 480.0f - BoardLayout.evenRowX[0] - 22.5f;
            }

            // Only the draw position changes; row and col are untouched, so a moving shot keeps
            // whatever cell coordinates it had.
            setPosition(nextX, nextY);
        }
    }

    /** 更新气泡的绘制中心坐标 */
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /** 复位为自由球状态 */
    public void reset(int colorId) {
        // Returns the bubble to the free, off-grid state of the first constructor while keeping
        // its current region; startTime is left as it is.
        this.colorId = colorId;
        this.baseColorId = colorId;
        this.fallSpeed = 0.27f;
        this.scale = 0.0f;
        this.row = -1;
        this.col = -1;
        this.depth = 0;
        this.posX = 0f;
        this.posY = 0f;
        this.velocityX = 0f;
        this.velocityY = 0f;
        this.spinTimeMs = 0L;
        this.popTime = 0L;
        this.sinkTime = 0L;
        this.popDelay = 0L;
        this.countPseudo = 0;
        this.groupId = 0;
        this.sweepDelay = 0L;
        this.dropDelay = 0L;
        this.hitTime = 0L;
        this.animStep = 0;
        this.popScore = 0;
        this.nextStepTime = 0L;
        this.growElapsedMs = 0L;
        this.lifeFrames = 19;
        this.popping = false;
        this.falling = false;
        this.stuck = false;
        this.loose = false;
        this.visited = false;
        this.marked = false;
        this.shaking = false;
        this.energy = false;
        this.radius = 22.5f;
    }

    /** 设置在栅格中的坐标 */
    public void setGridPos(int row, int col) {
        // Only the logical cell changes; the draw center stays where it is until setPosition or
        // updateTarget moves it.
        this.row = row;
        this.col = col;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** 使用共享纹理贴图绘制气泡 */
    public void draw(SpriteBatch batch, float delta) {
        // The texture comes from the shared GameScreen map keyed by colorId, not from region, so a
        // color change shows on the next draw. If there is no map or no entry for the color,
        // nothing is drawn and region is left unchanged.
        if (GameScreen.bubbleTextures == null || !GameScreen.bubbleTextures.containsKey(colorId)) return;
        // The looked-up texture is stored back into region, so region follows the color most
        // recently drawn.
        region = GameScreen.bubbleTextures.get(colorId);
        if (batch != null && region != null) {
            // posX/posY are the center, so the corner is one radius back; the default radius
            // of 22.5 gives a 45 by 45 quad.
            batch.draw(region,
                    posX - radius,
                    posY - radius,
                    radius * 2,
                    radius * 2);
        }
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    /** 带共享 TextureRegion 复位 */
    public void resetWithRegion(TextureRegion region, int colorId) {
        // Gives the same state as reset and also swaps in the given region.
        this.region = region;
        this.colorId = colorId;
        this.baseColorId = colorId;
        this.fallSpeed = 0.27f;
        this.scale = 0.0f;
        this.row = -1;
        this.col = -1;
        this.depth = 0;
        this.posX = 0f;
        this.posY = 0f;
        this.velocityX = 0f;
        this.velocityY = 0f;
        this.spinTimeMs = 0L;
        this.popTime = 0L;
        this.sinkTime = 0L;
        this.popDelay = 0L;
        this.countPseudo = 0;
        this.groupId = 0;
        this.sweepDelay = 0L;
        this.dropDelay = 0L;
        this.hitTime = 0L;
        this.animStep = 0;
        this.popScore = 0;
        this.nextStepTime = 0L;
        this.growElapsedMs = 0L;
        this.lifeFrames = 19;
        this.popping = false;
        this.falling = false;
        this.stuck = false;
        this.loose = false;
        this.visited = false;
        this.marked = false;
        this.shaking = false;
        this.energy = false;
        this.radius = 22.5f;
    }

    /** 将另一个气泡中的关键字段复制到此实例 */
    public void copyFrom(Bubble other) {
        // A null source leaves every field unchanged.
        if (other == null) return;
        // Color, grid placement, depth, position, scale, radius and the listed flags are copied.
        // Velocity, region, popping, energy and popTime, sinkTime, popDelay and nextStepTime keep this
        // bubble's own values.
        this.colorId = other.colorId;
        this.baseColorId = other.baseColorId;
        this.radius = other.radius;
        this.fallSpeed = other.fallSpeed;
        this.scale = other.scale;
        this.row = other.row;
        this.col = other.col;
        this.depth = other.depth;
        this.spinTimeMs = other.spinTimeMs;
        this.sweepDelay = other.sweepDelay;
        this.hitTime = other.hitTime;
        this.posX = other.posX;
        this.posY = other.posY;
        this.countPseudo = other.countPseudo;
        this.falling = other.falling;
        this.stuck = other.stuck;
        this.loose = other.loose;
        this.visited = other.visited;
        this.marked = other.marked;
        this.shaking = other.shaking;
        this.groupId = other.groupId;
    }

    /**
     * 标记并收集指定格位的相邻气泡（考虑奇偶行偏移）。
     */
    public void flagNeighbors(BubbleGrid g, int r, int c) {
        // Does nothing without a grid or an attachedCells list.
        if (g == null || g.attachedCells == null) return;
        // Rows use offset hex adjacency. An even row touches columns c−1 and c in the rows above
        // and below, an odd row touches c and c+1, and both touch c−1 and c+1 in their own row,
        // giving up to six neighbors.
        boolean odd = (r & 1) == 1;
        if (!odd) {
            if (r - 1 >= 0 && r - 1 < g.getMaxRows()) {
                // A neighbor is taken only if its slot holds a bubble whose colorId is not −1 and
                // which is not yet visited. Example: for r 2, c 0 every c−1 check fails, leaving
                // at most (1,0), (2,1) and (3,0).
                if (c >= 0 && c < 10 && g.getCells()[r - 1][c] != null && g.getCells()[r - 1][c].colorId != -1 && !g.getCells()[r - 1][c].visited) {
                    g.getCells()[r - 1][c].visited = true;
                    // The flag is set before the add, so a later call cannot list the same cell
                    // twice, and it stays excluded until something clears visited.
                    g.attachedCells.add(g.getCells()[r - 1][c]);
                }
                if ((c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r - 1][c - 1] != null && g.getCells()[r - 1][c - 1].colorId != -1 && !g.getCells()[r - 1][c - 1].visited) {
                    g.getCells()[r - 1][c - 1].visited = true;
                    g.attachedCells.add(g.getCells()[r - 1][c - 1]);
                }
            }
            if (r >= 0 && r < g.getMaxRows() && (c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r][c - 1] != null && g.getCells()[r][c - 1].colorId != -1 && !g.getCells()[r][c - 1].visited) {
                g.getCells()[r][c - 1].visited = true;
                g.attachedCells.add(g.getCells()[r][c - 1]);
            }
            if (r >= 0 && r < g.getMaxRows() && (c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r][c + 1] != null && g.getCells()[r][c + 1].colorId != -1 && !g.getCells()[r][c + 1].visited) {
                g.getCells()[r][c + 1].visited = true;
                g.attachedCells.add(g.getCells()[r][c + 1]);
            }
            if ((r + 1) >= 0 && (r + 1) < g.getMaxRows()) {
                if (c >= 0 && c < g.getMaxRows() && g.getCells()[r + 1][c] != null && g.getCells()[r + 1][c].colorId != -1 && !g.getCells()[r + 1][c].visited) {
                    g.getCells()[r + 1][c].visited = true;
                    g.attachedCells.add(g.getCells()[r + 1][c]);
                }
                if ((c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r + 1][c - 1] != null && g.getCells()[r + 1][c - 1].colorId != -1 && !g.getCells()[r + 1][c - 1].visited) {
                    g.getCells()[r + 1][c - 1].visited = true;
                    g.attachedCells.add(g.getCells()[r + 1][c - 1]);
                }
            }
        } else {
            // Odd rows take the upper and lower diagonals at c+1 in place of the even rows' c−1;
            // the same-row pair is still c−1 and c+1.
            if (r - 1 >= 0 && r - 1 < g.getMaxRows()) {
                if (c >= 0 && c < 10 && g.getCells()[r - 1][c] != null && g.getCells()[r - 1][c].colorId != -1 && !g.getCells()[r - 1][c].visited) {
                    g.getCells()[r - 1][c].visited = true;
                    g.attachedCells.add(g.getCells()[r - 1][c]);
                }
                if ((c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r - 1][c + 1] != null && g.getCells()[r - 1][c + 1] != null && g.getCells()[r - 1][c + 1].colorId != -1 && !g.getCells()[r - 1][c + 1].visited) {
                    g.getCells()[r - 1][c + 1].visited = true;
                    g.attachedCells.add(g.getCells()[r - 1][c + 1]);
                }
            }
            if (r >= 0 && r < g.getMaxRows() && (c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r][c - 1] != null && g.getCells()[r][c - 1].colorId != -1 && !g.getCells()[r][c - 1].visited) {
                g.getCells()[r][c - 1].visited = true;
                g.attachedCells.add(g.getCells()[r][c - 1]);
            }
            if (r >= 0 && r < g.getMaxRows() && (c + 1) >= 0 && (c + 1) < 9 && g.getCells()[r][c + 1] != null && g.getCells()[r][c + 1].colorId != -1 && !g.getCells()[r][c + 1].visited) {
                g.getCells()[r][c + 1].visited = true;
                g.attachedCells.add(g.getCells()[r][c + 1]);
            }
            if ((r + 1) >= 0 && (r + 1) < g.getMaxRows()) {
                if (c >= 0 && c < g.getMaxRows() && g.getCells()[r + 1][c] != null && g.getCells()[r + 1][c].colorId != -1 && !g.getCells()[r + 1][c].visited) {
                    g.getCells()[r + 1][c].visited = true;
                    g.attachedCells.add(g.getCells()[r + 1][c]);
                }
                if ((c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r + 1][c + 1] != null && g.getCells()[r + 1][c + 1].colorId != -1 && !g.getCells()[r + 1][c + 1].visited) {
                    g.getCells()[r + 1][c + 1].visited = true;
                    g.attachedCells.add(g.getCells()[r + 1][c + 1]);
                }
            }
        }
    }

    /**
     * 按插值比例将指定格位的气泡移向其格位位置；第 12 步时直接对齐。
     */
    public void updateTarget(BubbleGrid g, int r, int c, float ex, float ey, int step) {
        // Both parity branches share the y formula; only the x table differs. The new point is ex
        // + scale·(slot − ex): with scale 0.27, a start x of 100 and a slot x of 120 it gives
        // 105.4, so each call closes 27% of the remaining gap.
        if ((r & 1) == 1) {
            targetX = scale * (BoardLayout.oddRowX[c] + 22.5f - ex) + ex;
            // Slot centers sit 22.5 below the board top (800 minus the grid's top offset) and
            // 38.97 lower in y per row, which is √3/2 × 45, the row spacing of packed 45-wide
            // bubbles.
            targetY = scale * (800.0f - g.getTopOffset() - 22.5f - r * 38.97f - ey) + ey;
        } else {
            targetX = scale * (BoardLayout.evenRowX[c] + 22.5f - ex) + ex;
            targetY = scale * (800.0f - g.getTopOffset() - 22.5f - r * 38.97f - ey) + ey;
        }
        // Step 12 replaces the interpolated point with the exact slot, so the last step lands with
        // no leftover gap.
        if (step == 12) {
            if ((r & 1) == 1) {
                targetX = BoardLayout.oddRowX[c] + 22.5f;
                targetY = 800.0f - g.getTopOffset() - 22.5f - r * 38.97f;
            } else {
                targetX = BoardLayout.evenRowX[c] + 22.5f;
                targetY = 800.0f - g.getTopOffset() - 22.5f - r * 38.97f;
            }
        }
        // The result goes to the grid's cell at (r, c), not to this bubble. Nothing here checks r
        // and c, so they must already be valid indices into the cells array and the row x tables.
        g.getCells()[r][c].setPosition(targetX, targetY);
    }

    /**
     * Scratch values reused across calls: targetX and targetY by updateTarget, nextX and nextY by
     * update. They carry nothing from one call to the next.
     */
    private float targetX;
    private float targetY;
    private float nextX;
    private float nextY;

    /**
     * 从给定栅格单元出发，逐层扩展相邻气泡并记录层级。
     */
    public void expandCluster(BubbleGrid g, int r, int c, int startDepth) {
        // Unlike flagNeighbors, the unvisited test is depth 0, and a neighbor with colorId −1 is
        // still taken if energy is set. Each new neighbor gets depth startDepth + 1 and is
        // appended to GameScreen.pendingBubbles, so calling this in list order builds
        // breadth-first layers.
        if (g == null || g.getCells() == null || GameScreen.pendingBubbles == null) return;
        boolean odd = (r & 1) == 1;
        if (!odd) {
            if (r - 1 >= 0 && r - 1 < g.getMaxRows()) {
                // Example: from an even cell (4, 3) at depth 1, the qualifying cells among (3,3),
                // (3,2), (4,2), (4,4), (5,3) and (5,2) become depth 2.
                if (c >= 0 && c < g.getMaxRows() && g.getCells()[r - 1][c] != null && g.getCells()[r - 1][c].getDepth() == 0 && (g.getCells()[r - 1][c].colorId != -1 || g.getCells()[r - 1][c].energy)) {
                    g.getCells()[r - 1][c].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r - 1][c]);
                }
                if ((c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r - 1][c - 1] != null && g.getCells()[r - 1][c - 1].getDepth() == 0 && (g.getCells()[r - 1][c - 1].colorId != -1 || g.getCells()[r - 1][c - 1].energy)) {
                    g.getCells()[r - 1][c - 1].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r - 1][c - 1]);
                }
            }
            if (r >= 0 && r < g.getMaxRows() && (c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r][c - 1] != null && g.getCells()[r][c - 1].getDepth() == 0 && (g.getCells()[r][c - 1].colorId != -1 || g.getCells()[r][c - 1].energy)) {
                g.getCells()[r][c - 1].setDepth(startDepth + 1);
                GameScreen.pendingBubbles.addElement(g.getCells()[r][c - 1]);
            }
            if (r >= 0 && r < g.getMaxRows() && (c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r][c + 1] != null && g.getCells()[r][c + 1].getDepth() == 0 && (g.getCells()[r][c + 1].colorId != -1 || g.getCells()[r][c + 1].energy)) {
                g.getCells()[r][c + 1].setDepth(startDepth + 1);
                GameScreen.pendingBubbles.addElement(g.getCells()[r][c + 1]);
            }
            if ((r + 1) >= 0 && (r + 1) < g.getMaxRows()) {
                if (c >= 0 && c < 10 && g.getCells()[r + 1][c] != null && g.getCells()[r + 1][c].getDepth() == 0 && (g.getCells()[r + 1][c].colorId != -1 || g.getCells()[r + 1][c].energy)) {
                    g.getCells()[r + 1][c].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r + 1][c]);
                }
                if ((c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r + 1][c - 1] != null && g.getCells()[r + 1][c - 1].getDepth() == 0 && (g.getCells()[r + 1][c - 1].colorId != -1 || g.getCells()[r + 1][c - 1].energy)) {
                    g.getCells()[r + 1][c - 1].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r + 1][c - 1]);
                }
            }
        } else {
            // Odd rows use columns c and c+1 above and below, matching flagNeighbors.
            if (r - 1 >= 0 && r - 1 < g.getMaxRows()) {
                if (c >= 0 && c < g.getMaxRows() && g.getCells()[r - 1][c] != null && g.getCells()[r - 1][c].getDepth() == 0 && (g.getCells()[r - 1][c].colorId != -1 || g.getCells()[r - 1][c].energy)) {
                    g.getCells()[r - 1][c].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r - 1][c]);
                }
                if ((c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r - 1][c + 1] != null && g.getCells()[r - 1][c + 1].getDepth() == 0 && (g.getCells()[r - 1][c + 1].colorId != -1 || g.getCells()[r - 1][c + 1].energy)) {
                    g.getCells()[r - 1][c + 1].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r - 1][c + 1]);
                }
            }
            if (r >= 0 && r < g.getMaxRows() && (c - 1) >= 0 && (c - 1) < 10 && g.getCells()[r][c - 1] != null && g.getCells()[r][c - 1].getDepth() == 0 && (g.getCells()[r][c - 1].colorId != -1 || g.getCells()[r][c - 1].energy)) {
                g.getCells()[r][c - 1].setDepth(startDepth + 1);
                GameScreen.pendingBubbles.addElement(g.getCells()[r][c - 1]);
            }
            if (r >= 0 && r < g.getMaxRows() && (c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r][c + 1] != null && g.getCells()[r][c + 1].getDepth() == 0 && (g.getCells()[r][c + 1].colorId != -1 || g.getCells()[r][c + 1].energy)) {
                g.getCells()[r][c + 1].setDepth(startDepth + 1);
                GameScreen.pendingBubbles.addElement(g.getCells()[r][c + 1]);
            }
            if ((r + 1) >= 0 && (r + 1) < g.getMaxRows()) {
                if (c >= 0 && c < 10 && g.getCells()[r + 1][c] != null && g.getCells()[r + 1][c].getDepth() == 0 && (g.getCells()[r + 1][c].colorId != -1 || g.getCells()[r + 1][c].energy)) {
                    g.getCells()[r + 1][c].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r + 1][c]);
                }
                if ((c + 1) >= 0 && (c + 1) < 10 && g.getCells()[r + 1][c + 1] != null && g.getCells()[r + 1][c + 1].getDepth() == 0 && (g.getCells()[r + 1][c + 1].colorId != -1 || g.getCells()[r + 1][c + 1].energy)) {
                    g.getCells()[r + 1][c + 1].setDepth(startDepth + 1);
                    GameScreen.pendingBubbles.addElement(g.getCells()[r + 1][c + 1]);
                }
            }
        }
    }

    /**
     * 重置状态字段（保留格位与坐标）。
     */
    public void resetSimple(TextureRegion region, int colorId) {
        // Like reset, but row, col, posX and posY are kept, so a bubble can be recolored and
        // cleared in place on its grid cell.
        this.region = region;
        this.colorId = colorId;
        this.baseColorId = colorId;
        this.fallSpeed = 0.27f;
        this.scale = 0.0f;
        this.depth = 0;
        this.velocityX = 0f;
        this.velocityY = 0f;
        this.spinTimeMs = 0L;
        this.popTime = 0L;
        this.sinkTime = 0L;
        this.popDelay = 0L;
        this.countPseudo = 0;
        this.groupId = 0;
        this.nextStepTime = 0L;
        this.lifeFrames = 19;
        this.sweepDelay = 0L;
        this.dropDelay = 0L;
        this.hitTime = 0L;
        this.animStep = 0;
        this.popScore = 0;
        this.growElapsedMs = 0L;
        // 标志复位
        this.popping = false;
        this.falling = false;
        this.stuck = false;
        this.loose = false;
        this.visited = false;
        this.marked = false;
        this.shaking = false;
        this.energy = false;
        this.radius = 22.5f;
    }

    /**
     * 按当前步数更新簇内各气泡的位置；第 12 步时清除层级并复位插值比例。
     */
    public void layoutAll(BubbleGrid g, int hitRow, int hitCol, int step) {
        // Each call moves every listed cell of depth up to maxDepth one interpolation step toward
        // its slot. The caller advances step, and the ratio shrinks slightly as step grows: 0.27
        // at step 0, 0.258 at step 10, 0.2556 at step 12.
        loopIndex = 0;
        scale = -0.0012f * step + 0.27f;
        // settleCluster fills the list breadth-first, so depths never decrease along it, and the
        // loop can stop at the first entry deeper than maxDepth.
        while (loopIndex < GameScreen.pendingBubbles.size() && ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).depth <= maxDepth) {
            Bubble b = (Bubble) GameScreen.pendingBubbles.get(loopIndex);
            // Entries outside the grid's rows or its 10 columns are skipped but still counted.
            if (b != null && b.row >= 0 && b.row < g.getMaxRows() && b.col >= 0 && b.col < 10) {
                // The bubble's own current position is the start point, so repeated calls close
                // the same fraction of a shrinking gap each time.
                anchorX = b.getPosX();
                anchorY = b.getPosY();
                updateTarget(g, b.row, b.col, anchorX, anchorY, step);
            }
            loopIndex++;
        }
        // The final step sets depth back to 0 on every listed cell, which expandCluster treats as
        // unvisited, so the next settleCluster can reach them again; it then restores fallSpeed
        // and scale.
        if (step == 12) {
            loopIndex = 0;
            while (loopIndex < GameScreen.pendingBubbles.size() && ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).depth <= maxDepth) {
                Bubble b = (Bubble) GameScreen.pendingBubbles.get(loopIndex);
                if (b != null && b.getRow() >= 0 && b.getRow() < g.getMaxRows() && b.getCol() >= 0 && b.getCol() < 10) {
                    g.getCells()[b.getRow()][b.getCol()].setDepth(0);
                }
                loopIndex++;
            }
            fallSpeed = 0.27f;
            scale = 0.0f;
        }
    }

    /**
     * 奇数行：根据相邻气泡的层级微调该气泡位置。
     */
    public void nudgeOddNeighbors(BubbleGrid g, Bubble b) {
        if (g == null || g.getCells() == null || b == null) return;
        if (b.row >= 0 && b.row < g.getMaxRows()) {
            // Each neighbor one layer closer to the hit (depth one less than b's) pushes b's cell
            // 9 units straight away from it. The values 4.5 and 7.794 are the parts of a 9-long
            // vector at 60 degrees, since 4.5² + 7.794² ≈ 81.
            if (b.col >= 0 && b.col < 10 && g.getCells()[b.row - 1][b.col] != null && g.getCells()[b.row - 1][b.col].getDepth() == b.getDepth() - 1) {
                nudgeCell(g, g.getCells()[b.row][b.col], 4.5f, -7.794f);
            }
            // When b has two parent neighbors, both pushes apply; each nudge starts from the
            // position the previous one left, so the two add up.
            if (b.col >= 0 && b.col < 10 && ((b.col + 1) >= 0 && (b.col + 1) < 10) && g.getCells()[b.row][b.col] != null && (b.row - 1) >= 0 && (b.row - 1) < g.getMaxRows() && ((b.col + 1) >= 0 && (b.col + 1) < 10) && g.getCells()[b.row - 1][b.col + 1] != null && g.getCells()[b.row - 1][b.col + 1].getDepth() == b.getDepth() - 1) {
                nudgeCell(g, g.getCells()[b.row][b.col], -4.5f, -7.794f);
            }
        }
        // A parent in the same row pushes only sideways: from the left (col−1) it moves b 9 to the
        // right, from the right 9 to the left.
        if (b.row >= 0 && b.row < g.getMaxRows() && (b.col - 1) >= 0 && (b.col - 1) < g.getMaxRows() && g.getCells()[b.row][b.col - 1] != null && b.col >= 0 && b.col < 10 && g.getCells()[b.row][b.col - 1].getDepth() == b.getDepth() - 1) {
            nudgeCell(g, g.getCells()[b.row][b.col], 9, 0);
        }
        if (b.row >= 0 && b.row < g.getMaxRows() && (b.col + 1) >= 0 && (b.col + 1) < 9 && g.getCells()[b.row][b.col + 1] != null && b.col >= 0 && b.col < 10 && g.getCells()[b.row][b.col + 1].getDepth() == b.getDepth() - 1) {
            nudgeCell(g, g.getCells()[b.row][b.col], -9, 0);
        }
        // Parents in the row below have smaller slot y, so their pushes carry +7.794 in y.
        if ((b.row + 1) >= 0 && (b.row + 1) < g.getMaxRows()) {
            if (b.row >= 0 && b.row < g.getMaxRows() && b.col >= 0 && b.col < 10 && g.getCells()[b.row + 1][b.col] != null && g.getCells()[b.row + 1][b.col].getDepth() == b.getDepth() - 1) {
                if (g.getCells()[b.row][b.col] != null) {
                    nudgeCell(g, g.getCells()[b.row][b.col], 4.5f, 7.794f);
                }
            }
            if (b.col + 1 >= 0 && b.col + 1 < 10 && g.getCells()[b.row + 1][b.col + 1] != null) {
                if (b.row >= 0 && b.row < g.getMaxRows() && b.col >= 0 && b.col < 10 && g.getCells()[b.row][b.col] != null && g.getCells()[b.row + 1][b.col + 1].getDepth() == b.getDepth() - 1) {
                    nudgeCell(g, g.getCells()[b.row][b.col], -4.5f, 7.794f);
                }
            }
        }
    }

    /**
     * 对单个气泡进行位移推送（按层级缩放位移）。
     */
    public void nudgeCell(BubbleGrid g, Bubble cell, float dx, float dy) {
        // The push shrinks with distance from the hit: depth 2 moves 72% of it, depth 3 50%, depth
        // 4 28%, and any other depth 0%. Example: dx 9 at depth 3 shifts x by 4.5.
        if (cell == null || g == null || g.getCells() == null) return;
        if (cell.getRow() < 0 || cell.getRow() >= g.getMaxRows() || cell.getCol() < 0 || cell.getCol() >= 10) return;
        float ratio = 0f;
        if (cell.getDepth() == 2) ratio = 0.72f;
        else if (cell.getDepth() == 3) ratio = 0.50f;
        else if (cell.getDepth() == 4) ratio = 0.28f;
        // The grid slot at the cell's coordinates is moved, starting from the cell's own current
        // position.
        g.getCells()[cell.getRow()][cell.getCol()].setPosition(ratio * dx + cell.getPosX(), ratio * dy + cell.getPosY());
    }

    /**
     * 奇数行：将 b 的相邻未标记气泡收集到 out。
     */
    public void collectOddAdjacent(BubbleGrid g, Bubble b, Vector out) {
        // Unlike flagNeighbors, this tests neither colorId nor visited. Any non-null neighbor
        // whose y is at most 770 and which is not yet marked is added, and marking it keeps it out
        // of later calls until the flag is cleared.
        if (g == null || b == null || out == null || g.getCells() == null) return;
        int r = b.row;
        int c = b.col;
        // The y test is made on the cell straight above and gates both upper neighbors; the
        // upper-right cell at c+1 is not y-tested on its own.
        if (r - 1 >= 0 && r - 1 < g.getMaxRows() && c >= 0 && c < 10 && g.getCells()[r - 1][c] != null && g.getCells()[r - 1][c].posY <= 770) {
            if (c >= 0 && c < 10 && !g.getCells()[r - 1][c].marked) {
                out.add(g.getCells()[r - 1][c]);
                g.getCells()[r - 1][c].marked = true;
            }
            if (c + 1 < 10 && c + 1 >= 0 && g.getCells()[r - 1][c + 1] != null && !g.getCells()[r - 1][c + 1].marked) {
                out.add(g.getCells()[r - 1][c + 1]);
                g.getCells()[r - 1][c + 1].marked = true;
            }
        }
        if (c - 1 >= 0 && c - 1 < 10 && g.getCells()[r][c - 1] != null && g.getCells()[r][c - 1].posY <= 770) {
            if (r >= 0 && r < g.getMaxRows() && !g.getCells()[r][c - 1].marked) {
                out.add(g.getCells()[r][c - 1]);
                g.getCells()[r][c - 1].marked = true;
            }
        }
        if ((c + 1) >= 0 && (c + 1) < 10) {
            if (g.getCells()[r][c + 1] != null && g.getCells()[r][c + 1].posY <= 770) {
                if (r >= 0 && r < g.getMaxRows() && !g.getCells()[r][c + 1].marked) {
                    out.add(g.getCells()[r][c + 1]);
                    g.getCells()[r][c + 1].marked = true;
                }
            }
        }
        // The lower pair follows the same rule: the y test on the cell straight below gates both
        // lower neighbors.
        if (r + 1 >= 0 && r + 1 < g.getMaxRows() && c >= 0 && c < 10 && g.getCells()[r + 1][c] != null && g.getCells()[r + 1][c].posY <= 770) {
            if (g.getCells()[r + 1][c] != null && !g.getCells()[r + 1][c].marked) {
                out.add(g.getCells()[r + 1][c]);
                g.getCells()[r + 1][c].marked = true;
            }
            if (c + 1 >= 0 && c + 1 < 10 && g.getCells()[r + 1][c + 1] != null && !g.getCells()[r + 1][c + 1].marked) {
                out.add(g.getCells()[r + 1][c + 1]);
                g.getCells()[r + 1][c + 1].marked = true;
            }
        }
    }

    public void setFalling(boolean v) {
        falling = v;
    }

    /** 气泡下沿是否低于 60 */
    public boolean isInDanger() {
        // The bottom edge is the center minus 22.5: posY 82 gives 59.5, which counts as in
        // danger.
        return posY - 22.5f < 60f;
    }

    public int getColorId() {
        return colorId;
    }

    /** 设置速度 */
    public void setVelocity(float vx, float vy) {
        this.velocityX = vx;
        this.velocityY = vy;
    }

    public void setColorId(int colorValue) {
        this.colorId = colorValue;
    }

    /**
     * Sets the accumulated-time threshold that update waits for before it moves the bubble;
     * growElapsedMs starts again at 0 after any reset.
     */
    public void setNextStepTime(long time) {
        this.nextStepTime = time;
    }

    /**
     * 偶数行：根据相邻气泡的层级微调该气泡位置。
     */
    public void nudgeEvenNeighbors(BubbleGrid g, Bubble b) {
        if (g == null || g.getCells() == null || b == null) return;
        if ((b.row - 1) >= 0 && (b.row - 1) < g.getMaxRows()) {
            // Mirror of the odd-row version: an even row's diagonal parents sit at c and c−1, so
            // the pushes from (row−1, col) and (row+1, col) point toward −x instead of +x.
            if (b.row >= 0 && b.row < g.getMaxRows() && b.col >= 0 && b.col < 10 && g.getCells()[b.row - 1][b.col] != null && g.getCells()[b.row - 1][b.col].getDepth() == b.getDepth() - 1 && g.getCells()[b.row][b.col] != null) {
                nudgeCell(g, g.getCells()[b.row][b.col], -4.5f, -7.794f);
            }
            if ((b.col - 1) >= 0 && (b.col - 1) < 10 && b.row >= 0 && b.row < g.getMaxRows() && g.getCells()[b.row - 1][b.col - 1] != null && g.getCells()[b.row - 1][b.col - 1].getDepth() == b.getDepth() - 1 && g.getCells()[b.row][b.col] != null) {
                nudgeCell(g, g.getCells()[b.row][b.col], 4.5f, -7.794f);
            }
        }
        if (b.row >= 0 && b.row < g.getMaxRows() && (b.col - 1) >= 0 && (b.col - 1) < 10 && g.getCells()[b.row][b.col - 1] != null && b.col >= 0 && b.col < 10 && g.getCells()[b.row][b.col - 1].getDepth() == b.getDepth() - 1 && g.getCells()[b.row][b.col] != null) {
            nudgeCell(g, g.getCells()[b.row][b.col], 9, 0);
        }
        if (b.row >= 0 && b.row < g.getMaxRows() && (b.col + 1) >= 0 && (b.col + 1) < 10 && g.getCells()[b.row][b.col + 1] != null && b.col >= 0 && b.col < 10 && g.getCells()[b.row][b.col + 1].getDepth() == b.getDepth() - 1 && g.getCells()[b.row][b.col] != null) {
            nudgeCell(g, g.getCells()[b.row][b.col], -9, 0);
        }
        if ((b.row + 1) >= 0 && (b.row + 1) < g.getMaxRows()) {
            if (b.row >= 0 && b.row < g.getMaxRows() && b.col >= 0 && b.col < 10 && g.getCells()[b.row + 1][b.col] != null && g.getCells()[b.row + 1][b.col].getDepth() == b.getDepth() - 1 && g.getCells()[b.row][b.col] != null) {
                nudgeCell(g, g.getCells()[b.row][b.col], -4.5f, 7.794f);
            }
            if ((b.col - 1) >= 0 && (b.col - 1) < 10 && g.getCells()[b.row + 1][b.col - 1] != null && b.row >= 0 && b.row < g.getMaxRows() && g.getCells()[b.row + 1][b.col - 1].getDepth() == b.getDepth() - 1 && g.getCells()[b.row][b.col] != null) {
                nudgeCell(g, g.getCells()[b.row][b.col], 4.5f, 7.794f);
            }
        }
    }

    /**
     * 偶数行：将 b 的相邻未标记气泡收集到 out。
     */
    public void collectEvenAdjacent(BubbleGrid g, Bubble b, Vector out) {
        // Even rows collect the diagonal pairs at c and c−1, the mirror of the odd-row version,
        // with the same marked and 770 rules.
        if (g == null || b == null || out == null) return;
        int r = b.row;
        int c = b.col;
        if (r - 1 >= 0 && r - 1 < g.getMaxRows() && g.getCells()[r - 1][c] != null && g.getCells()[r - 1][c].posY <= 770) {
            if (g.getCells()[r - 1][c] != null && !g.getCells()[r - 1][c].marked) {
                out.add(g.getCells()[r - 1][c]);
                g.getCells()[r - 1][c].marked = true;
            }
            if (c - 1 >= 0 && c - 1 < 10 && g.getCells()[r - 1][c - 1] != null && !g.getCells()[r - 1][c - 1].marked) {
                out.add(g.getCells()[r - 1][c - 1]);
                g.getCells()[r - 1][c - 1].marked = true;
            }
        }
        if (c - 1 >= 0 && c - 1 < 10 && g.getCells()[r][c - 1] != null && g.getCells()[r][c - 1].posY <= 770
                && r >= 0 && r < g.getMaxRows() && !g.getCells()[r][c - 1].marked) {
            out.add(g.getCells()[r][c - 1]);
            g.getCells()[r][c - 1].marked = true;
        }
        if (c + 1 >= 0 && c + 1 < 10 && g.getCells()[r][c + 1] != null && g.getCells()[r][c + 1].posY <= 770
                && r >= 0 && r < g.getMaxRows() && !g.getCells()[r][c + 1].marked) {
            out.add(g.getCells()[r][c + 1]);
            g.getCells()[r][c + 1].marked = true;
        }
        if (r + 1 >= 0 && r + 1 < g.getMaxRows() && g.getCells()[r + 1][c] != null && g.getCells()[r + 1][c].posY <= 770) {
            if (g.getCells()[r + 1][c] != null && !g.getCells()[r + 1][c].marked) {
                out.add(g.getCells()[r + 1][c]);
                g.getCells()[r + 1][c].marked = true;
            }
            if (c - 1 >= 0 && g.getCells()[r + 1][c - 1] != null && !g.getCells()[r + 1][c - 1].marked) {
                out.add(g.getCells()[r + 1][c - 1]);
                g.getCells()[r + 1][c - 1].marked = true;
            }
        }
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setPopTime(long time) {
        this.popTime = time;
    }

    /** 对一簇气泡进行分层移动目标设定（层级 1 略向下） */
    public void settleCluster(BubbleGrid g, int startRow, int startCol, int step) {
        // Works in two passes. A breadth-first search fills GameScreen.pendingBubbles from the
        // start cell, then each listed cell is moved once from its slot, so that later layoutAll
        // calls can ease it back.
        if (g == null || g.getCells() == null || GameScreen.pendingBubbles == null) return;
        // 分层布置与位置对齐
        tempDepth = 1;
        loopIndex = 0;
        if (startRow >= 0 && startRow < g.getMaxRows() && startCol >= 0 && startCol < 10 && g.getCells()[startRow][startCol] != null) {
            // The start cell gets depth 1 and replaces whatever the list held. If the start is out
            // of range or empty, the list keeps its earlier contents and only the second pass
            // runs.
            g.getCells()[startRow][startCol].setDepth(tempDepth);
            GameScreen.pendingBubbles.removeAllElements();
            GameScreen.pendingBubbles.add(g.getCells()[startRow][startCol]);
            // Cells at depth 4 are listed but never expanded, so the search reaches at most three
            // rings beyond the hit cell. Example: the hit cell has depth 1, its neighbors 2,
            // theirs 3, the next ring 4, and there the loop stops.
            while (loopIndex < GameScreen.pendingBubbles.size() && ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).depth < maxDepth) {
                tempDepth = ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).getDepth();
                tempRow = ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).row;
                tempCol = ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).col;
                expandCluster(g, tempRow, tempCol, tempDepth);
                loopIndex++;
            }
        }

        // The index is reset because the first loop leaves it at the first unexpanded entry.
        loopIndex = 0;
        while (GameScreen.pendingBubbles != null && loopIndex < GameScreen.pendingBubbles.size() && ((Bubble) GameScreen.pendingBubbles.get(loopIndex)).depth <= maxDepth) {
            Bubble b = (Bubble) GameScreen.pendingBubbles.get(loopIndex);
            if (b != null) {
                // Depth 1 is the hit cell, which is moved 12 up in y, toward the top rows since
                // slot y falls as row grows. Deeper cells are pushed outward by their parents
                // through nudgeByParity.
                if (b.getDepth() != 1) {
                    nudgeByParity(g, b);
                } else if (g != null && b != null && b.row >= 0 && b.row < g.getMaxRows() && b.col >= 0 && b.col < 10) {
                    g.getCells()[b.row][b.col].setPosition(b.getPosX(), b.getPosY() + 12.0f);
                }
            }
            loopIndex++;
        }
    }

    /** 根据奇偶行的不同，对指定气泡的邻居进行分层微调 */
    public void nudgeByParity(BubbleGrid g, Bubble b) {
        // The parity decides which diagonal columns count as neighbors. Row −1, as set by reset,
        // has bit 0 set and goes to the odd version.
        if ((b.row & 1) == 1) {
            nudgeOddNeighbors(g, b);
        } else {
            nudgeEvenNeighbors(g, b);
        }
    }

    /** 根据奇偶行的不同，收集邻居未标记气泡 */
    public void collectByParity(BubbleGrid g, Bubble b, Vector out) {
        // Uses the same parity switch for collecting; both branches add to out and set marked.
        if ((b.row & 1) == 1) {
            collectOddAdjacent(g, b, out);
        } else {
            collectEvenAdjacent(g, b, out);
        }
    }

    public float getPosX() {
        return posX;
    }

    public void setPopDelay(long time) {
        this.popDelay = time;
    }

    public float getPosY() {
        return posY;
    }

    public void setSinkTime(long time) {
        this.sinkTime = time;
    }

    public int getRow() {
        return row;
    }

    public int popScore;
    public long nextStepTime;
    public long popTime;
    public long sinkTime;
    public long popDelay;
    public int countPseudo = 0;
    public long sweepDelay = 0L;

    public int depth;         // 扩散层级（0 表示未访问）
    public float radius;       // 半径（默认 22.5）
    public int groupId = 0;
    public int row, col;      // 在 BubbleGrid 中的逻辑坐标

    public int animStep = 0;

    public int getCol() {
        return col;
    }
}
