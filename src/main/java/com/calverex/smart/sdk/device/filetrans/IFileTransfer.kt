/*
 * Declares file-transfer operations with a device, each answering through a callback or listener
 * rather than a return value. Sending, stopping, deleting and closing the AP take a CmdChannel
 * naming how the device gets the command. initBLEChannel and destroyBLEChannel form a separate
 * pair for the BLE side.
 */
package com.calverex.smart.sdk.device.filetrans

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import java.io.File

/** File transfer with a device: its file list, sending and stopping files, deleting them, its AP and the phone's file server. */
interface IFileTransfer {
    fun getDeviceFilesList(devId: String, req: FileRequest, filesCallback: IThingResultCallback<List<FileInfoModel>>)

    fun queryDeviceAbilities(deviceId: String, callback: IThingResultCallback<DeviceCapabilities>)

    fun openDeviceAP(devId: String, apCallback: IThingResultCallback<APInfo>)

    /**
     * The ReqType sets the direction and dirPath is the local directory. Each file's stages and
     * then the batch's end reach listener, tagged with devId.
     */
    fun sendDeviceFiles(
        devId: String,
        reqType: ReqType,
        dirPath: File,
        sendFileList: List<FileInfoModel>,
        cmdChannel: CmdChannel,
        listener: FileTransferListener
    )

    fun stopTransportFiles(
        devId: String,
        cmdChannel: CmdChannel,
        deleteOrStopFileList: List<FileInfoModel>,
        callback: IThingResultCallback<List<FileResponse>>
    )

    fun destroyBLEChannel()

    fun initBLEChannel()

    fun deleteDeviceFile(
        devId: String,
        cmdChannel: CmdChannel,
        deleteFileList: List<FileInfoModel>,
        callback: IThingResultCallback<List<FileResponse>>
    )

    fun closeDeviceAp(deviceId: String, cmdChannel: CmdChannel, apCallback: IThingResultCallback<APInfo>)

    fun startFileServer(config: ApModeConfig, listener: FileServerListener)

    fun stopFileServer()
}
