package com.huawei.ability.utils;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;

/**
 * Text helpers.
 */
public class StringProcess {

    /**
     * @return true when the text is null or empty
     */
    public static boolean isNullText(String text) {
        // Same rule as StringUtil.isEmpty, so both answer alike on null and on "".
        return StringUtil.isEmpty(text);
    }
}
