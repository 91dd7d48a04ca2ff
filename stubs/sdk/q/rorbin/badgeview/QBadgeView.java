// Stand-in for the badgeview library (q.rorbin): a red circle (with the number, or a dot) drawn over the top-right of its target; dragging it away removes it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;
    private View targetView;
    private OnDragStateChangedListener dragListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        offsetX = offsetY = 1 * density;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    /** Puts the target and this badge into one FrameLayout that takes the target's place in its parent. */
    @Override
    public Badge bindTarget(View view) {
        if (!(view.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("targetView must have a parent");
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof BadgeContainer) {
            parent.addView(this);
        } else {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, params);
            // the target fills the container, which has the target's own params
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        dragListener = l;
        return this;
    }

    private float radius() {
        if (badgeNumber < 0) {
            return 4 * density;
        }
        return Math.max(8 * density, textPaint.measureText(String.valueOf(badgeNumber)) / 2 + 3 * density);
    }

    private float centerX() {
        return getWidth() - offsetX - radius();
    }

    private float centerY() {
        return offsetY + radius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        float cx = dragging ? downX : centerX();
        float cy = dragging ? downY : centerY();
        canvas.drawCircle(cx, cy, radius(), circlePaint);
        if (badgeNumber > 0) {
            String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
            canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    /** Only a touch that starts on the badge is taken; every other touch reaches the target. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (badgeNumber == 0 || dragListener == null
                        || Math.hypot(event.getX() - centerX(), event.getY() - centerY()) > r * 2) {
                    return false;
                }
                dragging = true;
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, targetView);
                break;
            // Moves only redraw here; the badgeview library also reports STATE_DRAGGING, or
            // STATE_DRAGGING_OUT_OF_RANGE once the badge leaves its range, to the listener while
            // the finger moves, and this stub never sends either state.
            case MotionEvent.ACTION_MOVE:
                downX = event.getX();
                downY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean out = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(event.getX() - centerX(), event.getY() - centerY()) > r * 6;
                // A successful drag hides the badge at once in this stub, with no animation; the
                // library plays an explosion animation before hiding it.
                if (out) {
                    setBadgeNumber(0);
                }
                invalidate();
                dragListener.onDragStateChanged(out ? OnDragStateChangedListener.STATE_SUCCEED
                        : OnDragStateChangedListener.STATE_CANCELED, this, targetView);
                break;
            default:
                break;
        }
        return dragging || event.getActionMasked() == MotionEvent.ACTION_UP;
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
