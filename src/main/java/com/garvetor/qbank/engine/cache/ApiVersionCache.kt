/*
 * Tracks, per transcode, the version announced by the configuration and the version currently held
 * locally, to decide whether an API's data must be fetched again. The map is read once from the
 * preference store as JSON and then kept in memory. Every change edits that in-memory map and
 * writes the whole map back as one JSON string. updateConfig records announced versions,
 * updateNewVersion records what was fetched, and shouldUpdate compares the two.
 */
package com.garvetor.qbank.engine.cache

import com.alibaba.fastjson.JSON
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.model.domain.ApiVersionList
import com.garvetor.qbank.model.domain.LocalApiVersion
import com.garvetor.qbank.model.domain.LocalApiVersionMap
import com.garvetor.qbank.third.cache.PreferenceStore

/**
 * Keeps the configured and current version of each API, persisted as JSON.
 */
object ApiVersionCache {

    private val cacheName = "ApiVersion"
    private val keyName = "VersionMap"

    private var versionMap: LocalApiVersionMap? = null

    // Loaded from storage on first access, or started empty
    private val mapVersion: LocalApiVersionMap
        get() {
            if (versionMap != null) return versionMap!!

            val mapString = PreferenceStore.get(UApplication.getInstance(), cacheName).getString(keyName)
            versionMap = if (mapString == null) {
                val map = LocalApiVersionMap()
                map.map = hashMapOf()
                map
            } else JSON.parseObject(mapString, LocalApiVersionMap::class.java)

            return versionMap!!
        }

    fun shouldUpdate(transcode: String): Boolean {
        val localVersion = mapVersion.map[transcode]

        // Example: config 5 with now 3 gives true, and config 5 with now 5 gives false. A
        // configVersion of 0, or a transcode with no entry, always forces an update.
        if (localVersion != null)
            return localVersion.configVersion == 0L || localVersion.configVersion > localVersion.nowVersion

        return true
    }

    fun updateNewVersion(transcode: String, version: Long) {
        var localVersion: LocalApiVersion? = mapVersion.map[transcode]
        if (localVersion == null) {
            localVersion = LocalApiVersion()
            mapVersion.map[transcode] = localVersion
        }

        // Storage is rewritten only when the stored value actually changes.
        if (localVersion.nowVersion != version) {
            localVersion.nowVersion = version
            updateStorage()
        }
    }

    fun updateConfig(apiVersionList: ApiVersionList): Boolean {
        var isUpdated = false
        for (version in apiVersionList.interfaceList) {
            var localVersion: LocalApiVersion? = mapVersion.map[version.transcode]
            if (localVersion == null) {
                localVersion = LocalApiVersion()
                mapVersion.map[version.transcode] = localVersion
            }

            if (localVersion.configVersion != version.version) {
                localVersion.configVersion = version.version

                isUpdated = true
            }
        }

        // One write covers the whole batch instead of one write per changed entry.
        if (isUpdated) updateStorage()

        return isUpdated
    }

    private fun updateStorage() {
        val mapString = JSON.toJSONString(versionMap)

        mapString?.let {
            PreferenceStore.get(UApplication.getInstance(), cacheName).put(keyName, it)
        }
    }
}
