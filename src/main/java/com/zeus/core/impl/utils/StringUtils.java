package com.zeus.core.impl.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True for a non-empty string of letters, digits and underscores only.
     */
    public static boolean isNormalStr(String str) {
        // Without the UNICODE_CHARACTER_CLASS flag, \w matches only ASCII, so accented letters
        // fail.
        return !TextUtils.isEmpty(str) && str.matches("\\w+");
    }
}
