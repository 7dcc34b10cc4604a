/*
 * setImageURI numbers each load, then a worker thread opens the path (an http(s) URL through the
 * shared OkHttp client, otherwise a file), decrypts it into a temporary cache file, decodes and
 * rotates the bitmap and deletes the file. The result is posted to the main thread, where it is
 * dropped if a newer load has begun; otherwise it is shown and the listener is told. Rotation and
 * listener are read when the worker and the main-thread post run, not when the load starts.
 */
package com.calverex.smart.rnplugin.trctencryptimagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows an encrypted image (a URL or a file, encrypted as the cloud stores camera pictures:
 * EncryptUtils), decrypted with its key and turned by the rotation; tells the listener how loading
 * ended.
 */
public class EncryptImageView extends SimpleDraweeView {
    public interface EncryptImageViewLoadListener {
        void failure(String url, String error);

        void success(String url, int width, int height);
    }

    /**
     * Indexed by the scale type codes, so code 2 picks FIT_XY.
     */
    private static final ImageView.ScaleType[] SCALE_TYPES = {ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER};

    /**
     * Bitmap display and listener calls go through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private EncryptImageViewLoadListener listener;
    private int rotation;
    /**
     * Count of loads started; each load keeps its own number and only the latest one may change
     * the view.
     */
    private int load;

    public EncryptImageView(Context context) {
        super(context);
    }

    public void setEncryptImageViewLoadListener(EncryptImageViewLoadListener listener) {
        this.listener = listener;
    }

    /** Degrees clockwise that the image is turned before it shows. */
    public void setImageRotation(int rotation) {
        this.rotation = rotation;
    }

    /** 0 cover, 1 contain, 2 stretch, 3 center; another value keeps the current one. */
    public void setImageScaleType(int type) {
        if (type >= 0 && type < SCALE_TYPES.length) {
            setScaleType(SCALE_TYPES[type]);
        }
    }

    /** Loads and decrypts the image at [path] (http(s) URL or file path) off the main thread. */
    public void setImageURI(String path, byte[] key) {
        // Example: load 1 is slow and load 2 is fast; load 2 shows, and when load 1 finishes its
        // number 1 no longer equals 2, so it neither shows nor calls the listener.
        int current = ++load;
        new Thread(() -> {
            Bitmap bitmap = null;
            String error = null;
            // The name carries this view's identity hash and the load number, so overlapping loads
            // of one view write different files.
            File plain = new File(getContext().getCacheDir(), "encrypt_image_" + System.identityHashCode(this) + "_" + current);
            try (InputStream in = open(path)) {
                // The key bytes are turned into a String with the default charset before
                // decryption.
                EncryptUtils.INSTANCE.decryptFile(new String(key), in, plain);
                byte[] bytes = java.nio.file.Files.readAllBytes(plain.toPath());
                // decodeByteArray returns null for bytes it cannot decode, which becomes the "not
                // an image" failure.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    error = "not an image";
                } else if (rotation % 360 != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (Exception e) {
                // An exception with no message is reported as the text "null".
                error = String.valueOf(e.getMessage());
            } finally {
                // Deleted on every path, whether decrypting or decoding worked or not.
                plain.delete();
            }
            // Final copies let the main-thread lambda capture the outcome.
            Bitmap shown = bitmap;
            String failure = error;
            main.post(() -> {
                if (current != load) {
                    return;
                }
                // On failure the view keeps whatever it showed before.
                if (shown != null) {
                    setImageBitmap(shown);
                }
                if (listener != null) {
                    if (shown != null) {
                        // Reports the size after rotation, not the stored size.
                        listener.success(path, shown.getWidth(), shown.getHeight());
                    } else {
                        listener.failure(path, failure);
                    }
                }
            });
        }).start();
    }

    /**
     * Both kinds of stream are closed by the caller's try-with-resources.
     */
    private static InputStream open(String path) throws Exception {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Response response = ThingSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(path).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                // A failed response is closed here, since no stream from it is handed back.
                response.close();
                throw new java.io.IOException("HTTP " + response.code());
            }
            return response.body().byteStream();
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }
}
