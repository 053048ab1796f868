/*
 * Supplies AdData.CREATOR: createFromParcel delegates to the Parcel constructor, and newArray lets
 * createTypedArray, as in FloatingButtonData, build AdData arrays.
 */
package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AdDataCreator implements Parcelable.Creator<AdData> {
    AdDataCreator() {
    }

    @Override
    public final AdData createFromParcel(Parcel parcel) {
        return new AdData(parcel);
    }

    @Override
    public final AdData[] newArray(int size) {
        return new AdData[size];
    }
}
