/*
 * A help panel that inflates its own layout and, when its play button is clicked, passes a fixed
 * video ID to the StokeYouTubeVideoStarter the host supplied. The click wiring lives in
 * StokeInstallMapView_ViewBinding, which ButterKnife.bind attaches after inflation. The host must
 * call stoke_setYouTubeVideoStarter before a click does anything.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeinterfaces.StokeYouTubeVideoStarter;

public class StokeInstallMapView extends LinearLayout {
    private static final String TAG = "StokeInstallMapView";
    /**
     * Neither inflates nor binds, so this instance has no play button and onPlay is never reached.
     */
    public StokeInstallMapView(Context context) {
        super(context);
        init();
    }

    public StokeInstallMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.stoke_help_install_map, this, true);
        // Must follow the inflate, since binding looks up R.id.btn_play among the children just
        // added and fails if it is absent.
        ButterKnife.bind(this);
        init();
    }

    StokeYouTubeVideoStarter youTubeVideoStarter;
    public void stoke_setYouTubeVideoStarter(StokeYouTubeVideoStarter youTubeVideoStarter){
        this.youTubeVideoStarter = youTubeVideoStarter;
    }

    String youtubeLink = "pmafkBPrHMI";

    @OnClick(R.id.btn_play)
    void onPlay() {
        // Clicks before a starter is set are dropped without effect.
        if(youTubeVideoStarter!=null){
            youTubeVideoStarter.showVideo(youtubeLink);
        }
    }

    public void init() {
    }
}
