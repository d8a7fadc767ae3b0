/*
 * Draws the level-complete window and runs its animation in three timed phases: a pulse-in of the
 * panel and buttons, a star-by-star reveal with burst frames and sounds, then an optional
 * new-record badge that shrinks into place. The caller sets the scores, star count, new-record
 * flag and the three button rectangles, then calls draw every frame with the elapsed seconds. draw
 * runs render, which moves from updateAnimation to drawStarSequence and updateBadge and sets done
 * once all phases finish. Request flags are only stored for the caller to read back, while touch
 * flags also choose how buttons are drawn.
 */
package com.quarator.game.bubbleshoot;

import android.graphics.PointF;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.ui.TextRenderer;

public class LevelCompleteView {
	private TextureAtlas atlas;

	private TextureRegion fullScreenBackground;
	private TextureRegion background;
	
	private TextureRegion[] stars;

	private TextureRegion starMiddle;

	private TextureRegion leftFrame;
	private TextureRegion centerFrame;
	private TextureRegion rightFrame;

	private TextureRegion starLeft;
	private TextureRegion starRight;
	
	private TextureRegion newRecordBadge;
	
	private TextureRegion winBanner;
	
	private TextureRegion scoreLabel;
	private TextureRegion scoreLabelTwo;
	
	/**
	 * Milliseconds into the current star's 700 ms slot.
	 */
	private long starTimer;
	/**
	 * Milliseconds of the intro pulse; it starts negative so nothing is drawn for the first 175
	 * ms.
	 */
	private long badgeTime;
	
	private int frameWidth, frameHeight;
	/**
	 * Centers of the left, middle and right star slots in the 480x800 world; the middle one sits
	 * 20 units higher.
	 */
	private final PointF[] starPositions = new PointF[] {
		new PointF(95, 496),
		new PointF(190, 516),
		new PointF(295, 496)
	};
	/**
	 * Star currently animating; stars below this index are drawn as finished.
	 */
	private int starIndex = 0;
	private int starCount = 0;
	private int level;
	private float badgeWidth, badgeHeight;
	private float badgeScale;
	/**
	 * True until the first star-sequence frame, which only clears it, so the star timer starts one
	 * frame after the intro ends.
	 */
	private boolean idle = true;
	private boolean introDone;
	private boolean done;
	private boolean newRecord;
	private boolean scoreCounted;
	private boolean menuTouched;
	private boolean animationDone;
	private boolean victoryPlayed;
	private boolean hitPlayed;
	private boolean sound1Played;
	private boolean sound2Played;
	private boolean badgeFull;
	private long badgeStartTime;
	private boolean restartRequested;
	private boolean restartTouched;
	private boolean quitRequested;
	private boolean nextTouched;
	private boolean nextPressed;
	/**
	 * Best score, drawn in the lower box; displayedScore is the current score in the upper box.
	 */
	private long score;
	private int displayedScore;
	
	private Rectangle restartBounds;
	private Rectangle nextBounds;
	private Rectangle menuBounds;
	
	private TextureRegion scoreBackground;
	
	private int regionWidth;
	private int regionHeight;
	/**
	 * One scale per 27 ms step of the intro: it grows from half size, overshoots to 1.09 and
	 * settles, after which everything is drawn at scale 1.
	 */
	private final float[] pulseScales = new float[] {
		0.5f, 0.58f, 0.66f, 0.74f, 0.82f, 0.9f, 0.98f, 1.06f, 1.09f, 1.04f
	};
	
	private TextureRegion backgroundFar;
	private TextureRegion menuButton;
	private TextureRegion nextButton;
	private TextureRegion restartButton;
	
	private int frameIndex;
	
	/**
	 * Textures are looked up once here; if the atlas is not loaded yet, every region stays null.
	 */
	public LevelCompleteView(float x, float y, int width, int height) {
		reset(x, y, width, height);
		loadTextures();
	}
	
