/*
 * Keeps one Endpoint per endpoint id in a concurrent map. connect, reconnect and
 * networkPathChanged each start a daemon thread, which opens a socket to the first host, sends an
 * auth JSON line, waits for its answer and then reads lines until the link ends. Each outgoing
 * call builds a JSON message, tags it with the endpoint's next sequence number and parks its
 * callback in a pending map. The reader thread matches each "ack" to that callback by seq and
 * turns other messages into listener calls. A close or a drop fails every pending callback with
 * ERROR_SEND_FAILED. A drop also asks the ConnectionInfoProvider for fresh info, which comes back
 * through reconnect. The PCM resampler and the spectrum helper keep no state.
 */
package com.calverex.smart.android.aistream;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.aistream.business.SessionCreateRequest;
import com.calverex.smart.android.aistream.data.NetworkMetrics;
import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamData;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamFile;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.aistream.data.StreamVideo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stream core: one connection per endpoint ("clientType_deviceId") to the stream server named by
 * the connect info, sessions on it, and the data and events sent and received in them. Messages are
 * JSON lines; binary payloads travel base64. Each request carries a sequence number that the server
 * acknowledges with a code, which the request's completion gets (0 success).
 */
public final class ThingStreamManager {

    /**
     * An id never seen reports STATE_NONE. STATE_CLOSED follows a refused or failed connect, a
     * drop, a give-up in reconnect, or close.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_CONNECTED = 3;

    /** Codes a completion gets when no server answer is had. */
    public static final int ERROR_NOT_CONNECTED = 39004;
    public static final int ERROR_CONNECT_FAILED = 39005;
    public static final int ERROR_SEND_FAILED = 39006;
    /**
     * Returned only by sendFileData, when it can read no bytes and has no URL either.
     */
    public static final int ERROR_INVALID_PARAM = 39002;

    /** The result of one request: 0 or an error code. */
    public interface Completion {
        void onResult(int code);
    }

    /** The result of createSession: the data-channel ids the session got, by channel name. */
    public interface SessionCompletion {
        void onResult(String sessionId, Map<String, Integer> sendDataIds, Map<String, Integer> recvDataIds, int errorCode);
    }

    /** Where the core's log lines go (level as android.util.Log's). */
    public interface LogPrinter {
        void log(int level, String tag, String message);
    }

    private static final String TAG = "ThingStreamManager";
    /**
     * Created eagerly, so every caller shares one endpoint map.
     */
    private static final ThingStreamManager INSTANCE = new ThingStreamManager();

    public static ThingStreamManager getInstance() {
        return INSTANCE;
    }

    /**
     * endpoint() stores a null id under the empty key, while existing() answers null for a null
     * id. So pure lookups (getState, send, disconnect) treat a null id as unknown.
     */
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /**
     * Volatile so a printer set on one thread is seen by the connection threads. Log lines are
     * dropped while it is null.
     */
    private volatile LogPrinter logPrinter;

    private ThingStreamManager() {
    }

    public void setLogPrinter(LogPrinter printer) {
        this.logPrinter = printer;
    }

    private void log(int level, String message) {
        // Reads the field once, so a concurrent setLogPrinter(null) cannot clear it between the
        // check and the call.
        LogPrinter printer = logPrinter;
        if (printer != null) {
            printer.log(level, TAG, message);
        }
    }

    private Endpoint endpoint(String endpointId) {
        // computeIfAbsent creates the endpoint atomically, so concurrent first calls with one id
        // share a single Endpoint.
        return endpoints.computeIfAbsent(endpointId == null ? "" : endpointId, Endpoint::new);
    }

    private Endpoint existing(String endpointId) {
        return endpointId == null ? null : endpoints.get(endpointId);
    }

    public void setTimestampProvider(String endpointId, TimestampProvider provider) {
        // Setters create the endpoint, so providers and listeners can be attached before connect.
        endpoint(endpointId).timestampProvider = provider;
    }

    public void setConnectionInfoProvider(String endpointId, ConnectionInfoProvider provider) {
        endpoint(endpointId).infoProvider = provider;
    }

