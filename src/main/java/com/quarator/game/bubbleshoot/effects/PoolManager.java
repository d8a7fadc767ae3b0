/*
 * Keeps reusable effect objects in static pairs of linked lists, one free list and one active list
 * per effect type, so effects can be reused instead of built anew during play. Every type follows
 * one cycle. Its init method fills a fresh free list with a fixed number of configured objects and
 * creates an empty active list. Its spawn method configures the head of the free list, or a new
 * object when that list is empty or missing, and appends it to the active list. Its recycle method
 * resets the object and moves it back. initAll creates every pool and releaseAll empties every
 * active list.
 */
package com.quarator.game.bubbleshoot.effects;

import java.util.LinkedList;

public class PoolManager {
	// free (pooled) lists
	public static LinkedList m_freeSplashes;
    public static LinkedList m_freeMarkers; 
    public static LinkedList m_freeChunks;
    public static LinkedList m_freeDrops;
    public static LinkedList m_freeDarts;
    public static LinkedList m_freePuffs;
    public static LinkedList m_freeSparks;
    public static LinkedList m_freeRipples;
    public static LinkedList m_freeBlasts; 
    public static LinkedList m_freeWisps; 
    public static LinkedList m_freePellets;
    public static LinkedList m_freeGlints;
    
    public static LinkedList m_freeBonuses;
    
    public static LinkedList m_freeScorePopups;
    
    // active lists
    public static LinkedList m_activeDarts;
    public static LinkedList m_activePuffs;
    public static LinkedList m_activeRipples; 
    public static LinkedList m_activeBlasts;
    public static LinkedList m_activeWisps;
    public static LinkedList m_activePellets;
    public static LinkedList m_activeGlints;
    public static LinkedList m_activeSplashes;
    public static LinkedList m_activeSparks;
    public static LinkedList m_activeMarkers;
    
    public static LinkedList m_activeBonuses;
    
    public static LinkedList m_activeScorePopups;
    
    public static LinkedList m_activeChunks;
    public static LinkedList m_activeDrops;

    
    // SCORE POPUP
    
    public static void initScorePopupPool ()
    {
    	// Replaces both lists, so a second call leaves any popups still active unreferenced here;
    	// the 100 prebuilt popups are anchored at 0,0 with value 0.
    	m_freeScorePopups = new LinkedList();
    	for (int i = 0; i < 100; ++i) 
    	{
    		ScorePopup sp = new ScorePopup();
    		configureScorePopup(sp,0,0,0);
    		m_freeScorePopups.addLast(sp);
    	}
    	m_activeScorePopups = new LinkedList();
    }
    
    public static void spawnScorePopup(float x, float y, int pts)
    {
    	ScorePopup spp;
    	// The empty-or-missing check lets spawning go past the prebuilt count by building a new
    	// popup instead of failing. When the pool was never initialized the active list is null
    	// too, so the popup is configured but tracked nowhere, and recycleScorePopup would return
    	// early for it.
    	if (m_freeScorePopups == null || m_freeScorePopups.size() <= 0)
    	{
    		spp = new ScorePopup();
    		configureScorePopup(spp,x,y,pts);
    		if (m_activeScorePopups != null)
        		m_activeScorePopups.addLast(spp);
    	}
    	else 
    	{
    		spp = (ScorePopup)m_freeScorePopups.removeFirst(); 
    		configureScorePopup(spp,x,y,pts);
    		if (m_activeScorePopups != null)
    			m_activeScorePopups.addLast(spp);
    	}
    }
    
    public static void recycleScorePopup(ScorePopup p)
    {
    	// Does nothing unless initScorePopupPool has created both lists. Recycling the same popup
    	// twice appends it to the free list twice, so two later spawns would hand out one shared
    	// instance.
    	if (m_freeScorePopups == null || m_activeScorePopups == null)
    		return;
    	if (p != null) p.reset();
    	m_freeScorePopups.addLast(p);
    	// remove scans from the head and drops the first element equal to p, so its cost grows
    	// with the number of active popups; a popup that was never active is still queued as free,
    	// since remove just finds nothing.
    	m_activeScorePopups.remove(p);
    }
    
