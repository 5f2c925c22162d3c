/*
 * Connects a StokeHelpActivity to its layout. The constructor looks up four buttons and four help
 * panels by id and stores them in the activity's fields. It also gives each button a click
 * listener that calls a matching activity method, such as onMap for the install-map button. unbind
 * reverses this by clearing those fields and removing the listeners. It may succeed only once per
 * binding. If a required view is missing or has the wrong type, the lookups fail at construction.
 */
package mcpe.minecraft.stoke;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.stokeviews.StokeFAQView;
import mcpe.minecraft.stoke.stokeviews.StokeInstallAddonView;
import mcpe.minecraft.stoke.stokeviews.StokeInstallMapView;
import mcpe.minecraft.stoke.stokeviews.StokePolicyLinkView;

public class StokeHelpActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null value marks the bindings as cleared.
   */
  private StokeHelpActivity target;

  /**
   * The button views are kept here so that unbind can remove their listeners after it has already
   * cleared the activity's fields.
   */
  private View installMapBtnView;
  private View installAddonBtnView;
  private View faqBtnView;
  private View linkPolicyBtnView;

  /**
   * Searches the window's decor view, so ids anywhere in the activity's content are found.
   */
  public StokeHelpActivity_ViewBinding(StokeHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StokeHelpActivity_ViewBinding(final StokeHelpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stoke_btn_install_map, "field 'btnInstallMap' and method 'onMap'");
    target.btnInstallMap = Utils.castView(view, R.id.stoke_btn_install_map, "field 'btnInstallMap'", Button.class);
    installMapBtnView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a quick double tap calls onMap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.stoke_btn_install_addon, "field 'btnInstallAddon' and method 'onAddon'");
    target.btnInstallAddon = Utils.castView(view, R.id.stoke_btn_install_addon, "field 'btnInstallAddon'", Button.class);
    installAddonBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_faq, "field 'btnFaq' and method 'onFaq'");
    target.btnFaq = Utils.castView(view, R.id.btn_faq, "field 'btnFaq'", Button.class);
    faqBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stoke_link_policy, "field 'btnLinkPolicy' and method 'onLinkPolicy'");
    target.btnLinkPolicy = Utils.castView(view, R.id.btn_stoke_link_policy, "field 'btnLinkPolicy'", Button.class);
    linkPolicyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkPolicy();
      }
    });
    // The panels get no listeners, so each one is found and cast to its type in a single call.
    target.viewInstallMap = Utils.findRequiredViewAsType(source, R.id.view_install_map, "field 'viewInstallMap'", StokeInstallMapView.class);
    target.viewInstallAddon = Utils.findRequiredViewAsType(source, R.id.view_install_addon, "field 'viewInstallAddon'", StokeInstallAddonView.class);
    target.viewFaq = Utils.findRequiredViewAsType(source, R.id.view_faq, "field 'viewFaq'", StokeFAQView.class);
    target.viewLinkPolicy = Utils.findRequiredViewAsType(source, R.id.view_stoke_link_policy, "field 'viewLinkPolicy'", StokePolicyLinkView.class);
  }

  @Override
  public void unbind() {
    StokeHelpActivity target = this.target;
    // A second unbind call fails here instead of reaching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a later call always sees the cleared state.
    this.target = null;

    target.btnInstallMap = null;
    target.btnInstallAddon = null;
    target.btnFaq = null;
    target.btnLinkPolicy = null;
    target.viewInstallMap = null;
    target.viewInstallAddon = null;
    target.viewFaq = null;
    target.viewLinkPolicy = null;

    // Removing each listener stops the view from keeping a reference to the activity through the
    // anonymous listener.
    installMapBtnView.setOnClickListener(null);
    installMapBtnView = null;
    installAddonBtnView.setOnClickListener(null);
    installAddonBtnView = null;
    faqBtnView.setOnClickListener(null);
    faqBtnView = null;
    linkPolicyBtnView.setOnClickListener(null);
    linkPolicyBtnView = null;
  }
}
