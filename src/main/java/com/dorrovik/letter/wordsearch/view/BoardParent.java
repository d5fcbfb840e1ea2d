/*
 * Draws the coloured bands that mark word selections on a board of CharView cells. Each found word
 * is recorded with addPath as a start cell, end cell, direction code and colour, held in four
 * parallel lists that share one index. onDraw replays those entries and then, when canDrawTry is
 * set, draws the in-progress selection from tmpSv, tmpEv and tryDirection. Each band is two
 * strokes along one line: a wider outline, then a narrower fill on top. Only the Activity
 * constructor calls init, which creates the paint and lists, and setCellWidth must run before
 * drawing so the widths are not zero.
 */
package com.dorrovik.letter.wordsearch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorrovik.letter.wordsearch.R;
import com.dorrovik.letter.wordsearch.util.AppStarter;

import java.util.ArrayList;
import java.util.List;

public class BoardParent extends FrameLayout {
    Activity activity;

    int direction;

    /**
     * Cells read by the draw helpers; onDraw overwrites them for every band it draws.
     */
    CharView sv, ev;
    CharView tmpSv, tmpEv;
    Paint paint;
    /**
     * Colours and widths are shared fields: onDraw sets them and the helpers read them.
     */
    int lineColor, fillColor, curLineColor, curFillColor;
    int cellWidth;
    float strokeWidth, cellStrokeWidth, tryStrokeWidth;
    float cornerInset, margin;

    Canvas c;

    int tryDirection;

    List<CharView> pathSvs;
    List<CharView> pathEvs;
    List<Integer> pathDirs;
    /**
     * Parallel lists; entry i of each one describes one band.
     */
    List<Integer> pathColors;

    boolean canDrawTry;

    public BoardParent(Activity context) {
        super(context);
        init(context);
    }

