package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import standin.line.LineSignIn;

/**
 * LINE login. LINE's sign-in SDK is not served here: stubs/standin/line stands in for it.
 */
public class LineManager {
    private ThirdLoginCallback callback;

    public void init(Activity activity, ThirdLoginCallback callback) {
        // The activity is not used. init only keeps the callback, which login needs already set.
        this.callback = callback;
    }

    public void login(Activity activity) {
        // The listener reports only success and cancellation, so callback.onError is never called
        // from here.
        LineSignIn.signIn(activity, new LineSignIn.Listener() {
            @Override
            public void onSignedIn(String accessToken, String userId, String displayName) {
                // LINE gives no app id or secret here, so authID is empty.
                callback.onSuccess(accessToken, "", "line", userId, displayName);
            }

            @Override
            public void onCancelled() {
                callback.onCancel();
            }
        });
    }

    /**
     * LINE's sign-in answers through its listener, so no activity result is awaited.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
