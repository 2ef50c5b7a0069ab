package com.nornelia.summoner.iap;

import android.content.Intent;
import android.os.Bundle;

import com.android.app.Activity.Viewloge;
import com.unity3d.player.UnityPlayerActivity;

public class RootActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAPManager.onCreate(this);
        
        Viewloge.c(this, 44466);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IAPManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IAPManager.onDestroy();
    }
}
