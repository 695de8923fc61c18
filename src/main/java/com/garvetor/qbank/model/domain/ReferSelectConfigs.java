/*
 * Holds one type and its list of code/name classification options.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class ReferSelectConfigs {

    public String type;

    public List<ReferSelectConfig> infoClassifyList;

    public static class ReferSelectConfig{

        public String code;
        public String codeName;

    }

}
