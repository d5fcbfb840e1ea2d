/*
 * Drives hints, interstitials, the custom ad and the rating prompt through a launched
 * BoardActivity. Tests seed SharedPreferences before launching, call the activity's handlers
 * directly, and check the Game singleton's highlights, the hint-count label and the intents the
 * shadows record. The InterstitialAd on the classpath loads at once unless its static failingLoads
 * is above zero, and a shown Chartboost ad stays open until a back press.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.dorrovik.letter.wordsearch.R;
import com.dorrovik.letter.wordsearch.model.Game;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HintsAndAdsTest {

    /**
     * Tests write here before launching so the activity reads the seeded values at startup.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BoardActivity.PREFS_NAME, 0);
    }

    /** The hinted cells, as "row,col". */
    private static List<String> hinted() {
        List<String> cells = new ArrayList<>();
        List<List<String>> highlights = Game.getInstance().getHighlights();
        for (int row = 0; row < GameBoard.SIZE; row++) {
            for (int col = 0; col < GameBoard.SIZE; col++) {
                if (highlights.get(row).get(col).contains(GameBoard.HINT)) {
                    cells.add(row + "," + col);
                }
            }
        }
        return cells;
    }

    private static String firstLetterOf(String word) {
        int[] at = Launch.find(word);
        return at[0] + "," + at[1];
    }

    /**
     * These statics are not tied to one activity, so a failing load or a give-up left by one test
     * would otherwise change the next.
     */
    @After
    public void clearAdState() {
        BoardActivity.interstitialGaveUp = false;
        InterstitialAd.failingLoads = 0;
    }

    @Test
    public void hintsMarkFirstLettersSpendOneEachAndSurviveARelaunch() {
        ActivityController<BoardActivity> controller = Launch.launch();
        BoardActivity activity = controller.get();
        List<String> words = activity.gameBoard.getWords();
        // With the first word found, the two hints land on the first letters of words 1 and 2, the
        // next unfound ones.
        Launch.findWord(activity, words.get(0), false);
        activity.onHint(null);
        activity.onHint(null);
        assertEquals(Set.of(firstLetterOf(words.get(1)), firstLetterOf(words.get(2))), new HashSet<>(hinted()));
        // Two hints leave 1; with the rating test's 8 after adding five, a fresh launch starts at
        // three.
        assertEquals("1", activity.hintCountText.getText().toString());
        int[] at = Launch.find(words.get(1));
        int red = activity.getResources().getColor(R.color.red);
        assertEquals(red, activity.gameBoard.cells[at[0]][at[1]].getCurrentTextColor());
        controller.pause().stop().destroy();

        activity = Launch.launch().get();
        assertEquals(2, hinted().size());
        assertEquals(red, activity.gameBoard.cells[at[0]][at[1]].getCurrentTextColor());
        assertEquals("1", activity.hintCountText.getText().toString());
    }

    @Test
    public void withNoHintsLeftTheInterstitialGrantsOne() {
        // With no hints stored, onHint grants one through the interstitial, which opens and closes
        // at once; the hint is used straight away, so the label stays 0.
        prefs().edit().putInt(GameBoard.HINTS_KEY, 0).commit();
        BoardActivity activity = Launch.launch().get();
        String first = firstLetterOf(activity.gameBoard.getWords().get(0));
        activity.onHint(null);
        assertFalse(activity.gameBoard.isHintPending());
        assertEquals(List.of(first), hinted());
        assertEquals("0", activity.hintCountText.getText().toString());

        // With no interstitial loaded, the hint waits.
        InterstitialAd.failingLoads = 1;
        activity.showInterstitial();
        activity.onHint(null);
        assertTrue(activity.gameBoard.isHintPending());
        assertEquals(1, hinted().size());
    }

    @Test
    public void withAdblkHintsCostNothing() {
        // With adblk set, hints need no ad and cost nothing: the count stays 0 and its label is
        // hidden.
        prefs().edit().putBoolean("adblk", true).putInt(GameBoard.HINTS_KEY, 0).commit();
        BoardActivity activity = Launch.launch().get();
        activity.onHint(null);
        assertEquals(1, hinted().size());
        assertEquals(0, activity.gameBoard.getHintCount());
        assertEquals(View.GONE, activity.hintCountText.getVisibility());
    }

    @Test
    public void interstitialFailuresGiveUpOnTheFourthAndShowLoadsAgain() throws Exception {
        BoardActivity activity = Launch.launch().get();
        // Reflection reaches the activity's private ad and the listener it was given, so load
        // failures can be fed in directly.
        Field adField = BoardActivity.class.getDeclaredField("interstitialAd");
        adField.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) adField.get(activity);
        Field listenerField = InterstitialAd.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        AdListener listener = (AdListener) listenerField.get(ad);
        activity.showInterstitial();
        // Three failures in a row leave interstitialGaveUp false; the fourth sets it.
        for (int i = 0; i < 3; i++) {
            listener.onAdFailedToLoad(3);
        }
        assertFalse(BoardActivity.interstitialGaveUp);
        listener.onAdFailedToLoad(3);
        assertTrue(BoardActivity.interstitialGaveUp);

        InterstitialAd.failingLoads = 1;
        // This load fails, so nothing is loaded and the first show returns false; the second
        // returns true, so a show after giving up still gets a new ad loaded.
        ad.loadAd(null);
        assertFalse(activity.showInterstitial());
        assertTrue(activity.showInterstitial());
    }

    /**
     * A stored LAUNCH_CNT of 4 makes this launch one whose win brings up the rating prompt; the
     * words are found over a copy so changes to the live list can't upset the loop.
     */
    private static BoardActivity winOnRatingLaunch() {
        prefs().edit().putInt("LAUNCH_CNT", 4).commit();
        BoardActivity activity = Launch.launch().get();
        for (String word : new ArrayList<>(activity.gameBoard.getWords())) {
            Launch.findWord(activity, word, false);
        }
        return activity;
    }

    @Test
    public void ratingOpensTheListingAddsFiveHintsAndStopsLaterPrompts() {
        BoardActivity activity = winOnRatingLaunch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the rate choice; idling the looper runs its click so the started
        // activity is recorded.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent listing = shadowOf(activity).getNextStartedActivity();
        // With no store app resolving the market intent, the listing opens as a web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.dorrovik.letter.wordsearch",
                listing.getDataString());
        assertEquals(8, activity.gameBoard.getHintCount());
        assertEquals("8", activity.hintCountText.getText().toString());
        // Rating sets adblk2, and with it the prompt stays off even at zero games played.
        assertTrue(activity.isAdBlocked2());
        activity.gamesPlayed = 0;
        assertFalse(activity.shouldShowRatePrompt());
    }

    @Test
    public void ratingOpensThePlayStoreAppWhenItResolvesAndFeedbackWritesAnEmail() {
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.dorrovik.letter.wordsearch"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Registering an activity for the market intent makes the store app resolve, so rating
        // opens that app instead of the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        BoardActivity activity = winOnRatingLaunch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", listing.getComponent().getPackageName());

        // Removing adblk2 lets the prompt show on the next win; its neutral button writes a
        // feedback email.
        prefs().edit().remove("adblk2").commit();
        activity = winOnRatingLaunch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@mail.example", email.getDataString());
    }

    /**
     * Stores the launch count, then asks shouldShowRatePrompt once per games-played value, in
     * order.
     */
    private static List<Boolean> prompts(BoardActivity activity, int launch, int... games) {
        prefs().edit().putInt("LAUNCH_CNT", launch).commit();
        List<Boolean> shown = new ArrayList<>();
        for (int game : games) {
            activity.gamesPlayed = game;
            shown.add(activity.shouldShowRatePrompt());
        }
        return shown;
    }

    @Test
    public void thePromptFollowsTheRegionLaunchAndGameCounts() {
        BoardActivity activity = Launch.launch().get();
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        // Locale and time zone are process-wide defaults, so they are restored in finally even
        // when an assertion fails.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            // In the US launch 1 prompts at game 3, not game 1; in the UK it prompts at game 1,
            // not game 2.
            assertEquals(List.of(false, true), prompts(activity, 1, 1, 3));
            Locale.setDefault(Locale.UK);
            assertEquals(List.of(true, false), prompts(activity, 1, 1, 2));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
        // Back on the saved defaults, launch 5 prompts at game 1 but not game 2.
        assertEquals(List.of(true, false), prompts(activity, 5, 1, 2));
        // Launch 6 prompts at game 1, and at game 3 once FLAG_FIVE is stored.
        assertEquals(List.of(true), prompts(activity, 6, 1));
        prefs().edit().putBoolean("FLAG_FIVE", true).commit();
        assertEquals(List.of(false, true), prompts(activity, 6, 1, 3));
        // Launch 11 prompts at game 1 but not game 3, and once adblk is set launch 5 stops
        // prompting.
        assertEquals(List.of(true, false), prompts(activity, 11, 1, 3));
        prefs().edit().putBoolean("adblk", true).commit();
        assertEquals(List.of(false), prompts(activity, 5, 1));
    }

    @Test
    public void backWhileTheCustomAdShowsClosesItAndKeepsTheBoard() {
        BoardActivity activity = Launch.launch().get();
        while (!activity.gameBoard.showCustomAd()) {
            // The first call may only ask for an ad.
        }
        // The first back press only closes the showing custom ad; the second reaches the activity
        // and finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
