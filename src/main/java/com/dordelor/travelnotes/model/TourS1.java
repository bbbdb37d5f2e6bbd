package com.dordelor.travelnotes.model;

/**
 * 发布游记s1数据
 */
public class TourS1 {
    /**
     * Twelve public strings. The full constructor fills them by position in declaration order, so
     * arguments are easy to swap. The no-arg constructor leaves all null. The two places picked for
     * start and stop, with their coordinates, are set apart.
     */
    public String title;//游记标题
    public String titleImg;//游记标题图片
    public String tag1;
    public String tag2;
    public String beginData;
    public String endData;
    public String beginPlace;
    public String endPlace;
    public String passingPoint;
    public String car;
    public String carDefaultTag;
    public String carDefaultDesc;
    public Locations beginLocation;
    public Locations endLocation;


    public TourS1() {
    }

    public TourS1(String title, String titleImg, String tag1, String tag2, String beginData, String endData, String beginPlace, String endPlace, String passingPoint, String car, String carDefaultTag, String carDefaultDesc) {
        this.title = title;
        this.titleImg = titleImg;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.beginData = beginData;
        this.endData = endData;
        this.beginPlace = beginPlace;
        this.endPlace = endPlace;
        this.passingPoint = passingPoint;
        this.car = car;
        this.carDefaultTag = carDefaultTag;
        this.carDefaultDesc = carDefaultDesc;
    }
}
