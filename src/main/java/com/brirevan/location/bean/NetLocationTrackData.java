/*
 * Response to a track request: a status, the list of track points, a paging flag and whether
 * position submission is allowed. All fields are boxed, so any of them may be null when missing
 * from the response.
 */
package com.brirevan.location.bean;

import java.util.List;

/**
 * 网络获取轨迹地址列表响应实体
 */
public class NetLocationTrackData {
  /** 0：成功*/
  private Integer reStatus;
  /** 位置提交记录列表*/
  private List<LocationTrackBean> locationContrail;
  /** 当前日期结束标志，0 表示还能滑动获取，1表示在继续获取数据，数据量太大直接丢弃*/
  private Integer finished;
  /** 0:不可以提交位置信息，1：可以提交位置信息*/
  private Integer allowUpdate;

  /**
   * Only 0 is documented as success; any other value is passed through unchanged.
   */
  public Integer getReStatus() {
    return reStatus;
  }

  public void setReStatus(Integer reStatus) {
    this.reStatus = reStatus;
  }

  public List<LocationTrackBean> getLocationContrail() {
    return locationContrail;
  }

  public void setLocationContrail(List<LocationTrackBean> locationContrail) {
    this.locationContrail = locationContrail;
  }

  public Integer getFinished() {
    return finished;
  }

  public void setFinished(Integer finished) {
    this.finished = finished;
  }

  public Integer getAllowUpdate() {
    return allowUpdate;
  }

  public void setAllowUpdate(Integer allowUpdate) {
    this.allowUpdate = allowUpdate;
  }

  /**
   * locationContrail is printed through List.toString, which calls each LocationTrackBean's own
   * toString.
   */
  @Override
  public String toString() {
    return "{" +
            "\"reStatus\":" + reStatus +
            ",\"locationContrail\":" + locationContrail +
            ",\"finished\":" + finished +
            ",\"allowUpdate\":" + allowUpdate +
            '}';
  }
}
