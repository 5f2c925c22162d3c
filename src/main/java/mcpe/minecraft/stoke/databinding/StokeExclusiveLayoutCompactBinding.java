/*
 * Gives typed access to the compact card's views: a button, an image and three text views under a
 * CardView root. inflate builds the layout and passes its root to bind. bind looks up each child
 * by id and either returns a complete binding or throws naming the view it could not find. Both
 * inflate overloads and bind share that single creation path.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.stoke.R;

public final class StokeExclusiveLayoutCompactBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textViewData;

    /**
     * Private, so every instance comes from bind after all five lookups have passed.
     */
    private StokeExclusiveLayoutCompactBinding(@NonNull CardView rootView, @NonNull Button button,
                                               @NonNull ImageView imageView3, @NonNull TextView textView,
                                               @NonNull TextView textView2, @NonNull TextView textViewData) {
        this.rootView = rootView;
        this.button = button;
        this.imageView3 = imageView3;
        this.textView = textView;
        this.textView2 = textView2;
        this.textViewData = textViewData;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeExclusiveLayoutCompactBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached card with no parent layout parameters. The caller adds getRoot()
        // wherever it belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeExclusiveLayoutCompactBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the card itself rather than the parent, which
        // is what bind needs as its search root. Attaching happens afterwards, only when
        // requested.
        View root = inflater.inflate(R.layout.stoke_exclusive_layout_compact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeExclusiveLayoutCompactBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below with the id of the first missing view.
        int id;
        missingId: {
            // id is assigned before each lookup so the shared error path can name the view that
            // failed. Assigning it after the lookup would report the previous view's id instead.
            id = R.id.button;
            // The lookup's generic result is cast on assignment. A view with this id that is not a
            // Button throws ClassCastException here rather than reaching the missing-view message.
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textViewData;
            TextView textViewData = ViewBindings.findChildViewById(rootView, id);
            if (textViewData == null) {
                break missingId;
            }

            // The root must itself be a CardView. The five children are only searched for beneath
            // it.
            return new StokeExclusiveLayoutCompactBinding((CardView) rootView, button, imageView3, textView,
                    textView2, textViewData);
        }
        // Missing views surface as a NullPointerException whose message carries the resource name.
        // For example, a layout without textView2 fails after button, imageView3 and textView were
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
