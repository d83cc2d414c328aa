/*
 * Holds one car insurance plan quote and carries it between Android components as a Parcelable.
 * writeToParcel flattens the four fields, and the Parcel constructor rebuilds them from the same
 * stream. getName and getDescription are aliases for type and scope.
 */
package cn.callalin.android.common.chexian;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个车险方案的报价：类型（热门、全面、基本）、保障范围、市场价与实际价。
 */
public class CheXianDataItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CheXianDataItemCreator();

    private int actualPrice;
    private int marketPrice;
    private String type;
    private String scope;

    public CheXianDataItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two ints, then type, then
     * scope. If one side is reordered without the other, every field is misaligned.
     */
    public CheXianDataItem(Parcel in) {
        actualPrice = in.readInt();
        marketPrice = in.readInt();
        type = in.readString();
        scope = in.readString();
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * 方案名称：即报价的类型。
     */
    public String getName() {
        return type;
    }

    /**
     * 方案说明：即保障范围。
     */
    public String getDescription() {
        return scope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the Parcel constructor; if a field is added here, it must
        // be read back there at the same position.
        dest.writeInt(actualPrice);
        dest.writeInt(marketPrice);
        dest.writeString(type);
        dest.writeString(scope);
    }
}
