package com.calverex.smart.gallerypick.callback;

import java.util.HashMap;

/**
 * Hears how a pick ended: the picked file's "uri", "path", "width", "height", "fileName",
 * "fileSize", "type" (and "data" in Base64 unless noData), or "didCancel", or "error".
 */
public interface ImagePickerCallback {
    void invoke(HashMap map);
}
