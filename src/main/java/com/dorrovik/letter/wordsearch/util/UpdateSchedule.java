package com.dorrovik.letter.wordsearch.util;

/**
 * Counts the new puzzles of this launch: an update check is due on the first and on every
 * tenth after it.
 */
public class UpdateSchedule {

    static final int EVERY = 10;

    private static int puzzles;

    public static void tick() {
        puzzles++;
    }

    public static boolean isDue() {
        // True at counts 1, 11, 21 and so on; false at 0, before the first tick.
        return puzzles % EVERY == 1;
    }
}
