/*
 * Holds one resource ID, 0x7f060000, named capture.
 */
package cn.callalin.android.common.chexian;

/**
 * 其它资源（非Drawable/Layout 等）
 */
public final class CheXianMiscResources {

  public static final int capture = 0x7f060000;

}