    public void addListener(String endpointId, ThingStreamListener listener) {
        if (listener != null) {
            endpoint(endpointId).listeners.add(listener);
        }
    }

    public void removeListener(String endpointId, ThingStreamListener listener) {
        // Only looks up, so removing from an unknown id creates nothing.
        Endpoint endpoint = existing(endpointId);
        if (endpoint != null) {
            endpoint.listeners.remove(listener);
        }
    }

    public int getState(String endpointId) {
        Endpoint endpoint = existing(endpointId);
        return endpoint == null ? STATE_NONE : endpoint.state;
    }

    public boolean isConnected(String endpointId) {
        return getState(endpointId) == STATE_CONNECTED;
    }

    public String getConnectionId(String endpointId) {
        Endpoint endpoint = existing(endpointId);
        return endpoint == null ? null : endpoint.connectionId;
    }

    public ThingStreamConnectInfo getConnectInfo(String endpointId) {
        Endpoint endpoint = existing(endpointId);
        return endpoint == null ? null : endpoint.info;
    }

    /** Opens the endpoint's connection; the completion gets 0 once the server accepted it. */
    public void connect(String endpointId, ThingStreamConnectInfo info, ThingStreamListener listener, Completion completion) {
        Endpoint endpoint = endpoint(endpointId);
        // The listener is added before the thread starts, so it hears onConnected from this
        // attempt. A null listener is skipped.
        addListener(endpointId, listener);
        endpoint.open(info, completion);
    }

    /** Connects again with fresh info (after a drop); info with an error code gives up. */
    public void reconnect(String endpointId, ThingStreamConnectInfo info, Completion completion) {
        Endpoint endpoint = endpoint(endpointId);
        // Give-up path. It leaves any socket alone, marks the endpoint closed, and gives listeners
        // and the completion the info's error code, or ERROR_CONNECT_FAILED when info is null.
        if (info == null || info.errorCode != 0) {
            endpoint.state = STATE_CLOSED;
            int code = info == null ? ERROR_CONNECT_FAILED : info.errorCode;
            for (ThingStreamListener l : endpoint.listeners) {
                l.onDisconnected(code);
            }
            if (completion != null) {
                completion.onResult(code);
            }
            return;
        }
        // open makes the new thread the current attempt. An older attempt still connecting sees it
        // was replaced and closes its own socket without calling its completion.
        endpoint.open(info, completion);
    }

    /** The phone's network changed: a live connection is re-opened on the new path. */
    public void networkPathChanged(String endpointId, int networkType, Completion completion) {
        Endpoint endpoint = existing(endpointId);
        log(4, "networkPathChanged " + endpointId + " type " + networkType);
        // Only a connected endpoint with info is reopened. close(false) fails pending requests but
        // tells no listener, and the reopen reuses the stored info, token included.
        if (endpoint != null && endpoint.info != null && endpoint.state == STATE_CONNECTED) {
            endpoint.close(false);
            endpoint.open(endpoint.info, completion);
        } else if (completion != null) {
            completion.onResult(ERROR_NOT_CONNECTED);
        }
    }

    public int disconnect(String endpointId) {
        Endpoint endpoint = existing(endpointId);
        if (endpoint == null) {
            // A known endpoint returns 0 even if it was already closed. Listeners hear
            // onDisconnected(0) only if it was connected.
            return ERROR_NOT_CONNECTED;
        }
        endpoint.close(true);
        return 0;
    }

    /** Closes every connection (logout, app teardown). */
    public void clearAllStream() {
        // Listeners are notified before they are cleared. The map is then emptied, so later calls
        // with these ids start fresh endpoints without providers or listeners.
        for (Endpoint endpoint : endpoints.values()) {
            endpoint.close(true);
            endpoint.listeners.clear();
        }
        endpoints.clear();
    }

