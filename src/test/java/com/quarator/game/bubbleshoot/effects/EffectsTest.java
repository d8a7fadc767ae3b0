/*
 * Checks two effects with pools and a recording batch. A spawned marker keeps the start frame it
 * was given, and a particle burst rendered twice draws its centre region once and its particle
 * region fifteen times.
 */
package com.quarator.game.bubbleshoot.effects;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quarator.game.bubbleshoot.BubbleShootGame;
import com.quarator.game.bubbleshoot.RoundRun;
import com.quarator.game.bubbleshoot.assets.ResourceNames;

public class EffectsTest extends RoundRun {

	@Test
	public void aMarkerStartsAtTheFrameAskedFor() {
		// The pool is set up before anything is spawned, and the newest marker is read from the
		// end of m_activeMarkers.
		PoolManager.initMarkerPool();
		PoolManager.spawnMarker(true, false, 5, 100, 300);
		assertEquals(5, ((FrameEffect) PoolManager.m_activeMarkers.getLast()).getFrame());
	}

	@Test
	public void aParticleBurst2DrawsItsCentreAndItsParticles() {
		// The atlas is read from the loading screen's asset manager only after the level start,
		// since AssetManager.get fails for an asset that is not loaded.
		startLevel(1);
		TextureAtlas atlas = BubbleShootGame.loadingScreen.getAssetManager().get(ResourceNames.gamePack, TextureAtlas.class);
		TextureRegion centre = atlas.findRegion(ResourceNames.lightingSmallParticular);
		TextureRegion particle = atlas.findRegion(ResourceNames.lightingStarsParticular);
		List<TextureRegion> drawn = new ArrayList<>();
		// Both draw overloads only record the region, so the counts below compare by object
		// identity across both render calls.
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float width, float height) {
				drawn.add(region);
			}

			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
					float scaleX, float scaleY, float rotation) {
				drawn.add(region);
			}
		};
		ParticleBurst2 burst = new ParticleBurst2(centre, particle);
		burst.setPosition(240, 400);
		burst.render(batch); // starts it
		burst.render(batch);
		batch.dispose();
		assertEquals(1, drawn.stream().filter(r -> r == centre).count());
		assertEquals(15, drawn.stream().filter(r -> r == particle).count());
	}
}
