package com.calverex.smart.rnplugin.trctcameraviewmanager.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The phone camera behind an RN camera view: opens {@link Camera} by id onto the view's surface,
 * sets its preview and picture sizes and preview format, starts and stops the preview and sets
 * the flash.
 */
public class CameraManager {
    Camera camera;
    private boolean initialized;
    private boolean previewing;

    /** The view's context; the camera itself is opened by id. */
    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                throw new IOException("camera " + cameraId + " cannot be opened", e);
            }
        }
        camera.setPreviewDisplay(holder);
        initialized = true;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            initialized = false;
            previewing = false;
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void stopPreviewCallback() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    public synchronized void setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
    }

    public synchronized void setPictureSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(width, height);
        camera.setParameters(parameters);
    }

    public synchronized void setPreviewFormat(int format) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(format);
        camera.setParameters(parameters);
    }

    /** The flash fires with each picture. */
    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_ON);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void autoLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }

    /** A camera without that flash mode (a front camera has no flash) keeps its own. */
    private synchronized void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
