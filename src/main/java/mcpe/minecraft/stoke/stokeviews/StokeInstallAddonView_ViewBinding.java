/*
 * Finds the play button in the source view and sends its clicks to the view's onPlay through a
 * DebouncingOnClickListener, which collapses rapid repeat clicks. unbind removes that listener and
 * drops the references it holds.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;

public class StokeInstallAddonView_ViewBinding implements Unbinder {
  private StokeInstallAddonView target;

  /**
   * The button is kept so that unbind can remove the listener set below.
   */
  private View playButtonView;

  public StokeInstallAddonView_ViewBinding(StokeInstallAddonView target) {
    this(target, target);
  }

  public StokeInstallAddonView_ViewBinding(final StokeInstallAddonView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onPlay'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so that this anonymous listener can capture it.
        target.onPlay();
      }
    });
  }

  @Override
  public void unbind() {
    StokeInstallAddonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the listener removed, taps after unbind no longer reach onPlay. A second unbind call
    // throws before it gets here.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
