package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import standin.twitter.TwitterSignIn;

/**
 * Twitter login. Twitter's sign-in SDK is not served here: stubs/standin/twitter stands in for it.
 */
public class TwitterManager {
    private ThirdLoginCallback callback;

    public void init(Activity activity, ThirdLoginCallback callback) {
        // The activity is not used. init only keeps the callback, which login needs already set.
        this.callback = callback;
    }

    public void login(Activity activity) {
        TwitterSignIn.authorize(activity, new TwitterSignIn.Callback() {
            @Override
            public void success(TwitterSignIn.Session session) {
                // The token secret goes in authID, as the second credential the server needs.
                callback.onSuccess(session.token, session.secret, "twitter", session.userId, session.userName);
            }

            @Override
            public void failure(boolean cancelled) {
                // Cancel and error are told apart only by the cancelled flag. An error carries a
                // fixed message, not a code.
                if (cancelled) {
                    callback.onCancel();
                } else {
                    callback.onError("twitter authorize failed");
                }
            }
        });
    }

    /**
     * Twitter's sign-in answers through its callback, so no activity result is awaited.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
