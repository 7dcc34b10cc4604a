// Stand-in for Fresco (not served): the encoded bytes of an image.
package com.facebook.common.memory;

import java.io.Closeable;

public class PooledByteBuffer implements Closeable {
    final byte[] bytes;

    public PooledByteBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public void close() {
    }
}
