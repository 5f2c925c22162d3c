/*
 * Gives typed access to the twenty child views of the details fragment: an Appodeal MrecView,
 * buttons, chips, text views, a progress area, a scroll view and a custom image pager, all under a
 * RelativeLayout root. inflate creates the layout and passes its root to bind. bind resolves every
 * child by id and returns a binding only when all of them are present. Otherwise it throws, naming
 * the first id it could not find. No other method creates instances, so every field of a returned
 * binding refers to a found view.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appodeal.ads.MrecView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeviews.StokeImagesPager;

public final class StokeFragmentDetailsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the Appodeal medium-rectangle ad view, typed as the library's MrecView so callers
     * can use it without casting.
     */
    @NonNull
    public final MrecView appodealMrecView;

    /**
     * It is typed only as View, so any kind of view carrying this id satisfies bind.
     */
    @NonNull
    public final View bottomSpacer;

    @NonNull
    public final Button btn3dPreview;

    @NonNull
    public final Button btnCancelDownload;

    @NonNull
    public final Button btnPromotion;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final Button detailsButtonDownload;

    @NonNull
    public final Chip detailsChipAuthor;

    /**
     * The name suggests an image view, but the field is a StokeImagesPager, and bind requires the
     * view with this id to be one.
     */
    @NonNull
    public final StokeImagesPager detailsImageview;

    /**
     * This RelativeLayout is a child found by id, unlike the root, which has the same type but is
     * a separate field.
     */
    @NonNull
    public final RelativeLayout detailsProgressBarContainer;

    @NonNull
    public final TextView detailsTextviewCategory;

    @NonNull
    public final TextView detailsTextviewDescription;

    @NonNull
    public final TextView experimentalSettingsNote;

    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final Button questionButton;

    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final ChipGroup tagsGroup;

    @NonNull
    public final Chip tiktokButton;

    /**
     * Private, and called only from bind once all twenty lookups have succeeded. Arguments are
     * matched by position, and several share a type.
     */
    private StokeFragmentDetailsBinding(@NonNull RelativeLayout rootView, @NonNull MrecView appodealMrecView,
                                        @NonNull View bottomSpacer, @NonNull Button btn3dPreview,
                                        @NonNull Button btnCancelDownload, @NonNull Button btnPromotion,
                                        @NonNull ConstraintLayout constraintLayout,
                                        @NonNull Button detailsButtonDownload, @NonNull Chip detailsChipAuthor,
                                        @NonNull StokeImagesPager detailsImageview,
                                        @NonNull RelativeLayout detailsProgressBarContainer,
                                        @NonNull TextView detailsTextviewCategory,
                                        @NonNull TextView detailsTextviewDescription,
                                        @NonNull TextView experimentalSettingsNote,
                                        @NonNull LinearLayout layoutButtons, @NonNull ProgressBar progressBar,
                                        @NonNull TextView progressText, @NonNull Button questionButton,
                                        @NonNull ObservableScrollView scrollView, @NonNull ChipGroup tagsGroup,
                                        @NonNull Chip tiktokButton) {
        this.rootView = rootView;
        this.appodealMrecView = appodealMrecView;
        this.bottomSpacer = bottomSpacer;
        this.btn3dPreview = btn3dPreview;
        this.btnCancelDownload = btnCancelDownload;
        this.btnPromotion = btnPromotion;
        this.constraintLayout = constraintLayout;
        this.detailsButtonDownload = detailsButtonDownload;
        this.detailsChipAuthor = detailsChipAuthor;
        this.detailsImageview = detailsImageview;
        this.detailsProgressBarContainer = detailsProgressBarContainer;
        this.detailsTextviewCategory = detailsTextviewCategory;
        this.detailsTextviewDescription = detailsTextviewDescription;
        this.experimentalSettingsNote = experimentalSettingsNote;
        this.layoutButtons = layoutButtons;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.questionButton = questionButton;
        this.scrollView = scrollView;
        this.tagsGroup = tagsGroup;
        this.tiktokButton = tiktokButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeFragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached fragment view without parent layout parameters. The caller attaches
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeFragmentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false so the inflater returns the fragment root rather than the parent.
        // Attaching, when requested, is a separate addView.
        View root = inflater.inflate(R.layout.stoke_fragment_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeFragmentDetailsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in alphabetical order of their ids, from appodealMrecView to
            // tiktok_button. When several views are missing, only the first in that order is
            // reported.
            id = R.id.appodealMrecView;
            MrecView appodealMrecView = ViewBindings.findChildViewById(rootView, id);
            if (appodealMrecView == null) {
                break missingId;
            }

            id = R.id.bottomSpacer;
            // findChildViewById is generic, so this assignment accepts a view of any type. Only
            // absence fails this check.
            View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpacer == null) {
                break missingId;
            }

            id = R.id.btn_3d_preview;
            Button btn3dPreview = ViewBindings.findChildViewById(rootView, id);
            if (btn3dPreview == null) {
                break missingId;
            }

            id = R.id.btn_cancel_download;
            Button btnCancelDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelDownload == null) {
                break missingId;
            }

            id = R.id.btn_promotion;
            Button btnPromotion = ViewBindings.findChildViewById(rootView, id);
            if (btnPromotion == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.details_button_download;
            Button detailsButtonDownload = ViewBindings.findChildViewById(rootView, id);
            if (detailsButtonDownload == null) {
                break missingId;
            }

            id = R.id.details_chip_author;
            Chip detailsChipAuthor = ViewBindings.findChildViewById(rootView, id);
            if (detailsChipAuthor == null) {
                break missingId;
            }

            id = R.id.details_imageview;
            // The assignment casts implicitly. If the view with this id is not a StokeImagesPager,
            // a ClassCastException is thrown here instead of the missing-view error.
            StokeImagesPager detailsImageview = ViewBindings.findChildViewById(rootView, id);
            if (detailsImageview == null) {
                break missingId;
            }

            id = R.id.detailsProgressBarContainer;
            RelativeLayout detailsProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsProgressBarContainer == null) {
                break missingId;
            }

            id = R.id.details_textview_category;
            TextView detailsTextviewCategory = ViewBindings.findChildViewById(rootView, id);
            if (detailsTextviewCategory == null) {
                break missingId;
            }

            id = R.id.details_textview_description;
            TextView detailsTextviewDescription = ViewBindings.findChildViewById(rootView, id);
            if (detailsTextviewDescription == null) {
                break missingId;
            }

            id = R.id.experimental_settings_note;
            TextView experimentalSettingsNote = ViewBindings.findChildViewById(rootView, id);
            if (experimentalSettingsNote == null) {
                break missingId;
            }

            id = R.id.layout_buttons;
            LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutButtons == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.question_button;
            Button questionButton = ViewBindings.findChildViewById(rootView, id);
            if (questionButton == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // Like every lookup here, this searches under the root, so the scroll view may sit at
            // any depth as long as its id is unique enough to be found.
            ObservableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tags_group;
            ChipGroup tagsGroup = ViewBindings.findChildViewById(rootView, id);
            if (tagsGroup == null) {
                break missingId;
            }

            id = R.id.tiktok_button;
            // This is the last lookup. Passing it means every required view exists.
            Chip tiktokButton = ViewBindings.findChildViewById(rootView, id);
            if (tiktokButton == null) {
                break missingId;
            }

            // Positional arguments must follow the constructor's parameter order. With five
            // Buttons and four TextViews among them, swapping two of the same type would still
            // compile but wire the wrong views.
            return new StokeFragmentDetailsBinding((RelativeLayout) rootView, appodealMrecView, bottomSpacer,
                    btn3dPreview, btnCancelDownload, btnPromotion, constraintLayout, detailsButtonDownload,
                    detailsChipAuthor, detailsImageview, detailsProgressBarContainer, detailsTextviewCategory,
                    detailsTextviewDescription, experimentalSettingsNote, layoutButtons, progressBar, progressText,
                    questionButton, scrollView, tagsGroup, tiktokButton);
        }
        // getResourceName turns the failing id into its full resource name for the
        // NullPointerException message, e.g. for a missing progress_text after progress_bar was
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
