/*
 * Wires the maps pager fragment's banner view on top of the base fragment bindings, and releases
 * it on unbind; a second unbind call throws.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;

import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeviews.StokeBannerView;

public class StokePagerFragmentMaps_ViewBinding extends StokeBasePagerFragment_ViewBinding {
  private StokePagerFragmentMaps target;

  public StokePagerFragmentMaps_ViewBinding(StokePagerFragmentMaps target, View source) {
    super(target, source);

    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", StokeBannerView.class);
  }

  @Override
  public void unbind() {
    StokePagerFragmentMaps target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call hit the check above.
    this.target = null;

    target.bannerView = null;

    // The base class clears its own bindings after this subclass's field.
    super.unbind();
  }
}
