/*
 * Shows four pages of level slots, sixteen per page, which the player swipes between horizontally
 * and taps to start an unlocked level. Touches are unprojected into a 480x800 world: touchDown
 * selects a slot and arms dragging, touchDragged slides and cross-fades the pages, and touchUp
 * either commits a page change or, for a movement within 20 pixels, flags a tap. On the next frame
 * render consumes that flag through handleTap, and drawAll runs snapToPage, which eases every page
 * 20 pixels per frame onto its base position and re-enables input. State 5 plays a fade-in overlay
 * and then falls to state 0, where input and normal drawing run. setPassType must precede
 * loadAssets, because the title region is chosen by pass type.
 */
package com.quarator.game.bubbleshoot;

import android.graphics.PointF;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.Sounds.SoundPlayer;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.geom.Geometry;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.render.BubbleBoard;

public class LevelSelectScreen extends InputAdapter implements Screen {

	/**
	 * Set by onDragEnd when a touch is released without a swipe; read and cleared by handleTap on
	 * the next render.
	 */
	private boolean tapPending;
	/**
	 * Set once a drag moves more than 20 pixels either way, so a release does not count as a tap
	 * even if the finger came back; cleared when a snap completes or handleTap runs.
	 */
	private boolean swipedPastEdge;
	private Vector3 touchPoint;
	private SpriteBatch batch;
	private Camera camera;
	private Game game;
	private float targetX;
	private PointF touchStart;
	/**
	 * Index of the page in view, 0 to 3; page i holds levels i*16+1 to i*16+16.
	 */
	private int currentPage = 0;
	/**
	 * True from touch release until snapToPage has brought the pages back onto their base
	 * positions.
	 */
	private boolean isSnapping;
	/**
	 * False while dragging or snapping; handleTouchDown ignores slot and menu hits until it is
	 * true again.
	 */
	private boolean inputEnabled;
	private boolean dragging;
	private BubbleBoard[] pages;
	private TextureAtlas atlas;
	private TextureRegion overlayRegion;
	private TextureRegion menuButtonRegion;
	private TextureRegion titleRegion;
	private TextureRegion backgroundRegion;
	private TextureRegion unselectedRegion;
	private TextureRegion selectedRegion;
	private Rectangle menuButtonBounds;
	private Rectangle gameArea;
	/**
	 * 0 runs input and normal drawing, and 5 plays the fade-in overlay; for any other value render
	 * only clears the screen.
	 */
	private int screenState;
	/**
	 * Milliseconds elapsed in the fade-in, held as a long, so the compound assignment truncates
	 * each frame's delta*1000.
	 */
	private long animTime;
	/**
	 * Fraction of a page width covered by the current drag, used as the cross-fade alpha.
	 */
	private float dragProgress;
	private TextureRegion iconRegion;
	private TextureRegion lockedRegion;
	private TextureRegion star1Region;
	private TextureRegion star2Region;
	private int passType;
	/**
	 * One indicator dot per page, 34 pixels apart along y 90 in world coordinates.
	 */
	public static Rectangle[] pageDots = {
			new Rectangle(184, 90, 31, 30), new Rectangle(218, 90, 31, 30),
			new Rectangle(252, 90, 31, 30), new Rectangle(286, 90, 31, 30) };
	// Overlay alpha per 20 ms frame of the fade-in
	private final float[] fadeSteps = { 1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 0.75f,
			0.7f, 0.65f, 0.6f, 0.55f, 0.5f, 0.45f, 0.4f, 0.35f, 0.3f, 0.25f,
			0.2f, 0.15f, 0.1f, 0.05f, 0.0f };

	/**
	 * The camera and batch are set first, then the bounds, then initialize, which builds the
	 * pages; textures are attached later by loadAssets.
	 */
	public LevelSelectScreen(Game game, SpriteBatch batch,
			OrthographicCamera camera) {
		this.setBatchAndCamera(batch, camera);
		this.createBounds();
		this.initialize(game);
	}

