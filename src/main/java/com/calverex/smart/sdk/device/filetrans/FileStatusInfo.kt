/*
 * Tracks one transfer's mutable state: sizes, progress, speed and path, plus status and any Error.
 */
package com.calverex.smart.sdk.device.filetrans

/**
 * Defaults describe a GET transfer at Begin with no error.
 */
public class FileStatusInfo(
    public var fileId: String? = null,
    public var reqType: ReqType = ReqType.GET,

    public var currentSize: Int = 0,
    public var progress: Int = 0,
    public var speed: Int = 0,
    public var fileType: Int = 0,
    public var filePath: String? = null,
    public var fileSize: Int = 0,

    public var status: Status = Status.Begin,

    public var error: Error? = null,
)
