/*
 * Each constant pairs a numeric code with a message. Plug-ins either pass a constant to
 * TUNIResultUtil.error, as TUNIBasicManager does, or take its code and supply their own message,
 * as TUNICommonMediaManager does. Codes from 9000 cover general call failures. Codes from 10001
 * cover base kit file and media operations, each numbered one above the previous constant.
 */
package com.calverex.smart.plugin.tunicode.bean;

/**
 * The errors a plug-in call ends with: a code the mini app reads and a message.
 */
public enum TUNIPluginError {
    UNDEFINED_MODULE(9000, "module is not defined"),
    UNDEFINED_METHOD(9001, "method is not defined"),
    INCORRECT_PARAM(9002, "parameter is incorrect"),
    UNDEFINED_SCOPE_PERMISSION_ERROR(9003, "scope is not defined"),
    APP_NO_PERMISSION_ERROR(9004, "app has no permission"),
    /**
     * Returned by canIUse and getVideoThumbnails when the schema or file path is missing or empty.
     */
    LACK_OF_PARAM(9005, "parameter is missing"),
    METHOD_UNKNOWN(9006, "method call failed"),
    INTERNAL_ERROR(9007, "internal error"),
    CONTEXT_IS_INVALID(9008, "context is invalid"),
    ACTIVITY_IS_INVALID(9009, "activity is invalid"),
    UNDEFINED_SERVICE_ERROR(9010, "service is not defined"),
    NETWORK_REQUEST_ERROR(9011, "network request failed"),
    FILE_PATH_IS_ILLEGAL(9012, "file path is illegal"),
    BASEKIT_SDCARD_NO_MOUNTED_ERROR(10001, "storage is not mounted"),
    BASEKIT_FILE_NOT_EXIST(10002, "file does not exist"),
    BASEKIT_MKDIR_ERROR(10003, "mkdir failed"),
    BASEKIT_RMDIR_ERROR(10004, "rmdir failed"),
    BASEKIT_READ_FILE_ERROR(10005, "read file failed"),
    BASEKIT_READ_FILE_ENCODING_INVALID(10006, "encoding is invalid"),
    BASEKIT_WRITE_FILE_ERROR(10007, "write file failed"),
    BASEKIT_REMOVE_SAVED_FILE_ERROR(10008, "remove file failed"),
    BASEKIT_GET_FILE_INFO_ERROR(10009, "get file info failed"),
    BASEKIT_GET_FILE_STATS_ERROR(10010, "get file stats failed"),
    BASEKIT_MEDIA_INFO_PARAMS_INVALID(10011, "media parameters are invalid"),
    BASEKIT_MEDIA_INFO_PARSE_ERROR(10012, "media info parse failed");

    /**
     * Read only through getCode; nothing here maps a code back to its constant, so keeping codes
     * distinct is up to whoever adds one.
     */
    private final int code;
    private final String msg;

    TUNIPluginError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
