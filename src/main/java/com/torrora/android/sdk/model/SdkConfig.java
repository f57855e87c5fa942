package com.torrora.android.sdk.model;

import org.json.JSONObject;

/**
 * The game's configuration as the server's init answer gives it.
 */
public class SdkConfig {
    private final Settings settings;

    public SdkConfig(JSONObject data) {
        // A null answer, or one without "settings", still gives a Settings object. getSettings()
        // is therefore never null, and singlePlayer is false.
        settings = new Settings(data == null ? null : data.optJSONObject("settings"));
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private final boolean singlePlayer;

        Settings(JSONObject settings) {
            singlePlayer = settings != null && settings.optBoolean("singlePlayer");
        }

        /**
         * A single-player game has its Google Play purchases verified in the single-player mode.
         */
        public boolean isSinglePlayer() {
            return singlePlayer;
        }
    }
}
