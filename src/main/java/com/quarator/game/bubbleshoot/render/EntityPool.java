/*
 * Keeps one free list of reusable sprites per type id, using ids 7 to 17 plus a generic list for
 * plain Bubbles with id -1. initPools fills the lists, building each typed sprite from the region
 * stored under its id in GameScreen.bubbleTextures. Each obtainX takes from the front of its list
 * or builds a new instance, and obtainByType picks the list by id. release dispatches on the
 * runtime class, resets the sprite and appends it to the back. A caller owns an obtained instance
 * until it releases it, and must stop using it afterwards because the same object will be handed
 * out again.
 */
package com.quarator.game.bubbleshoot.render;

import com.quarator.game.bubbleshoot.GameScreen;

import java.util.LinkedList;

public class EntityPool {
/**
 * Pools of reusable bubble sprites, one pool per sprite type id.
 */
	public static LinkedList genericPool = null; 
	public static LinkedList icePool = null; 
	public static LinkedList waterPool = null;
	public static LinkedList ballPool = null;
	public static LinkedList meteorPool = null;
	public static LinkedList coinPool = null; 
	public static LinkedList ringPool = null;
	public static LinkedList animatedPool = null; 
	public static LinkedList cratePool = null; 
	public static LinkedList spikePool = null;
	public static LinkedList starPool = null; 
	public static LinkedList flashPool = null;
	public EntityPool() {
	}
	

    /**
       START OBTAIN INSTANCES
    */
	public static AnimatedSprite newAnimatedSprite() { 
		// Every newX builds a fresh sprite from the region stored under its id, here 14. It
		// returns null when the map is absent or lacks that id.
		return (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(14)) ? 
				new AnimatedSprite(GameScreen.bubbleTextures.get(14), 14) : null;
	}
	
	public static FlashSprite newFlash() { 
	    return (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(17)) ? 
				new FlashSprite(GameScreen.bubbleTextures.get(17), 17) : null; 
	}
	
	public static CoinSprite newCoin() { 
	    return (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(12)) ? 
				new CoinSprite(GameScreen.bubbleTextures.get(12), 12) : null; 
	}
	
	public static RingSprite newRing() { 
	    return (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(15)) ? 
				new RingSprite(GameScreen.bubbleTextures.get(15), 15) : null;
	}
	
	
	/**
	 * Pool names and class names differ, so match them by id. Spikes are AnimatedSprite2 (13),
	 * ice StaticSprite (7), balls ReusableSprite (10), crates BurstEffect (9), stars PlainSprite
	 * (16), water BreathingSprite (8) and meteors LightSprite (11).
	 */
	public static AnimatedSprite2 newSpike() { 
	    return (GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(13)) ? 
				new AnimatedSprite2(GameScreen.bubbleTextures.get(13), 13) : null; 
	}
	
	public static StaticSprite newIce() { 
	    return GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(7) ? 
				new StaticSprite(GameScreen.bubbleTextures.get(7), 7)  : null;
		} 
	    
	public static ReusableSprite newBall() { 
		return GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(10) ?  
				new ReusableSprite(GameScreen.bubbleTextures.get(10), 10) : null; 
	}
	
	public static BurstEffect newCrate() { 
		return GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(9) ? 
                    new BurstEffect(GameScreen.bubbleTextures.get(9), 9) : null;
	}
	
	public static PlainSprite newStar() { 
		return GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(16) ? 
                    new PlainSprite(GameScreen.bubbleTextures.get(16), 16) : null; 
	}
	
	public static BreathingSprite newWater() { 
		return GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(8) ? 
                    new BreathingSprite(GameScreen.bubbleTextures.get(8), 8) : null;
	}
	
	public static LightSprite newMeteor() { 
		return GameScreen.bubbleTextures != null && GameScreen.bubbleTextures.containsKey(11) ? 
                    new LightSprite(GameScreen.bubbleTextures.get(11), 11) : null;
	}
	
	public static AnimatedSprite obtainAnimatedSprite() {
		// Every obtainX removes the front entry. Releases append at the back, so reuse is first
		// in, first out. With no list or an empty one it falls back to newX, which may return
		// null. A null that initX stored in the list is also returned as is.
		return animatedPool != null && animatedPool.size() > 0 ? 
                (AnimatedSprite) animatedPool.removeFirst() : newAnimatedSprite(); 
	}
	
