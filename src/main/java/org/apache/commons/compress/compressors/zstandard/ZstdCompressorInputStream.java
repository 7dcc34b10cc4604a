/*
 * Decompresses a Zstandard stream through the commons-compress CompressorInputStream API while
 * counting the compressed bytes consumed. The source is wrapped in a counting BoundedInputStream,
 * and ZstdInputStream decodes from that wrapper. Reads, marks, skips and close go to the decoder,
 * and getCompressedCount reports the source bytes it has pulled so far.
 */
package org.apache.commons.compress.compressors.zstandard;

import com.github.luben.zstd.ZstdInputStream;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.CompressorInputStream;
import org.apache.commons.compress.utils.InputStreamStatistics;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;

public class ZstdCompressorInputStream extends CompressorInputStream implements InputStreamStatistics {

    /**
     * Has no limit set, so it only counts, and it counts only what the decoder reads through it.
     */
    private final BoundedInputStream counted;
    private final ZstdInputStream decoder;

    public ZstdCompressorInputStream(InputStream in) throws IOException {
        counted = BoundedInputStream.builder().setInputStream(in).get();
        decoder = new ZstdInputStream(counted);
    }

    @Override public long getCompressedCount() { return counted.getCount(); }

    /**
     * Routed through the three-argument read so the zero-length check below applies here too; an
     * empty array returns 0.
     */
    @Override public final int read(byte[] dest) throws IOException { return read(dest, 0, dest.length); }
    @Override public final int read() throws IOException { int r = decoder.read(); return r; }
    @Override public final int available() throws IOException { int a = decoder.available(); return a; }
    @Override public final void close() throws IOException { decoder.close(); }
    @Override public final synchronized void mark(int readLimit) { decoder.mark(readLimit); }
    @Override public final boolean markSupported() { boolean m = decoder.markSupported(); return m; }

    @Override
    public final int read(byte[] target, int off, int len) throws IOException {
        // A zero-length request returns 0 without touching the decoder, as InputStream requires
        // even at end of stream.
        if (len == 0) return 0;
        final int ret = decoder.read(target, off, len);
        return ret;
    }

    @Override
    public final synchronized void reset() throws IOException { decoder.reset(); }

    /**
     * skip goes through IOUtils.skip with the requested count, not through the decoder's own skip.
     */
    @Override
    public final long skip(long l) throws IOException { return IOUtils.skip(decoder, l); }

    /**
     * Returns the decoder's description, not one naming this wrapper.
     */
    @Override
    public final String toString() { return decoder.toString(); }
}
