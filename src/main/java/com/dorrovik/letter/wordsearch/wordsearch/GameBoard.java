package com.dorrovik.letter.wordsearch.wordsearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.dorrovik.letter.wordsearch.R;
import com.dorrovik.letter.wordsearch.model.Game;
import com.dorrovik.letter.wordsearch.model.WordColors;
import com.dorrovik.letter.wordsearch.view.BoardParent;
import com.dorrovik.letter.wordsearch.view.CharView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The game itself: makes the puzzle, lays its letter cells on a BoardParent, turns the player's
 * drags into found words and gives hints. The puzzle lives in Game; each found word is kept in the
 * highlights at its stroke's first cell as "direction:length", and each hint as "h".
 */
public class GameBoard {

    /**
     * The board is 11 by 11, 121 cells. The grid, the solution and the highlights are each SIZE
     * lists of SIZE strings.
     */
    static final int SIZE = 11;
    // Row and column steps of BoardParent's direction codes 1 to 8, from the first cell to the
    // last: right, down, left, up, down-right, up-right, down-left, up-left.
    static final int[] ROW_STEP = {0, 0, 1, 0, -1, 1, -1, 1, -1};
    /**
     * Index 0 is unused, since directionOf returns 0 for a drag that is on no straight line.
     */
    static final int[] COL_STEP = {0, 1, 0, -1, 0, 1, 1, -1, -1};
    /**
     * A highlight cell holds tokens split by spaces; a token is a stroke only when it splits into
     * two parts on ':'.
     */
    static final String HINT = "h";
    static final String HINTS_KEY = "hints";
    static final String BEST_TIME_KEY = "best_time";
    /**
     * The count a player has before HINTS_KEY is first written.
     */
    static final int FIRST_HINTS = 3;
    private static final String CUSTOM_AD_LOCATION = "Default";
    private static final Random random = new Random();

    final BoardActivity activity;
    SharedPreferences prefs;
    Game game;
    BoardParent boardParent;
    final CharView[][] cells = new CharView[SIZE][SIZE];
    float cellWidth;
    boolean active;
    boolean hintPending;
    CharView hintCell;
    CharView startCell, endCell;
    int direction;

    public GameBoard(BoardActivity activity) {
        this.activity = activity;
    }

    public void init() {
        prefs = activity.getSharedPreferences(BoardActivity.PREFS_NAME, Context.MODE_PRIVATE);
        Game.init();
        game = Game.getInstance();
    }

    /**
     * The board is a square as wide as the display, its top at boardTop.
     */
    public void attachTo(RelativeLayout playingBoard) {
        boardParent = new BoardParent(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.displayWidth,
                activity.displayWidth);
        // cellAt subtracts the same boardTop from touch y, so the two must stay equal.
        params.topMargin = (int) activity.boardTop;
        playingBoard.addView(boardParent, params);
    }

    public void prepareBoard() {
        // Kept as a float so the cells span the board: 1080 px gives 98.18 per cell, and
        // BoardParent gets 98.
        cellWidth = activity.displayWidth / (float) SIZE;
        boardParent.setCellWidth((int) cellWidth);
    }