	public static FlashSprite obtainFlash() {
		return flashPool != null && flashPool.size() > 0 ? 
                (FlashSprite) flashPool.removeFirst() : newFlash(); 
	}
	
	public static CoinSprite obtainCoin() {
		
		return coinPool != null && coinPool.size() > 0 ? 
                (CoinSprite) coinPool.removeFirst() : newCoin(); 
	}
	
	public static RingSprite obtainRing() {
		
		return ringPool != null && ringPool.size() > 0 ? 
                (RingSprite) ringPool.removeFirst() : newRing(); 
	}
	
	public static AnimatedSprite2 obtainSpike() {
		return spikePool != null && spikePool.size() > 0 ? 
                (AnimatedSprite2) spikePool.removeFirst() : newSpike();
	}
	
	public static StaticSprite obtainIce() { 
		return icePool != null && icePool.size() > 0 ? 
                (StaticSprite)icePool.removeFirst() : newIce(); 
	}
	
	public static ReusableSprite obtainBall() { 
		return ballPool != null && ballPool.size() > 0 ? 
                (ReusableSprite)ballPool.removeFirst() : newBall(); 
	}
	
	public static BurstEffect obtainCrate() {
		return cratePool != null && cratePool.size() > 0 ?
                (BurstEffect)cratePool.removeFirst() : newCrate(); 
	}
	
	public static Bubble obtainBubble() {
		// Unlike the typed fallbacks, this one never reads bubbleTextures: it always creates a
		// Bubble with a null region and id -1.
		return genericPool != null && genericPool.size() > 0 ? 
                (Bubble)genericPool.removeFirst() : new Bubble(null, -1);
	}
	
	public static PlainSprite obtainStar() {
		return starPool != null && starPool.size() > 0 ?
                (PlainSprite)starPool.removeFirst() : newStar();
	}
	
	public static BreathingSprite obtainWater() {
		return waterPool != null && waterPool.size() > 0 ? 
                (BreathingSprite)waterPool.removeFirst() : newWater();
	}
	
	public static LightSprite obtainMeteor() {
		return meteorPool != null && meteorPool.size() > 0 ? 
                (LightSprite)meteorPool.removeFirst() : newMeteor();
	}
	
	public static Bubble obtainByType(int id) { 
		Bubble b = null; 
		// Ids 7 to 17 each map to one typed pool. Every other id, including -1 and 0 to 6, goes to
		// the generic pool. For example, obtainByType(3) returns a plain Bubble that was built or
		// last reset with id -1, so the caller must assign the real id.
		switch (id) { 
			case 7: 
				b = obtainIce(); 
				break; 
			case 8:
				b = obtainWater();
				break; 
			case 9:
				b = obtainCrate();
				break; 
			case 10:
				b = obtainBall(); 
				break;
			case 11:
				b = obtainMeteor(); 
				break; 
			case 12:
				b = obtainCoin(); 
				break; 
			case 13: 
				b = obtainSpike(); 
				break; 
			case 14:
				b = obtainAnimatedSprite();
				break;
			case 15:
				b = obtainRing();
				break; 
			case 16:
				b = obtainStar();
				break;
			case 17:
				b = obtainFlash();
				break;
			default: 
				b = obtainBubble();
				break; 
		}
		return b; 
	}

	
	/**
	 START RELEASE OPERATIONS
	 */
	public static void releaseAnimatedSprite(AnimatedSprite b) { 
		// Without a list the sprite is not kept and is simply dropped. bubbleTextures is read here
		// without a null check, so it must be loaded whenever this pool exists.
		if (animatedPool != null) {
            // When a region exists for the id, resetSimple receives it. Otherwise reset runs with
            // the id alone. Every typed release repeats this pattern with its own id.
            if (GameScreen.bubbleTextures.containsKey(14)) {
                b.resetSimple(GameScreen.bubbleTextures.get(14), 14);
            }
            else {
                b.reset(14);
            }
            
            // Nothing checks whether the sprite is already pooled. Releasing it twice appends it
            // twice, so two later obtains would return the same object.
            animatedPool.addLast(b);
		}
        
	}

