/*
 * Checks the board's placement and direction rules through GameBoard's static helpers alone, with
 * no activity. Words are placed with seeded Randoms, and every start cell and direction is then
 * scanned with fitsBoard and read to find where a word landed; directionOf is fed row and column
 * offsets.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameBoardRulesTest {

    @Test
    public void aPlacedWordLiesOnOneStraightLineAndCrossesOnlyTheSameLetter() {
        for (int seed = 0; seed < 20; seed++) {
            List<List<String>> solution = GameBoard.emptyGrid();
            assertTrue(GameBoard.place("PUZZLE", solution, new Random(seed)));
            int lines = 0;
            for (int row = 0; row < GameBoard.SIZE; row++) {
                for (int col = 0; col < GameBoard.SIZE; col++) {
                    for (int dir = 1; dir <= 8; dir++) {
                        // fitsBoard is checked first so read only walks six cells that stay on the
                        // board; PUZZLE reads differently backwards, so one placement yields
                        // exactly one match.
                        if (GameBoard.fitsBoard(row, col, dir, 6)
                                && GameBoard.read(solution, row, col, dir, 6).equals("PUZZLE")) {
                            lines++;
                        }
                    }
                }
            }
            assertEquals(1, lines);
            assertEquals(6, String.join("", flatten(solution)).length());
        }

        List<List<String>> allA = new ArrayList<>();
        for (int row = 0; row < GameBoard.SIZE; row++) {
            allA.add(new ArrayList<>(Collections.nCopies(GameBoard.SIZE, "A")));
        }
        // With every cell already A, AAA can lie over matching letters, but CAT needs a C and
        // finds no cell that takes it, so place fails and writes nothing.
        assertTrue(GameBoard.place("AAA", allA, new Random(1)));
        assertFalse(GameBoard.place("CAT", allA, new Random(1)));
        assertFalse(flatten(allA).contains("C"));
        // No line on the board holds twelve letters, so place returns false.
        assertFalse(GameBoard.place("ABCDEFGHIJKL", GameBoard.emptyGrid(), new Random(1)));
    }

    private static List<String> flatten(List<List<String>> grid) {
        List<String> cells = new ArrayList<>();
        grid.forEach(cells::addAll);
        return cells;
    }

    @Test
    public void aDragTakesTheDirectionOfItsLineFromTheFirstCell() {
        assertEquals(1, GameBoard.directionOf(0, 3));
        assertEquals(2, GameBoard.directionOf(3, 0));
        assertEquals(3, GameBoard.directionOf(0, -3));
        assertEquals(4, GameBoard.directionOf(-3, 0));
        assertEquals(5, GameBoard.directionOf(2, 2));
        assertEquals(6, GameBoard.directionOf(-2, 2));
        assertEquals(7, GameBoard.directionOf(2, -2));
        assertEquals(8, GameBoard.directionOf(-2, -2));
        // A zero offset counts as direction 1; an offset such as (1,2), on no row, column or
        // diagonal, gives 0.
        assertEquals(1, GameBoard.directionOf(0, 0));
        assertEquals(0, GameBoard.directionOf(1, 2));
    }
}