	/**
	 * Draws one dot per page, using the selected region for currentPage; any page without a
	 * matching entry in pageDots gets no dot.
	 */
	public void drawPageDots() {

		for (int i = 0; i < pages.length; i++) {
			if ((pageDots != null && unselectedRegion != null)
					&& (i < pageDots.length)) {
				if (currentPage == i) {
					batch.draw(selectedRegion, pageDots[i].x,
							pageDots[i].y, pageDots[i].width,
							pageDots[i].height);
				} else {
					batch.draw(unselectedRegion, pageDots[i].x,
							pageDots[i].y, pageDots[i].width,
							pageDots[i].height);
				}
			}
		}
	}

	/**
	 * Alpha is clamped to 0..1, and the batch tint is reset to opaque white afterwards so later
	 * draws are not faded.
	 */
	public void drawOverlay(float alpha) {
		if (alpha <= 0) {
			alpha = 0;
		}
		if (alpha >= 1) {
			alpha = 1;
		}
		if (overlayRegion != null) {
			batch.setColor(1f, 1f, 1f, alpha);
			batch.draw(overlayRegion, 0, 0, 480f, 800f);
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}

	/**
	 * Called on each drag event with world coordinates; the horizontal offset from touchStart
	 * decides the direction. A leftward drag on the last page, or a rightward drag on the first,
	 * moves every page at half speed and only fades the current page, since there is no neighbour
	 * to reveal.
	 */
	public void dragPages(float dragX, float dragY) {
		if (dragging) {
			this.inputEnabled = false;
			// A negative offset means the finger moved left, toward the next page.
			if (dragX - touchStart.x < 0) {

				if (currentPage == 3) {
					// Last page: dragging further only moves at half speed
					dragProgress = 1.0f - (touchStart.x - dragX) / 960f;
					// Example: a 120 pixel pull gives alpha 1 - 120/960 = 0.875, while the pages
					// shift only 60 pixels.
					pages[currentPage].setAlpha(dragProgress);
					// Beyond 20 pixels the touch no longer counts as a tap, so the selected slot
					// is cleared.
					if (dragX - touchStart.x < -20) {
						if (currentPage < pages.length) {
							pages[currentPage].setSelectedSlot(-1);
							swipedPastEdge = true;
						}
					}
					for (int i = 0; i < pages.length; i++) {
						pages[i]
								.setOriginX(pages[i].getBaseX()
										+ ((dragX - touchStart.x) / 2f));
					}
					return;
				}
				if (currentPage >= 0 && currentPage <= pages.length - 1
						&& currentPage + 1 >= 0
						&& currentPage + 1 <= pages.length - 1) {
					// Example: start x 300 and dragX 180 give 120/480 = 0.25, so the current page
					// shows at 0.75 and the next page at 0.25.
					dragProgress = (touchStart.x - dragX) / 480f;
					pages[currentPage].setAlpha(1.0f - dragProgress);
					pages[currentPage + 1].setAlpha(dragProgress);
				}
				if (dragX - touchStart.x < -20) {
					if (currentPage < pages.length) {
						pages[currentPage].setSelectedSlot(-1);
						swipedPastEdge = true;
					}
				}
				for (int i = 0; i < pages.length; i++) {
					pages[i].setOriginX(pages[i].getBaseX()
							+ (dragX - touchStart.x));
				}

			} else if (currentPage == 0) {
				// First page: dragging further only moves at half speed
				float alpha = 1.0f - (dragX - touchStart.x) / 960f;
				// Example: a 96 pixel pull to the right leaves alpha 1 - 96/960 = 0.9.
				pages[currentPage].setAlpha(alpha);
				if (dragX - touchStart.x > 20) {
					if (currentPage < pages.length) {
						pages[0].setSelectedSlot(-1);
						swipedPastEdge = true;
					}
				}
				for (int i = 0; i < pages.length; i++) {
					pages[i].setOriginX(pages[i].getBaseX()
							+ ((dragX - touchStart.x) / 2f));
				}

			} else {
				// A rightward drag on pages 1 to 3 cross-fades the current page with the previous
				// one.
				if (currentPage >= 0 && currentPage < pages.length
						&& currentPage - 1 >= 0
						&& currentPage - 1 < pages.length) {
					dragProgress = (dragX - touchStart.x) / 480f;
					pages[currentPage].setAlpha(1.0f - dragProgress);
					pages[currentPage - 1].setAlpha(dragProgress);
				}
				if (dragX - touchStart.x > 20) {
					if (currentPage < pages.length) {
						pages[currentPage].setSelectedSlot(-1);
						swipedPastEdge = true;
					}
				}
				for (int i = 0; i < pages.length; i++) {
					pages[i].setOriginX(pages[i].getBaseX()
							+ (dragX - touchStart.x));
				}
			}
		}
	}

	/**
	 * Makes page i fully opaque and the other three transparent; an index outside 0..3 leaves all
	 * four transparent.
	 */
	public void highlightPage(int i) {

		if (i == 0) {
			pages[0].setAlpha(1f);
			pages[1].setAlpha(0f);
			pages[2].setAlpha(0f);
			pages[3].setAlpha(0f);
		} else if (i == (pages.length - 1)) {
			pages[0].setAlpha(0f);
			pages[1].setAlpha(0f);
			pages[2].setAlpha(0f);
			pages[3].setAlpha(1f);
		} else {

			for (int ii = 0; ii < 4; ii++) {
				if (i == ii) {
					pages[ii].setAlpha(1f);
				} else {
					pages[ii].setAlpha(0f);
				}
			}
		}
	}

	/**
	 * Resets paging and input flags to page 0 and builds four new pages, which need applyTextures,
	 * through loadAssets, before they carry regions.
	 */
	public void initialize(Game g) {
		currentPage = 0;
		game = g;
		animTime = 0;
		touchPoint = new Vector3();
		inputEnabled = true;
		isSnapping = false;
		tapPending = false;
		swipedPastEdge = false;
		touchStart = new PointF();
		createPages();
	}

	/**
	 * If either argument is null, both are replaced by a 480x800 camera centred on (240, 400) and
	 * a new batch using its projection, so a non-null member of the pair is not kept.
	 */
	public void setBatchAndCamera(SpriteBatch b, OrthographicCamera c) {
		if ((b == null) || (c == null)) {
			c = new OrthographicCamera(480f, 800f);
			if (c != null) {
				c.position.set(240f, 400f, 0);
				c.update();
			}
			b = new SpriteBatch();
			if (b != null) {
				b.setProjectionMatrix(c.combined);
			}
			batch = b;
			camera = c;
		} else {
			batch = b;
			camera = c;
		}
	}

	/**
	 * snapToPage moves the pages before drawPages runs, so each frame draws the positions it has
	 * just computed, and the pages are drawn over the background, title and button.
	 */
	public void drawAll() {
		drawBackground();
		drawTitle();
		drawMenuButton();
		snapToPage();
		drawPageDots();
		drawPages();

	}

	/**
	 * Every 20 ms selects the next overlay alpha from fadeSteps; for example, animTime 130 gives
	 * frame 6 and alpha 0.7. From 420 ms on, the timer resets and screenState returns to 0.
	 */
	public void updateAnimation(float delta) {
		animTime += delta * 1000;

		int frame = (int) (animTime / 20);
		if (frame >= 0 && frame < fadeSteps.length) {
			drawAll();
			drawOverlay(fadeSteps[frame]);
		} else {

			animTime = 0;
			screenState = 0;
			drawAll();
			drawOverlay(0f);
		}
	}

	/**
	 * Commits the gesture on release. A move of more than 20 pixels left goes to the next page and
	 * more than 20 right goes to the previous page, each by shifting every page's base by 480; a
	 * smaller move becomes a pending tap unless swipedPastEdge is set. Snapping always starts, so
	 * a swipe blocked at either end springs back.
	 */
	public void onDragEnd(float dragX, float dragY) {
		if (dragging) {
			if (dragX - touchStart.x < -20) {
				// Page 3 is the last page; a left swipe there changes nothing except starting the
				// snap.
				if (currentPage < 3) {
					currentPage++;
					for (int i = 0; i < pages.length; i++) {
						pages[i].setBaseX(pages[i].getBaseX() - 480f);
					}
				}
			} else if (dragX - touchStart.x > 20) {
				if (currentPage != 0) {
					currentPage--;
					for (int i = 0; i < pages.length; i++) {
						pages[i].setBaseX(pages[i].getBaseX() + 480f);
					}
				}
			} else {
				if (!swipedPastEdge) {
					tapPending = true;
					playTapSound();
				}
			}
			isSnapping = true;
			dragging = false;
		}
	}

	/**
	 * Lays the pages out 480 pixels apart so that page index sits at x 0, then shows only that
	 * page; an index outside 0..3 skips the layout but still calls highlightPage.
	 */
	public void positionPages(int index) {
		if (index == 0) {
			if (pages != null && pages.length >= 4) {
				pages[0].setPosition(0, 0);
				pages[1].setPosition(480f, 0);
				pages[2].setPosition(960f, 0);
				pages[3].setPosition(1440f, 0);
			}
		} else if (index == 1) {

			if (pages != null && pages.length >= 4) {
				pages[0].setPosition(-480f, 0);
				pages[1].setPosition(0, 0);
				pages[2].setPosition(480f, 0);
				pages[3].setPosition(960f, 0);
			}
		} else if (index == 2) {
			if (pages != null && pages.length >= 4) {
				pages[0].setPosition(-960f, 0);
				pages[1].setPosition(-480f, 0);
				pages[2].setPosition(0, 0);
				pages[3].setPosition(480f, 0);
			}
		} else if (index == 3) {
			if (pages != null && pages.length >= 4) {
				pages[0].setPosition(-1440, 0);
				pages[1].setPosition(-960f, 0);
				pages[2].setPosition(-480f, 0);
				pages[3].setPosition(0, 0);
			}
		}
		highlightPage(index);
	}

	/**
	 * Only the current page and its immediate neighbours are drawn, so at most three pages are
	 * drawn per frame.
	 */
	public void drawPages() {

		if (pages != null && currentPage >= 0 && currentPage < pages.length) {

			pages[currentPage].drawSlots(batch, atlas, passType);
		}
		if (pages != null && (currentPage - 1) >= 0
				&& (currentPage - 1) < pages.length) {

			pages[currentPage - 1].drawSlots(batch, atlas, passType);
		}
		if (pages != null && (currentPage + 1) >= 0
				&& (currentPage + 1) < pages.length) {
			pages[currentPage + 1].drawSlots(batch, atlas, passType);
		}

	}

	public void setState(int state) {
		screenState = state;
	}

	public void setPassType(int t) {
		passType = t;
	}

	/**
	 * While isSnapping is set, each frame moves every page 20 pixels toward its base and raises
	 * the current page's alpha by 1/24. When a page reaches or passes its base, it is clamped
	 * there and input is re-enabled. Example: a -130 pixel release that advanced the page leaves
	 * the new page 350 pixels right of its base, so the snap takes 18 frames.
	 */
	public void snapToPage() {
		if (isSnapping) {
			inputEnabled = false;
			if (currentPage >= 0 && currentPage < 4) {
				targetX = pages[currentPage].getBaseX();
				// Pages left of their base move right; this branch follows a rightward release.
				if (pages[currentPage].getOriginX() < targetX) {
					pages[currentPage].setAlpha(pages[currentPage].getAlpha()
							+ 0.04166667f);
					for (int i = 0; i < pages.length; i++) {
						pages[i].setOriginX(pages[i].getOriginX() + 20f);
						if (pages[i].getOriginX() >= pages[i].getBaseX()) {
							pages[i].setOriginX(pages[i].getBaseX());
							isSnapping = false;
							inputEnabled = true;
							swipedPastEdge = false;
							// The sound is tied to page 0's check and clamping happens in a single
							// frame, so it plays at most once per snap.
							if (i == 0) {
								playSwipeSound();
							}
						}
					}
				} else {
					pages[currentPage].setAlpha(pages[currentPage].getAlpha()
							+ 0.04166667f);
					for (int i = 0; i < pages.length; i++) {
						pages[i].setOriginX(pages[i].getOriginX() - 20f);
						// Because the test is not-greater, a page already at its base, as after a
						// tap with no movement, finishes on the first frame.
						if (!(pages[i].getOriginX() > pages[i].getBaseX())) {
							pages[i].setOriginX(pages[i].getBaseX());
							isSnapping = false;
							inputEnabled = true;
							swipedPastEdge = false;
							if (i == 0) {
								playSwipeSound();
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Sets the page index without moving any page, and gives pages 0 to 3 first level indices 0,
	 * 16, 32 and 48.
	 */
	public void setCurrentPage(int index) {
		currentPage = index;

		if (pages != null && pages.length >= 4) {
			pages[0].setFirstIndex(0);
			pages[1].setFirstIndex(16);
			pages[2].setFirstIndex(32);
			pages[3].setFirstIndex(48);
		}
	}

	public void drawMenuButton() {
		if (menuButtonRegion != null) {
			batch.draw(menuButtonRegion, menuButtonBounds.x,
					menuButtonBounds.y, menuButtonBounds.width,
					menuButtonBounds.height);
		}
	}

	public void drawBackground() {
		if (backgroundRegion != null) {
			batch.draw(backgroundRegion, 0, 0,
					backgroundRegion.getRegionWidth(),
					backgroundRegion.getRegionHeight());
		}
	}

	/**
	 * Centres the title horizontally in the 480-wide world at y 700.
	 */
	public void drawTitle() {
		if (titleRegion != null) {
			batch.draw(titleRegion, (240 - (titleRegion.getRegionWidth() / 2)),
					700, titleRegion.getRegionWidth(),
					titleRegion.getRegionHeight());
		}
	}

	/**
	 * Level numbers are 1-based: page 2 with slot 5 selected gives 2*16 + 6 = 38. The loading
	 * screen is fully configured before setScreen hands control to it.
	 */
	public void startLevel() {
		int levelNumber = (currentPage * 16) + (pages[currentPage].getSelectedSlot() + 1);
		BubbleShootGame.loadingScreen.setGameMode(0);
		BubbleShootGame.loadingScreen.setPassType(passType);
		BubbleShootGame.loadingScreen.setLevel(levelNumber);
		BubbleShootGame.loadingScreen.prepareLevel();
		BubbleShootGame.loadingScreen.setState(5);
		BubbleShootGame.loadingScreen.loadAssets();
		game.setScreen(BubbleShootGame.loadingScreen);
		playMusic();
	}

	/**
	 * Gives all four pages the same icon, lock and star regions; loadAssets calls it after the
	 * regions are looked up.
	 */
	public void applyTextures() {
		pages[0].setTextures(iconRegion, lockedRegion, star1Region, star2Region);
		pages[1].setTextures(iconRegion, lockedRegion, star1Region, star2Region);
		pages[2].setTextures(iconRegion, lockedRegion, star1Region, star2Region);
		pages[3].setTextures(iconRegion, lockedRegion, star1Region, star2Region);
	}

	/**
	 * Each page is 480x800 and starts one screen width further right than the one before, with its
	 * index as the last argument.
	 */
	public void createPages() {
		pages = new BubbleBoard[4];
		pages[0] = new BubbleBoard(0, 0, 480, 800, 0);
		pages[1] = new BubbleBoard(480, 0, 480, 800, 1);
		pages[2] = new BubbleBoard(960, 0, 480, 800, 2);
		pages[3] = new BubbleBoard(1440, 0, 480, 800, 3);
		highlightPage(currentPage);
	}

	/**
	 * gameArea covers the world below y 680, so touches on the title and menu button row never
	 * start a drag.
	 */
	public void createBounds() {
		menuButtonBounds = new Rectangle(400, 700, 67, 69);
		gameArea = new Rectangle(0, 0, 480, 680);
	}

	/**
	 * The back key plays the tap sound, returns to the world select screen and consumes the event.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK) {
			playTapSound();
			goBack();
			return true;
		}
		return super.keyDown(keycode);
	}

	/**
	 * Reads regions from the scene atlas held by the splash screen's asset manager, but only once
	 * that atlas is loaded. The title depends on passType, so setPassType must come first.
	 * applyTextures runs even when the atlas is unavailable, passing whatever the fields hold.
	 */
	public void loadAssets() {

		if (BubbleShootGame.splashScreen != null) {
			if (BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.scenePack,
						TextureAtlas.class)) {
					atlas = BubbleShootGame.splashScreen.getAssetManager()
							.get(ResourceNames.scenePack, TextureAtlas.class);
					if (atlas != null) {
						try {
							backgroundRegion = new TextureRegion(
									atlas.findRegion(ResourceNames.selectBackground));
							if (passType == 0) {
								titleRegion = new TextureRegion(
										atlas.findRegion("passSelectTitle"));
							} else if (passType == 1) {
								titleRegion = new TextureRegion(
										atlas.findRegion("passSelectCrystal"));
							} else if (passType == 2) {
								titleRegion = new TextureRegion(
										atlas.findRegion("passSelectGobi"));
							}
							iconRegion = new TextureRegion(atlas.findRegion(ResourceNames.lvOpen));

							menuButtonRegion = new TextureRegion(
									atlas.findRegion(ResourceNames.passSelectBack));
							star1Region = new TextureRegion(
									atlas.findRegion("star1"));
							star2Region = new TextureRegion(
									atlas.findRegion("star2"));
							unselectedRegion = new TextureRegion(
									atlas.findRegion("p2"));
							selectedRegion = new TextureRegion(
									atlas.findRegion("p1"));
							overlayRegion = new TextureRegion(atlas
									.findRegion(ResourceNames.helpShader));
							lockedRegion = new TextureRegion(atlas
									.findRegion(ResourceNames.lvLock));
						} catch (Exception e) {
						}
					}
				}
			}
		}
		applyTextures();
	}

	/**
	 * Both sound helpers play a clip only if the asset manager has already loaded it; otherwise
	 * they stay silent.
	 */
	public void playTapSound() {
		if (BubbleShootGame.splashScreen != null) {
			if (BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(
						SoundPaths.buttonClickSound)) {
					Sound s = BubbleShootGame.splashScreen.getAssetManager()
							.get(SoundPaths.buttonClickSound, Sound.class);
					SoundPlayer.playThrottledSound(s);
				}
			}
		}
	}

	public void playSwipeSound() {
		if (BubbleShootGame.splashScreen != null) {
			if (BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(
						SoundPaths.changePageSound)) {
					Sound s = BubbleShootGame.splashScreen.getAssetManager()
							.get(SoundPaths.changePageSound, Sound.class);
					SoundPlayer.playThrottledSound(s);
				}
			}
		}
	}

	public void goBack() {
		BubbleShootGame.worldSelectScreen.setState(5);
		game.setScreen(BubbleShootGame.worldSelectScreen);
	}

	public void pauseMusic() {
		if (BubbleShootGame.splashScreen.getAssetManager() != null) {
			if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic)) {
				Music s = BubbleShootGame.splashScreen.getAssetManager().get(
						SoundPaths.sceneMusic, Music.class);
				SoundPlayer.stopMusic(s);
			}
		}
	}

	@Override
	public void pause() {
		pauseMusic();
	}

	public void playMusic() {
		if (BubbleShootGame.splashScreen != null) {
			if (BubbleShootGame.splashScreen.getAssetManager() != null) {
				if (BubbleShootGame.splashScreen.getAssetManager().isLoaded(
						SoundPaths.sceneMusic)) {
					Music s = BubbleShootGame.splashScreen
							.getAssetManager().get(SoundPaths.sceneMusic,
									Music.class);
					SoundPlayer.loopMusic(s);
				}
			}
		}
	}

	/**
	 * Consumes the tap flagged by onDragEnd; the selected slot's level must not exceed the highest
	 * unlocked level for the pass type. Example: with 20 unlocked, page 1 slot 2 gives level 19
	 * and starts, while slot 4 gives 21 and is ignored. A pass type outside 0..2 leaves last at
	 * -1, so nothing starts.
	 */
	public void handleTap() {
		if (tapPending) {
			// Highest level that may be started for the current pass type
			int last = -1;
			if (passType == 0) {
				last = GameProgress.unlockedLevelA;
			} else if (passType == 1) {
				last = GameProgress.unlockedLevelB;
			} else if (passType == 2) {
				last = GameProgress.unlockedLevelC;
			}
			if ((pages != null && currentPage >= 0 && currentPage < pages.length)) {
				if (pages[currentPage].getSelectedSlot() != -1) {
					if (((currentPage * 16)
							+ pages[currentPage].getSelectedSlot() + 1) <= last) {
						startLevel();
						pages[currentPage].setSelectedSlot(-1);
					}
				}
			}
			// Both flags are cleared even when no level started, so an old tap never fires later.
			tapPending = false;
			swipedPastEdge = false;
		}
	}

	@Override
	public void render(float delta) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The screen registers itself as input processor and asks to catch the back key on every
		// frame; the batch stays open around both states' drawing.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		batch.begin();
		switch (screenState) {
			case 0 :
				handleTap();
				drawAll();
			break;
			case 5 :
				updateAnimation(delta);
			break;
		}
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		GameActivity.pendingRequest = 0;
	}

	@Override
	public void hide() {
		GameActivity.pendingRequest = -1;
	}

	@Override
	public void dispose() {
	}

	/**
	 * With input enabled, a touch on the menu button goes back; anywhere else it records the drag
	 * start and selects the slot under the finger, or -1 if none contains it. Dragging is armed
	 * for any touch inside gameArea, whatever inputEnabled holds.
	 */
	public void handleTouchDown() {
		if (inputEnabled) {
			if (!Geometry.containsPoint(menuButtonBounds, touchPoint.x,
					touchPoint.y)) {
				touchStart.x = touchPoint.x;
				touchStart.y = touchPoint.y;
				// Each slot that misses clears the selection before the loop moves on; the first
				// hit selects its slot and stops the search.
				for (int i = 0; i < BubbleBoard.slots.length; i++) {
					if (Geometry.containsPoint(BubbleBoard.slots[i],
							touchPoint.x, touchPoint.y)) {
						if (currentPage >= 0 && currentPage < pages.length) {
							pages[currentPage].setSelectedSlot(i);
						}
						break;
					} else {
						if (currentPage >= 0 && currentPage < pages.length) {
							pages[currentPage].setSelectedSlot(-1);
						}
					}
				}
			} else {
				goBack();
			}
		}
		if (Geometry.containsPoint(gameArea, touchPoint.x, touchPoint.y)) {
			dragging = true;
		}

	}

	/**
	 * Touches are ignored while GameActivity.wasPaused is set; otherwise coordinates are
	 * unprojected into the 480x800 world before use.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (!GameActivity.wasPaused) {
			camera.unproject(touchPoint.set(x, y, 0));
			switch (screenState) {
				case 0 :
					handleTouchDown();
				break;
			}
		}
		return false;
	}

	/**
	 * Unlike touchDown, drags and releases are processed even while GameActivity.wasPaused is set.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		camera.unproject(touchPoint.set(x, y, 0));
		switch (screenState) {
			case 0 :
				dragPages(touchPoint.x, touchPoint.y);
			break;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.unproject(touchPoint.set(x, y, 0));
		switch (screenState) {
			case 0 :
				onDragEnd(touchPoint.x, touchPoint.y);
			break;
		}
		return false;
	}
}
