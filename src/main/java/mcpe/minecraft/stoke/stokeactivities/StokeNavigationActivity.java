/*
 * Runs the app's main screen, where every page lives in one container and is found again by its
 * enum tag. onCreate sends the user back to the splash screen unless the static flag is set.
 * Otherwise it wires the drawer, the bottom bar and the options menu so each entry point calls
 * addFragmentSingleTop (left to a subclass) or addFragment. addFragment creates a page on first
 * use, configures it, and in one transaction hides every other page and shows the chosen one.
 * onBackPressed pops fragmentsTagsBackStack and shows the page beneath. The stack is saved as tag
 * strings and rebuilt after recreation, when the surviving pages also get their provider and
 * listeners again.
 */
package mcpe.minecraft.stoke.stokeactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.StokeHelpActivity;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokefragments.StokeBaseFragment;
import mcpe.minecraft.stoke.stokefragments.StokeBaseFragmentMapList;
import mcpe.minecraft.stoke.stokefragments.StokeBasePagerFragment;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentCategories;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentCustomUrlMapsList;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentDetails;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentFilteredMaps;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentSearch;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentSettings;
import mcpe.minecraft.stoke.stokefragments.StokePagerFragmentAddons;
import mcpe.minecraft.stoke.stokefragments.StokePagerFragmentMaps;
import mcpe.minecraft.stoke.stokefragments.StokePagerFragmentSkins;
import mcpe.minecraft.stoke.stokefragments.StokePagerFragmentTextures;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider;
import mcpe.minecraft.stoke.stokeutils.GeneralUtil;
import mcpe.minecraft.stoke.stokeviews.StokeBannerView;

/**
 * The main screen: toolbar, bottom bar with the four content pages, drawer, and a container that
 * shows one page at a time. Each page is created once, under its ContainerFragment tag, and hidden
 * or shown again; fragmentsTagsBackStack holds the order the pages were opened in, for Back.
 */
