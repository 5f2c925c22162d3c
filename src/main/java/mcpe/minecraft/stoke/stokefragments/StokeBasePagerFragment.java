/*
 * Base fragment that shows a ViewPager with one child page for each FragmentTypes entry that a
 * subclass returns from updateCategories. Tabs come from StokeSlidingTabLayout and are titled by
 * each type's string resource. Each page is built by the subclass's createFragment and given this
 * fragment's maps provider when it is created. When the back stack pops, every child that is a
 * StokeBaseFragment is told to reshow, while forceRefresh reaches only the current page, and only
 * if it is a map list.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;

import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stoketoolbar.StokeSlidingTabLayout;

public abstract class StokeBasePagerFragment extends StokeBaseFragment {

    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;



    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tabs)
    StokeSlidingTabLayout slidingTabLayout;
    /**
     * This is null until initCategories runs, and the adapter reports zero pages while it is null.
     */
    FragmentTypes[] fragmentTypes;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    StokeFragmentCategories.CategoriesSelectListener categoriesSelectListener;
    StokeBaseFragmentMapList.NavigationListener mapSelectListener;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    public enum FragmentTypes {
        ALL(R.string.stoke_tab_title_all),
        CATEGORIES(R.string.stoke_tab_title_categories),

        UI_ADDONS(R.string.stoke_tab_title_ui_addons),
        SHADERS(R.string.stoke_tab_title_shaders),
        PACKS(R.string.stoke_tab_title_packs),
        TOP_10(R.string.stoke_tab_title_top_10),
        RUSSIAN(R.string.stoke_tab_title_russian),
        EXCLUSIVE(R.string.stoke_tab_title_exclusive);

        /**
         * A string resource id, resolved as the tab title by getPageTitle.
         */
        private int titleResId;

        FragmentTypes(int titleResId) {
            this.titleResId = titleResId;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getViewId(), container, false);
        ButterKnife.bind(this, view);

        // Categories must be loaded before the pager is set up, because the adapter's count and
        // titles read fragmentTypes; they come after the tabs, whose even spreading they may turn off.
        stoke_initTabs();
        initCategories();
        stoke_initViewPager();
        afterCreateView();
        return view;
    }

    protected abstract void afterCreateView();

    int getViewId() {
        return R.layout.stoke_fragment_pager;
    }

    /**
     * Called once in each onCreateView; its result fixes the order and count of pages and tabs.
     */
    protected abstract FragmentTypes[] updateCategories();


    /**
     * The pager holds no list of its own, so a new bundle needs no reload here.
     */
    @Override
    protected void stoke_refreshAfterBundle() {
        //do nothing
    }

    @Override
    protected void onPopBackStack() {
        super.onPopBackStack();
        notifyFragments();
    }

    /**
     * Every child fragment that the child manager holds is told to reshow, including cached pages
     * that are not on screen, each with a null argument.
     */
    private void notifyFragments(){
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null){
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof StokeBaseFragment){
                    StokeBaseFragment stokeBaseFragment = (StokeBaseFragment) fragment;
                    stokeBaseFragment.onReshow(null);
                }
            }
        }

    }


    public void stoke_setCategoriesSelectListener(StokeFragmentCategories.CategoriesSelectListener categoriesSelectListener) {
        this.categoriesSelectListener = categoriesSelectListener;
    }

    public void stoke_setMapSelectListener(StokeBaseFragmentMapList.NavigationListener mapSelectListener) {
        this.mapSelectListener = mapSelectListener;
    }


    private void initCategories() {
        fragmentTypes = updateCategories();
    }


    private void stoke_initViewPager() {
        // Keeps up to two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);
        stoke_updatePagerAdapter();
    }


    private void stoke_initTabs() {
        slidingTabLayout.setDistributeEvenly(true);

        // Set the custom tab strip colorizer
        slidingTabLayout.setCustomTabColorizer(new StokeSlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same accent color.
                return getResources().getColor(R.color.colorAccent);
            }
        });
    }


    public abstract StokeBaseFragment createFragment(FragmentTypes pageType);

    public class SectionsPagerAdapter extends CacheFragmentStatePagerAdapter {


        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The provider is read when each page is created, so mapsProvider must be set before the
         * pager builds its pages, and later changes do not reach pages that already exist.
         */
        @Override
        protected Fragment createItem(int position) {
            final StokeBaseFragment fragment = createFragment(fragmentTypes[position]);
            fragment.stoke_setMapsProvider(mapsProvider);

            return fragment;
        }

        @Override
        public int getCount() {

            if (fragmentTypes == null) {
                return 0;
            }
            return fragmentTypes.length;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(fragmentTypes[position].titleResId);
        }
    }


    /**
     * The adapter is set before the tabs are attached, because the tab layout reads the adapter's
     * count and titles from the pager.
     */
    private void stoke_updatePagerAdapter() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mSectionsPagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Returns null when the position is out of range. The instanceof check in forceRefresh also
     * rejects a null result.
     */
    private Fragment getCurrentItem() {
        final int position = viewPager.getCurrentItem();
        if (position < 0 || position >= mSectionsPagerAdapter.getCount()) {
            return null;
        }

        return mSectionsPagerAdapter.getItemAt(position);
    }

    public void forceRefresh() {
        // Only the visible page refreshes; its neighbours keep their current data.
        final Fragment fragment = getCurrentItem();
        if (fragment instanceof StokeBaseFragmentMapList) {
            ((StokeBaseFragmentMapList) fragment).forceRefresh();
        }
    }
}
