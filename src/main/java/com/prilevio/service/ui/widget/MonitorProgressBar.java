/*
 * Draws speed readouts inside a circular progress bar by overriding the superclass text hook,
 * which calls drawSpeedText on each draw. Callers set label and value strings through the two
 * setters, which store them and invalidate the view so the next draw repaints them. Text is
 * centred horizontally on the inherited mCenterX, and its vertical place is derived from mCenterY
 * and from text bounds measured during the same draw.
 */
package com.prilevio.service.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.widget.progressbar.CircleProgressBar;

public class MonitorProgressBar extends CircleProgressBar {

    /**
     * Paints and bounds rectangles are allocated once and reused on every draw rather than created
     * while drawing.
     */
    private final Paint mProgressMostSpeedLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressMostSpeedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressAvgSpeedLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressAvgSpeedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mMostSpeedLabel;
    private String mMostSpeed;

    private String mAvgSpeedLabel;
    private String mAvgSpeed;

    private final Rect mProgressMostSpeedLabelRect = new Rect();
    private final Rect mProgressMostSpeedKmLabelRect = new Rect();
    private final Rect mProgressMostSpeedTextRect = new Rect();
    private final Rect mProgressAvgSpeedLabelRect = new Rect();
    private final Rect mProgressAvgSpeedTextRect = new Rect();


    public MonitorProgressBar(Context context) {
        super(context);
    }

    public MonitorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawProgressText(Canvas canvas) {
        drawSpeedText(canvas);
    }

    private void drawSpeedText(Canvas canvas) {
        // draw mosted speed
        if (mMostSpeedLabel != null) {
            // The size must be set again on each draw because this same paint is shrunk to 12sp
            // for the unit label below.
            mProgressMostSpeedLabelPaint.setTextSize(DisplayUtils.sp2px(getContext(), 16.0F));
            mProgressMostSpeedLabelPaint.setColor(Color.parseColor("#B8B8B8"));
            mProgressMostSpeedLabelPaint.getTextBounds(mMostSpeedLabel, 0, mMostSpeedLabel.length(),
                    mProgressMostSpeedLabelRect);

            // The baseline sits at half of mCenterY plus half the text height; for example,
            // mCenterY 200 and a 40px-tall label give a baseline at 100 + 20 = 120.
            canvas.drawText(mMostSpeedLabel,
                    mCenterX - mProgressMostSpeedLabelRect.width() / 2,
                    mCenterY / 2.0F + mProgressMostSpeedLabelRect.height() / 2,
                    mProgressMostSpeedLabelPaint);


            String kmSpeed = "(km/h)";
            mProgressMostSpeedLabelPaint.setTextSize(DisplayUtils.sp2px(getContext(), 12.0F));
            mProgressMostSpeedLabelPaint.getTextBounds(kmSpeed, 0, kmSpeed.length(),
                    mProgressMostSpeedKmLabelRect);

            // The baseline is mCenterY/2 plus one and a half unit-text heights plus 2dp, so the
            // unit lands below the 16sp label that shares the same mCenterY/2 anchor.
            canvas.drawText(kmSpeed,
                    mCenterX - mProgressMostSpeedKmLabelRect.width() / 2,
                    mCenterY / 2.0F + mProgressMostSpeedKmLabelRect.height() + mProgressMostSpeedKmLabelRect.height()
                            / 2 + DisplayUtils.dp2px(getContext(), 2.0F),
                    mProgressMostSpeedLabelPaint);
        }

        if (mMostSpeed != null) {
            mProgressMostSpeedTextPaint.setTextSize(DisplayUtils.sp2px(getContext(), 40.0F));
            mProgressMostSpeedTextPaint.setColor(Color.parseColor("#BAC3E3"));
            mProgressMostSpeedTextPaint.getTextBounds(mMostSpeed, 0, mMostSpeed.length(), mProgressMostSpeedTextRect);

            // Centred on the view centre: a 60px-tall value with mCenterY 200 gets its baseline at
            // 230. width()/2 is integer division, so odd widths round down.
            canvas.drawText(mMostSpeed,
                    mCenterX - mProgressMostSpeedTextRect.width() / 2,
                    mCenterY + mProgressMostSpeedTextRect.height() / 2,
                    mProgressMostSpeedTextPaint);
        }
    }

    private void drawAvgSpeedText(Canvas canvas) {
        if (mAvgSpeed != null) {
            mProgressAvgSpeedTextPaint.setTextSize(DisplayUtils.sp2px(getContext(), 14.0F));
            mProgressAvgSpeedTextPaint.setColor(Color.parseColor("#F1F4FF"));
            mProgressAvgSpeedTextPaint.getTextBounds(mAvgSpeed, 0, mAvgSpeed.length(), mProgressAvgSpeedTextRect);

            // Twice mCenterY is taken as the bottom edge, and the baseline is raised from it by
            // one full text height.
            canvas.drawText(mAvgSpeed,
                    mCenterX - mProgressAvgSpeedTextRect.width() / 2,
                    mCenterY * 2.0F - mProgressAvgSpeedTextRect.height(),
                    mProgressAvgSpeedTextPaint);
        }

        if (mAvgSpeedLabel != null) {
            mProgressAvgSpeedLabelPaint.setTextSize(DisplayUtils.sp2px(getContext(), 14.0F));
            mProgressAvgSpeedLabelPaint.setColor(Color.parseColor("#838AA2"));
            mProgressAvgSpeedLabelPaint.getTextBounds(mAvgSpeedLabel, 0, mAvgSpeedLabel.length(),
                    mProgressAvgSpeedLabelRect);

            // Relies on mProgressAvgSpeedTextRect measured above; if mAvgSpeed is null, that rect
            // keeps its last measurement or stays empty, and the label shifts to match.
            canvas.drawText(mAvgSpeedLabel,
                    mCenterX - mProgressAvgSpeedLabelRect.width() / 2,
                    mCenterY * 2.0F - mProgressAvgSpeedLabelRect.height() / 2
                            - mProgressAvgSpeedTextRect.height() * 2 - DisplayUtils.sp2px(getContext(), 5.0F),
                    mProgressAvgSpeedLabelPaint);
        }
    }

    /**
     * A null argument leaves the stored value unchanged, so one part can be updated alone, but a
     * field once set cannot be cleared back to null here.
     */
    public void setMostSpeedText(String label, String mostSpeed) {
        if (label != null) {
            this.mMostSpeedLabel = label;
        }

        if (mostSpeed != null) {
            this.mMostSpeed = mostSpeed;
        }

        invalidate();
    }


    public void setAvgSpeedText(String label, String avgSpeed) {
        if (label != null) {
            this.mAvgSpeedLabel = label;
        }

        if (avgSpeed != null) {
            this.mAvgSpeed = avgSpeed;
        }

        invalidate();
    }
}
