/*
 * Checked exception carrying the unhandled route string as its message.
 */
package com.garvetor.qbank.router.powerful;

import java.io.IOException;

public class RouteException extends IOException {

    public RouteException(String message) {
        super(message);
    }
}