	/**
	 * Resets every phase so the view can be replayed; setStars, setNewRecord and the score setters
	 * must be called after this, since it overwrites them.
	 */
	public void reset(float x, float y, int width, int height) {
		starTimer = 0;
		badgeTime = -175;
		// Two stars are shown unless setStars() is called after reset.
		starCount = 2;
		starIndex = 0;
		idle = true;
		introDone = false;
		scoreCounted = false;
		done = false;
		newRecord = false;
		menuTouched = false;
		restartRequested = false;
		restartTouched = false;
		quitRequested = false;
		nextTouched = false;
		nextPressed = false;
		badgeFull = false;
		victoryPlayed = false;
		hitPlayed = false;
		sound1Played = false;
		sound2Played = false;
		displayedScore = 0;
		score = 0;
		badgeStartTime = 0;
	}
	
	public void onTick(int delta) {
	}
	
	public void setBestScore(long value) {
		score = value;
	}
	
	
	public void drawBackground(SpriteBatch batch) {
		batch.draw(backgroundFar, 60, 510, 361, 191);
		batch.draw(background, 56, 220, 368, 368);
		batch.draw(winBanner, 161, 620, 158, 65);
		batch.draw(scoreLabel, 192.5f, 455, 95, 34);
		batch.draw(scoreBackground, 151, 400, 178, 59);
		batch.draw(scoreLabelTwo, 160, 360, 160, 34);
		batch.draw(scoreBackground, 151, 305, 178, 59);

		drawCurrentScore(batch, 1, 1);
		drawScore(batch, 1, 1);
	}
	
	/**
	 * Centers the digits with a fixed 23-unit advance: a score of 1250 has 4 digits, so w = 92 and
	 * cx = (480 - 92) / 2 = 194. Only the sign of alpha and scale matters; the text is drawn at
	 * full size.
	 */
	public void drawScore(SpriteBatch batch, float alpha, float scale) {
		if(alpha < 0 || scale < 0) return;
		float w, cx;
		
		w = String.valueOf(score).length() * 23;
		cx = (480 - w) / 2;
		TextRenderer.drawText(batch, String.valueOf(score), atlas.findRegions("s").toArray(TextureRegion.class), cx, 316, 23);
	}
	
	/**
	 * Draws the finished star for each of the first numStars slots, the left graphic for slot 0,
	 * middle for 1 and right for 2, each centered with the center frame's size so it lines up with
	 * its frame.
	 */
	public void drawStars(SpriteBatch batch, float delta, int numStars) {
		for(int i = 0; i < numStars; i++) {
			if(stars != null && stars.length-1 >= 0 && stars.length-1 < stars.length && stars[stars.length-1] != null && starPositions != null && i >= 0 && i < starPositions.length && starPositions[i] != null) {
				if(i == 1) {
					batch.draw(starMiddle, starPositions[i].x - frameWidth / 2, starPositions[i].y - frameHeight / 2);
				}else{
					if(i == 0) {
						batch.draw(starLeft, starPositions[i].x - frameWidth / 2, starPositions[i].y - frameHeight / 2);
					}
					if(i == 2) {
						batch.draw(starRight, starPositions[i].x - frameWidth / 2, starPositions[i].y - frameHeight / 2);
					}
				}
			}
		}
	}
	
	/**
	 * Same placement as drawStars, but for the single slot starIndex.
	 */
	public void drawStar(SpriteBatch batch, float delta, int numStars, int starIndex) {
		if(stars != null && stars.length-1 >= 0 && stars.length-1 < stars.length && stars[stars.length-1] != null && starPositions != null && starIndex >= 0 && starIndex < starPositions.length && starPositions[starIndex] != null) {
			if(starIndex == 1) {
				batch.draw(starMiddle, starPositions[starIndex].x - frameWidth / 2, starPositions[starIndex].y - frameHeight / 2);
			}else{
				if(starIndex == 0) {
					batch.draw(starLeft, starPositions[starIndex].x - frameWidth / 2, starPositions[starIndex].y - frameHeight / 2);
				}
				if(starIndex == 2) {
					batch.draw(starRight, starPositions[starIndex].x - frameWidth / 2, starPositions[starIndex].y - frameHeight / 2);
				}
			}
		}
	}
	
