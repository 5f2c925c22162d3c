/*
 * Fills the four view fields of StokeBaseFragmentMapList by id from the inflated view, using
 * ButterKnife's findRequiredViewAsType. That call fails with an exception naming the field if a
 * view is missing or has another type. unbind nulls the same four fields.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import mcpe.minecraft.stoke.R;

public class StokeBaseFragmentMapList_ViewBinding implements Unbinder {
  private StokeBaseFragmentMapList target;

  public StokeBaseFragmentMapList_ViewBinding(StokeBaseFragmentMapList target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", ObservableRecyclerView.class);
    target.viewLoadingProgress = Utils.findRequiredViewAsType(source, R.id.view_loading_progress, "field 'viewLoadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StokeBaseFragmentMapList target = this.target;
    // Clearing target first makes unbind work only once; a second call throws instead of writing
    // to a fragment that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.loadingPanel = null;
    target.recyclerView = null;
    target.viewLoadingProgress = null;
  }
}
