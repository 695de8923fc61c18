/*
 * Lists community posts with type, view count, picture, tags, title, link, publish time and
 * collected status.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class ReferList {

    public List<Refer> communityList;

    public static class Refer {

        public String communityId;
        public String communityType;
        /**
         * An int here, unlike the String viewNumber in MyCollectionList.CollectRefer.
         */
        public int viewNumber;
        public String picUrl;
        public String tags;
        public String title;
        public String returnUrl;
        /**
         * 最新更新时间
         */
        public long publishTime;
        /**
         * 2:未收藏，1:收藏
         */
        public String status;

    }
}
