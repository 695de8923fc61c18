/*
 * Unchecked wrapper for a RemoteException or a plain message, so callers of the overlay wrappers
 * need no throws clause.
 */
package com.amap.api.maps2d.overlay;

import android.os.RemoteException;

public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(String message) {
        super(message);
    }

    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