    public void createSession(String endpointId, SessionCreateRequest request, SessionCompletion completion) {
        Endpoint endpoint = existing(endpointId);
        JSONObject msg = new JSONObject();
        msg.put("t", "session.create");
        msg.put("sessionId", request.sessionId);
        msg.put("agentToken", request.agentInfo.agentToken);
        msg.put("bizCode", request.agentInfo.bizConfig.bizCode);
        msg.put("sendData", request.agentInfo.bizConfig.sendData);
        msg.put("revData", request.agentInfo.bizConfig.revData);
        msg.put("userData", request.userData);
        msg.put("reuseDataChannel", request.reuseDataChannel);
        // Not connected: the completion runs on the caller's thread with empty id maps.
        if (endpoint == null || endpoint.state != STATE_CONNECTED) {
            completion.onResult(request.sessionId, new HashMap<>(), new HashMap<>(), ERROR_NOT_CONNECTED);
            return;
        }
        // Remembers the session's folder for received files. It is dropped only when a
        // "session.closed" message arrives, so closeSession alone leaves it in place.
        endpoint.sessionDirs.put(request.sessionId, request.fileDir);
        endpoint.request(msg, answer -> {
            // An answer made by failPending carries only a code, so both id maps come back empty
            // with ERROR_SEND_FAILED.
            int code = answer.getIntValue("code");
            completion.onResult(request.sessionId, ids(answer.getJSONObject("sendDataIds")),
                    ids(answer.getJSONObject("recvDataIds")), code);
        });
    }

    /**
     * A missing object gives an empty map. Each key from the answer maps to its value read as an
     * int.
     */
    private static Map<String, Integer> ids(JSONObject object) {
        Map<String, Integer> ids = new HashMap<>();
        if (object != null) {
            for (String key : object.keySet()) {
                ids.put(key, object.getIntValue(key));
            }
        }
        return ids;
    }

    public void closeSession(String endpointId, String sessionId, int code, Completion completion) {
        JSONObject msg = new JSONObject();
        msg.put("t", "session.close");
        msg.put("sessionId", sessionId);
        msg.put("code", code);
        send(endpointId, msg, completion);
    }

    public void sendEvent(String endpointId, int eventType, String eventId, String sessionId, byte[] payload,
                          String userData, Completion completion) {
        JSONObject msg = new JSONObject();
        msg.put("t", "event");
        msg.put("eventType", eventType);
        msg.put("eventId", eventId);
        msg.put("sessionId", sessionId);
        msg.put("userData", userData);
        if (payload != null) {
            // The payload key is left out when there are no bytes, and otherwise the bytes go as
            // base64 without line breaks.
            msg.put("payload", Base64.encodeToString(payload, Base64.NO_WRAP));
        }
        send(endpointId, msg, completion);
    }

    public void sendEventStart(String endpointId, String eventId, String sessionId, String userData, Completion completion) {
        // Start, end and chat-break are plain events without payload, and differ only in
        // eventType.
        sendEvent(endpointId, StreamEvent.EVENT_TYPE_START, eventId, sessionId, null, userData, completion);
    }

    public void sendEventEnd(String endpointId, String eventId, String sessionId, String userData, Completion completion) {
        sendEvent(endpointId, StreamEvent.EVENT_TYPE_END, eventId, sessionId, null, userData, completion);
    }

    public void sendEventChatBreak(String endpointId, String eventId, String sessionId, String userData, Completion completion) {
        sendEvent(endpointId, StreamEvent.EVENT_TYPE_CHAT_BREAK, eventId, sessionId, null, userData, completion);
    }

    public int sendAudioData(String endpointId, StreamAudio data, Completion completion) {
        JSONObject msg = data(endpointId, "audio", data, data.payload);
        msg.put("timestamp", data.timestamp);
        msg.put("codecType", data.codecType);
        msg.put("sampleRate", data.sampleRate);
        msg.put("channels", data.channels);
        msg.put("bitDepth", data.bitDepth);
        // Like the other send methods, it returns only whether the endpoint was connected. A later
        // write failure reaches the completion instead.
        return send(endpointId, msg, completion);
    }

    public int sendTextData(String endpointId, StreamText data, Completion completion) {
        JSONObject msg = data(endpointId, "text", data, null);
        msg.put("text", data.text);
        return send(endpointId, msg, completion);
    }

