/*
 * Draws the end-of-level panel over the game: a dimmed full-screen overlay, a background,
 * headings, digit sprites for score, best score or level, menu and restart buttons, and three star
 * frames. Each update call adds the frame time to elapsed and derives frameIndex from it at 27 ms
 * per frame. elapsed starts at -175, so the panel appears after a short delay. Passing the last
 * frame sets finished and rewinds elapsed. Score, best score, level, stars and button bounds come
 * in through setters, and touch and request flags are stored and read back in setter and getter
 * pairs.
 */
package com.quarator.game.bubbleshoot;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.ui.TextRenderer;

/**
 * Result overlay drawn with a SpriteBatch in a fixed 480x800 layout. draw picks one of two
 * timed sequences, and both end in a static layout once finished is set.
 */
public class ResultScreen {

    // Texture
    private TextureRegion backgroundRegion;
    private TextureRegion scoreBackgroundRegion;
    private TextureRegion failRegion;
    private TextureRegion goRegion;
    private TextureRegion scoreRegion;
    private TextureRegion overlayRegion;
    private TextureRegion menuRegion;
    private TextureRegion restartRegion;
    private TextureRegion scoreTwoRegion;
    private TextureRegion backgroundSmallRegion;
    private TextureAtlas atlas;

    // Positions
    private Rectangle menuBounds;
    private Rectangle restartBounds;
    private Rectangle backBounds;


    /**
     * Ten scale factors indexed by frameIndex 0..9, rising to 1.09 and settling at 1.04. Frame 10
     * is past the end, so each sequence takes its unscaled branch there. In drawResultLayout the
     * value only reaches the digit methods, which check its sign and not its size.
     */
    private final float[] scaleTable = {
        0.5F, 0.58F, 0.66F, 0.74F, 0.82F, 0.9F, 0.98F, 1.06F, 1.09F, 1.04F
    };

    /**
     * Bottom-left corners of the three star frames, left, middle and right; drawWinFrame reads
     * them by star index.
     */
    private final PointF[] starPositions = {
        new PointF(95F, 466F),
        new PointF(190F,  486F),
        new PointF(295F, 466F)
    };

    /**
     * width and height are stored as baseWidth and baseHeight, which drawStageScaled multiplies by
     * scaleTable.
     */
    public ResultScreen(float x, float y, int width, int height) {
        this.baseWidth = width;
        this.baseHeight = height;

        finished = false;
        menuScaled = false;
        rankingRequested = false;
        restartScaled = false;
        goScaled = false;
        menuPressed = false;
        restartPressed = false;
        // frameIndex is elapsed / 27 truncated toward zero, so it stays negative until elapsed
        // reaches -26. About 149 ms of update time pass before frame 0 draws anything.
        elapsed = -175L;
        frameIndex = 0;

        // Regions stay null if the atlas is not loaded yet; loadTextures is public and can be run
        // again later to fill them.
        loadTextures();

    }

