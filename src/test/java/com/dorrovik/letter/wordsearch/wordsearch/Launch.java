/*
 * Opens the app the way the launcher would and gives tests ways to read and play the board. launch
 * builds the package's launch activity through Robolectric; find reads the Game singleton's grid,
 * and findWord turns that into MotionEvents at cell centres through drag and touch.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import android.content.Intent;
import android.view.MotionEvent;

import com.dorrovik.letter.wordsearch.model.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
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
            // A missing class becomes an AssertionError so the calling test simply fails.
            throw new AssertionError(e);
        }
    }

    /**
     * Renders rows of space-separated letters, then the word labels and the found text.
     */
    static String screen(BoardActivity activity) {
        StringBuilder out = new StringBuilder();
        for (int row = 0; row < GameBoard.SIZE; row++) {
            for (int col = 0; col < GameBoard.SIZE; col++) {
                out.append(activity.gameBoard.cells[row][col].getCharacter())
                        .append(col < GameBoard.SIZE - 1 ? " " : "\n");
            }
        }
        out.append("Words:");
        for (android.widget.TextView label : activity.wordViews) {
            out.append(' ').append(label.getText());
        }
        return out.append("\nFound: ").append(activity.wordFoundText.getText()).toString();
    }

    /** Where the word stands in the grid, read forwards: {row, col, direction}. */
    static int[] find(String word) {
        List<List<String>> grid = Game.getInstance().getGrid();
        for (int row = 0; row < GameBoard.SIZE; row++) {
            for (int col = 0; col < GameBoard.SIZE; col++) {
                // Rows, columns and directions 1 to 8 go in order, so the first match wins; only
                // the word as given is compared.
                for (int dir = 1; dir <= 8; dir++) {
                    if (GameBoard.fitsBoard(row, col, dir, word.length())
                            && GameBoard.read(grid, row, col, dir, word.length()).equals(word)) {
                        return new int[]{row, col, dir};
                    }
                }
            }
        }
        throw new AssertionError(word + " is not in the grid");
    }

    static void touch(BoardActivity activity, int action, int row, int col) {
        float width = activity.gameBoard.cellWidth;
        // Cells are squares of cellWidth below boardTop, touched at their centre: column 2 with
        // width 40 gives x = 100, and row 0 gives y = boardTop + 20.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (col + 0.5f) * width,
                activity.boardTop + (row + 0.5f) * width, 0));
    }

    static void drag(BoardActivity activity, int fromRow, int fromCol, int toRow, int toCol) {
        touch(activity, MotionEvent.ACTION_DOWN, fromRow, fromCol);
        touch(activity, MotionEvent.ACTION_MOVE, toRow, toCol);
        touch(activity, MotionEvent.ACTION_UP, toRow, toCol);
    }

    /** Drags the word from its first letter to its last, or backwards. */
    static void findWord(BoardActivity activity, String word, boolean backwards) {
        int[] at = find(word);
        // The last cell lies length minus one steps along the direction: a six-letter word from
        // row 3 with a row step of 1 ends at row 8.
        int lastRow = at[0] + GameBoard.ROW_STEP[at[2]] * (word.length() - 1);
        int lastCol = at[1] + GameBoard.COL_STEP[at[2]] * (word.length() - 1);
        if (backwards) {
            drag(activity, lastRow, lastCol, at[0], at[1]);
        } else {
            drag(activity, at[0], at[1], lastRow, lastCol);
        }
    }

    @Test
    public void start() {
        // Printing the first screen lets this test serve as the start command.
        System.out.println(screen(launch().get()));
    }
}
