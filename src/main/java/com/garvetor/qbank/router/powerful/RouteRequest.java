/*
 * Parsed route: the url without its #Q# suffix, plus optional decoded parameters.
 */
package com.garvetor.qbank.router.powerful;

public class RouteRequest {

    public RouterParam params;
    public String url;
}
