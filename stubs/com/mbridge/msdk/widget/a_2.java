// Stand-in for the ad SDK's click listener base (the SDK is not rebuilt here): it hands each
// click to onNoDoubleClick.
package com.mbridge.msdk.widget;

import android.view.View;

public abstract class a_2 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onNoDoubleClick(view);
    }

    protected abstract void onNoDoubleClick(View view);
}
