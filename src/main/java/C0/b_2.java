// Static helpers that the build merged into one class: a view-binding child lookup and an array-as-list view.
package C0;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class b_2 {
    private b_2() {
    }

    /**
     * androidx.viewbinding.ViewBindings.findChildViewById(view, id): the first view with the id below
     * the root's children, or null. That artifact is not served (stubs/ has only its interface), so
     * its body is written out here.
     */
    public static View k(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static <T> List<T> a(T[] array) {
        return ArraysKt.asList(array);
    }
}
