/*
 * Resolves app configuration values by name from a preference store and returns a built-in default
 * when nothing has been stored for that name. Stored values always take precedence, so
 * updateConfig permanently overrides the default for that key.
 */
package com.garvetor.qbank.engine.cache

import com.garvetor.qbank.UApplication
import com.garvetor.qbank.third.cache.PreferenceStore

/**
 * App configuration values, falling back to built-in defaults when nothing is stored.
 */
object AppConfigCache {

    val HOME_BORROW_URL = "homeBorrowUrl"
    val HOME_REPAY_CASH_URL = "homeRepayCashUrl"
    val HOME_CREDITCARD_REPAY_URL = "homeCreditcardRepayUrl"
    val HOME_WITHDRAW_URL = "homeWithdrawUrl"
    val HOME_REPAY_GUIDE = "homeRepayGuide"

    /**
     * Consulted only when a read finds nothing stored. A name that is neither in this map nor
     * stored resolves to null.
     */
    private val DEFAULT_CONFIG: MutableMap<String, String> = hashMapOf<String, String>(
            HOME_BORROW_URL to "https://web.lender.example/galaxy-webapp/src/html/wx/withdrawal.html",
            HOME_REPAY_CASH_URL to "native://repay_list",
            HOME_CREDITCARD_REPAY_URL to "https://web.lender.example/galaxy-webapp/src/html/app/ulife/cc_bill_pay_helper.html?code=2&codeName=信用卡代还",
            HOME_WITHDRAW_URL to "https://pay.partner.example/oss-transaction/wechat/toWechatFastPay/MERCHANT_ID",
            HOME_REPAY_GUIDE to "https://web.lender.example/galaxy-webapp/src/html/app/ulife/repay_guide.html"
    )

    private val cacheName = "AppConfig"

    fun getConfig(name: String): String? {
        val config = PreferenceStore.get(UApplication.getInstance(), cacheName).getString(name)

        return config ?: DEFAULT_CONFIG[name]
    }

    fun updateConfig(name: String, value: String) {
        PreferenceStore.get(UApplication.getInstance(), cacheName).put(name, value)
    }

    /**
     * Each entry is written separately, and stored keys that are absent from the map are left
     * untouched.
     */
    fun updateConfig(configs: Map<String, String>) {
        for ((key, url) in configs) {
            updateConfig(key, url)
        }
    }
}
