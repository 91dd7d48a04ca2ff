/*
 * Attaches a PagerSnapHelper so that each drag or fling ends on a single item, and keeps
 * mCurrentPosition as the page last settled on. The position is updated when scrolling goes idle,
 * using the adapter position of the snap helper's view, and also when scrollToPosition is called;
 * listeners are told only when the value actually changes. Until the first settle,
 * getCurrentPosition asks the snap helper for the view nearest the snap point.
 */
package com.prilevio.common.widget.recyclerview.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that settles on one whole item (page) after every scroll and tells its
 * listeners when the page changes.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    /**
     * Stays NO_POSITION until the first settle, so the first OnPageChanged call receives
     * NO_POSITION as its old position.
     */
    private int mCurrentPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    /**
     * The adapter position of the page shown.
     */
    public int getCurrentPosition() {
        if (mCurrentPosition == NO_POSITION) {
            LayoutManager manager = getLayoutManager();
            View page = manager == null ? null : mSnapHelper.findSnapView(manager);
            // Returns 0 when there is no layout manager or no page has been laid out yet.
            return page == null ? 0 : getChildAdapterPosition(page);
        }
        return mCurrentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // The target is reported at once, before layout runs; when the later idle check finds the
        // same position, it does not notify again.
        pageSettled(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        // Checked only once scrolling has stopped, after the snap animation has finished moving
        // the page into place.
        if (state == SCROLL_STATE_IDLE && manager != null) {
            View page = mSnapHelper.findSnapView(manager);
            if (page != null) {
                pageSettled(getChildAdapterPosition(page));
            }
        }
    }

    private void pageSettled(int position) {
        // Ignores views with no adapter position, and ignores repeated idle events on the same
        // page.
        if (position == NO_POSITION || position == mCurrentPosition) {
            return;
        }
        int old = mCurrentPosition;
        mCurrentPosition = position;
        // Iterating over a copy lets a listener add further listeners during the callback.
        for (OnPageChangedListener listener : new ArrayList<>(mListeners)) {
            listener.OnPageChanged(old, position);
        }
    }
}
