package asado.compressioncompatibilitychecker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.unity3d.player.UnityPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL Renderer that reads the supported GL extensions.
 * Data extracted by gl.glGetString is saved in extensionsCreated
 * so Unity can later read it.
 */
public class CompressionChecker extends Application implements GLSurfaceView.Renderer {

    public static Activity unityActivity;

     //'Callback' we can later use to read in Unity
    public static String extensionsCreated;

    public static Activity activity;

    /**
     * Starts CompressionCheckerActivity from Unity's current activity.
     * extensionsCreated records how far the launch got.
     * @param context Not used.
     */
    public static void InitExtensions(Context context) {
        // Each step overwrites this text, so if Unity reads it before the surface exists it shows
        // the last step that completed.
        extensionsCreated = "Failed to Create surface";

        Intent intent = new Intent(UnityPlayer.currentActivity, CompressionCheckerActivity.class);
        extensionsCreated = "Failed to Create surface, Intent created";
        // Launches a separate activity, so extensionsCreated only holds the extension list after
        // its surface is created on the GL thread.
        UnityPlayer.currentActivity.startActivity(intent);
        extensionsCreated = "Failed to Create surface, Intent created, Activity started";
    }

    public CompressionChecker(Activity a)
    {
        activity = a;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
        // Runs on the GL thread, where a current context is needed for glGetString to return the
        // list.
        extensionsCreated  = "OnSurfaceCreated:\n" + gl.glGetString(GL10.GL_EXTENSIONS);
        // The activity is closed as soon as the extensions are read, so no frames need drawing.
        activity.finish();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {


    }


}