	/**
	 * Places the burst frame at the slot of the field starIndex, not a parameter, 38 units right
	 * and up from the slot center; the tint is reset to opaque afterwards so later draws are not
	 * faded.
	 */
	public void drawRegionAt(SpriteBatch batch, TextureRegion[] regions, int frameIndex, float alpha) {
		batch.setColor(1, 1, 1, alpha);
		if(regions != null && frameIndex >= 0 && regions.length > frameIndex && regions[frameIndex] != null && starPositions != null && starIndex >= 0 && starIndex < starPositions.length) {
			regionWidth = regions[frameIndex].getRegionWidth();
			regionHeight = regions[frameIndex].getRegionHeight();
			batch.draw(regions[frameIndex], starPositions[starIndex].x - regionWidth / 2 + 38, starPositions[starIndex].y - regionHeight / 2 + 38, regionWidth, regionHeight);
		}
		batch.setColor(1, 1, 1, 1);
	}
	
	public void setMenuBounds(Rectangle value) {
		menuBounds = value;
	}
	
	public void setMenuTouched(boolean value) {
		menuTouched = value;
	}
	
	public boolean isActive() {
		return done;
	}
	
	
	/**
	 * Advances the intro clock in milliseconds and picks a pulse scale from it: at badgeTime 100,
	 * frameIndex = 100 / 27 = 3 and everything is drawn at 0.74. At exactly 270 the index is 10,
	 * past the table, so the else branch draws at scale 1. Returns true only once badgeTime
	 * exceeds 270, about 445 ms of deltas after reset.
	 */
	public boolean updateAnimation(SpriteBatch batch, float delta) {
		animationDone = false;
		badgeTime += (long) (delta * 1000);
		if(badgeTime >= 0) drawOverlay(batch);
		if(pulseScales != null && badgeTime >= 0 && badgeTime <= 27 * pulseScales.length) {
			frameIndex = (int) (badgeTime / 27);
			if(frameIndex >= 0 && frameIndex < pulseScales.length) {
				if(background != null) {
					batch.draw(backgroundFar, 60, 510, 361, 191);
					batch.draw(background, 56, 220, 368, 368);
					batch.draw(winBanner, 161, 620, 158, 65);
					batch.draw(scoreLabel, 192.5f, 455, 95, 34);
					batch.draw(scoreBackground, 151, 400, 178, 59);
					batch.draw(scoreLabelTwo, 160, 360, 160, 34);
					batch.draw(scoreBackground, 151, 305, 178, 59);
				}
				drawCurrentScore(batch, pulseScales[frameIndex], pulseScales[frameIndex]);
				drawScore(batch, pulseScales[frameIndex], pulseScales[frameIndex]);
				drawMenuButton(batch, pulseScales[frameIndex], pulseScales[frameIndex]);
				drawRestartButton(batch, pulseScales[frameIndex], pulseScales[frameIndex]);
				drawNextButton(batch, pulseScales[frameIndex], pulseScales[frameIndex]);
			}else{
				batch.draw(backgroundFar, 60, 510, 361, 191);
				batch.draw(background, 56, 220, 368, 368);
				batch.draw(winBanner, 161, 620, 158, 65);
				batch.draw(scoreLabel, 192.5f, 455, 95, 34);
				batch.draw(scoreBackground, 151, 400, 178, 59);
				batch.draw(scoreLabelTwo, 160, 360, 160, 34);
				batch.draw(scoreBackground, 151, 305, 178, 59);
				drawCurrentScore(batch, 1, 1);
				drawScore(batch, 1, 1);
				drawMenuButton(batch, 1, 1);
				drawRestartButton(batch, 1, 1);
				drawNextButton(batch, 1, 1);
			}
		}
		// Past the pulse the panel is drawn at full size and the intro is reported finished, which
		// render uses to switch phases.
		if(pulseScales != null && badgeTime > 27 * pulseScales.length) {
			animationDone = true;
			batch.draw(backgroundFar, 60, 510, 361, 191);
			batch.draw(background, 56, 220, 368, 368);
			batch.draw(winBanner, 161, 620, 158, 65);
			batch.draw(scoreLabel, 192.5f, 455, 95, 34);
			batch.draw(scoreBackground, 151, 400, 178, 59);
			batch.draw(scoreLabelTwo, 160, 360, 160, 34);
			batch.draw(scoreBackground, 151, 305, 178, 59);
			drawCurrentScore(batch, 1, 1);
			drawScore(batch, 1, 1);
			drawMenuButton(batch, 1, 1);
			drawRestartButton(batch, 1, 1);
			drawNextButton(batch, 1, 1);
		}
		return animationDone;
	}
		
