/*
 * Wraps Google sign-in. init builds a client that asks for the id and profile, and login starts
 * its sign-in screen with request code 9001. The host activity must pass its results to
 * onActivityResult, which turns them into ThirdLoginCallback calls. init must run before login.
 */
package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

/**
 * Google login through Google Play services' sign-in; the account comes back as an activity result.
 */
public class GoogleManager {
    private static final int RC_SIGN_IN = 9001;

    private ThirdLoginCallback callback;
    private GoogleSignInClient client;

    public void init(Activity activity, ThirdLoginCallback callback) {
        this.callback = callback;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .build();
        client = GoogleSignIn.getClient(activity, options);
    }

    public void login(Activity activity) {
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other flows and are ignored.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // No ID token is requested in the options, so authData may be null. The Google account
            // id is passed both as authID and as usrID.
            callback.onSuccess(account.getIdToken(), account.getId(), "google", account.getId(), account.getDisplayName());
        } catch (ApiException e) {
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                callback.onCancel();
            } else {
                // Any other failure is reported only by its numeric status code, as text.
                callback.onError(String.valueOf(e.getStatusCode()));
            }
        }
    }
}
