package com.dordelor.travelnotes.okhttp.requestMap;

/**
 * Adds paging values "page" and "size" to the request map, starting at page 1 with size 20.
 */
public class MDListRequestMap extends MDBasicRequestMap {

    private int pageNo = 1;

    private int size = 20;

    /**
     * Only this method writes the fields into the map, so both entries appear after the first call
     * to nextPage, resetToFirstPage or a setter; nextPage from 1 puts "page"="2" and "size"="20".
     */
    private void updateMap() {
        put("page", String.valueOf(pageNo));
        put("size", String.valueOf(size));
    }

    public void nextPage() {
        pageNo++;
        updateMap();
    }

    public void resetToFirstPage() {
        pageNo = 1;
        updateMap();
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        updateMap();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        updateMap();
    }
}
