/*
 * Holds privilege themes, each with a title, subtitle, picture, link, brand, theme ID and an
 * integer heat value.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 优惠专区主题列表
 */

public class HomePrivilegeList {

    public List<HomePrivilege> themeList;

    public static class HomePrivilege {

        public String title;
        public String picUrl;
        public int heat;
        public String linkUrl;
        public String secondLevelTitle;
        public String brandName;
        public String brandId;
        public String themeId;

    }

}
