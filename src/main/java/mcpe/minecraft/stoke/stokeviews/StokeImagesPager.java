/*
 * Shows a map's images as swipeable pages with a dot indicator. Construction inflates and binds
 * the pager and indicator, creates a gesture detector, and ties the indicator to the pager.
 * Nothing is shown until update receives a StokeMapModel. Its display image list then replaces
 * dataList and the adapter is rebuilt. Each page inflates its own item view and loads its image
 * string with Glide, or blanks the image when StokeStringHelper.hasChars rejects the string. The
 * swipe callbacks have empty bodies.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeSwipeDetector;

public class StokeImagesPager extends RelativeLayout implements StokeSwipeDetector.SwipeListener{

    private static final String TAG = StokeImagesPager.class.getSimpleName();

    @BindView(R.id.images_pager)
    ViewPager bannerPager;
    @BindView(R.id.pager_indicator_images)
    PageIndicatorView pageIndicatorView;
    private LayoutInflater inflater;
    private GestureDetector detector;
    /**
     * Starts as an empty list, so getCount and getData work before the first update.
     */
    private List<String> dataList = new ArrayList<>();

    private PagerAdapter adapter;
    

    /**
     * Both constructors inflate and bind before init, which uses the bound pager and indicator.
     */
    public StokeImagesPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stoke_images_pager,this,true);
        ButterKnife.bind(this);
        init();
    }

    public StokeImagesPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stoke_images_pager,this,true);
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        detector = new GestureDetector(getContext(),new StokeSwipeDetector(this));
        // Stored in a field for instantiateItem, because the inflaters in the constructors are
        // local.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stoke_initPager();
    }

    public void stoke_initPager(){
        // The indicator follows the pager's page changes. setCount in updateAdapter decides how
        // many dots it draws.
        pageIndicatorView.setViewPager(bannerPager);
        pageIndicatorView.setAnimationType(AnimationType.SWAP);
    }

    @Override
    public void onSwipeTop() {

    }

    @Override
    public void onSwipeDown() {

    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onClick() {

    }

    public void update(StokeMapModel item){
        // Each update rebuilds the adapter from the new list and returns to page 0 when there is
        // at least one image.
        dataList = item.getImagesListForDisplay();
        updateAdapter();
    }

    @Nullable
    protected String getData(int position){
        // Returns null for any position at or beyond the list size, for example position 2 of a
        // 2-image list. updateBanner then clears the image.
        return dataList.size() > position ? dataList.get(position) : null;
    }


    private void updateBanner(String banner, ImageView imgBanner) {
        // Only strings that hasChars accepts are handed to Glide. Anything else leaves the page
        // without an image.
        if(StokeStringHelper.hasChars(banner)){
            Glide.with(imgBanner)
                    .load(banner)
                    .fitCenter()
                    .into(imgBanner);
        }
        else{
            imgBanner.setImageBitmap(null);
        }
    }


    private void updateAdapter(){
        adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String data = getData(position);
                // The view is inflated without a parent and added to the container by hand, as a
                // PagerAdapter's instantiateItem has to do.
                View root = inflater.inflate(R.layout.stoke_pager_item_images,null);
                ImageView imgBanner = root.findViewById(R.id.img_banner);
                updateBanner(data,imgBanner);
                container.addView(root);
                return root;
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is identified by the root view returned from instantiateItem.
                return view == object;
            }
        };
        // A new adapter is built on each update, so the old pages are dropped and rebuilt from
        // dataList.
        bannerPager.setAdapter(adapter);
        // Resets the dot count to match the list. For example, 4 images give 4 dots, and an empty
        // list gives 0.
        pageIndicatorView.setCount(adapter.getCount());
        // The reset is skipped when there are no pages, since there is then no index 0 to select.
        if(adapter.getCount() > 0){
            // Passing false jumps without a scroll animation. The indicator is told about page 0
            // directly so its highlighted dot matches.
            bannerPager.setCurrentItem(0,false);
            pageIndicatorView.onPageSelected(0);
        }
    }
}
