package com.mbridge.msdk.video.module;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the ad SDK: builds the video view, joins the listener to its play views, and taps them. */
@RunWith(RobolectricTestRunner.class)
public class PlayClickExample {

    /** Taps the view with the listener joined to a new video view in that template mode, as the SDK would. */
    static MBridgeVideoView tap(View view, MBridgeVideoView.RewardTemplateMode mode) {
        MBridgeVideoView videoView = new MBridgeVideoView();
        // The mode is set before the tap, because what the tap reports depends on it.
        videoView.bridgeView.rewardTemplateMode = mode;
        // The listener reaches the video view only through this holder.
        view.setOnClickListener(new PlayClickListener(new MBridgeVideoView$12(videoView)));
        view.performClick();
        return videoView;
    }

    @Test
    public void run() {
        Application context = RuntimeEnvironment.getApplication();
        // null means no template mode; 902 is the value whose tap reports access$69300 in
        // PlayClickListenerTest.
        MBridgeVideoView.RewardTemplateMode[] modes = {null, () -> 902};
        for (MBridgeVideoView.RewardTemplateMode mode : modes) {
            // A TextView records click source 1, an ImageView 2.
            for (View view : new View[] {new TextView(context), new ImageView(context)}) {
                MBridgeVideoView videoView = tap(view, mode);
                System.out.println(view.getClass().getSimpleName() + " tapped, template mode f() "
                    + (mode == null ? "absent" : mode.f()) + ": click source "
                    + videoView.bridgeView.triggerClickSource + ", reported " + videoView.reports);
            }
        }
    }
}
