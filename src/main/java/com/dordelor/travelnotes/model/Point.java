/*
 * Mutable, serializable place with a name and decimal coordinates. Everything is reachable through
 * plain getters and setters.
 */
package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * A named place.
 */
public class Point implements Serializable {
    private String name;
    /**
     * Defaults to 0.0, and nothing checks the range (−90 to 90 for latitude, −180 to 180 for
     * longitude).
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
