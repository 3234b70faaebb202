/*
 * Carries a place search answer: the list of found items and a page count, added to the shared
 * search result base type. poiList stays null until it is set.
 */
package com.brirevan.map.basemap.search;

import java.util.List;

/**
 * poi查询结果类
 */
public class BasePoiSearchResult extends BaseMapSearchResult {

  public List<BaseMapPoiItem> poiList;

  public int pageCount;


  public void setPoiList(List<BaseMapPoiItem> poiList) {
    this.poiList = poiList;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public List<BaseMapPoiItem> getPoiList() {
    return poiList;
  }

  public int getPageCount() {
    return pageCount;
  }

}
