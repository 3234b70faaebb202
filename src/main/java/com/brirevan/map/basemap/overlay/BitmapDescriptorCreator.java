package com.brirevan.map.basemap.overlay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for BitmapDescriptor; reads fields in the order writeToParcel writes them.
 */
public class BitmapDescriptorCreator implements Parcelable.Creator<BitmapDescriptor> {

  @Override
  public BitmapDescriptor createFromParcel(Parcel parcel) {
    return readFromParcel(parcel);
  }

  @Override
  public BitmapDescriptor[] newArray(int size) {
    return createArray(size);
  }

  /**
   * read data from parcel and return bitmap descriptor
   *
   * @param parcel parcel with bitmap
   * @return the bitmap descriptor from parcel
   */
  public BitmapDescriptor readFromParcel(Parcel parcel) {
    // Passing null skips the bitmap copy, so the fields can be set straight from the parcel.
    BitmapDescriptor bitmapDescriptor = new BitmapDescriptor(null);
    // Bitmap first, then width, then height; changing this order shifts every value read.
    bitmapDescriptor.bitmap = parcel
        .readParcelable(BitmapDescriptor.class.getClassLoader());
    bitmapDescriptor.width = parcel.readInt();
    bitmapDescriptor.height = parcel.readInt();
    return bitmapDescriptor;
  }

  /**
   * create a new array with BitmapDescriptor
   *
   * @param size number of the elements
   * @return an array of BitmapDescriptor
   */
  public BitmapDescriptor[] createArray(int size) {
    return new BitmapDescriptor[size];
  }

}
