/*
 * Tests of the home tab and of BaseFragment's permission callback. The first test opens
 * HomeActivity and waits for the entries, the three topics and the marquee. It then checks that
 * entry 2 routes back into HomeActivity with index 1, and that delivering that intent brings up
 * the card center tab. The second test hosts a small BaseFragment subclass and feeds it one
 * granted and one denied result.
 */
package com.garvetor.qbank.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.activity.HomeActivity;
import com.garvetor.qbank.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void homeTabShowsStandInEntriesTopicsAndNotices_andAnEntryTapDispatchesItsRoute() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // All three conditions are waited on together, since each part of the page fills in on its
        // own.
        StandIn.waitUntil(() -> "信用卡还款".equals(text(home, R.id.tv_entry1))
                && ((ViewGroup) home.findViewById(R.id.layout_topic)).getChildCount() == 3
                && home.findViewById(R.id.layout_marquee_view).getVisibility() == View.VISIBLE);
        assertEquals("办卡中心", text(home, R.id.tv_entry2));
        assertEquals("我的特权", text(home, R.id.tv_entry3));
        // The second topic, at index 1.
        View topic = ((ViewGroup) home.findViewById(R.id.layout_topic)).getChildAt(1);
        assertEquals("我的银行卡", ((TextView) topic.findViewById(R.id.tv_name)).getText().toString());
        // Empties the queue of started activities, so that the next read sees only the route
        // started by the tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the pop-up and upgrade screens the start-up opened
        }

        // entry 2 is native://home with index 1: HomeActivity again, which shows the card center tab
        home.findViewById(R.id.layout_entry2).performClick();
        Intent route = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("1", route.getStringExtra("index"));
        // The route is delivered to the running activity as a new intent; the switch shows as the
        // selected bottom button and the visible fragment tagged card.
        controller.newIntent(route);
        StandIn.waitUntil(() -> home.findViewById(R.id.btn_home_btm_card_center).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("card").isVisible());
    }

    /**
     * Records the request code of each call that reaches onPermissionDenied.
     */
    public static class Asking extends BaseFragment {
        final List<Integer> denied = new ArrayList<>();

        @Override
        public void onPermissionDenied(int requestCode) {
            denied.add(requestCode);
        }
    }

    @Test
    public void onlyARefusedPermissionReachesOnPermissionDenied() {
        Asking fragment = new Asking();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, before the results are fed to it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
        String[] camera = {Manifest.permission.CAMERA};
        // Request 1 is granted and request 2 denied, so only 2 may be recorded.
        fragment.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        fragment.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(2), fragment.denied);
    }

    /**
     * The view's text as a String, for plain equality checks.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
