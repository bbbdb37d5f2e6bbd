package com.dordelor.travelnotes.model;

public class District {
    private String name;

    public String getName() {
        return name;
    }
}
