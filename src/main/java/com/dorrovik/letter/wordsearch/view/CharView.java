/*
 * One letter cell of the board, placed at pixel offsets inside a FrameLayout parent and keeping
 * its letter, row and column for getCharacter, getRow and getCol. The text is centred and sized at
 * 25 sp on large screens and 22 sp otherwise.
 */
package com.dorrovik.letter.wordsearch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrovik.letter.wordsearch.util.AppStarter;

public class CharView extends TextView {
    Activity activity;
    String character;
    int row, col;
    float x, y, cellWidth, cellHeight;

    /**
     * x and y are the cell's top-left offsets in pixels. The float values are cast to int, which
     * truncates them, so an x of 12.7 gives a left margin of 12. The width and height are the cell
     * size.
     */
    public CharView(Activity activity, String character, int row, int col,
                    float x, float y, float cellWidth, float cellHeight) {

        super(activity);
        this.activity = activity;
        this.character = character;
        this.row = row;
        this.col = col;
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cellWidth,
                (int) cellHeight);
        // The right and bottom margins are set to x plus cellWidth and y plus cellHeight.
        params.setMargins((int) x, (int) y, (int) (x + cellWidth),
                (int) (y + cellHeight));
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER);

        if (AppStarter.isLargeScreen(this.activity))
            this.setTextSize(25);
        else
            this.setTextSize(22);
    }

    /**
     * This constructor leaves character null and row and col at 0.
     */
    public CharView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getCharacter() {
        return character;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    /**
     * The displayed text is set from character after each draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setText(character);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
    }
}
