/*
 * Checks, under Robolectric, that PrivilegeFragment shows a city delivered by an
 * UpdateLocationEvent even when the cached privilege configs list no activity types. The configs
 * are cached before the fragment is added. The event is then posted on the app's EventBus, and a
 * pause/resume cycle runs before tv_location is read.
 */
package com.garvetor.qbank.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.engine.cache.ResponseCache;
import com.garvetor.qbank.model.domain.LocationInfo;
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs;
import com.garvetor.qbank.model.event.UpdateLocationEvent;
import com.garvetor.qbank.util.EventBusHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeFragmentTest {

    /**
     * Empty BaseActivity subclass whose only job is to host the fragment; Robolectric builds and
     * sets it up through its controller.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void aCityPickedWhileTheServerListsNoCategoriesIsShown() {
        // An empty but non-null actTypeList is put in ResponseCache before the fragment is
        // created, so the fragment starts in the no-categories case.
        PrivilegeSelectConfigs none = new PrivilegeSelectConfigs();
        none.actTypeList = new ArrayList<>();
        ResponseCache.INSTANCE.updatePrivilegeSelectConfigs(none);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PrivilegeFragment()).commitNow();

        EventBusHelper.post(new UpdateLocationEvent(new LocationInfo("杭州")));
        controller.pause().resume(); // back from the city list
        assertEquals("杭州", ((TextView) controller.get().findViewById(R.id.tv_location)).getText().toString());
    }
}
