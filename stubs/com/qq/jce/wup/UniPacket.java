// Stand-in for the JCE/WUP packet class (com.qq.jce.wup), which no registry serves: called members
// only. A packet is a JCE request header (version, request id, servant, function, body) with a
// 4-byte length in front; the body maps each name to its JCE-encoded value. Version 2 also
// records each value's type name, so get(name) can decode with no prototype; version 3 needs
// getByClass(name, prototype).
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class UniPacket {
    private static final Map<String, Object> PROTOTYPES = new HashMap<>();

    static {
        PROTOTYPES.put("int32", 0);
        PROTOTYPES.put("int64", 0L);
        PROTOTYPES.put("bool", false);
        PROTOTYPES.put("string", "");
        PROTOTYPES.put("list<char>", new byte[0]);
    }

    private short version = 2;
    private int requestId;
    private String servantName = "";
    private String funcName = "";
    /** name -> (type name -> bytes); version 3 keeps a single "" type entry. */
    private final HashMap<String, HashMap<String, byte[]>> data = new HashMap<>();

    public UniPacket() {
    }

    public UniPacket(boolean useVersion3) {
        if (useVersion3) useVersion3();
    }

    public void useVersion3() {
        version = 3;
    }

    public boolean isVersion3() {
        return version == 3;
    }

    /**
     * The name is ignored here, whereas the library uses it as the charset for string values; this
     * stub's streams always use UTF-8.
     */
    public void setEncodeName(String name) {
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    private static String typeName(Object o) {
        if (o instanceof Integer) return "int32";
        if (o instanceof Long) return "int64";
        if (o instanceof Boolean) return "bool";
        if (o instanceof String) return "string";
        if (o instanceof byte[]) return "list<char>";
        if (o instanceof JceStruct) return o.getClass().getName();
        throw new IllegalArgumentException("unsupported value type " + (o == null ? "null" : o.getClass()));
    }

    public <T> void put(String name, T value) {
        if (name == null) throw new IllegalArgumentException("put key can not be null");
        if (value == null) throw new IllegalArgumentException("put value can not be null");
        JceOutputStream os = new JceOutputStream();
        os.write(value, 0);
        HashMap<String, byte[]> entry = new HashMap<>();
        entry.put(version == 3 ? "" : typeName(value), os.toByteArray());
        data.put(name, entry);
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    /** Decodes the value stored under name as its recorded type (version 2); null when absent. */
    public <T> T get(String name) {
        HashMap<String, byte[]> entry = data.get(name);
        if (entry == null || entry.isEmpty()) return null;
        Map.Entry<String, byte[]> typed = entry.entrySet().iterator().next();
        Object prototype = PROTOTYPES.get(typed.getKey());
        if (prototype == null) {
            try {
                prototype = Class.forName(typed.getKey()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("unknown type " + typed.getKey(), e);
            }
        }
        return (T) new JceInputStream(typed.getValue()).read(prototype, 0, true);
    }

    /** Decodes the value stored under name as the prototype's type; null when absent. */
    public <T> T getByClass(String name, T prototype) {
        HashMap<String, byte[]> entry = data.get(name);
        if (entry == null || entry.isEmpty()) return null;
        return (T) new JceInputStream(entry.values().iterator().next()).read(prototype, 0, true);
    }

    public byte[] encode() {
        JceOutputStream body = new JceOutputStream();
        // In version 3 this body still holds the nested name, type, bytes map with an empty type
        // name, whereas the library's version-3 body is a flat map from name to bytes, so the two
        // bodies differ on the wire.
        body.write(data, 0);
        JceOutputStream os = new JceOutputStream();
        os.write(version, 1);
        os.write((byte) 0, 2);
        os.write(0, 3);
        os.write(requestId, 4);
        os.write(servantName, 5);
        os.write(funcName, 6);
        os.write(body.toByteArray(), 7);
        os.write(0, 8);
        byte[] packet = os.toByteArray();
        return ByteBuffer.allocate(4 + packet.length).putInt(4 + packet.length).put(packet).array();
    }

    public void decode(byte[] buffer) {
        if (buffer.length < 4) throw new IllegalArgumentException("decode package must include size head");
        JceInputStream is = new JceInputStream(buffer, 4);
        version = is.read((short) 0, 1, true);
        requestId = is.read(0, 4, true);
        servantName = is.readString(5, true);
        funcName = is.readString(6, true);
        byte[] body = is.read(new byte[0], 7, true);
        HashMap<String, HashMap<String, byte[]>> prototype = new HashMap<>();
        HashMap<String, byte[]> inner = new HashMap<>();
        inner.put("", new byte[0]);
        prototype.put("", inner);
        data.clear();
        data.putAll(new JceInputStream(body).readMap(prototype, 0, true));
    }
}
