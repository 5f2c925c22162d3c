/*
 * Connects the privacy button of a StokePolicyLinkView to onPrivacyClick through a debouncing
 * click listener, and removes that listener on unbind. The layout must already be inflated,
 * because the lookup throws when R.id.btn_stoke_link_policy is absent.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.stoke.R;

public class StokePolicyLinkView_ViewBinding implements Unbinder {
    private StokePolicyLinkView target;

    private View btnStokeLinkPolicyView;

    public StokePolicyLinkView_ViewBinding(StokePolicyLinkView target) {
        // The source is the view itself, the root its layout was inflated into.
        this(target, target);
    }

    public StokePolicyLinkView_ViewBinding(final StokePolicyLinkView target, View source) {
        this.target = target;

        View btnStokeLinkPolicyView =
                Utils.findRequiredView(source, R.id.btn_stoke_link_policy, "method 'onPrivacyClick'");
        this.btnStokeLinkPolicyView = btnStokeLinkPolicyView;
        // Quick repeat taps are merged, so one burst opens the page once.
        btnStokeLinkPolicyView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onPrivacyClick();
                    }
                });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Detaching the listener stops the button from referencing the old target.
        btnStokeLinkPolicyView.setOnClickListener(null);
        btnStokeLinkPolicyView = null;
    }
}
