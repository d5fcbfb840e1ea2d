/*
 * Robolectric tests that launch BoardActivity through Launch, drive it with touches, clicks and
 * lifecycle steps, and check the board's views, GameBoard's fields and the HUD texts. Game is a
 * singleton, so grid() reads whichever puzzle the latest launch holds; the relaunch tests depend
 * on one launch's puzzle and best time being read back by the next.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import com.dorrovik.letter.wordsearch.R;
import com.dorrovik.letter.wordsearch.model.Game;
import com.dorrovik.letter.wordsearch.model.Stars;
import com.dorrovik.letter.wordsearch.model.WordColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    /**
     * The grid's list text serves as a fingerprint for telling one puzzle from another.
     */
    private static String grid() {
        return Game.getInstance().getGrid().toString();
    }

    @Test
    public void opensFromTheLauncherWithBoardHudAndWords() {
        BoardActivity activity = Launch.launch().get();
        assertSame(activity.playingBoard, activity.gameBoard.boardParent.getParent());
        // 11 × 11 CharViews, one per cell, added after newPuzzle clears the board.
        assertEquals(121, activity.gameBoard.boardParent.getChildCount());
        assertEquals((int) activity.boardTop, activity.gameBoard.boardParent.getTop());
        List<String> words = activity.gameBoard.getWords();
        assertEquals("0/" + words.size(), activity.wordFoundText.getText().toString());
        // With no hint count stored yet, getHintCount falls back to FIRST_HINTS, which is 3.
        assertEquals("3", activity.hintCountText.getText().toString());
        for (int i = 0; i < words.size(); i++) {
            assertEquals(words.get(i), activity.wordViews.get(i).getText().toString());
        }
        // makePuzzle asks for 6 + nextInt(3) words, that is 6, 7 or 8.
        assertTrue(words.size() >= 6 && words.size() <= 8);
    }

    @Test
    public void aWordDraggedEitherWayIsMarkedAndCounted() {
        BoardActivity activity = Launch.launch().get();
        List<String> words = activity.gameBoard.getWords();
        Launch.findWord(activity, words.get(0), false);
        Launch.findWord(activity, words.get(1), true);
        // Compared as sets, since foundWords lists words in the order their strokes are scanned
        // across the highlights grid, row by row, not in the order they were found.
        assertEquals(new HashSet<>(words.subList(0, 2)), new HashSet<>(activity.gameBoard.foundWords()));
        assertEquals("2/" + words.size(), activity.wordFoundText.getText().toString());
        BackgroundColorSpan[] spans = ((Spanned) activity.wordViews.get(1).getText())
                .getSpans(0, words.get(1).length(), BackgroundColorSpan.class);
        // A found word's label takes the colour of its index in the word list, here 1.
        assertEquals(WordColors.colorFor(1), spans[0].getBackgroundColor());
        // The same word again is not counted twice.
        Launch.findWord(activity, words.get(0), false);
        // onTouchUp refuses a word that foundWords already holds, so the count stays at 2.
        assertEquals("2/" + words.size(), activity.wordFoundText.getText().toString());
    }

    @Test
    public void aWrongDragKeepsNothing() {
        BoardActivity activity = Launch.launch().get();
        String word = activity.gameBoard.getWords().get(0);
        int[] at = Launch.find(word);
        // Drags only one step from the word's first cell along its direction, so the stroke covers
        // just two of its letters and keeps nothing.
        Launch.drag(activity, at[0], at[1], at[0] + GameBoard.ROW_STEP[at[2]], at[1] + GameBoard.COL_STEP[at[2]]);
        assertTrue(activity.gameBoard.foundWords().isEmpty());
        assertEquals("", activity.currentWordText.getText().toString());
        // A move off the straight lines leaves the try stroke where it was.
        Launch.touch(activity, MotionEvent.ACTION_DOWN, 0, 0);
        // From (0,0), row 0 column 2 is 0 rows and 2 columns away: directionOf gives 1, right, and
        // the end cell moves.
        Launch.touch(activity, MotionEvent.ACTION_MOVE, 0, 2);
        // Row 1 column 3 is 1 row and 3 columns away, neither straight nor diagonal, so
        // directionOf gives 0.
        Launch.touch(activity, MotionEvent.ACTION_MOVE, 1, 3);
        assertEquals(2, activity.gameBoard.endCell.getCol());
        // A touch outside the board drops it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 1, 0));
        // With startCell dropped, onTouchUp returns at once and keeps nothing.
        Launch.touch(activity, MotionEvent.ACTION_UP, 0, 2);
        assertEquals(null, activity.gameBoard.startCell);
        assertTrue(activity.gameBoard.foundWords().isEmpty());
    }

    @Test
    public void findingEveryWordWinsAndNextBringsANewPuzzle() {
        BoardActivity activity = Launch.launch().get();
        List<String> words = new ArrayList<>(activity.gameBoard.getWords());
        for (String word : words) {
            // Set before each find so that, whichever word wins, the clock reads 65 seconds.
            activity.elapsedSeconds = 65;
            Launch.findWord(activity, word, false);
        }
        assertEquals(View.VISIBLE, activity.wonBoard.getVisibility());
        assertEquals(View.GONE, activity.playingBoard.getVisibility());
        // 65 seconds shows as 1 minute and 5 seconds, with the seconds unpadded.
        assertEquals(activity.getString(R.string.time_cost) + "  1:5", activity.timeCostText.getText().toString());
        assertSame(Stars.full, activity.wonStarSecond.getDrawable());
        assertSame(Stars.low, activity.wonStarThird.getDrawable());
        String won = grid();
        // With every word found, onTouchUp's repeat check keeps any stroke of this word from being
        // added again.
        Launch.findWord(activity, words.get(0), false);
        assertEquals(words.size(), activity.gameBoard.foundWords().size());

        activity.findViewById(R.id.ivNextPlay).performClick();
        // Runs the post that newPuzzle queues, which fills the word labels, the counts and the
        // best time.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.playingBoard.getVisibility());
        // The new grid comes from makePuzzle, which newPuzzle runs when the grid is null or every
        // word is found.
        assertNotEquals(won, grid());
        assertEquals("0/" + activity.gameBoard.getWords().size(), activity.wordFoundText.getText().toString());
        assertEquals(activity.gameBoard.getWords().get(0), activity.wordViews.get(0).getText().toString());
        assertTrue(activity.gameBoard.foundWords().isEmpty());
        assertEquals("1:5", activity.bestTimeText.getText().toString());
    }

    @Test
    public void bestTimeIsTheFewestSecondsAcrossLaunches() {
        BoardActivity activity = Launch.launch().get();
        assertEquals("", activity.bestTimeText.getText().toString());
        activity.elapsedSeconds = 90;
        activity.gameBoard.recordWin();
        activity.elapsedSeconds = 120;
        // recordWin keeps 90, since 120 is not fewer.
        activity.gameBoard.recordWin();
        activity.onHome(null);
        assertEquals("90", shadowOf(activity).getResultIntent().getStringExtra("best_time"));
        assertTrue(activity.isFinishing());
        // The next launch reads 90 seconds back from the preferences and shows it as 1:30.
        assertEquals("1:30", Launch.launch().get().bestTimeText.getText().toString());
    }

    @Test
    public void aRelaunchBringsBackTheUnfinishedPuzzleButNotAWonOne() {
        ActivityController<BoardActivity> controller = Launch.launch();
        List<String> words = new ArrayList<>(controller.get().gameBoard.getWords());
        Launch.findWord(controller.get(), words.get(0), true);
        String unfinished = grid();
        controller.pause().stop().destroy();

        controller = Launch.launch();
        // With words still left to find, newPuzzle keeps the saved grid instead of making a new
        // one.
        assertEquals(unfinished, grid());
        assertEquals(words, controller.get().gameBoard.getWords());
        assertEquals("1/" + words.size(), controller.get().wordFoundText.getText().toString());
        for (String word : words.subList(1, words.size())) {
            Launch.findWord(controller.get(), word, false);
        }
        controller.pause().stop().destroy();
        try {
            // java.util.Timer throws IllegalStateException on schedule once it is cancelled, so
            // reaching the catch shows that destroy stopped the clock.
            controller.get().timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the clock's timer outlives the board");
        } catch (IllegalStateException cancelled) {
        }

        Launch.launch();
        // The saved puzzle has every word found, so this launch's newPuzzle makes a new grid.
        assertNotEquals(unfinished, grid());
    }

    @Test
    public void pausedBoardTakesNoTouchesUntilPlay() {
        ActivityController<BoardActivity> controller = Launch.launch();
        BoardActivity activity = controller.get();
        String word = activity.gameBoard.getWords().get(0);
        activity.onGamePause(null);
        assertEquals(View.VISIBLE, activity.pausedBoard.getVisibility());
        // A lifecycle pause and resume must not undo the in-game pause.
        controller.pause().resume();
        int elapsed = activity.elapsedSeconds;
        activity.tickTimer();
        assertEquals(elapsed, activity.elapsedSeconds);
        // Touches are refused while paused, so the word stays unfound.
        Launch.findWord(activity, word, false);
        assertTrue(activity.gameBoard.foundWords().isEmpty());

        activity.findViewById(R.id.ivPausedPlay).performClick();
        assertEquals(View.GONE, activity.pausedBoard.getVisibility());
        activity.tickTimer();
        assertEquals(elapsed + 1, activity.elapsedSeconds);
        Launch.findWord(activity, word, false);
        assertEquals(1, activity.gameBoard.foundWords().size());

        activity.findViewById(R.id.ivPausedHome).performClick();
        assertTrue(activity.isFinishing());
    }
}
