/*
 * Builds file uploaders and the file URL repository behind their interface types, so callers
 * receive an IFileUrl or IFileUploader without naming the impl classes. Each call returns a new
 * object, and the class holds no state.
 */
package com.calverex.smart.file.uploader;

import com.calverex.smart.file.uploader.impl.FileUrlRespository;
import com.calverex.smart.file.uploader.impl.ImageUploader;
import com.calverex.smart.file.uploader.impl.VideoUploader;
import com.calverex.smart.file.uploader.interf.IFileUploader;
import com.calverex.smart.file.uploader.interf.IFileUrl;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploaderFactory {

    private UploaderFactory() {}

    @NotNull
    public static final IFileUrl getFileUrl() {
        return new FileUrlRespository();
    }

    @NotNull
    public static final IFileUploader newImageUploader(@Nullable String url, @Nullable File imageFile) {
        return new ImageUploader(url, imageFile);
    }

    @NotNull
    public static final IFileUploader newImageUploader(@Nullable String url, @Nullable File imageFile,
        @Nullable Float maxSize, @Nullable int quality) {
        // A null maxSize falls back to 2F. For example, newImageUploader(u, f, null, 80) builds
        // the same uploader as passing 2F with quality 80.
        if (maxSize == null) {
            return new ImageUploader(url, imageFile, 2F, quality);
        }
        return new ImageUploader(url, imageFile, maxSize.floatValue(), quality);
    }

    @NotNull
    public static final IFileUploader newVideoUploader(@NotNull String url, @NotNull File videoFile) {
        return new VideoUploader(url, videoFile);
    }

}
