/*
 * Checks on each scroll callback whether the last adapter position is visible and, if the adapter
 * allows loading more, calls its load-more listener.
 */
package com.garvetor.qbank.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garvetor.qbank.adapter.RecyclerBaseAdapter;

/**
 * A list that calls its adapter's load-more listener when it is scrolled to the last row
 * (the load-more row) while loading more is enabled.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Works only with a RecyclerBaseAdapter and a LinearLayoutManager; with any other adapter
        // or layout manager the check does nothing.
        if (!(getAdapter() instanceof RecyclerBaseAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) getAdapter();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Nothing records that it has fired, so each scroll callback in either direction with the
        // last row visible calls onLoadMore again; with 21 items it fires whenever position 20 is
        // the last visible.
        if (adapter.isLoadMoreEnabled() && adapter.getLoadMoreListener() != null
                && last == adapter.getItemCount() - 1) {
            adapter.getLoadMoreListener().onLoadMore();
        }
    }
}
