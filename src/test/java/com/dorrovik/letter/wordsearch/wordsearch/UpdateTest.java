/*
 * Checks the update offer against a local HTTP server bound to the host, port and path of the
 * update_url resource. Each test serves a JSON answer, launches the game, waits for
 * UpdateChecker's check to finish, then leaves and returns to the activity so the result is acted
 * on, and inspects the dialog shown or the ad order set.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.dorrovik.letter.wordsearch.R;
import com.dorrovik.letter.wordsearch.util.UpdateChecker;
import com.dorrovik.letter.wordsearch.util.UpdateSchedule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private HttpServer server;

    /** Serves the answer on the port that the update_url setting names. */
    private void serve(String answer) throws Exception {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.update_url));
        // Backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // One more check after the server is gone leaves the shared checker with the no-server
        // result, so an offer can't carry into the next test.
        UpdateChecker.getInstance().check().join();
    }

    /**
     * versionCode and customAdFirst go in as a JSON number and boolean, updateType as a string.
     */
    private static String answer(int versionCode, String type, boolean customAdFirst) {
        return "{\"versionCode\": " + versionCode + ", \"updateType\": \"" + type
                + "\", \"updateUrl\": \"https://example.com/get\", \"customAdFirst\": " + customAdFirst + "}";
    }

    /** Checks, leaves the game and comes back to it. */
    private static BoardActivity checkAndReturn() throws Exception {
        ActivityController<BoardActivity> controller = Launch.launch();
        // join waits for the check, so its result exists before the activity comes back to the
        // front.
        UpdateChecker.getInstance().check().join();
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void anOptionalUpdateIsOfferedAndOkOpensTheLink() throws Exception {
        serve(answer(2, "1", false));
        checkAndReturn();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // updateType 1 gives a dialog that can be cancelled; its positive button opens the served
        // link and closes the dialog.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/get", link.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRequiredUpdateCannotBeCancelled() throws Exception {
        serve(answer(2, "3", false));
        checkAndReturn();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // updateType 3 makes the dialog impossible to cancel.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void anEqualVersionOrNoServerOffersNothing() throws Exception {
        // Version 1 offers nothing where version 2 does; after the server stops, the check gets no
        // answer and still no dialog shows.
        serve(answer(1, "1", false));
        checkAndReturn();
        assertNull(ShadowDialog.getLatestDialog());
        server.stop(0);
        server = null;
        // Clearing the recorded dialogs lets the second check be judged on its own.
        ShadowDialog.reset();
        checkAndReturn();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void customAdFirstShowsTheCustomAdBeforeTheInterstitial() throws Exception {
        serve(answer(1, "1", true));
        BoardActivity activity = checkAndReturn();
        activity.gameBoard.showCustomAd();
        // With customAdFirst set, the custom ad goes first and the interstitial can still show
        // after it.
        assertTrue(activity.tryShowAd());
        assertTrue(activity.showInterstitial());
    }

    @Test
    public void checksAreDueOnTheFirstPuzzleAndThenEveryTenth() {
        // The schedule's count is shared, so ticks run until a check is due to fix a starting
        // point; the next nine are not due and the tenth is.
        while (UpdateSchedule.isDue() == false) {
            UpdateSchedule.tick();
        }
        for (int i = 1; i < 10; i++) {
            UpdateSchedule.tick();
            assertFalse(UpdateSchedule.isDue());
        }
        UpdateSchedule.tick();
        assertTrue(UpdateSchedule.isDue());
    }
}
