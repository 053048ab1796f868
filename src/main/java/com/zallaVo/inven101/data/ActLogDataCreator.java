/*
 * Rebuilds ActLogData from a parcel through its parcel constructor, and sizes arrays for
 * typed-array reads; it backs ActLogData.CREATOR.
 */
package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ActLogDataCreator implements Parcelable.Creator<ActLogData> {
    ActLogDataCreator() {
    }

    @Override
    public final ActLogData createFromParcel(Parcel parcel) {
        return new ActLogData(parcel);
    }

    @Override
    public final ActLogData[] newArray(int size) {
        return new ActLogData[size];
    }
}
