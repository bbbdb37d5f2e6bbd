/*
 * Serializable car entry with a numeric entry id, a car name, a catalogue car id and a type. Name
 * and car id can be changed, while id and type cannot.
 */
package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * A car of the user; type 1 is the default car.
 */
public class UserCar implements Serializable {
    private int userCarId;
    private String car;
    /**
     * A text id, kept separate from the numeric userCarId.
     */
    private String carId;
    /**
     * No setter, so the default-car flag can only come from how the object is filled.
     */
    private int type;

    public int getUserCarId() {
        return userCarId;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getType() {
        return type;
    }
}
