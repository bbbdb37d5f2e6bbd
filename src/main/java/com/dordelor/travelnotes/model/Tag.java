/*
 * Read-only holder of a tag's text, which stays null until filled.
 */
package com.dordelor.travelnotes.model;

public class Tag {
    private String text;

    public String getText() {
        return text;
    }
}
