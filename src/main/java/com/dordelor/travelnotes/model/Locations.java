/*
 * A Serializable place made of public fields: an address, an int selected value and longitude and
 * latitude.
 */
package com.dordelor.travelnotes.model;

import java.io.Serializable;

public class Locations implements Serializable {

    public String address;
    public int selected;
    public double longitude;  //经度
    public double latitude;  //纬度

    /**
     * This constructor leaves longitude and latitude at 0.0, which cannot be told apart from a
     * real point at 0,0.
     */
    public Locations(String address,int selected){
        this.address=address;
        this.selected=selected;
    }

    public Locations(String address,int selected,double longitude,double latitude){
        this.address=address;
        this.selected=selected;
        this.longitude=longitude;
        this.latitude=latitude;
    }

}
