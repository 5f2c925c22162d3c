/*
 * RecyclerView adapter that shows map entries with the redesigned list item layout, handing each
 * new StokeMapViewHolder the fragment's listener.
 */
package mcpe.minecraft.stoke.stokeadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.StokeAllMapsAdapterListener;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;

public class StokeAllMapsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StokeMapModel> mDataset;
    public StokeAllMapsAdapterListener listenerComingFromFragment;

    public StokeAllMapsAdapter(List<StokeMapModel> mDataset, StokeAllMapsAdapterListener listenerComingFromFragment) {
        this.listenerComingFromFragment = listenerComingFromFragment;
        this.mDataset = mDataset;
    }

    /**
     * Keeps the given list by reference and redraws every row, with no item-level animation.
     */
    public void stoke_updateData(List<StokeMapModel> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // viewType is not used here: every type gets the same layout and holder class.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_map_redesigned, viewGroup, false);
        return new StokeMapViewHolder(view, listenerComingFromFragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        if (holder instanceof StokeMapViewHolder) {
            StokeMapViewHolder itemHolder = (StokeMapViewHolder) holder;
            itemHolder.update(mDataset.get(listPosition));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public int getItemViewType(int position) {
        // Type 0 is a free map, 1 a premium locked map, 2 a premium unlocked one; for example,
        // isPremium true and isLocked false gives 2. Distinct types keep holders in separate
        // recycling pools.
        return mDataset.get(position).isPremium() ? mDataset.get(position).isLocked() ? 1 : 2 : 0;
    }
}
