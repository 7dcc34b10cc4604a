/*
 * Drives a BLE device's firmware upgrade: it asks the device OTA manager for the upgrades on
 * offer, gets the chosen package into the OTA package folder, and hands out the OTA use case built
 * for the device. Each answer goes back through BaseModel's resultSuccess or resultError, keyed by
 * a numeric code. A package already on disk whose MD5 matches is reused without downloading. A
 * fresh download must pass the same MD5 check, and onDestroy cancels the download task started
 * last.
 */
package com.calverex.smart.bleota.model;

import android.content.Context;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.ota.biz.usecase.DefaultBleOtaUseCase;
import com.calverex.smart.panel.newota.utils.Md5Utils;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.utilscore.ThingFileDownloader;
import com.calverex.utilscore.filedownloader.Downloader;

import java.util.ArrayList;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    /**
     * Built once in the constructor for the device id passed there, so every obtainBleOtaUseCase
     * call returns this same instance.
     */
    private final IBleOtaUseCase bleOtaUseCase;
    /**
     * Holds the last download started, so onDestroy can cancel it; it stays null until a package
     * is actually downloaded.
     */
    private ThingFileDownloader.DownloadTask downloadTask;

    public FirmwareUpgradeBLEModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        bleOtaUseCase = new DefaultBleOtaUseCase(devId);
    }

    @Override
    public void bleFirmwareUpgradeCheck(String devId) {
        DeviceBusinessDataManager.getInstance().getDeviceOTAManager().getBLEOTAUpgradeInfo(devId,
                new Business.ResultListener<ArrayList<BLEUpgradeBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<BLEUpgradeBean> result, String apiName) {
                        resultError(1002, response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<BLEUpgradeBean> result, String apiName) {
                        resultSuccess(1001, result);
                    }
                });
    }

    /** A package already downloaded with the right MD5 is sent as it is. */
    @Override
    public void downloadUpgradePackage(BLEUpgradeBean bean) {
        // The file name is the URL's last path segment, e.g. "a/b/fw.bin" gives "fw.bin"; a URL
        // with no '/' is used whole (index -1 + 1 = 0), and a null URL gives an empty name.
        String name = bean.getUrl() == null ? "" : bean.getUrl().substring(bean.getUrl().lastIndexOf('/') + 1);
        String path = Md5Utils.getOtaPackageDir() + "/" + name;
        if (Md5Utils.verifyPackageFile(path, bean.getMd5())) {
            resultSuccess(1004, bean.getVersion() + "#" + path);
            return;
        }
        downloadTask = ThingFileDownloader.init(mContext).setUrl(bean.getUrl()).savePath(Md5Utils.getOtaPackageDir(), name)
                .setListener(new Downloader.OnDownloaderListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                    }

                    @Override
                    public void onDownloadFinish(String filePath) {
                        // The finished file is checked again, so a partial or corrupted download
                        // is reported as 1003 rather than handed on.
                        if (Md5Utils.verifyPackageFile(filePath, bean.getMd5())) {
                            resultSuccess(1004, bean.getVersion() + "#" + filePath);
                        } else {
                            resultError(1003, "MD5_MISMATCH", "the package does not match its MD5");
                        }
                    }

                    @Override
                    public void onDownloadError(int errorCode, String errorMsg) {
                        resultError(1003, String.valueOf(errorCode), errorMsg);
                    }
                }).create();
        downloadTask.start();
    }

    @Override
    public IBleOtaUseCase obtainBleOtaUseCase() {
        return bleOtaUseCase;
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            // Cancelling stops listener callbacks from reaching a destroyed presenter.
            downloadTask.cancel();
        }
    }
}
