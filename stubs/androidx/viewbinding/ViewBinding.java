// Stand-in of androidx.databinding:viewbinding (not served by the registry): the interface that
// the generated view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
