package com.talmedex.dreamTD.cn;

import android.app.Activity;

/**
 * STAND-IN for Unity's player activity (Unity is not here), which SYActivity extends: a plain
 * Activity, so that SYActivity and its lifecycle run without the Unity engine.
 */
public class UnityPlayerActivity extends Activity {
}
