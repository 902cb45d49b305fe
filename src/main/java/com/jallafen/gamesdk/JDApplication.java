/*
 * On application start, runs the QuickSDK application setup, points the shared Retrofit manager at
 * the SDK API base address, then starts loading the X5 WebView core through QbSdk in the
 * background, logging when its view initialization reports finished.
 */
package com.jallafen.gamesdk;

import android.util.Log;

import com.jallafen.gamesdk.rx.RetrofitManage;
import com.quicksdk.QuickSdkApplication;
import com.tencent.smtt.sdk.QbSdk;

public class JDApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化网络请求
        RetrofitManage.getsInstance().initRetrofit("https://api.sdk.example/");
        //初始化WebView
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.d("JDSDK", " x5內核初始化完成");
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
