// Stand-in for Fresco (not served): a subscriber that is handed the bitmap of a decoded image (null if none).
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (!dataSource.isFinished()) {
            return;
        }
        // This is the source's own reference, not a clone as in Fresco; closing the source
        // releases it.
        CloseableReference<CloseableImage> reference = dataSource.getResult();
        Bitmap bitmap = null;
        if (reference != null && reference.get() instanceof CloseableBitmap) {
            bitmap = ((CloseableBitmap) reference.get()).getUnderlyingBitmap();
        }
        onNewResultImpl(bitmap);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);
}
