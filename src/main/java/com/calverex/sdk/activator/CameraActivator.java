package com.calverex.sdk.activator;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

import virtualdevices.VirtualDevice;

/**
 * Camera pairing by QR code: the code carries the Wi-Fi (none for a wired camera) and the token;
 * the camera in pairing mode that reads it activates with the token (the device stand-in reads it
 * as the Wi-Fi devices hear a token), then the cloud is asked for it as in Wi-Fi pairing.
 */
final class CameraActivator implements IThingCameraDevActivator {
    private final ThingCameraActivatorBuilder builder;
    private WifiActivator run;

    CameraActivator(ThingCameraActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        IThingSmartCameraActivatorListener listener = builder.getListener();
        JSONObject code = new JSONObject();
        code.put("s", builder.getSsid());
        code.put("p", builder.getPassword());
        code.put("t", builder.getToken());
        String qrCode = code.toJSONString();
        listener.onQRCodeSuccess(qrCode);
        ActivatorBuilder wifi = new ActivatorBuilder().setContext(builder.getContext()).setToken(builder.getToken())
                .setTimeOut(builder.getTimeOut()).setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        listener.onActiveSuccess(devResp);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                });
        run = new WifiActivator(wifi, () -> read(qrCode));
        run.start();
    }

    /** The cameras in pairing mode read the code shown to them. */
    private static List<VirtualDevice> read(String qrCode) {
        JSONObject code = JSONObject.parseObject(qrCode);
        return VirtualDevice.hearToken(code.getString("s"), code.getString("p"), code.getString("t"));
    }

    @Override
    public void stop() {
        if (run != null) {
            run.stop();
        }
    }
}
