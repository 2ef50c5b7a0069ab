package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayClickListenerTest {

    private static MBridgeVideoView tap(View view, MBridgeVideoView.RewardTemplateMode mode) {
        MBridgeVideoView videoView = new MBridgeVideoView();
        videoView.bridgeView.rewardTemplateMode = mode;
        PlayClickExample.tap(videoView, view);
        return videoView;
    }

    @Test
    public void tapRecordsTheSourceAndReportsByTemplateMode() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        List<String> playClick = Arrays.asList("video_play_click");

        MBridgeVideoView textTapped = tap(text, null);
        assertEquals(1, textTapped.bridgeView.triggerClickSource);
        assertEquals(playClick, textTapped.reports);

        MBridgeVideoView imageTapped = tap(image, () -> 901);
        assertEquals(2, imageTapped.bridgeView.triggerClickSource);
        assertEquals(playClick, imageTapped.reports);

        assertEquals(Arrays.asList("access$69300"), tap(image, () -> 902).reports);
    }
}
