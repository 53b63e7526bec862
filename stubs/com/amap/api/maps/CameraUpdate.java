/*
 * Stand-in for AMap's CameraUpdate (part of a map renderer): a camera move, made by
 * CameraUpdateFactory; the stand-in map draws nothing, so it holds nothing.
 */
package com.amap.api.maps;

public class CameraUpdate {
}
