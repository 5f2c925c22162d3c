/*
 * Looks up the banner pager and the page indicator by id in a source view, assigns them to a
 * StokeBannerView's fields, and clears them again on unbind. The one-argument constructor uses the
 * view itself as the source.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import mcpe.minecraft.stoke.R;

public class StokeBannerView_ViewBinding implements Unbinder {
  private StokeBannerView target;

  public StokeBannerView_ViewBinding(StokeBannerView target) {
    this(target, target);
  }

  public StokeBannerView_ViewBinding(StokeBannerView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.bannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'bannerPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    StokeBannerView target = this.target;
    // unbind works once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerPager = null;
    target.pageIndicatorView = null;
  }
}
