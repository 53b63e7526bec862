/*
 * Stand-in for AMap's BitmapDescriptor (part of a map renderer): a marker or location icon, which
 * the stand-in does not draw; it only tells what the icon was made from.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final String source;

    BitmapDescriptor(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return source;
    }
}
