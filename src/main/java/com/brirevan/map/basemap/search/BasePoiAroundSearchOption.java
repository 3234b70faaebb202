/*
 * Gathers the parameters of a nearby place search: a centre location, radius, city, keyword, type
 * tag and paging. Each setter stores its value and returns this so calls chain. Unset int fields
 * stay 0 and unset references stay null, because no field is checked or defaulted here.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BasePoiAroundSearchOption {

  // 检索的城市名称
  public String city;
  // 检索中心点
  public BaseMapLatLng location;
  // 检索关键字
  public String keyWord;
  // POI的标签类型
  public String searchType;
  // 查询半径
  public int radius;
  // 查询页码
  public int pageNumber;
  // 页面容量
  public int pageSize;


  public BasePoiAroundSearchOption setLocation(BaseMapLatLng location) {
    this.location = location;
    return this;
  }

  public BasePoiAroundSearchOption setRadius(int radius) {
    this.radius = radius;
    return this;
  }

  public BasePoiAroundSearchOption setCity(String city) {
    this.city = city;
    return this;
  }

  public BasePoiAroundSearchOption setKeyWord(String keyWord) {
    this.keyWord = keyWord;
    return this;
  }

  public BasePoiAroundSearchOption setSearchType(String searchType) {
    this.searchType = searchType;
    return this;
  }

  public BasePoiAroundSearchOption setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
    return this;
  }

  public BasePoiAroundSearchOption setPageSize(int pageSize) {
    this.pageSize = pageSize;
    return this;
  }


  /**
   * Lists every field, including the location's own toString, so a whole query can be logged in
   * one line.
   */
  @Override
  public String toString() {
    return "BasePoiAroundSearchOption{" +
        "city='" + city + '\'' +
        ", location=" + location +
        ", keyWord='" + keyWord + '\'' +
        ", searchType='" + searchType + '\'' +
        ", radius=" + radius +
        ", pageNumber=" + pageNumber +
        ", pageSize=" + pageSize +
        '}';
  }
}
