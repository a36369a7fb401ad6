// Stand-in for the haibin CalendarView library (not served): a plain month calendar. A row of
// weekday names over the month grid drawn by the MonthView subclass named in the layout's
// app:month_view (a plain grid when none is named). Marks the days given to setSchemeDate, selects
// a day on a tap, and pages by month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range; the library calls it when a day
         * outside its set minimum and maximum range is selected.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final MonthView monthView;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int shownYear;
    private int shownMonth;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        // The weekday labels are fixed here and always start on Sunday, while the library's week
        // bar follows its week-start setting.
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            header.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, attrs);
        monthView.owner = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        showMonth();
        for (Calendar day : monthView.items) {
            if (day.isCurrentDay()) {
                monthView.selected = day;
            }
        }
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                String name = attrs.getAttributeValue(i);
                try {
                    return Class.forName(name).asSubclass(MonthView.class)
                            .getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalArgumentException("month_view " + name + " is no MonthView", e);
                }
            }
        }
        return new PlainMonthView(context);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /** Today's year. */
    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    /**
     * This stub swaps the grid in place with no paging animation; the library turns pages in a
     * ViewPager.
     */
    public void scrollToPre() {
        moveMonth(-1);
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    /** Marks each day whose string form is a key of the map with that entry's scheme. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        if (map != null) {
            schemes.putAll(map);
        }
        showMonth();
    }

    /** Shows the month after moving by delta months, then selects today or the month's first day. */
    private void moveMonth(int delta) {
        int index = shownYear * 12 + shownMonth - 1 + delta;
        shownYear = index / 12;
        shownMonth = index % 12 + 1;
        showMonth();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        Calendar first = null;
        for (Calendar day : monthView.items) {
            if (day.isCurrentMonth() && (first == null || day.isCurrentDay())) {
                first = day;
            }
        }
        select(first, false);
    }

    private void showMonth() {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.clear();
        start.set(shownYear, shownMonth - 1, 1);
        int lead = start.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int cells = (lead + start.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
        start.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        monthView.layDays(start, cells, shownMonth);
        for (Calendar day : monthView.items) {
            Calendar marked = schemes.get(day.toString());
            if (marked != null) {
                day.setScheme(marked.getScheme());
                day.schemeColor = marked.schemeColor;
            }
        }
    }

    void select(Calendar day, boolean isClick) {
        monthView.selected = day;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    /** The grid drawn when the layout names no month view: day numbers and scheme texts. */
    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onPreviewHook() {
        }

        @Override
        protected void onLoopStart(int x, int y) {
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            mSchemePaint.setColor(calendar.schemeColor);
            canvas.drawRect(x, y + mItemHeight - mItemHeight / 12f, x + mItemWidth, y + mItemHeight, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            int cx = x + mItemWidth / 2;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, y + mTextBaseLine, isSelected ? mSelectTextPaint
                    : calendar.isCurrentDay() ? mCurDayTextPaint
                    : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            if (hasScheme) {
                canvas.drawText(calendar.getScheme(), cx, y + mItemHeight * 0.85f,
                        isSelected ? mSelectTextPaint : mSchemeTextPaint);
            }
        }
    }
}
