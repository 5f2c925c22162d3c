/*
 * Shows a list of maps in a RecyclerView and turns taps on a card or its button into a map
 * selection at that position. The adapter is first built empty when the view is created. Each
 * later data batch either builds the adapter, if it does not exist yet, or replaces the data of
 * the existing one.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.StokeAllMapsAdapterListener;
import mcpe.minecraft.stoke.stokeadapters.StokeAllMapsAdapter;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;

public class StokeFragmentAllMaps extends StokeBaseFragmentMapListKt implements StokeAllMapsAdapterListener {

    private static final String TAG = "StokeFragmentAllMaps";

    private StokeAllMapsAdapter mapsAdapter;

    /**
     * The download type and the listener are set directly on the new instance, not passed through
     * fragment arguments.
     */
    public static StokeFragmentAllMaps newInstance(StokeEnums.DownloadFileType downloadFileType, StokeBaseFragmentMapList.NavigationListener mapSelectListener) {
        StokeFragmentAllMaps fragmentMapsList = new StokeFragmentAllMaps();
        fragmentMapsList.setDownloadFileType(downloadFileType);
        fragmentMapsList.mapSelectListener = mapSelectListener;
        return fragmentMapsList;
    }

    protected void stoke_initAdapter(List<StokeMapModel> initialList) {
        mapsAdapter = new StokeAllMapsAdapter(initialList, this);
        recyclerView.setAdapter(mapsAdapter);
    }

    @Override
    protected void stoke_updateAdapter(List<StokeMapModel> data) {
        if (mapsAdapter == null) {
            stoke_initAdapter(data);
        } else {
            // The cast requires callers to pass an ArrayList; any other List implementation throws
            // ClassCastException here.
            mapsAdapter.stoke_updateData((ArrayList<StokeMapModel>) data);
        }
    }

    @Override
    public void onCardClicked(View view, final int position) {
        // Card and button taps do the same thing, so either one selects the map at the tapped
        // position.
        onMapSelect(position);
    }

    @Override
    public void onButtonClicked(View view, final int position) {
        onMapSelect(position);
    }

    @Override
    protected void afterCreateView() {
        stoke_initAdapter(new ArrayList<>());
    }
}
