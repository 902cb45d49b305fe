/*
 * Reads one application meta-data entry from the manifest as text.
 */
package com.jallafen.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ParameterUtils {

    /**
     * 读取AndroidManifest中application的meta-data，数值也按文本返回
     */
    public static String getMetaData(Context context, String name) {
        try {
            Object value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get(name);
            // Numbers and booleans come back through String.valueOf, so 123 becomes "123", and a
            // name that is not there gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
