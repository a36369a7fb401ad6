// Stand-in for the haibin CalendarView library (not served): the base of a month grid. Subclasses
// draw each day through these hooks; CalendarView creates the subclass the layout names in
// app:month_view.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Called before each day is drawn at (x, y). */
    protected abstract void onLoopStart(int x, int y);

    /** Draws the selected day; returning true skips onDrawScheme for that day. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onLoopStart(x, y);
        boolean selectedDrawn = isSelected && onDrawSelected(canvas, calendar, x, y, hasScheme);
        if (hasScheme && !selectedDrawn) {
            onDrawScheme(canvas, calendar, x, y);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }
}
