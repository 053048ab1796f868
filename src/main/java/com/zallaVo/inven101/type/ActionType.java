package com.zallaVo.inven101.type;

/**
 * Action log kinds, sent as "logtype". An action's code is its value: the exit log's answer is
 * matched against ACT_LOG_EXIT's code.
 */
public enum ActionType {
    ACT_LOG_INSTALL("install"),
    ACT_LOG_EXECUTE("execute"),
    ACT_LOG_EXIT("exit"),
    ACT_LOG_UNKNOWN("unknown"),
    ACT_LOG_FB_CLICK("fb_click"),
    ACT_LOG_POPUP_CLOSE("popup_close");

    private final String value;

    ActionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final String getCode() {
        return value;
    }

    /**
     * Any value that names no action is ACT_LOG_UNKNOWN.
     */
    public static ActionType fromValue(String value) {
        for (ActionType type : values()) {
            if (type.value.equals(value)) return type;
        }
        return ACT_LOG_UNKNOWN;
    }
}
