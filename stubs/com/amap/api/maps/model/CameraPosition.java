/*
 * Stand-in for AMap's CameraPosition (part of a map renderer): where the map is centred (null
 * before any move) and its zoom level.
 */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
