/*
 * Decompresses a Brotli stream through the commons-compress CompressorInputStream API while
 * counting the compressed bytes consumed. The source is wrapped in a counting BoundedInputStream,
 * and the Brotli decoder reads from that wrapper. All stream operations go straight to the
 * decoder, while getCompressedCount reports how many source bytes the decoder has pulled.
 */
package org.apache.commons.compress.compressors.brotli;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.CompressorInputStream;
import org.apache.commons.compress.utils.InputStreamStatistics;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;
import org.brotli.dec.BrotliInputStream;

public class BrotliCompressorInputStream extends CompressorInputStream implements InputStreamStatistics {

    /**
     * Built without a limit, so it only counts; because it sits between the source and the
     * decoder, its count covers exactly the bytes the decoder has read.
     */
    private final BoundedInputStream counted;
    private final BrotliInputStream decoder;

    public BrotliCompressorInputStream(InputStream in) throws IOException {
        counted = BoundedInputStream.builder().setInputStream(in).get();
        decoder = new BrotliInputStream(counted);
    }

    /**
     * The count may run ahead of the decompressed output, since the decoder can read source bytes
     * before turning them into output.
     */
    @Override public long getCompressedCount() { return counted.getCount(); }

    @Override public final int read() throws IOException { return decoder.read(); }
    @Override public final int read(byte[] b) throws IOException { int r = decoder.read(b); return r; }
    @Override public final int read(byte[] b, int off, int len) throws IOException { int r = decoder.read(b, off, len); return r; }
    @Override public final int available() throws IOException { int a = decoder.available(); return a; }
    @Override public final void close() throws IOException { decoder.close(); }
    /**
     * mark and reset are delegated to the decoder, so they work only if the decoder's
     * markSupported is true.
     */
    @Override public final synchronized void mark(int readlimit) { decoder.mark(readlimit); }
    @Override public final boolean markSupported() { boolean m = decoder.markSupported(); return m; }

    @Override
    public final synchronized void reset() throws IOException { decoder.reset(); }

    /**
     * skip goes through IOUtils.skip with the requested count, not through the decoder's own skip.
     */
    @Override
    public final long skip(long l) throws IOException { return IOUtils.skip(decoder, l); }

    @Override
    public final String toString() { return decoder.toString(); }
}
