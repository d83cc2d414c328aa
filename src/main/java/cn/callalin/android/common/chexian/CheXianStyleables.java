package cn.callalin.android.common.chexian;

public final class CheXianStyleables {

  /**
   * Attributes that can be used with a CheXianNumberView.
   */
  public static final int[] CheXianNumberView = {
    0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
  };

  /**
   * <p>This symbol is the offset where the cellCount
   * attribute's value can be found in the {@link #CheXianNumberView} array.
   */
  public static final int CheXianNumberView_cellCount = 0;

  /**
   * <p>This symbol is the offset where the duration
   * attribute's value can be found in the {@link #CheXianNumberView} array.
   */
  public static final int CheXianNumberView_duration = 1;

  /**
   * <p>This symbol is the offset where the maxDistance
   * attribute's value can be found in the {@link #CheXianNumberView} array.
   */
  public static final int CheXianNumberView_maxDistance = 3;

  /**
   * <p>This symbol is the offset where the sleepTime
   * attribute's value can be found in the {@link #CheXianNumberView} array.
   */
  public static final int CheXianNumberView_sleepTime = 2;

};
