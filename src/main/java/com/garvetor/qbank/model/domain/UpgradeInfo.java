package com.garvetor.qbank.model.domain;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpgradeInfo implements Serializable {

    /** "0" 可选更新，其它为强制更新 */
    public String flagUpdate;
    /** 新版本号 */
    public String verApp;
    /** 更新说明 */
    public String memoApp;
    /** 安装包地址 */
    public String urlApp;
}
