/*
 * Keeps uploaded objects, upload signs, photo and voice-message records, data-point readings and
 * app events in memory maps guarded by the CloudMedia monitor. register installs the /storage/
 * HTTP handler and the API lambdas; each sign hands out a key shaped biz/random/fileName. A PUT to
 * /storage/ stores bytes under that key, and the check, finish and add calls fail with
 * FILE_NOT_UPLOADED until those bytes exist. record keeps readings for data points found in the
 * product schema, and senseData pages through them using a list index as the row key.
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the cloud's storage and media services (part of the cloud stand-in): upload signs
 * and the object store they point at (PUT and GET under /storage/), file checks, signed download
 * URLs, panels' general file uploads, cameras' voice messages, real-time (P2P) session set-up, the history of sensor readings that devices report, and
 * the app's event log (statistics and crash reports, sent with or without a session), and the AI
 * agents that products offer.
 */
final class CloudMedia {
    private final CloudStandIn cloud;
    private final Map<String, byte[]> objects = new HashMap<>();
    /** upload token -> object key */
    private final Map<String, String> uploadTokens = new HashMap<>();
    /** general upload id -> object key it was signed for (thing.m.storage.general.upload.get) */
    private final Map<Integer, String> generalUploads = new HashMap<>();
    /** devId -> the files (photos, videos) registered for it, in order (thing.m.photo.file.add) */
    final Map<String, List<JSONObject>> photoFiles = new HashMap<>();
    /** devId + "/" + audio code -> the voice messages uploaded for it, in order (thing.m.audio.by.code.info.upload) */
    private final Map<String, List<JSONObject>> audios = new HashMap<>();
    /** devId + "/" + dp code -> readings [time (ms), value] in report order */
    private final Map<String, List<Object[]>> readings = new HashMap<>();
    /** app events (statistics, crash reports) in arrival order */
    final List<JSONObject> events = new ArrayList<>();