    public static void configureScorePopup(ScorePopup p, float x, float y, int v)
    {
    	// Writes only the anchor and the value, so every other field must already be cleared,
    	// which recycleScorePopup does by calling reset before the popup returns to the free list.
    	if (p!=null)
    	{
    		p.setAnchor(x,y);
    		p.setValue(v);
    	}
    }
    
    
    // bonus effects
    
    public static void initBonusPool ()
    {
    	// 20 bonus effects are prebuilt.
    	m_freeBonuses = new LinkedList();
    	// Each prebuilt bonus is centred at 0,0 with delay 0; a second call replaces both lists.
    	if (m_freeBonuses != null)
    	for (int i = 0 ; i < 20 ; ++i )
    	{
    		BonusEffect f = new BonusEffect();
    		configureBonus(f,0,0,0);
    		m_freeBonuses.addLast(f);
    	}
    	
    	m_activeBonuses = new LinkedList();
    }
    
    public static void spawnBonus(float x, float y, long t)
    {
    	BonusEffect bonus;
    	// Same take-or-build path as spawnScorePopup; t is passed unchanged to setDelay through
    	// configureBonus.
    	if (m_freeBonuses == null || m_freeBonuses.size() <= 0)
    	{
    		bonus = new BonusEffect();
    		configureBonus(bonus,x,y,t);
    		if (m_activeBonuses != null)
        		m_activeBonuses.addLast(bonus);
    	}
    	else 
    	{
    		bonus = (BonusEffect)m_freeBonuses.removeFirst(); 
    		configureBonus(bonus,x,y,t);
    		if (m_activeBonuses != null)
    			m_activeBonuses.addLast(bonus);
    	}
    }
    
    public static void recycleBonus (BonusEffect f) 
    {
    	// Needs both lists from initBonusPool; the bonus is reset before it is queued at the tail
    	// of the free list.
    	if (m_freeBonuses == null || m_activeBonuses == null)
    		return;
    	if (f != null) f.reset();
    	m_freeBonuses.addLast(f);
    	m_activeBonuses.remove(f);
    }
    
    public static void configureBonus(BonusEffect f, float x, float y, long t)
    {
    	if (f!=null)
    	{
    		f.setCenter(x, y);
    		f.setDelay(t);	
    	}
    }
    
    
    //splashes
    public static void initSplashPool ()
    {
    	// 10 splash animations are prebuilt.
    	m_freeSplashes = new LinkedList();
    	// Prebuilt splashes are placed at 0,0 with centre x 0; a repeat call discards the existing
    	// lists.
    	if (m_freeSplashes != null)
        for (int i = 0; i < 10; i++) 
        {
        	PopAnimation anim = new PopAnimation();
        	configureSplash(anim,0,0,0);
        	m_freeSplashes.addLast(anim);
        }
    	
    	m_activeSplashes = new LinkedList();
    }
    
    /**
     * The arguments map by position: x and y go to setPosition, and centerX is passed to
     * setCenterX.
     */
    public static void spawnSplash (float x, float y, float centerX)
    {
    	PopAnimation pa = null;
    	// An animation built here because the pool was empty joins the free list when recycled, so
    	// the pool grows to the peak number of splashes active at once and never shrinks.
    	if (m_freeSplashes == null || m_freeSplashes.size() <= 0)
    	{
    		pa = new PopAnimation();
        	configureSplash(pa,x,y,centerX);
        	if (m_activeSplashes != null)
        		m_activeSplashes.addLast(pa);
    	}
    	else 
    	{
    		pa = (PopAnimation)m_freeSplashes.removeFirst();
    		configureSplash(pa,x,y,centerX);
    		if (m_activeSplashes != null)
    			m_activeSplashes.addLast(pa);
    	}
    }
    
