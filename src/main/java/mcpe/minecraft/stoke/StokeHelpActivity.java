/*
 * Swaps which help section is visible and opens tutorial videos for the two install sections.
 * onCreate binds the views and registers this activity as the video starter for both install
 * sections. It then shows the install-map section. Each button handler goes through
 * stoke_showSection, which sets the visibility of all four sections in one pass. A section that
 * needs a video calls back into showVideo with an id, and the id becomes a view intent for the
 * system to resolve.
 */
package mcpe.minecraft.stoke;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mcpe.minecraft.stoke.stokeinterfaces.StokeYouTubeVideoStarter;
import mcpe.minecraft.stoke.stokeviews.StokeFAQView;
import mcpe.minecraft.stoke.stokeviews.StokeInstallAddonView;
import mcpe.minecraft.stoke.stokeviews.StokeInstallMapView;
import mcpe.minecraft.stoke.stokeviews.StokePolicyLinkView;

/**
 * Help: four buttons (install a map, install an addon, FAQ, privacy policy) above the section of
 * the pressed one. The install-map section shows first. The two install sections open their
 * videos through this activity.
 */
public class StokeHelpActivity extends AppCompatActivity implements StokeYouTubeVideoStarter {
    private static final String TAG = "StokeHelpActivity";

    /**
     * The video id is appended to this prefix as is. For example, the id abc123 gives a URL ending
     * in watch?v=abc123.
     */
    private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";

    @BindView(R.id.stoke_btn_install_map)
    Button btnInstallMap;

    @BindView(R.id.stoke_btn_install_addon)
    Button btnInstallAddon;

    @BindView(R.id.btn_faq)
    Button btnFaq;

    @BindView(R.id.btn_stoke_link_policy)
    Button btnLinkPolicy;

    @BindView(R.id.view_install_map)
    StokeInstallMapView viewInstallMap;

    @BindView(R.id.view_install_addon)
    StokeInstallAddonView viewInstallAddon;

    @BindView(R.id.view_faq)
    StokeFAQView viewFaq;

    @BindView(R.id.view_stoke_link_policy)
    StokePolicyLinkView viewLinkPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stoke_activity_help);

        // Has to run after setContentView and before the section views are used, because the bound
        // fields stay null until the layout is bound.
        ButterKnife.bind(this);

        // Only the two install sections get a starter. The FAQ and policy sections are not given
        // one here.
        viewInstallMap.stoke_setYouTubeVideoStarter(this);
        viewInstallAddon.stoke_setYouTubeVideoStarter(this);

        // Sets a known starting state, with exactly one section visible whatever visibilities the
        // layout declares.
        stoke_showSection(viewInstallMap);
    }

    @OnClick(R.id.stoke_btn_install_map)
    void onMap() {
        stoke_showSection(viewInstallMap);
    }

    @OnClick(R.id.stoke_btn_install_addon)
    void onAddon() {
        stoke_showSection(viewInstallAddon);
    }

    @OnClick(R.id.btn_faq)
    void onFaq() {
        stoke_showSection(viewFaq);
    }

    @OnClick(R.id.btn_stoke_link_policy)
    void onLinkPolicy() {
        stoke_showSection(viewLinkPolicy);
    }

    /**
     * Shows the given section and hides the other three.
     */
    private void stoke_showSection(View section) {
        // Sections are compared by reference, so a view that is not in this array leaves all four
        // hidden.
        View[] sections = {viewInstallMap, viewInstallAddon, viewFaq, viewLinkPolicy};
        for (View view : sections) {
            view.setVisibility(view == section ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the video's YouTube page, in the YouTube app or a browser, whichever handles it.
     */
    @Override
    public void showVideo(String videoId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_WATCH_URL + videoId));
        try {
            // If no installed app can open the URL, the exception is caught and only logged, so
            // the tap does nothing visible.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "No activity to open the video");
        }
    }
}
