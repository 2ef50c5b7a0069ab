// Stand-in for Unity's UnityPlayer (the host engine, not rebuilt here): it holds the current
// activity and keeps every message sent to the game, in order, instead of delivering it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the game, in order, as "gameObject.methodName: message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(gameObject + "." + methodName + ": " + message);
    }
}
