/*
 * Groups four lists for one load on top of BaseResponse: two of Advertisement, one of
 * JournalWithCountAndOwner and one of UserDynamicWithOwner. Each list has a plain getter and
 * setter. Unlike the list responses beside it, it keeps no hasMore flag, and any list that is not
 * set stays null.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.Advertisement;
import com.dordelor.travelnotes.model.JournalWithCountAndOwner;
import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class Home extends BaseResponse {
    /**
     * homePageImageList and advertisementList share the Advertisement type. Only the field a value
     * is stored in keeps the two apart, so a setter mix-up would not be caught by the compiler.
     */
    private List<Advertisement> homePageImageList;//首页轮播图
    private List<Advertisement> advertisementList;//首页广告列表
    private List<JournalWithCountAndOwner> selectedJournalList;//精选游轨
    /**
     * Same element type as the paged dynamic list responses, but it comes here without any flag
     * saying whether more entries exist.
     */
    private List<UserDynamicWithOwner> userDynamicList;//好友动态

    public List<Advertisement> getHomePageImageList() {
        return homePageImageList;
    }

    public void setHomePageImageList(List<Advertisement> homePageImageList) {
        this.homePageImageList = homePageImageList;
    }

    public List<Advertisement> getAdvertisementList() {
        return advertisementList;
    }

    public void setAdvertisementList(List<Advertisement> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public List<JournalWithCountAndOwner> getSelectedJournalList() {
        return selectedJournalList;
    }

    public void setSelectedJournalList(List<JournalWithCountAndOwner> selectedJournalList) {
        this.selectedJournalList = selectedJournalList;
    }


    public List<UserDynamicWithOwner> getUserDynamicList() {
        return userDynamicList;
    }

    public void setUserDynamicList(List<UserDynamicWithOwner> userDynamicList) {
        this.userDynamicList = userDynamicList;
    }
}
