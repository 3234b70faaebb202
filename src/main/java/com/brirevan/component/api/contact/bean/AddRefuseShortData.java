/*
 * Carries a watch id and a short number between Android components as a Parcelable. Writing and
 * reading must match: writeToParcel stores the two strings in order, the private Parcel
 * constructor reads them back in that same order, and CREATOR is what Android calls to rebuild an
 * instance or an array.
 */
package com.brirevan.component.api.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddRefuseShortData implements Parcelable {

    private String watchId; //手表的watchId
    private String shortNumber;  //短号


    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }


    @Override
    public String toString() {
        return "AddRefuseShortData{" +
                "watchId='" + watchId + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                '}';
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<AddRefuseShortData> CREATOR = new Creator<AddRefuseShortData>() {
        @Override
        public AddRefuseShortData createFromParcel(Parcel source) {
            return new AddRefuseShortData(source);
        }

        @Override
        public AddRefuseShortData[] newArray(int size) {
            return new AddRefuseShortData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is watchId then shortNumber; reordering only this side or only the
        // constructor would swap the two values on the receiving end.
        dest.writeString(this.watchId);
        dest.writeString(this.shortNumber);
    }

    public AddRefuseShortData() {
    }

    private AddRefuseShortData(Parcel in) {
        this.watchId = in.readString();
        this.shortNumber = in.readString();
    }
}
