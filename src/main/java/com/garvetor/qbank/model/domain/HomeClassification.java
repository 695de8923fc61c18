/*
 * Describes one home-screen card classification: a type with a display name and its list of coded
 * entries with icons.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 首页 信用卡分类：
 * 推荐卡/最新卡/热门卡等
 */

public class HomeClassification {

    public String type;
    public String typeName;
    public List<Classification> classifyList;

    public static class Classification{
        public String code;
        public String codeName;
        public String featuredIconUrl;
    }

}
