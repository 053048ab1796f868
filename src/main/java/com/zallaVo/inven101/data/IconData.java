package com.zallaVo.inven101.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Floating button icon: id, title, URLs for the normal, pressed and selected states, and five
 * optional bitmaps for the normal, pressed, selected, loading and error states. All of them are
 * parcelled.
 */
public class IconData implements Parcelable {
    public static final Creator CREATOR = new IconDataCreator();
    private Bitmap errorBitmap;
    private String iconId;
    private Bitmap loadingBitmap;
    private String normalUrl;
    private Bitmap normalBitmap;
    private String pressedUrl;
    private Bitmap pressedBitmap;
    private String selectedUrl;
    private Bitmap selectedBitmap;
    private String title;

    public IconData() {
    }

    public final String getIconId() {
        return this.iconId;
    }

    public final void setNormalBitmap(Bitmap bitmap) {
        this.normalBitmap = bitmap;
    }

    public final void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public final String getNormalUrl() {
        return this.normalUrl;
    }

    public final void setPressedBitmap(Bitmap bitmap) {
        this.pressedBitmap = bitmap;
    }

    public final void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public final String getPressedUrl() {
        return this.pressedUrl;
    }

    public final void setSelectedBitmap(Bitmap bitmap) {
        this.selectedBitmap = bitmap;
    }

    public final void setPressedUrl(String pressedUrl) {
        this.pressedUrl = pressedUrl;
    }

    public final String getSelectedUrl() {
        return this.selectedUrl;
    }

    public final void setLoadingBitmap(Bitmap bitmap) {
        this.loadingBitmap = bitmap;
    }

    public final void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setErrorBitmap(Bitmap bitmap) {
        this.errorBitmap = bitmap;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Bitmap getNormalBitmap() {
        return this.normalBitmap;
    }

    public final Bitmap getLoadingBitmap() {
        return this.loadingBitmap;
    }

    public final Bitmap getErrorBitmap() {
        return this.errorBitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.iconId);
        parcel.writeString(this.normalUrl);
        parcel.writeString(this.pressedUrl);
        parcel.writeString(this.selectedUrl);
        parcel.writeString(this.title);
        // An unset bitmap is written as a null marker and read back as null, so each bitmap slot
        // is optional.
        parcel.writeParcelable(this.normalBitmap, flags);
        parcel.writeParcelable(this.pressedBitmap, flags);
        parcel.writeParcelable(this.selectedBitmap, flags);
        parcel.writeParcelable(this.loadingBitmap, flags);
        parcel.writeParcelable(this.errorBitmap, flags);
    }

    public IconData(Parcel parcel) {
        // One loader serves all five reads, since every slot holds a Bitmap.
        ClassLoader classLoader = Bitmap.class.getClassLoader();
        this.iconId = parcel.readString();
        this.normalUrl = parcel.readString();
        this.pressedUrl = parcel.readString();
        this.selectedUrl = parcel.readString();
        this.title = parcel.readString();
        this.normalBitmap = (Bitmap) parcel.readParcelable(classLoader);
        this.pressedBitmap = (Bitmap) parcel.readParcelable(classLoader);
        this.selectedBitmap = (Bitmap) parcel.readParcelable(classLoader);
        this.loadingBitmap = (Bitmap) parcel.readParcelable(classLoader);
        this.errorBitmap = (Bitmap) parcel.readParcelable(classLoader);
    }
}
