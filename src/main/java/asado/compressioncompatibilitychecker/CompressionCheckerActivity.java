/*
 * Shows a full-screen AsadoGLSurfaceView whose renderer reads the GL extension list and then
 * finishes this activity.
 */
package asado.compressioncompatibilitychecker;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class CompressionCheckerActivity extends Activity {


    public Activity activity;
    GLSurfaceView glSurfaceView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Passing this activity lets the renderer close it once the surface is created.
        glSurfaceView = new AsadoGLSurfaceView(this, activity);
        setContentView(glSurfaceView);


    }

}
