package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.service.AccountService;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests and examples share when they run the project under Robolectric: pointing the
 * game SDK's server setting at the stand-in server, waiting for work on other threads, and reading
 * the logs that the stand-ins write.
 */
public final class StandInHost {

    private StandInHost() {
    }

    /**
     * Sets the manifest's QG_SERVER_URL meta-data, the game SDK's server, to url.
     */
    public static void pointGameSdkAt(String url) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the package info that Robolectric hands back, so only reads made afterwards see
        // url. In PayTest it runs before the activity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("QG_SERVER_URL", url);
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Under Robolectric, work posted to the main thread runs only when its looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives background threads, such as HTTP calls, time to finish between checks.
            Thread.sleep(20);
        }
        // fail throws an AssertionError, ending the test with what it waited for.
        fail("timed out waiting for " + what);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The messages that Unity's scripts would have received, oldest first.
     */
    public static List<String> unityMessages() {
        return logs("Unity");
    }

    /**
     * Keeps a session for uid, as a login does.
     */
    public static void logIn(String uid, String token) throws Exception {
        AccountService.getInstance().setSession(new QGUserHolder(QGUserHolder.SUCCESS,
                QGUserData.fromJson(new JSONObject().put("uid", uid).put("token", token), "guest")));
    }

    public static boolean unityGot(String text) {
        for (String message : unityMessages()) {
            // A substring match, so "init_call_back" matches any message that contains it.
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