    /**
     * Brings back the saved puzzle while it has words left to find, else makes a new one, and lays
     * out its cells, strokes and hints. The HUD is filled by a post, after buildHud has made it.
     */
    public void newPuzzle() {
        // The null test must come first, because foundWords reads the grid; a null grid comes
        // after reset or when nothing is saved.
        if (game.getGrid() == null || foundWords().size() == game.getWords().size()) {
            makePuzzle();
        }
        // Views from the last puzzle go before the 121 new cells are added.
        boardParent.removeAllViews();
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                cells[row][col] = new CharView(activity, game.getGrid().get(row).get(col), row, col,
                        col * cellWidth, row * cellWidth, cellWidth, cellWidth);
                boardParent.addView(cells[row][col]);
                if (tokens(row, col).contains(HINT)) {
                    markHint(cells[row][col]);
                }
            }
        }
        for (int[] stroke : strokes()) {
            // The last cell is length - 1 steps along: the stroke {2, 3, 5, 4} ends at row 5,
            // column 6.
            int last = stroke[3] - 1;
            boardParent.addPath(cells[stroke[0]][stroke[1]],
                    cells[stroke[0] + ROW_STEP[stroke[2]] * last][stroke[1] + COL_STEP[stroke[2]] * last],
                    stroke[2], WordColors.colorFor(indexOf(read(stroke))));
        }
        boardParent.invalidate();
        activity.getTopAdContainer().post(new Runnable() {
            @Override
            public void run() {
                List<String> words = game.getWords();
                activity.setWordTotal(words.size());
                List<String> found = foundWords();
                for (int i = 0; i < found.size(); i++) {
                    // Labels are numbered in board order, top row first, which need not be the
                    // order the words were found in.
                    activity.highlightWord(words.size(), i + 1, found.get(i));
                }
                activity.setCurrentWord("");
                // "" when no win has been recorded.
                activity.setBestTime(prefs.getString(BEST_TIME_KEY, ""));
                activity.resumeGame();
            }
        });
    }

    /**
     * Takes 6 to 8 words of the word list, each on a straight line of its own, and fills every
     * other cell with a random letter.
     */
    void makePuzzle() {
        List<String> pool = new ArrayList<>(Arrays.asList(
                activity.getResources().getStringArray(R.array.words)));
        Collections.shuffle(pool, random);
        // 6, 7 or 8 words; fewer when the pool runs out first or words will not fit.
        int wanted = 6 + random.nextInt(3);
        List<List<String>> solution = emptyGrid();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < pool.size() && words.size() < wanted; i++) {
            if (place(pool.get(i), solution, random)) {
                words.add(pool.get(i));
            }
        }
        List<List<String>> grid = emptyGrid();
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                String letter = solution.get(row).get(col);
                // Cells left empty by the solution get a random capital from A to Z.
                grid.get(row).set(col, letter.isEmpty()
                        ? String.valueOf((char) ('A' + random.nextInt(26))) : letter);
            }
        }
        game.setWords(words);
        game.setGrid(grid);
        game.setSolution(solution);
        // Starts with no strokes and no hints.
        game.setHighlights(emptyGrid());
    }

    static List<List<String>> emptyGrid() {
        List<List<String>> grid = new ArrayList<>();
        for (int row = 0; row < SIZE; row++) {
            // Each row is copied into its own ArrayList, because an nCopies list is immutable and
            // set would throw.
            grid.add(new ArrayList<>(Collections.nCopies(SIZE, "")));
        }
        return grid;
    }

    /**
     * Puts the word on a random straight line in one of the eight directions, over cells that are
     * empty or already hold the same letter; false when no such line turns up.
     */
    static boolean place(String word, List<List<String>> solution, Random random) {
        // After 500 tries the word is skipped; a word longer than 11 letters never fits.
        for (int tries = 0; tries < 500; tries++) {
            int dir = 1 + random.nextInt(8);
            int row = random.nextInt(SIZE);
            int col = random.nextInt(SIZE);
            // fitsBoard is checked first, so the letter loop never indexes outside the grid.
            boolean fits = fitsBoard(row, col, dir, word.length());
            for (int i = 0; i < word.length() && fits; i++) {
                String cell = solution.get(row + ROW_STEP[dir] * i).get(col + COL_STEP[dir] * i);
                // Crossing words may share a cell only where they have the same letter.
                fits = cell.isEmpty() || cell.equals(word.substring(i, i + 1));
            }
            if (fits) {
                for (int i = 0; i < word.length(); i++) {
                    solution.get(row + ROW_STEP[dir] * i).set(col + COL_STEP[dir] * i,
                            word.substring(i, i + 1));
                }
                return true;
            }
        }
        return false;
    }

    static boolean fitsBoard(int row, int col, int dir, int length) {
        // Only the last cell needs testing: the first is on the board and the line is straight.
        // Row 9 going down with 4 letters ends at row 12, so it is out.
        int lastRow = row + ROW_STEP[dir] * (length - 1);
        int lastCol = col + COL_STEP[dir] * (length - 1);
        return lastRow >= 0 && lastRow < SIZE && lastCol >= 0 && lastCol < SIZE;
    }

    /**
     * The direction code of a drag that has moved rows and cols cells from its first cell; a drag
     * still on its first cell counts as 1, one off every straight line as 0.
     */
    static int directionOf(int rows, int cols) {
        // A line is a row, a column or an exact diagonal: (2, -2) gives 7 (down-left), and (1, 2)
        // gives 0.
        if (rows != 0 && cols != 0 && Math.abs(rows) != Math.abs(cols)) {
            return 0;
        }
        for (int dir = 1; dir <= 8; dir++) {
            if (ROW_STEP[dir] == Integer.signum(rows) && COL_STEP[dir] == Integer.signum(cols)) {
                return dir;
            }
        }
        // Reached only for (0, 0), where the signs match no direction.
        return 1;
    }

    /**
     * No bounds check here: callers pass a line that fits on the board.
     */
    static String read(List<List<String>> grid, int row, int col, int dir, int length) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < length; i++) {
            word.append(grid.get(row + ROW_STEP[dir] * i).get(col + COL_STEP[dir] * i));
        }
        return word.toString();
    }

    private String read(int[] stroke) {
        return read(game.getGrid(), stroke[0], stroke[1], stroke[2], stroke[3]);
    }

    /**
     * The index of the listed word that the letters spell, read either way; -1 for none.
     */
    int indexOf(String letters) {
        // A drag from the last letter to the first reads reversed, so both readings are compared;
        // the first listed match wins.
        String backwards = new StringBuilder(letters).reverse().toString();
        List<String> words = game.getWords();
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).equals(letters) || words.get(i).equals(backwards)) {
                return i;
            }
        }
        return -1;
    }

    private List<String> tokens(int row, int col) {
        // An empty cell splits to one empty token, which is neither a hint nor a stroke.
        return Arrays.asList(game.getHighlights().get(row).get(col).split(" "));
    }

    private void addToken(int row, int col, String token) {
        List<String> highlightRow = game.getHighlights().get(row);
        String cell = highlightRow.get(col);
        // Tokens are joined by spaces, so one cell can hold a hint and several strokes.
        highlightRow.set(col, cell.isEmpty() ? token : cell + " " + token);
    }

    /**
     * The found words' strokes, each as {row, col, direction, length}.
     */
    List<int[]> strokes() {
        List<int[]> strokes = new ArrayList<>();
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                // Cells are scanned row by row, so strokes, and with them foundWords, come in
                // board order.
                for (String token : tokens(row, col)) {
                    String[] parts = token.split(":");
                    // "h" and the empty token split to a single part and are skipped.
                    if (parts.length == 2) {
                        strokes.add(new int[]{row, col, Integer.parseInt(parts[0]),
                                Integer.parseInt(parts[1])});
                    }
                }
            }
        }
        return strokes;
    }

    List<String> foundWords() {
        List<String> found = new ArrayList<>();
        for (int[] stroke : strokes()) {
            found.add(game.getWords().get(indexOf(read(stroke))));
        }
        return found;
    }

    public List<String> getWords() {
        return game.getWords();
    }

    private boolean canPlay() {
        // Touches count only when both hold.
        return active && activity.getPlayingBoard().getVisibility() == View.VISIBLE;
    }

    private CharView cellAt(MotionEvent event) {
        // Raw screen coordinates, so the board's left edge must be at x 0. With 98.18-pixel cells,
        // x 250 falls in column 2.
        int col = (int) (event.getRawX() / cellWidth);
        int row = (int) ((event.getRawY() - activity.boardTop) / cellWidth);
        return row >= 0 && row < SIZE && col >= 0 && col < SIZE ? cells[row][col] : null;
    }

    private String selectedWord() {
        // The larger of the row and column spans, plus one; on a diagonal the two spans are equal.
        // From (2, 3) to (2, 7) is 5 letters.
        int length = Math.max(Math.abs(endCell.getRow() - startCell.getRow()),
                Math.abs(endCell.getCol() - startCell.getCol())) + 1;
        return read(game.getGrid(), startCell.getRow(), startCell.getCol(), direction, length);
    }

    private void showTry() {
        boardParent.setTmpSv(startCell);
        boardParent.setTmpEv(endCell);
        boardParent.setCurrentDirection(direction);
        boardParent.setCanDrawTry(true);
        boardParent.invalidate();
        activity.setCurrentWordPreview(selectedWord());
    }

    public void onTouchDown(MotionEvent event) {
        // A down off the board, or while play is blocked, leaves startCell null, so the following
        // move and up do nothing.
        startCell = canPlay() ? cellAt(event) : null;
        if (startCell != null) {
            endCell = startCell;
            // A stroke on a single cell takes direction 1.
            direction = 1;
            showTry();
        }
    }

    /**
     * The try stroke follows the finger along rows, columns and diagonals; a cell off those lines
     * leaves it where it was.
     */
    public void onTouchMove(MotionEvent event) {
        CharView cell = startCell == null ? null : cellAt(event);
        if (cell == null) {
            return;
        }
        int dir = directionOf(cell.getRow() - startCell.getRow(), cell.getCol() - startCell.getCol());
        // On 0 the last end on a line is kept, so the stroke never bends.
        if (dir != 0) {
            endCell = cell;
            direction = dir;
            showTry();
        }
    }

    /**
     * A listed word not yet found keeps its stroke in its label's colour; anything else keeps
     * nothing. The last word wins the puzzle.
     */
    public void onTouchUp(MotionEvent event) {
        if (startCell == null) {
            return;
        }
        boardParent.setCanDrawTry(false);
        String letters = selectedWord();
        int index = indexOf(letters);
        List<String> words = game.getWords();
        if (index < 0 || foundWords().contains(words.get(index))) {
            activity.setCurrentWord("");
        } else {
            boardParent.addPath(startCell, endCell, direction, WordColors.colorFor(index));
            // The token must be added before counting, so that found includes this word.
            addToken(startCell.getRow(), startCell.getCol(), direction + ":" + letters.length());
            int found = foundWords().size();
            activity.highlightWord(words.size(), found, words.get(index));
            // Reached once per puzzle: a second drag of a found word stops at the check above, so
            // onWon is not repeated.
            if (found == words.size()) {
                activity.onWon();
            }
        }
        // Cleared so that moves and ups do nothing until the next down.
        startCell = null;
        boardParent.invalidate();
    }

    public void onTouchOutside(MotionEvent event) {
        startCell = null;
        boardParent.setCanDrawTry(false);
        boardParent.invalidate();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Keeps the fewest seconds that any puzzle took, across launches.
     */
    public void recordWin() {
        int seconds = activity.getElapsedSeconds();
        String best = prefs.getString(BEST_TIME_KEY, "");
        // Empty means no win yet. The value is stored as a decimal string and compared as an int,
        // so 65 beats 90.
        if (best.isEmpty() || seconds < Integer.parseInt(best)) {
            // commit writes before it returns, so a relaunch reads the new best.
            prefs.edit().putString(BEST_TIME_KEY, String.valueOf(seconds)).commit();
        }
    }

    public Intent getResultIntent() {
        return new Intent().putExtra(BEST_TIME_KEY, prefs.getString(BEST_TIME_KEY, ""));
    }

    /**
     * Drops the strokes and the puzzle, so that newPuzzle makes the next one.
     */
    public void reset() {
        boardParent.reset();
        boardParent.setCanDrawTry(false);
        startCell = null;
        // Only the grid is dropped: newPuzzle sees null and then replaces the words, the solution
        // and the highlights.
        game.setGrid(null);
    }

    public void pause() {
        Game.save();
    }

    public void onStart() {
        activity.checkUpdate();
    }

    public void onStop() {
        Game.save();
    }

    public void destroy() {
        active = false;
    }

    public String getInterstitialId() {
        return prefs.getString("interstitial_id", "");
    }

    /**
     * Shows the custom ad when one is ready; otherwise asks for one, for a later call.
     */
    public boolean showCustomAd() {
        if (Chartboost.hasInterstitial(CUSTOM_AD_LOCATION)) {
            Chartboost.showInterstitial(CUSTOM_AD_LOCATION);
            return true;
        }
        Chartboost.cacheInterstitial(CUSTOM_AD_LOCATION);
        return false;
    }

    public int getHintCount() {
        // FIRST_HINTS until the first write, so fresh preferences show 3.
        return prefs.getInt(HINTS_KEY, FIRST_HINTS);
    }

    public boolean hasHints() {
        return getHintCount() > 0;
    }

    public void addHint() {
        prefs.edit().putInt(HINTS_KEY, getHintCount() + 1).commit();
        activity.updateHintCount();
    }

    public boolean isHintPending() {
        return hintPending;
    }

    public void setHintPending(boolean hintPending) {
        this.hintPending = hintPending;
    }

    /**
     * With no hints left, a hint waits for an interstitial: its listener grants it on closing.
     */
    public void requestHint() {
        hintPending = true;
        activity.showInterstitial();
    }

    /**
     * Picks the next hint: the first letter of the first word that is neither found nor hinted.
     */
    public void loadBoard() {
        hintCell = null;
        List<String> found = foundWords();
        for (String word : game.getWords()) {
            int[] start = locate(word);
            // Words are taken in list order; locate gives the first letter as placed, which may be
            // the end of a reversed drag.
            if (!found.contains(word) && start != null && !tokens(start[0], start[1]).contains(HINT)) {
                hintCell = cells[start[0]][start[1]];
                return;
            }
        }
    }

    /**
     * Marks the picked letter, keeps it in the highlights and spends a hint, unless adblk makes
     * hints free.
     */
    public void startBoard() {
        // Null once every word is found or hinted, or when loadBoard has not run since the last
        // hint.
        if (hintCell == null) {
            return;
        }
        // Stored as a token so that newPuzzle marks the cell again after a relaunch.
        addToken(hintCell.getRow(), hintCell.getCol(), HINT);
        markHint(hintCell);
        hintCell = null;
        // Hints are free while ad-blocked; otherwise the count drops by one for each hint.
        if (!activity.isAdBlocked()) {
            prefs.edit().putInt(HINTS_KEY, getHintCount() - 1).commit();
        }
        activity.updateHintCount();
    }

    public void resumeBoard() {
        // loadBoard must pick the cell before startBoard spends it.
        loadBoard();
        startBoard();
    }

    private void markHint(CharView cell) {
        cell.setTextColor(activity.getResources().getColor(R.color.red));
    }

    /**
     * Where the word was placed: its first cell in the solution, read forwards.
     */
    private int[] locate(String word) {
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                for (int dir = 1; dir <= 8; dir++) {
                    // fitsBoard first keeps read inside the grid; the first match in row, column,
                    // then direction order is returned.
                    if (fitsBoard(row, col, dir, word.length())
                            && read(game.getSolution(), row, col, dir, word.length()).equals(word)) {
                        return new int[]{row, col};
                    }
                }
            }
        }
        return null;
    }
}
