/*
 * Fills the four view fields of StokeBasePagerFragment by id from the inflated view, using
 * ButterKnife's findRequiredViewAsType. That call fails with an exception naming the field if a
 * view is missing or has another type. unbind nulls the same fields.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stoketoolbar.StokeSlidingTabLayout;

public class StokeBasePagerFragment_ViewBinding implements Unbinder {
  private StokeBasePagerFragment target;

  public StokeBasePagerFragment_ViewBinding(StokeBasePagerFragment target, View source) {
    this.target = target;

    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabLayout'", StokeSlidingTabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StokeBasePagerFragment target = this.target;
    // Because target is cleared first, a second unbind throws instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPanel = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.progressBar = null;
  }
}