    public static void  recycleSplash (PopAnimation d) 
    {
    	// Returns early before initSplashPool; otherwise the animation is reset, queued as free
    	// and removed from the active list.
    	if (m_freeSplashes == null || m_activeSplashes == null)
    		return;
    	if (d != null) d.reset();
    	m_freeSplashes.addLast(d);
		m_activeSplashes.remove(d);
    }
    
    public static void configureSplash (PopAnimation d, float x, float y, float cx)
    {
    	if (d!=null)
    	{
    		d.setPosition(x, y);
    		d.setCenterX(cx);	
    	}
    }
    
    
    // blasts
    public static void initBlastPool () 
    {
    	// Ten combo effects are prebuilt with combo count 0, anchor 0,0 and score 0.
    	m_freeBlasts = new LinkedList();
    	if (m_freeBlasts != null) 
    	{
    		for (int i = 0 ; i < 10 ; ++i) 
    		{
    			ComboEffect c = new ComboEffect ();
    			configureBlast (c,0,0,0,0);
    			m_freeBlasts.addLast(c);
    		}
    	}
    	
    	m_activeBlasts = new LinkedList ();
    }

    public static void spawnBlast (float x, float y, int comboCount, long score)
    {
    	ComboEffect cf;
    	// As in the other spawn methods, an empty free list means allocation, not refusal;
    	// comboCount and score are passed through unchanged.
    	if (m_freeBlasts == null || m_freeBlasts.size() <= 0)
    	{
    		cf = new ComboEffect();
        	configureBlast(cf,x,y,comboCount,score);
        	if (m_activeBlasts != null)
        		m_activeBlasts.addLast(cf);
    	}
    	else 
    	{
    		cf = (ComboEffect)m_freeBlasts.removeFirst();
    		configureBlast(cf,x,y,comboCount,score);
    		if (m_activeBlasts != null)
    			m_activeBlasts.addLast(cf);
    	}
    }
    
    public static void recycleBlast (ComboEffect b) 
    {
    	if (m_freeBlasts == null || m_activeBlasts == null)
    		return;
    	if (b != null) b.reset();
    	// This recycle removes from the active list before queueing on the free list, the reverse
    	// of the other pools; the end state is the same because the object moves between two
    	// separate lists.
    	m_activeBlasts.remove(b);
    	m_freeBlasts.addLast(b);
    }
    
    public static void configureBlast(ComboEffect b, float x, float y, int comboCount, long score)
    {
    	if (b!=null)
    	{
	    	// Combo count, anchor and score are the only fields written, so the rest relies on
	    	// reset having run.
	    	b.setComboCount(comboCount);
			b.setAnchor(x,y);
			b.setScore(score);
    	}
    }
    
    
    // ripples
    public static void initRipplePool ()
    {
    	// Only 4 ripples are prebuilt, the smallest pool: a fifth ripple active at the same time
    	// is allocated in spawnRipple and, once recycled, stays in the free list, which then holds
    	// 5.
    	m_freeRipples = new LinkedList();
		if (m_freeRipples != null)
		for (int i = 0 ; i < 4 ; ++i )
		{
			ExplosionEffect r = new ExplosionEffect();
			configureRipple(r,0,0);
			m_freeRipples.addLast(r);
		}
		
		m_activeRipples = new LinkedList();
		
    }
    
    public static void spawnRipple (float x, float y)
    {
    	ExplosionEffect re;
    	if (m_freeRipples == null || m_freeRipples.size()  <= 0)
    	{
    		re = new ExplosionEffect();
    		configureRipple(re,x,y);
    		if (m_activeRipples != null)
    			m_activeRipples.addLast(re);
    	} else 
    	{
    		re = (ExplosionEffect)m_freeRipples.removeFirst();
    		configureRipple(re,x,y);
    		if (m_activeRipples != null)
    			m_activeRipples.addLast(re);	
    	}
    }
    
    public static void recycleRipple (ExplosionEffect e) 
    {
    	// Requires initRipplePool; the ripple is reset here so the next spawn only has to set its
    	// centre.
    	if (m_freeRipples == null || m_activeRipples == null)
    		return;
    	if (e != null) e.reset();
    	m_freeRipples.addLast(e);
		m_activeRipples.remove(e);
    }
    
    
    public static void configureRipple(ExplosionEffect r, float x, float y)
    {
    	if (r!=null)
    	{
    		r.setCenter(x,y);
    	}
    }
    
