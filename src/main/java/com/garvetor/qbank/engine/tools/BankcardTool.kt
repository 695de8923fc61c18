/*
 * Maps a bank code string to drawable resource ids for a bank card's list icon, card background
 * and watermark. Each lookup is an exact string match on the listed codes. Unknown codes fall back
 * to a common icon or background. The watermark lookup returns 0 instead, meaning there is no
 * watermark. The three tables cover different code sets, so a code can have its own icon but a
 * common background.
 */
package com.garvetor.qbank.engine.tools

import com.garvetor.qbank.R

object BankcardTool {

    /**
     * Matching is exact, so a code with padding, whitespace or a different length falls to
     * ic_bank_list_common.
     */
    fun getIconFromBankcode(bankCode: String): Int {
        return when (bankCode) {
            "01000000" -> R.drawable.ic_bank_list_youzheng
            "01020000" -> R.drawable.ic_bank_list_gongshang
            "01030000" -> R.drawable.ic_bank_list_nongye
            "01040000" -> R.drawable.ic_bank_list_zhongguo
            "01050000" -> R.drawable.ic_bank_list_jianshe
            "03010000" -> R.drawable.ic_bank_list_jiaotong
            "03050000" -> R.drawable.ic_bank_list_minsheng
            "03080000" -> R.drawable.ic_bank_list_zhaoshang
            "03060000" -> R.drawable.ic_bank_list_guangfa
            "04031000" -> R.drawable.ic_bank_list_beijing
            "03040000" -> R.drawable.ic_bank_list_huaxia
            "04233310" -> R.drawable.ic_bank_list_hangzhou
            "04012900" -> R.drawable.ic_bank_list_shanghai
            "04083320" -> R.drawable.ic_bank_list_ningbo
            "03030000" -> R.drawable.ic_bank_list_guangda
            "03100000" -> R.drawable.ic_bank_list_pudong
            "03160000" -> R.drawable.ic_bank_list_zheshang
            "03090000" -> R.drawable.ic_bank_list_xingye
            else -> R.drawable.ic_bank_list_common
        }
    }

    /**
     * Only seven codes get a coloured background, and colours repeat. For example, "01000000" and
     * "01030000" both get green, while "03050000" has its own icon but gets bg_bankcard_common.
     */
    fun getBgFromBankcode(bankCode: String): Int {
        return when (bankCode) {
            "01000000" -> R.drawable.bg_bankcard_green
            "01020000" -> R.drawable.bg_bankcard_red
            "01030000" -> R.drawable.bg_bankcard_green
            "01040000" -> R.drawable.bg_bankcard_red
            "01050000" -> R.drawable.bg_bankcard_blue
            "03010000" -> R.drawable.bg_bankcard_blue
            "03080000" -> R.drawable.bg_bankcard_red
            else -> R.drawable.bg_bankcard_common
        }
    }

    /**
     * Returns 0 for unlisted codes, for example "03050000". Since 0 is never a valid resource id,
     * callers can test for it to skip drawing a watermark.
     */
    fun getWatermarkFromBankcode(bankCode: String): Int {
        return when (bankCode) {
            "01000000" -> R.drawable.bg_bankcard_in_youzheng
            "01020000" -> R.drawable.bg_bankcard_in_gongshang
            "01030000" -> R.drawable.bg_bankcard_in_nongye
            "01040000" -> R.drawable.bg_bankcard_in_zhongguo
            "01050000" -> R.drawable.bg_bankcard_in_jianshe
            "03010000" -> R.drawable.bg_bankcard_in_jiaotong
            "03080000" -> R.drawable.bg_bankcard_in_zhaoshang
            else -> 0
        }
    }
}
