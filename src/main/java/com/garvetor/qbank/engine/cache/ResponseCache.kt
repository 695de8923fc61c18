/*
 * Persists response objects for home-page sections, filter configs and other lists as JSON strings
 * in one preference store, so screens can show the last received data without a fresh response.
 * Each section has a key constant and a get/update/clear trio that delegates to three private
 * helpers, which open the store by CACHE_NAME on every call, serialize with fastjson on write and
 * parse on read. Updates report whether anything was written, so callers can skip work when a
 * response matches what is already stored. The three filter-config getters fall back to built-in
 * JSON when their key is empty, so they return a parsed object even before the first update.
 */
package com.garvetor.qbank.engine.cache

import com.alibaba.fastjson.JSON
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.model.domain.Ad
import com.garvetor.qbank.model.domain.ApplyBankList
import com.garvetor.qbank.model.domain.Banners
import com.garvetor.qbank.model.domain.CardSelectConfigs
import com.garvetor.qbank.model.domain.CreditcardList
import com.garvetor.qbank.model.domain.HomeConfigs
import com.garvetor.qbank.model.domain.HomePrivilegeList
import com.garvetor.qbank.model.domain.HomeThemeCardList
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs
import com.garvetor.qbank.model.domain.ReferList
import com.garvetor.qbank.model.domain.ReferSelectConfigs
import com.garvetor.qbank.model.domain.RepayBanners
import com.garvetor.qbank.third.cache.PreferenceStore

/**
 * 响应结果本地缓存
 */
object ResponseCache {

    /**
     * Name of the single preference store that every entry shares; renaming it leaves all entries
     * written under the old name unreachable.
     */
    private const val CACHE_NAME = "Response"

    /**
     * Keys within that store, one per cached section; each must stay unique, since two sections
     * sharing a key would overwrite each other's JSON and then be parsed as the wrong type.
     */
    private const val HOME_ENTRYS = "HOME_ENTRYS"

    private const val HOME_TOPICS = "HOME_TOPICS"

    private const val AD = "AD"

    private const val REPAY_BANNER = "REPAY_BANNER"

    private const val BANNERS = "BANNERS"

    private const val ACTIVITY_BANNERS = "ACTIVITY_BANNERS"

    private const val HOME_PRIVILEGE = "HOME_PRIVILEGE"

    private const val HOME_REFER = "HOME_REFER"

    private const val HOME_HOT_CARD = "HOME_HOT_CARD"

    private const val HOME_THEME_CARD = "HOME_THEME_CARD"

    private const val SELECT_CONFIG = "SELECT_CONFIG"

    private const val PRIVILEGE_SELECT_CONFIG = "PRIVILEGE_SELECT_CONFIG"

    private const val REFER_SELECT_CONFIG = "REFER_SELECT_CONFIG"

    private const val APPLY_BANK_LIST = "APPLY_BANK_LIST"

    private const val REFER_BANNERS = "REFER_BANNERS"

