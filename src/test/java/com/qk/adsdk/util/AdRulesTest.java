/*
 * Robolectric tests that pin the ad SDK's request rules. They check five things: common params are
 * withheld when no app context is stored, and a post that fails comes back as a JSON answer with
 * result false after three tries. Encoded requests carry the map as Base64 JSON beside a signature
 * that depends on AdConfig.appKey. The cached ad id is the fallback, and the device unique id
 * keeps a fixed hex shape across calls. AdConfig.baseUrl is static, so every test here shares it,
 * and tearDown empties it after each test.
 */
package com.qk.adsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.qk.adsdk.net.ConnectManager;
import com.qk.adsdk.net.RequestUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * One Robolectric application context, shared by the preference write and the DeviceInfo calls
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Emptying baseUrl keeps a later test from reaching a server that this test already
        // stopped.
        AdConfig.baseUrl = "";
    }

    @Test
    public void nothingIsSentBeforeInitSdk() throws Exception {
        // Reflection clears the private static appContext, so the state matches an SDK that init
        // never reached; a static field takes null as its target object.
        Field appContext = ApiUtils.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        // With no context, addCommonParams answers null instead of a filled map, so no request can
        // be built.
        assertNull(ApiUtils.addCommonParams(new HashMap<String, Object>()));
    }

    @Test
    public void connectManagerTriesThreeTimesThenAnswersResultFalse() throws Exception {
        // The server records each request body under its path, and received(path) lists them in
        // order.
        StandInServer server = StandInServer.start();
        try {
            AdConfig.baseUrl = server.url();
            // An unknown path must not throw: the answer is a JSON object whose result is false,
            // and the server must have recorded exactly three attempts.
            JSONObject answer = ConnectManager.getInstance().post("/v1/nowhere", new HashMap<String, String>());
            assertFalse(answer.getBoolean("result"));
            assertEquals(3, server.received("/v1/nowhere").size());
        } finally {
            // Stopping in finally means a failed assertion does not leave the server running for
            // later tests.
            server.stop();
        }
        // The URL now points at a stopped server, so the connection itself fails, and that failure
        // must also come back as result false.
        AdConfig.baseUrl = server.url();
        assertFalse(ConnectManager.getInstance().post("/v1/api/init", new HashMap<String, String>()).getBoolean("result"));

        // An empty base URL is the third way to fail, and it gives the same false answer.
        AdConfig.baseUrl = "";
        assertFalse(ConnectManager.getInstance().post("/v1/api/init", new HashMap<String, String>()).getBoolean("result"));
    }

    @Test
    public void encodeRequestSendsBase64JsonAndTheSignature() throws Exception {
        // The signature depends on this key, and the key is changed later in the test to prove
        // that.
        AdConfig.appKey = "key-1";
        HashMap<String, Object> map = new HashMap<>();
        // The keys are put in b, a order, and the decoded JSON is read by key, so the order of
        // fields in data does not matter.
        map.put("b", 2);
        map.put("a", "x");
        Map<String, String> form = RequestUtils.encodeRequest(map);
        // data is Base64 text of a UTF-8 JSON object built from the map.
        JSONObject data = new JSONObject(new String(Base64.decode(form.get("data"), Base64.DEFAULT), "UTF-8"));
        assertEquals("x", data.getString("a"));
        assertEquals(2, data.getInt("b"));
        assertEquals("v2", form.get("sv"));
        assertEquals(AppUtils.sign(map), form.get("sign"));
        // The signature is exactly 32 lower-case hex digits.
        assertTrue(form.get("sign").matches("[0-9a-f]{32}"));

        // Once the key changes, sign gives a different value for the same map, so it reads appKey
        // at call time rather than once.
        AdConfig.appKey = "key-2";
        assertFalse(AppUtils.sign(map).equals(form.get("sign")));

        // A null map is accepted and encodes as the empty JSON object.
        Map<String, String> empty = RequestUtils.encodeRequest(null);
        assertEquals("{}", new String(Base64.decode(empty.get("data"), Base64.DEFAULT), "UTF-8"));
    }

    @Test
    public void adIdFallsBackToTheCachedOne() {
        // The cached id is stored in the qk_ad_sdk_adid preferences under advertiserId; fetchAdId
        // with a null second argument must return it.
        PrefsUtils.put(context, "qk_ad_sdk_adid", "advertiserId", "cached-ad-id");
        assertEquals("cached-ad-id", AdIdProvider.fetchAdId(context, null));
    }

    @Test
    public void uniqueIdIsThirtyTwoUpperCaseHexDigitsAndStable() {
        DeviceInfo info = DeviceInfo.getInstance(context);
        // Two calls on the same DeviceInfo must return the same 32 upper-case hex digits.
        String first = info.computeUniqueId(context);
        assertTrue(first, first.matches("[0-9A-F]{32}"));
        assertEquals(first, info.computeUniqueId(context));
    }
}
