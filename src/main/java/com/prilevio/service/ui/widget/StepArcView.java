/*
 * Draws a step gauge: a grey 270-degree track, a coloured progress arc over it, and the current
 * count in the centre. setCurrentCount stores both numbers and calls invalidate so that onDraw
 * runs again.
 */
package com.prilevio.service.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 步数圆弧：270度的底弧上按 当前步数/目标步数 画出进度，中间显示当前步数
 */
public class StepArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int totalCount;
    private int currentCount;

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(int totalCount, int currentCount) {
        this.totalCount = totalCount;
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        // A 320-pixel-wide view gets a 20-pixel stroke and an oval from 20 to 300; the inset keeps
        // the centred stroke inside the view.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
        // Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves a
        // 90-degree gap at the bottom.
        canvas.drawArc(rect, 135, 270, false, paint);
        if (totalCount > 0 && currentCount > 0) {
            paint.setColor(Color.rgb(0x7C, 0xB3, 0x42));
            // The sweep is capped at the goal, and the check above avoids division by zero; a goal
            // of 10000 with 2500 steps sweeps 67.5 degrees.
            canvas.drawArc(rect, 135, 270f * Math.min(currentCount, totalCount) / totalCount, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // drawText takes the baseline, so lowering it by a third of the text size roughly centres
        // the digits vertically.
        canvas.drawText(String.valueOf(currentCount), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
