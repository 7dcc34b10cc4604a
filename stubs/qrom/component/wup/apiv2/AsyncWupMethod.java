// Stand-in for Tencent's qrom WUP client library (not served): called members only.
// Sends the request packet by HTTP POST to the server that RunEnv's route chooser selects and
// hands the reply packet to fillFieldsByUniPacket, then onFinished; failures go to onError
// (network -1, bad reply -2, server status as sent). Both run on the option's work runner.
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.transport.route.RouteChooser;
import qrom.component.wup.transport.route.RouteSelection;
import qrom.component.wup.transport.route.ServerAddress;

public abstract class AsyncWupMethod extends WupMethod {
    private static final AtomicInteger NEXT_REQUEST_ID = new AtomicInteger(1);

    protected final AsyncWupOption mWupOption;
    private final int requestId = NEXT_REQUEST_ID.getAndIncrement();

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption wupOption) {
        super(servantName, funcName);
        this.mWupOption = wupOption;
    }

    public int getRequestId() {
        return requestId;
    }

    public abstract void fillReqUniPacket(UniPacket packet);

    public abstract void fillFieldsByUniPacket(UniPacket packet);

    public void onFinished() {
        handleFinished();
    }

    public void onError(int errorCode, String errorMsg) {
        handleError(errorCode, errorMsg);
    }

    public void handleFinished() {
    }

    public void handleError(int errorCode, String errorMsg) {
    }

    @Override
    public void start() throws WupException {
        if (mWupOption == null) throw new WupException(-3, "wup option is null");
        UniPacket request = new UniPacket(mWupOption.isUseUniPacketV3());
        request.setRequestId(requestId);
        request.setServantName(mServantName);
        request.setFuncName(mFuncName);
        fillReqUniPacket(request);
        byte[] body = request.encode();
        Runnable work = () -> send(body);
        if (mWupOption.getWorkRunner() != null) {
            mWupOption.getWorkRunner().post(work);
        } else {
            new Thread(work, "wup-" + requestId).start();
        }
    }

    private void send(byte[] body) {
        RouteChooser chooser = RunEnv.get().getRouteChooser();
        RouteSelection route = chooser.selectRoute();
        ServerAddress address = route.getServerAddress();
        byte[] reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http", address.getHost(), address.getPort(), "/").openConnection();
            connection.setConnectTimeout(mWupOption.getTimeoutMs());
            connection.setReadTimeout(mWupOption.getTimeoutMs());
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/multipart-formdata");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                onError(status, "http status " + status);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
                reply = buffer.toByteArray();
            }
        } catch (java.io.IOException e) {
            chooser.onRouteFailed(route, -1);
            onError(-1, address + ": " + e);
            return;
        }
        UniPacket response = new UniPacket(mWupOption.isUseUniPacketV3());
        try {
            response.decode(reply);
            fillFieldsByUniPacket(response);
        } catch (RuntimeException e) {
            onError(-2, "bad response: " + e);
            return;
        }
        onFinished();
    }
}
