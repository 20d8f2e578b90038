// Stand-in for the Unity engine's UnityPlayer: Unity is not rebuilt here. It logs each message that
// the Java side sends to a GameObject, so that the example and the tests can read what Unity got.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // This stub only logs the message, whereas Unity delivers it to the GameObject.
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