    public int sendImageData(String endpointId, StreamImage data, Completion completion) {
        JSONObject msg = data(endpointId, "image", data, data.payload);
        msg.put("imageUrl", data.imageUrl);
        msg.put("format", data.format);
        msg.put("width", data.width);
        msg.put("height", data.height);
        return send(endpointId, msg, completion);
    }

    public int sendVideoData(String endpointId, StreamVideo data, Completion completion) {
        JSONObject msg = data(endpointId, "video", data, data.payload);
        msg.put("codecType", data.codecType);
        msg.put("width", data.width);
        msg.put("height", data.height);
        msg.put("fps", data.fps);
        return send(endpointId, msg, completion);
    }

    /** Sends a file's bytes (read from filePath when no payload is given); non-zero when it can't be read. */
    public int sendFileData(String endpointId, StreamFile data, Completion completion) {
        byte[] payload = data.payload;
        if (payload == null && data.filePath != null) {
            try {
                // The whole file is read into memory before it is encoded.
                payload = java.nio.file.Files.readAllBytes(new File(data.filePath).toPath());
            } catch (IOException e) {
                log(6, "sendFileData cannot read " + data.filePath + ": " + e);
                return ERROR_INVALID_PARAM;
            }
        }
        // A URL alone is enough, and the message is then sent without a payload key.
        if (payload == null && data.fileUrl == null) {
            return ERROR_INVALID_PARAM;
        }
        JSONObject msg = data(endpointId, "file", data, payload);
        // Falls back to the last segment of filePath. For example, "/data/files/photo.jpg" is sent
        // as "photo.jpg".
        msg.put("fileName", data.fileName != null ? data.fileName
                : data.filePath != null ? new File(data.filePath).getName() : null);
        msg.put("fileUrl", data.fileUrl);
        msg.put("format", data.format);
        return send(endpointId, msg, completion);
    }

    /**
     * Fills the fields every data message shares. sendTime is added only when a TimestampProvider
     * was set for that endpoint.
     */
    private JSONObject data(String endpointId, String type, StreamData data, byte[] payload) {
        JSONObject msg = new JSONObject();
        msg.put("t", type);
        msg.put("sessionId", data.sessionId);
        msg.put("dataId", data.dataId);
        msg.put("streamFlag", data.streamFlag);
        msg.put("userData", data.userData);
        if (payload != null) {
            msg.put("payload", Base64.encodeToString(payload, Base64.NO_WRAP));
        }
        Endpoint endpoint = existing(endpointId);
        if (endpoint != null && endpoint.timestampProvider != null) {
            msg.put("sendTime", endpoint.timestampProvider.getCurrentTimestamp());
        }
        return msg;
    }

    private int send(String endpointId, JSONObject msg, Completion completion) {
        Endpoint endpoint = existing(endpointId);
        // Not connected: the caller gets the code both through the completion, on its own thread,
        // and as the return value.
        if (endpoint == null || endpoint.state != STATE_CONNECTED) {
            if (completion != null) {
                completion.onResult(ERROR_NOT_CONNECTED);
            }
            return ERROR_NOT_CONNECTED;
        }
        // The completion gets the code from the matching ack, or ERROR_SEND_FAILED if the write
        // fails or the link closes first. With no completion, nothing is parked in pending.
        endpoint.request(msg, completion == null ? null : answer -> completion.onResult(answer.getIntValue("code")));
        return 0;
    }

