/*
 * Provides a swipeable strip of banners. On construction it inflates its layout, binds the pager
 * and indicator, and starts loading banner models from a URL string resource. onSuccess stores the
 * list, rebuilds the pager adapter, and shows or hides the strip depending on whether a hide
 * request came before the data did. Taps and swipes on a banner image pass through a
 * GestureDetector to the swipe callbacks: a tap hands the current banner to the BannerListener
 * according to its type, and an upward swipe hides the strip. lock keeps the strip hidden even
 * when data arrives, until unlock is called.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokedatamodel.StokeBannerModel;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeListHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeSwipeDetector;
import mcpe.minecraft.stoke.stokenetwork.StokeBannerJsonLoader;
import mcpe.minecraft.stoke.stokenetwork.StokeBaseJsonLoader;

public class StokeBannerView extends RelativeLayout implements StokeSwipeDetector.SwipeListener, StokeBannerJsonLoader.ResultListener{

    private static final String TAG = StokeBannerView.class.getSimpleName();

    @BindView(R.id.banner_pager)
    ViewPager bannerPager;
    @BindView(R.id.pager_indicator)
    PageIndicatorView pageIndicatorView;
    private LayoutInflater inflater;
    private GestureDetector detector;
    private List<StokeBannerModel> bannerList;
    private BannerListener listener;
    /**
     * This index is static, so one value is shared by every StokeBannerView instance. onSuccess
     * resets it to 0 only when it is out of range.
     */
    private static int currentBannerIndex = 0;
    private PagerAdapter adapter;
    private StokeBannerModel currentBanner;
    /**
     * Records whether the strip should appear once banners arrive. Hiding clears it, and a show
     * request made before any data exists sets it.
     */
    private boolean stoke_showBannerOnLoad = true;
    /**
     * While locked is true, stoke_showBanner returns at once, so only unlock can make the strip
     * visible again.
     */
    private boolean locked;

    public StokeBannerView(Context context) {
        // Delegates with null attributes, so this path also inflates, binds and loads.
        this(context, null);
    }

    /**
     * This and the three-argument constructor inflate the layout and bind the pager and indicator;
     * init relies on them.
     */
    public StokeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This inflater is local. The field the adapter uses is set later in init.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stoke_banner_view,this,true);
        // Binding must follow inflation, because it looks up the pager and indicator among the
        // children just added.
        ButterKnife.bind(this);
        init();
    }

    public StokeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stoke_banner_view,this,true);
        ButterKnife.bind(this);
        init();
    }

    @Nullable
    protected StokeBannerModel getBanner(int position){
        // Returns null when no banners are loaded or when the position is at or past the list
        // size. For example, position 3 of a 3-item list gives null.
        return hasBanners() && position < bannerList.size() ? bannerList.get(position) : null;
    }

    public void stoke_updateAdapter(){
        // A new adapter is built on each call, so the pager rebuilds every page from the current
        // bannerList.
        adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                StokeBannerModel banner = getBanner(position);
                // The view is inflated without a parent and then added to the container by hand,
                // which a PagerAdapter's instantiateItem has to do for the page to appear.
                View root = inflater.inflate(R.layout.stoke_banner_item_view,null);
                ImageView imgBanner = root.findViewById(R.id.img_banner);
                TextView descriptionTxt = root.findViewById(R.id.txt_banner_description);
                descriptionTxt.setText(banner.getDisplayType());
                stoke_updateBanner(banner,imgBanner);
                container.addView(root);
                // Touches on the image are fed to the detector and reported as consumed, so taps
                // reach onClick and the swipe callbacks.
                imgBanner.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        detector.onTouchEvent(event);
                        return true;
                    }
                });
                return root;
            }

            @Override
            public int getCount() {
                // Stays 0 until onSuccess stores a list.
                return bannerList == null ? 0 : bannerList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is identified by the root view that instantiateItem returned.
                return view == object;
            }
        };
        bannerPager.setAdapter(adapter);
        // The indicator count is taken from the new adapter, so the dots match the number of
        // banners.
        pageIndicatorView.setCount(adapter.getCount());
        pageIndicatorView.setAnimationType(AnimationType.SWAP);
    }

    public void init(){
        // The detector reports gestures back to this view through the SwipeListener methods below.
        detector = new GestureDetector(getContext(),new StokeSwipeDetector(this));
        // Stored in a field for instantiateItem, because the inflaters in the constructors are
        // local.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StokeBannerJsonLoader bannerJsonLoader = new StokeBannerJsonLoader(getContext(),this);
        // Results come back through this view's onSuccess or onFailure. This separate error
        // callback shows an indefinite snackbar tinted with a color resource.
        bannerJsonLoader.load(getContext().getString(R.string.stoke_url_banners),new StokeBaseJsonLoader.OnErrorCallback(){
            @Override
            public void onError(String message) {

                String error = getContext().getString(R.string.error_loading_data);
                Snackbar snackbar = Snackbar
                        .make(StokeBannerView.this, error, Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                View snackView = snackbar.getView();
                int color = getContext().getResources().getColor(R.color.tag_bosses);

                snackView.setBackgroundColor(color);
                snackbar.show();

            }
        });
        // Attaches the indicator to the pager. The adapter and the dot count come later, from
        // stoke_updateAdapter.
        stoke_initPager();
    }

    public void stoke_initPager(){
        pageIndicatorView.setViewPager(bannerPager);
    }

    @Override
    public void onSwipeTop() {
        Log.d(TAG,"ON TOP");
        // An upward swipe hides the strip and also clears the flag that would show it on a later
        // load.
        stoke_hideBanner();
    }

    @Override
    public void onSwipeDown() {
        Log.d(TAG,"ON DOWN");
    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onClick() {
        onBannerClicked();
    }

    public void lock(){
        locked = true;
        // Hides the strip now. While locked, later show requests are ignored, including the one in
        // onSuccess.
        stoke_hideBanner();
    }

    public void unlock(){
        locked = false;
        // Unlocking shows the strip only if banners are loaded. Otherwise it marks the strip to be
        // shown on load.
        stoke_showBanner();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void onBannerClicked(){
        // Reads the banner under the pager's current page. The result is null when nothing is
        // loaded, and then nothing is dispatched.
        currentBanner = getBanner(bannerPager.getCurrentItem());
        Log.d(TAG,"CurrentItem: " + bannerPager.getCurrentItem());
        if(currentBanner != null && listener != null){
            // INFO and NEWS both open info with the type's string value, LIST loads a list URL
            // with its map type, and APPLICATION passes an application id. Any type not listed
            // here makes no call.
            switch (currentBanner.getBannerType()){
                case INFO:
                case NEWS:
                    listener.onGoToInfo(currentBanner.getMap(),currentBanner.getBannerType().getTypeStringValue());
                    break;
                case LIST:
                    listener.onLoadList(currentBanner.getListUrl(),currentBanner.getMapType());
                    break;
                case APPLICATION:
                    listener.onGoToApplication(currentBanner.getApplicationId());
                    break;
            }
        }
    }


    private void stoke_updateBanner(StokeBannerModel banner, ImageView imgBanner) {
        // When StokeStringHelper.hasChars rejects the URL, the image is cleared instead of loaded.
        if(StokeStringHelper.hasChars(banner.getImageUrl())){
            Glide.with(imgBanner)
                 .load(banner.getImageUrl())
                 .fitCenter()
                 .into(imgBanner);
        }
        else{
            imgBanner.setImageBitmap(null);
        }
    }

    @Override
    public void onSuccess(List<StokeBannerModel> bannerList) {
        this.bannerList = bannerList;
        // When hasBanners is false, the adapter and the visibility are left as they were.
        if(hasBanners()){
            // Clamps the shared index into range. For example, with 2 banners a stored index of 5
            // or -1 becomes 0, while 1 is kept.
            currentBannerIndex = currentBannerIndex >= this.bannerList.size() || currentBannerIndex < 0 ? 0 : currentBannerIndex;
            stoke_updateAdapter();
            // Honors a hide that happened before the data arrived, such as an upward swipe or a
            // lock.
            if(stoke_showBannerOnLoad){
                stoke_showBanner();
            }
            else {
                stoke_hideBanner();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Unlike the error callback passed in init, this shows the loader's message for
        // Snackbar.LENGTH_LONG rather than indefinitely.
        Snackbar snackbar = Snackbar.make(this,"Error: " + message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void stoke_hideBanner(){
        setVisibility(View.GONE);
        // Clearing the flag keeps a later onSuccess from showing the strip again.
        stoke_showBannerOnLoad = false;
    }

    private boolean hasBanners(){
        return StokeListHelper.hasItems(bannerList);
    }

    public void stoke_showBanner() {
        // A locked view stays hidden and does not record a pending show either.
        if(locked){
            return;
        }
        if(hasBanners()){
            setVisibility(View.VISIBLE);
        }
        else{
            // No banners are loaded yet, so showing is deferred to onSuccess.
            stoke_showBannerOnLoad = true;
        }
    }

    /**
     * Receives banner taps. It is set through setListener, and taps are dropped while it is null.
     */
    public interface BannerListener{

        void onLoadList(String listUrl, StokeMapModel.MapType mapType);
        void onGoToInfo(StokeMapModel map,String infoType);
        void onGoToApplication(String applicationId);

    }

}
