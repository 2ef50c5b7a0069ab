/*
 * Responds to a tap on a video view by recording on its bridge view whether the tapped view was
 * text, then dispatching the click through one of two video-view paths depending on the reward
 * template mode.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a_2;

final class PlayClickListener extends a_2 {

    final MBridgeVideoView$12 parent;

    PlayClickListener(MBridgeVideoView$12 parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected final void onNoDoubleClick(View view) {
        // Click source: 1 when a text view was tapped, 2 for any other view
        if (view instanceof TextView) {
            parent.videoView.bridgeView.setTriggerClickSource(1);
        } else {
            parent.videoView.bridgeView.setTriggerClickSource(2);
        }
        // A null template mode falls through to the "video_play_click" call; only a non-null mode
        // whose f() returns 902 takes the other branch.
        if (parent.videoView.bridgeView.getRewardTemplateMode() == null || parent.videoView.bridgeView.getRewardTemplateMode().f() != 902) {
            MBridgeVideoView.access$69400(parent.videoView, "video_play_click");
        } else {
            MBridgeVideoView.access$69300(parent.videoView);
        }
    }
}
