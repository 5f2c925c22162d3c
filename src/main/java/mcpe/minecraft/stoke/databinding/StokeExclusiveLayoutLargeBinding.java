/*
 * Gives typed access to the large card layout: a RelativeLayout container, an image and a text
 * view inside a CardView root. inflate creates the layout and passes the root to bind, which
 * checks each child and builds the binding. The root serves twice: as getRoot() and as the
 * cardView field.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.stoke.R;

public final class StokeExclusiveLayoutLargeBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final RelativeLayout cardRelLayout;

    /**
     * This is the same object as the root. bind takes it from rootView instead of searching for
     * it, so it needs no null check.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    /**
     * Private, so instances exist only after bind has found card_rel_layout, imageView and
     * textView.
     */
    private StokeExclusiveLayoutLargeBinding(@NonNull CardView rootView, @NonNull RelativeLayout cardRelLayout,
                                             @NonNull CardView cardView, @NonNull ImageView imageView,
                                             @NonNull TextView textView) {
        this.rootView = rootView;
        this.cardRelLayout = cardRelLayout;
        this.cardView = cardView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeExclusiveLayoutLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeExclusiveLayoutLargeBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. attachToRoot is false so the call returns
        // the card, and adding it to the parent is a separate step.
        View root = inflater.inflate(R.layout.stoke_exclusive_layout_large, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeExclusiveLayoutLargeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below with the id of the first missing view.
        int id;
        missingId: {
            // card_rel_layout is checked first. If it and a later view are both missing, only
            // card_rel_layout appears in the error.
            id = R.id.card_rel_layout;
            RelativeLayout cardRelLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardRelLayout == null) {
                break missingId;
            }

            // The root doubles as cardView, so no lookup happens here. If the layout's root is not
            // a CardView, this cast throws ClassCastException before imageView is ever searched
            // for.
            CardView cardView = (CardView) rootView;

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new StokeExclusiveLayoutLargeBinding((CardView) rootView, cardRelLayout, cardView, imageView,
                    textView);
        }
        // id names the first lookup that came back null, and that name is turned into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
