/*
 * Describes card filter options: a list of groups, each with a type, a display name and a list of
 * code/name choices.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class CardSelectConfigs {

    public List<CardSelectConfig> resultList;

    public static class CardSelectConfig {

        public String type;
        public String typeName;
        public List<CardSelection> codeList;

    }

    public static class CardSelection {

        public String code;
        public String codeName;

        public CardSelection() {
        }

        /**
         * Builds a choice directly from a code and its display name.
         */
        public CardSelection(String code, String codeName) {
            this.code = code;
            this.codeName = codeName;
        }
    }

}
