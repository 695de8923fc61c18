/*
 * Tests the privilege offer screens under Robolectric: category tiles, keyword search, picking a
 * city, and the shop shown by a map's navigation dialog. setUp caches the privilege categories and
 * a Shanghai location before any screen opens, so lists start from that city. adapterOf and names
 * read the shop adapter's items, and tile finds a category tile by its label. Tests poll adapter
 * item counts because results arrive after the click that asks for them.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.adapter.LocationAdapter;
import com.garvetor.qbank.adapter.RecyclerBaseAdapter;
import com.garvetor.qbank.engine.cache.OtherCache;
import com.garvetor.qbank.engine.cache.ResponseCache;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.model.domain.LocationInfo;
import com.garvetor.qbank.model.domain.PrivilegeShopList.PrivilegeShop;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest {

    @Before
    public void setUp() {
        StandIn.start();
        // what the home screen caches at start: the categories; and a location near People's Square
        ResponseCache.INSTANCE.updatePrivilegeSelectConfigs(
                ApiService.getPrivilegeSelectConfigs(new TokenOnlyRequest()).blockingFirst().data);
        LocationInfo here = new LocationInfo("上海");
        here.latitude = "31.2304";
        here.longitude = "121.4737";
        // The coordinates are strings on LocationInfo, and the whole object is cached as the
        // current location.
        OtherCache.INSTANCE.updateLocationInfo(here);
    }

    @Test
    public void categoryListsTheCityOffersNearestFirst() {
        PrivilegeActivity activity = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();
        RecyclerBaseAdapter<?> adapter = adapterOf(activity.findViewById(R.id.recycler_view));
        // With no category chosen the list holds 8 offers, and choosing 美食 narrows it to 4.
        StandIn.waitUntil(() -> adapter.getItems().size() == 8);

        tile(activity, "美食").performClick();
        StandIn.waitUntil(() -> adapter.getItems().size() == 4);
        // The assertion fixes both the set of shops and their order, so a change in sorting fails
        // here even with the same four shops.
        assertEquals(Arrays.asList("海底捞(来福士店)", "星巴克(南京西路店)", "星巴克(陆家嘴店)", "海底捞(徐家汇店)"), names(adapter));
        assertTrue(tile(activity, "美食").isSelected());
    }

    @Test
    public void searchFindsShopsAndKeepsTheKeyword() {
        PrivilegeSearchActivity activity = Robolectric.buildActivity(PrivilegeSearchActivity.class).setup().get();
        activity.findViewById(R.id.tv_search).performClick(); // an empty keyword searches nothing
        ((EditText) activity.findViewById(R.id.et_search)).setText("星巴克");
        activity.findViewById(R.id.tv_search).performClick();

        RecyclerBaseAdapter<?> adapter = adapterOf(activity.findViewById(R.id.recycler_view));
        // Searching 星巴克 returns two shops, and the history holds only that keyword, since the
        // empty search before it added nothing.
        StandIn.waitUntil(() -> adapter.getItems().size() == 2);
        assertEquals(Arrays.asList("星巴克(南京西路店)", "星巴克(陆家嘴店)"), names(adapter));
        assertEquals(Arrays.asList("星巴克"), UserRelatedCache.INSTANCE.getPrivilegeSearchHistory().listHistory);
    }

    @Test
    public void pickingACityChangesTheList() {
        PrivilegeActivity list = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();
        RecyclerBaseAdapter<?> adapter = adapterOf(list.findViewById(R.id.recycler_view));
        StandIn.waitUntil(() -> adapter.getItems().size() == 8);

        list.findViewById(R.id.tv_location).performClick();
        Intent[] picker = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polls for, as the picker may be
        // started after the click returns.
        StandIn.waitUntil(() -> (picker[0] = shadowOf(list).getNextStartedActivity()) != null);
        CitiesSortActivity cities = Robolectric.buildActivity(CitiesSortActivity.class, picker[0]).setup().get();
        RecyclerView recycler = cities.findViewById(R.id.recycler_view);
        LocationAdapter cityAdapter = (LocationAdapter) recycler.getAdapter();
        // The header takes adapter position 0, so the item at adapter position row is getItem(row
        // - 1), here 北京.
        assertEquals(cityAdapter.getItems().size() + 1, cityAdapter.getItemCount()); // header, then every city
        int row = cityAdapter.getPositionForLetter('B');
        assertEquals("北京", cityAdapter.getItem(row - 1).getName());
        recycler.scrollToPosition(row);
        // A holder exists only once the scroll has laid out that row, so it is polled before the
        // click.
        StandIn.waitUntil(() -> recycler.findViewHolderForAdapterPosition(row) != null);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();

        // Choosing a city finishes the picker, and the list reloads for 北京: tv_location shows the
        // city and the adapter holds 4 shops, among them 海底捞(王府井店).
        assertTrue(cities.isFinishing());
        StandIn.waitUntil(() -> names(adapter).contains("海底捞(王府井店)"));
        assertEquals("北京", ((TextView) list.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(4, adapter.getItems().size());
    }

    @Test
    public void navigationFromAMapGoesToItsOwnShopWhileAnotherMapIsOpen() {
        Intent first = MapActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "海底捞(来福士店)", "西藏中路268号", 121.4759, 31.2335);
        Intent second = MapActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "星巴克(陆家嘴店)", "世纪大道8号", 121.5055, 31.2397);
        MapActivity below = Robolectric.buildActivity(MapActivity.class, first).setup().get();
        // The second map is built after the first, so pressing the first map's button checks that
        // it still uses the shop from its own intent.
        Robolectric.buildActivity(MapActivity.class, second).setup();
        below.findViewById(R.id.tv_title_right).performClick();
        TextView shop = ShadowDialog.getLatestDialog().findViewById(R.id.tv_addr);
        // The dialog shows the shop name and its address on two lines.
        assertEquals("海底捞(来福士店)\n西藏中路268号", shop.getText().toString());
    }

    /**
     * The cast assumes the list's adapter is a RecyclerBaseAdapter.
     */
    private static RecyclerBaseAdapter<?> adapterOf(View recycler) {
        return (RecyclerBaseAdapter<?>) ((RecyclerView) recycler).getAdapter();
    }

    private static List<String> names(RecyclerBaseAdapter<?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object shop : adapter.getItems()) {
            // Each item is cast to PrivilegeShop, so an item of another type would throw
            // ClassCastException.
            names.add(((PrivilegeShop) shop).shopName);
        }
        return names;
    }

    /**
     * Searches layout_selection_1, then layout_selection_2, for a child whose tv_select_option
     * text equals name. It returns the tile itself so clicking and isSelected act on it, and a
     * missing label fails the test with an AssertionError.
     */
    private static View tile(PrivilegeActivity activity, String name) {
        for (int row : new int[]{R.id.layout_selection_1, R.id.layout_selection_2}) {
            ViewGroup tiles = activity.findViewById(row);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView label = tiles.getChildAt(i).findViewById(R.id.tv_select_option);
                if (name.contentEquals(label.getText())) {
                    return tiles.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no category " + name);
    }
}
