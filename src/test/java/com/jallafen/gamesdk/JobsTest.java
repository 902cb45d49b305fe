/*
 * Checks the app's jobs end to end through the bridge that AppRun sets up. Each test calls
 * JDBridge as the game page would, then reads one of four results: the answer the page got through
 * callback(), the form the local SdkServer received, QuickSDK's log, or what SPUtils kept. In the
 * answers here, action 1 is init, 2 login and 3 pay, and code 1 means success while 0 means
 * refusal.
 */
package com.jallafen.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.jallafen.gamesdk.util.JDSignUtils;
import com.jallafen.gamesdk.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class JobsTest extends AppRun {

    @Test
    public void startGoesFromWhiteSplashToGamePageWithBridge() {
        ViewGroup splashContent = splash.findViewById(android.R.id.content);
        // The splash's only view carries the colour that SplashActivity gives through
        // getBackgroundColor.
        assertEquals(Color.WHITE, ((ColorDrawable) splashContent.getChildAt(0).getBackground()).getColor());
        // AppRun idled the looper for two seconds, past the splash delay, so the splash has
        // already handed over.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("https://game.sdk.example/index.html", shadowOf(systemView()).getLastLoadedUrl());
        assertNotNull(page);
        // QuickSDK's init must be the first QuickSDK log, with the product code and key from the
        // manifest.
        assertEquals("init productCode=40218635 productKey=7c1e2b9a", ShadowLog.getLogsForTag("QuickSDK").get(0).msg);
    }

    @Test
    public void initAnswersCode1AndARefusalCode0() throws Exception {
        // This is the app's own base URL, captured before AppRun pointed Retrofit at the test
        // server.
        assertTrue(appBaseUrl.isHttps());
        page.init();
        assertAnswer(callback(), 1, 1);
        // Blanking JDAppId in the installed package's meta-data must get the next init refused, so
        // init has to read it on each call.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("JDAppId", "");
        page.init();
        assertEquals(0, callback().getInt("code"));
    }

    @Test
    public void loginKeepsTokenAndAWrongPasswordIsRefused() throws Exception {
        page.login("alice", "pw1");
        JSONObject done = callback();
        assertAnswer(done, 2, 1);
        // The token sent to the page must be the one kept under access_token.
        assertEquals(done.getString("access_token"), SPUtils.getInstance(activity).getString("access_token"));
        assertFalse(done.getString("gameuserkey").isEmpty());
        // The same user with another password must be refused.
        page.login("alice", "wrong");
        assertEquals(0, callback().getInt("code"));
    }

    @Test
    public void channelLoginReachesTheSameEachTime() throws Exception {
        page.channelLogin();
        JSONObject first = callback();
        assertAnswer(first, 2, 1);
        // received keeps only the last form per endpoint, so this is the uid from the channel
        // login just made.
        String uid = server.received.get("chick_login_sdk").get("uid");
        // Channel login goes on to login_sdk with the username eLang followed by that uid.
        assertEquals("eLang" + uid, server.received.get("login_sdk").get("username"));
        page.channelLogin();
        JSONObject second = callback();
        // The channel uid stays on the device, so a second channel login reaches the same game
        // account, though with a new token.
        assertEquals(first.getString("gameuserkey"), second.getString("gameuserkey"));
        assertNotEquals(first.getString("access_token"), second.getString("access_token"));
    }

    @Test
    public void roleReportIsRoutedSignedAndKept() throws Exception {
        page.login("bob", "pw");
        callback();
        // Event 3 makes the report a level-up, routed as levelup.
        page.submitRole(StartApp.ROLE.replace("\"event\":2", "\"event\":3"));
        // await runs the main looper until a role_sdk form has arrived.
        Map<String, String> got = new HashMap<>(await(() -> server.received.get("role_sdk")));
        assertEquals("levelup", got.get("route"));
        // Signing the received form again with the same key must reproduce its sign, which works
        // because getVivoSign skips sign.
        assertEquals(JDSignUtils.getVivoSign(got, "YOUR_SIGN_KEY"), got.get("sign"));
        // 888 is ROLE's rolePower and 1700000500 its roleUpLevelTime.
        assertEquals("888", SPUtils.getInstance(activity).getString("moneyNum"));
        assertEquals("1700000500", SPUtils.getInstance(activity).getString("roleLevelUpTime"));
    }

    @Test
    public void vivoSignSkipsEmptyValuesAndSign() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // c is empty and sign is skipped, so only a and b are signed, with a sorted first.
        params.put("c", "");
        params.put("sign", "x");
        // md5("a=1&b=2&" + md5("k")), worked out by hand
        assertEquals("b78fd3acead1737015dc5df9236fe3ad", JDSignUtils.getVivoSign(params, "k"));
    }

    @Test
    public void payHandsTheServersOrderToQuickSdk() throws Exception {
        page.login("carol", "pw");
        callback();
        // The role is reported before paying, which is where the gameBalance of 888 checked below
        // comes from.
        page.submitRole(StartApp.ROLE);
        page.pay(StartApp.PAY);
        String pay = payment();
        // The order number the server made and the app kept must reach QuickSDK as cpOrderID; the
        // trailing comma stops a prefix from matching.
        assertTrue(pay, pay.contains("cpOrderID=" + SPUtils.getInstance(activity).getString("order_no") + ","));
        // PAY's 600 cents must arrive as amount 6.0.
        assertTrue(pay, pay.contains("amount=6.0,") && pay.contains("gameBalance=888,") && pay.endsWith(": unpaid"));
        assertTrue(pay, pay.contains("roleCreateTime=1700000500}"));
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        page.pay(StartApp.PAY);
        // With no login in this test, the order is refused as action 3, code 0.
        assertAnswer(callback(), 3, 0);
    }

    @Test
    public void backKeyAsksBeforeExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The positive button must finish it, once the looper has run what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static void assertAnswer(JSONObject answer, int action, int code) throws Exception {
        assertEquals(action, answer.getInt("action"));
        assertEquals(code, answer.getInt("code"));
    }
}
