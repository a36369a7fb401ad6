/*
 * Draws week rows for the calendar library's WeekView. Unlike SimpleMonthView, it uses only the
 * library's own isSelected and hasScheme flags, not the shared selected calendar. Selected scheme
 * days get a rounded box, and onDrawText picks the day and scheme paints from the selection and
 * scheme state.
 */
package com.prinolix.qrcode.shandong.jining.custombus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.prinolix.qrcode.shandong.jining.util.DensityUtils;

public class SimpleWeekView extends WeekView {
    /**
     * 3dp in pixels, computed once per view for the box corners.
     */
    private final int corner = DensityUtils.dp2px(getContext(),3.0F);
    public SimpleWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The box starts at y 0 and spans the full item height, since week hooks receive only an x
        // offset.
        if(hasScheme){
            RectF rectf = new RectF(x, 0, x + mItemWidth, mItemHeight + 0);
            canvas.drawRoundRect(rectf, corner, corner, mSelectedPaint);
        }
        // Returns false even after drawing the box.
        return false;
    }

    /**
     * Scheme days get no separate background here.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Used as is, without the 11dp upward shift that SimpleMonthView applies.
        float baseLine = mTextBaseLine;
        int cx = x + mItemWidth / 2;
       if (isSelected) {
           canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                   mSelectTextPaint);
           // TextUtils.isEmpty is true for null or an empty string, so a selected day without
           // scheme text draws only its number.
           if (TextUtils.isEmpty(calendar.getScheme())) {
               return;
           }
            canvas.drawText(String.valueOf(calendar.getScheme()), cx, baseLine + mSchemeTextPaint.getTextSize() + 10, mSelectTextPaint);
        } else if (hasScheme) {
           canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                   calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

           mSchemeTextPaint.setColor(0xFF32BCF9);
           canvas.drawText(String.valueOf(calendar.getScheme()), cx, baseLine + mSchemeTextPaint.getTextSize() + 10, mSchemeTextPaint);
       } else {
            // Plain days draw only the number, in the current-day, current-month or other-month
            // paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
                }

    }
}
