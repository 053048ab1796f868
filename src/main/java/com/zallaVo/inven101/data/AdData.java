/*
 * Holds one ad's code, target URL, image URL, sync key, name and an optional array of bitmaps, and
 * carries them across processes as a Parcelable. The parcel layout is code, target URL, image URL,
 * image count, image array, sync key, name. The Parcel constructor reads them back in the same
 * order, so a change to one side must be mirrored in the other.
 */
package com.zallaVo.inven101.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AdData implements Parcelable {
    public static final Creator<AdData> CREATOR = new AdDataCreator();
    private String adCode;
    private String adName;
    /**
     * The five-argument constructor leaves this null; only setImages and the Parcel constructor
     * assign it.
     */
    private Bitmap[] images;
    private String imgUrl;
    private String syncKey;
    private String targetUrl;

    public AdData() {
    }

    public AdData(String adCode, String targetUrl, String imgUrl, String syncKey, String adName) {
        this.adCode = adCode;
        this.targetUrl = targetUrl;
        this.imgUrl = imgUrl;
        this.syncKey = syncKey;
        this.adName = adName;
    }

    public final String getAdCode() {
        return this.adCode;
    }

    public final void setImages(Bitmap[] images) {
        this.images = images;
    }

    public final String getTargetUrl() {
        return this.targetUrl;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final Bitmap[] getImages() {
        return this.images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getSyncKey() {
        return this.syncKey;
    }

    public final String getAdName() {
        return this.adName;
    }

    @Override
    public String toString() {
        // The label prints as ADData and leaves out the bitmaps.
        return "ADData{adCode='" + this.adCode + "'" + ", targetUrl='" + this.targetUrl + "'" + ", imgUrl='" + this.imgUrl + "'" + ", syncKey='" + this.syncKey + "'" + ", adName='" + this.adName + "'" + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.adCode);
        parcel.writeString(this.targetUrl);
        parcel.writeString(this.imgUrl);
        // images must be non-null here because its length is written, so setImages, even with an
        // empty array, has to run before parcelling.
        parcel.writeInt(this.images.length);
        parcel.writeTypedArray(this.images, flags);
        parcel.writeString(this.syncKey);
        parcel.writeString(this.adName);
    }

    public AdData(Parcel parcel) {
        this.adCode = parcel.readString();
        this.targetUrl = parcel.readString();
        this.imgUrl = parcel.readString();
        // The image count, then the typed array, as writeToParcel wrote them.
        parcel.readInt();
        this.images = parcel.createTypedArray(Bitmap.CREATOR);
        this.syncKey = parcel.readString();
        this.adName = parcel.readString();
    }
}
