/*
 * An empty final class that declares no fields or methods.
 */
package cn.callalin.android.common.chexian;

public final class CheXianPlaceholder {

}
