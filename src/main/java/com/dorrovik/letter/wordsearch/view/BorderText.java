/*
 * Gives text an outline by drawing it twice: first as a 10-pixel stroke in the border colour, then
 * filled in the text colour. Both colours are read from resources in each constructor.
 */
package com.dorrovik.letter.wordsearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrovik.letter.wordsearch.R;

public class BorderText extends TextView {
    int textColor, borderColor;

    public BorderText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public BorderText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }

    void initColors(Context c) {
        textColor = c.getResources().getColor(R.color.win_font);
        borderColor = c.getResources().getColor(R.color.win_font_border);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        setTextColor(borderColor);
        getPaint().setStrokeWidth(10);
        getPaint().setStyle(Paint.Style.STROKE);
        super.onDraw(canvas);

        // The fill pass must come second so that it covers the inner part of the wide stroke and
        // leaves only a border showing.
        setTextColor(textColor);
        getPaint().setStrokeWidth(0);
        getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }
}
