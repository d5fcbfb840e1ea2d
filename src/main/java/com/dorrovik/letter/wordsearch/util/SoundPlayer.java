/*
 * Plays short tones through one shared ToneGenerator on the music stream, each public method
 * picking a tone and a length in milliseconds.
 */
package com.dorrovik.letter.wordsearch.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short platform tones: the app ships no sound files.
 */
public class SoundPlayer {

    private static ToneGenerator tones;

    private static void play(int tone, int millis) {
        // Made on the first tone and kept for all later ones.
        if (tones == null) {
            tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        tones.startTone(tone, millis);
    }

    public static void playSelect() {
        play(ToneGenerator.TONE_PROP_BEEP, 50);
    }

    public static void playClick() {
        play(ToneGenerator.TONE_PROP_ACK, 80);
    }

    public static void playWin() {
        play(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);
    }
}
