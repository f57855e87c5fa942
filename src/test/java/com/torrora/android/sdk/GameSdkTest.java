/*
 * Robolectric tests that drive the game SDK through SYActivity against a StandInServer. setUp
 * starts a server, points the SDK at it, clears the AccountService session and builds a fresh
 * activity, so each test starts logged out with nothing recorded; tearDown stops the server. Init
 * and role submission run off the test thread, so tests poll with StandInHost.waitFor until Unity
 * gets a callback or the server records a request. Assertions read the JSON bodies the server
 * recorded per path, the callbacks Unity got and values kept in the SDK's singletons.
 */
package com.torrora.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.qk.ads.AdSdk;
import com.talmedex.dreamTD.cn.R;
import com.talmedex.dreamTD.cn.SYActivity;
import com.torrora.android.sdk.api.RequestSigner;
import com.torrora.android.sdk.service.AccountService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import standin.server.StandInServer;
import support.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    private StandInServer server;
    private SYActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInHost.pointGameSdkAt(server.url());
        // AccountService is a singleton that outlives a test, so a session left by an earlier test
        // is cleared here.
        AccountService.getInstance().setSession(null);
        activity = Robolectric.buildActivity(SYActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Init returns at once; the waitFor lambda is polled until Unity has received init_call_back,
     * and the string names what was awaited.
     */
    private void init() throws Exception {
        activity.Init("{}");
        StandInHost.waitFor("init_call_back", () -> StandInHost.unityGot("init_call_back"));
    }

    @Test
    public void initTellsUnityAndKeepsTheServersConfig() throws Exception {
        init();
        // The first body recorded at /v1/system/init carries the product code, this device's id
        // and the googleplay channel.
        JSONObject sent = server.received("/v1/system/init").get(0);
        assertEquals("YOUR_QUICKGAME_PRODUCT_CODE", sent.getString("productCode"));
        assertEquals(activity.GetDeviceId(), sent.getString("deviceId"));
        assertEquals("googleplay", sent.getString("channelId"));
        // The config in the server's answer is kept in the ResourceLookup singleton, and its
        // settings report the game as not single-player.
        assertNotNull(ResourceLookup.getInstance().getGameConfig());
        assertFalse(ResourceLookup.getInstance().getGameConfig().getSettings().isSinglePlayer());
    }

    @Test
    public void initFailsWhenTheServerIsAway() throws Exception {
        // With the server stopped before Init, the request fails: Unity gets init_fail_back, a
        // failure toast shows and init_call_back never arrives.
        server.stop();
        activity.Init("{}");
        StandInHost.waitFor("init_fail_back", () -> StandInHost.unityGot("init_fail_back"));
        assertEquals("初始化失败->", ShadowToast.getTextOfLatestToast());
        assertFalse(StandInHost.unityGot("init_call_back"));
    }

    @Test
    public void logoutEndsTheSessionAndTellsUnity() throws Exception {
        init();
        // logIn puts a session with this uid and token in place, so Logout has something to end.
        StandInHost.logIn("100001", "tk");
        activity.Logout();
        // No wait is needed, so Logout sends the logout_success message to Unity before it
        // returns.
        assertTrue(StandInHost.unityGot("{\"name\":\"lua_to_platform\",\"func\":\"logout_success\"}"));
        assertNull(AccountService.getInstance().getSession());
    }

    @Test
    public void submitRoleInfoSendsTheRoleToTheServer() throws Exception {
        // The argument is an empty JSON object, yet the body below carries these fixed values, so
        // they do not come from the argument.
        activity.SubmitRoleInfo("{}");
        // Role submission is sent off the test thread, so poll until the server has recorded it.
        StandInHost.waitFor("setGameRoleInfo", () -> !server.received("/v1/auth/setGameRoleInfo").isEmpty());
        JSONObject role = server.received("/v1/auth/setGameRoleInfo").get(0);
        assertEquals("123456", role.getString("userId"));
        assertEquals("角色ID", role.getString("roleId"));
        assertEquals("角色名称", role.getString("roleName"));
        assertEquals("角色等级", role.getString("roleLevel"));
        assertEquals("服务器ID", role.getString("serverId"));
        assertEquals("服务器名称", role.getString("serverName"));
        assertEquals("vip等级", role.getString("vipLevel"));
    }

    @Test
    public void deviceIdIsTheAdSdksAndChannelIsTheManifests() {
        String deviceId = activity.GetDeviceId();
        // The same shape as DeviceInfo's unique id, and repeat calls must agree.
        assertTrue(deviceId, deviceId.matches("[0-9A-F]{32}"));
        assertEquals(deviceId, activity.GetDeviceId());
        // The activity's device id must equal the one AdSdk reports for the same context.
        assertEquals(AdSdk.getInstance().getDeviceId(activity), deviceId);
        assertEquals("googleplay", activity.getChannelId());
    }

    @Test
    public void signedRequestCarriesTheCommonFieldsAndTheSessionOnceLoggedIn() throws Exception {
        // Before login the signed data holds the caller's own field plus deviceId, channelId,
        // productCode and a positive time, and no uid.
        JSONObject before = signedData();
        assertEquals("v", before.getString("mine"));
        assertEquals(activity.GetDeviceId(), before.getString("deviceId"));
        assertEquals("googleplay", before.getString("channelId"));
        assertTrue(before.has("productCode"));
        assertTrue(before.getLong("time") > 0);
        assertFalse(before.has("uid"));

        // After logIn the session's uid and token are added to every signed request.
        StandInHost.logIn("100007", "tk7");
        JSONObject after = signedData();
        assertEquals("100007", after.getString("uid"));
        assertEquals("tk7", after.getString("token"));
    }

    @Test
    public void bothResourceIdsResolveNamesAndGiveZeroForMissingOnes() {
        // Fields of utils.ResourceIds hold the R id for their resource name, and a name with no
        // resource gives 0, as fgWeb and getStringId with an unknown name show.
        assertEquals(R.layout.redeem_code_layout, com.torrora.android.sdk.utils.ResourceIds.LayoutRes.redeemCodeLayout);
        assertEquals(R.id.qg_redeem_webview, com.torrora.android.sdk.utils.ResourceIds.IdRes.redeemWebview);
        assertEquals(0, com.torrora.android.sdk.utils.ResourceIds.LayoutRes.fgWeb);
        assertEquals(0, com.torrora.android.sdk.utils.ResourceIds.getStringId(activity, "no_such_string"));

        // The resource.ResourceIds class follows the same rule: matching names give the R id, and
        // the Japan login layout gives 0.
        assertEquals(R.layout.hw_fragment_tomato_login, com.torrora.android.sdk.resource.ResourceIds.LayoutRes.hwFragmentTomatoLogin);
        assertEquals(R.string.hw_tomato_clause_content, com.torrora.android.sdk.resource.ResourceIds.StringRes.hwTomatoClauseContent);
        assertEquals(R.style.QGTransparent, com.torrora.android.sdk.resource.ResourceIds.StyleRes.QGTransparent);
        assertEquals(0, com.torrora.android.sdk.resource.ResourceIds.LayoutRes.hwFragmentLoginJapan);
        // ResourceLookup resolves a name and a type at run time, and this color exists, so the id
        // must not be 0.
        assertNotEquals(0, ResourceLookup.getInstance().getResourceId("hw_clause_content_color", "color"));
    }

    /**
     * Signs a one-field map and decodes the Base64 data field back into JSON, so tests can read
     * what a signed request would send.
     */
    private JSONObject signedData() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mine", "v");
        String data = RequestSigner.sign(activity, params).get("data");
        return new JSONObject(new String(Base64.decode(data, Base64.DEFAULT), "UTF-8"));
    }
}
