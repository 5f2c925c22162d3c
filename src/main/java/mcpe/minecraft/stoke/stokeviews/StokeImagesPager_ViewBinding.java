/*
 * Looks up the images pager and its page indicator by id in a source view, assigns them to a
 * StokeImagesPager's fields, and nulls them again on unbind. The one-argument constructor uses the
 * view itself as the source.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import mcpe.minecraft.stoke.R;

public class StokeImagesPager_ViewBinding implements Unbinder {
  private StokeImagesPager target;

  public StokeImagesPager_ViewBinding(StokeImagesPager target) {
    this(target, target);
  }

  public StokeImagesPager_ViewBinding(StokeImagesPager target, View source) {
    this.target = target;

    // The ids used here must match the ones in the @BindView annotations. A missing or mistyped
    // view fails with a message naming the field.
    target.bannerPager = Utils.findRequiredViewAsType(source, R.id.images_pager, "field 'bannerPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pager_indicator_images, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    StokeImagesPager target = this.target;
    // unbind works once. A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerPager = null;
    target.pageIndicatorView = null;
  }
}
