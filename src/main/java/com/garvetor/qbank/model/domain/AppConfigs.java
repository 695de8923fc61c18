/*
 * Wraps a single string-to-string map of configuration entries.
 */
package com.garvetor.qbank.model.domain;

import java.util.Map;

public class AppConfigs {

    public Map<String, String> appConfigs;

}
