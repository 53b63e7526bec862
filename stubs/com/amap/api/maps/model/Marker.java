/*
 * Stand-in for AMap's Marker (part of a map renderer): a marker on an AMap, kept with its
 * position and title until it is removed.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
    }

    /** Nothing attaches an object to the stand-in's markers. */
    public Object getObject() {
        return null;
    }

    public void showInfoWindow() {
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }
}
