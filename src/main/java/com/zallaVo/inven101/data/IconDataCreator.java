/*
 * Backs IconData.CREATOR: createFromParcel delegates to the Parcel constructor, and newArray
 * allocates arrays for typed-array reads.
 */
package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

final class IconDataCreator implements Parcelable.Creator<IconData> {
    IconDataCreator() {
    }

    @Override
    public final IconData createFromParcel(Parcel parcel) {
        return new IconData(parcel);
    }

    @Override
    public final IconData[] newArray(int size) {
        return new IconData[size];
    }
}
