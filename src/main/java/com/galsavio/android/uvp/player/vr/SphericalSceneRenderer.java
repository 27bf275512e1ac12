package com.galsavio.android.uvp.player.vr;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws the 360° scene: a plain renderer that clears the viewport the frame is shown in (one
 * viewport, or one per eye in cardboard mode).
 */
public final class SphericalSceneRenderer {
    private final Context context;

    public SphericalSceneRenderer(Context context) {
        this.context = context;
    }

    public void onDrawFrame3D(int textureId, float[] transformMatrix, float[] rotationMatrix, float[] viewMatrix,
                              float[] projectionMatrix, int width, int height) {
        draw(0, width / 2, height);
        draw(width / 2, width / 2, height);
    }

    public void onDrawFrame(int textureId, float[] transformMatrix, float[] rotationMatrix, float[] viewMatrix,
                            float[] projectionMatrix, boolean fullView, int width, int height) {
        draw(0, width, height);
    }

    private void draw(int x, int width, int height) {
        GLES20.glViewport(x, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
