/*
 * Holds a city with latitude and longitude as strings.
 */
package com.garvetor.qbank.model.domain;

/**
 * 定位信息
 */

public class LocationInfo {

    public String city;
    public String latitude;
    public String longitude;

    public LocationInfo() {
    }

    /**
     * Sets only the city; the coordinates stay null.
     */
    public LocationInfo(String city) {
        this.city = city;
    }
}
