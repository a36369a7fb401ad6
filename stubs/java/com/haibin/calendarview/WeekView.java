// Stand-in for the haibin CalendarView library (not served): the base of a one-row week view,
// showing the current week. Subclasses draw each day through these hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - start.get(java.util.Calendar.DAY_OF_WEEK));
        layDays(start, 7, java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
    }

    /** Draws the selected day; returning true skips onDrawScheme for that day. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean selectedDrawn = isSelected && onDrawSelected(canvas, calendar, x, hasScheme);
        if (hasScheme && !selectedDrawn) {
            onDrawScheme(canvas, calendar, x);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}
