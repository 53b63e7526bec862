/*
 * Stand-in for AMap's AMapLocationListener (a location device's callback, old API): an android
 * LocationListener that also takes AMapLocation fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
