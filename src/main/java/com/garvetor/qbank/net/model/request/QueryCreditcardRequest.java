/*
 * Pages through cards with page, pageSize and tag/sub_tag filter pairs; as a plain BaseRequest it
 * copies no user credentials.
 */
package com.garvetor.qbank.net.model.request;

import java.util.List;

/**
 * 信用卡列表（分页，按筛选条件）
 */
public class QueryCreditcardRequest extends BaseRequest {

    public int page;
    public int pageSize;
    public List<Param> paramsArr;

    public static class Param {
        public String tag;
        public String sub_tag;

        public Param() {
        }

        /**
         * The subTag argument is stored in sub_tag.
         */
        public Param(String tag, String subTag) {
            this.tag = tag;
            this.sub_tag = subTag;
        }
    }
}
