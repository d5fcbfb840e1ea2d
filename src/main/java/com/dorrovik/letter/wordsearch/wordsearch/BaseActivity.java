/*
 * An Activity subclass that adds nothing to the platform Activity.
 */
package com.dorrovik.letter.wordsearch.wordsearch;

import android.app.Activity;

public class BaseActivity extends Activity {
}
