/*
 * Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Takes the order and answers unpaid: no billing happens here.
 */
public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d("QuickSDK", "pay " + orderInfo + " role " + roleInfo + ": unpaid");
    }
}
