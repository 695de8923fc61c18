/*
 * Holds a list of home configuration entries, each an icon, name and URL.
 */
package com.garvetor.qbank.model.domain;

import java.util.ArrayList;

public class HomeConfigs {

    public ArrayList<HomeConfig> confList;

    public static class HomeConfig{

        public String icon;
        public String name;
        public String url;
    }
}
