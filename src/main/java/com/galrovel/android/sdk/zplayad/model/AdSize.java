/*
 * A pair of width and height values that AdHelper.fitSize() returns; adjustLayout() compares it
 * with the WebView's size in pixels and applies it to the WebView.
 */
package com.galrovel.android.sdk.zplayad.model;

public final class AdSize
{
  private int width = 0;
  private int height = 0;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final int getWidth() {
    return this.width;
  }

  public final int getHeight() {
    return this.height;
  }

  @Override
  public final String toString() {
    return "[width:" + this.width + ",height:" + this.height + "]";
  }
}