    //wisps
    public static void initWispPool ()
    {
    	// Five large explosions are prebuilt centred at 0,0; a repeat call replaces both lists.
    	m_freeWisps = new LinkedList();
		if (m_freeWisps != null)
		for (int i = 0 ; i < 5 ; ++i )
		{
			LargeExplosionEffect w = new LargeExplosionEffect ();
			configureWisp(w,0,0);
			m_freeWisps.addLast(w);
		}
		
		m_activeWisps = new LinkedList();
		
    }
    public static void spawnWisp (float x, float y)
    {
    	LargeExplosionEffect le;
    	if (m_freeWisps == null || m_freeWisps.size()  <= 0)
    	{
    		le = new LargeExplosionEffect();
    		configureWisp(le,x,y);
    		if (m_activeWisps != null)
    			m_activeWisps.addLast(le);
    	} else 
    	{
    		le = (LargeExplosionEffect)m_freeWisps.removeFirst();
	    	configureWisp(le,x,y);
	    	if (m_activeWisps != null)
	    		m_activeWisps.addLast(le);	
    	}
    }
    
    public static void recycleWisp (LargeExplosionEffect f) 
    {
    	// Skipped before initWispPool; the wisp is reset so configureWisp only has to set its
    	// centre.
    	if (m_freeWisps == null || m_activeWisps == null)
    		return;
    	if (f != null) f.reset();
    	m_freeWisps.addLast(f);
		m_activeWisps.remove(f);
    }
    
    public static void configureWisp(LargeExplosionEffect f, float x, float y)
    {
    	if (f!=null)
    	{
    		f.setCenter(x,y);  
    	}
    }

    
    public static void initPelletPool()
  	{
  		// Five pop effects are prebuilt with origin 0,0 and frame 0.
  		m_freePellets = new LinkedList();
  		if (m_freePellets != null)
  			for (int i = 0 ; i < 5 ; ++i)
  			{
  				PopEffect pe = new PopEffect();
  				configurePellet(pe,0,0,0);
  				m_freePellets.addLast(pe);
  			}
  		
  		m_activePellets = new LinkedList();
  		
  	}
    
    /**
     * f is the frame index handed to setFrame, while x and y become the origin.
     */
    public static void spawnPellet (float x, float y, int f)
    {
    	PopEffect pe;
    	if (m_freePellets == null || m_freePellets.size() <= 0)
    	{
    		pe = new PopEffect();
    		configurePellet(pe,x,y,f);
    		if (m_activePellets != null)
    			m_activePellets.addLast(pe);
    	} else{
    		pe = (PopEffect)m_freePellets.removeFirst();
    		configurePellet(pe,x,y,f);
    		if (m_activePellets != null)
    			m_activePellets.addLast(pe);
    	}
    }
    
  	public static void recyclePellet (PopEffect e) 
  	{
  		// Skipped before initPelletPool; reset clears the pellet before it rejoins the tail of the
  		// free list.
  		if (m_freePellets == null || m_activePellets == null)
  		return;
  		
  		if (e != null) e.reset();
  		m_freePellets.addLast(e);
  		m_activePellets.remove(e);
  	}
  	
  	public static void configurePellet(PopEffect pe, float x, float y, int f)
  	{
  		if (pe!=null)
  		{
  			pe.setOrigin(x,y);
  			pe.setFrame(f);
  		}
  	}
  	
  	public static void initPuffPool()
  	{
  		// Twenty bursts are prebuilt at 0,0.
  		m_freePuffs = new LinkedList();
  		if (m_freePuffs != null)
  			for (int i = 0 ; i < 20 ; ++i)
  			{
  				BurstEffect b = new BurstEffect ();
  				configurePuff(b,0,0);
  				m_freePuffs.addLast(b);
  			}
  		
  		m_activePuffs = new LinkedList();
  		
  	}
    
