/*
 * Binds the bottom bar, toolbar, drawer layout and navigation view from a root view into
 * StokeNavigationActivity's fields, and clears those fields again on unbind.
 */
package mcpe.minecraft.stoke.stokeactivities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.navigation.NavigationView;

import mcpe.minecraft.stoke.R;

public class StokeNavigationActivity_ViewBinding implements Unbinder {
  private StokeNavigationActivity target;

  public StokeNavigationActivity_ViewBinding(StokeNavigationActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StokeNavigationActivity_ViewBinding(StokeNavigationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent or the
    // view has a different type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'tabLayout'", BottomNavigationBar.class);
    target.mToolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbarView'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    StokeNavigationActivity target = this.target;
    // A second unbind call throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mToolbarView = null;
    target.drawerLayout = null;
    target.navigationView = null;
  }
}
