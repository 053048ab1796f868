package com.zallaVo.inven101.type;

/**
 * Ad inventories. The value is sent as "adtype" in requests; the code marks the inventory in ad
 * links (T=) and in floating button data.
 */
public enum AdType {
    POPUP_END("popup_end", "PE"),
    FLOATING_AD("floating_ad", "FA"),
    FLOATING_AD_SINGLE_BTN("floating_ad_sb", "FS");

    private final String value;
    private final String code;

    AdType(String value, String code) {
        this.value = value;
        this.code = code;
    }

    public final String getValue() {
        return value;
    }

    public final String getCode() {
        return code;
    }

    /**
     * Null when no inventory has this value.
     */
    public static AdType fromValue(String value) {
        for (AdType type : values()) {
            if (type.value.equals(value)) return type;
        }
        return null;
    }
}
