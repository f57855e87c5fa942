/*
 * Wraps Facebook login. init starts the Facebook SDK if needed and registers one callback manager
 * that forwards results to the ThirdLoginCallback. login asks for public_profile, and the host
 * activity must pass its results to onActivityResult so they reach that manager. init must run
 * before login, and setCallback must be called before any result or error arrives.
 */
package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torrora.android.sdk.ResourceLookup;

import java.util.Arrays;

/**
 * Facebook login through Facebook's SDK. The game's app id is the manifest's
 * com.facebook.sdk.ApplicationId meta-data; without one the SDK can't start and login reports its
 * error.
 */
public class FacebookManager {
    private ThirdLoginCallback callback;
    private CallbackManager callbackManager;
    /**
     * Holds the message of the exception init caught, and login hands it to onError. It is null if
     * init never ran, so login then reports a null error.
     */
    private String initError;

    public void setCallback(ThirdLoginCallback callback) {
        this.callback = callback;
    }

    public void init() {
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(ResourceLookup.getInstance().getApplication());
            }
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    AccessToken token = result.getAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    // authID is the Facebook app id and usrID is the Facebook user id. The name is
                    // empty when no current profile is loaded yet.
                    callback.onSuccess(token.getToken(), token.getApplicationId(), "facebook", token.getUserId(),
                            profile == null ? "" : profile.getName());
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    callback.onError(error.getMessage());
                }
            });
        } catch (Exception e) {
            // Cleared so that login and onActivityResult treat init as failed rather than using a
            // half-set-up manager.
            callbackManager = null;
            initError = e.getMessage();
        }
    }

    public void login(Activity activity) {
        if (callbackManager == null) {
            callback.onError(initError);
            return;
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
