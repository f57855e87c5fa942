package com.unity3d.player;

import android.util.Log;

/**
 * STAND-IN for Unity's player (Unity is not here). UnitySendMessage would deliver a message to a
 * method of a game object in the game's scripts; this stand-in logs what they would receive, under
 * the "Unity" tag.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
