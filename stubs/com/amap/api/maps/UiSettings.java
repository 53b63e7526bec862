/*
 * Stand-in for AMap's UiSettings (part of a map renderer): the map's on-screen controls, which the
 * stand-in does not draw, so the switches have no effect.
 */
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
