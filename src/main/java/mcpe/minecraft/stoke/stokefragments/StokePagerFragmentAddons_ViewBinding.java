/*
 * Binds the addons pager's banner view to R.id.banner_view after the base class's bindings, and
 * clears it again in unbind. A second unbind throws IllegalStateException because the target has
 * already been cleared.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;

import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeviews.StokeBannerView;

public class StokePagerFragmentAddons_ViewBinding extends StokeBasePagerFragment_ViewBinding {
  private StokePagerFragmentAddons target;

  public StokePagerFragmentAddons_ViewBinding(StokePagerFragmentAddons target, View source) {
    super(target, source);

    this.target = target;

    // Binding fails if the layout lacks this id or the view is not a StokeBannerView.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", StokeBannerView.class);
  }

  @Override
  public void unbind() {
    StokePagerFragmentAddons target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;

    super.unbind();
  }
}
