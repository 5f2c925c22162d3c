/*
 * Provides a help panel whose play button asks an injected video starter to show the string held
 * in youtubeLink. ButterKnife wires the button's click to onPlay. The starter is supplied from
 * outside through stoke_setYouTubeVideoStarter.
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

public class StokeInstallAddonView extends LinearLayout{

    private static final String TAG = StokeInstallAddonView.class.getSimpleName();
    /**
     * This string is passed unchanged to showVideo on each play tap.
     */
    String youtubeLink = "pmafkBPrHMI";

    StokeYouTubeVideoStarter youTubeVideoStarter;

    public StokeInstallAddonView(Context context) {
        // This constructor inflates and binds nothing, so the play button and its click handler
        // exist only when the attribute constructor is used.
        super(context);
        init();
    }

    public StokeInstallAddonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stoke_help_install_addon,this,true);
        ButterKnife.bind(this);
        init();
    }

    public void stoke_setYouTubeVideoStarter(StokeYouTubeVideoStarter youTubeVideoStarter) {
        this.youTubeVideoStarter = youTubeVideoStarter;
    }

    @OnClick(R.id.btn_play)
    void onPlay(){
        // Taps that arrive before a starter has been set are ignored.
        if(youTubeVideoStarter != null){
            youTubeVideoStarter.showVideo(youtubeLink);
        }
    }

    public void init(){



    }
}
