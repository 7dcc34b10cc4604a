// Stand-in for Fresco (not served): a decoded image.
package com.facebook.imagepipeline.image;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable {
    @Override
    public void close() {
    }
}
