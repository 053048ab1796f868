package com.zallaVo.inven101.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

/**
 * Activity log record sent to the service. kind records which constructor built it, and so which
 * fields are filled.
 */
public final class ActLogData implements Parcelable {
    public static final Creator<ActLogData> CREATOR = new ActLogDataCreator();
    private AdType adType;
    private String syncKey;
    private int kind;
    private ActionType actionType;
    private String adCode;

    public ActLogData() {
    }

    /**
     * Here the caller picks kind. The other constructors fix it: 7 is ad type and action type; 3
     * is action type, ad type and ad code; 2 is action type only; 5 is sync key and ad code; 6 is
     * sync key, ad code and ad type.
     */
    public ActLogData(int kind, AdType adType) {
        this.kind = kind;
        this.adType = adType;
        this.actionType = ActionType.ACT_LOG_UNKNOWN;
    }

    public ActLogData(AdType adType, ActionType actionType) {
        this.kind = 7;
        this.adType = adType;
        this.actionType = actionType;
    }

    public ActLogData(ActionType actionType, AdType adType, String adCode) {
        this.kind = 3;
        this.actionType = actionType;
        this.adType = adType;
        this.adCode = adCode;
    }

    public ActLogData(ActionType actionType) {
        this.kind = 2;
        this.actionType = actionType;
    }

    public ActLogData(String syncKey, String adCode) {
        this.kind = 5;
        this.syncKey = syncKey;
        this.adCode = adCode;
        this.actionType = ActionType.ACT_LOG_UNKNOWN;
    }

    public ActLogData(String syncKey, String adCode, AdType adType) {
        this.kind = 6;
        this.syncKey = syncKey;
        this.adCode = adCode;
        this.adType = adType;
        this.actionType = ActionType.ACT_LOG_UNKNOWN;
    }

    public final int getKind() {
        return this.kind;
    }

    public final AdType getAdType() {
        return this.adType;
    }

    public final ActionType getActionType() {
        return this.actionType;
    }

    public final String getAdCode() {
        return this.adCode;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getSyncKey() {
        return this.syncKey;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Enums travel as their string values and are rebuilt with fromValue. Read order must stay
        // kind, ad type, action type, ad code, sync key.
        parcel.writeInt(this.kind);
        // The action-type-only and sync-key-and-ad-code records have no ad type; it travels as
        // null.
        parcel.writeString(this.adType == null ? null : this.adType.getValue());
        parcel.writeString(this.actionType.getValue());
        parcel.writeString(this.adCode);
        parcel.writeString(this.syncKey);
    }

    public ActLogData(Parcel parcel) {
        this.kind = parcel.readInt();
        this.adType = AdType.fromValue(parcel.readString());
        this.actionType = ActionType.fromValue(parcel.readString());
        this.adCode = parcel.readString();
        this.syncKey = parcel.readString();
    }
}
