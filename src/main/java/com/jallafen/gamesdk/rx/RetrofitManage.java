/*
 * Keeps one process-wide Retrofit whose base URL can be replaced at any time. initRetrofit must
 * run before getRetrofit, which returns null until then.
 */
package com.jallafen.gamesdk.rx;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManage {

    private static final RetrofitManage sInstance = new RetrofitManage();

    private Retrofit retrofit;

    public static RetrofitManage getsInstance() {
        return sInstance;
    }

    public void initRetrofit(String baseUrl) {
        // The scalars converter yields the String bodies that ApiService declares, and the RxJava2
        // adapter yields its Observables. Retrofit rejects a baseUrl that does not end with /.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
