// Stand-in for the maker's device network library (native UDP sessions and the local file server,
// served by no registry): the members the SDK calls, over JDK sockets. A UDP session talks to one
// device address, each packet sealed with the session key (AES); the file server is an HTTP server
// from which the device downloads files (GET /name) and to which it uploads them (PUT /name). The
// library's HTTPS-PSK mode has no JDK counterpart: the server speaks plain HTTP. The UDP file client
// fetches files from a device by UDP packets.
package com.calverex.smart.android.device;

import com.calverex.smart.android.device.callback.ClientFileTransferCallback;
import com.calverex.smart.android.device.callback.ProgressCallback;
import com.calverex.smart.android.device.callback.SendCallback;
import com.calverex.smart.android.device.callback.SendUdpCallback;
import com.calverex.smart.android.device.callback.ServerStopListener;
import com.calverex.smart.android.device.callback.UdpPackListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ThingNetworkApi {
    /** UDP file client packets: a request, the file's size, a chunk (offset and bytes), the end, a cancel. */
    public static final int TYPE_COMMAND = 1, TYPE_FILE_REQUEST = 2, TYPE_FILE_SIZE = 3, TYPE_FILE_CHUNK = 4,
            TYPE_FILE_END = 5, TYPE_FILE_CANCEL = 6;
    private static final int UP = 0, DOWN = 1;

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, UdpSession> sessions = new ConcurrentHashMap<>();
    private static final Map<Long, UdpSession> clients = new ConcurrentHashMap<>();
    private static final Map<Long, SendCallback> callbacks = new ConcurrentHashMap<>();
    private static volatile String uploadDir;
    private static volatile ServerStopListener stopListener;
    private static HttpServer server;
    private static ExecutorService serverThreads;
    private static ScheduledExecutorService idleTimer;
    private static ScheduledFuture<?> idle;

    private ThingNetworkApi() {
    }

    public static long createCallback(SendCallback callback) {
        long handle = ids.incrementAndGet();
        callbacks.put(handle, callback);
        return handle;
    }

    public static void deleteCallback(long handle) {
        callbacks.remove(handle);
    }

    // region file server

    public static void setUploadDir(String dir) {
        uploadDir = dir;
    }

    public static void setStopServerListener(ServerStopListener listener) {
        stopListener = listener;
    }

    /** Starts the file server on port; the bound port, or -1 when it cannot listen. It stops after timeoutSeconds without a request. */
    public static synchronized long startServer(String pskKey, String pskId, int port, int timeoutSeconds, ProgressCallback progress) {
        stopServer(false);
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            return -1;
        }
        serverThreads = Executors.newCachedThreadPool(ThingNetworkApi::daemon);
        idleTimer = Executors.newSingleThreadScheduledExecutor(ThingNetworkApi::daemon);
        server.setExecutor(serverThreads);
        server.createContext("/", exchange -> {
            touch(timeoutSeconds);
            try {
                serveFile(exchange, progress);
            } finally {
                exchange.close();
            }
        });
        server.start();
        touch(timeoutSeconds);
        return server.getAddress().getPort();
    }

    public static void stopServer() {
        stopServer(true);
    }

    private static void stopServer(boolean tell) {
        ServerStopListener listener = null;
        synchronized (ThingNetworkApi.class) {
            if (server != null) {
                server.stop(0);
                serverThreads.shutdownNow();
                idleTimer.shutdownNow();
                server = null;
                listener = tell ? stopListener : null;
            }
        }
        if (listener != null) {
            listener.onStopped();
        }
    }

    private static synchronized void touch(int timeoutSeconds) {
        if (idle != null) {
            idle.cancel(false);
        }
        if (server != null && timeoutSeconds > 0) {
            idle = idleTimer.schedule(() -> stopServer(true), timeoutSeconds, TimeUnit.SECONDS);
        }
    }

    private static void serveFile(HttpExchange exchange, ProgressCallback progress) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        if (uploadDir == null) {
            exchange.sendResponseHeaders(503, -1);
            return;
        }
        File file = new File(uploadDir, name);
        boolean upload = "PUT".equals(exchange.getRequestMethod()) || "POST".equals(exchange.getRequestMethod());
        if (!upload && !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long total = upload ? Long.parseLong(exchange.getRequestHeaders().getFirst("Content-Length")) : file.length();
        int reqType = upload ? UP : DOWN;
        progress.onStart(reqType, name, total);
        int status = 1;
        try (InputStream in = upload ? exchange.getRequestBody() : Files.newInputStream(file.toPath())) {
            OutputStream out;
            if (upload) {
                out = new FileOutputStream(file);
            } else {
                exchange.sendResponseHeaders(200, total);
                out = exchange.getResponseBody();
            }
            try (OutputStream o = out) {
                byte[] buf = new byte[4096];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    o.write(buf, 0, n);
                    done += n;
                    progress.onProgress(name, total == 0 ? 100 : (int) (done * 100 / total), done, total);
                }
                status = done == total ? 0 : 1;
            }
            if (upload) {
                exchange.sendResponseHeaders(status == 0 ? 200 : 400, -1);
            }
        } finally {
            progress.onEnd(reqType, name, status);
        }
    }

    // endregion

    // region UDP sessions

    /** A UDP session between localPort and the device at remoteIp:remotePort; its id. */
    public static long initUdpSession(int localPort, byte[] key, String remoteIp, int remotePort, UdpPackListener listener) throws IOException {
        long id = ids.incrementAndGet();
        UdpSession session = new UdpSession(localPort, key, remoteIp, remotePort) {
            @Override
            void received(long seq, int type, byte[] data, DatagramPacket from) {
                listener.onDataReceived(seq, type, data, from.getAddress().getHostAddress(), from.getPort());
            }

            @Override
            void failed(long seq, String message) {
                listener.onError(seq, -1, message);
            }
        }.listen();
        sessions.put(id, session);
        return id;
    }

    /** The JVM hands out no socket descriptor numbers: -1, which binds to no network. */
    public static int getUdpSock(long sessionId) {
        return -1;
    }

    /** Sends data on the session; the packet's seq. */
    public static long sendUdpPayload(long sessionId, byte[] data, SendUdpCallback callback) {
        UdpSession session = sessions.get(sessionId);
        long seq = session == null ? -1 : session.seq.incrementAndGet();
        int code = session == null ? -2 : session.send(seq, TYPE_COMMAND, data);
        callback.onResult(seq, code);
        for (SendCallback c : callbacks.values()) {
            c.onSendComplete(code);
        }
        return seq;
    }

    public static void destroyUdpSession(long sessionId) {
        UdpSession session = sessions.remove(sessionId);
        if (session != null) {
            session.close();
        }
    }

    // endregion

    // region UDP file client

    /** A client that fetches files from the device at remoteIp:remotePort into fileDir; its id, or -1. */
    public static long startClient(String aesKey, String remoteIp, int remotePort, int localPort, String fileDir, int timeoutSeconds,
                                   ClientFileTransferCallback callback) {
        long id = ids.incrementAndGet();
        try {
            clients.put(id, new FileClient(aesKey, remoteIp, remotePort, localPort, new File(fileDir), timeoutSeconds, callback).listen());
        } catch (IOException e) {
            return -1;
        }
        return id;
    }

    public static void downloadFile(long clientId, byte fileType, byte[] fileId) {
        UdpSession client = clients.get(clientId);
        if (client != null) {
            byte[] payload = new byte[fileId.length + 1];
            payload[0] = fileType;
            System.arraycopy(fileId, 0, payload, 1, fileId.length);
            ((FileClient) client).begin(new String(fileId, StandardCharsets.UTF_8));
            client.send(client.seq.incrementAndGet(), TYPE_FILE_REQUEST, payload);
        }
    }

    public static void cancelDownload(long clientId, String fileId) {
        UdpSession client = clients.get(clientId);
        if (client != null) {
            client.send(client.seq.incrementAndGet(), TYPE_FILE_CANCEL, fileId.getBytes(StandardCharsets.UTF_8));
            ((FileClient) client).end(fileId, false, "cancelled", -3);
        }
    }

    public static void stopClient(long clientId) {
        UdpSession client = clients.remove(clientId);
        if (client != null) {
            client.close();
        }
    }

    private static final class FileClient extends UdpSession {
        private final File dir;
        private final ClientFileTransferCallback callback;
        private final Map<String, long[]> sizes = new ConcurrentHashMap<>();
        private final Map<String, Long> starts = new ConcurrentHashMap<>();

        FileClient(String key, String remoteIp, int remotePort, int localPort, File dir, int timeoutSeconds,
                   ClientFileTransferCallback callback) throws IOException {
            super(localPort, key.getBytes(StandardCharsets.UTF_8), remoteIp, remotePort);
            this.dir = dir;
            this.callback = callback;
            socket.setSoTimeout(timeoutSeconds * 1000);
        }

        void begin(String fileId) {
            starts.put(fileId, System.currentTimeMillis());
            new File(dir, fileId).delete();
        }

        void end(String fileId, boolean success, String msg, int code) {
            if (starts.remove(fileId) != null) {
                sizes.remove(fileId);
                callback.onCompletion(fileId, success, msg, code);
            }
        }

        @Override
        void received(long seq, int type, byte[] data, DatagramPacket from) {
            ByteBuffer buf = ByteBuffer.wrap(data);
            String fileId = new String(data, 1, data[0] & 0xff, StandardCharsets.UTF_8);
            buf.position(1 + (data[0] & 0xff));
            if (!starts.containsKey(fileId)) {
                return;
            }
            if (type == TYPE_FILE_SIZE) {
                long size = buf.getLong();
                sizes.put(fileId, new long[]{size, 0});
                callback.onStart(fileId, size);
            } else if (type == TYPE_FILE_CHUNK) {
                long[] got = sizes.get(fileId);
                long offset = buf.getLong();
                try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(new File(dir, fileId), "rw")) {
                    f.seek(offset);
                    f.write(data, buf.position(), buf.remaining());
                } catch (IOException e) {
                    end(fileId, false, e.getMessage(), -4);
                    return;
                }
                got[1] += buf.remaining();
                long ms = Math.max(1, System.currentTimeMillis() - starts.get(fileId));
                callback.onProgress(fileId, got[0] == 0 ? 100f : got[1] * 100f / got[0], got[1] / 1024f * 1000f / ms);
            } else if (type == TYPE_FILE_END) {
                long[] got = sizes.get(fileId);
                boolean whole = buf.get() == 0 && got != null && got[0] == got[1];
                end(fileId, whole, whole ? "ok" : "device ended the file early", whole ? 0 : -1);
            }
        }

        @Override
        void failed(long seq, String message) {
            for (String fileId : starts.keySet()) {
                end(fileId, false, message, -2);
            }
        }
    }

    // endregion

    /** Seals one packet: seq (4 bytes), type (1), then the payload encrypted with key. */
    public static byte[] pack(byte[] key, long seq, int type, byte[] payload) {
        byte[] sealed = crypt(Cipher.ENCRYPT_MODE, key, payload);
        return ByteBuffer.allocate(5 + sealed.length).putInt((int) seq).put((byte) type).put(sealed).array();
    }

    /** The payload of a packet that pack sealed with the same key. */
    public static byte[] unpack(byte[] key, byte[] packet, int length) {
        return crypt(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(packet, 5, length));
    }

    private static byte[] crypt(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad packet", e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "thing-network");
        t.setDaemon(true);
        return t;
    }

    private abstract static class UdpSession {
        final DatagramSocket socket;
        final byte[] key;
        final InetSocketAddress remote;
        final AtomicLong seq = new AtomicLong();

        UdpSession(int localPort, byte[] key, String remoteIp, int remotePort) throws IOException {
            this.socket = new DatagramSocket(localPort);
            this.key = key;
            this.remote = new InetSocketAddress(InetAddress.getByName(remoteIp), remotePort);
        }

        /** Starts taking packets; called once the session is whole, so no packet meets a half-made one. */
        UdpSession listen() {
            daemon(this::receive).start();
            return this;
        }

        abstract void received(long seq, int type, byte[] data, DatagramPacket from);

        abstract void failed(long seq, String message);

        int send(long seq, int type, byte[] data) {
            try {
                byte[] packet = pack(key, seq, type, data);
                socket.send(new DatagramPacket(packet, packet.length, remote));
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        private void receive() {
            byte[] buf = new byte[65536];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                long seq = -1;
                try {
                    socket.receive(packet);
                    seq = ByteBuffer.wrap(buf).getInt();
                    received(seq, buf[4], unpack(key, buf, packet.getLength()), packet);
                } catch (SocketTimeoutException e) {
                    failed(seq, "timeout");
                } catch (IOException e) {
                    return;
                } catch (RuntimeException e) {
                    failed(seq, e.getMessage());
                }
            }
        }

        void close() {
            socket.close();
        }
    }
}
