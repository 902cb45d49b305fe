package com.jallafen.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jallafen.gamesdk.rx.RetrofitManage;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import sdkserver.SdkServer;

/**
 * Starts the app from its launcher intent, with the SDK server stand-in, and plays the game page's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    static SdkServer server;
    /** the SDK server that JDApplication gave, before the tests point the app at the stand-in */
    HttpUrl appBaseUrl;
    SplashActivity splash;
    MainActivity activity;
    WebView webView;
    MainActivity.JDBridge page;
    private String seen;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = new SdkServer();
        }
        appBaseUrl = RetrofitManage.getsInstance().getRetrofit().baseUrl();
        RetrofitManage.getsInstance().initRetrofit(server.url());
        server.received.clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).peekNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page = (MainActivity.JDBridge) shadowOf(systemView()).getJavascriptInterface("JDSDK");
        seen = shadowOf(systemView()).getLastLoadedUrl();
    }

    android.webkit.WebView systemView() {
        return (android.webkit.WebView) webView.getView();
    }

    /** the next nativeCallback(...) that the page gets */
    JSONObject callback() throws Exception {
        return await(() -> {
            String url = shadowOf(systemView()).getLastLoadedUrl();
            // each loadUrl passes a new String, so the same JSON twice is still told apart
            if (url == seen || !url.startsWith("javascript:nativeCallback(")) {
                return null;
            }
            seen = url;
            return new JSONObject(url.substring("javascript:nativeCallback(".length(), url.length() - 1));
        });
    }

    /** what QuickSDK's Payment.pay got */
    String payment() throws Exception {
        return await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
                if (item.msg.startsWith("pay ")) {
                    return item.msg;
                }
            }
            return null;
        });
    }

    /** runs the main looper until found gives a value, for 10 seconds at most */
    <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }
}
