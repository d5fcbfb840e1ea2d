/*
 * Runs one word-search game screen. onCreate binds the layout views, builds the board, the banner
 * ads and the saved settings, then attaches the puzzle, a HUD built after the top banner is laid
 * out, and an eight-cell word table. Touches whose raw Y falls inside the square board go to
 * GameBoard, which reports back through setCurrentWord, highlightWord, setWordTotal and onWon. A
 * one-second Timer posts ticks to the main thread, and timerStopped makes only the visible playing
 * board count time. Wins drive a rate prompt built from launch counts, per-activity win counts,
 * region checks and flags in the user_setting preferences, while pauses and hint requests try the
 * custom ad or an interstitial.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chartboost.sdk.Chartboost;
import com.dorrovik.letter.wordsearch.App;
import com.dorrovik.letter.wordsearch.R;
import com.dorrovik.letter.wordsearch.common.InterstitialFactory;
import com.dorrovik.letter.wordsearch.common.LinkOpener;
import com.dorrovik.letter.wordsearch.model.Colors;
import com.dorrovik.letter.wordsearch.model.Stars;
import com.dorrovik.letter.wordsearch.model.WordColors;
import com.dorrovik.letter.wordsearch.util.DeviceInfo;
import com.dorrovik.letter.wordsearch.util.Logger;
import com.dorrovik.letter.wordsearch.util.ScreenUtils;
import com.dorrovik.letter.wordsearch.util.SoundPlayer;
import com.dorrovik.letter.wordsearch.util.UpdateChecker;
import com.dorrovik.letter.wordsearch.util.UpdateSchedule;
import com.dorrovik.letter.wordsearch.view.LetterSpacingTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class BoardActivity extends BaseActivity {

  public static String PREFS_NAME = "user_setting";
  /**
   * Static, so every instance of the activity shares it. The interstitial listener sets it after
   * repeated load failures, and showInterstitial reads it to decide whether to request a fresh
   * load.
   */
  static boolean interstitialGaveUp = false;
  ImageView nextPlayButton;
  List<TextView> wordViews;
  /**
   * Vertical bounds of the square board in raw screen pixels. measureDisplay sets them, and
   * dispatchTouchEvent compares them with MotionEvent.getRawY.
   */
  float boardTop = 0, boardBottom;
  int displayWidth, displayHeight;
  UpdateChecker updateChecker;
  /**
   * Seconds spent on the current puzzle. tickTimer raises it, resetElapsed clears it, and on a win
   * it becomes the stars and the time text.
   */
  int elapsedSeconds;
  /**
   * Starts true, so ticks are ignored until onResume finds the playing board visible or the player
   * resumes or starts the next game.
   */
  boolean timerStopped = true;
  Timer timer;
  /**
   * True until initOrResumeBoard has loaded and started the board once; after that the same call
   * only resumes it.
   */
  boolean firstLoad = true;
  AdView topAd;
  AdView wonAd;
  AdView pausedAd;
  TextView hintCountText;
  /**
   * Wins in this activity instance only. It is not stored, so it restarts at zero whenever the
   * activity is created again.
   */
  int gamesPlayed;
  /**
   * Marks that a first rate prompt was shown in this instance. The second showing allowed by the
   * FLAG_ preferences needs it.
   */
  boolean ratePromptShown;
  /**
   * Set on a board touch-down and cleared by the first move, so the select sound plays once per
   * gesture rather than on every move event.
   */
  boolean touchPending;
  private SharedPreferences prefs;
  private InterstitialAd interstitialAd;
  GameBoard gameBoard;
  RelativeLayout playingBoard;
  FrameLayout topAdContainer;
  LetterSpacingTextView currentWordText;
  TextView bestTimeText;
  TextView timerText;
  TextView wordFoundText;
  TextView wordView1;
  TextView wordView2;
  TextView wordView3;
  TextView wordView4;
  TextView wordView5;
  TextView wordView6;
  TextView wordView7;
  TextView wordView8;
  // Paused board components
  RelativeLayout pausedBoard;
  FrameLayout pausedAdContainer;
  ImageView pausedHomeButton;
  ImageView pausedPlayButton;
  // Won board Components
  RelativeLayout wonBoard;
  TextView timeCostText;
  ImageView wonStarFirst;
  ImageView wonStarSecond;
  ImageView wonStarThird;
  FrameLayout wonAdContainer;
  ImageView wonHomeButton;
  /**
   * The last update dialog built. checkUpdate and showUpdateDialog look at it so they don't open a
   * second one while it is showing.
   */
  AlertDialog dialog;

  private AdRequest newAdRequest() {
    return new AdRequest.Builder().build();
  }

  /**
   * Loads with a fresh request. It is called when an ad closes, on a scheduled retry, and from
   * showInterstitial after the listener has given up.
   */
  private void loadInterstitial() {
    interstitialAd.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Runs once per onCreate through initBoard, so LAUNCH_CNT counts creations of this activity and
   * run_time holds the moment of the latest one, which isNewPlayer measures against. commit writes
   * synchronously before it returns.
   */
  private void recordLaunch() {
    SharedPreferences.Editor editor = prefs.edit();
    int launchCount = prefs.getInt("LAUNCH_CNT", 0) + 1;
    editor.putInt("LAUNCH_CNT", launchCount);

    long now = System.currentTimeMillis();
    editor.putLong("run_time", now);
    editor.commit();
  }

  /**
   * Players judged new by isNewPlayer get the dialog that also offers feedback by mail; everyone
   * else gets the shorter warning, which only offers rating or cancel.
   */
  private void showEngagementDialog() {
    if (!isNewPlayer()) {
      showRateWarning();
    } else {
      showRateDialog();
    }
  }

  /**
   * Has three buttons: neutral opens a mail draft, negative rates, and positive only closes the
   * dialog because its listener is null.
   */
  private void showRateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(getResources().getString(R.string.rt_title))
        .setMessage(getResources().getString(R.string.rt_message));
    builder.setNeutralButton(getResources().getString(R.string.rt_fb),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            sendSupportEmail();
            dialog.dismiss();
          }
        });
    // Rating opens the store, grants five hints and sets adblk2. adblk2 stops shouldShowRatePrompt,
    // while isAdBlocked reads only adblk.
    builder.setNegativeButton(getResources().getString(R.string.rt_rt),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openStoreListing();
            for (int i = 0; i < 5; i++) {
              gameBoard.addHint();
            }
            disableAds();
            dialog.dismiss();
          }
        });
    builder.setPositiveButton(getResources().getString(R.string.rt_cancel), null);
    builder.show();
  }

  /**
   * Uses ACTION_SENDTO with a mailto URI so only mail apps are offered. Any exception from
   * startActivity, such as no app being able to handle it, is caught and printed and does not end
   * the activity.
   */
  private void sendSupportEmail() {
    try {
      Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
      emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, "WordSearch Support");
      emailIntent.putExtra(Intent.EXTRA_TEXT, "Edit My Suggestion");
      startActivity(emailIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the package manager which activities handle the market link. If one belongs to the Play
   * Store package, it is launched explicitly so that store opens the listing; otherwise the
   * listing opens through the web link for this package.
   */
  private void openStoreListing() {
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
    List<ResolveInfo> list = getPackageManager()
        .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
    for (int h = 0; h < list.size(); h++) {
      // If there is a Google Play Store app on the device
      if (list.get(h).activityInfo.packageName.equals("com.android.vending")) {
        // Open Store Listing page in Google Play Store
        Intent launchIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + getPackageName()));
        launchIntent.setClassName(list.get(h).activityInfo.packageName,
            list.get(h).activityInfo.name);
        startActivity(launchIntent);
        return;

      }
    }
    // If the device does not have Google Play Store
    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
        "https://play.google.com/store/apps/details?id=" + getPackageName()));
    startActivity(launchIntent);
  }

  /**
   * Runs right after onWon approves a prompt and records which launch band has had one: counts 2
   * and 3 set FLAG_TWO, 5 through 8 set FLAG_FIVE, and 10 or more set FLAG_TEN. Counts 1, 4 and 9
   * set no flag, though the editor is still committed. Example: a prompt on launch 6 sets
   * FLAG_FIVE. On launch 7 the win-1 branch is then skipped, and the win-3 branch needs
   * ratePromptShown, which a new instance starts as false.
   */
  private void updateLaunchFlags() {
    int launchCount = prefs.getInt("LAUNCH_CNT", 0);
    SharedPreferences.Editor editor = prefs.edit();
    if (2 == launchCount || 3 == launchCount) {
      editor.putBoolean("FLAG_TWO", true);
    } else if (launchCount >= 5 && launchCount <= 8) {
      editor.putBoolean("FLAG_FIVE", true);
    } else if (launchCount >= 10) {
      editor.putBoolean("FLAG_TEN", true);
    }
    editor.commit();
  }

  /**
   * Builds the interstitial through InterstitialFactory and attaches a listener. The listener
   * resets its failure count on a load, retries failed loads, grants a pending hint when the ad
   * closes, and then preloads the next ad.
   */
  private void setupInterstitial(final String interstitialAdUnitId) {
    interstitialAd = InterstitialFactory.create();
    interstitialAd.setAdListener(new AdListener() {
      //The number of ad failures in a row.
      private int failCount = 0;

      @Override
      public void onAdLoaded() {
        failCount = 0;
      }

      // Failures are counted in a row. The 4th consecutive failure stops the retries and sets the
      // static interstitialGaveUp, so that showInterstitial will request again later. Up to then, a
      // retry is scheduled 10 s later and run on the UI thread.
      @Override
      public void onAdFailedToLoad(int i) {
        failCount++;
        if (failCount > 3) {
          // load failed, give up!
          interstitialGaveUp = true;
          failCount = 0;
        } else {
          // load again after 10 seconds
          Timer retryTimer = new Timer();
          // Each retry gets its own Timer, whose single task fires once after 10 000 ms on that
          // timer's background thread.
          retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
              // reload the ad on the UI Thread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  loadInterstitial();
                }
              });
            }
          }, 10 * 1000);
        }
      }

      @Override
      public void onAdClosed() {
        // Grant the pending hint, then preload the next ad
        if (gameBoard.isHintPending()) {
          // The hint is added and the board started or resumed before the pending flag is cleared.
          // An ad that closes with no pending hint request only triggers the preload.
          gameBoard.addHint();
          initOrResumeBoard();
          gameBoard.setHintPending(false);
        }
        loadInterstitial();
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
        Logger.log("BannerID:YOUR_BANNER_AD_UNIT_ID,InterID:YOUR_INTERSTITIAL_AD_UNIT_ID");
      }
    });
  }


  /**
   * Nothing is shown once adblk or adblk2 is set. Otherwise the result depends on the stored
   * launch count, the in-memory gamesPlayed for this activity, and the region. ratePromptShown is
   * set on a first showing; together with the FLAG_ values it allows a second showing later in the
   * same activity. Anything else is false.
   */
  boolean shouldShowRatePrompt() {
    if (!prefs.getBoolean("adblk", false) && !prefs.getBoolean("adblk2", false)) {
      int launchCount = prefs.getInt("LAUNCH_CNT", 0);
      boolean flagTwo = prefs.getBoolean("FLAG_TWO", false);
      boolean flagFive = prefs.getBoolean("FLAG_FIVE", false);
      boolean flagTen = prefs.getBoolean("FLAG_TEN", false);
      // A player counts as important when isTargetRegion or isOtherRegion holds. The two tests
      // exclude each other, because isOtherRegion requires the target test to fail.
      boolean isImportantCountry = isTargetRegion() || isOtherRegion();
      if (launchCount <= 10) {
        // Launches 1 and 2 have no flag check, so every qualifying win returns true: wins 3 and 5
        // for important players, wins 1 and 3 for others.
        if (1 == launchCount || 2 == launchCount) {
          if (isImportantCountry && (3 == gamesPlayed || 5 == gamesPlayed)) {
            return true;
          } else if (!isImportantCountry && (1 == gamesPlayed || 3 == gamesPlayed)) {
            return true;
          }
        }
        // Launches 5 and 10 also ignore the flags and the region, and prompt on wins 1 and 3.
        if ((5 == launchCount || 10 == launchCount) && (1 == gamesPlayed || 3 == gamesPlayed)) {
          return true;
        }
        // Trace for an important player on launch 3 with FLAG_TWO unset: win 3 returns true here
        // and sets ratePromptShown, then onWon calls updateLaunchFlags, which sets FLAG_TWO for
        // count 3. Because the flag is read again on every call, win 5 then passes the else
        // branch. With FLAG_TWO still unset, win 5 would enter this first branch, match neither
        // inner test, and fall through.
        if (!flagTwo && 3 == launchCount) {
          if (isImportantCountry && 3 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          } else if (!isImportantCountry && 1 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          }
        } else if (flagTwo && 3 == launchCount && ratePromptShown) {
          // Show rate prompt
          if (isImportantCountry && 5 == gamesPlayed) {
            return true;
          } else if (!isImportantCountry && 3 == gamesPlayed) {
            return true;
          }
        }
        // Launch 4 repeats the launch 3 rules, but updateLaunchFlags sets no flag for count 4.
        // FLAG_TWO here can therefore only come from a prompt on launch 2 or 3.
        if (!flagTwo && 4 == launchCount) {
          if (isImportantCountry && 3 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          } else if (!isImportantCountry && 1 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          }
        } else if (flagTwo && 4 == launchCount && ratePromptShown) {
          // Show rate prompt
          if (isImportantCountry && 5 == gamesPlayed) {
            return true;
          } else if (!isImportantCountry && 3 == gamesPlayed) {
            return true;
          }
        }
        // Launches 6 to 9 ignore the region. The first showing is on win 1 while FLAG_FIVE is
        // unset; the second is on win 3 once the flag is set and ratePromptShown is true. A prompt
        // on launch 5 also sets FLAG_FIVE, because updateLaunchFlags covers counts 5 to 8.
        if (!flagFive && 6 == launchCount) {
          if (1 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          }
        } else if (flagFive && 6 == launchCount && ratePromptShown) {
          if (3 == gamesPlayed) {
            return true;
          }
        }
        if (!flagFive && 7 == launchCount) {
          if (1 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          }
        } else if (flagFive && 7 == launchCount && ratePromptShown) {
          if (3 == gamesPlayed) {
            return true;
          }
        }
        if (!flagFive && 8 == launchCount) {
          if (1 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          }
        } else if (flagFive && 8 == launchCount && ratePromptShown) {
          if (3 == gamesPlayed) {
            return true;
          }
        }
        // Count 9 is outside the 5 to 8 band of updateLaunchFlags, so a prompt here leaves
        // FLAG_FIVE as it was.
        if (!flagFive && 9 == launchCount) {
          if (1 == gamesPlayed) {
            ratePromptShown = true;
            return true;
          }
        } else if (flagFive && 9 == launchCount && ratePromptShown) {
          if (3 == gamesPlayed) {
            return true;
          }
        }
      }
      // Counts above 10 fall outside the block above. Any prompt from count 10 on sets FLAG_TEN,
      // including the launch 10 prompt on win 1 or 3.
      if (!flagTen && launchCount > 10) {
        if (1 == gamesPlayed) {
          ratePromptShown = true;
          return true;
        }
      } else if (flagTen && launchCount > 10 && ratePromptShown && 3 == gamesPlayed) {
        return true;
      }
    }

    return false;
  }

  boolean isTargetRegion() {
    // Defaults to true for the US country code. Elsewhere it needs a raw UTC offset of whole hours
    // from -9 to -6 and a language that does not start with pt.
    boolean ret = true;
    if (!Locale.getDefault().getCountry().toLowerCase().equals("us")) {
      int timeZone = TimeZone.getDefault().getRawOffset();
      // Integer division truncates toward zero, so an offset of -9:30 becomes -9 and qualifies,
      // while -5:30 becomes -5 and does not. getRawOffset leaves out daylight saving time.
      int utc = timeZone / 3600000;
      String language = Locale.getDefault().getLanguage().toLowerCase();
      ret = utc < -5 && utc > -10 ? ret : false;
      ret = language.indexOf("pt") == 0 ? false : ret;
    }
    return ret;
  }

  // Outside the target region and not one of the listed languages or countries
  boolean isOtherRegion() {
    // Returns true only when isTargetRegion is false and neither the language nor the country code
    // begins with a listed prefix; indexOf(...) == 0 acts as a starts-with test.
    if (!isTargetRegion()) {
      String language = Locale.getDefault().getLanguage().toLowerCase();
      String country = Locale.getDefault().getCountry().toLowerCase();
      if (language.indexOf("ru") == 0 || // Russian
          language.indexOf("hi") == 0 || // Hindi
          country.indexOf("ru") == 0 || // Russia
          country.indexOf("in") == 0 || // India
          country.indexOf("br") == 0 || // Brazil
          country.indexOf("mx") == 0 || // Mexico
          country.indexOf("gb") == 0 || // United Kingdom
          country.indexOf("ph") == 0 // Philippines
          ) {
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * True for the target region at any time. For other-region players it is true only within 30
   * minutes of run_time, which recordLaunch rewrote when this activity was created; it is false
   * for everyone else. Example: a win 20 minutes after creation gives 1 200 000 ms, under the 1
   * 800 000 ms limit, so the dialog with feedback is used.
   */
  boolean isNewPlayer() {
    boolean ret = true;
    if (!isTargetRegion()) {
      long runTime = prefs.getLong("run_time", 0);
      ret = false;
      // Other Regions: half hour
      if (isOtherRegion()) {
        long current = System.currentTimeMillis();
        if ((current - runTime) < 1000 * 60 * 30) {
          ret = true;
        } else {
          ret = false;
        }
      }
    }
    return ret;
  }

  /**
   * Maps elapsedSeconds to three star images in 25-second bands, lowering one star a step at a
   * time from full through high and low to empty. Example: 60 s falls in the 50 to 74 band and
   * gives full, full, low. Zero, or 225 s and more, gives three empty stars.
   */
  void updateStarImages() {
    if (elapsedSeconds > 0) {
      if (elapsedSeconds < 25) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.full);
        wonStarThird.setImageDrawable(Stars.full);
      } else if (elapsedSeconds < 50) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.full);
        wonStarThird.setImageDrawable(Stars.high);
      } else if (elapsedSeconds < 75) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.full);
        wonStarThird.setImageDrawable(Stars.low);
      } else if (elapsedSeconds < 100) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.full);
        wonStarThird.setImageDrawable(Stars.empty);
      } else if (elapsedSeconds < 125) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.high);
        wonStarThird.setImageDrawable(Stars.empty);
      } else if (elapsedSeconds < 150) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.low);
        wonStarThird.setImageDrawable(Stars.empty);
      } else if (elapsedSeconds < 175) {
        wonStarFirst.setImageDrawable(Stars.full);
        wonStarSecond.setImageDrawable(Stars.empty);
        wonStarThird.setImageDrawable(Stars.empty);
      } else if (elapsedSeconds < 200) {
        wonStarFirst.setImageDrawable(Stars.high);
        wonStarSecond.setImageDrawable(Stars.empty);
        wonStarThird.setImageDrawable(Stars.empty);
      } else if (elapsedSeconds < 225) {
        wonStarFirst.setImageDrawable(Stars.low);
        wonStarSecond.setImageDrawable(Stars.empty);
        wonStarThird.setImageDrawable(Stars.empty);
      } else {
        wonStarFirst.setImageDrawable(Stars.empty);
        wonStarSecond.setImageDrawable(Stars.empty);
        wonStarThird.setImageDrawable(Stars.empty);
      }

    } else {
      wonStarFirst.setImageDrawable(Stars.empty);
      wonStarSecond.setImageDrawable(Stars.empty);
      wonStarThird.setImageDrawable(Stars.empty);
    }
  }

  public RelativeLayout getPlayingBoard() {
    return this.playingBoard;
  }

  /**
   * Loads and starts GameBoard only on the first call; after that it just resumes the board. The
   * hint button and a closed interstitial both rely on this.
   */
  public void initOrResumeBoard() {
    if (firstLoad) {
      gameBoard.loadBoard();
      gameBoard.startBoard();
      firstLoad = false;
    } else {
      gameBoard.resumeBoard();
    }
  }

  public void checkUpdate() {
    // Type "3" opens the required update dialog and type "1" the optional one. Any other type, no
    // update, or an update dialog already on screen changes nothing.
    if (updateChecker.hasUpdate() && (dialog == null || !dialog.isShowing())) {
      if (updateChecker.getUpdateType().equals("3")) {
        showRequiredUpdateDialog();
      } else if (updateChecker.getUpdateType().equals("1")) {
        showUpdateDialog();
      }
    }
  }

  public void showUpdateDialog() {
    // The dialog is cancelable, so back or a tap outside closes it as well as the cancel button.
    // OK opens the update link through LinkOpener and then dismisses.
    if (updateChecker.hasUpdate() && (dialog == null || !dialog.isShowing())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.update_available);
      dialog = builder
          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dismissDialog(dialog);
            }
          })
          // Set positive button
          .setPositiveButton(App.getInstance().getString(android.R.string.ok),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  LinkOpener.open(updateChecker.getUpdateUrl());
                  dismissDialog(dialog);
                }
              }).create();
      dialog.setCancelable(true);
      // Show the dialog
      showDialog();
    }
  }

  /**
   * Does not test hasUpdate itself; checkUpdate does that before calling it. With
   * setCancelable(false), back cannot close the dialog, and OK is its only button.
   */
  void showRequiredUpdateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.update_available);
    builder.setPositiveButton(App.getInstance().getString(android.R.string.ok),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            LinkOpener.open(updateChecker.getUpdateUrl());
            dismissDialog(dialog);
          }
        });
    dialog = builder.create();
    dialog.setCancelable(false);
    // Show the dialog
    showDialog();
  }

  /**
   * Shows whichever dialog was last assigned to the field, so one of the update methods must have
   * assigned it first.
   */
  public void showDialog() {
    dialog.show();
  }

  /**
   * Lays out a table in the strip below the square board: three columns, each a third of the
   * screen width, and rows a sixth of the leftover height. Example on a 1080 × 1920 screen: cells
   * are 360 × 140, and the table starts at y 1500 with height 420.
   */
  void buildWordViews() {
    int boardWidth = ScreenUtils.getScreenWidth(this);
    int screenHeight = ScreenUtils.getScreenHeight(this);
    // Word Table
    int cellWidth = boardWidth / 3;
    int cellHeight = (screenHeight - boardWidth) / 6;
    int topMargin = screenHeight - (screenHeight - boardWidth) / 2;
    FrameLayout wordTable = new FrameLayout(this);
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(boardWidth,
        (screenHeight - boardWidth) / 2);
    relParams.topMargin = topMargin;
    playingBoard.addView(wordTable, relParams);
    // The index order in wordViews is the order refreshWordLabels fills and the index
    // highlightWord passes to WordColors.
    wordViews = new ArrayList<>();
    wordView1 = new TextView(this);
    wordViews.add(wordView1);
    wordView2 = new TextView(this);
    wordViews.add(wordView2);
    wordView3 = new TextView(this);
    wordViews.add(wordView3);
    wordView4 = new TextView(this);
    wordViews.add(wordView4);
    wordView5 = new TextView(this);
    wordViews.add(wordView5);
    wordView6 = new TextView(this);
    wordViews.add(wordView6);
    wordView7 = new TextView(this);
    wordViews.add(wordView7);
    wordView8 = new TextView(this);
    wordViews.add(wordView8);
    float tSize = ScreenUtils.isTablet(this) ? 22 : 14;
    for (int i = 0; i < wordViews.size(); i++) {
      FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
      // View i goes to row i / 3 and column i % 3 through its left and top margins. Indexes 6 and
      // 7 fill the first two cells of the third row.
      if (i < 3) {
        param.setMargins(i * cellWidth, 0, (i + 1) * cellWidth, cellHeight);
      } else if (i >= 3 && i < 6) {
        param.setMargins((i - 3) * cellWidth, cellHeight, (i - 2) * cellWidth, cellHeight * 2);
      } else {
        param.setMargins((i - 6) * cellWidth, cellHeight * 2, (i - 5) * cellWidth, cellHeight * 3);
      }
      TextView tv = wordViews.get(i);
      tv.setLayoutParams(param);
      tv.setGravity(Gravity.CENTER);
      tv.setTextColor(Colors.wordText);
      tv.setTextSize(tSize);
      wordTable.addView(tv);
    }
  }

  public void setWordTotal(int count) {
    wordFoundText.setText("0/" + count);
  }

  /**
   * Updates the current word and the found count, then looks for the table view whose text equals
   * word; if several match, the last one wins. That view's index picks the background color from
   * WordColors, with black text over the whole word. When no view matches, only the HUD texts
   * change.
   */
  public void highlightWord(int count, int found, String word) {
    SpannableString spannableString = new SpannableString(word);
    currentWordText.setText(word);
    wordFoundText.setText(found + "/" + count);
    int color = 0;
    TextView targetView = null;
    for (int i = 0; i < wordViews.size(); i++) {
      if (wordViews.get(i).getText().equals(word)) {
        targetView = wordViews.get(i);
        color = WordColors.colorFor(i);
      }
    }
    if (targetView != null) {
      spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)),
          0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new BackgroundColorSpan(color), 0, word.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      targetView.setText(spannableString);
    }

  }

  public void dismissDialog(DialogInterface dialog) {
    dialog.dismiss();
  }

  /**
   * Marks the start of a gesture before forwarding it, which lets onTouchMove play the select
   * sound once.
   */
  void onTouchDown(MotionEvent event) {
    touchPending = true;
    gameBoard.onTouchDown(event);
  }

  /**
   * Expects a whole number of seconds as text, or an empty string for no record. Seconds are not
   * zero-padded, so 125 shows as 2:5. Text that is not a number makes parseInt throw.
   */
  void setBestTime(String bestTime) {
    if (!bestTime.equals("")) {
      int seconds = Integer.parseInt(bestTime);
      bestTimeText.setText(seconds / 60 + ":" + seconds % 60);
    } else {
      bestTimeText.setText("");
    }
  }

  /**
   * Runs first in onCreate, so the ad containers exist before createAdViews needs them. It also
   * starts the tick timer. The color reset here does nothing yet, because setupGame builds the
   * word views later.
   */
  void bindViews() {
    playingBoard = findViewById(R.id.playingBoard);
    topAdContainer = findViewById(R.id.topAdView);
    pausedBoard = findViewById(R.id.pausedBoard);
    pausedAdContainer = findViewById(R.id.flPausedAdView);
    pausedHomeButton = findViewById(R.id.ivPausedHome);
    pausedPlayButton = findViewById(R.id.ivPausedPlay);
    wonBoard = findViewById(R.id.wonBoard);
    timeCostText = findViewById(R.id.tvTimeCost);
    wonStarFirst = findViewById(R.id.ivWonStarFirst);
    wonStarSecond = findViewById(R.id.ivWonStarSecond);
    wonStarThird = findViewById(R.id.ivWonStarThird);
    wonAdContainer = findViewById(R.id.flWonAdView);
    wonHomeButton = findViewById(R.id.ivWonHome);
    nextPlayButton = findViewById(R.id.ivNextPlay);
    wonHomeButton.setImageDrawable(getResources().getDrawable(R.drawable.home_button));
    nextPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.next_button));
    startTimer();
    resetWordColors();
  }

  /**
   * Only the first move after a down plays the select sound; every move is still forwarded to the
   * board.
   */
  void onTouchMove(MotionEvent event) {
    if (touchPending) {
      SoundPlayer.playSelect();
      touchPending = false;
    }
    gameBoard.onTouchMove(event);
  }

  public void setCurrentWord(String word) {
    currentWordText.setText(word);
  }

  /**
   * Assumes a square board as wide as the screen and centered vertically. Example: 1080 × 1920
   * gives boardTop 420 and boardBottom 1500. The offset is computed in integer math before being
   * stored as a float.
   */
  void measureDisplay() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    displayWidth = metrics.widthPixels;
    displayHeight = metrics.heightPixels;
    boardTop = (displayHeight - displayWidth) / 2;
    boardBottom = boardTop + displayWidth;
  }

  void onTouchUp(MotionEvent event) {
    gameBoard.onTouchUp(event);
  }

  public void setCurrentWordPreview(String word) {
    currentWordText.setText(word);
  }

  /**
   * The Timer thread fires once a second after a one-second delay and posts tickTimer to the main
   * looper, so views are only touched on the UI thread. It runs until onDestroy cancels it;
   * pausing only sets timerStopped.
   */
  void startTimer() {
    Handler timerHandler = new Handler(getMainLooper());
    final Runnable timerChecker = new Runnable() {
      @Override
      public void run() {
        tickTimer();
      }
    };
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timerHandler.post(timerChecker);
      }
    }, 1000, 1000);
  }

  void onTouchOutside(MotionEvent event) {
    gameBoard.onTouchOutside(event);
  }

  /**
   * Sorts every touch by raw Y. Inside the board band, down, up and move go to GameBoard and other
   * actions are ignored; outside it, every action goes to onTouchOutside. The event then always
   * continues to super, so the HUD and dialog buttons still receive it.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    float touchY = ev.getRawY();
    if (touchY > boardTop && touchY < boardBottom) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          onTouchDown(ev);
          break;
        case MotionEvent.ACTION_UP:
          onTouchUp(ev);
          break;
        case MotionEvent.ACTION_MOVE:
          onTouchMove(ev);
          break;
      }
    } else {
      onTouchOutside(ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  public int getElapsedSeconds() {
    return elapsedSeconds;
  }

  /**
   * timerText stays null until the posted buildHud has run, so early ticks only count. Example: 75
   * seconds shows 1:15.
   */
  void tickTimer() {
    if (!timerStopped) {
      elapsedSeconds += 1;
      if (timerText != null) {
        timerText.setText(elapsedSeconds / 60 + ":" + elapsedSeconds % 60);
      }
    }
  }

  /**
   * Must follow bindViews, because createAdViews adds to the bound containers. prefs is assigned
   * here just before recordLaunch needs it.
   */
  void initBoard() {
    gameBoard = new GameBoard(this);
    updateChecker = UpdateChecker.getInstance();
    gameBoard.init();
    createAdViews();
    measureDisplay();
    prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    recordLaunch();
  }

  public void resetElapsed() {
    elapsedSeconds = 0;
  }

  @Override
  public void onBackPressed() {
    // When Chartboost reports that it handled the press, the activity does not go back.
    if (!Chartboost.onBackPressed())
      super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs bindViews, then initBoard, then setupGame; each step uses fields set by the one before
    // it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_board);
    bindViews();
    initBoard();
    setupGame();
  }

  /**
   * Creates three banners in code, and each starts loading at once. The won and paused rectangles
   * share one unit id. All three pause and resume with the activity.
   */
  void createAdViews() {
    topAd = new AdView(this);
    topAd.setAdSize(AdSize.BANNER);
    topAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    topAdContainer.addView(topAd);
    topAd.loadAd(newAdRequest());

    wonAd = new AdView(this);
    wonAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
    wonAd.setAdUnitId("YOUR_DIALOG_AD_UNIT_ID");
    wonAdContainer.addView(wonAd);
    wonAd.loadAd(newAdRequest());

    pausedAd = new AdView(this);
    pausedAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
    pausedAd.setAdUnitId("YOUR_DIALOG_AD_UNIT_ID");
    pausedAdContainer.addView(pausedAd);
    pausedAd.loadAd(newAdRequest());
  }

  /**
   * Used at setup and on every win. The board is set inactive first, then one ad is attempted.
   */
  public void pauseGame() {
    gameBoard.setActive(false);
    tryShowAd();
  }

  public void resumeGame() {
    gameBoard.setActive(true);
    gameBoard.showCustomAd();
  }

  /**
   * Because || short-circuits, the second source is tried only when the first reports that nothing
   * was shown. The result is true when either one showed.
   */
  public boolean tryShowAd() {
    // The update checker decides whether the custom ad or AdMob goes first
    if (updateChecker.isCustomAdFirst()) {
      return gameBoard.showCustomAd() || showInterstitial();
    } else {
      return showInterstitial() || gameBoard.showCustomAd();
    }
  }

  /**
   * Returns false whenever no ad is ready. A new load is requested here only while
   * interstitialGaveUp is true, the state the listener leaves after four failures in a row.
   */
  public boolean showInterstitial() {
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
      return true;
    } else {
      if (interstitialGaveUp) {
        loadInterstitial();
      }
      return false;
    }
  }

  /**
   * The interstitial unit comes from the board, with the built-in id as the fallback when the
   * board returns an empty string. The HUD is deferred, but the word views are built now so
   * refreshWordLabels can fill them after newPuzzle.
   */
  void setupGame() {
    gameBoard.attachTo(playingBoard);
    setupInterstitial(gameBoard.getInterstitialId().equals("") ? "YOUR_INTERSTITIAL_AD_UNIT_ID"
        : gameBoard.getInterstitialId());
    pauseGame();
    postBuildHud();
    buildWordViews();
    gameBoard.prepareBoard();
    gameBoard.newPuzzle();
    refreshWordLabels();
  }

  /**
   * Posting to topAdContainer runs buildHud later on the UI thread's queue, after setup returns,
   * so the banner container can report its laid-out height for the HUD offset.
   */
  void postBuildHud() {
    topAdContainer.post(new Runnable() {
      @Override
      public void run() {
        buildHud();
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Cancelling the timer stops the background ticks that would otherwise keep posting to this
    // activity after it is destroyed.
    timer.cancel();
    gameBoard.destroy();
    super.onDestroy();
    Chartboost.onDestroy(this);
  }

  /**
   * Stops counting time and swaps the playing board for the paused one; onRelaying reverses the
   * swap.
   */
  public void onGamePause(View view) {
    SoundPlayer.playClick();
    timerStopped = true;
    playingBoard.setVisibility(View.GONE);
    pausedBoard.setVisibility(View.VISIBLE);
    gameBoard.pause();
  }

  /**
   * With adblk set, the hint button just starts or resumes the board. Otherwise a player with
   * hints left does the same, and one with none calls requestHint instead. The interstitial
   * listener grants a hint when an ad closes while isHintPending is true.
   */
  public void onHint(View view) {
    if (isAdBlocked()) {
      initOrResumeBoard();
    } else {
      if (!gameBoard.hasHints()) {
        gameBoard.requestHint();
      } else {
        initOrResumeBoard();
      }
    }
  }

  /**
   * Hands the board's result intent back to the caller with RESULT_OK before finishing.
   */
  public void onHome(View view) {
    SoundPlayer.playClick();
    Intent backIntent = gameBoard.getResultIntent();
    setResult(RESULT_OK, backIntent);
    finish();
  }

  /**
   * Clears the elapsed time and restarts counting, then generates the next puzzle and resets the
   * label colors.
   */
  public void onNextGame(View view) {
    timerStopped = false;
    wonBoard.setVisibility(View.GONE);
    playingBoard.setVisibility(View.VISIBLE);
    SoundPlayer.playClick();
    resetElapsed();
    startNextGame();
    resetWordColors();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Chartboost.onPause(this);
    // Stops the clock so time away from the screen is not counted; onResume restarts it only for a
    // visible playing board.
    timerStopped = true;
    pausedAd.pause();
    wonAd.pause();
    topAd.pause();
  }

  /**
   * Returns from the paused board to play and restarts the clock without resetting the board.
   */
  public void onRelaying(View view) {
    SoundPlayer.playClick();
    timerStopped = false;
    wonBoard.setVisibility(View.GONE);
    playingBoard.setVisibility(View.VISIBLE);
    pausedBoard.setVisibility(View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Chartboost.onResume(this);
    // Time runs only while the playing board is on screen, so returning to the paused or won board
    // keeps the clock still.
    timerStopped = playingBoard.getVisibility() != View.VISIBLE;
    pausedAd.resume();
    wonAd.resume();
    topAd.resume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    Chartboost.onStart(this);
    gameBoard.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    Chartboost.onStop(this);
    gameBoard.onStop();
  }

  public FrameLayout getTopAdContainer() {
    return topAdContainer;
  }

  /**
   * hintCountText is assigned in buildHud. Each call reads the current count from GameBoard.
   */
  public void updateHintCount() {
    hintCountText.setText(String.valueOf(gameBoard.getHintCount()));
  }

  /**
   * Places the header between the top banner and the board: its height is the space above the
   * board minus the banner height. Widths use eighths of the screen (frameWidth), heights thirds
   * of the header. Example: 1080 × 1920 with a 150 px banner gives hudHeight 270, rows of 90,
   * frameWidth 135 and blocks 270 wide.
   */
  void buildHud() {
    FrameLayout headerFrame = new FrameLayout(this);
    int hudHeight = (displayHeight - displayWidth) / 2 - topAdContainer.getHeight();
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hudHeight);
    relParams.topMargin = topAdContainer.getHeight();
    headerFrame.setLayoutParams(relParams);
    playingBoard.addView(headerFrame);
    // HUD construction
    int halfWidth = displayWidth / 2;
    int frameWidth = halfWidth / 4;
    int hudBlockHeight = hudHeight / 3;
    int hudBlockPosX = halfWidth / 4;
    int hudBlockWidth = halfWidth / 2;
    int textColor = getResources().getColor(android.R.color.white);
    int tSize = ScreenUtils.isTablet(this) ? 15 : 13;
    List<TextView> textViews = new ArrayList<>();

    // Pause button
    ImageView pauseView = new ImageView(this);
    // The pause button fills the left eighth across the top two rows.
    FrameLayout.LayoutParams pauseParam = new FrameLayout.LayoutParams(frameWidth, hudBlockHeight
        * 2);
    pauseParam.setMargins(0, 0, frameWidth, hudBlockHeight * 2);
    pauseView.setLayoutParams(pauseParam);
    Glide.with(this).load(R.drawable.p2).into(pauseView);
    headerFrame.addView(pauseView);
    pauseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onGamePause(v);
      }
    });

    // Hint button
    ImageView hintView = new ImageView(this);
    // The hint button sits in the last eighth, seven frame widths in, and is also two rows tall.
    FrameLayout.LayoutParams hintParam = new FrameLayout.LayoutParams(frameWidth, hudBlockHeight
        * 2);
    hintParam.setMargins(frameWidth * 7, 0, frameWidth + hudBlockWidth, hudBlockHeight);
    hintView.setLayoutParams(hintParam);
    Glide.with(this).load(R.drawable.hint2).into(hintView);
    headerFrame.addView(hintView);
    hintView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onHint(v);
      }
    });

    // The count text uses the same size and position as the hint button, so it is drawn over it.
    // It is hidden when adblk is set.
    hintCountText = new TextView(this);
    hintCountText.setTextColor(getResources().getColor(R.color.red));
    FrameLayout.LayoutParams hintCountParam = new FrameLayout.LayoutParams(frameWidth, hudBlockHeight
        * 2);
    hintCountParam.setMargins(frameWidth * 7, 0, frameWidth + hudBlockWidth, hudBlockHeight);
    hintCountText.setLayoutParams(hintCountParam);
    hintCountText.setPadding(0, 0, 0, frameWidth / 8 / 2);
    hintCountText.setGravity(Gravity.CENTER);
    if (ScreenUtils.isTablet(this)) {
      hintCountText.setTextSize(13);
    } else {
      hintCountText.setTextSize(8);
    }

    headerFrame.addView(hintCountText);
    updateHintCount();

    if (isAdBlocked()) {
      hintCountText.setVisibility(View.GONE);
    }
    // The top row has titles at eighths 1, 3 and 5, each two eighths wide, above the best time,
    // timer and words-found values in the second row.
    TextView bestTitle = new TextView(this);
    FrameLayout.LayoutParams bestTitleParam = new FrameLayout.LayoutParams(hudBlockWidth,
        hudBlockHeight);
    bestTitleParam.setMargins(frameWidth, 0, frameWidth + hudBlockWidth, hudBlockHeight);
    bestTitle.setLayoutParams(bestTitleParam);
    bestTitle.setText(getResources().getString(R.string.best_time_label));
    textViews.add(bestTitle);

    TextView curTitle = new TextView(this);
    FrameLayout.LayoutParams curTitleParam = new FrameLayout.LayoutParams(hudBlockWidth,
        hudBlockHeight);
    curTitleParam.setMargins(frameWidth * 3, 0, frameWidth * 5, hudBlockHeight);
    curTitle.setLayoutParams(curTitleParam);
    curTitle.setText(getResources().getString(R.string.cur_time_label));
    textViews.add(curTitle);

    TextView wordFoundTitle = new TextView(this);
    FrameLayout.LayoutParams wordFoundTitleParam = new FrameLayout.LayoutParams(hudBlockWidth,
        hudBlockHeight);
    wordFoundTitleParam.setMargins(frameWidth * 5, 0, frameWidth * 7, hudBlockHeight);
    wordFoundTitle.setLayoutParams(wordFoundTitleParam);
    wordFoundTitle.setText(getResources().getString(R.string.word_found_label));
    textViews.add(wordFoundTitle);

    bestTimeText = new TextView(this);
    FrameLayout.LayoutParams bestTimeTextParam = new FrameLayout.LayoutParams(hudBlockWidth,
        hudBlockHeight);
    bestTimeTextParam.setMargins(hudBlockPosX, hudBlockHeight, hudBlockPosX * 3, hudBlockHeight * 2);
    bestTimeText.setLayoutParams(bestTimeTextParam);
    textViews.add(bestTimeText);

    // The wrap-content timer and its background drawable sit inside a LinearLayout that centers
    // them in the block.
    LinearLayout tvLayout = new LinearLayout(this);
    tvLayout.setGravity(Gravity.CENTER);
    FrameLayout.LayoutParams tvLayoutParam = new FrameLayout.LayoutParams(hudBlockWidth,
        hudHeight / 3);
    tvLayoutParam.setMargins(hudBlockPosX * 3, hudBlockHeight, hudBlockPosX * 5, hudBlockHeight * 2);
    headerFrame.addView(tvLayout, tvLayoutParam);

    timerText = new TextView(this);
    LinearLayout.LayoutParams timerParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    timerParam.gravity = Gravity.CENTER;
    timerText.setLayoutParams(timerParam);
    tvLayout.addView(timerText);
    timerText.getPaint().setAntiAlias(true);
    timerText.setBackgroundDrawable(getResources().getDrawable(R.drawable.tm));
    timerText.setMaxLines(1);
    timerText.setTextColor(getResources().getColor(R.color.red));
    timerText.setGravity(Gravity.CENTER);
    timerText.setTextSize(tSize);

    wordFoundText = new TextView(this);
    FrameLayout.LayoutParams wordFoundParam = new FrameLayout.LayoutParams(hudBlockWidth,
        hudBlockHeight);
    wordFoundParam.setMargins(frameWidth * 5, hudBlockHeight, frameWidth * 7, hudBlockHeight * 2);
    wordFoundText.setLayoutParams(wordFoundParam);
    textViews.add(wordFoundText);

    // Applies the shared color, size and centering, and adds these views to the header; they are
    // not added anywhere else.
    for (int i = 0; i < textViews.size(); i++) {
      TextView tv = textViews.get(i);
      tv.setTextColor(textColor);
      tv.setTextSize(tSize);
      tv.setGravity(Gravity.CENTER);
      headerFrame.addView(tv);
    }

    // The third row spans the full width and shows the word being traced.
    currentWordText = new LetterSpacingTextView(this);
    FrameLayout.LayoutParams curWordTextParam = new FrameLayout.LayoutParams(displayWidth,
        hudBlockHeight);
    curWordTextParam.setMargins(0, hudBlockHeight * 2, displayWidth, hudBlockHeight * 3);
    currentWordText.setLayoutParams(curWordTextParam);
    currentWordText.setGravity(Gravity.CENTER);
    currentWordText.setLetterSpacing(10);
    currentWordText.setTextColor(getResources().getColor(R.color.cur_fill_title));
    // Example with tSize 15 on a tablet: 1.1 gives 16 after truncation when DeviceInfo reports
    // compact or narrow, otherwise 1.2 gives 18. On a phone, 13 × 1.2 truncates to 15.
    int currentWordTextSize = ScreenUtils.isTablet(this)
        && (DeviceInfo.isCompact() || DeviceInfo.isNarrow())
        ? (int) (tSize * 1.1) : (int) (tSize * 1.2);
    currentWordText.setTextSize(currentWordTextSize);
    headerFrame.addView(currentWordText);
  }

  /**
   * Resets the board, generates a puzzle and refills the labels, in that order so the labels read
   * the new words.
   */
  void startNextGame() {
    gameBoard.reset();
    gameBoard.newPuzzle();
    refreshWordLabels();
  }

  /**
   * Each call advances UpdateSchedule, and an update check runs when it reports due. Once the
   * views exist, the word list must hold at least six entries; the seventh and eighth labels are
   * set only when those words exist.
   */
  void refreshWordLabels() {
    UpdateSchedule.tick();
    if (UpdateSchedule.isDue()) {
      updateChecker.check();
    }
    List<String> allWords = gameBoard.getWords();
    if (wordView1 != null) {
      wordView1.setText(allWords.get(0));
      wordView2.setText(allWords.get(1));
      wordView3.setText(allWords.get(2));
      wordView4.setText(allWords.get(3));
      wordView5.setText(allWords.get(4));
      wordView6.setText(allWords.get(5));
      if (allWords.size() > 6) {
        wordView7.setText(allWords.get(6));
      }
      if (allWords.size() > 7) {
        wordView8.setText(allWords.get(7));
      }
    }
  }

  /**
   * Sets all eight labels to the platform's primary dark text color. It does nothing until
   * buildWordViews has created them.
   */
  void resetWordColors() {
    int textColor = getResources().getColor(android.R.color.primary_text_dark);
    if (wordView1 != null) {
      wordView1.setTextColor(textColor);
      wordView2.setTextColor(textColor);
      wordView3.setTextColor(textColor);
      wordView4.setTextColor(textColor);
      wordView5.setTextColor(textColor);
      wordView6.setTextColor(textColor);
      wordView7.setTextColor(textColor);
      wordView8.setTextColor(textColor);
    }
  }

  /**
   * gamesPlayed is raised before shouldShowRatePrompt, so the first win of this activity is checked
   * as game 1.
   */
  public void onWon() {
    // pauseGame runs first, so a win also sets the board inactive and attempts an ad.
    pauseGame();
    timerStopped = true;
    playingBoard.setVisibility(View.GONE);
    pausedBoard.setVisibility(View.GONE);
    wonBoard.setVisibility(View.VISIBLE);
    SoundPlayer.playWin();
    // The stars and time text read elapsedSeconds while it still holds this puzzle's time;
    // onNextGame clears it.
    updateStarImages();
    timeCostText.setText(getString(R.string.time_cost) + "  " +
        +elapsedSeconds / 60 + ":" + elapsedSeconds % 60);
    gameBoard.recordWin();
    gamesPlayed += 1;
    // updateLaunchFlags runs before the dialog shows, so the flags record the prompt even if the
    // player cancels it.
    if (shouldShowRatePrompt()) {
      updateLaunchFlags();
      showEngagementDialog();
    }
  }

  /**
   * Uses the same rating path as showRateDialog, without the feedback button; rating sets adblk2
   * and grants five hints.
   */
  public void showRateWarning() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(getResources().getString(R.string.rt_title))
        .setMessage(getResources().getString(R.string.rt_message3));
    builder.setNegativeButton(getResources().getString(R.string.rt_rt),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openStoreListing();
            disableAds();
            for (int i = 0; i < 5; i++) {
              gameBoard.addHint();
            }
            dialog.dismiss();
          }
        });
    builder.setPositiveButton(getResources().getString(R.string.rt_cancel), null);
    builder.show();
  }

  /**
   * Writes only adblk2. Nothing in this class writes adblk.
   */
  public void disableAds() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("adblk2", true);
    editor.commit();
  }

  public boolean isAdBlocked() {
    return prefs.getBoolean("adblk", false);
  }

  public boolean isAdBlocked2() {
    return prefs.getBoolean("adblk2", false);
  }
}
