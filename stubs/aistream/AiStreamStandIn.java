package aistream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the AI agent stream server (not the real service, which runs speech recognition
 * and language models): a TCP server on 127.0.0.1 speaking the stream core's JSON lines. It
 * accepts connections that bring a token the cloud stand-in issued, opens sessions for agent
 * tokens it issued, acknowledges every request, and answers each finished client event as the
 * agent: a server event start, an "ASR" text with what it heard (the texts sent, and how many
 * bytes of audio, images and files came) and an event end. A chat break drops the event.
 */
public final class AiStreamStandIn {
    private static AiStreamStandIn running;

    private final ServerSocket server;
    private final Set<String> connectTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> agentTokens = ConcurrentHashMap.newKeySet();

    private AiStreamStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "ai-stream-standin");
        accept.setDaemon(true);
        accept.start();
    }

    /** The one server, started on first use. */
    public static synchronized AiStreamStandIn get() {
        if (running == null) {
            try {
                running = new AiStreamStandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The connect info the cloud hands out: this server and a fresh token for it. */
    public JSONObject connectInfo() {
        String token = UUID.randomUUID().toString();
        connectTokens.add(token);
        JSONObject info = new JSONObject();
        info.put("hosts", new JSONArray(java.util.List.of("127.0.0.1:" + server.getLocalPort())));
        info.put("domains", new JSONArray(java.util.List.of("127.0.0.1")));
        info.put("token", token);
        info.put("expireTime", System.currentTimeMillis() + 3_600_000);
        return info;
    }

    /** An agent token for a solution, with the channels the agent takes and gives. */
    public JSONObject agentToken(String solutionCode) {
        String token = "agent-" + UUID.randomUUID();
        agentTokens.add(token);
        JSONObject bizConfig = new JSONObject();
        bizConfig.put("bizCode", solutionCode == null ? "default" : solutionCode);
        bizConfig.put("sendData", new JSONArray(java.util.List.of("audio", "text", "image", "file")));
        bizConfig.put("revData", new JSONArray(java.util.List.of("text", "audio")));
        JSONObject answer = new JSONObject();
        answer.put("agentToken", token);
        answer.put("bizConfig", bizConfig);
        return answer;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "ai-stream-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** What the agent heard in one client event. */
    private static final class Heard {
        final StringBuilder text = new StringBuilder();
        long audioBytes;
        int images;
        int files;
    }

    private void serve(Socket socket) {
        Map<String, Heard> events = new ConcurrentHashMap<>();
        Map<String, String> currentEvent = new ConcurrentHashMap<>();
        Set<String> sessions = ConcurrentHashMap.newKeySet();
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            JSONObject auth = JSON.parseObject(in.readLine());
            JSONObject hello = new JSONObject();
            boolean ok = auth != null && "auth".equals(auth.getString("t")) && connectTokens.contains(auth.getString("token"))
                    && auth.getString("localKey") != null;
            hello.put("code", ok ? 0 : 401);
            hello.put("connectionId", ok ? "conn-" + UUID.randomUUID() : null);
            send(out, hello);
            if (!ok) {
                return;
            }
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject msg = JSON.parseObject(line);
                String type = msg.getString("t");
                String sessionId = msg.getString("sessionId");
                JSONObject ack = new JSONObject();
                ack.put("t", "ack");
                ack.put("seq", msg.getIntValue("seq"));
                int code = 0;
                if ("session.create".equals(type)) {
                    if (agentTokens.contains(msg.getString("agentToken"))) {
                        sessions.add(sessionId);
                        ack.put("sendDataIds", ids(msg.getJSONArray("sendData"), 1));
                        ack.put("recvDataIds", ids(msg.getJSONArray("revData"), 101));
                    } else {
                        code = 403;
                    }
                } else if (!sessions.contains(sessionId)) {
                    code = 404;
                } else if ("session.close".equals(type)) {
                    sessions.remove(sessionId);
                } else if ("event".equals(type)) {
                    String eventId = msg.getString("eventId");
                    switch (msg.getIntValue("eventType")) {
                        case 0:
                            events.put(eventId, new Heard());
                            currentEvent.put(sessionId, eventId);
                            break;
                        case 2:
                            Heard heard = events.remove(eventId);
                            if (heard == null) {
                                code = 404;
                            } else {
                                ack.put("code", 0);
                                send(out, ack);
                                answer(out, sessionId, eventId, heard);
                                continue;
                            }
                            break;
                        case 4:
                            events.remove(eventId);
                            break;
                        default:
                    }
                } else {
                    Heard heard = events.get(String.valueOf(currentEvent.get(sessionId)));
                    if (heard == null) {
                        code = 409;
                    } else if ("text".equals(type)) {
                        heard.text.append(heard.text.length() > 0 ? " " : "").append(msg.getString("text"));
                    } else if ("audio".equals(type)) {
                        heard.audioBytes += msg.containsKey("payload") ? Base64.getDecoder().decode(msg.getString("payload")).length : 0;
                    } else if ("image".equals(type)) {
                        heard.images++;
                    } else if ("file".equals(type)) {
                        heard.files++;
                    }
                }
                ack.put("code", code);
                send(out, ack);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static JSONObject ids(JSONArray names, int first) {
        JSONObject ids = new JSONObject();
        for (int i = 0; names != null && i < names.size(); i++) {
            ids.put(names.getString(i), first + i);
        }
        return ids;
    }

    private void answer(OutputStream out, String sessionId, String eventId, Heard heard) throws IOException {
        send(out, event(sessionId, eventId, 0));
        StringBuilder said = new StringBuilder(heard.text);
        if (heard.audioBytes > 0) {
            said.append(said.length() > 0 ? " " : "").append("[audio ").append(heard.audioBytes).append(" bytes]");
        }
        if (heard.images > 0) {
            said.append(said.length() > 0 ? " " : "").append("[images ").append(heard.images).append(']');
        }
        if (heard.files > 0) {
            said.append(said.length() > 0 ? " " : "").append("[files ").append(heard.files).append(']');
        }
        JSONObject data = new JSONObject();
        data.put("text", said.toString());
        JSONObject asr = new JSONObject();
        asr.put("bizType", "ASR");
        asr.put("eventId", eventId);
        asr.put("data", data);
        JSONObject text = new JSONObject();
        text.put("t", "text");
        text.put("sessionId", sessionId);
        text.put("dataId", 101);
        text.put("text", asr.toJSONString());
        send(out, text);
        send(out, event(sessionId, eventId, 2));
    }

    private static JSONObject event(String sessionId, String eventId, int type) {
        JSONObject event = new JSONObject();
        event.put("t", "event");
        event.put("sessionId", sessionId);
        event.put("eventId", eventId);
        event.put("eventType", type);
        return event;
    }

    private static synchronized void send(OutputStream out, JSONObject msg) throws IOException {
        out.write((msg.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
