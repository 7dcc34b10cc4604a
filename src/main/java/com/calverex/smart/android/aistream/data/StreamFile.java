/*
 * Holds a file to send in a session, either as raw bytes or as a remote URL, together with its
 * name and an int format code. Each Builder constructor picks one source and validates it along
 * with the shared sessionId and fileName. build() then copies them over, leaving the other source
 * null. seq and filePath are not set by the builder.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.time.ThrowHelper;

/**
 * Represents file transfer data in a streaming pipeline
 */
public class StreamFile extends StreamData {

    public long     seq;
    @Nullable public byte[] payload;      // Raw binary payload of the file content
    @Nullable public String fileName;     // File name
    @Nullable public Integer format;        // Format of the file data
    @Nullable public String filePath;     // Local file path
    @Nullable public String fileUrl;      // Remote file URL

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileFormat{
    }


    public static class Builder {
        private final String sessionId;
        /**
         * Boxed from the int argument, so build() always produces a non-null format.
         */
        private final Integer format;
        private final String fileName;
        private byte[] payload;
        private String fileUrl;
        public Builder(String sessionId,
                       @FileFormat int format,
                       String fileName,
                       byte[] payload) {

            if (sessionId == null || sessionId.isEmpty()) {
                ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
                throw null;
            }

            if (fileName == null || fileName.isEmpty()) {
                ThrowHelper.throwIllegalArgument("fileName cannot be null or empty");
                throw null;
            }

            // On the bytes path an empty array is rejected as well as null; for example new
            // byte[0] fails here.
            if (payload == null || payload.length == 0) {
                ThrowHelper.throwIllegalArgument("payload cannot be null or empty");
                throw null;
            }

            this.sessionId = sessionId;
            this.format = format;
            this.fileName = fileName;
            this.payload = payload;
        }

        /**
         * URL-based constructor; it accepts any non-empty string with no scheme check and leaves
         * payload null.
         */
        public Builder(String sessionId,
                       @FileFormat int format,
                       String fileName,
                       String fileUrl) {

            if (sessionId == null || sessionId.isEmpty()) {
                ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
                throw null;
            }

            if (fileName == null || fileName.isEmpty()) {
                ThrowHelper.throwIllegalArgument("fileName cannot be null or empty");
                throw null;
            }

            if (fileUrl == null || fileUrl.isEmpty()) {
                ThrowHelper.throwIllegalArgument("fileUrl cannot be null or empty");
                throw null;
            }

            this.sessionId = sessionId;
            this.format = format;
            this.fileName = fileName;
            this.fileUrl = fileUrl;
        }

        /**
         * payload and fileUrl are copied as they stand, so exactly one of them is non-null,
         * depending on which constructor was used.
         */
        public StreamFile build() {
            StreamFile file = new StreamFile();

            // Required fields
            file.sessionId = this.sessionId;
            file.format = this.format;
            file.fileName = this.fileName;
            file.payload = this.payload;
            file.fileUrl = this.fileUrl;
            return file;
        }


    }
}
