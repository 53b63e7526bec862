/*
 * Stand-in for AMap's BitmapDescriptor (part of a map renderer): a marker or location icon, which
 * the stand-in does not draw.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
