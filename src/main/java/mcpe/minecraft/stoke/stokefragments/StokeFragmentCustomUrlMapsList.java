/*
 * Shows maps fetched from a custom URL that arrives in the fragment arguments together with a map
 * type. Subscribing to the provider fetches the maps on an io thread and saves them under that
 * URL. The maps are then read back from the database, passed through the search filter and handed
 * to stoke_onNewModels. The fetch and the database read each keep a disposable, which is disposed
 * before that stream restarts and when the fragment is detached or destroyed. A version filter
 * change only reads the database again, while refreshMaps fetches again.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.StokeAllMapsAdapterListener;
import mcpe.minecraft.stoke.stokeadapters.StokeCardsListAdapter;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider;

public class StokeFragmentCustomUrlMapsList extends StokeBaseFragmentMapListKt implements StokeAllMapsAdapterListener {

    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_MAP_TYPE = "MapType";

    private StokeCardsListAdapter mapsAdapter;
    /**
     * Stays empty until stoke_parseBundle reads BUNDLE_URL; with no arguments the fetch runs with
     * this empty string.
     */
    String url = "";
    StokeMapModel.MapType mapType = StokeMapModel.MapType.MAP;
    private Disposable loadMapsFromInternetDisposable = null;
    private Disposable loadMapsFromDbDisposable = null;

    protected void stoke_initAdapter(List<StokeMapModel> initialList) {
        mapsAdapter = new StokeCardsListAdapter(initialList, this);
        recyclerView.setAdapter(mapsAdapter);
    }

    @Override
    public void onDestroy() {
        // Both streams are stopped here and again in onDetach, so whichever of these lifecycle
        // calls comes first ends the work.
        unSubscribeLoadFromInternet();
        unSubscribeLoadFromDb();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        unSubscribeLoadFromInternet();
        unSubscribeLoadFromDb();
        super.onDetach();
    }

    @Override
    protected void stoke_updateAdapter(List<StokeMapModel> data) {
        if (mapsAdapter == null) {
            stoke_initAdapter(data);
        } else {
            mapsAdapter.stoke_updateData(data);
        }
    }

    @Override
    protected void afterCreateView() {
        // The bundle is parsed before the adapter is built, so url and mapType are set during view
        // creation.
        stoke_parseBundle(getArguments());
        stoke_initAdapter(new ArrayList<>());
    }

    @Override
    public void onCardClicked(View view, final int position) {
        onMapSelect(position);
    }

    @Override
    public void onButtonClicked(View view, final int position) {
        onMapSelect(position);
    }

    @Override
    protected void stoke_subscribeToProvider() {
        if (mapsProvider == null) {
            return;
        }

        loadMapsFromInternet(mapsProvider, url);

    }

    // Saves fetched maps, then shows whatever the database holds (also when fetching fails)
    private void loadMapsFromInternet(StokeMapsProvider mapsProvider, String customUrl) {
        // Any earlier fetch is disposed first, so repeated refreshes never leave two fetches
        // writing to the database.
        unSubscribeLoadFromInternet();
        loadMapsFromInternetDisposable = mapsProvider.getCustomUrlMapsSubject(customUrl, mapType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(maps -> {
                    mapsProvider.saveCustomKeysMaps(maps, customUrl);
                    readCustomMapsFromDatabase(mapsProvider, customUrl);
                }, error -> {
                    // When the fetch fails, whatever the database already holds for this URL is
                    // still shown.
                    readCustomMapsFromDatabase(mapsProvider, customUrl);
                });

    }

    private void unSubscribeLoadFromInternet() {
        StokeCommonHelper.stoke_unsubscribeDisposable(loadMapsFromInternetDisposable);
    }

    private void unSubscribeLoadFromDb() {
        StokeCommonHelper.stoke_unsubscribeDisposable(loadMapsFromDbDisposable);
    }

    private void readCustomMapsFromDatabase(StokeMapsProvider mapsProvider, String customUrl) {
        // The previous database subscription is dropped, so only the latest read can deliver
        // models.
        unSubscribeLoadFromDb();
        loadMapsFromDbDisposable = mapsProvider.readCustomKeyMapsFromDatabase(customUrl)
                .map(this::applySearchFilter)
                .subscribe(this::stoke_onNewModels, Throwable::printStackTrace);
    }

    @Override
    protected void stoke_parseBundle(final Bundle bundle) {
        if (bundle == null) {
            // A null bundle keeps the defaults: an empty url and MapType.MAP.
            return;
        }
        url = bundle.getString(BUNDLE_URL);
        mapType = StokeMapModel.MapType.Companion.getMapType(bundle.getString(BUNDLE_MAP_TYPE));
        // A null or empty URL closes the screen through the activity's back press, but
        // afterCreateView still goes on to build the empty adapter.
        if (StokeStringHelper.isNullOrEmpty(url)) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    protected void onVersionFilterChanged() {
        if (mapsProvider != null) {
            // The version filter only changes which stored maps are shown, so the database is read
            // again without a network fetch.
            readCustomMapsFromDatabase(mapsProvider, url);
        }
    }

    @Override
    protected void refreshMaps() {
        if (mapsProvider == null) {
            return;
        }
        // A refresh goes back to the network, which in turn saves the maps and reads the database
        // again.
        loadMapsFromInternet(mapsProvider, url);
    }

}
