/*
 * Sets up EGL on the default display in the constructor. It picks a config with 8-bit red, green
 * and blue that supports OpenGL ES 2, and creates an ES 2 context that shares with no other
 * context. createRenderSurface wraps a SurfaceTexture in a window surface. makeCurrent and
 * swapBuffers use that surface and context, so the surface must exist before either is called.
 * release destroys everything and resets the handles.
 */
package com.galsavio.android.uvp.player.vr;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.galsavio.android.uvp.player.dao.VideoData;

/**
 * The EGL context and window surface the 360° view draws into.
 */
public final class EGLRenderTarget {
    private final String playerId;
    private final VideoData videoData;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private EGLConfig config;

    public EGLRenderTarget(String playerId, VideoData videoData) {
        this.playerId = playerId;
        this.videoData = videoData;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The version array receives the major version at index 0 and the minor at index 1.
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        // Only one config is requested and the first match is used; when none matches, the slot
        // stays null.
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    /**
     * eglCreateContext returns EGL_NO_CONTEXT when it fails, and this check reports that case.
     */
    public boolean hasNoValidContext() {
        return context == null || context == EGL14.EGL_NO_CONTEXT;
    }

    public void createRenderSurface(SurfaceTexture surfaceTexture) {
        // An earlier surface is destroyed first, so calling this again for a new texture does not
        // leave the old surface behind.
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        surface = EGL14.eglCreateWindowSurface(display, config, surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first means the surface and context are no longer current on this thread
            // when they are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        }
        // Resetting the handles makes a second release do nothing.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, surface);
    }
}
