package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AdData from a parcel and creates AdData arrays of the requested size.
 */
final class AdDataCreator implements Parcelable.Creator {
    AdDataCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AdData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdData[size];
    }
}
