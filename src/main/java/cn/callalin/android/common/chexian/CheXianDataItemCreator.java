/*
 * Rebuilds CheXianDataItem objects from a Parcel and allocates arrays of them through a raw,
 * non-generic Parcelable.Creator. Because of that, both overrides return Object values that
 * callers must cast.
 */
package cn.callalin.android.common.chexian;

import android.os.Parcel;
import android.os.Parcelable;

final class CheXianDataItemCreator
        implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return (createItem(in));
    }

    //对象数组
    @Override
    public Object[] newArray(int size) {
        return (createItemArray(size));
    }

    public CheXianDataItem createItem(Parcel in) {
        return (new CheXianDataItem(in));
    }

    /**
     * The new array holds only nulls of the given length.
     */
    public CheXianDataItem[] createItemArray(int size) {
        return (new CheXianDataItem[size]);
    }
}
