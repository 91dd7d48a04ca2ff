package com.prilevio.common.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，子类在 drawProgressText 中画中间的文字
 */
public class CircleProgressBar extends View {
    protected float mCenterX;
    protected float mCenterY;
    private int mProgress;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleProgress(int progress, boolean animate) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgressText(canvas);
    }

    protected void drawProgressText(Canvas canvas) {
    }
}
