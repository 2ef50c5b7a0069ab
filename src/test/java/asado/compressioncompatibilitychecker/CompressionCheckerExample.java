package asado.compressioncompatibilitychecker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays Unity and the device: Unity asks for the extensions, the device creates the surface. */
@RunWith(RobolectricTestRunner.class)
public class CompressionCheckerExample {

    /** The device's GL: answers GL_EXTENSIONS with the given list, and does nothing else. */
    static GL10 deviceGl(String extensions) {
        // Every call other than glGetString(GL_EXTENSIONS) returns null, so only void or
        // object-returning GL methods can be called on it; a primitive return would throw
        // NullPointerException.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") && (Integer) args[0] == GL10.GL_EXTENSIONS ? extensions : null);
    }

    /** Starts the activity from the intent InitExtensions started and creates its surface. */
    static Activity createSurface(Activity unityActivity, String extensions) {
        // getNextStartedActivity removes the intent from the queue, so each InitExtensions call
        // serves one createSurface.
        Intent intent = shadowOf(unityActivity).getNextStartedActivity();
        // setup() runs create through resume, so glSurfaceView exists before its renderer is
        // called.
        CompressionCheckerActivity checker = Robolectric.buildActivity(CompressionCheckerActivity.class, intent).setup().get();
        ((AsadoGLSurfaceView) checker.glSurfaceView).mRenderer.onSurfaceCreated(deviceGl(extensions), null);
        return checker;
    }

    @Test
    public void run() {
        Activity unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        CompressionChecker.InitExtensions(unityActivity);
        System.out.println("After InitExtensions: " + CompressionChecker.extensionsCreated);

        // The list is space-separated, as GL returns GL_EXTENSIONS.
        Activity checker = createSurface(unityActivity, "GL_OES_compressed_ETC1_RGB8_texture GL_KHR_texture_compression_astc_ldr");
        System.out.println("After the surface is created: " + CompressionChecker.extensionsCreated);
        System.out.println("Activity finishing: " + checker.isFinishing());
    }
}
