package com.zeus.ads.api.plugin;

/**
 * The ad networks, each with its short code in the settings and the remote ad parameters.
 */
public enum AdPlatform {
    XIAOMI_AD("xiaomi"),
    TT_AD("tt"),
    HUAWEI_AD("huawei"),
    UC_AD("uc"),
    GDT_AD("gdt");

    /**
     * Codes must stay unique, since fromValue returns the first match.
     */
    private final String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The platform with this short code, or null.
     */
    public static AdPlatform fromValue(String value) {
        for (AdPlatform platform : values()) {
            // value is never null, so a null code returns null rather than throwing.
            if (platform.value.equals(value)) {
                return platform;
            }
        }
        return null;
    }
}