    public static void spawnPuff (float x, float y)
    {
    	BurstEffect b;
    	if (m_freePuffs == null || m_freePuffs.size() <= 0)
    	{
    		b = new BurstEffect();
    		configurePuff(b,x,y);
    		if (m_activePuffs != null)
    			m_activePuffs.addLast(b);
    	}
    	else
    	{
    		b = (BurstEffect)m_freePuffs.removeFirst();
    		configurePuff(b,x,y);
    		if (m_activePuffs != null)
    			m_activePuffs.addLast(b);
    	}
    }
    
    public static void recyclePuff ( BurstEffect b)
    {
    	// A puff passed here is queued as free even if it was never in the active list, because
    	// remove then simply finds nothing.
    	if (m_freePuffs == null || m_activePuffs == null)
    		return;
    	if (b != null) b.reset();
    	m_freePuffs.addLast(b);
    	m_activePuffs.remove(b);
    }
    
    public static void configurePuff (BurstEffect b, float x, float y)
    {
    	if (b!=null)
    	{
    		b.setPosition(x,y);
    	}
    }
    
    public static void initGlintPool()
  	{
  		// Five banner effects are prebuilt at 0,0.
  		m_freeGlints = new LinkedList();
  		if (m_freeGlints != null)
  			for (int i = 0 ; i < 5 ; ++i)
  			{
  				BannerEffect bf = new BannerEffect();
  				configureGlint(bf,0,0);
  				m_freeGlints.addLast(bf);
  			}
  		
  		m_activeGlints = new LinkedList();
  		
  	}
    
  	public static void spawnGlint(float x, float y)
  	{
  		BannerEffect b;
  		if (m_freeGlints == null || m_freeGlints.size() <= 0)
  		{
  			b = new BannerEffect();
  			configureGlint(b,x,y);
  			if (m_activeGlints != null)
  				m_activeGlints.addLast(b);
  		} else {
  			b = (BannerEffect)m_freeGlints.removeFirst();
			configureGlint(b,x,y);
			if (m_activeGlints != null)
				m_activeGlints.addLast(b);
  		}
  	}
  	
  	public static void recycleGlint (BannerEffect p) 
  	{
  		// Both lists must exist; reset runs before the banner is queued, so the next spawn gets an
  		// object already reset.
  		if (m_freeGlints == null || m_activeGlints == null)
  			return;
  		if (p != null) p.reset();
  		m_freeGlints.addLast(p);
  		m_activeGlints.remove(p);
  	}
  	
  	public static void configureGlint(BannerEffect b, float x, float y)
  	{
  		if (b!=null)
  		{
  			b.setPosition(x,y);
  		}
  	}
  	
    
    //darts
    
    public static void initDartPool()
	{
		// Fifty flash effects are prebuilt, the second-largest pool after chunks, each configured
		// with colour index -1 at offset 0,0.
		m_freeDarts = new LinkedList();
		if (m_freeDarts != null)
		for (int i = 0 ; i < 50 ; ++i)
		{
			ColorFlashEffect c = new ColorFlashEffect();
			configureDart (c,-1,0,0,0);
			m_freeDarts.addLast(c);
		}
		
		m_activeDarts = new LinkedList();
		
	}
    
    /**
     * The colour index comes first, then x and y, which configureDart stores as the offset; the
     * trailing 0 fills configureDart's last parameter.
     */
    public static void spawnDart (int colorIndex, float x, float y)
    {
    	ColorFlashEffect cft;
    	if (m_freeDarts == null || m_freeDarts.size() <= 0)
    	{
    		cft = new ColorFlashEffect();
    		configureDart(cft,colorIndex,x,y,0);
    		if (m_activeDarts != null)
    			m_activeDarts.addLast(cft);
    	} else {
    		cft = (ColorFlashEffect)m_freeDarts.removeFirst();
    		configureDart(cft,colorIndex,x,y,0);
    		if (m_activeDarts != null)
				m_activeDarts.addLast(cft);
    	}
    }
    
