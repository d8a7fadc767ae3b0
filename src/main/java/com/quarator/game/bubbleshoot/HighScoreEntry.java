/*
 * Holds one high-score row: a player name and a boxed score.
 */
package com.quarator.game.bubbleshoot;

public class HighScoreEntry {

    public HighScoreEntry(String name, Long score) {
        this.name = name;
        this.score = score;
    }

    public String name;
    public Long score;
}
