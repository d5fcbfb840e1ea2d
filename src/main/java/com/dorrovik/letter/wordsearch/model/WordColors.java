package com.dorrovik.letter.wordsearch.model;

/**
 * One colour for each word label, used for a found word's label and for its stroke.
 */
public class WordColors {

    private static final int[] COLORS = {
            0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00,
            0xFF8E24AA, 0xFF00ACC1, 0xFFD81B60, 0xFF7CB342
    };

    /**
     * The index is the word's place in the word list; a puzzle has at most 8 words, and 8 or more
     * throws.
     */
    public static int colorFor(int index) {
        return COLORS[index];
    }
}
