/*
 * Robolectric test of GameModel's saved-file round trip and of its unlocking and percent rules.
 * writeModel fills a Parcel in the order CREATOR reads it, builds a model, and saves it with
 * writeValue to a private file; the test then reads that file back and sets best times.
 */
package com.dorrovik.letter.wordsearch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameModelTest {

    /** Writes a model of 11 packs to the file as the program reads it: a value written with writeValue. */
    private static void writeModel(Context context, String fileName) throws Exception {
        Parcel in = Parcel.obtain();
        List<String> parents = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            parents.add("Pack " + i);
        }
        in.writeStringList(parents);
        for (int i = 0; i < 11; i++) {
            // Pack 0 gets five best-time entries, two of them filled; every other pack gets three
            // empty ones.
            in.writeStringList(i == 0 ? List.of("12", "30", "", "", "") : List.of("", "", ""));
        }
        for (int list = 0; list < 22; list++) {
            in.writeStringList(List.of("level"));
        }
        // Rewinds to the start so that CREATOR reads what was just written.
        in.setDataPosition(0);
        GameModel model = GameModel.CREATOR.createFromParcel(in);
        in.recycle();

        Parcel out = Parcel.obtain();
        out.writeValue(model);
        try (FileOutputStream file = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            file.write(out.marshall());
        }
        out.recycle();
    }

    @Test
    public void aModelReadBackFromItsFileOpensLevelsAndCountsPercents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(GameModel.readGameFromFile(context, "packs.dat"));
        writeModel(context, "packs.dat");
        assertTrue(GameModel.isFileExist(context, "packs.dat"));

        GameModel model = GameModel.readGameFromFile(context, "packs.dat");
        assertEquals("Pack 10", model.getParentList().get(10));
        assertEquals(List.of("12", "30", "", "", ""), model.getBestTimeList().get(0));
        assertEquals(List.of("level"), model.getChildList().get(10));
        // Two of pack 0's five times are set: 2 / 5 = 0.4, and level 2, the first untimed one, is
        // open.
        assertEquals(0.4f, model.getGamePercent(0), 0.001f);
        assertTrue(model.isGameLevelCanPlay(0, 2));

        model.setBestTime(0, 2, "45");
        // A time at level 2 opens level 3 only; the percent rises to 3 / 5 = 0.6 and pack 0 stays
        // current.
        assertTrue(model.isGameLevelCanPlay(0, 3));
        assertFalse(model.isGameLevelCanPlay(0, 4));
        assertEquals(0.6f, model.getGamePercent(0), 0.001f);
        assertEquals(0, model.getCurrentGroupIndex());

        model.setBestTime(0, 3, "50");
        model.setBestTime(0, 4, "20");
        assertEquals(1f, model.getGamePercent(0), 0.001f);
        // With all five timed, pack 0 is at 1.0 and pack 1 becomes current, with only its level 0
        // open.
        assertEquals(1, model.getCurrentGroupIndex());
        assertTrue(model.isGameLevelCanPlay(1, 0));
        assertFalse(model.isGameLevelCanPlay(1, 1));
        // One finished pack out of eleven makes the total 1 / 11.
        assertEquals(1f / 11, model.getTotalPercent(), 0.001f);
    }
}
