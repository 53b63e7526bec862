/*
 * Stand-in for AMap's AMapLocation (a location device's fix, old API): an android Location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