	public static void release(Bubble b) { 
		// A null argument is ignored.
		if (b != null) { 
			// Dispatch goes by runtime class to the matching overload. The plain Bubble test comes
			// last because AnimatedSprite, CoinSprite, FlashSprite and RingSprite extend Bubble
			// and would otherwise land in the generic pool.
			if (b instanceof StaticSprite) { 
				release((StaticSprite)b); 
			}
			else if (b instanceof BreathingSprite) { 
				release((BreathingSprite)b); 
			}
			else if (b instanceof ReusableSprite) { 
				release((ReusableSprite)b); 
			}
			else if (b instanceof LightSprite) { 
				release((LightSprite)b); 
			}
			else if (b instanceof CoinSprite) { 
				release((CoinSprite)b); 
            } 
            else if (b instanceof RingSprite) { 
                release((RingSprite)b); 
            }
			else if (b instanceof AnimatedSprite) { 
				// AnimatedSprite has no release overload, so its own named method is called.
				releaseAnimatedSprite((AnimatedSprite)b); 
			}
			else if (b instanceof BurstEffect) { 
				release((BurstEffect)b); 
			}
			else if (b instanceof AnimatedSprite2) { 
				release((AnimatedSprite2)b); 
			} 
			else if (b instanceof PlainSprite) { 
				release((PlainSprite)b); 
			}
			else if (b instanceof FlashSprite) {
				release((FlashSprite)b); 
			}
			else if (b instanceof Bubble2) { 
				// A Bubble2 only gets colorId set to -1 and is not added to any list.
				b.colorId = -1;
			}
			else if (b instanceof Bubble) { 
				releaseBubble(b); 
			}
		}
	}

	
	/**
	 * Flash, coin and ring sprites override resetSimple only to delegate, so they reset exactly as
	 * a plain Bubble would.
	 */
	public static void release(FlashSprite b) { 
		if (flashPool != null) {
            if (GameScreen.bubbleTextures.containsKey(17)) {
                b.resetSimple(GameScreen.bubbleTextures.get(17), 17);
            }
            else {
                b.reset(17);
            }
           
            flashPool.addLast(b);
		}
	}
	
	public static void release(CoinSprite coin) { 
		if (coinPool != null) {
            if (GameScreen.bubbleTextures.containsKey(12)) {
                coin.resetSimple(GameScreen.bubbleTextures.get(12), 12);
            }
            else {
                coin.reset(12);
            }
            coinPool.addLast(coin);
        }
	}
    
    public static void release(RingSprite ring) { 
        if (ringPool != null) {
            if (GameScreen.bubbleTextures.containsKey(15)) {
                ring.resetSimple(GameScreen.bubbleTextures.get(15), 15);
            }
            else {
                ring.reset(15);
            }
            ringPool.addLast(ring);
        }
    }

	public static void release(AnimatedSprite2 spike) { 
		if (spikePool != null) {
            if (GameScreen.bubbleTextures.containsKey(13)) {
                spike.resetSimple(GameScreen.bubbleTextures.get(13), 13);
            }
            else {
                spike.reset(13);
            }
            
            spikePool.addLast(spike);
		}
        
	}
	
	public static void release(StaticSprite ice) { 
		if (icePool != null) {
            if (GameScreen.bubbleTextures.containsKey(7)) {
                ice.resetSimple(GameScreen.bubbleTextures.get(7), 7);
            }
            else {
                ice.reset(7);
            }
            
            icePool.addLast(ice);
		}
	}

	public static void release(ReusableSprite ball) { 
		if (ballPool != null) {
            if (GameScreen.bubbleTextures.containsKey(10)) {
                ball.resetSimple(GameScreen.bubbleTextures.get(10), 10);
            }
            else {
                ball.reset(10);
            }
			
            ballPool.addLast(ball);
		}
	}

	public static void release(BurstEffect crate) { 
		if (cratePool != null) {
            if (GameScreen.bubbleTextures.containsKey(9)) {
                crate.resetSimple(GameScreen.bubbleTextures.get(9), 9);
            }
            else {
                crate.reset(9);
            }
            cratePool.addLast(crate);
		}
	}
	
	public static void release(PlainSprite star) { 
		if (starPool != null) {
            if (GameScreen.bubbleTextures.containsKey(16)) {
                star.resetSimple(GameScreen.bubbleTextures.get(16), 16);
            }
            else {
                star.reset(16);
            }
            starPool.addLast(star);
		}
	}
	
