/*
 * Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

import java.util.UUID;

/**
 * Signs in one channel user for the device: a uid made once and kept, a new token at each login.
 */
public class User {

    public interface LoginCallback {
        void onLogin(String token, String uid);
    }

    private static final User INSTANCE = new User();

    private LoginCallback loginCallback;

    public static User getInstance() {
        return INSTANCE;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("quicksdk", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uid", uid).apply();
        }
        Log.d("QuickSDK", "login uid=" + uid);
        if (loginCallback != null) {
            loginCallback.onLogin(UUID.randomUUID().toString(), uid);
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.d("QuickSDK", "role " + info + " create=" + isCreate);
    }
}
