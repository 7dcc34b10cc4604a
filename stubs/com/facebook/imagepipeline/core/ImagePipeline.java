// Stand-in for Fresco (not served): fetches an image's bytes (http(s), file, content, android.resource
// and res URIs) on a background thread and decodes them with Android's BitmapFactory; decoded
// bitmaps stay in a small memory cache.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.AbstractDataSource;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagePipeline {
    /**
     * This cache holds at most 32 bitmaps by count, while Fresco's bitmap memory cache is bounded
     * by byte size.
     */
    private final LruCache<Uri, Bitmap> bitmapCache = new LruCache<>(32);

    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        return fetchDecodedImage(request, callerContext, ImageRequest.RequestLevel.FULL_FETCH, null, null);
    }

    /** Below FULL_FETCH only the decoded memory cache is asked: a miss finishes with a null result. */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext,
            ImageRequest.RequestLevel lowestLevel, Object requestListener, String uiComponentId) {
        // requestListener and uiComponentId are ignored here, and only the bitmap cache is checked
        // at any level, even DISK_CACHE.
        AbstractDataSource<CloseableReference<CloseableImage>> source = new AbstractDataSource<>();
        Uri uri = request.getSourceUri();
        Bitmap cached = bitmapCache.get(uri);
        if (cached != null || lowestLevel != ImageRequest.RequestLevel.FULL_FETCH) {
            source.setResult(cached == null ? null : CloseableReference.of(new CloseableBitmap(cached)));
            return source;
        }
        fetch(request, callerContext, source, bytes -> {
            Bitmap bitmap = decode(bytes, request.getResizeOptions());
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            bitmapCache.put(uri, bitmap);
            return CloseableReference.of(new CloseableBitmap(bitmap));
        });
        return source;
    }

    public DataSource<CloseableReference<PooledByteBuffer>> fetchEncodedImage(ImageRequest request, Object callerContext) {
        AbstractDataSource<CloseableReference<PooledByteBuffer>> source = new AbstractDataSource<>();
        fetch(request, callerContext, source, bytes -> CloseableReference.of(new PooledByteBuffer(bytes)));
        return source;
    }

    public void clearMemoryCaches() {
        bitmapCache.evictAll();
    }

    private interface Producer<T> {
        T produce(byte[] bytes) throws IOException;
    }

    private static <T> void fetch(ImageRequest request, Object callerContext, AbstractDataSource<T> source,
            Producer<T> producer) {
        // Each fetch starts its own daemon thread here rather than running on Fresco's shared
        // executors.
        Thread thread = new Thread(() -> {
            // callerContext must be a Context (or null for file and http URIs) here, because res
            // and content URIs are opened through it; Fresco treats the caller context only as an
            // opaque tag.
            try (InputStream in = open(request.getSourceUri(), (Context) callerContext)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                source.setResult(producer.produce(out.toByteArray()));
            } catch (Exception e) {
                source.setFailure(e);
            }
        }, "image-fetch");
        thread.setDaemon(true);
        thread.start();
    }

    private static InputStream open(Uri uri, Context context) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(new File(uri.getPath()));
        }
        if (scheme.startsWith("http")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            return connection.getInputStream();
        }
        if (UriUtil.LOCAL_RESOURCE_SCHEME.equals(scheme)) {
            return context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static Bitmap decode(byte[] bytes, ResizeOptions resize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resize != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= resize.width && options.outHeight / (sample * 2) >= resize.height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