    /** 16-bit mono PCM from one sample rate to another, by linear interpolation. */
    public byte[] resamplePcm(byte[] pcm, int fromRate, int toRate) {
        // Answers null for a null array or for a rate that is zero or negative.
        if (pcm == null || fromRate <= 0 || toRate <= 0) {
            return null;
        }
        // Two bytes per sample, so an odd trailing byte is ignored.
        int inSamples = pcm.length / 2;
        if (fromRate == toRate || inSamples == 0) {
            // Cloned, so the caller always gets an array it owns, even when no resampling is
            // needed.
            return pcm.clone();
        }
        // Computed in long to avoid int overflow. For example, 1600 samples from 16000 to 8000 Hz
        // gives 800 samples.
        int outSamples = (int) ((long) inSamples * toRate / fromRate);
        byte[] out = new byte[outSamples * 2];
        for (int i = 0; i < outSamples; i++) {
            // Position of output sample i in input samples. For example, going from 8000 to 16000
            // Hz, i = 3 gives pos 1.5, halfway between input samples 1 and 2.
            double pos = (double) i * fromRate / toRate;
            int index = (int) pos;
            double frac = pos - index;
            // Both indices are clamped to the last sample, so the tail repeats it instead of
            // reading past the end.
            int a = sample(pcm, Math.min(index, inSamples - 1));
            int b = sample(pcm, Math.min(index + 1, inSamples - 1));
            int value = (int) Math.round(a + (b - a) * frac);
            // Written little-endian, low byte first. Interpolating between two 16-bit values keeps
            // the result within their range.
            out[2 * i] = (byte) value;
            out[2 * i + 1] = (byte) (value >> 8);
        }
        return out;
    }

    private static int sample(byte[] pcm, int index) {
        // Little-endian signed read: the low byte is masked to 0..255, and the high byte keeps its
        // sign through the shift and the short cast.
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }

    /**
     * The magnitude spectrum of the first fftSize samples of 16-bit PCM, split into parts equal
     * frequency bands, each band's mean magnitude normalised to 0..1.
     */
    public double[] getFrequencyMagnitudesNative(byte[] pcm, int offset, int length, int sampleRate, int bitDepth,
                                                 int fftSize, int parts) {
        // Bad input gives all-zero bands, and a negative parts count gives an empty array.
        double[] bands = new double[Math.max(parts, 0)];
        // Capped both by fftSize and by the whole samples that length holds.
        int samples = Math.min(fftSize, length / 2);
        if (parts <= 0 || samples <= 0 || bitDepth != 16) {
            return bands;
        }
        // Only bins below half the window are used. For example, 512 samples give 256 bins.
        int bins = samples / 2;
        double[] magnitudes = new double[bins];
        for (int k = 0; k < bins; k++) {
            double re = 0;
            double im = 0;
            // A direct DFT, so each call does bins × samples steps: 256 × 512 = 131072 for a
            // 512-sample window.
            for (int n = 0; n < samples; n++) {
                // offset is in bytes and is halved to a sample index. Dividing by 32768 scales
                // samples to -1..1.
                double x = sample(pcm, offset / 2 + n) / 32768.0;
                double angle = 2 * Math.PI * k * n / samples;
                re += x * Math.cos(angle);
                im -= x * Math.sin(angle);
            }
            // Scaling by 2/samples gives single-sided amplitude, so a full-scale sine centred on a
            // bin reads about 1.0.
            magnitudes[k] = Math.sqrt(re * re + im * im) / samples * 2;
        }
        for (int p = 0; p < parts; p++) {
            // Splits the bins evenly by integer division. For example, 256 bins in 10 parts gives
            // band 0 as bins 0..24 and band 9 as bins 230..255.
            int from = p * bins / parts;
            // Each band gets at least one bin, so the mean never divides by zero when parts
            // exceeds bins. For example, with 4 bins and 8 parts, bands 0 and 1 both cover bin 0.
            int to = Math.max(from + 1, (p + 1) * bins / parts);
            double sum = 0;
            // The k < bins bound matters when there are no bins at all. With a single sample, band
            // 0 covers 0..1, sums nothing and reads 0.
            for (int k = from; k < to && k < bins; k++) {
                sum += magnitudes[k];
            }
            // Clamped so loud input still reports at most 1.0.
            bands[p] = Math.min(1.0, sum / (to - from));
        }
        return bands;
    }

    /**
     * Callback for the answer to one request: an ack from the server or a failure built locally.
     */
    interface Answer {
        void onAnswer(JSONObject answer);
    }

