/*
 * Holds the home carousel as a list of banners, each with an image URL, ID, description and link
 * URL.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 首页轮播图信息
 */

public class Banners {

    /**
     * 首页轮播图
     */
    public List<Banner> bannerList;

    public static class Banner {

        /**
         * 地址
         */
        public String bannerImgUrl;

        /**
         * 广告ID
         */
        public String bannerId;

        /**
         * 广告说明
         */
        public String memo;

        /**
         * 跳转连接
         */
        public String linkUrl;

    }

}
