/*
 * Fetches the update server's JSON answer on a background thread and keeps its fields for reads
 * from any thread. check must come first: it records the app's own versionCode, then starts the
 * fetch, whose thread fills the volatile fields. While no fetch has succeeded, latestVersion is 0,
 * so hasUpdate stays false for any non-negative own version.
 */
package com.dorrovik.letter.wordsearch.util;

import android.content.pm.PackageManager;

import com.dorrovik.letter.wordsearch.App;
import com.dorrovik.letter.wordsearch.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server, whose address is the update_url setting, for the newest version: a JSON
 * object with versionCode, updateType, updateUrl and customAdFirst.
 */
public class UpdateChecker {

    private static final UpdateChecker instance = new UpdateChecker();

    /**
     * Written last in the fetch, after the other three, so a reader that sees the new version also
     * sees the fields set along with it.
     */
    private volatile int latestVersion;
    private volatile String updateType = "";
    private volatile String updateUrl = "";
    private volatile boolean customAdFirst;
    private int ownVersion;

    public static UpdateChecker getInstance() {
        return instance;
    }

    /**
     * Fetches the answer off the main thread; a failed fetch leaves no update.
     */
    public Thread check() {
        final String address = App.getInstance().getString(R.string.update_url);
        try {
            ownVersion = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ownVersion = 0;
        }
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(fetch(address));
                    updateType = answer.optString("updateType");
                    updateUrl = answer.optString("updateUrl");
                    customAdFirst = answer.optBoolean("customAdFirst");
                    // getInt throws when versionCode is absent or not a number, which sends the
                    // answer to the catch.
                    latestVersion = answer.getInt("versionCode");
                } catch (Exception e) {
                    Logger.log("update check failed: " + e);
                    latestVersion = 0;
                    customAdFirst = false;
                }
            }
        });
        fetch.start();
        // Returned so that a caller can join it and wait for the answer.
        return fetch;
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Each timeout is 5 seconds; when one runs out, the exception reaches the fetch thread's
        // catch.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public boolean hasUpdate() {
        return latestVersion > ownVersion;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isCustomAdFirst() {
        return customAdFirst;
    }
}
