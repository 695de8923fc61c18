/*
 * Holds a bank list for one category type and its display name, each bank a code, name and icon
 * URL.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class HotBankList {

    /**
     * 分类 predict或hotCardBinCode
     * predict 猜我感兴趣的银行
     * hotCardBinCode 热门银行
     */
    public String type;
    public String typeName;
    public List<HotBank> hotBankList;

    public static class HotBank{
        public String code;
        public String codeName;
        public String bankIconUrl;
    }

}
