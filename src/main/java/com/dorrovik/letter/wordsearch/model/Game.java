/*
 * Holds one word-search game, which is a word list plus three tables of string rows for the grid,
 * solution and highlights, and keeps it as a process-wide shared instance. init loads the saved
 * game from a private file or falls back to an empty instance; getInstance then hands out that
 * shared object, and save writes it back. Persistence goes through Parcel: save marshals the
 * parcel to bytes, while load unmarshals them and rebuilds the object through CREATOR and the
 * Parcel constructor. The order in writeToParcel and in the constructor must therefore match.
 */
package com.dorrovik.letter.wordsearch.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrovik.letter.wordsearch.App;
import com.dorrovik.letter.wordsearch.util.DeviceFlags;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Game implements Parcelable{

    /**
     * Each table is a list of rows, and each row is a list of strings; the Parcel constructor
     * reads exactly 11 rows per table.
     */
    List<List<String>> grid, solution, highlights;
    List<String> words;


    /**
     * Shared game; stays null until init runs.
     */
    static Game current;

    public Game() {
    }

    /**
     * Reads in the order writeToParcel writes: words, then 11 grid rows, 11 solution rows and 11
     * highlight rows. No row count is stored, so this only matches parcels whose tables each have
     * 11 rows.
     */
    protected Game(Parcel in) {
        words = new ArrayList<String>();
        in.readStringList(words);
        grid = new ArrayList<List<String>>();
        for (int i = 0; i < 11; i++) {
            ArrayList<String> al = new ArrayList<String>();
            in.readStringList(al);
            grid.add(al);
        }
        solution = new ArrayList<List<String>>();
        for (int i = 0; i < 11; i++) {
            ArrayList<String> sol = new ArrayList<String>();
            in.readStringList(sol);
            solution.add(sol);
        }
        highlights = new ArrayList<List<String>>();
        for (int i = 0; i < 11; i++) {
            ArrayList<String> hl = new ArrayList<String>();
            in.readStringList(hl);
            highlights.add(hl);
        }
    }

    /**
     * Used by Parcel.readValue in load to rebuild a Game from its stored class name.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * If load fails for any reason, such as no file yet or unreadable bytes, current becomes an
     * empty Game whose lists are all null.
     */
    public static void init() {
        current = load();
        if (current == null)
            current = new Game();
    }

    public static Game getInstance() {
        return current;
    }

    /**
     * writeValue records the class name before calling writeToParcel, which lets load find
     * CREATOR. Returns true only after the bytes are written and flushed, and false on an IO
     * failure; the parcel is recycled on every path.
     */
    public static boolean save() {
        Parcel p = Parcel.obtain();
        try {
            p.writeValue(current);
            // MODE_PRIVATE replaces any earlier save file.
            try (FileOutputStream fout = App.getInstance().openFileOutput(
                    DeviceFlags.getGameFileName(), Context.MODE_PRIVATE)) {
                fout.write(p.marshall());
                fout.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            p.recycle();
        }

        return false;
    }

    /**
     * Returns null on any exception, including a missing file on first run, which init turns into
     * a new empty game.
     */
    public static Game load() {
        Parcel p = Parcel.obtain();
        try (FileInputStream in = App.getInstance().openFileInput(DeviceFlags.getGameFileName())) {

            byte[] stream = new byte[in.available()];
            in.read(stream);
            p.unmarshall(stream, 0, stream.length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound
            // before readValue.
            p.setDataPosition(0);
            // The class loader lets readValue resolve Game from the stored class name.
            return (Game) p.readValue(Game.class.getClassLoader());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.recycle();
        }
        return null;

    }

    public void setGrid(List<List<String>> grid) {
        this.grid = grid;
    }

    public void setHighlights(List<List<String>> highlights) {
        this.highlights = highlights;
    }

    public void setSolution(List<List<String>> solution) {
        this.solution = solution;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<List<String>> getGrid() {
        return grid;
    }

    public List<List<String>> getHighlights() {
        return highlights;
    }

    public List<List<String>> getSolution() {
        return solution;
    }

    public List<String> getWords() {
        return words;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(words);
        for (int i = 0; i < grid.size(); i++)
            dest.writeStringList(grid.get(i));
        for (int i = 0; i < solution.size(); i++)
            dest.writeStringList(solution.get(i));
        for (int i = 0; i < highlights.size(); i++)
            dest.writeStringList(highlights.get(i));
    }
}