    /** One endpoint's connection, its pending requests and listeners. */
    private final class Endpoint {
        final String id;
        /**
         * Copy-on-write, so the reader thread iterates a snapshot while other threads add or
         * remove listeners.
         */
        final CopyOnWriteArraySet<ThingStreamListener> listeners = new CopyOnWriteArraySet<>();
        /**
         * Keyed by sequence number, each holding the callback waiting for that request's ack.
         */
        final Map<Integer, Answer> pending = new ConcurrentHashMap<>();
        /**
         * Session id to folder. It is filled by createSession and read when a file arrives.
         */
        final Map<String, String> sessionDirs = new ConcurrentHashMap<>();
        /**
         * Shared by all connections of this endpoint, so the first request gets seq 1 and numbers
         * keep rising across reconnects.
         */
        final AtomicInteger seq = new AtomicInteger();
        volatile int state = STATE_NONE;
        volatile ThingStreamConnectInfo info;
        volatile String connectionId;
        volatile TimestampProvider timestampProvider;
        volatile ConnectionInfoProvider infoProvider;
        /**
         * socket, out and connecting are read and written under the endpoint's lock.
         */
        private Socket socket;
        private OutputStream out;
        private Thread connecting;

        Endpoint(String id) {
            this.id = id;
        }

        /**
         * The connecting field marks the current attempt. run checks it after connecting, and
         * close nulls it to cancel an attempt in progress.
         */
        synchronized void open(ThingStreamConnectInfo info, Completion completion) {
            this.info = info;
            state = STATE_CONNECTING;
            // A daemon thread, so it does not keep the process from exiting. The same thread later
            // reads the connection.
            Thread thread = new Thread(() -> run(info, completion), "ai-stream-" + id);
            thread.setDaemon(true);
            connecting = thread;
            thread.start();
        }