    public static void recycleDart (ColorFlashEffect f) 
    {
    	// Skipped before initDartPool; the reset dart is queued at the tail, behind darts freed
    	// earlier.
    	if (m_freeDarts == null || m_activeDarts == null)
    		return;
    	if (f != null) f.reset();
    	m_freeDarts.addLast(f);
		m_activeDarts.remove(f);
    }
    
    
    public static void configureDart(ColorFlashEffect cft, int colorIndex, float x, float y, int v)
    {
    	// Besides offset and colour index, this clears the ready flag and the elapsed time, so a
    	// dart restarts its timing on every spawn, whether it was built new or taken from the
    	// pool.
    	if (cft!=null)
    	{
    		cft.setOffset(x,y);
    		cft.setColorIndex(colorIndex);
    		cft.setReady(false);
    		cft.setElapsedMs(0);
    	}
    }
    
    //sparks
    
    public static void initSparkPool()
  	{
  		// Five particle bursts are prebuilt, each constructed with 50 like those built in
  		// spawnSpark, so prebuilt and newly built bursts match.
  		m_freeSparks = new LinkedList();
  		if (m_freeSparks != null)
  			for (int i = 0 ; i < 5 ; ++i)
  			{
  				ParticleBurst pb = new ParticleBurst(50);
  				configureSpark(pb,0,0,0,0);
  				m_freeSparks.addLast(pb);
  			}
  		
  		m_activeSparks = new LinkedList();
  		
  	}
    
    /**
     * Argument order is endX, startX, baseY, count, with the end coordinate first; configureSpark
     * writes them in that order.
     */
    public static void spawnSpark (float endX, float startX, float baseY, int count)
    {
    	ParticleBurst pb;
    	if (m_freeSparks == null || m_freeSparks.size() <= 0)
    	{
    		pb = new ParticleBurst(50);
    		configureSpark(pb,endX,startX,baseY,count);
    		if (m_activeSparks != null)
    			m_activeSparks.addLast(pb);
    	} else {
    		pb = (ParticleBurst)m_freeSparks.removeFirst();
    		configureSpark(pb,endX,startX,baseY,count);
    		if (m_activeSparks != null)
    			m_activeSparks.addLast(pb);
    	}
    }
    
    public static void recycleSpark (ParticleBurst f) 
    {
    	// Skipped before initSparkPool; the reset burst is queued behind bursts freed earlier.
    	if (m_freeSparks == null || m_activeSparks == null)
    		return;
    	if (f != null) f.reset();
    	m_freeSparks.addLast(f);
		m_activeSparks.remove(f);
    }
    
    public static void configureSpark(ParticleBurst pb, float endX, float startX, float baseY, int count)
    {
    	if (pb!=null)
    	{
    		pb.setEndX(endX);
    		pb.setStartX(startX);
    		pb.setBaseY(baseY);
    		pb.setCount(count);
    	}
    }
    
    public static void initMarkerPool ()
    {
    	// Ten frame effects are prebuilt, each constructed with 6 like those built in spawnMarker,
    	// with both flags false and frame 0.
    	m_freeMarkers = new LinkedList();
    	if (m_freeMarkers != null)
    		for (int i = 0 ; i < 10 ; ++i)
    		{
    			FrameEffect f = new FrameEffect(6);
    			configureMarker(f,false,false,0,0,0);
    			m_freeMarkers.addLast(f);
    		}
    	
    	m_activeMarkers = new LinkedList();
    	
    }
    /**
     * freeze and unfreeze map to setActive and setSecondActive, frame goes to setFrame, and x and
     * y go to moveParticles.
     */
    public static void spawnMarker (boolean freeze, boolean unfreeze, int frame, float x, float y)
    {
    	FrameEffect f;
    	if (m_freeMarkers == null || m_freeMarkers.size() <= 0)
    	{	
    		f = new FrameEffect(6);
    		configureMarker(f,freeze,unfreeze,frame,x,y);
    		if (m_activeMarkers != null)
    			m_activeMarkers.addLast(f);
    	} else {
    		f = (FrameEffect)m_freeMarkers.removeFirst();
    		configureMarker(f,freeze,unfreeze,frame,x,y);
    		if (m_activeMarkers != null)
    			m_activeMarkers.addLast(f);
    	}
    }
    public static void recycleMarker (FrameEffect f) 
    {
    	// Skipped before initMarkerPool; reset runs before the marker is queued as free.
    	if (m_freeMarkers == null || m_activeMarkers == null)
    		return;
    	
    	if (f != null) f.reset();
    	m_freeMarkers.addLast(f);
	    m_activeMarkers.remove(f);
    }
    
