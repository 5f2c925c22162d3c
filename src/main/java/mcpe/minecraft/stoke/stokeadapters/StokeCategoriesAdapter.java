/*
 * RecyclerView adapter for category cards. Each row shows a category title and an image loaded
 * through Glide. The title is a localized string when the category key is known, and the raw text
 * otherwise. Tapping the image reports the row's category to CategoriesClickListener. Rows are
 * looked up through getItem, which returns null for out-of-range positions instead of throwing.
 */
package mcpe.minecraft.stoke.stokeadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;

public class StokeCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StokeMapModel> dataList;
    private Context context;
    CategoriesClickListener listener;

    public interface CategoriesClickListener {
        public void onCategoryClicked(String category);
    }

    public StokeCategoriesAdapter(List<StokeMapModel> list, Context context, CategoriesClickListener listener) {
        this.context = context;
        this.listener = listener;
        // categoryNames is ready here even though it is declared below, since instance field
        // initializers run before the constructor body.
        stoke_updateData(list);
    }

    /**
     * Each adapter builds its own copy of the key-to-title map.
     */
    Map<String, Integer> categoryNames = createMap();

    /**
     * Keys are matched exactly and case-sensitively, so a category of "Survival" finds no entry
     * and is shown as its raw text.
     */
    private static Map<String, Integer> createMap() {
        Map<String, Integer> myMap = new HashMap<String, Integer>();
        myMap.put("survival", R.string.stoke_title_section2);
        myMap.put("adventure", R.string.stoke_title_section3);
        myMap.put("creation", R.string.stoke_title_section4);
        myMap.put("parkour", R.string.stoke_title_section5);
        myMap.put("minigame", R.string.stoke_title_section6);
        myMap.put("rollercoaster", R.string.stoke_title_section7);
        myMap.put("puzzle", R.string.stoke_title_section8);
        myMap.put("pvp", R.string.stoke_title_section9);
        myMap.put("horror", R.string.stoke_title_section10);
        myMap.put("hide&seek", R.string.stoke_title_section11);
        myMap.put("russian", R.string.stoke_title_section12);
        myMap.put("castle", R.string.stoke_title_section13);
        myMap.put("city", R.string.stoke_title_section14);
        myMap.put("elytra", R.string.stoke_title_section15);
        myMap.put("houses", R.string.stoke_title_section16);
        myMap.put("redstone", R.string.stoke_title_section17);
        myMap.put("tnt", R.string.stoke_title_section18);
        return myMap;
    }

    /**
     * A null list is stored as an empty ArrayList, so getItemCount never sees null.
     */
    public void stoke_updateData(List<StokeMapModel> list) {
        if (list == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.stoke_card_item_layout_large, viewGroup, false);

        return new CategoryViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        ((CategoryViewHolder)holder).updateFields(listPosition);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTextView;
        private final ImageView mImgView;


        public CategoryViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.textView);
            mTextView.setAllCaps(true);
            mImgView = view.findViewById(R.id.imageView);
            // Only the image listens for clicks, not the whole card.
            mImgView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while a row is being removed or awaiting layout;
            // getItem then gives null, so the listener may receive a null category.
            int pos = getAdapterPosition();
            listener.onCategoryClicked(getCategory(pos));
        }

        void updateFields(int pos){
            StokeMapModel item = getItem(pos);
            if (item !=null) {
                // containsKey guards the unboxing on the next line, which would throw on a missing
                // key.
                if (categoryNames.containsKey(item.getCategory())) {
                    mTextView.setText(categoryNames.get(item.getCategory()).intValue());
                } else {
                    mTextView.setText(item.getCategory());
                }
                if (StokeStringHelper.hasChars(item.getImg())) {
                    Glide.with(mImgView)
                            .load(item.getImg())
                            .centerCrop()
                            .into(mImgView);
                } else {
                    // Clearing matters for recycled holders: without it, a row with no image would
                    // keep the picture of the item it showed before.
                    Glide.with(mImgView).clear(mImgView);
                }
            }
        }
    }

    private String getCategory(int pos){
        StokeMapModel item = getItem(pos);
        return item == null ? null : item.getCategory();
    }

    private StokeMapModel getItem(int pos){
        // Valid positions run from 0 to size minus 1; with three items, pos 3 and pos -1 both give
        // null.
        return (dataList.size() > pos && pos >= 0) ? dataList.get(pos): null;
    }
}