	public static void release(BreathingSprite water) { 
		if (waterPool != null) {
            if (GameScreen.bubbleTextures.containsKey(8)) {
                water.resetSimple(GameScreen.bubbleTextures.get(8), 8);
            }
            else {
                water.reset(8);
            }
            waterPool.addLast(water);
		}
	}
	
	public static void release(LightSprite meteor) { 
		if (meteorPool != null) {
            if (GameScreen.bubbleTextures.containsKey(11)) {
                meteor.resetSimple(GameScreen.bubbleTextures.get(11), 11);
            }
            else {
                meteor.reset(11); 
            }
            meteorPool.addLast(meteor);
		}
	}

	public static void releaseBubble(Bubble b) { 
		// A generic bubble is reset with id -1, and with the region stored under -1 when there is
		// one. This matches the id the pool is filled with.
		if (genericPool != null) {
            if (GameScreen.bubbleTextures.containsKey(-1)) {
                b.resetSimple(GameScreen.bubbleTextures.get(-1), -1); 
            }
            else {
                b.reset(-1);
            }
			genericPool.addLast(b);
		}
	}
	
	
	public static void initAnimatedPool() { 
		// Each initX replaces the list outright, and any instances in the old list are dropped.
		// Whatever newX returns, null included, is stored, so bubbleTextures must hold the id
		// before this runs.
		animatedPool = new LinkedList();
		for (int i = 0; i < 10 && animatedPool != null; i++) { 
			animatedPool.addLast(newAnimatedSprite());
		}
	}

	public static void initMeteorPool() { 
		meteorPool = new LinkedList();
		for (int i = 0; i < 10 && meteorPool != null; i++) { 
			meteorPool.addLast(newMeteor());
		}
	}
	
	public static void initWaterPool() { 
		waterPool = new LinkedList();
		// Water bubbles get 25 preallocated instances, while the other typed pools hold 10.
		for (int i = 0; i < 25 && waterPool != null; i++) { 
			waterPool.addLast(newWater());
		}
	}

	public static void initStarPool() { 
		starPool = new LinkedList();
		for (int i = 0; i < 10 && starPool != null; i++) { 
			starPool.addLast(newStar());
		}
	}
	
	public static void initCratePool() { 
		cratePool = new LinkedList();
		for (int i = 0; i < 10 && cratePool != null; i++) { 
			cratePool.addLast(newCrate());
		}
	}
	
	
	public static void initGenericPool() { 
		genericPool = new LinkedList();
		// Fills the list with 400 bubbles that have null regions and id -1. It does not read
		// bubbleTextures, so this pool fills even before textures are loaded.
		for (int i = 0; i < 400 && genericPool != null; i++) { 
			genericPool.addLast(new Bubble(null, -1));
		}
	}
	
	public static void initBallPool() { 
		ballPool = new LinkedList();
		for (int i = 0; i < 10 && ballPool != null; i++) {
			ballPool.addLast(newBall());
		}
	}
	
	public static void initIcePool() { 
		icePool = new LinkedList();
		for (int i = 0; i < 10 && icePool != null; i++) {
			icePool.addLast(newIce());
		}
	}
	
	public static void initSpikePool() { 
		spikePool = new LinkedList();
		for (int i = 0; i < 10 && spikePool != null; i++) {
			spikePool.addLast(newSpike());
		}
	}
	
	public static void initFlashPool() { 
		flashPool = new LinkedList();
		for (int i = 0; i < 10 && flashPool != null; i++) {
			flashPool.addLast(newFlash());
		}
	}
	
	public static void initCoinPool() { 
		coinPool = new LinkedList();
		for (int i = 0; i < 10 && coinPool != null; i++) {
			coinPool.addLast(newCoin());
		}
	}
    
    public static void initRingPool() { 
        // The ring pool gets 10 instances, built from the region under id 15.
        ringPool = new LinkedList();
        for (int i = 0; i < 10 && ringPool != null; i++) {
            ringPool.addLast(newRing());
        }
    }

	public static void initPools() { 
		// Fills all twelve lists: 400 generic, 25 water and 10 in each of the other ten pools, 525
		// instances in total. The pools do not read one another, so their order here does not
		// matter. Only the typed pools depend on bubbleTextures.
		initGenericPool();
		initIcePool();
		initWaterPool();
		initBallPool();
		initMeteorPool();
		initCoinPool();
		initRingPool();
		initAnimatedPool();
		initCratePool();
		initSpikePool();
		initStarPool();	
		initFlashPool();
	}
	
