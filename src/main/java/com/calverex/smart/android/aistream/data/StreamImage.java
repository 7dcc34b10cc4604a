package com.calverex.smart.android.aistream.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.time.ThrowHelper;

public class StreamImage extends StreamData {

    /**
     * Left at 0 unless the Builder's timestamp(long) was called.
     */
    public long     timestamp;
    @Nullable public byte[] payload;
    @Nullable public String imageUrl;
    @Nullable public String filePath;
    @Nullable public Integer format;
    /**
     * width and height stay null when no dimensions are given, e.g. after the file-path
     * constructor.
     */
    public Integer width;
    public Integer height;

    public StreamImage() {
    }

    public StreamImage(@NonNull String imageUrl,
                       @ImageFormatType int format,
                       int width,
                       int height) {
        if (imageUrl.trim().isEmpty() || !imageUrl.startsWith("https://")) {
            ThrowHelper.throwIllegalArgument("imageUrl format is invalid");
            throw null;
        }
        this.imageUrl = imageUrl;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    /**
     * Accepts only absolute paths: "/sdcard/a.jpg" passes, while "a.jpg" and "   " are rejected.
     * format stays null on this path.
     */
    public StreamImage(@NonNull String filePath) {
        if (filePath.trim().isEmpty()) {
            ThrowHelper.throwIllegalArgument("filePath cannot be empty");
            throw null;
        }

        if (!filePath.startsWith("/")) {
            ThrowHelper.throwIllegalArgument("filePath format is invalid");
            throw null;
        }
        this.filePath = filePath;
    }

    /**
     * Only emptiness is checked; a null array throws NullPointerException when its length is read.
     */
    public StreamImage(@NonNull byte[] payload, @ImageFormatType int format) {
        if (payload.length == 0) {
            ThrowHelper.throwIllegalArgument("payload cannot be empty");
            throw null;
        }
        this.payload = payload;
        this.format = format;
    }


    public StreamImage(@NonNull byte[] payload,
                       @ImageFormatType int format,
                       int width,
                       int height) {
        if (payload.length == 0) {
            ThrowHelper.throwIllegalArgument("payload cannot be empty");
            throw null;
        }
        this.payload = payload;
        this.format = format;
        this.width = width;
        this.height = height;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageFormatType {
    }

    public static class Builder {

        private final String sessionId;

        /**
         * Primitive, so build() always sets a non-null format; the file-path constructor never
         * assigns it, leaving 0.
         */
        private int format;
        /**
         * Boxed so build() can skip the copy when timestamp was never set.
         */
        private Long    timestamp;
        private byte[]  payload;
        private String  imageUrl;
        private Integer width;
        private Integer height;
        private String  filePath;


        /**
         * Builder for local file path based image streams
         *
         * @param sessionId Unique identifier for this session.
         * @param filePath  Absolute path to the local image file (must start with "/").
         */
        public Builder(String sessionId,
                       @NonNull String filePath) {

            if (sessionId == null || sessionId.isEmpty()) {
                ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
                throw null;
            }

            // A null filePath fails on trim() with a NullPointerException, while a blank one
            // reaches the helper.
            if (filePath.trim().isEmpty()) {
                ThrowHelper.throwIllegalArgument("filePath cannot be null or empty");
                throw null;
            }

            if (!filePath.startsWith("/")) {
                ThrowHelper.throwIllegalArgument("filePath format is invalid, must start with /");
                throw null;
            }

            this.sessionId = sessionId;
            this.filePath = filePath;

        }

        /**
         * Builder for URL-based image streams
         *
         * @param sessionId Unique identifier for this session.
         * @param format    Image format (see {@link ImageFormatType}).
         * @param imageUrl  URL to the image resource (must start with "https://").
         */
        public Builder(String sessionId,
                       @ImageFormatType int format,
                       @NonNull String imageUrl) {
            if (sessionId == null || sessionId.isEmpty()) {
                ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
                throw null;
            }

            if (imageUrl.trim().isEmpty()) {
                ThrowHelper.throwIllegalArgument("imageUrl cannot be null or empty");
                throw null;
            }

            // Checked on the untrimmed string, so leading spaces make an otherwise valid URL fail.
            if (!imageUrl.startsWith("https://")) {
                ThrowHelper.throwIllegalArgument("imageUrl format is invalid, must start with https://");
                throw null;
            }

            this.sessionId = sessionId;
            this.format = format;
            this.imageUrl = imageUrl;

        }


        /**
         * Builder for binary image data streams
         *
         * @param sessionId Unique identifier for this session.
         * @param format    Image format (see {@link ImageFormatType}).
         * @param payload   Binary image data.
         */
        public Builder(String sessionId,
                       @ImageFormatType int format,
                       @NonNull byte[] payload) {

            // Parameter validation
            if (sessionId == null || sessionId.isEmpty()) {
                ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
                throw null;
            }

            if (payload.length == 0) {
                ThrowHelper.throwIllegalArgument("payload cannot be null or empty");
                throw null;
            }


            this.sessionId = sessionId;
            this.format = format;
            this.payload = payload;

        }


        /**
         * width, height and filePath are copied even when null. payload, imageUrl and filePath are
         * set according to the constructor and setters used, so more than one can be non-null if
         * filePath(String) was called on a URL or bytes builder.
         */
        public StreamImage build() {
            StreamImage image = new StreamImage();

            // Required fields
            image.sessionId = this.sessionId;
            image.format = this.format;
            image.payload = payload;
            image.imageUrl = this.imageUrl;
            image.width = width;
            image.height = height;
            if (timestamp != null) {
                image.timestamp = this.timestamp;
            }
            // Set file path
            image.filePath = this.filePath;

            return image;
        }


        /**
         * @param filePath Absolute path to the image file (must start with "/").
         */
        public Builder filePath(@NonNull String filePath) {
            // Only the "/" prefix is checked here, not blankness; a rejected path goes to the
            // helper and is not stored.
            if (!filePath.startsWith("/")) {
                ThrowHelper.throwIllegalArgument("filePath format is invalid, must start with /");
                return this;
            }
            this.filePath = filePath;
            return this;
        }


        /**
         * @param height Image height. Optional.
         */
        public Builder height(int height) {
            this.height = height;
            return this;
        }


        /**
         * @param timestamp Timestamp. Optional.
         */
        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }


        /**
         * @param width Image width. Optional.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }


    }
}
