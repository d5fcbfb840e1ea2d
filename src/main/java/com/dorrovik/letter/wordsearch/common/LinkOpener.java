package com.dorrovik.letter.wordsearch.common;

import android.content.Intent;
import android.net.Uri;

import com.dorrovik.letter.wordsearch.App;

public class LinkOpener {

    /**
     * Opens the link in whatever viewer handles it, such as a browser.
     */
    public static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the application context, not an activity, starts the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }
}