        private void run(ThingStreamConnectInfo info, Completion completion) {
            Socket s = new Socket();
            boolean established = false;
            try {
                // Only the first entry of hosts is used.
                String host = info.hosts == null || info.hosts.isEmpty() ? null : info.hosts.get(0);
                if (host == null || !host.contains(":")) {
                    throw new IOException("no stream host in connect info");
                }
                int colon = host.lastIndexOf(':');
                // Waits at most 10000 ms for the TCP connect.
                s.connect(new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))), 10000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                synchronized (this) {
                    // A newer open or a close replaced this attempt, so the socket is closed and
                    // the completion is never called.
                    if (connecting != Thread.currentThread()) {
                        s.close();
                        return;
                    }
                    socket = s;
                    out = s.getOutputStream();
                }
                JSONObject auth = new JSONObject();
                auth.put("t", "auth");
                // The endpoint id goes as the username, and the token and localKey come from the
                // connect info.
                auth.put("username", id);
                auth.put("clientType", info.clientType);
                auth.put("localKey", info.localKey);
                auth.put("token", info.token);
                write(auth);
                // Blocks for one line. End of stream parses to null and counts as
                // ERROR_CONNECT_FAILED.
                JSONObject answer = JSONObject.parseObject(reader.readLine());
                int code = answer == null ? ERROR_CONNECT_FAILED : answer.getIntValue("code");
                // Refused: the server's code goes to the completion, and listeners hear nothing
                // since the link never came up.
                if (code != 0) {
                    s.close();
                    state = STATE_CLOSED;
                    if (completion != null) {
                        completion.onResult(code);
                    }
                    return;
                }
                synchronized (this) {
                    // close may have run during auth. The attempt then ends quietly, without
                    // completion or listener calls.
                    if (socket != s) {
                        s.close();
                        return;
                    }
                    connectionId = answer.getString("connectionId");
                    state = STATE_CONNECTED;
                }
                established = true;
                log(4, "connected " + id + " as " + connectionId);
                if (completion != null) {
                    completion.onResult(0);
                }
                // The completion hears of the connection before the listeners do.
                for (ThingStreamListener l : listeners) {
                    l.onConnected(connectionId);
                }
                String line;
                // Listener calls run on this reader thread, so a slow listener delays the next
                // line, acks included.
                while ((line = reader.readLine()) != null) {
                    receive(JSONObject.parseObject(line));
                }
                // End of stream counts as a drop, and listeners get ERROR_CONNECT_FAILED because
                // the code is 0.
                dropped(s, 0);
            } catch (IOException | RuntimeException e) {
                log(6, "connection " + id + " failed: " + e);
                // Failing before authentication finished reports to the completion. A failure
                // after that, or after a close, goes through dropped, which does nothing if close
                // already cleared the socket.
                if (!established && state == STATE_CONNECTING) {
                    state = STATE_CLOSED;
                    if (completion != null) {
                        completion.onResult(ERROR_CONNECT_FAILED);
                    }
                } else {
                    dropped(s, ERROR_CONNECT_FAILED);
                }
            }
        }

        /** The link ended without the client closing it: listeners hear of it and fresh info is asked for. */
        private void dropped(Socket s, int code) {
            synchronized (this) {
                // Only the thread that owns the current socket handles the drop. A close that ran
                // first has already cleared it, so listeners are not told twice.
                if (socket != s) {
                    return;
                }
                socket = null;
                out = null;
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
            failPending();
            // Listeners and the provider hear only of links that were connected.
            if (state == STATE_CONNECTED) {
                state = STATE_CLOSED;
                for (ThingStreamListener l : listeners) {
                    l.onDisconnected(code == 0 ? ERROR_CONNECT_FAILED : code);
                }
                ConnectionInfoProvider provider = infoProvider;
                if (provider != null && info != null) {
                    // The device id is whatever follows the first underscore. For example,
                    // "2_abc_1" gives "abc_1", and "2_" or "2" gives null.
                    int underscore = id.indexOf('_');
                    String deviceId = underscore < 0 || underscore == id.length() - 1 ? null : id.substring(underscore + 1);
                    provider.fetchConnectionInfo(info.clientType, deviceId);
                }
            }
        }

        /**
         * notify false lets networkPathChanged reopen without listeners seeing a disconnect.
         */
        synchronized void close(boolean notify) {
            Socket s = socket;
            socket = null;
            connecting = null;
            out = null;
            // Captured before state is overwritten, so only a live link leads to notification.
            boolean wasConnected = state == STATE_CONNECTED;
            state = STATE_CLOSED;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            failPending();
            if (notify && wasConnected) {
                for (ThingStreamListener l : listeners) {
                    // Code 0 tells listeners the client closed the link itself.
                    l.onDisconnected(0);
                }
            }
        }

        private void failPending() {
            // Each entry is removed before its callback runs. An ack arriving at the same moment
            // therefore finds nothing, and each answer fires at most once.
            for (Integer key : pending.keySet()) {
                Answer answer = pending.remove(key);
                if (answer != null) {
                    JSONObject failure = new JSONObject();
                    failure.put("code", ERROR_SEND_FAILED);
                    answer.onAnswer(failure);
                }
            }
        }

        void request(JSONObject msg, Answer answer) {
            int n = seq.incrementAndGet();
            msg.put("seq", n);
            if (answer != null) {
                // Registered before the write, so an ack that arrives at once still finds its
                // callback.
                pending.put(n, answer);
            }
            try {
                write(msg);
            } catch (IOException e) {
                // On a write failure the parked callback gets ERROR_SEND_FAILED on the caller's
                // thread.
                Answer waiting = pending.remove(n);
                if (waiting != null) {
                    JSONObject failure = new JSONObject();
                    failure.put("code", ERROR_SEND_FAILED);
                    waiting.onAnswer(failure);
                }
            }
        }

        /**
         * Synchronized, so lines written from different threads never interleave.
         */
        private synchronized void write(JSONObject msg) throws IOException {
            if (out == null) {
                throw new IOException("not connected");
            }
            // One UTF-8 JSON object per newline-terminated line, the same framing the reader
            // expects.
            out.write((msg.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        private void receive(JSONObject msg) {
            String type = msg.getString("t");
            if ("ack".equals(type)) {
                // Acks are matched by seq, and an ack for an unknown or already-failed seq is
                // ignored.
                Answer answer = pending.remove(msg.getIntValue("seq"));
                if (answer != null) {
                    answer.onAnswer(msg);
                }
                return;
            }
            // Decoded once, so every listener gets the same byte array.
            byte[] payload = msg.containsKey("payload") ? Base64.decode(msg.getString("payload"), Base64.NO_WRAP) : null;
            String sessionId = msg.getString("sessionId");
            for (ThingStreamListener l : listeners) {
                // String.valueOf turns a missing type into "null", which reaches the default
                // branch.
                switch (String.valueOf(type)) {
                    case "event": {
                        StreamEvent event = new StreamEvent();
                        event.sessionId = sessionId;
                        event.eventId = msg.getString("eventId");
                        event.eventType = msg.getIntValue("eventType");
                        event.payload = payload;
                        event.userData = msg.getString("userData");
                        l.onEventReceived(event);
                        break;
                    }
                    case "text": {
                        StreamText text = fill(new StreamText(msg.getString("text")), msg);
                        l.onTextReceived(text);
                        break;
                    }
                    case "audio": {
                        StreamAudio audio = fill(new StreamAudio(), msg);
                        audio.payload = payload;
                        audio.codecType = msg.getInteger("codecType");
                        audio.sampleRate = msg.getInteger("sampleRate");
                        audio.channels = msg.getInteger("channels");
                        audio.bitDepth = msg.getInteger("bitDepth");
                        audio.timestamp = msg.getLongValue("timestamp");
                        l.onAudioReceived(audio);
                        break;
                    }
                    case "image": {
                        StreamImage image = fill(new StreamImage(), msg);
                        image.payload = payload;
                        image.imageUrl = msg.getString("imageUrl");
                        image.format = msg.getInteger("format");
                        image.width = msg.getInteger("width");
                        image.height = msg.getInteger("height");
                        l.onImageReceived(image);
                        break;
                    }
                    case "video": {
                        StreamVideo video = fill(new StreamVideo(), msg);
                        video.payload = payload;
                        video.codecType = msg.getInteger("codecType");
                        l.onVideoReceived(video);
                        break;
                    }
                    case "file": {
                        StreamFile file = fill(new StreamFile(), msg);
                        file.payload = payload;
                        file.fileName = msg.getString("fileName");
                        file.fileUrl = msg.getString("fileUrl");
                        file.format = msg.getInteger("format");
                        // filePath is null when the session has no folder, when there is no
                        // payload or name, or when the write fails.
                        file.filePath = saveFile(sessionId, file.fileName, payload);
                        l.onFileReceived(file);
                        break;
                    }
                    case "session.closed":
                        // Files arriving later for this session are no longer saved.
                        sessionDirs.remove(sessionId);
                        l.onSessionClosed(sessionId, msg.getIntValue("code"));
                        break;
                    case "metrics":
                        l.onNetworkMetrics(new NetworkMetrics(msg.getLongValue("rtt"), msg.getLongValue("srtt"),
                                msg.getFloatValue("lossRate")));
                        break;
                    default:
                        // Logged at warn level, once for each listener.
                        log(5, "unknown message " + type);
                }
            }
        }

        /**
         * Copies the fields every data message shares onto the typed object.
         */
        private <T extends StreamData> T fill(T data, JSONObject msg) {
            data.sessionId = msg.getString("sessionId");
            data.dataId = msg.getIntValue("dataId");
            data.streamFlag = msg.getIntValue("streamFlag");
            data.userData = msg.getString("userData");
            return data;
        }

        /** A received file goes to the session's file folder; null when it has none or the write fails. */
        private String saveFile(String sessionId, String fileName, byte[] payload) {
            String dir = sessionId == null ? null : sessionDirs.get(sessionId);
            if (dir == null || payload == null || fileName == null) {
                return null;
            }
            // getName keeps only the last segment of the received name. For example,
            // "docs/report.pdf" is saved as "report.pdf" in the session folder.
            File file = new File(dir, new File(fileName).getName());
            // Creates the folder if missing, and FileOutputStream overwrites any file of the same
            // name.
            file.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(payload);
                return file.getAbsolutePath();
            } catch (IOException e) {
                log(6, "cannot save " + file + ": " + e);
                return null;
            }
        }
    }
}