	public static void resetAllSprites() { 
         // Resets every pooled instance in place, with resetWithRegion when the id has a region
         // and with reset otherwise. Instances currently handed out are not visited.
         // bubbleTextures must be non-null, and a null entry left by initX would throw here.
         if (genericPool != null) {
            // LinkedList.get(i) walks from the nearer end of the list, so this loop takes about
            // n*n/4 node steps, roughly 40,000 for the 400 generic bubbles.
            for (int i = 0; i < genericPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(-1)) {
                    ((Bubble)genericPool.get(i)).resetWithRegion(
                        GameScreen.bubbleTextures.get(-1), -1);
                }
                else {
                    ((Bubble)genericPool.get(i)).reset(-1);
                }
            }
        }

        // The remaining blocks repeat the pattern in initPools order for ice 7, water 8, ball 10,
        // meteor 11, coin 12, ring 15, animated 14, crate 9, spike 13, star 16 and flash 17. Each
        // casts its entries to the pool's class, so an entry of another class would fail the cast.
        if (icePool != null) {
            for (int i = 0; i < icePool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(7)) {
                    ((StaticSprite)icePool.get(i)).resetWithRegion(
                        GameScreen.bubbleTextures.get(7), 7);
                }
                else {
                    ((StaticSprite)icePool.get(i)).reset(7); 
                }
            }
        }


        if (waterPool != null) {
            for (int i = 0; i < waterPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(8)) {
                    ((BreathingSprite)waterPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(8), 8);
                }
                else {
                    ((BreathingSprite)waterPool.get(i)).reset(8); 
                }
            }
        }

        if (ballPool != null) {
            for (int i = 0; i < ballPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(10)) {
                    ((ReusableSprite)ballPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(10), 10);
                }
                else {
                    ((ReusableSprite)ballPool.get(i)).reset(10); 
                }
            }
        }

        if (meteorPool != null) {
            for (int i = 0; i < meteorPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(11)) {
                    ((LightSprite)meteorPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(11), 11);
                }
                else {
                    ((LightSprite)meteorPool.get(i)).reset(11); 
                }
            }
        }

        if (coinPool != null) {
            for (int i = 0; i < coinPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(12)) {
                    ((CoinSprite)coinPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(12), 12);
                }
                else {
                    ((CoinSprite)coinPool.get(i)).reset(12); 
                }
            }
        }

        if (ringPool != null) {
            for (int i = 0; i < ringPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(15)) {
                    ((RingSprite)ringPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(15), 15);
                }
                else {
                    ((RingSprite)ringPool.get(i)).reset(15); 
                }
            }
        }

        if (animatedPool != null) {
            for (int i = 0; i < animatedPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(14)) {
                    ((AnimatedSprite)animatedPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(14), 14);
                }
                else {
                    ((AnimatedSprite)animatedPool.get(i)).reset(14); 
                }
            }
        }

        if (cratePool != null) {
            for (int i = 0; i < cratePool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(9)) {
                    ((BurstEffect)cratePool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(9), 9);
                }
                else {
                    ((BurstEffect)cratePool.get(i)).reset(9); 
                }
            }
        }

        if (spikePool != null) {
            for (int i = 0; i < spikePool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(13)) {
                    ((AnimatedSprite2)spikePool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(13), 13);
                }
                else {
                    ((AnimatedSprite2)spikePool.get(i)).reset(13); 
                }
            }
        }

        if (starPool != null) {
            for (int i = 0; i < starPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(16)) {
                    ((PlainSprite)starPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(16), 16);
                }
                else {
                    ((PlainSprite)starPool.get(i)).reset(16); 
                }
            }
        }

        // The flash pool comes last here, as it does in initPools.
        if (flashPool != null) {
            for (int i = 0; i < flashPool.size(); i++) {
                if (GameScreen.bubbleTextures.containsKey(17)) {
                    ((FlashSprite)flashPool.get(i)).resetWithRegion(GameScreen.bubbleTextures.get(17), 17);
                }
                else {
                    ((FlashSprite)flashPool.get(i)).reset(17); 
                }
            }
        }
    }
}
