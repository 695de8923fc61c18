/*
 * Wraps a list of city names kept as location history.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 定位历史城市集合
 */

public class LocationHistory {

    public List<String> listHistory;

}
