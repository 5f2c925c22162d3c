/*
 * Assigns StokeDeletingMapsActivity's toolbar and list views from its layout to its fields, and
 * clears them on unbind. The one-argument constructor searches the window's decor view. unbind may
 * run once; a second call throws IllegalStateException.
 */
package mcpe.minecraft.stoke;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StokeDeletingMapsActivity_ViewBinding implements Unbinder {
  private StokeDeletingMapsActivity target;

  public StokeDeletingMapsActivity_ViewBinding(StokeDeletingMapsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StokeDeletingMapsActivity_ViewBinding(StokeDeletingMapsActivity target, View source) {
    this.target = target;

    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_maps_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StokeDeletingMapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarView = null;
    target.recyclerView = null;
  }
}
