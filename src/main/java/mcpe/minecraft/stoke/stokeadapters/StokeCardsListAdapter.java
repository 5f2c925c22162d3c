/*
 * RecyclerView adapter that shows map entries as cards and updates them with DiffUtil, so only
 * changed rows are redrawn.
 */
package mcpe.minecraft.stoke.stokeadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.StokeAllMapsAdapterListener;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;

public class StokeCardsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<StokeMapModel> mDataset;
    public StokeAllMapsAdapterListener listenerComingFromFragment;

    public StokeCardsListAdapter(List<StokeMapModel> mDataset, StokeAllMapsAdapterListener listenerComingFromFragment) {
        this.listenerComingFromFragment = listenerComingFromFragment;
        this.mDataset = mDataset;
    }

    public void stoke_updateData(List<StokeMapModel> newData) {
        // With nothing shown yet there is nothing to diff against, so the new list is swapped in
        // with a full refresh.
        if (mDataset.isEmpty()) {
            this.mDataset = newData;
            notifyDataSetChanged();
        } else {
            // The diff is computed against the old list still held in mDataset; calculateDiff runs
            // on the calling thread.
            MapModelDiffCalculator mapModelDiffCallback = new MapModelDiffCalculator(mDataset, newData);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(mapModelDiffCallback);
            // The new list must be in place before dispatchUpdatesTo, because RecyclerView reads
            // getItemCount and binds rows from it while applying the changes.
            this.mDataset = newData;
            diffResult.dispatchUpdatesTo(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_card, viewGroup, false);
        return new StokeCardViewHolder(view, listenerComingFromFragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StokeCardViewHolder) {
            ((StokeCardViewHolder) holder).update(mDataset.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same encoding as the map list: 0 free, 1 premium locked, 2 premium unlocked.
        return mDataset.get(position).isPremium() ? mDataset.get(position).isLocked() ? 1 : 2 : 0;
    }
}
