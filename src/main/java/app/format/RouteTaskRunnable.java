/*
 * Merges each sample format with the matching manifest format for chunk extraction, and offers a
 * helper that throws a JSONException whose message is the text followed by the value, e.g. "bad
 * key: " and 5 give "bad key: 5".
 */
package app.format;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;

import com.alibaba.fastjson.JSONException;

    public final class RouteTaskRunnable implements BundledChunkExtractor.ManifestFormatMerger {

      public static void throwJsonException(Object value, String message) {
        throw new JSONException(new StringBuilder(message).append(value).toString());
      }

      @Override
      public final Format merge(Format format, Format format2) {
        // With no manifest format, the sample format comes back unchanged.
        if (format2 != null) {
          return format.withManifestFormatInfo(format2);
        }
        return format;
      }
    }