    public static void configureMarker(FrameEffect f, boolean freeze, boolean unfreeze, int frame, float x, float y)
    {
    	if (f != null)
    	{
    		f.setActive(freeze);
    		f.setSecondActive(unfreeze);
    		f.setFrame(frame);
    		f.moveParticles(x, y);
    	}
    }
   
    public static void initDropPool ()
    {
    	// Twenty water explosions are prebuilt at 0,0.
    	m_freeDrops = new LinkedList();
    	if (m_freeDrops != null)
		for (int i = 0 ; i < 20 ; ++i)
		{
			WaterExplosionEffect fe = new WaterExplosionEffect();
			configureDrop(fe,0,0);
			m_freeDrops.addLast(fe);
		}
    	
    	m_activeDrops = new LinkedList();
    	
    }
    public static void spawnDrop (float x, float y)
    {
    	WaterExplosionEffect f;
    	if (m_freeDrops == null || m_freeDrops.size() <= 0)
    	{
    		f = new WaterExplosionEffect();
    		configureDrop(f,x,y);
    		if (m_activeDrops != null)
    			m_activeDrops.addLast(f);
    	}
    	else 
    	{
    		f = (WaterExplosionEffect)m_freeDrops.removeFirst();
    		configureDrop(f,x,y);
    		if (m_activeDrops != null)
    			m_activeDrops.addLast(f);
    	}
    }
    public static void recycleDrop (WaterExplosionEffect f) 
    {
    	// Skipped before initDropPool; otherwise the drop is reset, queued as free and removed
    	// from the active list.
    	if (m_freeDrops == null || m_activeDrops == null)
    		return;
    	if (f != null) f.reset();
        m_freeDrops.addLast(f);
	    m_activeDrops.remove(f);
    }
    
    public static void configureDrop(WaterExplosionEffect f, float x, float y)
    {
    	if (f != null)
    	{
    		f.setPosition(x,y);
    	}
    	
    }
   
    // chunks
    public static void initChunkPool ()
    {
    	// 80*2 gives 160 chunks, the largest pool, each starting with type -1 at 0,0.
    	m_freeChunks = new LinkedList();
    	if (m_freeChunks != null)
    	for (int i = 0 ; i < 80*2 ; ++i )
    	{
    		PopEffect3 p = new PopEffect3();
    		configureChunk(p,-1,0,0);
    		m_freeChunks.addLast(p);
    	}
    	
    	m_activeChunks = new LinkedList();
    	
    }
    /**
     * type goes to setType before the position is set.
     */
    public static void spawnChunk (int type, float x, float y)
    {
    	PopEffect3 c;
    	if (m_freeChunks == null || m_freeChunks.size() <= 0)
    	{
    		c = new PopEffect3();
    		configureChunk(c,type,x,y);
    		if (m_activeChunks != null)
    			m_activeChunks.addLast(c);
    	} else 
    	{
    		c = (PopEffect3)m_freeChunks.removeFirst();
    		configureChunk(c,type,x,y);
    		if (m_activeChunks != null)
    			m_activeChunks.addLast(c);
    	}
    }
    public static void recycleChunk (PopEffect3 p) 
    {
    	// With up to 160 or more chunks active, remove may scan a long list from the head to find
    	// p.
    	if (m_freeChunks == null || m_activeChunks == null)
    		return;
    	if (p != null) p.reset();
    	m_freeChunks.addLast(p);
		m_activeChunks.remove(p);
    }
    
