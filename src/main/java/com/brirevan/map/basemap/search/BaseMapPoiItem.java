/*
 * Describes one point of interest found by a search, with name, address, city, phone, postcode,
 * uid, place id and a location, and can travel through an Android Parcel. Items are filled either
 * by setters after the no-argument constructor, or by the Parcel constructor through CREATOR.
 * writeToParcel and the Parcel constructor agree on six strings in a fixed order. location and
 * placeId are not among them, so an item rebuilt from a Parcel has both null.
 */
package com.brirevan.map.basemap.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * 每一个poi点要素的属性信息封装类，包含名称、地址、经纬度等信息。
 */
public class BaseMapPoiItem implements Parcelable {

  /**
   * Android looks up this static CREATOR field to rebuild items; both of its methods hand off to
   * helpers that callers can also use directly.
   */
  public static final Creator<BaseMapPoiItem> CREATOR = new Creator<BaseMapPoiItem>() {

    @Override
    public BaseMapPoiItem createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }

    @Override
    public BaseMapPoiItem[] newArray(int size) {
      return createArray(size);
    }

    /**
     * read data from parcel and return baseMapPoiItem
     *
     * @param parcel parcel with baseMapPoiItem
     * @return the baseMapPoiItem from parcel
     */
    public BaseMapPoiItem readFromParcel(Parcel parcel) {
      return new BaseMapPoiItem(parcel);
    }

    /**
     * create a new array with BaseMapPoiItem
     *
     * @param size number of the elements
     * @return an array of BaseMapPoiItem
     */
    public BaseMapPoiItem[] createArray(int size) {
      return new BaseMapPoiItem[size];
    }
  };
  String address;
  String city;
  BaseMapLatLng location;

  String name;

  String phoneNum;

  String postCode;

  /**
   * uid is public while the other fields are package-private, so code in any package can read or
   * set it without the accessors.
   */
  public String uid;
  String placeId;

  /**
   * placeId is set apart from the other fields and is left out of both the Parcel and toString.
   */
  public void setPlaceId(String placeId) {
    this.placeId = placeId;
  }

  public String getPlaceId() {
    return placeId;
  }


  public void setAddress(String address) {
    this.address = address;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setLocation(BaseMapLatLng location) {
    this.location = location;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }

  public void setPostCode(String postCode) {
    this.postCode = postCode;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public BaseMapPoiItem() {
  }

  /**
   * Reads the strings in exactly the order writeToParcel writes them: address, city, name,
   * phoneNum, postCode, uid. Reordering either side shifts values into the wrong fields, for
   * example city would land in address.
   */
  public BaseMapPoiItem(Parcel parcel) {
    address = parcel.readString();
    city = parcel.readString();
    name = parcel.readString();
    phoneNum = parcel.readString();
    postCode = parcel.readString();
    uid = parcel.readString();
  }


  public String getAddress() {
    return address;
  }


  public String getCity() {
    return city;
  }


  public BaseMapLatLng getLocation() {
    return location;
  }


  public String getName() {
    return name;
  }


  public String getPhoneNum() {
    return phoneNum;
  }


  public String getPostCode() {
    return postCode;
  }


  public String getUid() {
    return uid;
  }

  @Override
  public String toString() {
    return "BaseMapPoiItem{" +
        "address='" + address + '\'' +
        ", city='" + city + '\'' +
        ", location=" + location +
        ", name='" + name + '\'' +
        ", phoneNum='" + phoneNum + '\'' +
        ", postCode='" + postCode + '\'' +
        ", uid='" + uid + '\'' +
        '}';
  }

  /**
   * common describe function in Parcelable implementation
   *
   * @return 0, no special contents
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Any field added here must also be read at the same position in the Parcel constructor.
   * Parcel.writeString keeps null strings, so unset fields come back as null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(address);
    dest.writeString(city);
    dest.writeString(name);
    dest.writeString(phoneNum);
    dest.writeString(postCode);
    dest.writeString(uid);
  }
}
