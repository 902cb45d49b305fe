/*
 * Declares the five form-encoded POST endpoints of the SDK server for Retrofit. Each returns the
 * raw response body as a String inside an RxJava Observable, resolved against the base URL set in
 * RetrofitManage.
 */
package com.jallafen.gamesdk.rx;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * SDK服务端接口，返回JSON字符串
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("init_sdk")
    Observable<String> init_sdk(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("login_sdk")
    Observable<String> login_sdk(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("create_order_sdk")
    Observable<String> create_order_sdk(@FieldMap Map<String, Object> params);

    /**
     * role_sdk is the only endpoint that takes a Map<String, String>, which is the type
     * JDSignUtils.getVivoSign signs, and the tests check its sign field that way.
     */
    @FormUrlEncoded
    @POST("role_sdk")
    Observable<String> role_sdk(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("chick_login_sdk")
    Observable<String> chick_login_sdk(@FieldMap Map<String, Object> params);
}
