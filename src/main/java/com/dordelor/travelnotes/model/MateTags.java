/*
 * A name and isDef pair that defaults to "" and 0; the constructor takes isDef before name.
 */
package com.dordelor.travelnotes.model;

public class MateTags {
    public String name = "";
    public int isDef = 0;

    public MateTags() {
    }

    public MateTags(int isDef, String name) {
        this.isDef = isDef;
        this.name = name;
    }
}
