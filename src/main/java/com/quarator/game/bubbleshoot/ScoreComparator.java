/*
 * Orders high-score entries by score, highest first, so sorting a list with it puts the best score
 * at index 0.
 */
package com.quarator.game.bubbleshoot;

import java.util.Comparator;

class ScoreComparator implements Comparator
{

    /**
     * Example: 300 against 500 returns 1, so 500 sorts ahead; equal scores return 0.
     */
    public int compareEntries(HighScoreEntry entry1, HighScoreEntry entry2)
    {
        if (entry1.score.longValue() < entry2.score.longValue())
            return 1;
        return entry1.score.longValue() <= entry2.score.longValue() ? 0 : -1;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareEntries((HighScoreEntry)o1, (HighScoreEntry)o2);
    }

    final HighScores highScores;

    ScoreComparator(HighScores highscores)
    {
        highScores = highscores;
    }
}
