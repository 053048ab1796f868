package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds IconData from a parcel and creates IconData arrays of the requested size.
 */
final class IconDataCreator implements Parcelable.Creator {
    IconDataCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new IconData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IconData[size];
    }
}
