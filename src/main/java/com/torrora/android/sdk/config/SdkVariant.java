package com.torrora.android.sdk.config;

/**
 * Which set of screens and resources this build of the SDK carries: 0 the default ones, 2 the
 * tomato ones. Only the tomato screens ship in this build.
 */
public class SdkVariant {

    /**
     * Fixed at 2, so getVariant always gives the tomato set.
     */
    private static final int VARIANT = 2;

    public static int getVariant() {
        return VARIANT;
    }
}
