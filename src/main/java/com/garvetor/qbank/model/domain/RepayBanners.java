/*
 * Holds repayment entry banners, each an icon, name and URL.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 信用卡还款图标Banner页面
 */

public class RepayBanners {

    public List<Banner> confList;

    public static class Banner{

        public String icon;
        public String name;
        public String url;
    }
}
