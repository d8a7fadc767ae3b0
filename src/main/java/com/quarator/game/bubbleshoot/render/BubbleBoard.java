/*
 * Draws one page of a level-select grid of sixteen fixed slots, each with a background, its
 * one-based level number and three progress dots. drawSlots makes three passes over the slots in
 * that order: backgrounds, then numbers, then dots. Every pass is tinted by the board's alpha and
 * shifted horizontally by originX, and the batch colour goes back to opaque white at the end.
 * Unlocked slots are decided from GameProgress for the chosen level set, and firstIndex maps page
 * slot k to level firstIndex + k. Backgrounds are skipped while ballTexture is unset, so
 * setTextures comes before drawing.
 */
package com.quarator.game.bubbleshoot.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.ui.TextRenderer;

public class BubbleBoard
{
	private float originX;
	private float baseX;
	private float alpha;
	/**
	 * Static, so every board shares it; drawSlots overwrites it from GameProgress for level sets 0
	 * to 2 and keeps the last value for any other set.
	 */
	public static int unlockedCount = 1;
	private int firstIndex = 0;
	/**
	 * Page-relative slot index, 0 to 15, drawn slightly shrunk; -1 matches no slot.
	 */
	private int selectedSlot = -1;
	/**
	 * Shared by all boards; only x is offset by originX when drawing, y is used as stored.
	 */
	public static Rectangle[] slots = new Rectangle[16];
	private int dotCount = 0;
	/**
	 * Dot offsets inside a slot before drawSlots scales them by 1.1.
	 */
	private static int[] dotOffsetX = new int[] { 13, 45, 76 };
	private static int[] dotOffsetY = new int[] { 3, 3, 3 };
	private TextureRegion ballTexture;
	private TextureRegion lockTexture;
	private TextureRegion dotOnTexture;
	private TextureRegion dotOffTexture;
	private float drawWidth;
	private float drawHeight;
	private float drawX;
	private float drawY;
	// 4x4 grid of slot bounds, top row first
	static
	{
		// Columns sit 116 apart at x 18, 134, 250 and 366, rows 130 apart at y 560, 430, 300 and
		// 170, and each slot is 104 square.
		BubbleBoard.slots[0] = new Rectangle(18.0f, 560.0f, 104.0f, 104.0f);
		BubbleBoard.slots[1] = new Rectangle(134.0f, 560.0f, 104.0f, 104.0f);
		BubbleBoard.slots[2] = new Rectangle(250.0f, 560.0f, 104.0f, 104.0f);
		BubbleBoard.slots[3] = new Rectangle(366.0f, 560.0f, 104.0f, 104.0f);
		BubbleBoard.slots[4] = new Rectangle(18.0f, 430.0f, 104.0f, 104.0f);
		BubbleBoard.slots[5] = new Rectangle(134.0f, 430.0f, 104.0f, 104.0f);
		BubbleBoard.slots[6] = new Rectangle(250.0f, 430.0f, 104.0f, 104.0f);
		BubbleBoard.slots[7] = new Rectangle(366.0f, 430.0f, 104.0f, 104.0f);
		BubbleBoard.slots[8] = new Rectangle(18.0f, 300.0f, 104.0f, 104.0f);
		BubbleBoard.slots[9] = new Rectangle(134.0f, 300.0f, 104.0f, 104.0f);
		BubbleBoard.slots[10] = new Rectangle(250.0f, 300.0f, 104.0f, 104.0f);
		BubbleBoard.slots[11] = new Rectangle(366.0f, 300.0f, 104.0f, 104.0f);
		BubbleBoard.slots[12] = new Rectangle(18.0f, 170.0f, 104.0f, 104.0f);
		BubbleBoard.slots[13] = new Rectangle(134.0f, 170.0f, 104.0f, 104.0f);
		BubbleBoard.slots[14] = new Rectangle(250.0f, 170.0f, 104.0f, 104.0f);
		BubbleBoard.slots[15] = new Rectangle(366.0f, 170.0f, 104.0f, 104.0f);
	}
	
