package com.dorrovik.letter.wordsearch;

import android.app.Application;

/**
 * The application; the model and util classes reach the context through getInstance.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it, so static fields that read it, as in Stars, must not
     * load earlier.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
