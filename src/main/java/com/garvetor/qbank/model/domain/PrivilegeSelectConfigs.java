/*
 * Holds privilege activity type options, each with an ID, name and icon URL.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class PrivilegeSelectConfigs {

    public List<PrivilegeSelectConfig> actTypeList;

    public static class PrivilegeSelectConfig {

        public String id;
        public String name;
        public String iconUrl;
    }

}
