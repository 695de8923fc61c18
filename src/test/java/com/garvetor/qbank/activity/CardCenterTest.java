/*
 * Drives the card center screen under Robolectric against the server that StandIn starts. The
 * first test checks that scrolling to the end of the list fetches another page. The second checks
 * that a bank passed in the launching intent stays applied when a second filter is chosen. setUp
 * fills ResponseCache with the card filter options from ApiService before any activity is built.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.adapter.CreditCardAdapter;
import com.garvetor.qbank.engine.cache.ResponseCache;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardCenterTest {

    @Before
    public void setUp() {
        StandIn.start();
        // blockingFirst waits for the first response, so the cache is filled before a test creates
        // the screen.
        ResponseCache.INSTANCE.updateSelectConfigs(ApiService.getCardSelectConfigs().blockingFirst().data);
    }

    /**
     * Reads the adapter off the screen's recycler_view; the cast assumes that list holds a
     * CreditCardAdapter.
     */
    private static CreditCardAdapter cards(CardCenterActivity activity) {
        return (CreditCardAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void listLoadsTheNextPageAtTheEnd() {
        CardCenterActivity activity = Robolectric.setupActivity(CardCenterActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        CreditCardAdapter adapter = cards(activity);
        // The first page is expected to hold 20 cards, and waiting for it keeps the scroll below
        // from running against an empty list.
        StandIn.waitUntil(() -> adapter.getDataCount() == 20);

        // Scrolling to the last position, getItemCount() - 1, brings the count from 20 to 22, so
        // the next page adds two cards and index 21, the 22nd card, is C022.
        list.scrollToPosition(adapter.getItemCount() - 1);
        StandIn.waitUntil(() -> adapter.getDataCount() == 22);
        assertEquals("C022", adapter.getItem(21).cardId);
    }

    @Test
    public void presetBankStaysWhenAnotherFilterIsChosen() {
        // The type and code extras preset a bank filter, which leaves 3 cards and puts the bank's
        // name in the first filter bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCenterActivity.class)
                .putExtra("type", "operBank").putExtra("code", "03020000");
        CardCenterActivity activity = Robolectric.buildActivity(CardCenterActivity.class, intent).setup().get();
        CreditCardAdapter adapter = cards(activity);
        StandIn.waitUntil(() -> adapter.getDataCount() == 3);
        assertEquals("中信银行", ((TextView) activity.findViewById(R.id.tv_select_1)).getText().toString());

        // 主题: 额度最高, the second option after "all"
        TextView theme = activity.findViewById(R.id.tv_select_2);
        theme.performClick();
        // The filter's popup is kept in the view's tag, and a holder for position 2 is created and
        // bound by hand so no layout pass is needed before clicking that option.
        RecyclerView options = ((PopupWindow) theme.getTag()).getContentView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder option = options.getAdapter().createViewHolder(options, 0);
        options.getAdapter().bindViewHolder(option, 2);
        option.itemView.performClick();

        // Bank and theme together leave one card, C009, which shows the preset bank was kept
        // alongside the new theme.
        StandIn.waitUntil(() -> adapter.getDataCount() == 1);
        assertEquals("C009", adapter.getItem(0).cardId);
        assertEquals("额度最高", theme.getText().toString());
    }
}
