/*
 * Exercises RecyclerBaseAdapter inside a LoadMoreRecyclerView. One test scrolls a laid-out 40-row
 * list to its end and counts load-more callbacks, with the feature first enabled and then
 * disabled. The other test checks that removeItem sends a single range-removed notification at the
 * removed position.
 */
package com.garvetor.qbank.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.qbank.adapter.RecyclerBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    /**
     * Counts onLoadMore calls. JUnit makes a new test instance for each test, so the count starts
     * at 0 every time.
     */
    private int loads;

    @Test
    public void scrollingToTheEndLoadsMoreOnlyWhileLoadMoreIsEnabled() {
        // A real activity gives the list a context and, via setContentView below, a window to be
        // attached to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerBaseAdapter<String> adapter = new RecyclerBaseAdapter<String>(activity) {
            @Override
            public RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // A fixed 100 px row height makes the 40 rows 4000 px tall against the 800 px that
                // layout() gives the list.
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void bindingViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getItem(position));
            }
        };
        adapter.setLoadMoreListener(new RecyclerBaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            page.add("row " + i);
        }
        adapter.addAll(page);
        adapter.setLoadMoreEnabled(true);
        // The list is measured and laid out by hand at 480x800 so that children exist before
        // scrollBy. This follows the data change and the enabling of load-more.
        layout(list);

        // A 1000 px offset shows roughly rows 10 to 17, well short of row 39, so no load is
        // expected.
        list.scrollBy(0, 1000);
        assertEquals(0, loads);
        // This oversized scroll is clamped at the end of the list. Reaching the end triggers
        // exactly one load.
        list.scrollBy(0, 100000);
        assertEquals(1, loads);

        adapter.setLoadMoreEnabled(false);
        layout(list);
        // Stepping back 100 px first makes the next scroll a real move to the end. Since load-more
        // is disabled, the count must stay at 1.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(1, loads);
    }

    @Test
    public void removeItemNotifiesTheRemovedRow() {
        RecyclerBaseAdapter<String> adapter = new RecyclerBaseAdapter<String>(
                Robolectric.buildActivity(Activity.class).get()) {
            @Override
            public RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType) {
                // Returning null is acceptable here because the adapter is never set on a
                // RecyclerView, so no holder is ever created.
                return null;
            }

            @Override
            public void bindingViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        adapter.addAll(new ArrayList<>(Arrays.asList("row 0", "row 1", "row 2")));
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // Removing row 0 must produce one onItemRangeRemoved call starting at position 0.
        adapter.removeItem(0);
        assertEquals(Arrays.asList(0), removed);
    }

    /**
     * Both MeasureSpecs are EXACTLY, so the list is always 480x800 whatever its children ask for.
     */
    private static void layout(RecyclerView list) {
        list.measure(ViewGroup.MeasureSpec.makeMeasureSpec(480, ViewGroup.MeasureSpec.EXACTLY),
                ViewGroup.MeasureSpec.makeMeasureSpec(800, ViewGroup.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
