// Stand-in for the haibin CalendarView library (not served): the shared part of MonthView and
// WeekView. It keeps the paints and cell sizes the subclasses draw with, lays the days out in rows
// of seven (Sunday first) and turns a tap into a selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = textPaint(0xFF333333, 15);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB, 15);
    protected final Paint mCurDayTextPaint = textPaint(0xFFFF4081, 15);
    protected final Paint mSchemeTextPaint = textPaint(0xFF32BCF9, 10);
    protected final Paint mSelectTextPaint = textPaint(0xFFFFFFFF, 15);
    protected final Paint mSchemePaint = fillPaint(0xFFEDC56D);
    protected final Paint mSelectedPaint = fillPaint(0xFF32BCF9);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    /** The days shown, row by row. */
    final List<Calendar> items = new ArrayList<>();
    Calendar selected;
    /** The calendar view hosting this view, told of taps; null for a view on its own. */
    CalendarView owner;

    BaseView(Context context) {
        super(context);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    private Paint textPaint(int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics()));
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    /** Lays out count days from start on; shownMonth (1 to 12) marks the days of the shown month. */
    void layDays(java.util.Calendar start, int count, int shownMonth) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar day = (java.util.Calendar) start.clone();
        items.clear();
        for (int i = 0; i < count; i++) {
            Calendar cell = new Calendar();
            cell.setYear(day.get(java.util.Calendar.YEAR));
            cell.setMonth(day.get(java.util.Calendar.MONTH) + 1);
            cell.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
            cell.currentMonth = cell.getMonth() == shownMonth;
            cell.currentDay = day.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && day.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
            items.add(cell);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    protected abstract void onPreviewHook();

    /** Draws one day through the subclass's hooks. */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, (items.size() + 6) / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            drawCell(canvas, calendar, i % 7 * mItemWidth, i / 7 * mItemHeight, calendar.hasScheme(),
                    calendar.equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (mItemWidth <= 0) {
            return false;
        }
        int column = Math.min((int) event.getX() / mItemWidth, 6);
        int index = (int) event.getY() / mItemHeight * 7 + column;
        if (index < 0 || index >= items.size() || !items.get(index).isCurrentMonth()) {
            return false;
        }
        if (owner != null) {
            owner.select(items.get(index), true);
        } else {
            selected = items.get(index);
            invalidate();
        }
        return true;
    }
}
