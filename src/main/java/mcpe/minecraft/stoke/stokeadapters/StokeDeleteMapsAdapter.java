/*
 * Lists installed entries by name and reports taps by position. Each holder registers itself as
 * its row's click listener and forwards the current adapter position to the MapClickListener given
 * at construction. The caller then indexes its own list with that position, the same list this
 * adapter reads. After the caller removes an entry from that list, it must call
 * notifyDataSetChanged to refresh the rows.
 */
package mcpe.minecraft.stoke.stokeadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokemodel.StokeDeleteMapModel;

/**
 * One row per installed entry, showing its name. The list is held, not copied, so a removal from
 * the caller's list shows after notifyDataSetChanged.
 */
public class StokeDeleteMapsAdapter extends RecyclerView.Adapter<StokeDeleteMapsAdapter.DeleteMapViewHolder> {

    public interface MapClickListener {
        void onMapClicked(int position);
    }

    private final List<StokeDeleteMapModel> dataList;
    private final MapClickListener listener;

    public StokeDeleteMapsAdapter(List<StokeDeleteMapModel> list, MapClickListener listener) {
        // A null list is replaced by a new empty list, and in that case nothing the caller does
        // later reaches this adapter.
        this.dataList = list == null ? new ArrayList<StokeDeleteMapModel>() : list;
        this.listener = listener;
    }

    @Override
    public DeleteMapViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.stoke_delete_map_item, viewGroup, false);
        return new DeleteMapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeleteMapViewHolder holder, int position) {
        holder.txtName.setText(dataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class DeleteMapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView txtName;

        public DeleteMapViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_map_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION while a layout update is pending: the row is on its way out.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The listener passed to the constructor is called without a null check, so it has
                // to be non-null.
                listener.onMapClicked(position);
            }
        }
    }
}
