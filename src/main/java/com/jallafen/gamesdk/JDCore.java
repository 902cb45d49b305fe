/*
 * Bridges a WebView-hosted game to the SDK backend. Each public call builds a parameter map from
 * the manifest meta-data JDAppId and JDChannelId plus caller values, sends it through the shared
 * Retrofit ApiService on an IO thread, and handles the string reply on the main thread. Results go
 * back to the page through invokeJavaScript as a JSON object whose action field marks the step: 1
 * for init, 2 for login, 3 for order creation. Login stores access_token in SPUtils, and
 * createOrder and submitRoleInfo read it back, so they depend on an earlier successful login. A
 * created order is handed to QuickSDKCode to start payment.
 */
package com.jallafen.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.jallafen.gamesdk.entity.PayEntity;
import com.jallafen.gamesdk.entity.RoleEntity;
import com.jallafen.gamesdk.rx.ApiService;
import com.jallafen.gamesdk.rx.RetrofitManage;
import com.jallafen.gamesdk.util.JDSignUtils;
import com.jallafen.gamesdk.util.ParameterUtils;
import com.jallafen.gamesdk.util.SPUtils;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JDCore {


    private static JDCore instance;

    /**
     * Being synchronized makes the null check and the construction one atomic step, so concurrent
     * first callers still share a single lazily built instance.
     */
    public static synchronized JDCore getInstance() {
        if (instance == null) {
            instance = new JDCore();
        }
        return instance;
    }

    /**
     * 1.初始化(渠道、游戏)
     */
    public void jdInit(MainActivity mActivity,WebView webView) {
        // Both ids come from the activity's manifest meta-data and are sent as game_id and
        // package_id; login and order creation read the same pair again.
        final String JDAppId = ParameterUtils.getMetaData(mActivity, "JDAppId");
        final String JDChannelId = ParameterUtils.getMetaData(mActivity, "JDChannelId");

        Map<String, Object> params = new HashMap<>();
        params.put("game_id",JDAppId);
        params.put("package_id",JDChannelId);
        // The request runs on an IO thread and the observer callbacks run on the main thread, so
        // the handlers below execute on the UI thread.
        RetrofitManage.getsInstance().getRetrofit().create(ApiService.class)
                .init_sdk(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("JDSDK", "onSubscribe");
                    }

                    @Override
                    public void onNext(String string) {
                        try {
                            JSONObject object = new JSONObject(string);
                            // The reply is parsed as a JSON object whose integer code is 1 on
                            // success; any other value is reported to the page as code 0 with
                            // action 1. A body that is not JSON or has no integer code throws
                            // JSONException, which is only printed, so the page gets no init
                            // result for that reply.
                            if(object.getInt("code") == 1){
                                //初始化成功
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", 1);
                                map.put("action", 1);
                                map.put("msg", "初始化成功！");
                                //返回给游戏数据
                                JDCore.getInstance().invokeJavaScript(webView, map);
                            }else{
                                //初始化失败
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", 0);
                                map.put("action", 1);
                                map.put("msg", "初始化失败");
                                //返回给游戏数据
                                JDCore.getInstance().invokeJavaScript(webView, map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network and HTTP failures end here and are reported in the same shape as a
                    // non-1 code, so the page sees one failure form for init.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("JDSDK", "onError");
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("action", 1);
                        map.put("msg", "初始化失败");
                        //返回给游戏数据
                        JDCore.getInstance().invokeJavaScript(webView, map);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("JDSDK", "onComplete");
                    }
                });
    }

    /**
     * 2.登录
     */
    public void fxLogin(Activity activity,String username,String password,WebView webView) {
        final String JDAppId = ParameterUtils.getMetaData(activity, "JDAppId");
        final String JDChannelId = ParameterUtils.getMetaData(activity, "JDChannelId");

        Map<String, Object> params = new HashMap<>();

        params.put("username",username);
        params.put("password",password);
        params.put("game_id",JDAppId);
        params.put("package_id",JDChannelId);
        // auto_register is sent as the string "true" with every login, including the ones
        // QuickSDKCode makes with a name built from the channel uid.
        params.put("auto_register","true");

        RetrofitManage.getsInstance().getRetrofit().create(ApiService.class)
                .login_sdk(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("JDSDK", "onSubscribe");
                    }

                    @Override
                    public void onNext(String string) {
                        try {
                            JSONObject object = new JSONObject(string);
                            // On code 1 both access_token and gameuserkey must be present under
                            // result; if either is missing the exception is caught below and
                            // nothing is sent to the page.
                            if(object.getInt("code") == 1){
                                //存储值
                                String accessToken = object.getJSONObject("result").getString("access_token");
                                String gameuserkey = object.getJSONObject("result").getString("gameuserkey");
                                // Only the token is persisted; createOrder and submitRoleInfo read
                                // it back under the same access_token key, while gameuserkey is
                                // only passed on to the page.
                                SPUtils.getInstance(activity).put("access_token",accessToken);
                                //登录成功
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", 1);
                                map.put("msg", "登录成功！");
                                map.put("action", 2);
                                map.put("access_token", accessToken);
                                map.put("gameuserkey", gameuserkey);
                                //返回给游戏数据
                                JDCore.getInstance().invokeJavaScript(webView, map);
                            }else{
                                //登录失败
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", 0);
                                map.put("msg", "登录失败");
                                map.put("action", 2);
                                //返回给游戏数据
                                JDCore.getInstance().invokeJavaScript(webView, map);
                            }
                        } catch (Exception e) {
                            // This catches Exception rather than only JSONException, so any
                            // failure inside this handler is printed and the page receives no
                            // login result.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("JDSDK", "onError");
                        //登录失败
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("msg", "登录失败");
                        map.put("action", 2);
                        //返回给游戏数据
                        JDCore.getInstance().invokeJavaScript(webView, map);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("JDSDK", "onComplete");
                    }
                });
    }

    /**
     * 3.创建订单号
     */
    public void createOrder(Activity activity, PayEntity payEntity,WebView webView) {
        // Reads the token that fxLogin saved; createOrder sends whatever is stored under that key.
        final String access_token = SPUtils.getInstance(activity).getString("access_token");
        final String JDAppId = ParameterUtils.getMetaData(activity, "JDAppId");
        final String JDChannelId = ParameterUtils.getMetaData(activity, "JDChannelId");

        Map<String, Object> params = new HashMap<>();

        // The order endpoint takes capitalized keys here; the role name is sent twice, as Player
        // and as Name.
        params.put("Server",payEntity.getServerName());
        // getMoney is divided by 100 to get Amount, so a value of 600 is sent as 6.0; quicksdk_pay
        // repeats this conversion for the channel payment.
        double dMoney = payEntity.getMoney();
        //所有的Amount传递值，单位都为元
        double amount = dMoney / 100;
        Log.d("JDSDK","cp传入的支付支付金额：" + amount + "元");
        params.put("Amount",amount);
        params.put("Code",payEntity.getGorder());
        params.put("Player",payEntity.getRoleName());
        params.put("Description",payEntity.getProductDesc());
        params.put("NotifyUrl",payEntity.getNotifyUrl());
        params.put("Name",payEntity.getRoleName());
        params.put("access_token",access_token);
        params.put("game_id",JDAppId);
        params.put("package_id",JDChannelId);
        params.put("EXT",payEntity.getExtension());

        RetrofitManage.getsInstance().getRetrofit().create(ApiService.class)
                .create_order_sdk(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("JDSDK", "onSubscribe");
                    }

                    @Override
                    public void onNext(String string) {
                        try {
                            JSONObject object = new JSONObject(string);
                            // On success the backend order number is saved under order_no and
                            // passed straight to quicksdk_pay, which opens the channel payment. No
                            // success callback goes to the page from here, only failures with
                            // action 3.
                            if(object.getInt("code") == 1){
                                //存储值
                                String orderId = object.getJSONObject("result").getString("order_no");
                                SPUtils.getInstance(activity).put("order_no",orderId);
                                //执行支付
                                QuickSDKCode.getInstance().quicksdk_pay(activity, payEntity, orderId);
                            }else{
                                //创建订单失败
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", 0);
                                map.put("msg", "创建订单失败！");
                                map.put("action", 3);
                                //返回给游戏数据
                                JDCore.getInstance().invokeJavaScript(webView, map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("JDSDK", "onError");
                        //创建订单失败！
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("msg", "创建订单失败！");
                        map.put("action", 3);
                        //返回给游戏数据
                        JDCore.getInstance().invokeJavaScript(webView, map);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("JDSDK", "onComplete");
                    }
                });
    }

    /**
     * 弹框退出游戏
     */
    public void exit(final Activity mActivity) {
        // Shows a confirm dialog: only the positive button finishes the passed activity, and the
        // negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("确定要退出游戏么？");
        builder.setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mActivity.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * 4.角色上报 创建等级之类
     */
    public void submitRoleInfo(Activity activity,RoleEntity roleEntity) {
        String route = "";
        // Maps the event code to the route sent to the server: 1 is create, 2 login, 3 levelup, 4
        // rename. Any other value leaves route as the empty string, and the report is still sent.
        switch (roleEntity.getEvent()) {
            case 1:
                Log.d("JDSDK","角色创建信息上报参数：" + roleEntity.toString());
                route = "create";
                break;
            case 2:
                Log.d("JDSDK","角色信息登录上报参数：" + roleEntity.toString());
                route = "login";
                break;
            case 3:
                Log.d("JDSDK","角色信息升级上报参数：" + roleEntity.toString());
                route = "levelup";
                break;
            case 4:
                Log.d("JDSDK","角色信息修改上报参数：" + roleEntity.toString());
                route = "rename";
                break;
        }
        // Uses the token saved by fxLogin to tie the role report to the logged-in account.
        final String access_token = SPUtils.getInstance(activity).getString("access_token");

        Map<String, String> map = new HashMap<>();
        map.put("access_token",access_token);
        map.put("route",route);
        map.put("player_id",roleEntity.getRoleID());
        map.put("server_id",roleEntity.getServerID());
        map.put("server_name",roleEntity.getServerName());
        map.put("player_name",roleEntity.getRoleName());
        map.put("player_level",roleEntity.getRoleLevel());
        // The signature is computed over the seven entries above before sign itself is added, so
        // sign is not part of its own input; changing any entry after this line would make the
        // signature no longer match the sent values.
        String sign = JDSignUtils.getVivoSign(map, "YOUR_SIGN_KEY");

        map.put("sign",sign);

        RetrofitManage.getsInstance().getRetrofit().create(ApiService.class)
                .role_sdk(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("JDSDK", "onSubscribe");
                    }

                    // The role report is fire-and-forget: the reply is only logged, and nothing
                    // goes back to the page on success or failure.
                    @Override
                    public void onNext(String string) {
                        Log.d("JDSDK","角色上报：" + string);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("JDSDK", "onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("JDSDK", "onComplete");
                    }
                });
    }

    /**
     * 返回数据给JS
     */
    public void invokeJavaScript(final WebView webView, Map map) {
        // Converts the map to a JSON object and uses its text as the argument of the page function
        // nativeCallback; results only arrive if the page defines that function.
        final JSONObject json = new JSONObject(map);
        Log.d("JDSDK","返回给JS的数据：" + json);
        // Posting to the WebView queues loadUrl on the view's thread, so this method can be called
        // from any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The JSON text is inserted directly into the javascript: URL, giving for example
                // javascript:nativeCallback({"code":0,"action":3,"msg":"创建订单失败！"}).
                webView.loadUrl("javascript:nativeCallback("+json+")");
            }
        });
    }
}
