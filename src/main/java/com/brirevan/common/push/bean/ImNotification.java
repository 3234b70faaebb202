/*
 * Wraps one ImAndroid field with a getter, a setter and a toString that embeds the field's own
 * string form.
 */
package com.brirevan.common.push.bean;

public class ImNotification {
  private ImAndroid android;

  public ImAndroid getAndroid() {
    return android;
  }

  public void setAndroid(ImAndroid android) {
    this.android = android;
  }

  @Override
  public String toString() {
    return "ImNotification{" +
        "android=" + android +
        '}';
  }
}
