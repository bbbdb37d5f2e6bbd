/*
 * Unlike the SDK class, this does not extend android.location.Location, and its five values are
 * fixed.
 */
package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocation: a location result; error code 0 is a fix.
 */
public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String province;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String province) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }
}
