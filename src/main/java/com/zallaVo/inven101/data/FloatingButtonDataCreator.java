package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FloatingButtonData from a parcel and creates FloatingButtonData arrays of the requested
 * size.
 */
final class FloatingButtonDataCreator implements Parcelable.Creator<FloatingButtonData> {
    FloatingButtonDataCreator() {
    }

    @Override
    public final FloatingButtonData createFromParcel(Parcel parcel) {
        return new FloatingButtonData(parcel);
    }

    @Override
    public final FloatingButtonData[] newArray(int size) {
        return new FloatingButtonData[size];
    }
}
