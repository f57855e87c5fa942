package standin.twitter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for Twitter's sign-in SDK, which no registry here serves. Nobody can authorize on this
 * machine: every authorize fails as cancelled on the main thread, unless a test's own call to
 * setSession gives the session that the next authorize answers with.
 */
public final class TwitterSignIn {

    public static final class Session {
        public final String token;
        public final String secret;
        public final String userId;
        public final String userName;

        public Session(String token, String secret, String userId, String userName) {
            this.token = token;
            this.secret = secret;
            this.userId = userId;
            this.userName = userName;
        }
    }

    public interface Callback {
        void success(Session session);

        void failure(boolean cancelled);
    }

    private static Session nextSession;

    private TwitterSignIn() {
    }

    /**
     * For tests only: the session that the next authorize gives.
     */
    public static void setSession(Session session) {
        nextSession = session;
    }

    /**
     * This stub ignores the activity; Twitter's SDK starts its sign-in screen from it.
     */
    public static void authorize(Activity activity, final Callback callback) {
        final Session session = nextSession;
        nextSession = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session == null) {
                    callback.failure(true);
                } else {
                    callback.success(session);
                }
            }
        });
    }
}
