/*
 * Shows a list of downloadable items of one download type, optionally narrowed to one category
 * named in the fragment arguments. When the view is built, the arguments are read and an empty
 * card adapter is installed. The provider's observable then emits full lists, which are
 * search-filtered and category-filtered on a computation thread and passed to the base class's
 * disposable on the main thread. Card taps and button taps both go to the same map-selection path
 * by adapter position.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.StokeAllMapsAdapterListener;
import mcpe.minecraft.stoke.stokeadapters.StokeCardsListAdapter;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;

public class StokeFragmentFilteredMaps extends StokeBaseFragmentMapListKt implements StokeAllMapsAdapterListener {

    public static final String BUNDLE_URL_RES_ID = "urlResId";
    public static final String BUNDLE_CATEGORY_NAME = "Category";

    private StokeCardsListAdapter mapsAdapter;
    private String categoryFilter;

    /**
     * The factory sets the listener and download type directly on the instance and builds no
     * arguments bundle, so categoryFilter stays null unless arguments are attached elsewhere; with
     * a null filter every map passes.
     */
    public static StokeFragmentFilteredMaps newInstance(StokeEnums.DownloadFileType type, StokeBaseFragmentMapList.NavigationListener mapSelect) {
        StokeFragmentFilteredMaps fragment = new StokeFragmentFilteredMaps();
        fragment.mapSelectListener = mapSelect;
        fragment.setDownloadFileType(type);
        return fragment;
    }

    protected void stoke_initAdapter(List<StokeMapModel> data) {
        mapsAdapter = new StokeCardsListAdapter(data, this);
        recyclerView.setAdapter(mapsAdapter);
    }

    @Override
    protected void stoke_updateAdapter(List<StokeMapModel> data) {
        // The adapter is created (empty) with the view and reused after that, so emissions only
        // swap its data.
        if (mapsAdapter == null) {
            stoke_initAdapter(data);
        } else {
            mapsAdapter.stoke_updateData(data);
        }

    }

    @Override
    protected void afterCreateView() {
        // Arguments override the factory's download type only when present, because
        // stoke_parseBundle returns early on null and keeps the value set by newInstance.
        stoke_parseBundle(getArguments());
        stoke_initAdapter(new ArrayList<>());
    }

    @Override
    public void onCardClicked(View v, int position) {
        onMapSelect(position);
    }

    @Override
    public void onButtonClicked(View v, int position) {
        onMapSelect(position);
    }

    @Override
    protected void stoke_subscribeToProvider() {
        // Without a provider nothing subscribes, and the list keeps the empty adapter from
        // afterCreateView.
        if (mapsProvider == null) return;
        mapsProvider.getMapsObservable(downloadFileType)
                .subscribeOn(Schedulers.computation())
                .map(mapList -> filterMaps(applySearchFilter(mapList)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapsDisposable);
    }

    private List<StokeMapModel> filterMaps(List<StokeMapModel> mapList) {
        // A null or empty filter returns the incoming list itself rather than a new one.
        if (StokeStringHelper.isNullOrEmpty(categoryFilter))
            return mapList;
        List<StokeMapModel> filtered = new ArrayList<>();
        for (StokeMapModel mapModel : mapList) {
            // The match ignores case, so "Vehicles" matches "vehicles", and the input order is
            // kept.
            if (mapModel.getCategory().equalsIgnoreCase(categoryFilter))
                filtered.add(mapModel);
        }
        return filtered;
    }

    @Override
    protected void stoke_parseBundle(Bundle args) {
        if (args == null) return;
        // If the key is missing, 0 is passed to getByResId.
        downloadFileType = StokeEnums.DownloadFileType.getByResId(args.getInt(BUNDLE_URL_RES_ID, 0));
        categoryFilter = args.getString(BUNDLE_CATEGORY_NAME);
    }
}
