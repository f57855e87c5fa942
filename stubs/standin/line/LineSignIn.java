package standin.line;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for LINE's sign-in SDK, which no registry here serves. No LINE account can sign in on
 * this machine: every sign-in answers "cancelled" on the main thread, unless a test's own call to
 * setSignedIn names the account that the next sign-in answers with.
 */
public final class LineSignIn {

    public interface Listener {
        void onSignedIn(String accessToken, String userId, String displayName);

        void onCancelled();
    }

    private static String[] nextAccount;

    private LineSignIn() {
    }

    /**
     * For tests only: the account that the next sign-in gives.
     */
    public static void setSignedIn(String accessToken, String userId, String displayName) {
        nextAccount = new String[]{accessToken, userId, displayName};
    }

    public static void signIn(Activity activity, final Listener listener) {
        final String[] account = nextAccount;
        nextAccount = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancelled();
                } else {
                    listener.onSignedIn(account[0], account[1], account[2]);
                }
            }
        });
    }
}
