/*
 * Holds share text, image and link; platform defaults to 15 unless set.
 */
package com.garvetor.qbank.model.domain;

/**
 * Js交互中分享参数
 */

public class JsBridgeShareParam {

    /**
     * 分享平台
     */
    public int platform = 15;

    public String title;
    public String content;
    public String urlImage;
    public String url;
}
