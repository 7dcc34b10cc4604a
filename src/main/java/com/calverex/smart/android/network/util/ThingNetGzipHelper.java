/*
 * Undoes gzip compression of response bodies whose headers mark them as compressed.
 * unzipDecryptData asks isGzip for an "x-content-compress: gzip" header. If one is found, it
 * decompresses the body with decompress2 and logs the sizes and the space saved. When
 * decompression fails, the original bytes come back unchanged, so callers always get a usable
 * array back for non-null input.
 */
package com.calverex.smart.android.network.util;

import androidx.core.content.TextHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ThingNetGzipHelper {
    private final static String TAG = "ThingNetGzipHelper";

    /**
     * Null or empty input is returned as is. Any failure, such as input that is not gzip, returns
     * the input unchanged. Try-with-resources closes all three streams.
     */
    private static byte[] decompress(byte[] compressedData) {
        if (compressedData == null || compressedData.length == 0) {
            return compressedData;
        } else {
            try (ByteArrayInputStream bais = new ByteArrayInputStream(compressedData);
                 GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
                 ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int len;

                while((len = gzipInputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }

                return baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                return compressedData;
            }
        }
    }

    /**
     * Has the same result rules as decompress, but closes each stream by hand in finally. The loop
     * copies until read returns 0 or -1.
     */
    private static byte[] decompress2(byte[] compressedData) {
        InputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressedData);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = gZIPInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gZIPInputStream != null) {
                try {
                    gZIPInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, so the caller receives the original compressed bytes.
        return compressedData;
    }

    /**
     * Gives the space saved as a percentage of dataSize, rounded to two decimals. For example, 3
     * and 2 give 1/3*100 = 33.333…, which becomes 3333 after rounding and prints as "33.33%".
     * Equal sizes give "0.0%".
     */
    private static String formatRoundToTwoDecimal(int dataSize, int gzipDataSize) {
        float percent = ((float) dataSize - gzipDataSize) / (float) dataSize * 100f;
        double rounded = Math.round(percent * 100.0);
        double zipPercent = rounded / 100;
        return zipPercent + "%";
    }

    /**
     * Header name and value are compared case-insensitively, and the first matching pair wins. A
     * null or empty list means not compressed.
     */
    private static boolean isGzip(List<Map.Entry<String, String>> headers) {
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers) {
                if ("x-content-compress".equalsIgnoreCase(header.getKey()) && "gzip".equalsIgnoreCase(header.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static byte[] unzipDecryptData(byte[] encryptData, List<Map.Entry<String, String>> headers) {
        // Without the gzip header the bytes are returned untouched and nothing is logged.
        boolean gzip = isGzip(headers);
        if (gzip) {
            // The compressed length is captured before encryptData is replaced by the decompressed
            // bytes.
            int gzipSize = encryptData.length;

            // If decompression fails, the same array comes back, so the logged sizes are equal and
            // the ratio reads "0.0%".
            encryptData = decompress2(encryptData);
            StringBuilder builder = new StringBuilder("decryptGzipResponse: data size : ");
            TextHelper.appendTwoInts(builder, encryptData.length, ", gzip size : ", gzipSize, ",zip percent : ");
            // The decompressed length is passed first because formatRoundToTwoDecimal measures the
            // saving relative to that size.
            com.huawei.hms.adapter.CacheAndLogHelper.appendAndLogDebug(builder, formatRoundToTwoDecimal(encryptData.length, gzipSize), "ThingNetGzipHelper");
        }
        return encryptData;
    }
}