	public void setScore(int value) {
		displayedScore = value;
	}
	
	/**
	 * A pressed button is drawn at 0.8 of its region's own size (0.9 for next), centered in its
	 * rectangle; an unpressed one fills its rectangle exactly. The rectangles are dereferenced
	 * directly, so the three bounds setters must be called before buttons are drawn.
	 */
	public void drawButtons(SpriteBatch batch) {
		float w, h, cx, cy;
		if(menuTouched) {
			if(menuButton != null) {
				w = menuButton.getRegionWidth() * 0.8f;
				h = menuButton.getRegionHeight() * 0.8f;
				cx = menuBounds.x + menuBounds.width / 2 - w / 2;
				cy = menuBounds.y + menuBounds.height / 2 - h / 2;
				batch.draw(menuButton, cx, cy, w, h);
			}
		}else{
			drawMenuButton(batch, 1, 1);
		}
		if(restartTouched) {
			if(restartButton != null) {
				w = restartButton.getRegionWidth() * 0.8f;
				h = restartButton.getRegionHeight() * 0.8f;
				cx = restartBounds.x + restartBounds.width / 2 - w / 2;
				cy = restartBounds.y + restartBounds.height / 2 - h / 2;
				batch.draw(restartButton, cx, cy, w, h);
			}
		}else{
			drawRestartButton(batch, 1, 1);
		}
		if(nextTouched) {
			if(nextButton != null) {
				w = nextButton.getRegionWidth() * 0.9f;
				h = nextButton.getRegionHeight() * 0.9f;
				cx = nextBounds.x + nextBounds.width / 2 - w / 2;
				cy = nextBounds.y + nextBounds.height / 2 - h / 2;
				batch.draw(nextButton, cx, cy, w, h);
			}
		}else{
			drawNextButton(batch, 1, 1);
		}
	}
	
	/**
	 * Shrinks the badge from 2.8 times its size by 0.01 per millisecond: after 90 ms the scale is
	 * 2.8 - 0.9 = 1.9. Once it drops below 1, just past 180 ms, the badge is drawn at natural size
	 * centered at (370, 380) and the victory sound plays once.
	 */
	public void updateBadge(SpriteBatch batch, float delta) {
		// Compound assignment narrows the sum to long, so fractions of a millisecond are dropped
		// each frame.
		badgeStartTime += delta * 1000;
		badgeScale = 2.8f - ((float)badgeStartTime / 100);
		if(badgeScale < 1) {
			badgeFull = true;
			if(!victoryPlayed) {
				playVictorySound();
				victoryPlayed = true;
			}
		}else{
			badgeFull = false;
		}
		if(!badgeFull) {
			if(newRecordBadge != null) {		
				badgeWidth = newRecordBadge.getRegionWidth() * badgeScale;
				badgeHeight = newRecordBadge.getRegionHeight() * badgeScale;
				batch.draw(newRecordBadge, 370 - badgeWidth / 2, 380 - badgeHeight / 2, badgeWidth, badgeHeight);
			}
		}else if(newRecordBadge != null) {		
			badgeWidth = newRecordBadge.getRegionWidth();
			badgeHeight = newRecordBadge.getRegionHeight();
			batch.draw(newRecordBadge, 370 - badgeWidth / 2, 380 - badgeHeight / 2, badgeWidth, badgeHeight);
		}
		
		
	}
	
