/*
 * Binds the settings fragment's three count views and routes their debounced clicks to onGoToMaps,
 * onGoToTextures and onGoToSkins. Each view is looked up once, cast to StokeMapsCountView and kept
 * in a field so unbind can detach its listener. unbind nulls the fragment's fields and throws
 * IllegalStateException if called twice.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeviews.StokeMapsCountView;

public class StokeFragmentSettings_ViewBinding implements Unbinder {
  private StokeFragmentSettings target;

  /**
   * These three fields hold the maps, add-ons/textures and skins views in declaration order, used
   * only by unbind.
   */
  private View view7f0a009a;

  private View view7f0a0099;

  private View view7f0a009b;

  public StokeFragmentSettings_ViewBinding(final StokeFragmentSettings target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail at bind time, with the field and method named in
    // the message.
    view = Utils.findRequiredView(source, R.id.count_view_maps, "field 'viewMaps' and method 'onGoToMaps'");
    target.viewMaps = Utils.castView(view, R.id.count_view_maps, "field 'viewMaps'", StokeMapsCountView.class);
    view7f0a009a = view;
    // Debouncing drops a rapid repeat click, so one double tap starts the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToMaps();
      }
    });
    view = Utils.findRequiredView(source, R.id.count_view_addons_and_textures, "field 'viewAddonsAndTextures' and method 'onGoToTextures'");
    target.viewAddonsAndTextures = Utils.castView(view, R.id.count_view_addons_and_textures, "field 'viewAddonsAndTextures'", StokeMapsCountView.class);
    view7f0a0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToTextures();
      }
    });
    view = Utils.findRequiredView(source, R.id.count_view_skins, "field 'viewSkins' and method 'onGoToSkins'");
    target.viewSkins = Utils.castView(view, R.id.count_view_skins, "field 'viewSkins'", StokeMapsCountView.class);
    view7f0a009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToSkins();
      }
    });
  }

  @Override
  public void unbind() {
    StokeFragmentSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMaps = null;
    target.viewAddonsAndTextures = null;
    target.viewSkins = null;

    // Clearing listeners stops the views from calling the fragment after unbind.
    view7f0a009a.setOnClickListener(null);
    view7f0a009a = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a009b.setOnClickListener(null);
    view7f0a009b = null;
  }
}
