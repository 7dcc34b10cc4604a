/*
 * Makes one stored long available to three callback interfaces. As a ListenerSet event, it passes
 * the value to AudioOutput.Listener.c. As a Flutter image header listener, it forwards both ints
 * and the value to FlutterJNI.b. As an Ant selector provider, it wraps each resource with the
 * value in a b_2 selector.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.ListenerSet;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.image.FlutterImageDecoder;

import org.apache.tools.ant.types.Resource;
import org.apache.tools.ant.types.resources.selectors.ResourceSelector;
import org.apache.tools.ant.util.ResourceUtils;

public final class LongValueEvent implements ListenerSet.Event, FlutterImageDecoder.HeaderListener,
        ResourceUtils.ResourceSelectorProvider {
    public final long value;

    public LongValueEvent(long j) {
        this.value = j;
    }

    @Override // org.apache.tools.ant.util.ResourceUtils.ResourceSelectorProvider
    public ResourceSelector a(Resource resource) {
        int i = ResourceUtils.a;
        // Builds a new selector for every resource.
        return new org.apache.tools.ant.util.b_2(resource, this.value);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        long j = this.value;
        ((AudioOutput.Listener) obj).c(j);
    }

    @Override // io.flutter.embedding.engine.image.FlutterImageDecoder.HeaderListener
    public void onImageHeader(int i, int i2) {
        long j = this.value;
        FlutterJNI.b(i, i2, j);
    }
}
