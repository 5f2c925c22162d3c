/*
 * A help row whose button opens the privacy policy page in whatever app handles a view intent for
 * it. It tracks window attachment in isDetached, so a click arriving after the view leaves the
 * window opens nothing. GeneralUtil is asked first whether any activity can take the intent, and
 * any failure while starting it is printed instead of thrown.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeutils.GeneralUtil;

public class StokePolicyLinkView extends LinearLayout {
    private static final String TAG = "StokePolicyLinkView";

    public StokePolicyLinkView(Context context) {
        super(context);
        init();
    }

    public StokePolicyLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.stoke_help_link_policy, this, true);
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.btn_stoke_link_policy)
    void onPrivacyClick(){
        goToUrl("https://policy.example/privacy");
    }

    /**
     * Starts false, so a view that was never attached still opens links.
     */
    boolean isDetached = false;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before super, so the flag is already true for the rest of detachment.
        isDetached = true;
        super.onDetachedFromWindow();
    }


    void goToUrl(String url){
        if(getContext()==null|| isDetached)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            // Without this check, startActivity with no handler would throw; here that case is
            // only logged.
            if(GeneralUtil.INSTANCE.isIntentAvailable(getContext(), intent)){
                getContext().startActivity(intent);
            }else {
                Log.d(TAG, "No Intent available to handle action");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }
}