	public void drawMenuButton(SpriteBatch batch, float alpha, float scale) {
		if(menuButton != null) {
			// Scales about the rectangle's center, so during the intro the button grows in place;
			// alpha is not applied.
			batch.draw(menuButton, menuBounds.x, menuBounds.y, menuBounds.width / 2, menuBounds.height / 2, menuBounds.width, menuBounds.height, scale, scale, 0);
		}
	}
	
	public void setNextBounds(Rectangle value) {
		nextBounds = value;
	}
	
	public void setRestartRequested(boolean value) {
		restartRequested = value;
	}
	
	public boolean isMenuTouched() {
		return menuTouched;
	}
	
	public void setStars(int value) {
		starCount = value;
	}
	
	public void setLevel(int value) {
		level = value;
	}
	
	public void setRestartBounds(Rectangle value) {
		restartBounds = value;
	}
	
	public void setNewRecord(boolean value) {
		newRecord = value;
	}
	
	public boolean isRestartRequested() {
		return restartRequested;
	}
	
	/**
	 * Dims everything beneath the window with a 65% opaque full-screen region, then restores the
	 * tint.
	 */
	public void drawOverlay(SpriteBatch batch) {
		if(batch != null && fullScreenBackground != null) {
			batch.setColor(1, 1, 1, 0.65f);
			batch.draw(fullScreenBackground, 0, 0, 480, 800);
		}
		batch.setColor(1, 1, 1, 1);
	}
	
	/**
	 * Order of phases: pulse intro, then the star sequence, then the new-record badge when
	 * newRecord is set. While a badge is still shrinking, done stays false.
	 */
	public void render(SpriteBatch batch, float delta) {
		// During the intro updateAnimation draws everything itself; afterwards the static panel is
		// redrawn each frame beneath the stars.
		if(!introDone) {
			if(updateAnimation(batch, delta)) introDone = true;
		}else{
			drawBackground(batch);
			// drawStarSequence keeps returning true once all stars are shown, so the badge keeps
			// animating on the frames that follow.
			if(drawStarSequence(batch, delta)) {
				// A new record badge has to finish its zoom before the view counts as done
				if(newRecord) {
					updateBadge(batch, delta);
					if(badgeFull) {
						done = true;
					}else{
						done = false;
					}
				}else{
					done = true;
				}
			}
		}
	}
	
	public void drawRestartButton(SpriteBatch batch, float alpha, float scale) {
		if(restartButton != null) {
			batch.draw(restartButton, restartBounds.x, restartBounds.y, restartBounds.width / 2, restartBounds.height / 2, restartBounds.width, restartBounds.height, scale, scale, 0);
		}
	}
	
	public void draw(SpriteBatch batch, float delta) {
		// The intro draws its own overlay and buttons, so both are added here only afterwards;
		// buttons come after render so they sit above the stars and badge.
		if(introDone) drawOverlay(batch);
		render(batch, delta);
		if(introDone) drawButtons(batch);
	}
	
	public void drawNextButton(SpriteBatch batch, float alpha, float scale) {
		if(nextButton != null) {
			batch.draw(nextButton, nextBounds.x, nextBounds.y, nextBounds.width / 2, nextBounds.height / 2, nextBounds.width, nextBounds.height, scale, scale, 0);
		}
	}
	
	public void setNextTouched(boolean value) {
		nextTouched = value;
	}
	
	public boolean isNextTouched() {
		return nextTouched;
	}
	