    public BoardParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With margin at half a cell, both ends sit at cell centres. For a cell width of 40, with sv
     * at left 0 and ev at left 120, the line runs from x 20 to x 140.
     */
    private void drawHorizontal(Canvas c) {
        c.drawLine(sv.getLeft() + margin, sv.getTop() + margin, ev.getRight()
                - margin, ev.getTop() + margin, paint);
        // The second stroke draws the narrower fill over the outline just drawn with the current
        // paint.
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getLeft() + margin, sv.getTop() + margin, ev.getRight()
                - margin, ev.getTop() + margin, paint);

    }

    /**
     * Codes 1 to 8 each pick one helper; any other code, or a null start or end cell, draws
     * nothing.
     */
    private void drawDirection(Canvas c) {
        if (sv != null && ev != null) {
            if (6 == direction) {
                drawDiagonalDownLeft(c);
            } else if (5 == direction) {

                drawDiagonalDownRight(c);

            } else if (7 == direction) {

                drawDiagonalUpRight(c);
            } else if (8 == direction) {
                drawDiagonalUpLeft(c);
            } else if (1 == direction) {
                drawHorizontal(c);
            } else if (3 == direction) {
                drawHorizontalReverse(c);
            } else if (2 == direction) {
                drawVertical(c);
            } else if (4 == direction) {
                drawVerticalReverse(c);
            }
        }
    }

    /**
     * Runs from sv's centre back to ev's centre, for an end cell that lies left of the start.
     */
    private void drawHorizontalReverse(Canvas c) {
        c.drawLine(sv.getRight() - margin, sv.getTop() + margin, ev.getLeft()
                + margin, ev.getTop() + margin, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getRight() - margin, sv.getTop() + margin, ev.getLeft()
                + margin, ev.getTop() + margin, paint);
    }

    /**
     * Both ends sit at x left plus margin, the centre column of each cell, going from sv's centre
     * down to ev's centre.
     */
    private void drawVertical(Canvas c) {
        c.drawLine(sv.getLeft() + margin, sv.getTop() + margin, ev.getLeft()
                + margin, ev.getBottom() - margin, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getLeft() + margin, sv.getTop() + margin, ev.getLeft()
                + margin, ev.getBottom() - margin, paint);
    }

    private void drawVerticalReverse(Canvas c) {
        c.drawLine(sv.getLeft() + margin, sv.getTop() + margin, ev.getLeft()
                + margin, ev.getBottom() - margin, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getLeft() + margin, sv.getTop() + margin, ev.getLeft()
                + margin, ev.getBottom() - margin, paint);
    }

    /**
     * Diagonals use cornerInset instead of margin. For a cell width of 40, an inset of 16 puts
     * each end 24 px into its cell from the far corner, which is 4 px past the centre along the
     * diagonal, so the band reaches slightly beyond both centres.
     */
    private void drawDiagonalUpLeft(Canvas c) {
        c.drawLine(sv.getRight() - cornerInset, sv.getBottom() - cornerInset,
                ev.getLeft() + cornerInset, ev.getTop() + cornerInset, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getRight() - cornerInset, sv.getBottom() - cornerInset,
                ev.getLeft() + cornerInset, ev.getTop() + cornerInset, paint);
    }

    /**
     * Joins sv's top-right inset point to ev's bottom-left inset point.
     */
    private void drawDiagonalUpRight(Canvas c) {
        c.drawLine(sv.getRight() - cornerInset, sv.getTop() + cornerInset,
                ev.getLeft() + cornerInset, ev.getBottom() - cornerInset, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getRight() - cornerInset, sv.getTop() + cornerInset,
                ev.getLeft() + cornerInset, ev.getBottom() - cornerInset, paint);
    }

    /**
     * Joins sv's top-left inset point to ev's bottom-right inset point.
     */
    private void drawDiagonalDownRight(Canvas c) {
        c.drawLine(sv.getLeft() + cornerInset, sv.getTop() + cornerInset,
                ev.getRight() - cornerInset, ev.getBottom() - cornerInset, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getLeft() + cornerInset, sv.getTop() + cornerInset,
                ev.getRight() - cornerInset, ev.getBottom() - cornerInset, paint);
    }

    /**
     * Joins sv's bottom-left inset point to ev's top-right inset point.
     */
    private void drawDiagonalDownLeft(Canvas c) {
        c.drawLine(sv.getLeft() + cornerInset, sv.getBottom() - cornerInset,
                ev.getRight() - cornerInset, ev.getTop() + cornerInset, paint);
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        c.drawLine(sv.getLeft() + cornerInset, sv.getBottom() - cornerInset,
                ev.getRight() - cornerInset, ev.getTop() + cornerInset, paint);
    }

    /**
     * Clears the current selection and all stored bands; it does not call invalidate, so the view
     * changes on its next draw.
     */
    public void reset() {
        sv = null;
        ev = null;

        pathSvs.clear();
        pathEvs.clear();
        pathDirs.clear();
        pathColors.clear();
    }

    /**
     * Round caps give each band rounded ends. lineColor and fillColor start as the selection
     * colours until onDraw replaces them.
     */
    void init(Activity context) {
        activity = context;
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        curLineColor = activity.getResources().getColor(R.color.cur_line);
        curFillColor = activity.getResources().getColor(R.color.cur_fill);
        lineColor = curLineColor;
        fillColor = curFillColor;
        this.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.cell));

        pathSvs = new ArrayList<CharView>();
        pathEvs = new ArrayList<CharView>();
        pathDirs = new ArrayList<Integer>();
        pathColors = new ArrayList<Integer>();
    }

    /**
     * Appends one band to all four lists so that they stay the same length; it does not trigger a
     * redraw.
     */
    public void addPath(CharView sv, CharView ev, int dir, int color) {
        pathSvs.add(sv);
        pathEvs.add(ev);
        pathDirs.add(dir);
        pathColors.add(color);
    }

    /**
     * The outline width is set once before the loop. For each stored band, the outline and fill
     * both use that band's colour, so only the width differs between them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        c = canvas;
        paint.setStrokeWidth(cellStrokeWidth);
        strokeWidth = cellStrokeWidth;

        for (int i = 0; i < pathSvs.size(); i++) {
            direction = pathDirs.get(i);
            sv = pathSvs.get(i);
            ev = pathEvs.get(i);
            fillColor = pathColors.get(i);
            paint.setColor(fillColor);
            lineColor = fillColor;
            drawDirection(canvas);
        }
        // The selection band is drawn last, so it lies over the stored bands: its outline uses
        // curLineColor at cellStrokeWidth and its fill uses curFillColor at tryStrokeWidth.
        if (canDrawTry) {
            sv = tmpSv;
            ev = tmpEv;
            fillColor = curFillColor;
            strokeWidth = tryStrokeWidth;
            direction = tryDirection;
            paint.setColor(curLineColor);
            paint.setStrokeWidth(cellStrokeWidth);
            drawDirection(canvas);
        }

    }

    public void setCanDrawTry(boolean canDraw) {
        this.canDrawTry = canDraw;
    }

    /**
     * Stored as tryDirection and read only when the selection band is drawn.
     */
    public void setCurrentDirection(int currentDirection) {
        this.tryDirection = currentDirection;
    }

    /**
     * onDraw reassigns ev from the stored bands or tmpEv before drawing, so a value set here does
     * not last into a draw.
     */
    public void setEv(CharView ev) {
        this.ev = ev;
    }

    public void setSv(CharView sv) {
        this.sv = sv;
    }

    public void setTmpEv(CharView tmpEv) {
        this.tmpEv = tmpEv;
    }

    public void setTmpSv(CharView tmpSv) {
        this.tmpSv = tmpSv;
    }

    /**
     * Widths scale with the cell width. For a cell width of 40 on a small screen: outline 27.2,
     * fill 24, cornerInset 16, margin 20. On a large screen: 24, 20, 16, 20. Call this before
     * drawing, or every width stays 0.
     */
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;

        if (AppStarter.isLargeScreen(activity)) {
            cellStrokeWidth = (float) (cellWidth * 0.6);
            strokeWidth = (float) (cellWidth * 0.5);
            cornerInset = (float) (cellWidth * 0.4);
        } else {
            cellStrokeWidth = (float) (cellWidth * 0.68);
            strokeWidth = (float) (cellWidth * 0.6);
            cornerInset = (float) (cellWidth * 0.4);
        }

        // Half the cell width, so straight lines start and end at the cell centre.
        margin = (float) (cellWidth * 0.5);
        // The selection fill uses the same width as the fill of stored bands.
        tryStrokeWidth = strokeWidth;
    }
}
