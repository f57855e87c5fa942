/*
 * Starts a third-party sign-in as soon as the fragment is created and passes the outcome to a
 * listener. onCreate reads the login type from the arguments and, for "facebook", "google", "line"
 * or "twitter" (case-insensitive), builds the matching manager, gives it a callback and calls
 * login with the host activity. Successes are forwarded without the nickname; errors and
 * cancellations first finish the host activity, then call onError, with "cancel" as the code for a
 * cancellation. onActivityResult hands results on to whichever manager was built, and setListener
 * must have been called before any manager reports back, because every callback calls the listener
 * directly.
 */
package com.torrora.android.sdk.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.thirdlogin.FacebookManager;
import com.torrora.android.sdk.thirdlogin.GoogleManager;
import com.torrora.android.sdk.thirdlogin.LineManager;
import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback;
import com.torrora.android.sdk.thirdlogin.TwitterManager;

public class ThirdLoginFragment extends BaseFragment {
    @Override
    protected void onViewCreated(View view) {

    }

    /**
     * Receives the sign-in outcome: onSuccess gets the first four of the five values a manager
     * reports, and onError gets either the manager's error code or the literal "cancel".
     */
    public interface ThirdLoginListener{
        void onSuccess(String authData,String authID,String authType,String usrID);
        void onError(String errorCode);
    }

    /**
     * This fragment's own type, kept in its arguments so that a restored fragment has it too.
     */
    private String loginType = "";
    /**
     * Stays null until setListener is called.
     */
    private ThirdLoginListener listener = null;

    /**
     * Taken from getActivity() in onCreate; it is passed to the manager's login and finished on
     * error, on cancel and in close.
     */
    private FragmentActivity activity = null;
    /**
     * Each instance creates at most one of these four, because the login type can equal only one
     * of the four strings; the others stay null and are skipped in onActivityResult.
     */
    private FacebookManager facebookManager = null;
    private GoogleManager googleManager = null;
    private LineManager lineManager = null;
    private TwitterManager twitterManager = null;

    /**
     * Use this factory instead of the bare constructor: onCreate reads the type back from the
     * arguments under the key "loginType".
     */
    public static ThirdLoginFragment newInstance(String type) {
        ThirdLoginFragment fragment = new ThirdLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginType", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty public constructor lets the framework recreate the fragment, which then gets its
     * type from the restored arguments.
     */
    public ThirdLoginFragment() {

    }


    @Override
    public void onAttach(Context context) {
        Log.d("LoginFragmentYimi", "onAttach");
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("LoginFragmentYimi", "onCreate");
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // A type that matches none of the four strings creates no manager and starts no sign-in.
        loginType = getArguments().getString("loginType");
        if("facebook".equalsIgnoreCase(loginType)){
            facebookManager = new FacebookManager();
            facebookManager.setCallback(new ThirdLoginCallback() {
                @Override
                public void onSuccess(String authData, String authID, String authType, String usrID, String nickName) {
                    // The nickname the manager supplies is dropped, because
                    // ThirdLoginListener.onSuccess has no parameter for it.
                    listener.onSuccess(authData,authID,authType,usrID);
                }

                @Override
                public void onError(String errorCode) {
                    // The host activity is finished before the listener hears of the error.
                    activity.finish();
                    listener.onError(errorCode);
                }

                @Override
                public void onCancel() {
                    activity.finish();
                    listener.onError("cancel");
                }
            });
            // Facebook gets its callback through setCallback and an init with no arguments,
            // whereas the other three managers take the activity and the callback in init.
            facebookManager.init();
            facebookManager.login(activity);
        }
        if("google".equalsIgnoreCase(loginType)){
            googleManager = new GoogleManager();
            googleManager.init(activity, new ThirdLoginCallback() {
                @Override
                public void onSuccess(String authData, String authID, String authType, String usrID, String nickName) {
                    listener.onSuccess(authData,authID,authType,usrID);
                }

                @Override
                public void onError(String errorCode) {
                    activity.finish();
                    listener.onError(errorCode);
                }

                @Override
                public void onCancel() {
                    activity.finish();
                    listener.onError("cancel");
                }
            });
            googleManager.login(activity);
        }

        if("line".equalsIgnoreCase(loginType)){
            lineManager = new LineManager();
            lineManager.init(activity, new ThirdLoginCallback() {
                @Override
                public void onSuccess(String authData, String authID, String authType, String usrID, String nickName) {
                    listener.onSuccess(authData,authID,authType,usrID);
                }

                @Override
                public void onError(String errorCode) {
                    activity.finish();
                    listener.onError(errorCode);
                }

                @Override
                public void onCancel() {
                    activity.finish();
                    listener.onError("cancel");
                }
            });
            lineManager.login(activity);
        }

        if("twitter".equalsIgnoreCase(loginType)){
            twitterManager = new TwitterManager();
            twitterManager.init(activity, new ThirdLoginCallback() {
                @Override
                public void onSuccess(String authData, String authID, String authType, String usrID, String nickName) {
                    listener.onSuccess(authData,authID,authType,usrID);
                }

                @Override
                public void onError(String errorCode) {
                    activity.finish();
                    listener.onError(errorCode);
                }

                @Override
                public void onCancel() {
                    activity.finish();
                    listener.onError("cancel");
                }
            });
            twitterManager.login(activity);
        }
    }

    public void setListener(ThirdLoginListener listener){
        this.listener = listener;
    }


    /**
     * Finishes the host activity without calling the listener, unlike the error and cancel paths.
     */
    @Override
    public boolean close()
    {
        activity.finish();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Results are not filtered by requestCode here; every manager that exists receives every
        // result.
        if (googleManager != null){
            googleManager.onActivityResult(requestCode, resultCode, data);
        }
        if (facebookManager != null){
            facebookManager.onActivityResult(requestCode, resultCode, data);
        }
        if (lineManager != null){
            lineManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterManager != null){
            twitterManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
