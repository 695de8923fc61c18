/*
 * Wraps the list of bound bank cards as Bankcard objects.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 绑定银行卡列表信息
 */

public class BankcardList {

    public List<Bankcard> bindBankList;

}