	public BubbleBoard(final float originX, final float y, final float width, final float height, final int type) {
        this.firstIndex = 0;
        this.dotCount = 0;
        this.selectedSlot = -1;
        this.originX = originX;
        // baseX starts equal to originX; setOriginX later moves only originX, so baseX keeps this
        // value until setPosition or setBaseX changes it.
        this.baseX = originX;
        this.alpha = 1.0f;
    }
	
	public float getAlpha() {
        return this.alpha;
    }
	
	public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
	
	public void setPosition(final float originX, final float y) {
        this.originX = originX;
        this.baseX = originX;
    }
	
	public void setFirstIndex(final int firstIndex) {
        this.firstIndex = firstIndex;
    }
	
	public void drawSlots(final SpriteBatch spriteBatch, final TextureAtlas textureAtlas, final int levelSet) {
		// The stored alpha itself is clamped to 0..1, so a value set out of range is replaced for
		// good.
		if(alpha <= 0.0F)
			alpha = 0.0F;
		if(alpha >= 1.0F)
			alpha = 1.0F;
		if(levelSet == 0)
			unlockedCount = GameProgress.unlockedLevelA;
		else if(levelSet == 1)
			unlockedCount = GameProgress.unlockedLevelB;
		else if(levelSet == 2)
			unlockedCount = GameProgress.unlockedLevelC;
		spriteBatch.setColor(1.0F, 1.0F, 1.0F, alpha);
		for(int k = 0; k < 16; k++)
			if(ballTexture != null && k < slots.length && k >= 0)
			{
				// Level firstIndex + k is unlocked when it is below unlockedCount; otherwise the
				// lock texture is drawn if one was set.
				if(firstIndex + k < unlockedCount)
				{
					// the selected slot is drawn slightly shrunk around its centre
					if(selectedSlot == k)
					{
						// Example: 0.9 of 104 is 93.6, so the image is inset by 5.2 on each side
						// and stays centred.
						drawWidth = 0.9F * slots[k].width;
						drawHeight = 0.9F * slots[k].height;
						drawX = originX + slots[k].x + slots[k].width / 2.0F - drawWidth / 2.0F;
						drawY = slots[k].y + slots[k].height / 2.0F - drawHeight / 2.0F;
						spriteBatch.draw(ballTexture, drawX, drawY, drawWidth, drawHeight);
					} else
						spriteBatch.draw(ballTexture, originX + slots[k].x, slots[k].y, slots[k].width, slots[k].height);
				} else if(lockTexture != null)
					spriteBatch.draw(lockTexture, originX + slots[k].x, slots[k].y, slots[k].width, slots[k].height);
			}
		for(int l = 0; l < 16; l++)
			if(firstIndex + l < unlockedCount)
			{
				if(textureAtlas != null)
				{
					// The label is one-based: with firstIndex 16, slot 0 shows 17.
					String label = String.valueOf(firstIndex + l + 1);
					TextureRegion digits[] = textureAtlas.findRegions("n").toArray(TextureRegion.class);
					float slotWidth = slots[l].width;
					float textLength = label.length();
					// Centred as if each character were 24 wide, then moved 4 left: a two-digit
					// label in slot 0 starts at originX + 18 + (104 - 48) / 2 - 4 = originX + 42,
					// at y slot y + 52 - 20.
					TextRenderer.drawText(spriteBatch, label, digits, (slotWidth - textLength * 24F) / 2.0F + (originX + slots[l].x) - 4F, slots[l].y + slots[l].height / 2.0F - 20F, 24F);
				}
			} else
			if(textureAtlas != null)
			{
				String label = String.valueOf(firstIndex + l + 1);
				// Locked slots draw the same number with the regions named lockn instead of n.
				TextureRegion lockDigits[] = textureAtlas.findRegions("lockn").toArray(TextureRegion.class);
				float slotWidth = slots[l].width;
				float textLength = label.length();
				TextRenderer.drawText(spriteBatch, label, lockDigits, (slotWidth - textLength * 24F) / 2.0F + (originX + slots[l].x) - 4F, slots[l].y + slots[l].height / 2.0F - 20F, 24F);
			}

		// Three dots per slot, all off for a locked level. Offsets scaled by 1.1 and shifted by
		// -16 and -15 put the dots at slot x - 1.7, + 33.5 and + 67.6, all at slot y - 11.7, each
		// 37 by 36. A level set other than 0, 1 or 2 draws no dots.
		for(int i1 = 0; i1 < 16; i1++)
		{
			if(levelSet == 0)
			{
				boolean locked = false;
				if(firstIndex + i1 >= GameProgress.unlockedLevelA)
					locked = true;
				if(locked)
				{
					for(int k2 = 0; k2 < 3; k2++)
						spriteBatch.draw(dotOffTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[k2]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[k2]) - 15F, 37F, 36F);

				} else
				{
					// Indexed by the absolute level, so the stars array needs an entry for every
					// unlocked level on this page or the lookup throws; a count of 3 or more
					// lights all three dots.
					dotCount = GameProgress.levelStarsA[firstIndex + i1];
					for(int l2 = 0; l2 < 3; l2++)
						if(l2 < dotCount)
							spriteBatch.draw(dotOnTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[l2]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[l2]) - 15F, 37F, 36F);
						else
							spriteBatch.draw(dotOffTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[l2]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[l2]) - 15F, 37F, 36F);

				}
			} else
			if(levelSet == 1)
			{
				boolean locked = false;
				if(firstIndex + i1 >= GameProgress.unlockedLevelB)
					locked = true;
				if(locked)
					for(int i3 = 0; i3 < 3; i3++)
						spriteBatch.draw(dotOffTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[i3]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[i3]) - 15F, 37F, 36F);
				else
				{
					dotCount = GameProgress.levelStarsB[firstIndex + i1];
					for(int j3 = 0; j3 < 3; j3++)
						if(j3 < dotCount)
							spriteBatch.draw(dotOnTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[j3]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[j3]) - 15F, 37F, 36F);
						else
							spriteBatch.draw(dotOffTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[j3]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[j3]) - 15F, 37F, 36F);

				}
			} else
			if(levelSet == 2)
			{
				boolean locked = false;
				if(firstIndex + i1 >= GameProgress.unlockedLevelC)
					locked = true;
				if(locked)
					for(int k3 = 0; k3 < 3; k3++)
						spriteBatch.draw(dotOffTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[k3]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[k3]) - 15F, 37F, 36F);
				else
				{
					dotCount = GameProgress.levelStarsC[firstIndex + i1];
					for(int l3 = 0; l3 < 3; l3++)
						if(l3 < dotCount)
							spriteBatch.draw(dotOnTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[l3]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[l3]) - 15F, 37F, 36F);

						else
							spriteBatch.draw(dotOffTexture, (originX + slots[i1].x + 1.1F * (float)dotOffsetX[l3]) - 16F, (slots[i1].y + 1.1F * (float)dotOffsetY[l3]) - 15F, 37F, 36F);

				}
			}
		}

		// Restores opaque white so later draws with this batch are not tinted by the board alpha.
		spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}
	
	public void setTextures(final TextureRegion ballTexture, final TextureRegion lockTexture, final TextureRegion dotOnTexture, final TextureRegion dotOffTexture) {
        this.ballTexture = ballTexture;
        this.lockTexture = lockTexture;
        this.dotOnTexture = dotOnTexture;
        this.dotOffTexture = dotOffTexture;
    }
	
	public float getBaseX() {
        return this.baseX;
    }
	
	public void setBaseX(final float baseX) {
        this.baseX = baseX;
    }
	
	public void setSelectedSlot(final int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }
	
	public int getSelectedSlot() {
        return this.selectedSlot;
    }
	
	public void setOriginX(final float originX) {
        this.originX = originX;
    }
	
	public float getOriginX() {
        return this.originX;
    }
}
