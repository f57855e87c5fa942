/*
 * Shows a borderless dialog with a single text and dismisses it by itself about one second after
 * it appears. Both show overloads, and onCreate for an instance the system restores, post a
 * delayed message to DismissHandler, which holds the fragment only weakly and dismisses it with
 * state loss allowed when the message arrives. onCreateView chooses between two layouts based on
 * ResourceLookup.isTomatoLogin, and only the Tomato layout shortens long text. An optional dismiss
 * listener is called after the base onDismiss has run.
 */
package com.torrora.android.sdk.fragment.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.resource.ResourceIds;

import java.lang.ref.WeakReference;

public class TipDialogFragment extends DialogFragment {
    private TextView messageView;
    private String info;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * A Handler created with the no-argument constructor is bound to the Looper of the thread that
     * constructs this fragment.
     */
    public final DismissHandler handler = new DismissHandler(this);

    /**
     * The weak reference means a pending delayed message does not keep a finished fragment alive;
     * if the fragment has already been collected, the message does nothing.
     */
    public static class DismissHandler extends Handler{

        WeakReference<TipDialogFragment> dialogRef;
        public DismissHandler(TipDialogFragment dialog){
            dialogRef = new WeakReference<TipDialogFragment>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TipDialogFragment dialog = dialogRef.get();
            if(dialog!=null){
                // Dismissing with state loss allowed avoids an exception when the delay ends after
                // the host has saved its state.
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The info text is read back in onCreate; a restored instance gets it again from its
     * arguments.
     */
    public static TipDialogFragment newInstance(Integer type, String info) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceIds.StyleRes.QGTransparent);
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getString("info");
        }
        // A dialog that the system brings back is not shown through show(), so its dismiss is
        // scheduled here.
        if (savedInstanceState != null) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // With the Tomato layout, a text of 15 or more characters keeps its first 15 characters
        // plus "...", so a text of exactly 15 characters also ends in "...". info must not be null
        // here.
        if (ResourceLookup.isTomatoLogin){
            view = inflater.inflate(ResourceIds.LayoutRes.hwDialogPromptLoginSuccessTomato, container);
            messageView = view.findViewById(ResourceIds.IdRes.tvUserName);
            String userName = info;
            // Long names are cut to 15 characters
            if (info.length() >= 15) {
                userName = info.substring(0, 15) + "...";
            }
            messageView.setText(userName);
        } else {
            view = inflater.inflate(ResourceIds.LayoutRes.hwDialogPromptLoginSuccess, container);
            messageView = view.findViewById(ResourceIds.IdRes.tvUserName);
            messageView.setText(info);
        }
        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The dismiss is timed from this call (a message with what set to 1, delayed 1000 ms), not
        // from when the dialog becomes visible.
        handler.sendEmptyMessageDelayed(1, 1000);
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // This adds the fragment itself instead of calling super.show, and commits with state loss
        // allowed so that showing after the host has saved its state does not throw.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null){
            return;
        }
        // Runs only when setOnDismissListener was given a listener, and after the base class has
        // done its own dismiss handling.
        dismissListener.onDismiss(dialog);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        dismissListener = listener;
    }
}
