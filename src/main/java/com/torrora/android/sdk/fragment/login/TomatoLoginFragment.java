/*
 * Presents a login screen with guest login, Tomato login, registration, password reset and two
 * clickable clause links, and reports the results to a TomatoLoginListener. onActivityCreated runs
 * initViews and then setListeners, both of which depend on rootView from onCreateView. Guest login
 * and Tomato login only proceed when the agreement checkbox is ticked. Tomato login and
 * registration open RedeemCode with request code 601, and an OK result carrying "mid" and "token"
 * becomes onLogin. The back key and the close area both call close, which clears the
 * AccountService login info, calls onClose and finishes the activity.
 */
package com.torrora.android.sdk.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrora.android.sdk.activity.RedeemCode;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.AccountService;

public class TomatoLoginFragment extends BaseFragment{
    @Override
    protected void onViewCreated(View view) {

    }

    /**
     * onGuestLogin and onLogin are only reached after the agreement checkbox was ticked, or after
     * a result for request code 601; onClose is called from close.
     */
    public interface TomatoLoginListener{
        void onGuestLogin();
        void onLogin(String usrID,String accessToken, String accessTokenSecret,String platform);
        void onClose();
    }

    private View rootView = null;
    private FrameLayout closeLayout = null;
    private LinearLayout guestLayout = null;
    private LinearLayout tomatoLoginLayout = null;
    private TomatoLoginListener listener = null;
    private TextView clauseText = null;
    private TextView registerText = null;
    private TextView resetPasswordText = null;
    private CheckBox agreeCheckBox = null;
    /**
     * Needs no arguments; the listener has to be supplied separately through setListener.
     */
    public static TomatoLoginFragment newInstance() {
        return new TomatoLoginFragment();
    }

    public TomatoLoginFragment() {

    }


    @Override
    public void onAttach(Context context) {
        Log.d("LoginFragmentTomato", "onAttach");
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("LoginFragmentTomato", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d("LoginFragmentTomato", "onCreateView");
        // The layout is inflated with attachToRoot set to false, because the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(ResourceIds.LayoutRes.hwFragmentTomatoLogin, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d("LoginFragmentTomato", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // initViews has to run first, because setListeners uses the view fields it fills in.
        initViews();
        setListeners();
    }

    private void initViews(){
        guestLayout = rootView.findViewById(ResourceIds.IdRes.llGuest);
        tomatoLoginLayout = rootView.findViewById(ResourceIds.IdRes.llTomatoLogin);
        closeLayout = rootView.findViewById(ResourceIds.IdRes.flExit);
        clauseText = rootView.findViewById(ResourceIds.IdRes.tvClauseContent);
        registerText = rootView.findViewById(ResourceIds.IdRes.tvTomatoRegister);
        resetPasswordText = rootView.findViewById(ResourceIds.IdRes.tvTomatoResetPassword);
        agreeCheckBox = rootView.findViewById(ResourceIds.IdRes.cbTomatoAgree);

        // The two spans cover characters 7 to 10 and 12 to 21 of the clause string, and character
        // 11 between them is not clickable. The string resource must be at least 22 characters
        // long, or setSpan throws.
        SpannableString spanString = new SpannableString(getString(ResourceIds.StringRes.hwTomatoClauseContent));
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d("LoginFragmentTomato", "tomato clause1");
                Intent intent = new Intent(getActivity(), RedeemCode.class);
                intent.putExtra("type", "tomato_clause1");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the clause color with no underline, in place of the default
                // link styling.
                ds.setColor(getResources().getColor(ResourceIds.ColorRes.hwClauseContentColor));
                ds.setUnderlineText(false);
            }
        }, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d("LoginFragmentTomato", "tomato clause2");
                Intent intent = new Intent(getActivity(), RedeemCode.class);
                intent.putExtra("type", "tomato_clause2");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(ResourceIds.ColorRes.hwClauseContentColor));
                ds.setUnderlineText(false);
            }
        }, 12, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clauseText.setText(spanString);
        // Without LinkMovementMethod, the ClickableSpans would receive no clicks; the transparent
        // highlight stops a colored box from showing on tap.
        clauseText.setMovementMethod(LinkMovementMethod.getInstance());
        clauseText.setHighlightColor(Color.TRANSPARENT);
    }

    private void setListeners(){
        // The root view must be focusable and hold focus for its key listener to receive the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN triggers close, so the matching ACTION_UP does not close a
                // second time; returning true consumes the key.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    close();
                    return true;
                }
                return false;
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LoginFragmentTomato", "closeFL onclick");
                close();
            }
        });
        guestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LoginFragmentTomato", "guest");
                if (agreeCheckBox.isChecked()){
                    listener.onGuestLogin();
                } else {
                    // When the checkbox is unticked, the listener is not called and a short toast
                    // is shown instead.
                    Toast.makeText(getActivity(), "請先同意會員條款和隱私權政策", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tomatoLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LoginFragmentTomato", "tomato login");
                if (agreeCheckBox.isChecked()){
                    Intent intent = new Intent(getActivity(), RedeemCode.class);
                    intent.putExtra("type", "tomato_login");
                    // Request code 601 is the one onActivityResult checks for.
                    startActivityForResult(intent, 601);
                } else {
                    Toast.makeText(getActivity(), "請先同意會員條款和隱私權政策", Toast.LENGTH_SHORT).show();
                }
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LoginFragmentTomato", "tomato register");
                Intent intent = new Intent(getActivity(), RedeemCode.class);
                intent.putExtra("type", "tomato_register");
                // Registration uses the same request code, so an OK result from it with "mid" and
                // "token" logs the user in the same way as Tomato login.
                startActivityForResult(intent, 601);
            }
        });
        resetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LoginFragmentTomato", "tomato reset password");
                Intent intent = new Intent(getActivity(), RedeemCode.class);
                intent.putExtra("type", "tomato_reset_password");
                // Started without a result, so a password reset never reaches onLogin directly.
                startActivity(intent);
            }
        });
    }


    @Override
    public void onStart() {
        Log.d("LoginFragmentTomato", "onStart");

        super.onStart();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListener(TomatoLoginListener listener){
        this.listener = listener;
    }


    @Override
    public boolean close()
    {
        // The stored login info is cleared before the listener is told and the activity is
        // finished.
        AccountService.getInstance().setLoginInfo(null);
        listener.onClose();
        getActivity().finish();
        return false;
    }

    @Override
    public void onStop() {
        Log.d("LoginFragmentTomato", "onStop");

        super.onStop();
    }


    @Override
    public void onDestroy() {
        Log.d("LoginFragmentTomato", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or not RESULT_OK (for example a cancel), are
        // ignored without telling the listener.
        if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing extra gives null, which is passed to onLogin unchanged.
                String uid = data.getStringExtra("mid");
                String token = data.getStringExtra("token");
                // The mid extra is passed as the user id and token as the access token;
                // the secret is empty and the platform code is fixed to "18".
                listener.onLogin(uid, token, "", "18");
            } else {
                Log.e("LoginFragmentTomato", "onActivityResult data is null");
            }
        }
    }
}
