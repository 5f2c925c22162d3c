/*
 * Shows one entry per map category, taken from the provider's map stream for this fragment's
 * download type. The stream is filtered on a computation thread and delivered on the main thread
 * to the inherited mapsDisposable. Tapping a category passes it, with the download type, to the
 * CategoriesSelectListener given to newInstance.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mcpe.minecraft.stoke.stokeadapters.StokeCategoriesAdapter;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;

public class StokeFragmentCategories extends StokeBaseFragmentMapListKt implements StokeCategoriesAdapter.CategoriesClickListener {

    private StokeCategoriesAdapter mapsAdapter;
    /**
     * Stays null unless newInstance set it, and onCategoryClicked dereferences it without a check,
     * so a click then throws NullPointerException.
     */
    CategoriesSelectListener listener = null;

    public static StokeFragmentCategories newInstance(StokeEnums.DownloadFileType downloadFileType, CategoriesSelectListener categoriesSelectListener) {
        StokeFragmentCategories fragmentCategories = new StokeFragmentCategories();
        fragmentCategories.setDownloadFileType(downloadFileType);
        fragmentCategories.listener = categoriesSelectListener;
        return fragmentCategories;
    }

    protected void stoke_initAdapter() {
        // The adapter reads the inherited dataList field rather than a list passed in by the
        // caller.
        mapsAdapter = new StokeCategoriesAdapter(dataList, getContext(), this);
        recyclerView.setAdapter(mapsAdapter);
    }

    @Override
    protected void stoke_updateAdapter(List<StokeMapModel> data) {
        if (mapsAdapter == null) {
            stoke_initAdapter();
        } else {
            // The data argument is not used here; the adapter is refreshed from the inherited
            // dataList field.
            mapsAdapter.stoke_updateData(dataList);
        }
    }

    @Override
    protected void stoke_subscribeToProvider() {
        // Without a provider nothing is subscribed, and the list keeps whatever it already shows.
        if (mapsProvider == null) {
            return;
        }
        // Only the filtering runs on the computation scheduler; the reduced list is delivered on
        // the main thread, where the adapter can be touched.
        mapsProvider.getMapsObservable(downloadFileType)
                .subscribeOn(Schedulers.computation())
                .map(this::filterByCategories)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapsDisposable);
    }

    // Keeps the first map of each category, sorted by category name
    private List<StokeMapModel> filterByCategories(List<StokeMapModel> rawData) {
        // The first map seen for a category wins: for input [A("b"), B("a"), C("b")], A and B are
        // kept and C is dropped because "b" is already in the set.
        ArrayList<StokeMapModel> result = new ArrayList<>();
        Set<String> categories = new HashSet<>();

        for (StokeMapModel mapModel : rawData) {
            if (!categories.contains(mapModel.getCategory())) {
                result.add(mapModel);
                categories.add(mapModel.getCategory());
            }
        }
        // String.compareTo is case-sensitive, so "Zoo" sorts before "adventure". Continuing the
        // example, the result becomes [B, A].
        Collections.sort(result, new Comparator<StokeMapModel>() {
            @Override
            public int compare(StokeMapModel o1, StokeMapModel o2) {
                return o1.getCategory().compareTo(o2.getCategory());
            }
        });

        return result;
    }

    @Override
    public void onCategoryClicked(String category) {
        Log.d("StokeFragmentCategories", "Category: " + category);
        listener.onCategorySelect(downloadFileType, category);
    }

    @Override
    protected void afterCreateView() {
        stoke_initAdapter();
    }

    public interface CategoriesSelectListener {
        void onCategorySelect(StokeEnums.DownloadFileType downloadFileType, String category);
    }
}
