package app.notes.travel.baselibrary.bean;

import java.io.Serializable;

/**
 * The err block of every response: code 0 means success; msg tells the user what went wrong.
 */
public class ErrorModel implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
