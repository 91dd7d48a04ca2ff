/*
 * Holds progress as an integer percentage and draws it in onDraw as a grey full ring, a blue arc
 * running clockwise from 12 o'clock over progress/100 of the circle, and the text from
 * drawProgressText. setCircleProgress either sets the value directly or animates it from the
 * current value, cancelling any running animation first. onSizeChanged computes the centre and
 * ring bounds that drawing uses, and subclasses overriding drawProgressText can place their text
 * with mCenterX and mCenterY.
 */
package com.prilevio.common.widget.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色底环上画进度弧，中间画百分比；子类在 drawProgressText 中画自己的文字
 */
public class CircleProgressBar extends View {
    protected float mCenterX;
    protected float mCenterY;
    private int mProgress;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp stroke is converted to pixels; the text size uses scaledDensity, so it follows
        // the user's font scale.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#2D8CF0"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置进度（0-100），animate为true时从当前进度动画过去
     */
    public void setCircleProgress(int progress, boolean animate) {
        // Cancelled first so an earlier animation cannot keep overwriting mProgress after a new
        // value is set.
        if (mAnimator != null)
            mAnimator.cancel();
        if (animate) {
            mAnimator = ValueAnimator.ofInt(mProgress, progress);
            mAnimator.addUpdateListener(a -> {
                mProgress = (int) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mProgress = progress;
            invalidate();
        }
    }

    public int getCircleProgress() {
        return mProgress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        float half = mRingPaint.getStrokeWidth() / 2;
        // Inset by half the stroke, because strokes are centred on the path and the ring would
        // otherwise be clipped at the edges; a non-square view gives an oval.
        mRect.set(half, half, w - half, h - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(mRect, mRingPaint);
        // -90 degrees is the top of the circle; a progress of 50 sweeps 360*50/100 = 180 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgressPaint);
        drawProgressText(canvas);
    }

    protected void drawProgressText(Canvas canvas) {
        // Shifting the baseline by half of ascent plus descent centres the text vertically: ascent
        // is negative, so with ascent -11 and descent 3 the baseline sits 4px below the centre.
        canvas.drawText(mProgress + "%", mCenterX,
                mCenterY - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
