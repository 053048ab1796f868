/*
 * Stores URL-and-bitmap pairs for each drawer icon, set one by one through setters, and parcels
 * them as five strings followed by five parcelables. The Parcel constructor reads them back in
 * exactly that order, so adding or moving a field means changing writeToParcel and the constructor
 * together. There are getters for every URL, but only for the normal, left-hide and right-hide
 * bitmaps.
 */
package com.zallaVo.inven101.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The drawer's icon set: the URLs of the normal, close, background, left-hide and right-hide icons,
 * and five optional bitmaps of the same icons. All of them are parcelled.
 */
public class IconData implements Parcelable {
    public static final Creator<IconData> CREATOR = new IconDataCreator();
    private Bitmap rightHideBitmap;
    private String normalUrl;
    private Bitmap leftHideBitmap;
    private String closeUrl;
    private Bitmap normalBitmap;
    private String backgroundUrl;
    private Bitmap closeBitmap;
    private String leftHideUrl;
    private Bitmap backgroundBitmap;
    private String rightHideUrl;

    /**
     * Every field starts null; the setters fill them one at a time.
     */
    public IconData() {
    }

    public final String getNormalUrl() {
        return this.normalUrl;
    }

    public final void setNormalBitmap(Bitmap bitmap) {
        this.normalBitmap = bitmap;
    }

    public final void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public final String getCloseUrl() {
        return this.closeUrl;
    }

    public final void setCloseBitmap(Bitmap bitmap) {
        this.closeBitmap = bitmap;
    }

    public final void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public final String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public final void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
    }

    public final void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public final String getLeftHideUrl() {
        return this.leftHideUrl;
    }

    public final void setLeftHideBitmap(Bitmap bitmap) {
        this.leftHideBitmap = bitmap;
    }

    public final void setLeftHideUrl(String leftHideUrl) {
        this.leftHideUrl = leftHideUrl;
    }

    public final String getRightHideUrl() {
        return this.rightHideUrl;
    }

    public final void setRightHideBitmap(Bitmap bitmap) {
        this.rightHideBitmap = bitmap;
    }

    public final void setRightHideUrl(String rightHideUrl) {
        this.rightHideUrl = rightHideUrl;
    }

    public final Bitmap getNormalBitmap() {
        return this.normalBitmap;
    }

    public final Bitmap getLeftHideBitmap() {
        return this.leftHideBitmap;
    }

    public final Bitmap getRightHideBitmap() {
        return this.rightHideBitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.normalUrl);
        parcel.writeString(this.closeUrl);
        parcel.writeString(this.backgroundUrl);
        parcel.writeString(this.leftHideUrl);
        parcel.writeString(this.rightHideUrl);
        // writeParcelable records the class name before each bitmap and a null marker for an unset
        // one, so any bitmap left null is read back as null.
        parcel.writeParcelable(this.normalBitmap, flags);
        parcel.writeParcelable(this.closeBitmap, flags);
        parcel.writeParcelable(this.backgroundBitmap, flags);
        parcel.writeParcelable(this.leftHideBitmap, flags);
        parcel.writeParcelable(this.rightHideBitmap, flags);
    }

    public IconData(Parcel parcel) {
        // Bitmap's own class loader is passed to readParcelable so that the recorded class name
        // resolves to Bitmap's creator.
        ClassLoader classLoader = Bitmap.class.getClassLoader();
        // Strings come first, in the order writeToParcel wrote them: normal, close, background,
        // left-hide, right-hide.
        this.normalUrl = parcel.readString();
        this.closeUrl = parcel.readString();
        this.backgroundUrl = parcel.readString();
        this.leftHideUrl = parcel.readString();
        this.rightHideUrl = parcel.readString();
        // The bitmaps follow in the same icon order. Swapping two reads would put each image under
        // the wrong icon without any error, since all five share one type.
        this.normalBitmap = parcel.readParcelable(classLoader);
        this.closeBitmap = parcel.readParcelable(classLoader);
        this.backgroundBitmap = parcel.readParcelable(classLoader);
        this.leftHideBitmap = parcel.readParcelable(classLoader);
        this.rightHideBitmap = parcel.readParcelable(classLoader);
    }
}
