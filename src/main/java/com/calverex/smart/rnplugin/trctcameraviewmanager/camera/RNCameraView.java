/*
 * A camera preview surface for React Native that also takes still photos. The context-only
 * constructor starts a background handler thread and, if camera permission is granted, creates the
 * CameraManager and an observer on the current activity's lifecycle. Surface creation and the
 * type, flash-mode and picture-size setters each post to liveData, and the observer then runs
 * cameraPreview on the handler thread. cameraPreview reopens the driver for the chosen camera,
 * applies flash and size, and, when a picture size is set, starts the preview. takePhoto queues
 * callbacks and runs one capture at a time; the picture callback saves a rotated JPEG, answers the
 * head of the queue with its file URL, and either starts the next capture or clears isTaking.
 */
package com.calverex.smart.rnplugin.trctcameraviewmanager.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.calverex.sdk.ble.core.manager.SdkHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringHelper;

public class RNCameraView extends SurfaceView {
    public static final int WHAT_MSG_CAMERA_PREVIEW = 100011;
    /**
     * Width-by-height sizes matched against the pictureSize strings in cameraPreview; p228 holds
     * 352x288.
     */
    public static final Point p1080 = new Point(1920, 1080);
    public static final Point p720 = new Point(1280, 720);
    public static final Point p480 = new Point(640, 480);
    public static final Point p228 = new Point(352, 288);
    /**
     * Reconfigure signal whose Boolean value is ignored; several postValue calls made before the
     * main thread runs are delivered as one change, and delivery waits until the activity is
     * active.
     */
    private final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
    /**
     * Runs cameraPreview in order on a single background thread, so camera reconfiguration stays
     * off the UI thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private CameraManager cameraManager;
    /**
     * -1 means no type has been set yet, so cameraPreview does not open the driver; setType sets
     * it to 0 for the back camera or 1 for the front camera.
     */
    private int cameraId = -1;
    private String pictureSize;
    private String flashMode;
    /**
     * FIFO of pending photo callbacks; the head belongs to the capture now in flight.
     */
    private ArrayList<Callback> pictureQueue = new ArrayList<>();
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The back camera (id 0) is turned by +90 degrees and any other camera by -90, so
                // a 1920x1080 frame becomes 1080x1920.
                Bitmap rotateBitmap = rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), cameraId == 0 ? 90 : -90);
                File bitmapFile = saveBitmap(rotateBitmap);
                // The Camera API stops the preview after takePicture, so it is restarted here
                // before the reply is sent.
                camera.startPreview();
                if (bitmapFile != null) {
                    String url = Uri.fromFile(bitmapFile).toString();
                    WritableMap reply = Arguments.createMap();
                    reply.putString("url", url);
                    Callback callback = pictureQueue.get(0);
                    if (callback != null) {
                        pictureQueue.remove(callback);
                        callback.invoke(reply);
                    }
                    // The next capture starts from inside this callback, which keeps only one
                    // takePicture outstanding at a time.
                    if (pictureQueue.size() > 0) {
                        cameraManager.getCamera().takePicture(null, null, mPictureCallback);
                    } else {
                        isTaking.getAndSet(false);
                    }
                } else {
                    // A failed save rejects this request and every queued one.
                    failPendingPictures("save picture failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                failPendingPictures(String.valueOf(e.getMessage()));
            }
        }
    };

    /**
     * True from the first capture request until the last queued capture is delivered or fails;
     * while it is set, new requests are only queued.
     */
    private final AtomicBoolean isTaking = new AtomicBoolean();

    /**
     * Creates no handler thread or camera manager, so cameraManager stays null: takePhoto fails at
     * once and isCameraOpen returns false.
     */
    public RNCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RNCameraView(Context context) {
        super(context);
        mHandlerThread = new HandlerThread("cameraView-thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Permission is checked only here; if it is not yet granted, this view never gets a camera
        // manager.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            cameraManager = new CameraManager(context);
            // Observes only when the current activity is a LifecycleOwner; otherwise liveData
            // posts reach no observer and cameraPreview never runs.
            if (((ThemedReactContext) (getContext())).getReactApplicationContext().getCurrentActivity() instanceof LifecycleOwner) {
                liveData.observe(((LifecycleOwner) ((ThemedReactContext) (getContext())).getReactApplicationContext().getCurrentActivity()), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (cameraManager == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cameraPreview();
                            }
                        });
                    }
                });
            }
            getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // openDriver needs the surface holder, so a new surface triggers a
                    // reconfigure.
                    liveData.postValue(true);
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // Teardown order is callbacks, preview, light, then the driver itself.
                    if (cameraManager != null) {
                        cameraManager.stopPreviewCallback();
                        cameraManager.stopPreview();
                        cameraManager.offLight();
                        cameraManager.closeDriver();
                    }
                }
            });
        }
    }

    /**
     * Must run on the handler thread; it closes and reopens the camera each time, so it also
     * switches between front and back.
     */
    private void cameraPreview() {
        // With no type set, flash and size are still applied only if an earlier open left the
        // manager initialized.
        if (cameraId != -1) {
            try {
                cameraManager.stopPreviewCallback();
                cameraManager.stopPreview();
                cameraManager.closeDriver();
                cameraManager.openDriver(getHolder(), cameraId);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // "on" and "auto" apply only to the back camera; "off" applies to either camera, and any
        // other value is ignored.
        if (!TextUtils.isEmpty(flashMode) && cameraManager.isInitialized()) {
            if ("on".equals(flashMode) && cameraId == 0) {
                cameraManager.openLight();
            } else if ("off".equals(flashMode)) {
                cameraManager.offLight();
            } else if ("auto".equals(flashMode) && cameraId == 0) {
                cameraManager.autoLight();
            }
        }

        // For example, "1280x720" is applied only when 1280x720 is in both supported lists;
        // otherwise the current size stays, and an unrecognised string changes no size but still
        // reaches the format and preview steps.
        if (!TextUtils.isEmpty(pictureSize) && cameraManager.isInitialized()) {
            List<Camera.Size> suportedPictureSizes = cameraManager.getCamera().getParameters().getSupportedPictureSizes();
            List<Camera.Size> suportedPreviewSizes = cameraManager.getCamera().getParameters().getSupportedPreviewSizes();
            if ("1920x1080".equals(pictureSize)) {
                if (checkSize(p1080.x, p1080.y, suportedPictureSizes) && checkSize(p1080.x, p1080.y, suportedPreviewSizes)) {
                    cameraManager.setPreviewSize(p1080.x, p1080.y);
                    cameraManager.setPictureSize(p1080.x, p1080.y);
                }
            } else if ("1280x720".equals(pictureSize)) {
                if (checkSize(p720.x, p720.y, suportedPictureSizes) && checkSize(p720.x, p720.y, suportedPreviewSizes)) {
                    cameraManager.setPreviewSize(p720.x, p720.y);
                    cameraManager.setPictureSize(p720.x, p720.y);
                }
            } else if ("640x480".equals(pictureSize)) {
                if (checkSize(p480.x, p480.y, suportedPictureSizes) && checkSize(p480.x, p480.y, suportedPreviewSizes)) {
                    cameraManager.setPreviewSize(p480.x, p480.y);
                    cameraManager.setPictureSize(p480.x, p480.y);
                }
            } else if ("352x288".equals(pictureSize)) {
                if (checkSize(p228.x, p228.y, suportedPictureSizes) && checkSize(p228.x, p228.y, suportedPreviewSizes)) {
                    cameraManager.setPreviewSize(p228.x, p228.y);
                    cameraManager.setPictureSize(p228.x, p228.y);
                }
            }
            // If setting the YV12 preview format fails, the error is logged and the preview still
            // starts.
            try {
            cameraManager.setPreviewFormat(ImageFormat.YV12);
            } catch (Exception e){
                e.printStackTrace();
            }

            cameraManager.startPreview();
            // Passes each supported preview and picture size, with its label, to
            // SdkHelpers.appendEntry once the preview has started.
            for (Camera.Size size : cameraManager.camera.getParameters().getSupportedPreviewSizes()) {
                StringBuilder builder = new StringBuilder().append(size.width).append(" ");
                SdkHelpers.appendEntry(size.height, "preview", builder);
            }
            for (Camera.Size size : cameraManager.camera.getParameters().getSupportedPictureSizes()) {
                StringBuilder builder = new StringBuilder().append(size.width).append(" ");
                SdkHelpers.appendEntry(size.height, "picture", builder);
            }

        }
    }

    /**
     * Rotates around the origin with filtering; if creating the bitmap throws, the input comes
     * back unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Copies the queue and clears it before invoking the callbacks, so a callback that calls
     * takePhoto again starts a fresh queue and is not rejected here.
     */
    private void failPendingPictures(String message) {
        isTaking.set(false);
        List<Callback> pending = new ArrayList<>(pictureQueue);
        pictureQueue.clear();
        for (Callback callback : pending) {
            if (callback != null) {
                callback.invoke("E_TAKE_PICTURE_FAILED", message);
            }
        }
    }

    @Nullable
    private File saveBitmap(Bitmap bitmap) {
        // The "temp" folder path is built from the external cache directory; only the last path
        // level is created.
        File folder = new File(StringHelper.appendTwoStrings(new StringBuilder().append(getContext().getExternalCacheDir().getAbsolutePath()), File.separator, "temp"));
        if (!folder.exists()) {
            folder.mkdir();
        }
        String bitmapPath = folder.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = null;
        FileOutputStream out = null;
        try {
            file = new File(bitmapPath);
            out = new FileOutputStream(file);
            // JPEG at quality 100; the returned file is non-null only when compressing and closing
            // succeed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closes the stream on the exception path too; a second close after a successful save
            // does nothing.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    /**
     * Needs an exact width and height match; a null or empty list gives false.
     */
    public boolean checkSize(int width, int height, List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return false;
        }
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    public int getCameraId() {
        return cameraId;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public boolean isCameraOpen() {
        if (null != cameraManager) {
            return cameraManager.isOpen();
        }

        return false;
    }

    /**
     * Stores the value and signals liveData; it takes effect on the next cameraPreview run.
     */
    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        liveData.postValue(true);
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
        liveData.postValue(true);
    }

    public void setType(String type) {
        // Any type other than "back" or "front" keeps the back-facing id, which is 0.
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        if ("back".equals(type)) {
            cameraId = 0;
        } else if ("front".equals(type)) {
            cameraId = 1;
        }
        liveData.postValue(true);
    }

    /**
     * The callback later gets either a map with "url" or an error code and message.
     */
    public void takePhoto(Callback success) {

        if (cameraManager == null) {
            success.invoke("E_TAKE_PICTURE_FAILED", "cameraManager is null");
            return;
        }

        pictureQueue.add(success);
        // getAndSet makes only the request that finds no capture running start one; later requests
        // wait in the queue.
        if (!isTaking.getAndSet(true)) {
            cameraManager.getCamera().takePicture(null, null, mPictureCallback);
        }
    }


}