    private CloudMedia(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    static CloudMedia register(CloudStandIn cloud, HttpServer server, Map<String, CloudStandIn.Api> apis) {
        CloudMedia media = new CloudMedia(cloud);
        server.createContext("/storage/", media::storage);
        apis.put("thing.open.iot.upload.sign.get", (post, user) -> {
            String key = key(post.getString("biz"), post.getString("uploadFileName"));
            String token = UUID.randomUUID().toString();
            synchronized (media) {
                media.uploadTokens.put(token, key);
            }
            JSONObject sign = new JSONObject();
            sign.put("action", cloud.url() + "/storage/" + key);
            sign.put("headers", new JSONObject(Map.of("Content-Type", "application/octet-stream")));
            sign.put("token", token);
            return sign;
        });
        apis.put("thing.open.iot.upload.file.check", (post, user) -> {
            String key;
            synchronized (media) {
                key = media.uploadTokens.get(post.getString("uploadToken"));
                if (key == null || !media.objects.containsKey(key)) {
                    throw new CloudStandIn.CloudError("FILE_NOT_UPLOADED", "no file for this upload token");
                }
            }
            JSONObject result = new JSONObject();
            result.put("fileId", key);
            result.put("publicUrl", cloud.url() + "/storage/" + key);
            result.put("end", true);
            return result;
        });
        apis.put("thing.m.storage.upload.sign", (post, user) -> {
            String key = key(post.getString("biz"), post.getString("uploadFileName"));
            JSONObject sign = new JSONObject();
            sign.put("url", cloud.url() + "/storage/" + key);
            sign.put("headers", new JSONObject(Map.of("Content-Type", "application/octet-stream")));
            sign.put("endUri", "/storage/" + key);
            sign.put("cloudkey", key);
            return sign;
        });
        apis.put("thing.m.storage.general.upload.get", (post, user) -> {
            String key = key(post.getString("bizType"), new java.io.File(post.getString("fileName")).getName());
            JSONObject sign = new JSONObject();
            synchronized (media) {
                sign.put("id", media.generalUploads.size() + 1);
                media.generalUploads.put(media.generalUploads.size() + 1, key);
            }
            sign.put("bucket", "general");
            sign.put("url", cloud.url() + "/storage/" + key);
            sign.put("cloudKey", key);
            sign.put("headers", new JSONObject(Map.of("Content-Type", post.getString("contentType"))));
            return sign;
        });
        apis.put("thing.m.storage.general.upload.finish", (post, user) -> {
            String key = post.getString("cloudKey");
            synchronized (media) {
                if (!key.equals(media.generalUploads.get(post.getInteger("id"))) || !media.objects.containsKey(key)) {
                    throw new CloudStandIn.CloudError("FILE_NOT_UPLOADED", "no file for this upload");
                }
            }
            return cloud.url() + "/storage/" + key;
        });
        apis.put("thing.m.photo.file.path", (post, user) -> {
            String key = key("photo/" + post.getString("devId"), post.getString("fileName"));
            String localKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            JSONObject sign = new JSONObject();
            sign.put("url", cloud.url() + "/storage/" + key);
            sign.put("headers", new JSONObject(Map.of("Content-Type", post.getString("contentType"),
                    "cloudKey", key, "localKey", localKey, "x-ms-blob-type", "BlockBlob",
                    "x-ms-date", String.valueOf(System.currentTimeMillis()), "Date", String.valueOf(System.currentTimeMillis()))));
            return sign;
        });
        apis.put("thing.m.photo.file.add", (post, user) -> {
            JSONObject video = JSON.parseObject(post.getString("video"));
            JSONObject image = JSON.parseObject(post.getString("image"));
            synchronized (media) {
                if (!media.objects.containsKey(video.getString("cloudKey")) || !media.objects.containsKey(image.getString("cloudKey"))) {
                    throw new CloudStandIn.CloudError("FILE_NOT_UPLOADED", "the file is not in the storage");
                }
                List<JSONObject> files = media.photoFiles.computeIfAbsent(post.getString("devId"), k -> new ArrayList<>());
                JSONObject file = new JSONObject();
                file.put("id", (long) files.size() + 1);
                file.put("title", post.getString("title"));
                file.put("video", video);
                file.put("image", image);
                files.add(file);
                return file.getLongValue("id");
            }
        });
        apis.put("thing.m.audio.upload.url.get", (post, user) -> {
            String key = key("audio/" + post.getString("devId") + "/" + post.getString("code"), "voice");
            JSONObject sign = new JSONObject();
            sign.put("url", cloud.url() + "/storage/" + key);
            sign.put("headers", new JSONObject(Map.of("Content-Type", "application/octet-stream")));
            sign.put("bucket", "audio");
            sign.put("key", key);
            sign.put("localKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            return sign;
        });
        apis.put("thing.m.audio.by.code.info.upload", (post, user) -> {
            synchronized (media) {
                if (!media.objects.containsKey(post.getString("path"))) {
                    throw new CloudStandIn.CloudError("FILE_NOT_UPLOADED", "the file is not in the storage");
                }
                List<JSONObject> audios = media.audios.computeIfAbsent(post.getString("devId") + "/" + post.getString("code"), k -> new ArrayList<>());
                JSONObject audio = new JSONObject(post);
                audio.put("id", audios.size() + 1);
                audios.add(audio);
                return audios.size();
            }
        });
        apis.put("thing.web.fastroute.download.sign", (post, user) -> {
            JSONObject request = JSON.parseObject(post.getString("signedRequest"));
            JSONObject urls = new JSONObject();
            for (Object resource : request.getJSONArray("resources")) {
                String key = ((JSONObject) resource).getString("objectKey");
                synchronized (media) {
                    if (media.objects.containsKey(key)) {
                        // The expires value is only appended to the URL; the storage handler
                        // ignores it, so in this stub a download URL never lapses, unlike a signed
                        // URL with an expiration.
                        urls.put(key, cloud.url() + "/storage/" + key + "?expires=" + request.getString("expiration"));
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("signedUrls", urls);
            result.put("expirationTime", request.getString("expiration"));
            return result;
        });
        apis.put("thing.m.rtc.session.init", (post, user) -> {
            JSONObject device = cloud.devices.get(post.getString("devId"));
            if (device == null) {
                throw new CloudStandIn.CloudError("DEVICE_NOT_EXIST", "no such device");
            }
            if (!device.getBooleanValue("isOnline")) {
                throw new CloudStandIn.CloudError("DEVICE_OFFLINE", "device is offline");
            }
            JSONObject session = new JSONObject();
            session.put("devId", device.getString("devId"));
            session.put("sessionId", UUID.randomUUID().toString().replace("-", ""));
            // The session has a fixed p2pType and an empty ICE list, so no peer connection can
            // actually be negotiated from it in this stub.
            session.put("p2pType", 4);
            session.put("p2pConfig", new JSONObject(Map.of("ices", new JSONArray())));
            return session;
        });
        apis.put("thing.m.sense.data.query", (post, user) -> media.senseData(post));
        apis.put("m.life.ai.product.info", (post, user) -> {
            String pid = post.getJSONObject("params").getString("pid");
            JSONObject product = cloud.products.get(pid);
            if (product == null) {
                throw new CloudStandIn.CloudError("PRODUCT_NOT_EXIST", "no such product");
            }
            JSONObject info = new JSONObject();
            info.put("projectList", product.getJSONArray("aiProjects") == null ? new JSONArray() : product.getJSONArray("aiProjects"));
            info.put("floatProject", product.getJSONObject("aiFloatProject"));
            return info;
        });
        cloud.putOpenApi("thing.m.app.event.report", (post, none) -> {
            JSONObject event = new JSONObject(post);
            event.put("params", JSON.parseObject(post.getString("params")));
            synchronized (media) {
                media.events.add(event);
            }
            return true;
        });
        return media;
    }

    private static String key(String biz, String fileName) {
        return (biz == null ? "common" : biz) + "/" + UUID.randomUUID().toString().replace("-", "") + "/" + fileName;
    }

    /** A device reported data points: each value is kept under its data point's code. */
    synchronized void record(JSONObject device, Map<String, Object> dps) {
        JSONObject product = cloud.products.get(device.getString("productId"));
        JSONArray schema = product == null ? new JSONArray()
                : JSON.parseArray(product.getJSONObject("schemaInfo").getString("schema"));
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            for (Object point : schema) {
                JSONObject p = (JSONObject) point;
                if (p.getString("id").equals(dp.getKey())) {
                    readings.computeIfAbsent(device.getString("devId") + "/" + p.getString("code"), k -> new ArrayList<>())
                            .add(new Object[]{now, dp.getValue(), Integer.valueOf(dp.getKey())});
                }
            }
        }
    }

    /** Readings of one code in [startTime, endTime], newest first (sortType 1) or oldest first, a page at a time. */
    private synchronized JSONObject senseData(JSONObject post) {
        List<Object[]> all = readings.getOrDefault(post.getString("devId") + "/" + post.getString("modelCode"), new ArrayList<>());
        long start = post.getLongValue("startTime");
        long end = post.getLongValue("endTime");
        List<Object[]> hits = new ArrayList<>();
        for (Object[] r : all) {
            long t = (Long) r[0];
            if (t >= start && t <= end) {
                hits.add(r);
            }
        }
        if (post.getIntValue("sortType") == 1) {
            java.util.Collections.reverse(hits);
        }
        int from = post.getString("startRowKey") == null || post.getString("startRowKey").isEmpty()
                ? 0 : Integer.parseInt(post.getString("startRowKey"));
        int size = Math.max(1, post.getIntValue("querySize"));
        int to = Math.min(hits.size(), from + size);
        JSONArray list = new JSONArray();
        for (Object[] r : hits.subList(Math.min(from, to), to)) {
            JSONObject item = new JSONObject();
            item.put("dpId", r[2]);
            item.put("timestamp", r[0]);
            item.put("value", String.valueOf(r[1]));
            list.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("dataList", list);
        result.put("hasNext", to < hits.size());
        result.put("lastRowKey", String.valueOf(to));
        result.put("modelCode", post.getString("modelCode"));
        result.put("total", hits.size());
        return result;
    }

    private void storage(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/storage/".length());
        byte[] answer = new byte[0];
        int status = 200;
        // Any PUT is stored under its path, whatever its headers; no upload token or signature is
        // checked here, unlike a signed object store that refuses unsigned writes.
        if ("PUT".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = in.readAllBytes();
                synchronized (this) {
                    objects.put(key, body);
                }
            }
        } else {
            synchronized (this) {
                answer = objects.get(key);
            }
            if (answer == null) {
                answer = new byte[0];
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The stored bytes of an object key, or null. */
    synchronized byte[] object(String key) {
        return objects.get(key);
    }
}
