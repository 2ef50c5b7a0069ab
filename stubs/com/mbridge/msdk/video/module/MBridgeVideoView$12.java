// Stand-in for the ad SDK's holder of PlayClickListener's parent link (the SDK is not rebuilt
// here): it keeps the video view.
package com.mbridge.msdk.video.module;

final class MBridgeVideoView$12 {
    final MBridgeVideoView videoView;

    MBridgeVideoView$12(MBridgeVideoView videoView) {
        this.videoView = videoView;
    }
}
