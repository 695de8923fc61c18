/*
 * Keeps per-user data (profile, bank cards, privileges, privilege search history and recent
 * cities) as JSON strings in the preference store opened under CACHE_NAME. Readers return null
 * when a key is absent and otherwise parse the stored text. The list updaters write only when the
 * newly serialized text differs from the stored one, and report that with their Boolean result.
 * Location history is instead read, changed and written back on every call, and clearAll empties
 * this whole store at once.
 */
package com.garvetor.qbank.engine.cache

import com.alibaba.fastjson.JSON
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.model.domain.BankcardList
import com.garvetor.qbank.model.domain.LocationHistory
import com.garvetor.qbank.model.domain.MyPrivilegeList
import com.garvetor.qbank.model.domain.PrivilegeSearchHistory
import com.garvetor.qbank.model.domain.UserInfo
import com.garvetor.qbank.third.cache.PreferenceStore

/**
 * Description 用户相关缓存
 */
object UserRelatedCache {
    private val CACHE_NAME = "UserRelated"

    private val MY_PRIVILEGE = "MY_PRIVILEGE"
    private val LOCATION_HISTORY = "LOCATION_HISTORY"
    private val PRIVILEGE_SEARCH_HISTORY = "PRIVILEGE_SEARCH_HISTORY"
    private val BANKCARD_LIST = "BANKCARD_LIST"


    fun getUserInfo(): UserInfo? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString("UserInfo")
        return if (json == null) null else JSON.parseObject<UserInfo>(json, UserInfo::class.java)
    }

    /**
     * Passing null removes the key, so a later getUserInfo returns null instead of a stale
     * profile.
     */
    fun setUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            val json = JSON.toJSONString(userInfo)
            PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put("UserInfo", json)
        } else {
            PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).remove("UserInfo")
        }
    }

    fun getBankcardList(): BankcardList? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(BANKCARD_LIST)
        return if (json == null) null else JSON.parseObject<BankcardList>(json, BankcardList::class.java)
    }

    fun updateBankcardList(list: BankcardList): Boolean {
        val oldJson = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(BANKCARD_LIST)
        val nowJson = JSON.toJSONString(list)
        // The false result tells callers the stored list is textually identical, so they can skip
        // any refresh.
        if (nowJson == oldJson)
            return false
        PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put(BANKCARD_LIST, nowJson)
        return true
    }

    fun getMyPrivilege(): MyPrivilegeList? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(MY_PRIVILEGE)
        return if (json == null) null else JSON.parseObject<MyPrivilegeList>(json, MyPrivilegeList::class.java)
    }

    fun updateMyPrivilege(list: MyPrivilegeList): Boolean {
        val oldJson = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(MY_PRIVILEGE)
        val nowJson = JSON.toJSONString(list)
        if (nowJson == oldJson)
            return false
        PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put(MY_PRIVILEGE, nowJson)
        return true
    }

    fun getPrivilegeSearchHistory(): PrivilegeSearchHistory? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(PRIVILEGE_SEARCH_HISTORY)
        return if (json == null) null else JSON.parseObject<PrivilegeSearchHistory>(json, PrivilegeSearchHistory::class.java)
    }

    fun updatePrivilegeSearchHistory(list: PrivilegeSearchHistory): Boolean {
        val oldJson = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(PRIVILEGE_SEARCH_HISTORY)
        val nowJson = JSON.toJSONString(list)
        if (nowJson == oldJson)
            return false
        PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put(PRIVILEGE_SEARCH_HISTORY, nowJson)
        return true

    }

    fun getLocationHistory(): LocationHistory? {
        val json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(LOCATION_HISTORY)
        return if (json == null) null else JSON.parseObject<LocationHistory>(json, LocationHistory::class.java)
    }

    // Puts the entry first, drops an older duplicate of it and keeps at most 7 entries
    fun updateLocationHistory(city: String) {
        // With no stored history, a fresh LocationHistory gets an empty list so the insert below
        // has a list to add to.
        var history: LocationHistory
        var json = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(LOCATION_HISTORY)
        if (json == null) {
            history = LocationHistory()
            history.listHistory = java.util.ArrayList()
        } else {
            history = JSON.parseObject<LocationHistory>(json, LocationHistory::class.java)
        }
        history.listHistory.add(0, city)
        // Size is taken after the insert, so the scan covers every older entry; the new city sits
        // at index 0 and the scan starts at 1.
        var size = history.listHistory.size
        var i = 1
        // Example: stored [A, B, C] with city B becomes [B, A, B, C]; the match at index 2 is
        // removed, leaving [B, A, C]. The break stops after the first match.
        while (i < size) {
            if (history.listHistory.get(i) == city) {
                history.listHistory.removeAt(i)
                break
            }
            i++
        }
        // Only the last, oldest entry is dropped, so an insert that makes eight entries trims the
        // list back to 7.
        if (history.listHistory.size > 7) {
            history.listHistory.removeAt(history.listHistory.size - 1)
        }
        json = JSON.toJSONString(history)
        PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).put(LOCATION_HISTORY, json)
    }

    /**
     * Removes every key in the store opened under CACHE_NAME, including the user profile, bank
     * cards, privileges and both histories.
     */
    fun clearAll() {
        PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).clear()

    }


}
