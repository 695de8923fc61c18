/*
 * JSON parameter body: common and Android-only maps, both copied into intent extras.
 */
package com.garvetor.qbank.router.powerful;

import java.util.Map;

public class RouterParam {

    public Map<String, String> param;
    public Map<String, String> param_android;
}
