package com.brirevan.map.basemap.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a bitmap with its pixel size for overlays; the size fields stay valid even when the bitmap
 * is null or recycled.
 */
public final class BitmapDescriptor implements Parcelable, Cloneable {

  public static final BitmapDescriptorCreator CREATOR = new BitmapDescriptorCreator();
  Bitmap bitmap;
  int width = 0;
  int height = 0;

  /**
   * public clone function of BitmapDescriptor
   *
   * @return a cloned BitmapDescriptor object
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Returns null instead of throwing when the copy fails.
    return copy();
  }

  /**
   * implements function of constructing BitmapDescriptor by passing bitmap
   *
   * @param bitmap bitmap
   */
  BitmapDescriptor(Bitmap bitmap) {
    // A null bitmap leaves width and height at 0 and bitmap null, which the parcel reader relies
    // on before filling the fields.
    if (bitmap != null) {
      // Size is read before the copy, so it is kept even if copying throws and bitmap stays null.
      width = bitmap.getWidth();
      height = bitmap.getHeight();

      try {
        // Holds an immutable copy, so later changes or recycling of the caller's bitmap do not
        // touch this descriptor.
        this.bitmap = bitmap.copy(bitmap.getConfig(), false);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * private constructing function
   *
   * @param width  set width of the bitmap
   * @param height set height of the bitmap
   */
  private BitmapDescriptor(Bitmap bitmap, int width, int height) {
    this.width = width;
    this.height = height;
    this.bitmap = bitmap;
  }

  /**
   * copy function of BitmapDescriptor
   *
   * @return a copied BitmapDescriptor
   */
  public BitmapDescriptor copy() {
    try {
      // Throws on a null bitmap, so a descriptor without a bitmap copies to null.
      Bitmap b =
          bitmap.copy(bitmap.getConfig(), false);
      return new BitmapDescriptor(b, width, height);
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * get bitmap object of the descriptor
   *
   * @return a bitmap object
   */
  public Bitmap getBitmap() {
    return this.bitmap;
  }

  /**
   * get width of the bitmap
   *
   * @return the width of the bitmap in pixel
   */
  public int getWidth() {
    return width;
  }

  /**
   * get height of the bitmap
   *
   * @return the height of the bitmap in pixel
   */
  public int getHeight() {
    return height;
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
   * default override function of writeToParcel
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Order must match BitmapDescriptorCreator.readFromParcel: bitmap, width, height.
    parcel.writeParcelable(bitmap, i);
    parcel.writeInt(width);
    parcel.writeInt(height);
  }

  /**
   * recycle the bitmap
   */
  public void recycle() {
    // Safe to call twice; afterwards getBitmap returns null and equals always returns false.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      //回收内存资源
      bitmap = null;
    }
  }

  /**
   * default override function of equals
   */
  @Override
  public boolean equals(Object object) {
    // A descriptor whose bitmap is missing or recycled equals nothing, not even itself.
    if (this.bitmap != null && !this.bitmap.isRecycled()) {
      if (object == null) {
        return false;
      } else if (this == object) {
        return true;
      } else if (this.getClass() != object.getClass()) {
        return false;
      } else {
        BitmapDescriptor temp = (BitmapDescriptor) object;
        if (temp.bitmap != null && !temp.bitmap.isRecycled()) {
          // Compares the stored sizes first, so a size mismatch skips the pixel comparison.
          if (this.width != temp.getWidth()
                  || this.height != temp.getHeight()) {
            return false;
          }
          try {
            // A failure while comparing pixels counts as not equal.
            return this.bitmap.sameAs(temp.bitmap);
          } catch (Throwable e) {
            return false;
          }
        } else {
          return false;
        }

      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

}
