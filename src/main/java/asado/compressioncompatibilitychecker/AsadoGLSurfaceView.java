/*
 * Builds a GLSurfaceView that asks for an OpenGL ES 2.0 context and draws through a
 * CompressionChecker holding the given activity.
 */
package asado.compressioncompatibilitychecker;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

public class AsadoGLSurfaceView extends GLSurfaceView {


    CompressionChecker mRenderer;

    public AsadoGLSurfaceView(Context context, Activity activity) {
        super(context);


        // Must run before setRenderer, which starts the render thread.
        setEGLContextClientVersion(2);

        mRenderer = new CompressionChecker(activity);
        setRenderer(mRenderer);

    }

}
