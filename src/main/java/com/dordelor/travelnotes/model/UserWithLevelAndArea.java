package com.dordelor.travelnotes.model;

/**
 * level is a numeric string; area is the area code.
 */
public class UserWithLevelAndArea extends User {
    private String level;
    private String area;

    public String getLevel() {
        return level;
    }

    public String getArea() {
        return area;
    }
}
