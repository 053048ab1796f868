package com.zallaVo.inven101.response;

/**
 * The "res" code of a server answer.
 */
public enum ResCode {
    RESCODE_SUCCESS(0),
    RESCODE_FAIL(1);

    private final int code;

    ResCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Null for a code the server does not define.
     */
    public static ResCode fromCode(int code) {
        for (ResCode resCode : values()) {
            if (resCode.code == code) return resCode;
        }
        return null;
    }
}
