/*
 * Fills the two TextView fields of a StokeMapsCountView from its inflated layout and sets them
 * back to null on unbind. Unbinding can happen only once.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;

public class StokeMapsCountView_ViewBinding implements Unbinder {
    private StokeMapsCountView target;

    public StokeMapsCountView_ViewBinding(StokeMapsCountView target) {
        this(target, target);
    }

    public StokeMapsCountView_ViewBinding(StokeMapsCountView target, View source) {
        this.target = target;

        // Assigns the package-private fields directly; each lookup throws if the ID is missing or
        // the view is not a TextView.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local so the binding's field can be cleared before the view's fields are
        // nulled.
        StokeMapsCountView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtCount = null;
    }
}
