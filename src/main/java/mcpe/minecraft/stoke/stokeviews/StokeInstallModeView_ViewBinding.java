/*
 * Attaches a debouncing click listener from the play button of a StokeInstallModeView to onPlay,
 * and detaches it on unbind. The button must already be present when the constructor runs, or the
 * lookup throws. Unbind is allowed only once.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;

public class StokeInstallModeView_ViewBinding implements Unbinder {
    private StokeInstallModeView target;

    private View btnPlayView;

    public StokeInstallModeView_ViewBinding(StokeInstallModeView target) {
        // Uses the view as its own search root.
        this(target, target);
    }

    public StokeInstallModeView_ViewBinding(final StokeInstallModeView target, View source) {
        this.target = target;

        View btnPlayView =
                Utils.findRequiredView(source, R.id.btn_play, "method 'onPlay'");
        this.btnPlayView= btnPlayView;
        // Rapid repeat taps are collapsed, so onPlay runs once per burst.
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

        // Clearing the listener stops the button from holding the old target through the anonymous
        // class.
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
    }
}
