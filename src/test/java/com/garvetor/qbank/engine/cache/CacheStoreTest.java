/*
 * Tests of two caches: the location history that UserRelatedCache keeps, and the per-transcode API
 * versions that ApiVersionCache keeps, together with the JSON it writes to PreferenceStore.
 */
package com.garvetor.qbank.engine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.model.domain.ApiVersionList;
import com.garvetor.qbank.model.domain.LocalApiVersionMap;
import com.garvetor.qbank.third.cache.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The caches keep their data in PreferenceStore; the app (UApplication) starts for each test. */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void locationHistoryKeepsSevenNewestFirstWithoutDuplicates() {
        // After city1 to city8 the list runs from city8 down to city2, with city1 already pushed
        // out; adding city5 again moves it to the front instead of adding a second copy, so there
        // are still seven.
        for (int i = 1; i <= 8; i++) {
            UserRelatedCache.INSTANCE.updateLocationHistory("city" + i);
        }
        UserRelatedCache.INSTANCE.updateLocationHistory("city5");
        assertEquals(Arrays.asList("city5", "city8", "city7", "city6", "city4", "city3", "city2"),
                UserRelatedCache.INSTANCE.getLocationHistory().listHistory);
    }

    @Test
    public void apiIsRefetchedUntilItsVersionReachesTheConfiguredOne() {
        // a transcode the app never asks for: the cache keeps its map in memory across tests
        ApiVersionList.ApiVersion version = new ApiVersionList.ApiVersion();
        version.transcode = "1999";
        version.version = 5;
        ApiVersionList list = new ApiVersionList();
        list.interfaceList = Collections.singletonList(version);

        // The first call takes version 5 as new and returns true; the same list again returns
        // false.
        assertTrue(ApiVersionCache.INSTANCE.updateConfig(list));
        assertFalse(ApiVersionCache.INSTANCE.updateConfig(list));
        // The configured version is 5 and none has been fetched yet, so the transcode needs
        // fetching; once 5 is recorded as fetched, it no longer does.
        assertTrue(ApiVersionCache.INSTANCE.shouldUpdate("1999"));
        ApiVersionCache.INSTANCE.updateNewVersion("1999", 5);
        assertFalse(ApiVersionCache.INSTANCE.shouldUpdate("1999"));

        // Stored as JSON under VersionMap in the ApiVersion store, with nowVersion holding the
        // fetched version, 5.
        String stored = PreferenceStore.get(UApplication.getInstance(), "ApiVersion").getString("VersionMap");
        assertEquals(5, JSON.parseObject(stored, LocalApiVersionMap.class).map.get("1999").nowVersion);
    }
}
