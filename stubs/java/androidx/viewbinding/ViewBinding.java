/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, which no
 * registry here serves), written for this project; not the real library.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; getRoot() is the layout's outermost view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
