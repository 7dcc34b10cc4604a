// Stand-in for Fresco (not served): reads a PooledByteBuffer's bytes.
package com.facebook.common.memory;

import java.io.ByteArrayInputStream;

public class PooledByteBufferInputStream extends ByteArrayInputStream {
    public PooledByteBufferInputStream(PooledByteBuffer buffer) {
        super(buffer.bytes);
    }
}
