/*
 * Stand-in for AMap's LocationSource (part of a map renderer): what feeds the map's own-location
 * layer. AMap activates it when that layer is turned on.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
