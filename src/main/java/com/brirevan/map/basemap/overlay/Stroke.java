/*
 * Pairs an outline color with a stroke width in two public, mutable int fields.
 */
package com.brirevan.map.basemap.overlay;

public class Stroke {

  /**
   * 矢量叠加物描边颜色
   */
  public int color;

  /**
   * 矢量叠加物描边宽度
   */
  public int strokeWidth;

  public Stroke(int color, int strokeWidth) {
    this.color = color;
    this.strokeWidth = strokeWidth;
  }

}
