/*
 * Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d("QuickSDK", "init productCode=" + productCode + " productKey=" + productKey);
    }
}
