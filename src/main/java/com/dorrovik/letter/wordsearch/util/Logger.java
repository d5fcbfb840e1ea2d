/*
 * Sends every message to the debug log under one fixed tag.
 */
package com.dorrovik.letter.wordsearch.util;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.d("WordSearch", message);
    }
}
