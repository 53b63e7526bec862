/*
 * Stand-in for Baidu's BDLocationListener (a location device's callback).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