	/**
	 * Same centering as drawScore, but at y 411, inside the upper score box at 400, while the best
	 * score's 316 sits in the lower box at 305.
	 */
	public void drawCurrentScore(SpriteBatch batch, float alpha, float scale) {
		if(alpha < 0 || scale < 0) return;
		float w, cx;
		
		w = String.valueOf(displayedScore).length() * 23;
		cx = (480 - w) / 2;
		TextRenderer.drawText(batch, String.valueOf(displayedScore), atlas.findRegions("s").toArray(TextureRegion.class), cx, 411, 23);
	}
	
	public void setNextRequested(boolean value) {
		nextPressed = value;
	}
	
	public boolean isNextRequested() {
		return nextPressed;
	}
	
	/**
	 * Runs one 700 ms slot per star: 0-100 ms burst frame 0 at half alpha, 100-200 at full,
	 * 200-400 frame 0 with frame 1 then 2, 400-600 the star appears as frame 3 fades, 600-700
	 * frame 0 at a quarter. With starCount 3 the sequence takes 2100 ms; with 0 it returns true on
	 * the first frame after idle.
	 */
	public boolean drawStarSequence(SpriteBatch batch, float delta) {
		boolean starSequenceDone = false;
		for(int i = 0; i < 3; i++) {
			// The three empty frames are drawn every frame behind the stars.
			if(i == 0) batch.draw(new TextureRegion(atlas.findRegion("win_frame_bottom2")), starPositions[i].x - frameWidth / 2, starPositions[i].y - frameHeight / 2); else
			if(i == 1) batch.draw(new TextureRegion(atlas.findRegion("win_frame_bottom1")), starPositions[i].x - frameWidth / 2, starPositions[i].y - frameHeight / 2); else
			if(i == 2) batch.draw(new TextureRegion(atlas.findRegion("win_frame_bottom3")), starPositions[i].x - frameWidth / 2, starPositions[i].y - frameHeight / 2);
		}
		if(!idle) {
			starTimer += delta * 1000;
			if(starIndex >= 0 && starIndex < starCount) {
				// Each flag keeps its star's sound from playing on every frame of the slot.
				if(starIndex == 0 && !hitPlayed) {
					playStarSound1();
					hitPlayed = true;
				}else if(starIndex == 1 && !sound1Played) {
					playStarSound2();
					sound1Played = true;
				}else if(starIndex == 2 && !sound2Played) {
					playStarSound3();
					sound2Played = true;
				}
				if(starTimer >= 0 && starTimer < 100) {
					drawRegionAt(batch, stars, 0, 0.5f);
				}else if(starTimer >= 100 && starTimer < 200) {
					drawRegionAt(batch, stars, 0, 1);
				}else if(starTimer >= 200 && starTimer < 300) {
					drawRegionAt(batch, stars, 0, 1);
					drawRegionAt(batch, stars, 1, 1);
				}else if(starTimer >= 300 && starTimer < 400) {
					drawRegionAt(batch, stars, 0, 1);
					drawRegionAt(batch, stars, 2, 1);
				}else if(starTimer >= 400 && starTimer < 500) {
					drawRegionAt(batch, stars, 0, 0.5f);
					drawStar(batch, delta, starCount, starIndex);
					drawRegionAt(batch, stars, 3, 1);
				}else if(starTimer >= 500 && starTimer < 600) {
					drawRegionAt(batch, stars, 0, 0.5f);
					drawStar(batch, delta, starCount, starIndex);
					drawRegionAt(batch, stars, 3, 0.5f);
				}else if(starTimer >= 600 && starTimer < 700) {
					drawRegionAt(batch, stars, 0, 0.25f);
					drawStar(batch, delta, starCount, starIndex);
				}if(starTimer >= 700) {
					if(starIndex == 0) {
						hitPlayed = false;
					}else if(starIndex == 1){
						sound1Played = false;
					}else if(starIndex == 2){
						sound2Played = false;
					}
					starTimer = 0;
					starIndex++;
				}
				// Stars already past their slot, starIndex of them, are drawn on top as finished.
				drawStars(batch, delta, starIndex);
			}else{
				drawStars(batch, delta, starCount);
				starSequenceDone = true;
			}
		}else{
			idle = false;
		}
		return starSequenceDone;
	}
	
