package com.dordelor.travelnotes.model;

/**
 * A banner or ad; adType 1 opens the travel note whose id is innerPicUrl.
 */
public class Advertisement {
    private String name;
    private String picURL;
    private String url;
    private int adType;
    private String innerPicUrl;

    public String getName() {
        return name;
    }

    public String getPicURL() {
        return picURL;
    }

    public String getUrl() {
        return url;
    }

    public int getAdType() {
        return adType;
    }

    public String getInnerPicUrl() {
        return innerPicUrl;
    }
}
