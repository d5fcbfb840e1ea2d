package com.dorrovik.letter.wordsearch.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dorrovik.letter.wordsearch.App;
import com.dorrovik.letter.wordsearch.R;

/**
 * The won board's star images, from a full star down to an empty one. They load with the class,
 * on its first use.
 */
public class Stars {

    /**
     * Read when the class first loads, so App.onCreate must have run; each Drawable is one shared
     * instance, which the tests check with assertSame.
     */
    private static final Resources res = App.getInstance().getResources();

    public static final Drawable full = res.getDrawable(R.drawable.star_full);
    public static final Drawable high = res.getDrawable(R.drawable.star_high);
    public static final Drawable low = res.getDrawable(R.drawable.star_low);
    public static final Drawable empty = res.getDrawable(R.drawable.star_empty);
}
