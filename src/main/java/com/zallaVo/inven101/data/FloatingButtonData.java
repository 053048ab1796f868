/*
 * Groups an ad type string, a sync key, an icon set and an array of ads for the floating button,
 * and parcels them in that order. The icon set travels through writeParcelable, which records its
 * class name so readParcelable can find IconData's creator. The ads travel as a typed array that
 * is read back with AdData.CREATOR. Each non-null AdData is written with its own writeToParcel, so
 * its image requirement applies here too.
 */
package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FloatingButtonData implements Parcelable {
    public static final Creator<FloatingButtonData> CREATOR = new FloatingButtonDataCreator();
    private String adType;
    private AdData[] adDatas;
    private IconData iconData;
    private String syncKey;

    /**
     * Package-private; code outside the package uses the four-argument constructor.
     */
    FloatingButtonData() {
    }

    public FloatingButtonData(String adType, String syncKey, IconData iconData, AdData[] adDatas) {
        this.adType = adType;
        this.syncKey = syncKey;
        this.iconData = iconData;
        this.adDatas = adDatas;
    }

    public final String getAdType() {
        return this.adType;
    }

    public final String getSyncKey() {
        return this.syncKey;
    }

    public final IconData getIconData() {
        return this.iconData;
    }

    public final AdData[] getAdDatas() {
        return this.adDatas;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "FloatingButtonData{adType=" + this.adType + "syncKey=" + this.syncKey + "iconData=" + this.iconData + ", adDatas=" + Arrays.toString(this.adDatas) + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.adType);
        parcel.writeString(this.syncKey);
        parcel.writeParcelable(this.iconData, flags);
        parcel.writeTypedArray(this.adDatas, flags);
    }

    public FloatingButtonData(Parcel parcel) {
        this.adType = parcel.readString();
        this.syncKey = parcel.readString();
        // A null icon set written by writeParcelable comes back as null.
        this.iconData = parcel.readParcelable(IconData.class.getClassLoader());
        this.adDatas = parcel.createTypedArray(AdData.CREATOR);
    }
}
