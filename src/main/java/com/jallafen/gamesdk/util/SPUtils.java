/*
 * Wraps the private SharedPreferences file named JDSDK for string values.
 */
package com.jallafen.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Each call builds a new wrapper, but all of them share the same preferences file.
     */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context.getSharedPreferences("JDSDK", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while later reads in this process see the value
        // at once.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有存过的key返回空串
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
