/*
 * A plain holder of a question's title and its answer text, set once by the constructor; without
 * setters, neither field changes afterwards.
 */
package com.dordelor.travelnotes.network.response.mine;

/**
 * A question and its answer.
 */
public class Questions {
    private String title;
    private String content;

    public Questions(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
