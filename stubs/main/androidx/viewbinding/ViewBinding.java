// Stand-in: androidx.viewbinding is published with the Android Gradle plugin, not on Maven Central.
// Its one interface, as the hand-written bindings implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
