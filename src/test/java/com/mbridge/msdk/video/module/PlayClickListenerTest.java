package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void tapRecordsTheSourceAndReportsByTemplateMode() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        List<String> playClick = Arrays.asList("video_play_click");

        MBridgeVideoView textTapped = PlayClickExample.tap(text, null);
        // A TextView records source 1, and with no mode the tap reports video_play_click.
        assertEquals(1, textTapped.bridgeView.triggerClickSource);
        assertEquals(playClick, textTapped.reports);

        // Mode 901 reports as no mode does; 902 below changes the report.
        MBridgeVideoView imageTapped = PlayClickExample.tap(image, () -> 901);
        assertEquals(2, imageTapped.bridgeView.triggerClickSource);
        assertEquals(playClick, imageTapped.reports);

        // With f() returning 902, the tap calls access$69300 instead of reporting
        // video_play_click.
        assertEquals(Arrays.asList("access$69300"), PlayClickExample.tap(image, () -> 902).reports);
    }
}
