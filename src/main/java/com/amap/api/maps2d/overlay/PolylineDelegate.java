/*
 * Wraps an IPolyline so that callers make plain calls instead of handling checked RemoteException.
 * Every method tolerates a null inner object: setters do nothing, and getters return a neutral
 * value such as an empty id, null points, zero or false. Where an inner call is caught and fails,
 * the exception is logged through cm.a with the tag Polyline and the method name. It is then
 * rethrown as the unchecked RemoteCallException.
 */
package com.amap.api.maps2d.overlay;

import android.os.RemoteException;

import com.amap.api.interfaces.IPolyline;
import com.amap.api.mapcore2d.cm;
import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public class PolylineDelegate {
    /**
     * Target of every forwarded call; it may be null, which is why each method checks it before
     * use.
     */
    private final IPolyline inner;

    public PolylineDelegate(IPolyline delegate) {
        this.inner = delegate;
    }

    public void remove() {
        try {
            if (this.inner != null) {
                this.inner.remove();
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "remove");
            throw new RemoteCallException(e);
        }
    }

    public String getId() {
        try {
            // A wrapper with no inner polyline reports an empty string as its id, not null.
            return this.inner == null ? "" : this.inner.getId();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "getId");
            throw new RemoteCallException(e);
        }
    }

    public void setPoints(List<LatLng> points) {
        try {
            if (this.inner != null) {
                this.inner.setPoints(points);
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "setPoints");
            throw new RemoteCallException(e);
        }
    }

    public List<LatLng> getPoints() {
        try {
            return this.inner == null ? null : this.inner.getPoints();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "getPoints");
            throw new RemoteCallException(e);
        }
    }

    public void setWidth(float width) {
        try {
            if (this.inner != null) {
                this.inner.setWidth(width);
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "setWidth");
            throw new RemoteCallException(e);
        }
    }

    public float getWidth() {
        try {
            return this.inner == null ? 0.0F : this.inner.getWidth();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "getWidth");
            throw new RemoteCallException(e);
        }
    }

    public void setColor(int color) {
        try {
            if (this.inner != null) {
                this.inner.setColor(color);
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "setColor");
            throw new RemoteCallException(e);
        }
    }

    public int getColor() {
        try {
            return this.inner == null ? 0 : this.inner.getColor();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "getColor");
            throw new RemoteCallException(e);
        }
    }

    public void setZIndex(float zIndex) {
        try {
            if (this.inner != null) {
                this.inner.setZIndex(zIndex);
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "setZIndex");
            throw new RemoteCallException(e);
        }
    }

    public float getZIndex() {
        try {
            return this.inner == null ? 0.0F : this.inner.getZIndex();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "getZIndex");
            throw new RemoteCallException(e);
        }
    }

    public void setVisible(boolean visible) {
        try {
            if (this.inner != null) {
                this.inner.setVisible(visible);
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "setVisible");
            throw new RemoteCallException(e);
        }
    }

    public boolean isVisible() {
        try {
            return this.inner == null ? false : this.inner.isVisible();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "isVisible");
            throw new RemoteCallException(e);
        }
    }

    public void setGeodesic(boolean geodesic) {
        try {
            // Nothing happens when the mode already matches, so calling again with the same flag
            // costs one remote read and no change.
            if (this.inner != null && this.inner.isGeodesic() != geodesic) {
                // re-apply the points so they are laid out with the new geodesic mode
                List<LatLng> points = this.getPoints();
                this.inner.setGeodesic(geodesic);
                this.setPoints(points);
            }

        } catch (RemoteException e) {
            cm.a(e, "Polyline", "setGeodesic");
            throw new RemoteCallException(e);
        }
    }

    public boolean isGeodesic() {
        return this.inner == null ? false : this.inner.isGeodesic();
    }

    public void setDashed(boolean dashed) {
        if (this.inner != null) {
            // The dashed state maps onto the inner object's dotted-line property.
            this.inner.setDottedLine(dashed);
        }

    }

    public boolean isDashed() {
        return this.inner == null ? false : this.inner.isDottedLine();
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        // The result stays false for any object that is not a PolylineDelegate, and when this
        // wrapper has no inner object, even if the other one has none either. Otherwise equality
        // is decided remotely against the other wrapper's inner object, which may itself be null.
        if(other instanceof PolylineDelegate) {
            try {
                if(this.inner != null) {
                    result = this.inner.equalsRemote(((PolylineDelegate)other).inner);
                }
            } catch (RemoteException e) {
                cm.a(e, "Polyline", "equals");
                throw new RemoteCallException(e);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        try {
            // The hash is taken from the remote object, pairing with the remote equality above; a
            // wrapper without an inner object hashes to 0.
            return this.inner == null ? 0 : this.inner.hashCodeRemote();
        } catch (RemoteException e) {
            cm.a(e, "Polyline", "hashCode");
            throw new RemoteCallException(e);
        }
    }
}
