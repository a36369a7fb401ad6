/*
 * Draws month cells for the calendar library's MonthView, highlighting the day equal to the static
 * CustomBusBuyTicketActivity.selectedCalendar rather than relying only on the library's own
 * selection flag. onDrawSelected and onDrawScheme both draw the same rounded box in mSelectedPaint
 * when a cell matches that shared calendar. onDrawText writes the day number and, below it, the
 * scheme string. The static field is read only inside these drawing hooks, so a change to it shows
 * only after the view is redrawn.
 */
package com.prinolix.qrcode.shandong.jining.custombus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.prinolix.qrcode.shandong.jining.util.DensityUtils;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusBuyTicketActivity;

public class SimpleMonthView extends MonthView {
    private int mRadius;
    /**
     * 3dp converted to pixels once when the view is built, then used as both corner radii of the
     * highlight box.
     */
    private final int corner = DensityUtils.dp2px(getContext(),3.0F);

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens first: a 100x78 cell gives 78 / 5 * 2 = 15 * 2 = 30, not 78 * 2
        // / 5 = 31.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // The scheme paint draws outlines only.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The box is drawn only if the day has a scheme and equals the shared selected calendar,
        // so a selected day without a scheme gets no box from this hook.
        if(hasScheme && calendar.equals(CustomBusBuyTicketActivity.selectedCalendar)){
            RectF rectf = new RectF(x, y, x + mItemWidth, y + mItemHeight);
            canvas.drawRoundRect(rectf, corner, corner, mSelectedPaint);
        }
        // Returns false whether or not the box was drawn.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Unlike onDrawSelected, this ignores hasScheme and selection and boxes the shared
        // selected day whenever this hook is called for it.
        if (calendar.equals(CustomBusBuyTicketActivity.selectedCalendar)){
            RectF rectf = new RectF(x, y, x + mItemWidth, y + mItemHeight);
            canvas.drawRoundRect(rectf, corner, corner, mSelectedPaint);
        }
    }

    /**
     * Nothing is done at the start of each cell loop.
     */
    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // 月视图
        float baseLine = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // dp2px returns an int, so halving truncates: if 11dp is 33px, the text sits 16px above
        // the library baseline.
        float textBaseY = baseLine - DensityUtils.dp2px(getContext(), 11.0F) / 2;
        // The shared selected calendar takes this branch whatever the library's own isSelected
        // says.
        if (calendar.equals(CustomBusBuyTicketActivity.selectedCalendar)){
            // The day matches the shared calendar but the library does not mark it selected, so
            // only the day number is drawn, with no scheme text.
            if (!isSelected){
                canvas.drawText(String.valueOf(calendar.getDay()),cx, textBaseY, calendar.isCurrentDay() ? mCurDayTextPaint :
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
                mSchemeTextPaint.setColor(0xFF32BCF9);
            }else {
                // Both lines use the selected text paint, with the scheme text placed one
                // scheme-text size plus 10px lower.
                canvas.drawText(String.valueOf(calendar.getDay()),cx, textBaseY, mSelectTextPaint);
                canvas.drawText(String.valueOf(calendar.getScheme()),cx, textBaseY + mSchemeTextPaint.getTextSize() + 10, mSelectTextPaint);
            }

        }else {
            // This recolours the shared current-day paint on every non-matching cell. The first
            // branch therefore also draws today in this colour once any other cell has been
            // painted.
            mCurDayTextPaint.setColor(0xFFFF4081);
            canvas.drawText(String.valueOf(calendar.getDay()),cx, textBaseY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            mSchemeTextPaint.setColor(0xFF32BCF9);
            // Scheme text goes below the day number only for days carrying a scheme.
            if (hasScheme){
                canvas.drawText(String.valueOf(calendar.getScheme()),cx, textBaseY + mSchemeTextPaint.getTextSize() + 10, mSchemeTextPaint);
            }
        }

    }
}
