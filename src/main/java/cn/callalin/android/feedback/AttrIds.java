/*
 * Declares an empty final class with no fields or methods.
 */
package cn.callalin.android.feedback;

public final class AttrIds {
}
