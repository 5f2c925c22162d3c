/*
 * Base list fragment that subscribes to a maps provider for one download type and hands each
 * emitted list, filtered by the search text and the chosen version, to a subclass on the main
 * thread. Subscriptions start in onResume and end in onPause. subscribeToMaps always disposes the
 * old observer before it builds a new one, and a back-stack pop, a new bundle or a changed version
 * filter each resubscribe the same way. Pull-to-refresh asks the provider to refresh, passing one
 * subject whose signal stops the spinner and another whose progress drives the progress bar.
 * Scrolling shows or hides a banner through the banner holder.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;
import mcpe.minecraft.stoke.stokeinterfaces.StokeBannerHolder;
import mcpe.minecraft.stoke.stokemodel.Progress;
import mcpe.minecraft.stoke.view_models.ViewModelFiltering;

public abstract class StokeBaseFragmentMapList extends StokeBaseFragment {


    /**
     * This field is static, so one search string is shared by every list fragment. Names are
     * lowercased before they are compared and the filter is not, so only lowercase text in the
     * filter can match.
     */
    public static String SEARCH_FILTER = "";
    /** The version chosen in the activity's filter dialog (ViewModelFiltering); empty keeps all. */
    private volatile String versionFilter = "";
    /**
     * Holds the subscription to the activity's filter view model; it is made in onResume and
     * disposed in onPause.
     */
    private Disposable versionFilterDisposable;
    //common fields
    protected DisposableObserver<List<StokeMapModel>> mapsDisposable;
    /**
     * Holds the subscription to the subject of the latest refresh; each refreshMaps disposes the
     * previous one first.
     */
    protected Disposable loadListener;
    protected Disposable progressDisposable;
    /**
     * Set when the scroll listener shows or hides the banner and cleared when scrolling goes idle,
     * so at most one banner change happens per gesture.
     */
    private boolean bannerLockedTillScrollEnd;

    public void stoke_setBannerHolder(StokeBannerHolder bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    protected StokeBannerHolder bannerHolder;

    protected boolean appodealDisabled;

    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;


    @BindView(R.id.list_view)
    ObservableRecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;

    public void stoke_setMapSelectListener(NavigationListener mapSelectListener) {
        this.mapSelectListener = mapSelectListener;
    }

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.view_loading_progress)
    ProgressBar viewLoadingProgress;


    protected List<StokeMapModel> dataList;
    NavigationListener mapSelectListener;
    /**
     * This subject outlives pause and resume, and the provider receives it on each refresh. A
     * PublishSubject does not replay, so progress sent while the fragment is paused never reaches
     * the bar.
     */
    protected PublishSubject<Progress> progressPublishSubject = PublishSubject.create();
    /**
     * Selects both the observable that is listened to and the data that a refresh reloads.
     */
    StokeEnums.DownloadFileType downloadFileType = StokeEnums.DownloadFileType.MAPS;
    public int appodealCounter = 0;





    /**
     * onMapSelect is only called with a non-null map.
     */
    public interface NavigationListener {
        void onMapSelect(StokeMapModel map);

        void openTagFilter(String searchString);
    }


    protected void stoke_showLoadingPanel() {
        loadingPanel.setVisibility(View.VISIBLE);
    }

    protected void stoke_hideLoadingPanel() {
        loadingPanel.setVisibility(View.GONE);
    }




    public void setDownloadFileType(StokeEnums.DownloadFileType downloadFileType) {
        this.downloadFileType = downloadFileType;
    }

    /**
     * A new bundle resubscribes, so the list is fetched again with the current download type and
     * filters.
     */
    @Override
    protected void stoke_refreshAfterBundle() {
        subscribeToMaps();
    }

    /**
     * A new observer is created each time because a DisposableObserver may only be subscribed
     * once. An error or completion stops the refresh indicator.
     */
    protected void initListDisposable() {
        this.mapsDisposable = new DisposableObserver<List<StokeMapModel>>() {
            @Override
            public void onNext(List<StokeMapModel> maps) {
                stoke_onNewModels(maps);
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshLayout();
            }

            @Override
            public void onComplete() {
                stopRefreshLayout();
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs before the resubscriptions. The refresh listener was disposed in onPause, so its
        // callbacks could not clear a spinner left showing from before the pause.
        stopRefreshLayout();
        subscribeToMaps();
        subscribeToProgress();
        subscribeToVersionFilter();
    }

    /**
     * Drops all four subscriptions so no callback touches views while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        unSubscribeFromMaps();
        StokeCommonHelper.stoke_unsubscribeDisposable(loadListener);
        StokeCommonHelper.stoke_unsubscribeDisposable(progressDisposable);
        StokeCommonHelper.stoke_unsubscribeDisposable(versionFilterDisposable);
    }

    /** A new version choice filters again what the provider keeps, with no reload. */
    private void subscribeToVersionFilter() {
        // The view model is scoped to the activity, so every fragment in it sees the same filter
        // choice.
        versionFilterDisposable = new ViewModelProvider(requireActivity()).get(ViewModelFiltering.class)
                .getFilterSubscription()
                .subscribe(filter -> {
                    // A value equal to the current one is ignored. For example, an empty string
                    // sent while no version is chosen does not resubscribe.
                    if (!filter.equals(versionFilter)) {
                        versionFilter = filter;
                        onVersionFilterChanged();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Subclasses may override this; by default the list is resubscribed, so the provider's current
     * data passes through applySearchFilter again.
     */
    protected void onVersionFilterChanged() {
        subscribeToMaps();
    }

    /**
     * Also hides the loading progress bar, which refreshMaps shows.
     */
    protected void stopRefreshLayout() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        viewLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * The order matters here. The old observer is disposed, a new one is created, and then the new
     * one is subscribed, because a disposed observer would receive nothing.
     */
    protected void subscribeToMaps() {
        unSubscribeFromMaps();
        initListDisposable();
        stoke_subscribeToProvider();
    }

    private void subscribeToProgress(){
        // Each progress value is delivered on the main thread and sets the bar to its whole-number
        // percent.
        progressDisposable = progressPublishSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> {
                    viewLoadingProgress.setProgress(progress.getPercentInt());
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onPopBackStack() {
        super.onPopBackStack();
        subscribeToMaps();
    }

    /**
     * Without a provider nothing subscribes, and the list is left as it is. Filtering runs on the
     * computation scheduler, and the result reaches mapsDisposable on the main thread.
     */
    protected void stoke_subscribeToProvider(){
        if (mapsProvider == null){
            return;
        }

        mapsProvider
                .getMapsObservable(downloadFileType)
                .subscribeOn(Schedulers.computation())
                .map(this::applySearchFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapsDisposable);
    }

    /**
     * With both filters empty the same list is returned. Otherwise a new list holds the maps whose
     * lowercased name contains the filter, e.g. "castle" keeps "Big Castle", and whose versions hold
     * the chosen version. Every name must be non-null.
     */
    protected List<StokeMapModel> applySearchFilter(List<StokeMapModel> stokeMapModels) {
        // The volatile field is read once into a local, so every map in this pass is checked
        // against the same version even if the user changes it on the main thread meanwhile.
        String version = versionFilter;
        if (StokeStringHelper.isNullOrEmpty(SEARCH_FILTER) && version.isEmpty()){
            return stokeMapModels;
        }
        List<StokeMapModel> listResult = new ArrayList<>();

        for (StokeMapModel stokeMapModel : stokeMapModels) {
            // Both parts must hold. With a search of "" and a version of "1.16", only maps whose
            // versions list contains "1.16" are kept.
            if (stokeMapModel.getName().toLowerCase().contains(SEARCH_FILTER)
                    && (version.isEmpty() || stokeMapModel.getVersionsList().contains(version))){
                listResult.add(stokeMapModel);
            }
        }

        return listResult;
    }

    protected abstract void stoke_onNewModels(List<StokeMapModel> maps);

    protected void unSubscribeFromMaps() {
        StokeCommonHelper.stoke_unsubscribeDisposable(mapsDisposable);
    }

    /**
     * Disposing the old listener first means that only the latest refresh can stop the spinner.
     * The first name, error or completion from the subject each stop it. onTerminateDetach drops
     * the references to these handlers once the subject ends.
     */
    protected void refreshMaps() {
        if (mapsProvider != null) {
            StokeCommonHelper.stoke_unsubscribeDisposable(loadListener);
            PublishSubject<String> subject = PublishSubject.create();
            // The bar is reset to 0 and shown; stopRefreshLayout hides it again.
            viewLoadingProgress.setProgress(0);
            viewLoadingProgress.setVisibility(View.VISIBLE);
            loadListener = subject.observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe((name) -> {
                                stopRefreshLayout();
                            }, (throwable) -> {
                                stopRefreshLayout();
                            },
                            () -> stopRefreshLayout());

            mapsProvider.refresh(downloadFileType, subject, progressPublishSubject);
        }
    }

    /**
     * ButterKnife must bind before the recycler, the swipe layout or the panel is touched. The
     * loading panel stays visible until a subclass hides it. setHasFixedSize(false) is overridden
     * by the true set in stoke_initRecycler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(getViewId(), container, false);
        ButterKnife.bind(this, view);
        recyclerView.setHasFixedSize(false);
        stoke_initRecycler();
        initSwipeToRefresh();
        stoke_showLoadingPanel();
        afterCreateView();

        return view;
    }

    protected abstract void afterCreateView();
    protected int getViewId() {
        return R.layout.stoke_base_fragment_map_list;
    }

    protected abstract StokeMapModel getMap(int position);


    /**
     * The layout manager is kept in a field, and the scroll listener casts it back to
     * LinearLayoutManager.
     */
    protected void stoke_initRecycler() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        layoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (bannerLockedTillScrollEnd){
                    return;
                }
                int firstItem = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();

                // The banner is shown when scrolling up with item 0 fully visible, and hidden when
                // scrolling down with item 3 as the first fully visible item. The match is exact,
                // so a scroll step whose first fully visible item jumps from 2 to 4 does not hide
                // the banner.
                if (firstItem == 0 && dy < 0){
                    bannerLockedTillScrollEnd = true;
                    stoke_showBanner();
                }else if (firstItem == 3 && dy > 0){
                    bannerLockedTillScrollEnd = true;
                    stoke_hideBanner();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    bannerLockedTillScrollEnd = false;
                }
            }
        });
    }

    /**
     * Setting the indicator by hand keeps the spinner visible when this is called from code rather
     * than by a swipe.
     */
    public void forceRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshMaps();
    }

    protected void initSwipeToRefresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            forceRefresh();
        });
    }

    /**
     * Nothing happens when the subclass has no map at this position or when no listener is set.
     */
    void onMapSelect(int position) {
        final StokeMapModel map = getMap(position);

        if (map == null) {
            return;
        }

        if (mapSelectListener != null) {
            mapSelectListener.onMapSelect(map);
        }
    }

    /**
     * Does nothing when no banner holder is set; the same holds for stoke_showBanner.
     */
    public void stoke_hideBanner(){
        if (bannerHolder != null){
            bannerHolder.stoke_hideBanner();
        }
    }

    public void stoke_showBanner(){
        if (bannerHolder != null){
            bannerHolder.stoke_showBanner();
        }
    }

}
