package com.torrora.android.sdk.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's screens: hands the created view to onViewCreated(View), and lets the host
 * activity pass the back key on to close().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses implement the one-argument form. It runs after the framework's own
        // onViewCreated.
        onViewCreated(view);
    }

    protected abstract void onViewCreated(View view);

    /**
     * Leaves the screen; called by the host when the back key is pressed.
     */
    public abstract boolean close();
}
