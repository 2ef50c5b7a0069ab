// Stand-in for Unity's UnityPlayerActivity (the host engine, not rebuilt here): an Activity that
// makes itself Unity's current activity, as Unity's player does when it is created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, no player view is created.
        UnityPlayer.currentActivity = this;
    }
}
