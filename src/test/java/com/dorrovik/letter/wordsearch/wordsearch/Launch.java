package com.dorrovik.letter.wordsearch.wordsearch;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, from the manifest's MAIN/LAUNCHER intent, and prints what its
 * first screen shows: the README's start command runs it. The tests open the app through launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @SuppressWarnings("unchecked")
    static ActivityController<BoardActivity> launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends android.app.Activity> activity = (Class<? extends android.app.Activity>)
                    Class.forName(intent.getComponent().getClassName());
            ActivityController<BoardActivity> controller = (ActivityController<BoardActivity>)
                    Robolectric.buildActivity(activity, intent).setup();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String screen(BoardActivity activity) {
        StringBuilder out = new StringBuilder();
        for (int row = 0; row < GameBoard.SIZE; row++) {
            for (int col = 0; col < GameBoard.SIZE; col++) {
                out.append(activity.gameBoard.cells[row][col].getC()).append(col < GameBoard.SIZE - 1 ? " " : "\n");
            }
        }
        out.append("Words:");
        for (android.widget.TextView label : activity.wordViews) {
            out.append(' ').append(label.getText());
        }
        return out.append("\nFound: ").append(activity.wordFoundText.getText()).toString();
    }

    @Test
    public void start() {
        System.out.println(screen(launch().get()));
    }
}
