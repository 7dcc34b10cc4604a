/*
 * A Runnable whose mode picks one of two jobs. One answers a Flutter method call with the GPU's
 * maximum texture size; the other removes one cached request from a RequestCacheManager. first and
 * second hold that job's arguments and are cast only when run, so a mismatched pair throws
 * ClassCastException then.
 */
package io.sentry.android.core.internal.util;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import io.flutter.plugin.common.MethodChannel;

/**
 * Outlined lambdas of the app (not Sentry's): the mode given at construction picks the body.
 */
public final class MergedDispatchRunnable implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public MergedDispatchRunnable(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 25: {
                // GPU limits: GL_MAX_TEXTURE_SIZE from a throwaway 1x1 pbuffer context; the reply
                // goes back on the UI thread.
                Activity activity = (Activity) this.first;
                MethodChannel.Result result = (MethodChannel.Result) this.second;
                // The GL query runs on whichever thread runs this Runnable; only the reply is
                // posted through runOnUiThread.
                try {
                    int size = maxTextureSize();
                    activity.runOnUiThread(() -> result.success(size));
                } catch (Throwable t) {
                    // Any failure, including the IllegalStateException from maxTextureSize,
                    // becomes a gpu_unavailable error whose message is the Throwable's toString.
                    activity.runOnUiThread(() -> result.error("gpu_unavailable", String.valueOf(t), null));
                }
                return;
            }
            case 27:
                // Drops one call's cached answer.
                com.calverex.smart.android.network.cache.RequestCacheManager.runRemoveCache(
                        (com.calverex.smart.android.network.cache.RequestCacheManager) this.first,
                        (com.calverex.smart.android.network.ThingApiParams) this.second);
                return;
            default:
                throw new IllegalStateException("unknown mode " + this.mode);
        }
    }

    /**
     * glGetIntegerv needs a current GL context, so this builds one only to run the query and
     * releases it in nested finally blocks.
     */
    private static int maxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into version[0] and version[1]. If it
        // fails, the throw comes before the try, so eglTerminate is not called.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("no EGL display");
        }
        try {
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for one ES 2 config that can back a pbuffer; a count[0] of 0 means none
            // matched.
            int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                throw new IllegalStateException("no EGL config");
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            try {
                EGL14.eglMakeCurrent(display, surface, surface, context);
                int[] max = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
                return max[0];
            } finally {
                // Unbinding first releases the context and surface from this thread before they
                // are destroyed.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
            }
        } finally {
            // Runs on every exit after a successful eglInitialize, including the throw for a
            // missing config.
            EGL14.eglTerminate(display);
        }
    }
}
