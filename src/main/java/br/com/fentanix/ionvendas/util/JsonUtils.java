/*
 * True for null, empty, or exactly the empty JSON array "[]".
 */
package br.com.fentanix.ionvendas.util;

import android.text.TextUtils;

public class JsonUtils {
    public static boolean isEmptyJsonValue(String json) {
        return TextUtils.isEmpty(json) || json.equals("[]");
    }
}
