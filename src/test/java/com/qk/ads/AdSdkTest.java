/*
 * Robolectric tests that start a local HTTP server, point AdConfig at it, and check the JSON
 * bodies AdSdk posts. They cover the init request's device and app fields, the common fields on
 * login, role and pay reports, the fallback for an empty user name, and the device id getters.
 * Each test waits for a request path to show up at the server before reading it. tearDown clears
 * the static AdConfig values and stops the server, so nothing carries over between tests.
 */
package com.qk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.qk.adsdk.util.AdConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import support.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // AdConfig is static, so the server URL must be set before AdSdk is used and reset in
        // tearDown.
        AdConfig.baseUrl = server.url();
        AdConfig.productCode = "game-1";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdConfig.baseUrl = "";
        AdConfig.productCode = "";
        server.stop();
    }

    private JSONObject init() throws Exception {
        AdSdk.getInstance().initWithChannel(activity, "key-1", "push-1");
        // Waits until the server has recorded an init request, then returns the first one
        // received.
        StandInHost.waitFor("/v1/api/init", () -> !server.received("/v1/api/init").isEmpty());
        return server.received("/v1/api/init").get(0);
    }

    @Test
    public void initSendsTheDeviceToTheServer() throws Exception {
        JSONObject sent = init();
        assertEquals(Build.MODEL, sent.getString("deviceName"));
        assertEquals("Android", sent.getString("osName"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), sent.getString("osVersion"));
        assertEquals("com.talmedex.dreamTD.cn", sent.getString("packageName"));
        assertTrue(sent.getInt("screenWidth") > 0);
        // Compares against the getter itself, so the check holds for any device id as long as it
        // stays stable.
        assertEquals(AdSdk.getInstance().getDeviceId(activity), sent.getString("deviceId"));
        assertEquals("game-1", sent.getString("productCode"));
        assertEquals("key-1", AdConfig.appKey);
        assertEquals("Dream TD", AdConfig.appName);
        assertEquals("1.0", AdConfig.appVersion);
    }

    @Test
    public void reportsCarryTheUserAndTheCommonFields() throws Exception {
        init();
        AdSdk.getInstance().trackLogin("u1", "Ann");
        StandInHost.waitFor("/v1/user/login", () -> !server.received("/v1/user/login").isEmpty());
        JSONObject login = server.received("/v1/user/login").get(0);
        assertEquals("u1", login.getString("uid"));
        assertEquals("Ann", login.getString("username"));
        // The login report carries the fixed platform "1" and adSdkVersion "1.0.1" next to the
        // device id and a positive time.
        assertEquals("1", login.getString("platform"));
        assertEquals("1.0.1", login.getString("adSdkVersion"));
        assertEquals(AdSdk.getInstance().getDeviceId(activity), login.getString("deviceId"));
        assertTrue(login.getLong("time") > 0);

        AdSdk.getInstance().trackRoleInfo(true, "r1", "Hero", "3", "s1", "S1", "10", "1", "P");
        StandInHost.waitFor("/v1/user/updateGameRoleInfo", () -> !server.received("/v1/user/updateGameRoleInfo").isEmpty());
        JSONObject role = server.received("/v1/user/updateGameRoleInfo").get(0);
        assertEquals("1", role.getString("isCreate"));
        assertEquals("r1", role.getString("gameRoleId"));
        // The role report repeats the uid and name given to trackLogin, which shows AdSdk keeps
        // the logged-in user between calls.
        assertEquals("u1", role.getString("uid"));
        assertEquals("Ann", role.getString("username"));

        // Only four of the ten arguments are checked: the amount, the game's order id, the role id
        // and the server name.
        AdSdk.getInstance().trackPay("0.99", "cp-1", "gem_60", "Gems", "USD", "r1", "Hero", "3", "s1", "S1");
        StandInHost.waitFor("/v1/payment/paySuccess", () -> !server.received("/v1/payment/paySuccess").isEmpty());
        JSONObject pay = server.received("/v1/payment/paySuccess").get(0);
        assertEquals("0.99", pay.getString("orderAmount"));
        assertEquals("cp-1", pay.getString("cpOrderNo"));
        assertEquals("r1", pay.getString("gameRoleId"));
        assertEquals("S1", pay.getString("gameRoleServerName"));
    }

    @Test
    public void anEmptyUserNameFallsBackToTheUserId() throws Exception {
        init();
        // An empty name makes AdSdk use the uid "u2", both in the request body and in
        // AdConfig.userName.
        AdSdk.getInstance().trackRegister("u2", "");
        StandInHost.waitFor("/v1/user/register", () -> !server.received("/v1/user/register").isEmpty());
        assertEquals("u2", server.received("/v1/user/register").get(0).getString("username"));
        assertEquals("u2", AdConfig.userName);
    }

    @Test
    public void idGettersGiveTheDevicesIdsAndEmptyWithoutAContext() {
        String deviceId = AdSdk.getInstance().getDeviceId(activity);
        // A valid id here is exactly 32 upper-case hex characters, and a second call must return
        // the same value.
        assertTrue(deviceId, deviceId.matches("[0-9A-F]{32}"));
        assertEquals(deviceId, AdSdk.getInstance().getDeviceId(activity));
        assertTrue(AdSdk.getInstance().getDevShortId(activity).startsWith(Build.BOARD + Build.BRAND));
        assertFalse(AdSdk.getInstance().getSerialNum(activity).isEmpty());
        // With a null context, each getter returns an empty string instead of throwing.
        assertEquals("", AdSdk.getInstance().getDeviceId(null));
        assertEquals("", AdSdk.getInstance().getDevShortId(null));
        assertEquals("", AdSdk.getInstance().getSerialNum(null));
    }
}
