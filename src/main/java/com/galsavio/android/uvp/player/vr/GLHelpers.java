/*
 * Static GL helpers: one creates an external texture for streamed video frames, and the other
 * turns a pending GL error into an exception.
 */
package com.galsavio.android.uvp.player.vr;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * GL helpers of the 360° renderer.
 */
public final class GLHelpers {

    private GLHelpers() {
    }

    /**
     * A texture the video frames are streamed into.
     */
    public static int generateExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures take only linear or nearest filters, with no mipmaps.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("generateExternalTexture");
        return textures[0];
    }

    public static void checkGlError(String operation) {
        // glGetError returns one recorded error per call, and any code other than GL_NO_ERROR is
        // thrown with the operation's name.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError " + error);
        }
    }
}
