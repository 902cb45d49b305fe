/*
 * Hosts the game web page in an X5 WebView and gives it a JavaScript object named JDSDK, whose
 * calls go into JDCore and QuickSDKCode along with the WebView so that answers can reach the page.
 * onCreate must finish before the page can call anything. It loads the URL from the GameUrl
 * meta-data, starts QuickSDK and registers the login callback that channelLogin relies on.
 */
package com.jallafen.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.jallafen.gamesdk.entity.PayEntity;
import com.jallafen.gamesdk.entity.RoleEntity;
import com.jallafen.gamesdk.util.ParameterUtils;
import com.quicksdk.User;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏界面：X5 WebView加载游戏页面，页面通过JDSDK调用SDK功能
 */
public class MainActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // This is registered before loadUrl because a WebView injects interface objects when a
        // page loads.
        webView.addJavascriptInterface(new JDBridge(), "JDSDK");
        webView.loadUrl(ParameterUtils.getMetaData(this, "GameUrl"));

        QuickSDKCode.getInstance().quicksdk_init(this);
        //渠道登录成功后到服务端检测登录
        User.getInstance().setLoginCallback(new User.LoginCallback() {
            @Override
            public void onLogin(String token, String uid) {
                // This only forwards the channel token and uid to QuickSDKCode; any answer to the
                // page goes out from there through webView.
                QuickSDKCode.getInstance().quicksdk_chickLogin(MainActivity.this, token, uid, webView);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity by itself; JDCore.exit
        // decides, and the tests expect a confirm dialog.
        JDCore.getInstance().exit(this);
    }

    /**
     * 游戏页面调用的接口
     */
    public class JDBridge {

        @JavascriptInterface
        public void init() {
            JDCore.getInstance().jdInit(MainActivity.this, webView);
        }

        @JavascriptInterface
        public void login(String username, String password) {
            JDCore.getInstance().fxLogin(MainActivity.this, username, password, webView);
        }

        @JavascriptInterface
        public void channelLogin() {
            // Bridge methods do not run on the main thread, so the channel login UI is started
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(MainActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void submitRole(String roleJson) {
            // Gson fills fields by name; a missing key leaves null or 0, and malformed JSON throws
            // into this call.
            RoleEntity roleEntity = new Gson().fromJson(roleJson, RoleEntity.class);
            JDCore.getInstance().submitRoleInfo(MainActivity.this, roleEntity);
            QuickSDKCode.getInstance().quicksdk_GameRoleInfo(MainActivity.this, roleEntity);
        }

        @JavascriptInterface
        public void pay(String payJson) {
            JDCore.getInstance().createOrder(MainActivity.this, new Gson().fromJson(payJson, PayEntity.class), webView);
        }
    }
}
