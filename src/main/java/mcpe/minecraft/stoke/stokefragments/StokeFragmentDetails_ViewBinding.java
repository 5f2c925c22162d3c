/*
 * Looks up the details fragment's views in a source view and assigns them to its fields. It also
 * attaches debounced click listeners to the promotion and download buttons, which call onPromotion
 * and onDownloadButtonClicked. The two clickable views are kept in their own fields so unbind can
 * detach their listeners. unbind nulls every field, and a second call throws
 * IllegalStateException.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeviews.StokeImagesPager;

public class StokeFragmentDetails_ViewBinding implements Unbinder {
  private StokeFragmentDetails target;

  /**
   * Held only so unbind can remove the promotion button's listener.
   */
  private View view7f0a006d;

  /**
   * Held only so unbind can remove the download button's listener.
   */
  private View view7f0a00a9;

  public StokeFragmentDetails_ViewBinding(final StokeFragmentDetails target, View source) {
    this.target = target;

    View view;
    target.textviewCategory = Utils.findRequiredViewAsType(source, R.id.details_textview_category, "field 'textviewCategory'", TextView.class);
    target.tagsGroup = Utils.findRequiredViewAsType(source, R.id.tags_group, "field 'tagsGroup'", ChipGroup.class);
    // Found as a plain View first, so one reference serves both the typed field and the listener;
    // a missing id fails here, and the quoted text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.btn_promotion, "field 'buttonPromotion' and method 'onPromotion'");
    target.buttonPromotion = Utils.castView(view, R.id.btn_promotion, "field 'buttonPromotion'", Button.class);
    view7f0a006d = view;
    // DebouncingOnClickListener ignores a rapid second click, so a quick double tap calls
    // onPromotion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromotion();
      }
    });
    target.button3dPreview = Utils.findRequiredViewAsType(source, R.id.btn_3d_preview, "field 'button3dPreview'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.details_imageview, "field 'imageView'", StokeImagesPager.class);
    target.textviewDescription = Utils.findRequiredViewAsType(source, R.id.details_textview_description, "field 'textviewDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.details_button_download, "field 'buttonDownload' and method 'onDownloadButtonClicked'");
    target.buttonDownload = Utils.castView(view, R.id.details_button_download, "field 'buttonDownload'", Button.class);
    view7f0a00a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadButtonClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
  }

  @Override
  public void unbind() {
    StokeFragmentDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textviewCategory = null;
    target.tagsGroup = null;
    target.buttonPromotion = null;
    target.button3dPreview = null;
    target.imageView = null;
    target.textviewDescription = null;
    target.buttonDownload = null;
    target.scrollView = null;

    // Listeners are cleared before the references are dropped, so the buttons no longer call into
    // the fragment after unbind.
    view7f0a006d.setOnClickListener(null);
    view7f0a006d = null;
    view7f0a00a9.setOnClickListener(null);
    view7f0a00a9 = null;
  }
}
