package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * One image in two sizes (URLs).
 */
public class Image implements Serializable {
    private String small;
    private String big;

    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }
}
