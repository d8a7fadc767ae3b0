/*
 * Keeps up to ten best scores in the SharedPreferences file "shootbubble_highscores", one decimal
 * string under each key "0" to "9", and mirrors them in the entries list. load opens the file and
 * empties the list. getBestScore and submitScore refill the list from storage when they find it
 * empty. submitScore appends the new score, sorts highest first with ScoreComparator and rewrites
 * storage, so key "0" holds the best score after each submit.
 */
package com.quarator.game.bubbleshoot;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Rectangle;
import com.quarator.game.bubbleshoot.ui.Spacer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HighScores {
    /**
     * Runs load after reset, so GameActivity.activity must already be set; the comparator stays
     * null until load installs it.
     */
    public HighScores(float x, float y, int wid, int hei) {
        frameMillis = 27L;
        maxEntries = 10;
        sizeTable = new float[]{
            1.0F, 1.08F, 1.15F, 1.1F, 1.0F, 0.92F, 0.83F, 0.7F, 0.65F, 0.6F
        };
        amplitudeTable = new float[] {0.5F, 0.58F, 0.66F, 0.74F, 0.82F, 0.9F, 0.98F, 1.06F, 1.09F, 1.04F};
        entries = new ArrayList();
        comparator = null;
        loader = null;
        reset(x, y, wid, hei);
        load();
    }

    /**
     * An empty list is filled from storage, and its first entry is returned, or 0 when storage is
     * empty too. A filled list is read at index 0 without reloading. A null list gives 0.
     */
    public long getBestScore() {
        if (entries != null && entries.size() == 0) {
            long mScore = 0L;
            if (entries.size() == 0) {
                loadEntries();
                if (entries.size() > 0) mScore = ((HighScoreEntry) entries.get(0)).score.longValue();
            } else {
                mScore =  ((HighScoreEntry) entries.get(0)).score.longValue();
            }
            return mScore;
        } else {
            return entries == null ? 0L : ((HighScoreEntry) entries.get(0)).score.longValue();
        }
    }

    public void load() {
        preferences = GameActivity.activity.getSharedPreferences("shootbubble_highscores", 0);
        editor = preferences.edit();
        // With the list emptied, the next getBestScore or submitScore reloads it from storage.
        entries.clear();
        comparator = new ScoreComparator(this);
    }

    public void setShowing(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTouched(boolean paused) {
        this.paused = paused;
    }

    public void setActive(boolean saved) {
        this.saved = saved;
    }

    public void setCloseRequested(boolean cleared) {
        this.cleared = cleared;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public void reset(float originX, float originY, int cols, int rows) {
        this.originX = originX;
        this.originY = originY;
        columns = cols;
        this.rows = rows;
        pending = false;
        paused = false;
        enabled = true;
        index = 0;
        scale = 1;
        lastValue = 0;
        offset = 0.0F;
        saved = false;
        cleared = false;
    }

    /**
     * Appends keys "0" to "9" in order and skips absent ones, without clearing or sorting. Storage
     * is written highest first, so the list comes back in rank order.
     */
    public void loadEntries() {
        for (int index = 0; index < maxEntries; index++) {
            String s = String.valueOf(index);
            if (!preferences.contains(s)) continue;
            String value = preferences.getString(s, null);
            addParsedScore(value);
        }
    }

    /**
     * Only scores are stored, so entries rebuilt here get a null name. A value that isn't a
     * decimal long makes Long.parseLong throw NumberFormatException.
     */
    public void addParsedScore(String scoreString) {
        Long score = Long.parseLong(scoreString);
        HighScoreEntry entry = new HighScoreEntry(null, Long.valueOf(score));
        if (entries != null) {
            entries.add(entry);
        }
    }

    /**
     * Reloading only when the list is empty keeps loadEntries from appending duplicates. The new
     * score is then sorted into rank, and saveEntries drops anything past ten. Example: with ten
     * stored scores all above 50, submitting 50 ranks eleventh and is dropped.
     */
    public void submitScore(String name, long scoreValue) {
        HighScoreEntry entry = new HighScoreEntry(name, Long.valueOf(scoreValue));
        if (entries != null && entries.size() <= 0) {
            loadEntries();
        }
                entries.add(entry);
                Collections.sort(entries, comparator);
                saveEntries();
    }

    public void saveEntries() {
        editor.clear();
        while (entries.size() > maxEntries) entries.remove(entries.size() - 1);
        // Key i gets the score at rank i as a decimal string; names are not written.
        int size = entries.size();
                for (int i = 0; i < size; i++) {
            HighScoreEntry entry = (HighScoreEntry) entries.get(i);
            editor.putString(String.valueOf(i), String.valueOf(entry.score));
                    editor.commit();
        }
    }

    private final long frameMillis;

    private final int maxEntries;
    private final float[] sizeTable;

    private float originX;
    private float originY;

    private int columns;
    private int rows;

    private boolean paused;
    private boolean enabled;
    private boolean pending;

    private int index;
    private float scale;

    private long lastValue;
    private float offset;

    private boolean saved;
    private boolean cleared;

    private final float[] amplitudeTable;

    public ArrayList entries;
    Comparator comparator;

    private Rectangle bounds;
    private Spacer loader;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
}
