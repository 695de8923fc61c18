/*
 * matches decides whether a filter applies; handle returns true to stop processing of the
 * response.
 */
package com.garvetor.qbank.net.callback;

public interface ResponseFilter<T> {
    boolean matches(T response);

    boolean handle(T response);
}
