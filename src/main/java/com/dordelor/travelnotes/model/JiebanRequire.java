/*
 * Read-only set of five int requirement codes. With no setters, each code is 0 until filled.
 */
package com.dordelor.travelnotes.model;

/**
 * Join requirements of a travel-mate post, as codes.
 */
public class JiebanRequire {
    private int hasCar;
    private int sex;
    private int type;
    private int isIdAuth;
    private int age;

    public int getHasCar() {
        return hasCar;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public int getIsIdAuth() {
        return isIdAuth;
    }

    public int getAge() {
        return age;
    }
}
