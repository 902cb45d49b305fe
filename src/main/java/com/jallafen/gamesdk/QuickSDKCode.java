/*
 * Drives the QuickSDK channel side of the game. It initializes the channel SDK from manifest keys,
 * checks a channel login with the backend and turns it into a JDCore login, forwards role events
 * to the channel user API, and launches channel payment for orders created by JDCore.createOrder.
 * Role events 2 and 3 save moneyNum and roleLevelUpTime in SPUtils, and quicksdk_pay later reads
 * them to fill the role info sent with a payment. Failures of the login check are reported to the
 * page through JDCore.invokeJavaScript with action 2.
 */
package com.jallafen.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.jallafen.gamesdk.entity.PayEntity;
import com.jallafen.gamesdk.entity.RoleEntity;
import com.jallafen.gamesdk.rx.ApiService;
import com.jallafen.gamesdk.rx.RetrofitManage;
import com.jallafen.gamesdk.util.ParameterUtils;
import com.jallafen.gamesdk.util.SPUtils;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKCode {

    private static volatile QuickSDKCode INSTANCE;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both constructing one.
     */
    public static QuickSDKCode getInstance() {
        if (INSTANCE == null) {
            synchronized (QuickSDKCode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QuickSDKCode();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * quicksdk
     * 执行初始化操作
     */
    public void quicksdk_init(Activity mActivity) {
        String productCode = ParameterUtils.getMetaData(mActivity, "Product_Code");
        String productKey = ParameterUtils.getMetaData(mActivity, "Product_Key");
        // Every occurrence of "JD" is removed from both meta values before init, so a stored
        // "JD12345" becomes "12345".
        Sdk.getInstance().init(mActivity, productCode.replace("JD",""), productKey.replace("JD",""));
    }

    /**
     * quicksdk渠道检测登录
     */
    public void quicksdk_chickLogin(Activity activity,String elat, String uid,WebView webView) {
        final String JDAppId = ParameterUtils.getMetaData(activity, "JDAppId");

        Map<String, Object> params = new HashMap<>();
        params.put("game_id", JDAppId);
        params.put("elat", elat);
        params.put("uid", uid);
        // type is always "elang", sent together with the channel token elat and the uid; code 1 in
        // the reply is treated as accepted.
        params.put("type", "elang");

        RetrofitManage.getsInstance().getRetrofit().create(ApiService.class)
                .chick_login_sdk(params)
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
                            // On code 1 the uid becomes the SDK account: uid "8842" logs in as
                            // username "eLang8842" with password "8842" through fxLogin, whose own
                            // callbacks send the action 2 result. Any other code reports login
                            // failure with action 2 here.
                            if(object.getInt("code") == 1){
                                //封装用户名
                                String username = "eLang" + uid;
                                String password = uid;//uid作为密码

                                Log.d("JDSDK","检查登录完成");
                                //执行登录操作
                                JDCore.getInstance().fxLogin(activity,username,password,webView);
                            }else{
                                //登录失败
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", 0);
                                map.put("msg", "登录失败");
                                map.put("action", 2);
                                JDCore.getInstance().invokeJavaScript(webView, map);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed, leaving the page without a login
                            // result.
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
     * quicksdk渠道
     * 上报游戏角色信息
     */
    public void quicksdk_GameRoleInfo(Activity activity,RoleEntity roleEntity) {
        // Values the role entity does not supply, such as balance, party, gender and profession,
        // are filled with fixed strings before the info goes to the channel.
        GameRoleInfo info = new GameRoleInfo();

        //服务器Id
        info.setServerID(roleEntity.getServerID());

        //服务器名称
        info.setServerName(roleEntity.getServerName());

        //游戏角色名称
        info.setGameRoleName(roleEntity.getRoleName());

        // 游戏角色ID
        info.setGameRoleID(roleEntity.getRoleID());

        // 游戏角色货币数量
        info.setGameBalance("0");

        // 游戏角色VIP等级
        info.setVipLevel(roleEntity.getRoleVipLevel());

        // 游戏玩家等级
        info.setGameUserLevel(roleEntity.getRoleLevel());

        // 用户所属帮派的名称
        info.setPartyName("无敌联盟");

        // 游戏角色创建时间
        info.setRoleCreateTime(roleEntity.getRoleCreateTime());

        // 游戏帮派ID
        info.setPartyId("无");

        // 游戏角色性别
        info.setGameRoleGender("无");

        // 游戏角色战力
        info.setGameRolePower("无");

        // 游戏帮派角色Id
        info.setPartyRoleId("无");

        // 游戏帮派角色名称
        info.setPartyRoleName("无");

        // 角色职业ID
        info.setProfessionId("无");

        // 角色职业描述
        info.setProfession("无");

        // 好友列表
        info.setFriendlist("无");

        // Event 1 reports a new role, with true as the last argument. Events 2 and 3 first save
        // the role power as moneyNum and the level-up time as roleLevelUpTime for quicksdk_pay,
        // then report with false. Event 4 and any other value send nothing to the channel.
        switch (roleEntity.getEvent()) {
            // CP 调用该方法创建角色成功后调用
            case 1:
                User.getInstance().setGameRoleInfo(activity, info, true);
                break;
            // 角色登录、升级时调用
            case 2:
            case 3:
                SPUtils.getInstance(activity).put("moneyNum",roleEntity.getRolePower());
                SPUtils.getInstance(activity).put("roleLevelUpTime",roleEntity.getRoleUpLevelTime());
                User.getInstance().setGameRoleInfo(activity, info, false);
                break;
        }
    }

    /**
     * quicksdk渠道
     * 执行支付操作
     */
    public void quicksdk_pay(Activity activity,PayEntity payEntity,String order_no) {
        //moneyNum和roleLevelUpTime在角色上报时已存入SP
        final String moneyNum = SPUtils.getInstance(activity).getString("moneyNum");
        // moneyNum becomes the role balance and roleLevelUpTime the role create time below; both
        // are only as recent as the last event 2 or 3 report.
        final String roleLevelUpTime = SPUtils.getInstance(activity).getString("roleLevelUpTime");

        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(payEntity.getServerID());// 服务器Id
        info.setServerName(payEntity.getServerName());// 服务器名称
        info.setGameRoleName(payEntity.getRoleName()); // 游戏角色名称
        info.setGameRoleID(payEntity.getRoleID());// 游戏角色ID
        info.setGameUserLevel(payEntity.getRoleLevel()); // 游戏玩家等级
        info.setVipLevel("1");// 游戏角色VIP等级
        info.setGameBalance(moneyNum); // 游戏角色货币数量
        info.setPartyName("无"); // 用户所属帮派的名称
        info.setRoleCreateTime(roleLevelUpTime); // 游戏角色创建时间

        // The backend order number is used twice: as the CP order id and as the pass-through
        // extras parameter.
        final OrderInfo orderInfo = new OrderInfo();

        // CP 订单号
        orderInfo.setCpOrderID(order_no);
        // 商品名称
        orderInfo.setGoodsName(payEntity.getProductName());
        // 购买数量
        orderInfo.setCount(60);
        // 该次下单的总金额，单位是元
        double dMoney = payEntity.getMoney();
        //所有的Amount传递值，单位都为元
        double amount = dMoney / 100;
        Log.d("JDSDK","cp传入的支付支付金额：" + amount + "元");
        // Amount uses the same division by 100 as JDCore.createOrder, so the backend order and the
        // channel payment carry the same figure; for example, 600 becomes 6.0.
        orderInfo.setAmount(amount);
        // 商品ID
        orderInfo.setGoodsID(payEntity.getProductID());
        // 商品描述
        orderInfo.setGoodsDesc(payEntity.getProductDesc());
        orderInfo.setPrice(0.1);
        // 透传参数，此处填入订单号
        orderInfo.setExtrasParams(order_no);

        // Hands the order and role info to the channel payment; this class does not observe the
        // outcome.
        Payment.getInstance().pay(activity, orderInfo, info);
    }
}
