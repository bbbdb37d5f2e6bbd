package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener: told of each location result.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