	public void setRestartTouched(boolean value) {
		restartTouched = value;
	}
	
	public boolean isRestartTouched() {
		return restartTouched;
	}
	
	public void setMenuRequested(boolean value) {
		quitRequested = value;
	}
	
	public boolean isMenuRequested() {
		return quitRequested;
	}
	
	public Rectangle getMenuBounds() {
		return menuBounds;
	}
	
	public Rectangle getNextBounds() {
		return nextBounds;
	}
	
	public Rectangle getRestartBounds() {
		return restartBounds;
	}
	
	/**
	 * Loads regions only when the splash screen's asset manager already holds the atlas; if the
	 * first lookups throw, the method returns with stars and every later region left null.
	 */
	public void loadTextures() {
		int i;
		
		if(BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null && BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.windowPackAlt, TextureAtlas.class)) {
			atlas = BubbleShootGame.splashScreen.getAssetManager().get(ResourceNames.windowPackAlt, TextureAtlas.class);
			if(atlas != null) {
				try{
					fullScreenBackground = new TextureRegion(atlas.findRegion(ResourceNames.helpShader));
					stars = new TextureRegion[5];
				}catch(Exception e) {
					return;
				}
				// Five burst frames, indexed 0 to 4 by drawRegionAt; the star sequence uses 0 to
				// 3.
				for(i = 0; i < 5; i++) stars[i] = new TextureRegion(atlas.findRegion(ResourceNames.victoryStarsFrames[i]));
				newRecordBadge = new TextureRegion(atlas.findRegion("victoryNewrecord"));
				background = new TextureRegion(atlas.findRegion("bg"));
				backgroundFar = new TextureRegion(atlas.findRegion("bg2"));
				
				starMiddle = atlas.findRegion("victoryStarsFifth1");
				starLeft = atlas.findRegion("victoryStarsFifth2");
				starRight = atlas.findRegion("victoryStarsFifth3");
				leftFrame = atlas.findRegion("win_frame_bottom2");
				centerFrame = atlas.findRegion("win_frame_bottom1");
				rightFrame = atlas.findRegion("win_frame_bottom3");
				// All three star slots are centered with the middle frame's size.
				frameWidth = centerFrame.getRegionWidth();
				frameHeight = centerFrame.getRegionHeight();
				menuButton = new TextureRegion(atlas.findRegion("buttonMenu"));
				restartButton = new TextureRegion(atlas.findRegion("buttonRestart"));
				nextButton = new TextureRegion(atlas.findRegion("buttonNext"));
				
				atlas.findRegion("scorebg").getTexture();
				
				
				winBanner = new TextureRegion(atlas.findRegion("win"));
				scoreLabel = new TextureRegion(atlas.findRegion("score"));
				scoreLabelTwo = new TextureRegion(atlas.findRegion("score2"));
				scoreBackground = new TextureRegion(atlas.findRegion("scorebg"));
			}
		}
	}
	
	/**
	 * Each sound plays only if its asset is already loaded and is skipped otherwise; the victory
	 * sound goes through the throttled player.
	 */
	public void playVictorySound() {
		if(BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null && BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.newRecordDownSound)){
			SoundPlayer.playThrottledSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.newRecordDownSound, Sound.class));
		}
	}
	
	public void playStarSound1() {
		if(BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null && BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.completeStar1Sound)){
			SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.completeStar1Sound, Sound.class));
		}
	}
	
	public void playStarSound2() {
		if(BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null && BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.completeStar2Sound)){
			SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.completeStar2Sound, Sound.class));
		}
	}
	
	public void playStarSound3() {
		if(BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getAssetManager() != null && BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.completeStar3Sound)){
			SoundPlayer.playSound(BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.completeStar3Sound, Sound.class));
		}
	}

}
