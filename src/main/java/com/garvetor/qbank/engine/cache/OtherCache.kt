/*
 * Persists location and upgrade-notice objects as JSON text in the preference store opened under
 * CACHE_NAME, and reads them back with fastjson. Each getter returns null until its key has been
 * written. Each updater serializes its argument, compares that text with what is stored, and
 * writes and returns true only when they differ.
 */
package com.garvetor.qbank.engine.cache

import com.alibaba.fastjson.JSON
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.model.domain.LocationInfo
import com.garvetor.qbank.model.domain.UpgradeNotice
import com.garvetor.qbank.third.cache.PreferenceStore

object OtherCache {
    private val CACHE_NAME = "Other"

    private val LOCATION_INFO = "LocationInfo"
    private val UPGRADE_NOTICE = "UpgradeNotice"

    fun getLocationInfo(): LocationInfo? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(LOCATION_INFO)
        return if (json == null) null else JSON.parseObject<LocationInfo>(json, LocationInfo::class.java)
    }

    /**
     * Data with a null city is never stored and yields false, which leaves any earlier location in
     * place.
     */
    fun updateLocationInfo(data: LocationInfo): Boolean {
        var isUpdated = false
        if (data.city != null) {
            val oldJson = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(LOCATION_INFO)
            val nowJson = JSON.toJSONString(data)
            // Equal JSON text means nothing changed, so the store is not rewritten.
            if (nowJson == oldJson) {
                isUpdated = false
            } else {
                PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put(LOCATION_INFO, nowJson)
                isUpdated = true
            }
        }
        return isUpdated
    }

    fun getUpgradeNotice(): UpgradeNotice? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(UPGRADE_NOTICE)
        return if (json == null) null else JSON.parseObject<UpgradeNotice>(json, UpgradeNotice::class.java)
    }

    /**
     * Follows the same compare-then-write rule as updateLocationInfo, but without any field check,
     * so every notice can be stored.
     */
    fun updateUpgradeNotice(data: UpgradeNotice): Boolean {
        val oldJson = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(UPGRADE_NOTICE)
        val nowJson = JSON.toJSONString(data)
        if (nowJson == oldJson)
            return false
        PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put(UPGRADE_NOTICE, nowJson)
        return true
    }


}
