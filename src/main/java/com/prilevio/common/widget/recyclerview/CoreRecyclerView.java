package com.prilevio.common.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevio.common.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * A RecyclerView inside a pull-to-refresh layout, with paging. Pages are counted from 0: a
 * refresh empties the list and asks for page 0; scrolling to the end of a list whose pages so far
 * were all full asks for the next page. The request is open until the adapter's data changes.
 */
public class CoreRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Asked for one page of rows.
     */
    public interface PageListener {
        void onPage(int page);
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private PageListener mRefreshListener;
    private PageListener mLoadMoreListener;
    private int mPageSize = 10;
    private int mPage = 0;
    private boolean mLoading;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataArrived();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataArrived();
        }
    };

    public CoreRecyclerView(Context context) {
        this(context, null);
    }

    public CoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isAtEnd()) {
                    onLoadMoreRequested();
                }
            }
        });
        mSwipeRefreshLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSwipeRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public CoreRecyclerView init(BaseQuickAdapter adapter) {
        return init(new LinearLayoutManager(getContext()), adapter);
    }

    /**
     * Shows the adapter with the layout manager; a later call replaces both.
     */
    public CoreRecyclerView init(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mPage = 0;
        mLoading = false;
        return this;
    }

    public CoreRecyclerView addOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    public void addHeaderView(View header) {
        mAdapter.addHeaderView(header);
    }

    public void addHeaderView(View header, int index, int orientation) {
        mAdapter.addHeaderView(header, index, orientation);
    }

    /**
     * A pull asks the listener for page 0 of pageSize rows.
     */
    public CoreRecyclerView openRefresh(int pageSize, PageListener listener) {
        mPageSize = pageSize;
        mRefreshListener = listener;
        return openRefresh();
    }

    /**
     * Turns pull-to-refresh on. Without a refresh listener, a pull asks the load-more listener for
     * page 0.
     */
    public CoreRecyclerView openRefresh() {
        mSwipeRefreshLayout.setEnabled(true);
        return this;
    }

    /**
     * Reaching the end of the list asks the listener for the next page of pageSize rows.
     */
    public CoreRecyclerView openLoadMore(int pageSize, PageListener listener) {
        mPageSize = pageSize;
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * What a pull does: empties the list and asks for page 0.
     */
    @Override
    public void onRefresh() {
        PageListener listener = mRefreshListener != null ? mRefreshListener : mLoadMoreListener;
        if (listener == null || mAdapter == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mPage = 0;
        mAdapter.setNewData(new ArrayList());
        mLoading = true;
        mSwipeRefreshLayout.setRefreshing(true);
        listener.onPage(mPage);
    }

    /**
     * What reaching the end of the list does: asks for the next page, unless a request is open or
     * the last page came back short.
     */
    public void onLoadMoreRequested() {
        if (mLoadMoreListener == null || mAdapter == null || mLoading) {
            return;
        }
        int rows = mAdapter.getData().size();
        if (rows == 0 || rows < (mPage + 1) * mPageSize) {
            return;
        }
        mPage++;
        mLoading = true;
        mLoadMoreListener.onPage(mPage);
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return false;
        }
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() == mAdapter.getItemCount() - 1;
        }
        return !mRecyclerView.canScrollVertically(1) && !mRecyclerView.canScrollHorizontally(1);
    }

    private void onDataArrived() {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
