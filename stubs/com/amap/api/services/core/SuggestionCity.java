package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's SuggestionCity: a city suggested when a keyword finds no
 * place. The stand-in place list has no cities, so none is ever suggested.
 */
public class SuggestionCity {

    private final String cityName;
    private final String cityCode;
    private final String adCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
