package asado.compressioncompatibilitychecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompressionCheckerTest {

    @Test
    public void initExtensionsStartsTheCheckerWhoseSurfaceStoresTheExtensions() {
        Activity unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        CompressionChecker.InitExtensions(unityActivity);

        // Before any surface exists, the status already reads as failed, with the intent created
        // and the activity started.
        assertEquals("Failed to Create surface, Intent created, Activity started", CompressionChecker.extensionsCreated);
        // peek leaves the intent queued, so createSurface below can still take it.
        Intent started = shadowOf(unityActivity).peekNextStartedActivity();
        assertEquals(CompressionCheckerActivity.class.getName(), started.getComponent().getClassName());

        Activity checker = CompressionCheckerExample.createSurface(unityActivity, "GL_OES_compressed_ETC1_RGB8_texture GL_EXT_texture_compression_s3tc");

        // The status becomes "OnSurfaceCreated:", a newline, then the extension string unchanged.
        assertEquals("OnSurfaceCreated:\nGL_OES_compressed_ETC1_RGB8_texture GL_EXT_texture_compression_s3tc", CompressionChecker.extensionsCreated);
        // The checker finishes itself once the surface has given its extensions.
        assertTrue(checker.isFinishing());
    }
}
