/*
 * Read-only pair of a district code and its name; both start null.
 */
package com.dordelor.travelnotes.model;

public class District {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