    /**
     * Fills the regions only when windowPackAlt is already loaded in the splash screen's
     * AssetManager. The digit and star drawing methods dereference atlas, so they need this to
     * have succeeded.
     */
    public void loadTextures() {
        if (BubbleShootGame.splashScreen != null
            && BubbleShootGame.splashScreen.getAssetManager() != null
            && BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.windowPackAlt, TextureAtlas.class)) {
            atlas = BubbleShootGame.splashScreen.getAssetManager().get(ResourceNames.windowPackAlt,
                TextureAtlas.class);

            if (atlas != null) {
                // Both background fields wrap the same "bg" region; the arcade layout draws it at
                // (63.5, 221) and the stage layout at (56, 255).
                backgroundRegion = new TextureRegion(atlas.findRegion("bg"));
                backgroundSmallRegion = new TextureRegion(atlas.findRegion("bg"));
                menuRegion = new TextureRegion(atlas.findRegion("buttonMenu"));
                restartRegion = new TextureRegion(atlas.findRegion("buttonRestart"));

                // Each name must exist in the pack: findRegion returns null for a missing one, and
                // the TextureRegion copy constructor then throws NullPointerException.
                overlayRegion = new TextureRegion(atlas.findRegion(ResourceNames.helpShader));
                failRegion = new TextureRegion(atlas.findRegion("fail"));
                scoreRegion = new TextureRegion(atlas.findRegion("score"));
                scoreBackgroundRegion = new TextureRegion(atlas.findRegion("scorebg"));
                scoreTwoRegion = new TextureRegion(atlas.findRegion("score2"));
                goRegion = new TextureRegion(atlas.findRegion("go"));


            }
        }
    }

    // animation
    private float scaledWidth;
    private float scaledHeight;
    private int baseWidth;
    private int baseHeight;
    /**
     * Only the constructor and reset clear it. Once it is true, both update methods draw their
     * static layouts, draw adds drawButtons, and isActive returns true.
     */
    private boolean finished;
    /**
     * menuScaled and restartScaled mark a held button; drawButtons then draws that button shrunk
     * to 80%.
     */
    private boolean menuScaled;
    private boolean rankingRequested;
    private boolean restartScaled;
    private boolean goScaled;
    private boolean menuPressed;
    private boolean restartPressed;
    /**
     * Milliseconds, starting at -175 and advanced by the update methods.
     */
    private long elapsed;
    private int frameIndex;
    /**
     * Best score, shown only in the arcade layout. score is shown there too, and level only in the
     * stage layout.
     */
    private long points;
    private int level;
    private int score;
    // Milliseconds per animation frame
    private static final long frameMillis = 27L;

    private int victoryStars = 0;


    // Reset overlay animation state for reuse
    public void reset(float x, float y, int width, int height) {
        // The position is not stored. The size goes into the same fields the constructor uses.
        this.baseWidth = width;
        this.baseHeight = height;
        finished = false;
        menuScaled = false;
        rankingRequested = false;
        restartScaled = false;
        goScaled = false;
        menuPressed = false;
        restartPressed = false;
        elapsed = -175L;
        frameIndex = 0;
        // Stars return to 0 here. Score, points, level, button bounds and textures are kept, so
        // set them again if they change.
        victoryStars = 0;
    }

    /**
     * Must be 0 to 3: drawWinFrame indexes starPositions with it, and a larger value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setStars(int stars) {
        victoryStars = stars;
    }


    /**
     * Timed sequence for updateArcade. While frameIndex is negative nothing is drawn. Frames 0..9
     * pass the table scale to drawScore and drawPoints, which only check that it is non-negative.
     */
    public void drawResultLayout(SpriteBatch batch) {
        // Same formula as the update methods, so the value matches the one updateArcade just
        // computed.
        frameIndex = (int)(elapsed / frameMillis);
        // Example: elapsed 135 gives frame 5 and scale 0.9 on the first branch. Elapsed 270 gives
        // frame 10, which is past the table, so the else branch draws at scale 1 and the block
        // below then finishes the sequence.
        if (frameIndex >= 0 && frameIndex <= 10) {
            if (scaleTable != null && frameIndex < scaleTable.length) {
                batch.draw(backgroundRegion, 63.5F, 221);
                batch.draw(failRegion,  161F, 620F, 158F, 65F);

                batch.draw(scoreRegion, 192.5F, 455F, 95F, 34F);
                batch.draw(scoreBackgroundRegion, 151, 400F, 178F, 59F);
                batch.draw(scoreTwoRegion, 160F, 360F, 160F, 34F);
                batch.draw(scoreBackgroundRegion, 151, 305F, 178F, 59F);

                // Buttons are skipped until setMenuBounds and setRestartBounds supply rectangles.
                // Here they fill their bounds and ignore the touched flags.
                if (menuBounds != null && batch != null && menuRegion != null) {
                    batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
                }
                if (restartBounds != null && restartRegion != null) {
                batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
                }
                drawScore(batch, scaleTable[frameIndex], scaleTable[frameIndex]);
                drawPoints(batch, scaleTable[frameIndex], scaleTable[frameIndex]);
            } else {
                batch.draw(backgroundRegion, 63.5F, 221);
                batch.draw(failRegion,  161F, 620F, 158F, 65F);

                batch.draw(scoreRegion, 192.5F, 455F, 95F, 34F);
                batch.draw(scoreBackgroundRegion, 151, 400F, 178F, 59F);
                batch.draw(scoreTwoRegion, 160F, 360F, 160F, 34F);
                batch.draw(scoreBackgroundRegion, 151, 305F, 178F, 59F);

                if (menuRegion != null && menuBounds != null) {
                    batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
                }
                if (restartRegion != null && restartBounds != null) {
                    batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
                }
                drawScore(batch, 1F, 1F);
                drawPoints(batch, 1F, 1F);
            }
        }

        // At frame 10 both the branch above and this block run. Setting finished switches
        // updateArcade to drawGoLayout on later calls. elapsed is rewound so a later restart of the
        // timing begins from the same delay.
        if (frameIndex >= 10) {
            elapsed = -175L;
            finished = true;
            batch.draw(backgroundRegion, 63.5F, 221);
            batch.draw(failRegion,  161F, 620F, 158F, 65F);

            batch.draw(scoreRegion, 192.5F, 455F, 95F, 34F);
            batch.draw(scoreBackgroundRegion, 151, 400F, 178F, 59F);
            batch.draw(scoreTwoRegion, 160F, 360F, 160F, 34F);
            batch.draw(scoreBackgroundRegion, 151, 305F, 178F, 59F);

            if (menuRegion != null && menuBounds != null) {
                batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
            }
            if (restartRegion != null && restartBounds != null) {
                batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
            }
            drawScore(batch, 1F, 1F);
            drawPoints(batch, 1F, 1F);

        }
    }

    /**
     * Draws the three empty frames, each from its own atlas region, then the filled star image
     * over the first victoryStars of them, left to right. Example: victoryStars 2 fills the left
     * and middle frames. Regions are looked up in the atlas on each call.
     */
    public void drawWinFrame(SpriteBatch batch, float stateTime) {
        int stars = victoryStars;
        int starCount = 3;
        for (int i = 0; i < starCount; i++) {
            if (i == 0) {
                TextureRegion bestStar = new TextureRegion(atlas.findRegion("win_frame_bottom2"));
                batch.draw(bestStar, starPositions[i].x, starPositions[i].y);
            } else if (i == 1) {
                TextureRegion secondStar = new TextureRegion(atlas.findRegion("win_frame_bottom1"));
                batch.draw(secondStar, starPositions[i].x, starPositions[i].y);
            } else if (i == 2) {
                TextureRegion thirdStar = new TextureRegion(atlas.findRegion("win_frame_bottom3"));
                batch.draw(thirdStar, starPositions[i].x, starPositions[i].y);
            }
        }
        for (int j = 0; j < stars; j++) {
            TextureRegion victoryStar = new TextureRegion(atlas.findRegion("victoryStarsFifth"));
            batch.draw(victoryStar, starPositions[j].x, starPositions[j].y);
        }
    }

    /**
     * Centres the best-score digits across the 480-wide screen at 23 per digit and draws them at y
     * 316, inside the lower score box that starts at 305. Example: 1234 is 92 wide, so x is (480 -
     * 92) / 2 = 194. The offset arguments only gate drawing: a negative one draws nothing.
     */
    public void drawPoints(SpriteBatch batch, float offsetX, float offsetY) {
        if (offsetX >= 0 && offsetY >= 0) {
            String numStr = String.valueOf(this.points);
            float elapsed = numStr.length() * 23F;
            float w1 = 480F;
            float w2 = w1 - elapsed;
            float w3 = w2 / 2F;
            float x = w3;
            float y = 316F;
            int wid0 = 23;
            TextureRegion[] digits = atlas.findRegions("s").toArray(TextureRegion.class);
            TextRenderer.drawText(batch, String.valueOf(this.points), digits, x, y, wid0);
        }
    }

    /**
     * Phase 0 runs updateStage and phase 1 runs updateArcade, and any other value draws nothing.
     * Buttons are drawn again on top only after the sequence has finished.
     */
    public void draw(SpriteBatch batch, float stateTime, int phase) {
        if (phase == 0) {
            updateStage(batch, stateTime);
            if (finished) {
                // Only this path applies the touched flags; during the animation the layout
                // methods draw the buttons at full size themselves.
                drawButtons(batch, phase);
            }
        } else if (phase == 1) {
            updateArcade(batch, stateTime);
            if (finished) {
                drawButtons(batch, phase);
            }
        }
    }

    /**
     * A touched button is drawn at 80% of its region's pixel size, centred in its bounds;
     * otherwise it fills its bounds. Example: a 100x50 region with bounds at (40, 100) sized
     * 100x50 becomes 80x40 at (50, 105). scaledWidth and scaledHeight are shared with
     * drawStageScaled and are overwritten here.
     */
    public void drawButtons(SpriteBatch batch, int phase) {
        if (menuScaled) {
            if (menuRegion != null & menuBounds != null) {
                scaledWidth = menuRegion.getRegionWidth() * 0.8F;
                scaledHeight = menuRegion.getRegionHeight() * 0.8F;
                float x = menuBounds.x + menuBounds.width / 2.0F - this.scaledWidth / 2.0F;
                float y = menuBounds.y + menuBounds.height / 2.0F - this.scaledHeight / 2.0F;
                batch.draw(menuRegion, x, y, scaledWidth, scaledHeight);
            }
        } else if (menuRegion != null & menuBounds != null)
            batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
        if (restartScaled) {
            if (restartRegion != null & restartBounds != null) {
                scaledWidth = restartRegion.getRegionWidth() * 0.8F;
                scaledHeight = restartRegion.getRegionHeight() * 0.8F;
                float x = restartBounds.x + restartBounds.width / 2.0F - scaledWidth / 2.0F;
                float y = restartBounds.y + restartBounds.height / 2.0F - scaledHeight / 2.0F;
                batch.draw(restartRegion, x, y, scaledWidth, scaledHeight);
            }
        } else if (restartRegion != null & restartBounds != null) {
            batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
        }
    }


    /**
     * Animated layout for updateStage. The else binds to the inner if, so it runs only at frame
     * 10, and negative frames draw nothing. Frames 0..9 compute scaledWidth and scaledHeight, but
     * every piece is still drawn at a fixed size. Example: baseWidth 400 at frame 8 gives
     * scaledWidth 1.09 * 400 = 436.
     */
    public void drawStageScaled(SpriteBatch batch) {
        frameIndex = (int)(elapsed / frameMillis);
        if (frameIndex >= 0 && frameIndex <= 10)  if (scaleTable != null && frameIndex < scaleTable.length) {
            scaledWidth = scaleTable[frameIndex] * baseWidth;
            scaledHeight = scaleTable[frameIndex] * baseHeight;

            if (backgroundSmallRegion != null) {
                batch.draw(backgroundSmallRegion, 56F, 255F);
            }

            batch.draw(failRegion,  154F, 600F, 172F, 65F);
            batch.draw(scoreRegion, 192.5F, 405F, 95F, 34F);


            batch.draw(scoreBackgroundRegion, 170, 350F, 139F, 57F);

            if (menuBounds != null && menuRegion != null) {
            batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
            }
            if (restartBounds != null && restartRegion != null) {
            batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
            }

            drawLevel(batch, 1F, 1F);

        } else {
            if (backgroundSmallRegion != null) {
                batch.draw(backgroundSmallRegion, 56F, 255F);
            }
            batch.draw(failRegion,  154F, 600F, 172F, 65F);
            batch.draw(scoreRegion, 192.5F, 405F, 95F, 34F);

            batch.draw(scoreBackgroundRegion, 170, 350F, 139F, 57F);
            if (menuRegion != null && menuBounds != null) {
            batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
        }
            if (restartRegion != null && restartBounds != null) {
                batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
        }
            drawLevel(batch, 1F, 1F);
        }

        if (frameIndex > 10) {
            // This sequence finishes only after frame 10, at elapsed 297 or later, which is one
            // frame after drawResultLayout. Frame 10 is therefore drawn once by the else branch
            // above.
            elapsed = -175L;
            finished = true;
            if (backgroundSmallRegion != null) {
                batch.draw(backgroundSmallRegion, 56F, 255F);
            }
            batch.draw(failRegion,  154F, 600F, 172F, 65F);
            batch.draw(scoreRegion, 192.5F, 405F, 95F, 34F);
            batch.draw(scoreBackgroundRegion, 170, 350F, 139F, 57F);
            if (menuRegion != null && menuBounds != null) {
            batch.draw(menuRegion, menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);
        }
            if (restartRegion != null && restartBounds != null) {
                batch.draw(restartRegion, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
        }
            drawLevel(batch, 1F, 1F);
        }
    }

    /**
     * Dims the 480x800 screen with the overlay region at 65% alpha, then restores an opaque white
     * tint so later draws in the batch are not faded. The tint reset runs even when the region is
     * missing, so batch must not be null.
     */
    public void drawOverlay(SpriteBatch batch) {
        if ((batch != null && overlayRegion != null)) {
            batch.setColor(1,1,1, 0.65F);
            batch.draw(overlayRegion, 0F, 0F, 480F, 800F);
        }
        batch.setColor(1,1,1, 1);
    }

    /**
     * Static final layout for updateStage, using the small background.
     */
    public void drawStageLayout(SpriteBatch batch) {
        // Buttons are not drawn here; draw adds them through drawButtons once finished is set.
        if (backgroundSmallRegion != null) {
            batch.draw(backgroundSmallRegion, 56F, 255F);
        }
        batch.draw(failRegion,  154F, 600F, 172F, 65F);
        batch.draw(scoreRegion, 192.5F, 405F, 95F, 34F);

        batch.draw(scoreBackgroundRegion, 170, 350F, 139F, 57F);
    }

    /**
     * Static final layout for updateArcade. goRegion takes the slot that failRegion has during the
     * animation.
     */
    public void drawGoLayout(SpriteBatch batch) {
        // As in drawStageLayout, the buttons come from drawButtons and not from here.
        batch.draw(backgroundRegion, 63.5F, 221);
        batch.draw(goRegion,  161F, 620F, 158F, 65F);
        batch.draw(scoreRegion, 192.5F, 455F, 95F, 34F);
        batch.draw(scoreBackgroundRegion, 151, 400F, 178F, 59F);
        batch.draw(scoreTwoRegion, 160F, 360F, 160F, 34F);
        batch.draw(scoreBackgroundRegion, 151, 305F, 178F, 59F);
    }

    public void clearLevel(int level) {
    }

    /**
     * stateTime is multiplied by 1000, so it is taken in seconds and elapsed in milliseconds. The
     * sum is cast back to long, which drops the fraction. Starting from -175, frame 0 arrives at
     * elapsed -26 and the sequence finishes at 270.
     */
    public void updateArcade(SpriteBatch batch, float stateTime) {
        this.elapsed += stateTime * 1000.0F;
        this.frameIndex = (int) (elapsed / frameMillis);
        // finished keeps the overlay drawn after the sequence rewinds elapsed to -175, when
        // frameIndex is negative again.
        if (this.frameIndex >= 0 || finished) {
            drawOverlay(batch);
        }
        // The panel needs backgroundRegion, which stays null when the atlas was not loaded; then
        // only the overlay is drawn.
        if (backgroundRegion != null) {
            if (!finished) {
                  drawResultLayout(batch);
            } else {
                drawGoLayout(batch);
                drawScore(batch, 1, 1);
                drawPoints(batch, 1, 1);
            }
            // Star frames are drawn with the layout on every call, after it, so they sit on top of it.
            drawWinFrame(batch, stateTime);
        }

    }

    /**
     * Same timing as updateArcade, but the whole layout is gated on backgroundSmallRegion being
     * loaded.
     */
    public void updateStage(SpriteBatch batch, float stateTime) {
        this.elapsed += stateTime * 1000.0F;
        this.frameIndex = (int) (elapsed / frameMillis);
        if (this.frameIndex >= 0 || finished) {
            drawOverlay(batch);
        }
        if (backgroundSmallRegion != null) {
            if (!finished) {
                drawStageScaled(batch);
            } else {
                drawStageLayout(batch);
                // Here stars appear only after finishing, whereas updateArcade draws them on every
                // call.
                drawWinFrame(batch, stateTime);
                drawLevel(batch, 1, 1);
            }
        }
    }

    /**
     * Centres the level digits like drawPoints and draws them at y 361, inside the box that starts
     * at 350. Example: level 7 is 23 wide, so x is (480 - 23) / 2 = 228.5.
     */
    public void drawLevel(SpriteBatch batch, float scaleX, float scaleY) {

        if (scaleX >= 0 && scaleY >= 0) {
            String string = String.valueOf(this.level);
            float len = string.length() * 23F;
            float left = 480F;
            float offset = left - len;
            float cx = offset / 2F;
            final int y = 361;

            final int wid0 = 23;

            TextureRegion[] atlasNums = this.atlas.findRegions("s").toArray(TextureRegion.class);
            TextRenderer.drawText(batch, String.valueOf(this.level), atlasNums, cx, y, wid0);
        }
    }

    /**
     * Score digits go at y 411, inside the upper box that starts at 400, centred the same way.
     * Example: 12345 is 115 wide, so x is 182.5.
     */
    public void drawScore(SpriteBatch batch, float scaleX, float scaleY) {
        if (scaleX >= 0 && scaleY >= 0) {
            String string = String.valueOf(this.score);
            float len = string.length() * 23F;
            float left = 480F;
            float offset = left - len;
            float cx = offset / 2F;
            final int y = 411;

            final int wid0 = 23;

            TextureRegion[] atlasNums = this.atlas.findRegions("s").toArray(TextureRegion.class);
            TextRenderer.drawText(batch, String.valueOf(this.score), atlasNums, cx, y, wid0);
        }
    }

    public Rectangle getRankingBounds() {
    return backBounds;
}
    public Rectangle getMenuBounds() {
        return menuBounds;
    }

    public Rectangle getRestartBounds() {
        return restartBounds;
    }

    public void setMenuBounds(Rectangle bounds) {
        menuBounds = bounds;
    }

    public void setRestartBounds(Rectangle bounds) {
        restartBounds = bounds;
    }

    /**
     * True once the sequence has finished, not while it animates; reset makes it false again.
     */
    public boolean isActive() {
        return finished;
    }

    public void setLevel(int levelNumber) {
        this.level = levelNumber;
    }
    public void setMenuTouched(boolean scaled) {
        menuScaled = scaled;
    }

    public void setRestartTouched(boolean scaled) {
        restartScaled = scaled;
    }

    public void setRankingTouched(boolean scaled) {
        goScaled = scaled;
    }

    public void setMenuRequested(boolean pressed) {
        menuPressed = pressed;
    }

    public void setRestartRequested(boolean pressed) {
        restartPressed = pressed;
    }

    public void setRankingRequested(boolean requested) {
        rankingRequested = requested;
    }

    public boolean isMenuTouched() {
        return menuScaled;
    }

    public boolean isRestartTouched() {
        return restartScaled;
    }

    public boolean isRankingTouched() {
        return goScaled;
    }

    public boolean isMenuRequested() {
        return menuPressed;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Stored as points, which drawPoints shows in the arcade layout.
     */
    public void setBestScore(long points) {
        this.points = points;
    }

    public boolean isRestartRequested() {
        return restartPressed;
    }

    public boolean isRankingRequested() {
        return rankingRequested;
    }

}
