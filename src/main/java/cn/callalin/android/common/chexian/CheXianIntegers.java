/*
 * Three integer resource IDs kept as literal constants, starting at 0x7f0d0000.
 */
package cn.callalin.android.common.chexian;

public final class CheXianIntegers {

  public static final int chexian_prize_cell_count = 0x7f0d0000;

  public static final int chexian_prize_duration = 0x7f0d0001;

  public static final int chexian_prize_max_distance = 0x7f0d0002;

}
