/*
 * Walks once through the page's calls in order: init, login, channel login, role report, payment
 * and the back key. At each step it prints what the page, the SDK server or QuickSDK got. It
 * asserts nothing and fails only when an answer never comes or a call throws. ROLE and PAY are the
 * page's JSON and are shared with JobsTest.
 */
package com.jallafen.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: the app from its launcher, the game page's calls, and what the page and QuickSDK get.
 */
public class StartApp extends AppRun {

    /**
     * A login report (event 2) in which all values except event are strings.
     */
    static final String ROLE = "{\"event\":2,\"serverID\":\"1\",\"serverName\":\"S1\",\"roleID\":\"r1\",\"roleName\":\"Hero\","
            + "\"roleLevel\":\"10\",\"roleVipLevel\":\"0\",\"roleCreateTime\":\"1700000000\","
            + "\"roleUpLevelTime\":\"1700000500\",\"rolePower\":\"888\"}";
    /**
     * money is in cents, so 600 is paid as 6.0.
     */
    static final String PAY = "{\"serverID\":\"1\",\"serverName\":\"S1\",\"roleID\":\"r1\",\"roleName\":\"Hero\","
            + "\"roleLevel\":\"10\",\"money\":600,\"gorder\":\"g1\",\"productID\":\"p60\",\"productName\":\"60 gems\","
            + "\"productDesc\":\"60 gems\",\"notifyUrl\":\"http://game.sdk.example/notify\",\"extension\":\"x\"}";

    @Test
    public void playThePage() throws Exception {
        System.out.println("screen: " + activity.getLocalClassName() + ", page " + shadowOf(systemView()).getLastLoadedUrl());
        // Each call waits for its own answer, since callback only returns a page URL it has not
        // seen before.
        page.init();
        System.out.println("init -> " + callback());
        page.login("player1", "secret1");
        System.out.println("login -> " + callback());
        page.channelLogin();
        System.out.println("channelLogin -> " + callback());
        page.submitRole(ROLE);
        // A role report sends the page no answer, so this waits for the server's role_sdk form
        // instead.
        System.out.println("submitRole -> server got " + await(() -> server.received.get("role_sdk")));
        page.pay(PAY);
        System.out.println("pay -> QuickSDK " + payment());
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("back -> dialog: " + shadowOf(exit).getMessage());
        // The positive button confirms the exit, and the final line shows whether the activity is
        // finishing.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("确定退出 -> finishing: " + activity.isFinishing());
    }
}
