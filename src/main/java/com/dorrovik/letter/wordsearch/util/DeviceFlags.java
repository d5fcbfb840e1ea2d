package com.dorrovik.letter.wordsearch.util;

public class DeviceFlags {

    /**
     * The private file that Game saves the current puzzle to.
     */
    public static String getGameFileName() {
        // The saving side and the reading side must both use this name.
        return "game.dat";
    }
}