public abstract class StokeNavigationActivity extends StokeBaseActivity implements
        StokeBaseFragmentMapList.NavigationListener,
        StokeFragmentCategories.CategoriesSelectListener,
        StokeBannerView.BannerListener {

    /**
     * The key under which onSaveInstanceState stores the back stack's tag strings and
     * stoke_restoreBackStack reads them back.
     */
    private static final String BUNDLE_BACK_STACK = "fragmentsTagsBackStack";

    /**
     * Set by the splash screen. Static, so it lasts as long as the process: when the system starts
     * this screen in a new process (without the splash screen), it is false.
     */
    public static boolean comingFromSplashScreen = false;

    /**
     * Each constant carries the fragment-manager tag of its page. Tags must stay unique, because
     * addFragment, stoke_hideOthers and onBackPressed find fragments by them and saved tags are
     * turned back into constants after recreation.
     */
    public enum ContainerFragment {
        MAPS_PAGER("maps_pager"),
        ADDONS_PAGER("addons_pager"),
        TEXTURES_PAGER("textures_pager"),
        SKINS_PAGER("skins_pager"),
        FRAGMENT_SEARCH("fragment_search"),
        FRAGMENT_SETTINGS("fragment_settings"),
        FRAGMENT_DETAILS("fragment_details"),
        FRAGMENT_FILTERED_MAPS("fragment_filtered_maps"),
        FRAGMENT_CUSTOM_URL_MAPS("fragment_custom_url_maps");

        private final String tag;

        ContainerFragment(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * The bottom bar's tabs, in the order they are added to it.
     */
    private static final ContainerFragment[] TABS = {
            ContainerFragment.MAPS_PAGER,
            ContainerFragment.ADDONS_PAGER,
            ContainerFragment.TEXTURES_PAGER,
            ContainerFragment.SKINS_PAGER
    };

    /**
     * The bar's positions 0 to 3 must match the indexes of TABS, because the tab listener and
     * stoke_selectTab translate between them by index.
     */
    @BindView(R.id.bottom_bar)
    BottomNavigationBar tabLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbarView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Holds the most recent page last. addFragment appends without checking for duplicates, so a
     * page opened through it twice appears twice. Back removes the last entry and shows the new
     * last one.
     */
    protected List<ContainerFragment> fragmentsTagsBackStack = new ArrayList<>();

    /**
     * Obtained once in onCreate and handed to each page in stoke_setupFragment, including pages
     * the fragment manager restores.
     */
    private StokeMapsProvider mapsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started without the splash screen: start the app over from it.
        if (!comingFromSplashScreen) {
            // Returns before setContentView, so in this instance the bound views, the provider and
            // the back stack are never set up.
            goToSplashScreen();
            return;
        }
        setContentView(R.layout.stoke_activity_main);
        // Has to follow setContentView, because the drawer and bar setup below use the bound
        // views.
        ButterKnife.bind(this);
        mapsProvider = StokeMapsProvider.instance(getApplication());

        setSupportActionBar(mToolbarView);
        stoke_initDrawer();
        stoke_initBottomBar();
        // This subclass hook runs once the bar and drawer exist but before any page is added or
        // restored.
        initFilterSubscription();

        // On a first start the maps page becomes the single bottom entry of the back stack. On
        // recreation the fragment manager brings the pages back itself, so only their order and
        // wiring are restored.
        if (savedInstanceState == null) {
            addFragment(ContainerFragment.MAPS_PAGER, null);
        } else {
            stoke_restoreBackStack(savedInstanceState);
        }
    }

    protected abstract void initFilterSubscription();

    protected abstract void openFilterDialog();

    /**
     * Opens the page like addFragment, dropping its earlier place in fragmentsTagsBackStack.
     */
    public abstract void addFragmentSingleTop(ContainerFragment newFragmentClass, Bundle bundle);

    private void stoke_initDrawer() {
        // The toggle must be registered as a drawer listener so its icon follows the drawer.
        // syncState sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbarView,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.inflateMenu(R.menu.stoke_drawer_menu);
        navigationView.setNavigationItemSelectedListener(item -> {
            // The drawer is closed first so it does not stay over the page being opened.
            drawerLayout.closeDrawer(GravityCompat.START);
            int id = item.getItemId();
            if (id == R.id.nav_maps) {
                addFragmentSingleTop(ContainerFragment.MAPS_PAGER, null);
            } else if (id == R.id.nav_addons) {
                addFragmentSingleTop(ContainerFragment.ADDONS_PAGER, null);
            } else if (id == R.id.nav_textures) {
                addFragmentSingleTop(ContainerFragment.TEXTURES_PAGER, null);
            } else if (id == R.id.nav_skins) {
                addFragmentSingleTop(ContainerFragment.SKINS_PAGER, null);
            } else if (id == R.id.nav_my_files) {
                addFragmentSingleTop(ContainerFragment.FRAGMENT_SETTINGS, null);
            } else if (id == R.id.nav_help) {
                // Help is a separate activity rather than a page, so it never enters
                // fragmentsTagsBackStack.
                startActivity(new Intent(this, StokeHelpActivity.class));
            }
            // Returns true for every id, including ones that matched no branch above.
            return true;
        });
    }

    private void stoke_initBottomBar() {
        // Items must be added in the same order as TABS, because a tap is turned into a page
        // through TABS[position]. Position 0 matches MAPS_PAGER, the page onCreate opens first.
        tabLayout.setMode(BottomNavigationBar.MODE_FIXED)
                .addItem(new BottomNavigationItem(R.drawable.stoke_ic_tab_maps, R.string.stoke_page_title_maps))
                .addItem(new BottomNavigationItem(R.drawable.stoke_ic_tab_addons, R.string.stoke_page_title_addons))
                .addItem(new BottomNavigationItem(R.drawable.stoke_ic_tab_textures, R.string.stoke_page_title_textures))
                .addItem(new BottomNavigationItem(R.drawable.stoke_ic_tab_skins, R.string.stoke_page_title_skins))
                .setFirstSelectedPosition(0)
                .initialise();
        tabLayout.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // For example, a tap on the third tab, position 2, opens TEXTURES_PAGER.
                addFragmentSingleTop(TABS[position], null);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            /**
             * The tab stays selected while a page opened from it is shown, so a tap on it goes
             * back to the tab's page.
             */
            @Override
            public void onTabReselected(int position) {
                addFragmentSingleTop(TABS[position], null);
            }
        });
    }

    /**
     * Marks the tab of a content page as selected without calling the tab listener; other pages
     * leave the bar as it is.
     */
    private void stoke_selectTab(ContainerFragment containerFragment) {
        for (int i = 0; i < TABS.length; i++) {
            // Passing false keeps selectTab from firing onTabSelected. Firing it would call
            // addFragmentSingleTop again and push a second entry for the same page. The position
            // check skips the call when the tab is already current.
            if (TABS[i] == containerFragment && tabLayout.getCurrentSelectedPosition() != i) {
                tabLayout.selectTab(i, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stoke_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens as a page, while the filter is a dialog left to the subclass.
        if (id == R.id.action_search) {
            addFragmentSingleTop(ContainerFragment.FRAGMENT_SEARCH, null);
            return true;
        } else if (id == R.id.action_filter) {
            openFilterDialog();
            return true;
        }
        // Other ids get the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the page on top of fragmentsTagsBackStack and shows it, hiding the others. A page not
     * created yet gets the bundle as its arguments; an existing one gets it through onReshow.
     */
    public void addFragment(ContainerFragment containerFragment, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The cast requires any fragment under these tags to be a StokeBaseFragment, which is the
        // type stoke_createFragment returns.
        StokeBaseFragment fragment = (StokeBaseFragment) fragmentManager.findFragmentByTag(containerFragment.getTag());
        boolean isNew = fragment == null;

        // Pushed before the page is shown: a page may press Back while it sets itself up.
        fragmentsTagsBackStack.add(containerFragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding the other pages and showing this one go into the same transaction, so both
        // changes apply together.
        stoke_hideOthers(transaction, containerFragment);
        if (isNew) {
            fragment = stoke_createFragment(containerFragment);
            // Arguments are set before the fragment is added. A null bundle leaves the new page
            // without arguments.
            fragment.setArguments(bundle);
            // The provider and listeners are set before the transaction runs, so they are in place
            // when the page's lifecycle callbacks start.
            stoke_setupFragment(fragment);
            transaction.add(R.id.fragment_container, fragment, containerFragment.getTag());
        } else {
            transaction.show(fragment);
        }
        // commitNow runs the transaction before returning, so the page is attached before the tab
        // update and onReshow below.
        transaction.commitNow();
        stoke_selectTab(containerFragment);

        // A new page reads the bundle from its arguments. A reused page keeps its old arguments
        // and gets the new bundle only through onReshow.
        if (!isNew) {
            fragment.onReshow(bundle);
        }
    }

    private void stoke_hideOthers(FragmentTransaction transaction, ContainerFragment shown) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checks every constant, not only the back stack, so any added page other than the shown
        // one is hidden. Pages that are already hidden add no operation.
        for (ContainerFragment containerFragment : ContainerFragment.values()) {
            Fragment fragment = fragmentManager.findFragmentByTag(containerFragment.getTag());
            if (containerFragment != shown && fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
    }

    private StokeBaseFragment stoke_createFragment(ContainerFragment containerFragment) {
        switch (containerFragment) {
            case ADDONS_PAGER:
                return new StokePagerFragmentAddons();
            case TEXTURES_PAGER:
                return new StokePagerFragmentTextures();
            case SKINS_PAGER:
                return new StokePagerFragmentSkins();
            case FRAGMENT_SEARCH:
                return new StokeFragmentSearch();
            case FRAGMENT_SETTINGS:
                return new StokeFragmentSettings();
            case FRAGMENT_DETAILS:
                return StokeFragmentDetails.Companion.newInstance();
            case FRAGMENT_FILTERED_MAPS:
                // The type is replaced by the one in the arguments when the page parses them.
                return StokeFragmentFilteredMaps.newInstance(StokeEnums.DownloadFileType.MAPS, this);
            case FRAGMENT_CUSTOM_URL_MAPS:
                return new StokeFragmentCustomUrlMapsList();
            case MAPS_PAGER:
            // MAPS_PAGER and any constant not listed above both get the maps pager.
            default:
                return new StokePagerFragmentMaps();
        }
    }

    /**
     * Gives a page the maps provider and makes this activity its listener.
     */
    private void stoke_setupFragment(StokeBaseFragment fragment) {
        // A page can match more than one of the branches below, and each branch it matches sets
        // its own listener.
        fragment.stoke_setMapsProvider(mapsProvider);
        if (fragment instanceof StokeBasePagerFragment) {
            StokeBasePagerFragment pagerFragment = (StokeBasePagerFragment) fragment;
            pagerFragment.stoke_setMapSelectListener(this);
            pagerFragment.stoke_setCategoriesSelectListener(this);
        }
        if (fragment instanceof StokePagerFragmentAddons) {
            ((StokePagerFragmentAddons) fragment).stoke_setBannerListener(this);
        }
        if (fragment instanceof StokeBaseFragmentMapList) {
            ((StokeBaseFragmentMapList) fragment).stoke_setMapSelectListener(this);
        }
    }

    /**
     * Closes the drawer if open; else closes the top page and shows the one below it; with one
     * page left, leaves.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // With one entry or none the stack is not popped, and the default Back handling runs
        // instead.
        if (fragmentsTagsBackStack.size() <= 1) {
            super.onBackPressed();
            return;
        }
        // Example: a stack of MAPS_PAGER, FRAGMENT_SEARCH, FRAGMENT_DETAILS loses details and
        // shows search again. The details fragment is only hidden and stays in the fragment
        // manager for reuse.
        fragmentsTagsBackStack.remove(fragmentsTagsBackStack.size() - 1);
        ContainerFragment previous = fragmentsTagsBackStack.get(fragmentsTagsBackStack.size() - 1);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Expects the fragment to still be registered under its tag, since this class only hides
        // pages and never removes them.
        StokeBaseFragment fragment = (StokeBaseFragment) fragmentManager.findFragmentByTag(previous.getTag());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        stoke_hideOthers(transaction, previous);
        transaction.show(fragment);
        // commit, not commitNow: a page may press Back while the manager is adding it.
        transaction.commit();
        stoke_selectTab(previous);

        // Called with null, so a page brought back by Back gets no new arguments. Because commit
        // is asynchronous, this call runs before the transaction that shows the page is applied.
        fragment.onReshow(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as tag strings, oldest first, so stoke_restoreBackStack can rebuild the same
        // order.
        ArrayList<String> tags = new ArrayList<>();
        for (ContainerFragment containerFragment : fragmentsTagsBackStack) {
            tags.add(containerFragment.getTag());
        }
        outState.putStringArrayList(BUNDLE_BACK_STACK, tags);
    }

    /**
     * After a recreation the fragment manager brings the pages back; this restores their order and
     * sets their provider and listeners again.
     */
    private void stoke_restoreBackStack(Bundle savedInstanceState) {
        // Reads the list saved by onSaveInstanceState, and GeneralUtil turns each tag back into
        // its constant.
        for (String tag : savedInstanceState.getStringArrayList(BUNDLE_BACK_STACK)) {
            fragmentsTagsBackStack.add(GeneralUtil.INSTANCE.getContainerFragmentByTag(tag));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The provider and listeners are set by method calls rather than saved in the state, so
        // each page the fragment manager brought back gets them again here.
        for (ContainerFragment containerFragment : ContainerFragment.values()) {
            Fragment fragment = fragmentManager.findFragmentByTag(containerFragment.getTag());
            if (fragment instanceof StokeBaseFragment) {
                stoke_setupFragment((StokeBaseFragment) fragment);
            }
        }
        // The bar was initialised on tab 0, and this moves its selection to the tab of the page
        // that was on top.
        if (!fragmentsTagsBackStack.isEmpty()) {
            stoke_selectTab(fragmentsTagsBackStack.get(fragmentsTagsBackStack.size() - 1));
        }
    }

    @Override
    public void onMapSelect(StokeMapModel map) {
        // Records a view event with the map's name and type string before the details page opens.
        stoke_sendViewMapEvent(map.getName(), map.getType().getTypeString());
        Bundle bundle = new Bundle();
        // The map is passed as a Serializable under the key that StokeFragmentDetails defines.
        bundle.putSerializable(StokeFragmentDetails.BUNDLE_MAP, map);
        addFragmentSingleTop(ContainerFragment.FRAGMENT_DETAILS, bundle);
    }

    @Override
    public void onCategorySelect(StokeEnums.DownloadFileType downloadFileType, String category) {
        Bundle bundle = new Bundle();
        // The file type travels as its URL part resource id, not as the enum, together with the
        // category name.
        bundle.putInt(StokeFragmentFilteredMaps.BUNDLE_URL_RES_ID, downloadFileType.getUrlPartResId());
        bundle.putString(StokeFragmentFilteredMaps.BUNDLE_CATEGORY_NAME, category);
        addFragmentSingleTop(ContainerFragment.FRAGMENT_FILTERED_MAPS, bundle);
    }

    @Override
    public void onLoadList(String listUrl, StokeMapModel.MapType mapType) {
        sendLoadMapsEvent(listUrl);
        Bundle bundle = new Bundle();
        bundle.putString(StokeFragmentCustomUrlMapsList.BUNDLE_URL, listUrl);
        // The map type travels as its type string.
        bundle.putString(StokeFragmentCustomUrlMapsList.BUNDLE_MAP_TYPE, mapType.getTypeString());
        addFragmentSingleTop(ContainerFragment.FRAGMENT_CUSTOM_URL_MAPS, bundle);
    }

    @Override
    public void onGoToInfo(StokeMapModel map, String infoType) {
        // Logs the banner click and then opens the map the same way a list selection does.
        stoke_sendBannerClickedEvent(infoType);
        onMapSelect(map);
    }

    /**
     * Opens the application's store page.
     */
    @Override
    public void onGoToApplication(String applicationId) {
        // The URL comes from the stoke_url_promotion string, formatted with the application id.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.stoke_url_promotion, applicationId))));
    }
}
