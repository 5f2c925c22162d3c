/*
 * Stand-in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding, which no
 * registry here serves), written for this project; not the real library.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Searches the children of rootView, each child's whole subtree in turn, for the view with
     * the given id; rootView itself is not matched. Null when rootView is no ViewGroup or no
     * child holds the id.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
