/*
 * Holds the parameters of a keyword place search in a city, with a type tag and paging. Unlike the
 * nearby option it has no location or radius. Setters return this for chaining, and getters expose
 * the same public fields.
 */
package com.brirevan.map.basemap.search;

public class BasePoiKeySearchOption {

  // 检索的城市名称
  public String city;
  // 检索关键字
  public String keyWord;
  // POI的标签类型
  public String searchType;
  // 查询页码
  public int pageNumber;
  // 页面容量
  public int pageSize;

  public BasePoiKeySearchOption setCity(String city) {
    this.city = city;
    return this;
  }

  public BasePoiKeySearchOption setKeyWord(String keyWord) {
    this.keyWord = keyWord;
    return this;
  }

  public BasePoiKeySearchOption setSearchType(String searchType) {
    this.searchType = searchType;
    return this;
  }

  /**
   * pageNumber and pageSize stay 0 if never set, and no range is enforced here.
   */
  public BasePoiKeySearchOption setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
    return this;
  }

  public BasePoiKeySearchOption setPageSize(int pageSize) {
    this.pageSize = pageSize;
    return this;
  }

  public String getCity() {
    return city;
  }

  public String getKeyWord() {
    return keyWord;
  }

  public String getSearchType() {
    return searchType;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public int getPageSize() {
    return pageSize;
  }
}