    public static void configureChunk(PopEffect3 p, int type, float x, float y)
    {
    	if (p != null)
    	{
    		p.setType(type);
    		p.setPosition(x,y);
    	}
    	
    }
    
    // returns every active object to its free list
    public static void releaseAll ()
    {
    	// Each loop reads the head with get(0) and passes it to the matching recycle method, which
    	// removes it from the active list once that pool is initialized, so the loop runs once per
    	// active object; a null active list skips the loop.
    	while (m_activeDarts != null && m_activeDarts.size() > 0)
    	{
    		PoolManager.recycleDart((ColorFlashEffect)m_activeDarts.get(0));
    	}
    	
    	while (m_activePuffs != null && m_activePuffs.size() > 0)
    	{
    		PoolManager.recyclePuff((BurstEffect)m_activePuffs.get(0));
    	}
    	
    	while (m_activeSplashes != null && m_activeSplashes.size() > 0)
    	{
    		PoolManager.recycleSplash((PopAnimation)m_activeSplashes.get(0));
    	}
    	
		while (m_activeChunks != null && m_activeChunks.size() > 0)
    	{
    		PoolManager.recycleChunk((PopEffect3)m_activeChunks.get(0));
    	}
    	
		while (m_activeDrops != null && m_activeDrops .size() > 0)
    	{
    		PoolManager.recycleDrop((WaterExplosionEffect)m_activeDrops.get(0));
    	}
		
		while (m_activeMarkers != null && m_activeMarkers.size() > 0)
    	{
    		PoolManager.recycleMarker((FrameEffect)m_activeMarkers.get(0));
    	}
		
		while (m_activeSparks != null && m_activeSparks.size() > 0)
    	{
    		PoolManager.recycleSpark((ParticleBurst)m_activeSparks.get(0));
    	}
		
		while (m_activeRipples != null && m_activeRipples.size() > 0)
    	{
    		PoolManager.recycleRipple((ExplosionEffect)m_activeRipples.get(0));
    	}
		
		while (m_activeScorePopups != null && m_activeScorePopups.size() > 0)
    	{
    		PoolManager.recycleScorePopup((ScorePopup)m_activeScorePopups.get(0));
    	}
		
		while (m_activeWisps != null && m_activeWisps.size() > 0)
    	{
    		PoolManager.recycleWisp((LargeExplosionEffect)m_activeWisps.get(0));
    	}
		
		while (m_activeBlasts != null && m_activeBlasts.size() > 0)
    	{
    		PoolManager.recycleBlast((ComboEffect)m_activeBlasts.get(0));
    	}
		
		while (m_activePellets != null && m_activePellets.size() > 0)
    	{
    		PoolManager.recyclePellet((PopEffect)m_activePellets.get(0));
    	}
		
		while (m_activeGlints != null && m_activeGlints.size() > 0)
    	{
    		PoolManager.recycleGlint((BannerEffect)m_activeGlints.get(0));
    	}
		
		while (m_activeBonuses != null && m_activeBonuses.size() > 0)
    	{
    		PoolManager.recycleBonus((BonusEffect)m_activeBonuses.get(0));
    	}
    }
    
    public static void initAll ()
    {
    	// Builds all 14 pools, 424 objects in total: 50+20+10+160+20+10+5+4+100+5+10+5+5+20. Each
    	// init replaces its lists, so calling this again discards every existing list, free or
    	// active.
    	PoolManager.initDartPool();
    	PoolManager.initPuffPool();
    	PoolManager.initSplashPool();
    	PoolManager.initChunkPool();
    	PoolManager.initDropPool();
    	PoolManager.initMarkerPool();
    	PoolManager.initSparkPool();
    	PoolManager.initRipplePool();
    	PoolManager.initScorePopupPool();
    	PoolManager.initWispPool();
    	PoolManager.initBlastPool();
    	PoolManager.initPelletPool();
    	PoolManager.initGlintPool();
    	PoolManager.initBonusPool();
    }

    
}
