/*
 * Stand-in for AMap's CameraUpdate (part of a map renderer): a new centre and/or zoom level,
 * made by CameraUpdateFactory; null or NaN leaves that part as it is.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
