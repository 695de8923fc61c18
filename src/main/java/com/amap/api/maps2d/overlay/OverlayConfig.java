/*
 * Plain mutable settings for an overlay: a style number, a level number, start and end
 * coordinates, a label and a description. The class checks no field against another, and only the
 * two numeric setters filter their input.
 */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.model.LatLng;

public class OverlayConfig {
    /**
     * 风格
     */
    private int style = 0;
    private int level = 0;
    /**
     * 起点
     */
    private LatLng startPoint;
    /**
     * 终点
     */
    private LatLng endPoint;
    private String label;
    private String description;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        // Out-of-range values are ignored, not rejected: setStyle(9) or setStyle(-1) keeps the
        // previous style, so the field always stays within 0 to 8.
        if (0 <= style && style < 9) {
            this.style = style;
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Works the same way as setStyle but for the range 0 to 5; for example setLevel(6) keeps
        // whatever level was set before.
        if (0 <= level && level < 6) {
            this.level = level;
        }
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
