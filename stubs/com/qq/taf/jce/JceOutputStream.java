// Stand-in for the JCE (TARS) serialisation library, which no registry serves: called members only.
// Wire format: each value starts with a head (tag and type; tags from 15 up take a second byte),
// integers take the smallest width that holds them, zero takes no body at all.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    static final byte BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6,
            STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO_TAG = 12,
            SIMPLE_LIST = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public JceOutputStream() {
    }

    public JceOutputStream(int capacity) {
    }

    /**
     * The encoding is ignored and strings are always written as UTF-8, whereas the library encodes
     * them with the charset set here.
     */
    public int setServerEncoding(String encoding) {
        return 0;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /**
     * The library returns its own write buffer, positioned after the last byte written; this
     * returns a new buffer over a copy, positioned at 0.
     */
    public ByteBuffer getByteBuffer() {
        return ByteBuffer.wrap(toByteArray());
    }

    void writeHead(byte type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void raw(ByteBuffer b) {
        out.write(b.array(), 0, b.position());
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        if (b == 0) {
            writeHead(ZERO_TAG, tag);
        } else {
            writeHead(BYTE, tag);
            out.write(b);
        }
    }

    public void write(short n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(SHORT, tag);
            raw(ByteBuffer.allocate(2).putShort(n));
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(INT, tag);
            raw(ByteBuffer.allocate(4).putInt(n));
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(LONG, tag);
            raw(ByteBuffer.allocate(8).putLong(n));
        }
    }

    public void write(float n, int tag) {
        writeHead(FLOAT, tag);
        raw(ByteBuffer.allocate(4).putFloat(n));
    }

    public void write(double n, int tag) {
        writeHead(DOUBLE, tag);
        raw(ByteBuffer.allocate(8).putDouble(n));
    }

    public void write(String s, int tag) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 255) {
            writeHead(STRING4, tag);
            raw(ByteBuffer.allocate(4).putInt(bytes.length));
        } else {
            writeHead(STRING1, tag);
            out.write(bytes.length);
        }
        out.write(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes, int tag) {
        writeHead(SIMPLE_LIST, tag);
        writeHead(BYTE, 0);
        write(bytes.length, 0);
        out.write(bytes, 0, bytes.length);
    }

    public void write(JceStruct struct, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public <K, V> void write(Map<K, V> map, int tag) {
        writeHead(MAP, tag);
        // A null map fails here with a NullPointerException, whereas the library writes a null map
        // (and a null collection) as size 0.
        write(map.size(), 0);
        for (Map.Entry<K, V> e : map.entrySet()) {
            write(e.getKey(), 0);
            write(e.getValue(), 1);
        }
    }

    public <T> void write(Collection<T> list, int tag) {
        writeHead(LIST, tag);
        write(list.size(), 0);
        for (T e : list) {
            write(e, 0);
        }
    }

    public void write(Object o, int tag) {
        if (o instanceof Byte) write(((Byte) o).byteValue(), tag);
        else if (o instanceof Boolean) write(((Boolean) o).booleanValue(), tag);
        else if (o instanceof Short) write(((Short) o).shortValue(), tag);
        else if (o instanceof Integer) write(((Integer) o).intValue(), tag);
        else if (o instanceof Long) write(((Long) o).longValue(), tag);
        else if (o instanceof Float) write(((Float) o).floatValue(), tag);
        else if (o instanceof Double) write(((Double) o).doubleValue(), tag);
        else if (o instanceof String) write((String) o, tag);
        else if (o instanceof byte[]) write((byte[]) o, tag);
        else if (o instanceof JceStruct) write((JceStruct) o, tag);
        else if (o instanceof Map) write((Map<?, ?>) o, tag);
        else if (o instanceof Collection) write((Collection<?>) o, tag);
        else throw new IllegalArgumentException("write object error: unsupported type " + (o == null ? "null" : o.getClass()));
    }
}
