package com.dordelor.travelnotes.exceptionbroadcast;

import java.io.Serializable;

/**
 * The custom part of a push message: aps.alert is the text shown, aps.actionKey picks the screen to
 * open, aps.info.url an optional page.
 */
public class BodyEntity implements Serializable {
    private ApsBean aps;

    public ApsBean getAps() {
        return aps;
    }

    public static class ApsBean implements Serializable {
        private String alert;
        private String actionKey;
        private InfoEntity info;

        public String getAlert() {
            return alert;
        }

        public String getActionKey() {
            return actionKey;
        }

        public InfoEntity getInfo() {
            return info;
        }

        public static class InfoEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
