package com.dordelor.travelnotes.exceptionbroadcast;

/**
 * A push message as received; body.custom holds a BodyEntity as a JSON string.
 */
public class NotifyEntity {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String custom;

        public String getCustom() {
            return custom;
        }
    }
}
