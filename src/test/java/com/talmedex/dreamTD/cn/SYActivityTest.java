/*
 * Robolectric tests of SYActivity, the activity the game runs in, checked through the lines that
 * StandInHost.logs(tag) records for each tag. They cover the storage permission request at
 * startup, lifecycle calls passed on to QuickGameManager, and common_analytics sending each "tp"
 * value to a TapDB call. They also cover the APK install intent and the small string helpers Unity
 * reads. Tests build a fresh activity with setup(), which runs create, start and resume.
 * Permissions granted on the application shadow stay granted for the rest of that test.
 */
package com.talmedex.dreamTD.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import support.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class SYActivityTest {

    @Test
    public void startAsksForStorageOnlyWhenItIsNotGranted() {
        // Storage is not granted yet, so startup must ask for it with request code 100 and only
        // READ_EXTERNAL_STORAGE.
        SYActivity activity = Robolectric.buildActivity(SYActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Startup also initialises TapDB with appId, channel def and gameVersion ver_1, as the log
        // line shows.
        assertTrue(StandInHost.logs("TapDB").contains("init appId=YOUR_TAPDB_APP_ID channel=def gameVersion=ver_1"));

        // Once the permission is granted, a second activity must start without asking for
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SYActivity granted = Robolectric.buildActivity(SYActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void eachLifecycleHookReachesTheSdk() {
        // setup() covers onStart and onResume; pause, stop and destroy drive the rest, so all five
        // hooks below should have reached the SDK log.
        ActivityController<SYActivity> controller = Robolectric.buildActivity(SYActivity.class).setup();
        controller.pause().stop().destroy();
        List<String> sdk = StandInHost.logs("QuickGameManager");
        // Each hook name doubles as the failure message, so a missing hook is named in the report.
        for (String hook : Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy")) {
            assertTrue(hook, sdk.contains(hook));
        }
    }

    @Test
    public void commonAnalyticsSendsEachTpToTapDB() throws JSONException {
        SYActivity activity = Robolectric.buildActivity(SYActivity.class).setup().get();
        // Each pair is an input JSON and the last TapDB line it must produce. eventjson is itself
        // a JSON string, so for example {"k":"v"} arrives escaped and is logged parsed as
        // properties. Numbers such as userLevel 7 and amount 100 are logged without quotes.
        String[][] cases = {
                {"{\"tp\":\"setUser\",\"userId\":\"u1\"}", "setUser userId=u1"},
                {"{\"tp\":\"setName\",\"userName\":\"Ann\"}", "setName name=Ann"},
                {"{\"tp\":\"setLevel\",\"userLevel\":7}", "setLevel level=7"},
                {"{\"tp\":\"setServer\",\"serverName\":\"S1\"}", "setServer server=S1"},
                {"{\"tp\":\"onCharge\",\"orderId\":\"o1\",\"product\":\"gem\",\"amount\":100,\"currencyType\":\"USD\",\"payment\":\"gp\"}",
                        "onCharge orderId=o1 product=gem amount=100 currencyType=USD payment=gp"},
                {"{\"tp\":\"clearUser\"}", "clearUser"},
                {"{\"tp\":\"trackEvent\",\"eventName\":\"win\",\"eventjson\":\"{\\\"k\\\":\\\"v\\\"}\"}",
                        "trackEvent eventName=win properties={\"k\":\"v\"}"},
                {"{\"tp\":\"deviceInitialize\",\"eventjson\":\"{\\\"a\\\":1}\"}", "deviceInitialize properties={\"a\":1}"},
                {"{\"tp\":\"deviceUpdate\",\"eventjson\":\"{\\\"a\\\":2}\"}", "deviceUpdate properties={\"a\":2}"},
                {"{\"tp\":\"deviceAdd\",\"eventjson\":\"{\\\"a\\\":3}\"}", "deviceAdd properties={\"a\":3}"},
                {"{\"tp\":\"userInitialize\",\"eventjson\":\"{\\\"b\\\":1}\"}", "userInitialize properties={\"b\":1}"},
                {"{\"tp\":\"userUpdate\",\"eventjson\":\"{\\\"b\\\":2}\"}", "userUpdate properties={\"b\":2}"},
                {"{\"tp\":\"userAdd\",\"eventjson\":\"{\\\"b\\\":3}\"}", "userAdd properties={\"b\":3}"},
        };
        for (String[] c : cases) {
            activity.common_analytics(c[0]);
            List<String> tapdb = StandInHost.logs("TapDB");
            // Only the newest log line is compared, and the input JSON is the message, so a
            // failing case names itself.
            assertEquals(c[0], c[1], tapdb.get(tapdb.size() - 1));
        }

        // An unknown tp must add no TapDB line and must not throw.
        int before = StandInHost.logs("TapDB").size();
        activity.common_analytics("{\"tp\":\"noSuchCall\"}");
        assertEquals(before, StandInHost.logs("TapDB").size());
    }

    /**
     * A trackEvent whose eventjson is not JSON lets the JSONException escape from
     * common_analytics.
     */
    @Test(expected = JSONException.class)
    public void commonAnalyticsThrowsOnMalformedEventJson() throws JSONException {
        SYActivity activity = Robolectric.buildActivity(SYActivity.class).setup().get();
        activity.common_analytics("{\"tp\":\"trackEvent\",\"eventName\":\"win\",\"eventjson\":\"not json\"}");
    }

    @Test
    public void installApkOpensTheFileThroughTheFileProvider() throws Exception {
        SYActivity activity = Robolectric.buildActivity(SYActivity.class).setup().get();
        // An empty file under getFilesDir()/update is enough; only its path reaches InstallApk.
        File apk = new File(activity.getFilesDir(), "update/game.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();

        activity.InstallApk(apk.getPath());

        // InstallApk starts an activity, and Robolectric keeps its intent for inspection instead
        // of launching it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.android.billingclient.fileprovider/files/update/game.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The flags must be exactly the read grant, so no other flag may be added to the intent.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void smallCallsGiveThePathsAndJsonThatUnityReads() throws JSONException {
        SYActivity activity = Robolectric.buildActivity(SYActivity.class).setup().get();
        // The OBB path is the external storage root plus /Android/obb/, the package name and a
        // closing slash.
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.talmedex.dreamTD.cn/", activity.getObbPath());
        assertEquals("::::", activity.getSystemModel());

        // to_json turns key=value pairs joined by & into a JSON object with string values.
        JSONObject flat = new JSONObject(activity.to_json("name=lua_to_platform&func=init_call_back"));
        assertEquals("lua_to_platform", flat.getString("name"));
        assertEquals("init_call_back", flat.getString("func"));
        // A key followed by ] takes a value without quotes, so <c=2> becomes the nested object
        // {"c":"2"}; the exact output text is pinned.
        assertEquals("{\"a\":\"1\",\"b\":{\"c\":\"2\"}\"}", activity.to_json("a=1&b]<c=2>"));
        // With ] the 5 stays a bare number rather than the string "5".
        assertEquals("{\"n\":5\"}", activity.to_json("n]5"));
    }
}
