/*
 * Holds a list of banks, each with a code, name, icon URL and jump URL.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class ApplyBankList {

    public List<ApplyBank> bankList;

    public static class ApplyBank {

        public String bankCode;
        public String bankJumpUrl;
        public String bankName;
        public String bankIconUrl;

    }
}
