// Stand-in for the ad SDK's video view (the SDK is not rebuilt here): it keeps what the play
// click reports instead of sending it anywhere.
package com.mbridge.msdk.video.module;

import java.util.ArrayList;
import java.util.List;

public class MBridgeVideoView {
    final BridgeView bridgeView = new BridgeView();

    /** What was reported, in order: an event name, or "access$69300" for that call. */
    final List<String> reports = new ArrayList<String>();

    static void access$69400(MBridgeVideoView videoView, String event) {
        videoView.reports.add(event);
    }

    static void access$69300(MBridgeVideoView videoView) {
        videoView.reports.add("access$69300");
    }

    static class BridgeView {
        int triggerClickSource;
        RewardTemplateMode rewardTemplateMode;

        void setTriggerClickSource(int source) {
            triggerClickSource = source;
        }

        RewardTemplateMode getRewardTemplateMode() {
            return rewardTemplateMode;
        }
    }

    interface RewardTemplateMode {
        int f();
    }
}
