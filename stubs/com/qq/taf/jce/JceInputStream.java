// Stand-in for the JCE (TARS) serialisation library, which no registry serves: called members only.
// Reads what JceOutputStream writes; tags a reader does not ask for are skipped.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JceInputStream {
    private final ByteBuffer bs;

    public JceInputStream(byte[] bytes) {
        this.bs = ByteBuffer.wrap(bytes);
    }

    public JceInputStream(byte[] bytes, int pos) {
        this(bytes);
        bs.position(pos);
    }

    /**
     * The encoding is ignored and strings are always read as UTF-8, whereas the library decodes
     * strings with the charset set here.
     */
    public int setServerEncoding(String encoding) {
        return 0;
    }

    private int type, tag;

    /** Reads a head at the current position into type and tag; returns its length. */
    private int peekHead() {
        int p = bs.position();
        int b = bs.get(p) & 0xFF;
        type = b & 0x0F;
        tag = b >> 4;
        if (tag == 15) {
            tag = bs.get(p + 1) & 0xFF;
            return 2;
        }
        return 1;
    }

    private void readHead() {
        bs.position(bs.position() + peekHead());
    }

    private boolean skipToTag(int wanted) {
        while (bs.hasRemaining()) {
            int len = peekHead();
            if (type == JceOutputStream.STRUCT_END || tag > wanted) return false;
            bs.position(bs.position() + len);
            if (tag == wanted) return true;
            skipField(type);
        }
        return false;
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(type);
        } while (type != JceOutputStream.STRUCT_END);
    }

    private void skip(int n) {
        bs.position(bs.position() + n);
    }

    private void skipField(int t) {
        switch (t) {
            case JceOutputStream.BYTE: skip(1); break;
            case JceOutputStream.SHORT: skip(2); break;
            case JceOutputStream.INT: case JceOutputStream.FLOAT: skip(4); break;
            case JceOutputStream.LONG: case JceOutputStream.DOUBLE: skip(8); break;
            case JceOutputStream.STRING1: skip(bs.get() & 0xFF); break;
            case JceOutputStream.STRING4: skip(bs.getInt()); break;
            case JceOutputStream.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    readHead();
                    skipField(type);
                }
                break;
            }
            case JceOutputStream.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    readHead();
                    skipField(type);
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceOutputStream.STRUCT_END: case JceOutputStream.ZERO_TAG: break;
            case JceOutputStream.SIMPLE_LIST: {
                readHead();
                skip(read(0, 0, true));
                break;
            }
            default: throw new JceDecodeException("invalid type " + t);
        }
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) return true;
        if (required) throw new JceDecodeException("require field not exist, tag: " + tag);
        return false;
    }

    private long readIntegral(long n, int tag, boolean required, int widest) {
        if (!find(tag, required)) return n;
        if (type > widest && type != JceOutputStream.ZERO_TAG) throw new JceDecodeException("type mismatch, tag: " + tag + ", type: " + type);
        switch (type) {
            case JceOutputStream.ZERO_TAG: return 0;
            case JceOutputStream.BYTE: return bs.get();
            case JceOutputStream.SHORT: return bs.getShort();
            case JceOutputStream.INT: return bs.getInt();
            default: return bs.getLong();
        }
    }

    public boolean read(boolean b, int tag, boolean required) {
        return read((byte) (b ? 1 : 0), tag, required) != 0;
    }

    public byte read(byte n, int tag, boolean required) {
        return (byte) readIntegral(n, tag, required, JceOutputStream.BYTE);
    }

    public short read(short n, int tag, boolean required) {
        return (short) readIntegral(n, tag, required, JceOutputStream.SHORT);
    }

    public int read(int n, int tag, boolean required) {
        return (int) readIntegral(n, tag, required, JceOutputStream.INT);
    }

    public long read(long n, int tag, boolean required) {
        return readIntegral(n, tag, required, JceOutputStream.LONG);
    }

    public float read(float n, int tag, boolean required) {
        if (!find(tag, required)) return n;
        if (type == JceOutputStream.ZERO_TAG) return 0;
        if (type != JceOutputStream.FLOAT) throw new JceDecodeException("type mismatch, tag: " + tag);
        return bs.getFloat();
    }

    public double read(double n, int tag, boolean required) {
        if (!find(tag, required)) return n;
        if (type == JceOutputStream.ZERO_TAG) return 0;
        if (type == JceOutputStream.FLOAT) return bs.getFloat();
        if (type != JceOutputStream.DOUBLE) throw new JceDecodeException("type mismatch, tag: " + tag);
        return bs.getDouble();
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) return null;
        int len;
        if (type == JceOutputStream.STRING1) len = bs.get() & 0xFF;
        else if (type == JceOutputStream.STRING4) len = bs.getInt();
        else throw new JceDecodeException("type mismatch, tag: " + tag);
        byte[] bytes = new byte[len];
        bs.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public String read(String s, int tag, boolean required) {
        String value = readString(tag, required);
        return value == null ? s : value;
    }

    public byte[] read(byte[] template, int tag, boolean required) {
        if (!find(tag, required)) return null;
        if (type == JceOutputStream.SIMPLE_LIST) {
            // The element head is skipped without checking that its type is byte, and the size is
            // not checked for being negative; the library throws a JceDecodeException in either
            // case, while here a negative size ends in a NegativeArraySizeException.
            readHead();
            byte[] bytes = new byte[read(0, 0, true)];
            bs.get(bytes);
            return bytes;
        }
        if (type != JceOutputStream.LIST) throw new JceDecodeException("type mismatch, tag: " + tag);
        byte[] bytes = new byte[read(0, 0, true)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = read((byte) 0, 0, true);
        return bytes;
    }

    public JceStruct read(JceStruct template, int tag, boolean required) {
        if (!find(tag, required)) return null;
        if (type != JceOutputStream.STRUCT_BEGIN) throw new JceDecodeException("type mismatch, tag: " + tag);
        JceStruct struct;
        try {
            struct = template.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("cannot create " + template.getClass().getName());
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    public <K, V> HashMap<K, V> readMap(Map<K, V> template, int tag, boolean required) {
        if (!find(tag, required)) return null;
        if (type != JceOutputStream.MAP) throw new JceDecodeException("type mismatch, tag: " + tag);
        HashMap<K, V> map = new HashMap<>();
        int size = read(0, 0, true);
        if (size == 0) return map;
        Map.Entry<K, V> proto = template.entrySet().iterator().next();
        for (int i = 0; i < size; i++) {
            K k = (K) read((Object) proto.getKey(), 0, true);
            V v = (V) read((Object) proto.getValue(), 1, true);
            map.put(k, v);
        }
        return map;
    }

    public <T> ArrayList<T> readList(List<T> template, int tag, boolean required) {
        if (!find(tag, required)) return null;
        if (type != JceOutputStream.LIST) throw new JceDecodeException("type mismatch, tag: " + tag);
        ArrayList<T> list = new ArrayList<>();
        int size = read(0, 0, true);
        for (int i = 0; i < size; i++) {
            list.add((T) read((Object) template.get(0), 0, true));
        }
        return list;
    }

    /** Reads the value at tag as the template's type (boxed number, string, bytes, struct, list or map). */
    public <T> Object read(T o, int tag, boolean required) {
        if (o instanceof Byte) return read((byte) 0, tag, required);
        if (o instanceof Boolean) return read(false, tag, required);
        if (o instanceof Short) return read((short) 0, tag, required);
        if (o instanceof Integer) return read(0, tag, required);
        if (o instanceof Long) return read(0L, tag, required);
        if (o instanceof Float) return read(0f, tag, required);
        if (o instanceof Double) return read(0d, tag, required);
        if (o instanceof String) return readString(tag, required);
        if (o instanceof byte[]) return read((byte[]) o, tag, required);
        if (o instanceof JceStruct) return read((JceStruct) o, tag, required);
        if (o instanceof Map) return readMap((Map<?, ?>) o, tag, required);
        if (o instanceof List) return readList((List<?>) o, tag, required);
        throw new JceDecodeException("read object error: unsupported type " + (o == null ? "null" : o.getClass()));
    }
}
