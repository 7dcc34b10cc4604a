/*
 * Downloads one file over HTTP with OkHttp and reports the result to an OnDownloaderListener. A
 * download call stores the URL, target directory, expected size and overwrite flag in inherited
 * fields and checks the environment. startDownload then builds the request, writes the body into a
 * ".download" temp file on an OkHttp thread, and renames it to the target name once it is
 * complete. Results from the network callback are posted through a main-looper Handler, but the
 * early outcomes in startDownload reach the listener on the caller's thread. mCall holds the one
 * current call, so restarting or cancelling acts on the latest request.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.utilscore.logger.ThingLogUtil;
import com.calverex.utilscore.network.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.StringHelper;

public class OkHttpDownloader extends DownloadBase implements Downloader {

    /**
     * Replaced by each startDownload and read by cancelCall, isExecuted and isFinished.
     */
    private Call mCall;

    private OkHttpClient mOkHttpClient;

    private static final String TAG = "OkHttpDownloader";

    /**
     * Only the context is stored, as the application context; URL, path and headers must come
     * later through download(...), and the executor is used only for the client dispatcher.
     */
    public OkHttpDownloader(Context context, ExecutorService executorService) {
        this.mContext = context.getApplicationContext();
        this.mContext = context.getApplicationContext();
        initClient(executorService);
    }

    public OkHttpDownloader(Context context, ExecutorService executorService,
            String url, String filePath, String saveName,
            Map<String, String> params) {
        this.mContext = context;
        this.executorService = executorService;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.saveName = saveName;
        this.param = params;
        initClient(executorService);
    }

    /**
     * isLan is assigned before initClient so that the LAN SSL setup inside it sees the flag.
     */
    public OkHttpDownloader(Context context, ExecutorService executorService,
            String url, String filePath, String saveName,
            Map<String, String> params, boolean isLan) {
        this.mContext = context;
        this.executorService = executorService;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.saveName = saveName;
        this.param = params;
        this.isLan = isLan;
        initClient(executorService);
    }

    public OkHttpDownloader() {
        initClient(executorService);
    }

    @Override
    public void download(String url, String filePath, long fileSize, Map<String, String> requestHeader){
        download(url, filePath, fileSize, requestHeader, true);
    }

    @Override
    public void download(String url, String filePath, long fileSize) {
        // Uses the shared default headers from DownloadBase, and the chained overload passes
        // overwrite as true.
        download(url, filePath, fileSize, DownloadBase.getRequestHeaders());
    }

    @Override
    public void startDownload() {
        // Uses the URL, path and name given to the constructor, with the param map sent as request
        // headers.
        if (!checkDownloadEnvironment()) {
            return;
        }

        startDownload(param);
    }

    /**
     * Derives the client from the shared ThingSmartNetWork client, so it keeps that client's
     * settings apart from the 10-second timeouts and the options set below.
     */
    private void initClient(ExecutorService executorService) {
        OkHttpClient.Builder builder = ThingSmartNetWork.getOkHttpClient()
                .newBuilder();
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);//设置读取超时时间
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);//设置连接超时时间
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);//设置写入超时时间
        if (executorService != null) {
            //可以对okhttp的线程池进行设置，onResponse中回调时仍在子线程中
            builder.dispatcher(new Dispatcher(executorService));
        }
        if (isLan) {
            setLanSSLTactics(builder);
        }
        mOkHttpClient = builder.build();
        // Every result from the OkHttp callback is posted through this handler, so listener calls
        // made from there run on the main thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Public static so it can serve as a method-reference HostnameVerifier; it defers to the
     * shared client's verifier.
     */
    public static boolean verify(String hostname, SSLSession session) {
        return checkHost(hostname, session);
    }

    private static boolean checkHost(String hostname, SSLSession session) {
        return ThingSmartNetWork.getOkHttpClient().hostnameVerifier().verify(hostname, session);
    }

    /**
     * Builds an SSL socket factory over the shared client's X509 trust manager and plugs in
     * verify; if the SSL context cannot be created, the error is logged and the builder keeps its
     * default SSL settings.
     */
    private void setLanSSLTactics(OkHttpClient.Builder builder) {
        TrustManager[] trustManagers = new TrustManager[]{ThingSmartNetWork.getOkHttpClient().x509TrustManager()};

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with the platform's trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
            builder.hostnameVerifier(OkHttpDownloader::verify);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            L.e(TAG, "setLanSSLTactics error: "+e.getMessage());
        }
    }

    private void downloadSuccess() {
        if (mListener != null) {
            mListener.onDownloadFinish(mFileAbsolutePath);
        }
    }

    /**
     * Maps a network failure to a listener code: an SSL handshake failure becomes 50502 and any
     * other IOException becomes -8, with no response, so no CDN header info is added.
     */
    private void sortException(IOException e) {
        int errorCode = -8;
        if (e instanceof SSLHandshakeException) {
            errorCode = 50502;
        }
        downloadError(null, errorCode);
        return;
    }

    /**
     * Cancels only a present, not yet cancelled call; repeated calls do nothing.
     */
    public void cancelCall() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    @Override
    public void cancelDownload() {
        // The flag is set before the call is cancelled, and the call is only cancelled when a URL
        // has been set.
        mInterrupt = true;
        if (!TextUtils.isEmpty(this.mUrl)) {
            cancelCall();
        }
    }

    @Override
    public void download(String url, String filePath, long fileSize, Map<String, String> requestHeader, boolean overWrite) {
        ThingLogUtil.w(TAG, "url: "+url);
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mFileSize = fileSize;
        this.overwrite = overWrite;
        if (!checkDownloadEnvironment()) {
            return;
        }
        startDownload(requestHeader);
    }

    /**
     * Code 0 does nothing and code 1 is treated as success. -8 and 50502 report the generic
     * network message plus the code; -7, -6 and -5 also append CDN header info from the response;
     * any other code gives no callback. With no listener nothing happens.
     */
    public void downloadError(Response response, int errorCode) {
        if (errorCode != 0) {
            if (mListener == null) {
                return;
            }
            if (errorCode == 1) {
                if (mListener != null) {
                    mListener.onDownloadFinish(mFileAbsolutePath);
                }
                return;
            }
            switch (errorCode) {
                case -8:
                    mListener.onDownloadError(errorCode, mContext.getString(R.string.thing_network_error) + errorCode);
                    break;
                case -7:
                case -6:
                case -5:
                    mListener.onDownloadError(errorCode, mContext.getString(R.string.thing_network_error) + errorCode + getHeadInfoForCDN(response));
                    break;
                case 50502:
                    mListener.onDownloadError(errorCode, mContext.getString(R.string.thing_network_error) + errorCode);
                    break;
            }
        }
        return;
    }

    @Override
    public boolean isExecuted() {
        if (mCall != null) {
            return mCall.isExecuted();
        }
        return false;
    }

    public boolean isFinished() {
        if (mOkHttpClient == null || mCall == null) {
            return false;
        }
        // Returns false before any call exists; afterwards it is true whenever the call is not
        // among the dispatcher's running calls.
        return !mOkHttpClient.dispatcher().runningCalls().contains(mCall);
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.mListener = listener;
    }

    public void startDownload(Map<String, String> requestHeader) {
        // Cleared here so that a cancel from an earlier run does not carry over.
        mInterrupt = false;
        URL url = null;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
            // A malformed URL is reported at once with code -5 on the caller's thread.
            downloadError(null, -5);
            return;
        }
        String fileName = this.saveName;
        if (TextUtils.isEmpty(fileName)) {
            fileName = new File(url.getFile()).getName();
        }
        final File targetfile = new File(mFilePath, fileName);
        // Data is written to this separate temp file first, so the target name only appears once a
        // download has finished.
        final File tempFile = new File(mFilePath, StringHelper.appendSuffix(fileName, ".download"));
        mFileAbsolutePath = targetfile.getAbsolutePath();

        // With overwrite off, an existing target counts as success and no request is made.
        if (!overwrite && targetfile.exists()) {
            downloadSuccess();
            return;
        }

        Request.Builder requestBuilder = new Request.Builder().url(url).tag(url);
        if (requestHeader != null && !requestHeader.isEmpty()) {
            //设置请求头
            for (Map.Entry<String, String> entry : requestHeader.entrySet())
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        // 断点下载逻辑
        long downloadFileLength = 0L;
        if (tempFile.exists()) {
            downloadFileLength = tempFile.length();
            // A temp file larger than a known expected size is stale: it is deleted and the count
            // restarts at 0.
            if (mFileSize > 0L && downloadFileLength > mFileSize) {
                tempFile.delete();
                downloadFileLength = 0L;
            } else if (downloadFileLength < mFileSize) {
                request.newBuilder().url(url).tag(url).addHeader("Range", "bytes=" + downloadFileLength + "-").build();
            }
        }
        // A temp file that already matches the expected size, e.g. 2048 of 2048 bytes, is just
        // renamed and checked, and no request is sent; reaching this needs mFileSize above 0.
        if (downloadFileLength == mFileSize && mFileSize > 0) {
            tempFile.renameTo(targetfile);
            if (targetfile.exists() && mFileSize == targetfile.length()) {
                downloadSuccess();
            } else {
                downloadError(null, -6);
            }
            return;
        }

        // Cancels any earlier call from this instance before mCall is replaced.
        cancelCall();
        // Creates the target directory if needed, since RandomAccessFile below cannot create it.
        if (tempFile.getParentFile() != null && !tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }

        mCall = mOkHttpClient.newCall(request);

        //采用异步的方式
        mCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException error) {
                ThingLogUtil.e("TAG", "error: "+error);
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        sortException(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status closes the body and reports -5, passing the response so the CDN
                // header info can be read.
                if (!response.isSuccessful()) {
                    response.close();
                    mDelivery.post(() -> downloadError(response, -5));
                    return;
                }
                // Overwrites the caller's expected size with the server's content length, which
                // OkHttp gives as -1 when it is unknown; the size check below uses this value.
                mFileSize = response.body().contentLength();
                InputStream inputStream = response.body().byteStream();
                RandomAccessFile dest;
                try {
                    dest = new RandomAccessFile(tempFile, "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    response.close();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, -6);
                        }
                    });
                    return;
                }

                // Any result other than 1 counts as a failure: the temp file is deleted and that
                // result becomes the error code.
                int errorCode = copy(inputStream, dest);
                if (errorCode != 1) {
                    ThingLogUtil.w(TAG, "errorCode: "+errorCode);
                    NetworkUtils.deleteFileSafely(tempFile);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, errorCode);
                        }
                    });
                    return;
                }
                tempFile.renameTo(targetfile);
                // The size check is skipped when the length was unknown (-1); otherwise a missing
                // target or a size mismatch deletes both files and reports -6.
                if (!targetfile.exists() || (mFileSize != targetfile.length() && mFileSize != -1)) {
                    NetworkUtils.deleteFileSafely(targetfile);
                    NetworkUtils.deleteFileSafely(tempFile);
                    mDelivery.post(() -> downloadError(response, -6));
                    return;
                } else {
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadSuccess();
                        }
                    });
                }
            }
        });
    }
}
