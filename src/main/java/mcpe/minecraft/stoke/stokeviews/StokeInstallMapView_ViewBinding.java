/*
 * Wires the play button of a StokeInstallMapView to its onPlay method and removes that wiring on
 * unbind. The constructor must run after the view's layout is inflated, because it requires
 * R.id.btn_play to exist. Unbind may run only once.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;

public class StokeInstallMapView_ViewBinding implements Unbinder {
    private StokeInstallMapView target;

    private View btnPlayView;

    public StokeInstallMapView_ViewBinding(StokeInstallMapView target) {
        // The view itself is the root searched for the button.
        this(target, target);
    }

    public StokeInstallMapView_ViewBinding(final StokeInstallMapView target, View source) {
        this.target = target;

        View btnPlayView =
                Utils.findRequiredView(source, R.id.btn_play, "method 'onPlay'");
        this.btnPlayView= btnPlayView;
        // The debouncing listener swallows quick repeat taps, so a burst of taps calls onPlay
        // once.
        btnPlayView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onPlay();
                    }
                });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the anonymous class's hold on the old target.
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
    }
}
