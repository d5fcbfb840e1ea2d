package com.dorrovik.letter.wordsearch.model;

import android.graphics.Color;

/**
 * Public, static and not final: a change reaches every label drawn after it.
 */
public class Colors {

    /** The word labels' text before a word is found. */
    public static int wordText = Color.WHITE;
}
