// Stand-in for the AMap 2D map's internal polyline delegate interface (no served jar has it):
// the map that draws a polyline hands one in to PolylineDelegate. Called members only.
package com.amap.api.delegate;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public interface IPolylineDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    void setPoints(List<LatLng> points) throws RemoteException;

    List<LatLng> getPoints() throws RemoteException;

    void setWidth(float width) throws RemoteException;

    float getWidth() throws RemoteException;

    void setColor(int color) throws RemoteException;

    int getColor() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setGeodesic(boolean geodesic) throws RemoteException;

    boolean isGeodesic();

    void setDashed(boolean dashed);

    boolean isDashed();

    boolean equalsRemote(IPolylineDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;
}