    /**
     * 获取缓存
     */
    private inline fun <reified T> getCache(key: String): T? {
        // The store is looked up anew on each call rather than held in a field, so every read
        // needs the application instance at call time.
        val store = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME)
        // getString yields null when the key has never been written or has been cleared.
        val jsonCache = store.getString(key)
        // The reified T lets fastjson receive the target class without a class parameter; a null
        // string short-circuits to null instead of being parsed.
        return jsonCache?.let { JSON.parseObject(it, T::class.java) }
    }

    /**
     * 更新缓存
     */
    private fun updateCache(key: String, cache: Any): Boolean {
        val store = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME)
        val oldCache = store.getString(key)
        // Serializing first lets the comparison below run on the same text form that is stored.
        val newCache = JSON.toJSONString(cache)
        // Plain string equality decides the result: the first update for a key finds oldCache
        // null, so it writes and returns true; repeating the same update finds an identical string
        // and returns false without writing.
        return if (newCache == oldCache) {
            false
        } else {
            // This is the only place the helpers write to the store, and it runs only when the
            // serialized text differs from the stored text.
            store.put(key, newCache)
            true
        }
    }

    /**
     * 清除缓存
     */
    private fun clearCache(key: String) {
        val store = PreferenceStore.get(UApplication.getInstance(), CACHE_NAME)
        // After removal, getCache returns null for this key, while the three filter-config getters
        // go back to their built-in default JSON.
        store.remove(key)
    }

    /*********************************
     * 首页
     */

    /**
     * 获取 首页宫格 配置缓存
     */
    fun getHomeEntrys(): HomeConfigs? = getCache(HOME_ENTRYS)

    /**
     * 更新 首页宫格 配置缓存
     */
    fun updateHomeEntrys(configs: HomeConfigs): Boolean = updateCache(HOME_ENTRYS, configs)

    /**
     * 清除首页宫格配置缓存
     */
    fun clearHomeEntrys() = clearCache(HOME_ENTRYS)

    /**
     * 获取 首页热门话题 配置缓存
     */
    fun getHomeTopics(): HomeConfigs? = getCache(HOME_TOPICS)

    /**
     * 更新 首页热门话题 配置缓存
     */
    fun updateHomeTopics(configs: HomeConfigs): Boolean = updateCache(HOME_TOPICS, configs)

    /**
     * 清除首页热门话题配置缓存
     */
    fun clearHomeTopics() = clearCache(HOME_TOPICS)

    /**
     * 获取 首页广告位 配置缓存
     */
    fun getAD(): Ad? = getCache(AD)

    /**
     * 更新 首页广告位 配置缓存
     */
    fun updateAD(configs: Ad): Boolean = updateCache(AD, configs)

    /**
     * 清除首页广告位配置缓存
     */
    fun clearAD() = clearCache(AD)

    /**
     * 获取 首页还款提醒条 配置缓存
     */
    fun getRepayBanner(): RepayBanners? = getCache(REPAY_BANNER)

    /**
     * 更新 首页还款提醒条 配置缓存
     */
    fun updateRepayBanner(configs: RepayBanners): Boolean = updateCache(REPAY_BANNER, configs)

    /**
     * 清除首页还款提醒条配置缓存
     */
    fun clearRepayBanner() = clearCache(REPAY_BANNER)

    /**
     * 获取 首页营销条 配置缓存
     */
    fun getBanners(): Banners? = getCache(BANNERS)

    /**
     * 更新 首页营销条 配置缓存
     */
    fun updateBanners(list: Banners): Boolean = updateCache(BANNERS, list)

    /**
     * 清除首页营销条配置缓存
     */
    fun clearBanners() = clearCache(BANNERS)

    /**
     * 获取 首页活动条 配置缓存
     */
    fun getActivityBanners(): Banners? = getCache(ACTIVITY_BANNERS)

    /**
     * 更新 首页活动条 配置缓存
     */
    fun updateActivityBanners(list: Banners): Boolean = updateCache(ACTIVITY_BANNERS, list)

    /**
     * 清除首页活动条配置缓存
     */
    fun clearActivityBanners() = clearCache(ACTIVITY_BANNERS)

    /**
     * 获取 首页精选权益 配置缓存
     */
    fun getHomePrivilege(): HomePrivilegeList? = getCache(HOME_PRIVILEGE)

    /**
     * 更新 首页精选权益 配置缓存
     */
    fun updateHomePrivilege(list: HomePrivilegeList): Boolean = updateCache(HOME_PRIVILEGE, list)

    /**
     * 清除首页精选权益配置缓存
     */
    fun clearHomePrivilege() = clearCache(HOME_PRIVILEGE)

    /**
     * 获取 首页优选资讯 配置缓存
     */
    fun getHomeRefer(): ReferList? = getCache(HOME_REFER)

    /**
     * 更新 首页优选资讯 配置缓存
     */
    fun updateHomeRefer(list: ReferList): Boolean = updateCache(HOME_REFER, list)

    /**
     * 清除首页优选资讯配置缓存
     */
    fun clearHomeRefer() = clearCache(HOME_REFER)

    /**
     * 获取 首页热门卡片 配置缓存
     */
    fun getHomeHotCard(): CreditcardList? = getCache(HOME_HOT_CARD)

    /**
     * 更新 首页热门卡片 配置缓存
     */
    fun updateHomeHotCard(list: CreditcardList): Boolean = updateCache(HOME_HOT_CARD, list)

    /**
     * 清除首页热门卡片配置缓存
     */
    fun clearHomeHotCard() = clearCache(HOME_HOT_CARD)

    /**
     * 获取 首页主题卡片 配置缓存
     */
    fun getHomeThemeCard(): HomeThemeCardList? = getCache(HOME_THEME_CARD)

    /**
     * 更新 首页主题卡片 配置缓存
     */
    fun updateHomeThemeCard(list: HomeThemeCardList): Boolean = updateCache(HOME_THEME_CARD, list)

    /**
     * 清除首页主题卡片配置缓存
     */
    fun clearHomeThemeCard() = clearCache(HOME_THEME_CARD)

    /**
     * 获取 卡片筛选配置缓存
     */
    fun getSelectConfigs(): CardSelectConfigs? = JSON
            .parseObject(
                    PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(SELECT_CONFIG)
                            ?: "{\"resultList\":[{\"typeName\":\"银行\",\"codeList\":[{\"codeName\":\"浙商银行\",\"code\":\"03160000\"},{\"codeName\":\"中信银行\",\"code\":\"03020000\"},{\"codeName\":\"招商银行\",\"code\":\"03080000\"},{\"codeName\":\"兴业银行\",\"code\":\"03090000\"},{\"codeName\":\"上海银行\",\"code\":\"04012900\"},{\"codeName\":\"浦发银行\",\"code\":\"03100000\"},{\"codeName\":\"平安银行\",\"code\":\"03070000\"},{\"codeName\":\"农业银行\",\"code\":\"01030000\"},{\"codeName\":\"民生银行\",\"code\":\"03050000\"},{\"codeName\":\"交通银行\",\"code\":\"03010000\"},{\"codeName\":\"广发银行\",\"code\":\"03060000\"},{\"codeName\":\"光大银行\",\"code\":\"03030000\"},{\"codeName\":\"北京银行\",\"code\":\"04031000\"}],\"type\":\"operBank\"},{\"typeName\":\"主题\",\"codeList\":[{\"codeName\":\"下卡最快\",\"code\":\"1\"},{\"codeName\":\"额度最高\",\"code\":\"2\"},{\"codeName\":\"优惠最多\",\"code\":\"3\"},{\"codeName\":\"高端至尊\",\"code\":\"4\"}],\"type\":\"cardTheme\"},{\"typeName\":\"用途\",\"codeList\":[{\"codeName\":\"联名卡\",\"code\":\"1\"},{\"codeName\":\"网购卡\",\"code\":\"2\"},{\"codeName\":\"星座卡\",\"code\":\"3\"},{\"codeName\":\"商旅卡\",\"code\":\"4\"},{\"codeName\":\"明星卡\",\"code\":\"5\"},{\"codeName\":\"车主卡\",\"code\":\"6\"},{\"codeName\":\"其他\",\"code\":\"7\"}],\"type\":\"cardPurpose\"},{\"typeName\":\"年费\",\"codeList\":[{\"codeName\":\"终身免年费\",\"code\":\"1\"},{\"codeName\":\"刷卡免年费\",\"code\":\"2\"},{\"codeName\":\"不免年费\",\"code\":\"3\"}],\"type\":\"annualFeeType\"}]}",
                    CardSelectConfigs::class.java)

    /**
     * Like the other updates, returns true only when the serialized data differs from what is
     * stored; the getter above reads the same SELECT_CONFIG key and replaces a missing entry with
     * its built-in default.
     */
    fun updateSelectConfigs(
            data: CardSelectConfigs): Boolean = updateCache(SELECT_CONFIG, data)

    /**
     * 清除卡片筛选配置缓存
     */
    fun clearSelectConfigs() = clearCache(SELECT_CONFIG)

    /**
     * 获取 特权筛选配置缓存
     */
    fun getPrivilegeSelectConfigs(): PrivilegeSelectConfigs? = JSON
            .parseObject(
                    PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(PRIVILEGE_SELECT_CONFIG)
                            ?: "{\"actTypeList\":[{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424213142.png\",\"id\":\"0\",\"name\":\"全部\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424212918.png\",\"id\":\"222\",\"name\":\"购物\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424205246.png\",\"id\":\"38\",\"name\":\"美食\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424213007.png\",\"id\":\"39\",\"name\":\"电影\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180425212838.png\",\"id\":\"219\",\"name\":\"酒店\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424213225.png\",\"id\":\"45\",\"name\":\"娱乐\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424213048.png\",\"id\":\"43\",\"name\":\"商旅\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180424212945.png\",\"id\":\"216\",\"name\":\"用车\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180425212805.png\",\"id\":\"301\",\"name\":\"高端\"},{\"iconUrl\":\"http://testapp.example/pro/galaxy/20180423145445.png\",\"id\":\"01\",\"name\":\"专属\"}]}",
                    PrivilegeSelectConfigs::class.java)

    /**
     * Same contract as updateSelectConfigs, for PRIVILEGE_SELECT_CONFIG; once an update is
     * written, the stored value takes the place of the built-in default in
     * getPrivilegeSelectConfigs.
     */
    fun updatePrivilegeSelectConfigs(
            data: PrivilegeSelectConfigs): Boolean = updateCache(PRIVILEGE_SELECT_CONFIG, data)

    /**
     * 清除特权筛选配置缓存
     */
    fun clearPrivilegeSelectConfigs() = clearCache(PRIVILEGE_SELECT_CONFIG)

    /**
     * 获取 优选筛选配置缓存
     */
    fun getReferSelectConfigs(): ReferSelectConfigs? = JSON
            .parseObject(
                    PreferenceStore.get(UApplication.getInstance(), CACHE_NAME).getString(REFER_SELECT_CONFIG)
                            ?: "{\"infoClassifyList\":[{\"codeName\":\"薅羊毛\",\"code\":\"1\"},{\"codeName\":\"申卡攻略\",\"code\":\"2\"}],\"type\":\"infoClassity\",\"typeName\":\"资讯分类\"}",
                    ReferSelectConfigs::class.java)

    /**
     * Unlike the other updates, this one validates before caching, so data that fails the checks
     * below is never written and cannot replace the built-in default that getReferSelectConfigs
     * falls back to.
     */
    fun updateReferSelectConfigs(data: ReferSelectConfigs): Boolean {
        // A null infoClassifyList makes checkCodes false, while an empty list passes because all
        // on an empty list is true; a single entry with a null code or codeName fails the whole
        // update.
        val checkCodes = data.infoClassifyList?.all { it.code != null && it.codeName != null }
                ?: false
        // Example: type "x" with an empty infoClassifyList reaches updateCache, while type null
        // with an otherwise valid list returns false without touching the store.
        return if (data.type != null && checkCodes) {
            // Valid data can still return false here when its JSON equals what is already stored.
            updateCache(REFER_SELECT_CONFIG, data)
        } else {
            false
        }
    }

    /**
     * 清除优选配置缓存
     */
    fun clearReferSelectConfigs() = clearCache(REFER_SELECT_CONFIG)

    /**
     * 获取 成功申请入口列表缓存
     */
    fun getApplyBankList(): ApplyBankList? = getCache(APPLY_BANK_LIST)

    /**
     * 更新 成功申请入口列表缓存
     */
    fun updateApplyBankList(data: ApplyBankList): Boolean = updateCache(APPLY_BANK_LIST, data)

    /**
     * 清除成功申请入口列表缓存
     */
    fun clearApplyBankList() = clearCache(APPLY_BANK_LIST)

    /**
     * 获取 优选首页轮播图 配置缓存
     */
    fun getReferBanners(): Banners? = getCache(REFER_BANNERS)

    /**
     * 更新 优选首页轮播图 配置缓存
     */
    fun updateReferBanners(list: Banners): Boolean = updateCache(REFER_BANNERS, list)

    /**
     * 清除优选首页轮播图配置缓存
     */
    fun clearReferBanners() = clearCache(REFER_BANNERS)
}
