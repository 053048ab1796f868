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
    public static final Creator CREATOR = new ActLogDataCreator();
    private AdType action;
    private String extra;
    private int kind;
    private ActionType level;
    private String message;

    public ActLogData() {
    }

    /**
     * Here the caller picks kind. The other constructors fix it: 7 is action and level; 3 is
     * level, action and message; 2 is level only; 5 is extra and message; 6 is extra, message and
     * action.
     */
    public ActLogData(int kind, AdType action) {
        this.kind = kind;
        this.action = action;
        this.level = ActionType.ACT_LOG_UNKNOWN;
    }

    public ActLogData(AdType action, ActionType level) {
        this.kind = 7;
        this.action = action;
        this.level = level;
    }

    public ActLogData(ActionType level, AdType action, String message) {
        this.kind = 3;
        this.level = level;
        this.action = action;
        this.message = message;
    }

    public ActLogData(ActionType level) {
        this.kind = 2;
        this.level = level;
    }

    public ActLogData(String extra, String message) {
        this.kind = 5;
        this.extra = extra;
        this.message = message;
        this.level = ActionType.ACT_LOG_UNKNOWN;
    }

    public ActLogData(String extra, String message, AdType action) {
        this.kind = 6;
        this.extra = extra;
        this.message = message;
        this.action = action;
        this.level = ActionType.ACT_LOG_UNKNOWN;
    }

    public final int getKind() {
        return this.kind;
    }

    public final AdType getAction() {
        return this.action;
    }

    public final ActionType getLevel() {
        return this.level;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getExtra() {
        return this.extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Enums travel as their string values and are rebuilt with fromValue. Read order must stay
        // kind, action, level, message, extra.
        parcel.writeInt(this.kind);
        // The level-only and extra-and-message records have no action; it travels as null.
        parcel.writeString(this.action == null ? null : this.action.getValue());
        parcel.writeString(this.level.getValue());
        parcel.writeString(this.message);
        parcel.writeString(this.extra);
    }

    public ActLogData(Parcel parcel) {
        this.kind = parcel.readInt();
        this.action = AdType.fromValue(parcel.readString());
        this.level = ActionType.fromValue(parcel.readString());
        this.message = parcel.readString();
        this.extra = parcel.readString();
    }
}
