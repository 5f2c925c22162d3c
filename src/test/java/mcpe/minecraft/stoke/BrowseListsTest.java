/*
 * Robolectric tests that drive browsing against the local stub content server, either by
 * subscribing to StokeMapsProvider directly or by starting the main screen and reading its lists
 * row by row. Each test resets the app singletons and starts the server before it runs, then stops
 * the server and resets again after it. A test can override one server path with a fixed status
 * and body through serve, and requests to /maps.json made through serveMaps are counted in
 * mapsRequests. Answers arrive on other threads, so every check goes through waitFor, which runs
 * the main looper until the condition holds. The private helpers find tabs, pager pages, rows and
 * banners in the view tree and fake the touches a user would make.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity.ContainerFragment;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokedatabase.StokeDatabaseHelper;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums.DownloadFileType;
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider;
import mcpe.minecraft.stoke.stokeviews.StokeBannerView;

/**
 * Browsing (lists from the content server kept in SQLite; pages, tabs and categories;
 * the banner strip and the list it opens), driven from the main screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseListsTest {
    /**
     * The key the banner-opened list is stored under in SQLite; tests read loadCustomKeyMaps with
     * it to see what was kept.
     */
    private static final String CUSTOM_LIST_URL = "https://localhost:8780/custom_list.json";
    /**
     * One JSON entry with a trailing comma, spliced in by replaceFirst("\\[", "[" + NEW_MAP) so it
     * becomes the first element of the maps array; its category is survival.
     */
    private static final String NEW_MAP = "{\"name\":\"Ocean Base\",\"image\":\"https://localhost:8780/preview_blue.png\","
            + "\"url\":\"https://localhost:8780/sample_world.mcworld\",\"url_b\":\"\",\"category\":\"survival\","
            + "\"data\":\"20.03.24\",\"description\":\"A base under the sea.\",\"p\":0},";

    /**
     * A new server is started for each test; some tests stop it partway so later reads can only
     * come from SQLite.
     */
    private HttpServer server;
    /**
     * Counts only requests answered by a serveMaps override, not those answered from the stub
     * file; JUnit makes a new test instance per method, so each test starts at 0.
     */
    private final AtomicInteger mapsRequests = new AtomicInteger();

    /**
     * Singletons are reset before the server starts so this test's app builds them against its own
     * Application.
     */
    @Before
    public void setUp() throws Exception {
        resetAppState();
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
        // Reset again so no provider, database helper or preferences instance leaks into the next
        // test.
        resetAppState();
    }

    // ---- content lists from the server, kept in SQLite ----

    @Test
    public void providerFillsSqliteAndASecondProviderReadsItBack() {
        // The provider is built directly, without any screen.
        Application app = RuntimeEnvironment.getApplication();
        // The reference stays null until the provider's observable first emits, so waitFor polls
        // it.
        AtomicReference<List<StokeMapModel>> first = observe(new StokeMapsProvider(app), DownloadFileType.MAPS);
        waitFor(() -> first.get() != null);
        // "Broken Map" has no url: the parser rejects it and the rest of the list loads.
        assertEquals(Arrays.asList("Sky Island", "Deep Caves", "Temple Run"), names(first.get()));

        // With the server gone, the second provider can only read SQLite; equal names in equal
        // order show the first load was stored and read back.
        server.stop(0);
        AtomicReference<List<StokeMapModel>> second = observe(new StokeMapsProvider(app), DownloadFileType.MAPS);
        waitFor(() -> second.get() != null);
        assertEquals(Arrays.asList("Sky Island", "Deep Caves", "Temple Run"), names(second.get()));
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsUpgradedAndStoresTheList() {
        // The tables as version 3 left them: without the columns later versions added.
        Application app = RuntimeEnvironment.getApplication();
        // Creating the database file before the helper opens it makes the helper find an existing
        // file and take its upgrade path.
        SQLiteDatabase old = app.openOrCreateDatabase("mcpe_master_database.db", Context.MODE_PRIVATE, null);
        // All the tables are created with the old column set.
        for (String table : Arrays.asList("all_maps", "top_10_maps", "addons", "addons_ui", "textures", "shaders",
                "skins", "skin_packs", "exclusive_maps", "russian_maps")) {
            old.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                    + "category TEXT NOT NULL, image_url TEXT NOT NULL, map_url TEXT NOT NULL, backup_url TEXT NOT NULL, "
                    + "data TEXT NOT NULL, type TEXT NOT NULL, description TEXT NOT NULL, premium INTEGER NOT NULL, "
                    + "locked INTEGER NOT NULL)");
        }
        // setVersion writes SQLite's user_version, which the helper compares with its own version
        // to decide on an upgrade.
        old.setVersion(3);
        // Closed so the helper can open the file itself.
        old.close();

        // The first load writes into the upgraded tables; if a newer column were still missing the
        // insert would fail and the read below, with the server stopped, would not give the three
        // names.
        AtomicReference<List<StokeMapModel>> first = observe(new StokeMapsProvider(app), DownloadFileType.MAPS);
        waitFor(() -> first.get() != null);
        server.stop(0);
        AtomicReference<List<StokeMapModel>> second = observe(new StokeMapsProvider(app), DownloadFileType.MAPS);
        waitFor(() -> second.get() != null);
        assertEquals(Arrays.asList("Sky Island", "Deep Caves", "Temple Run"), names(second.get()));
    }

    @Test
    public void sevenDayRuleRefreshAndServerError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub file is read as text so variations of it can be served.
        String maps = new String(Files.readAllBytes(Paths.get("stubs/content-server/files/maps.json")), StandardCharsets.UTF_8);
        // From here /maps.json is answered by the override, so each request counts.
        serveMaps(200, maps);
        // Requested less than 7 days ago but nothing stored: the empty table loads from the server.
        setLastRequest(app, System.currentTimeMillis() - 60_000);
        AtomicReference<List<StokeMapModel>> first = observe(new StokeMapsProvider(app), DownloadFileType.MAPS);
        // Waits for a size of 3, not just a first emission, since an empty read of the table may
        // come first.
        waitFor(() -> first.get() != null && first.get().size() == 3);
        // Exactly one request: the empty table forced a load despite the recent timestamp.
        assertEquals(1, mapsRequests.get());

        // Loaded less than 7 days ago: a new start reads SQLite only; a refresh loads again, and a
        // changed entry is stored with its new fields.
        serveMaps(200, maps.replaceFirst("\\[", "[" + NEW_MAP).replace("Stoke Team", "Sky Builders"));
        // Kept so the refreshes below can be started on it and their effect seen through second.
        StokeMapsProvider provider = new StokeMapsProvider(app);
        AtomicReference<List<StokeMapModel>> second = observe(provider, DownloadFileType.MAPS);
        waitFor(() -> second.get() != null);
        // Still 3: the new start did not request the list that now has 4 entries.
        assertEquals(3, second.get().size());
        // "Finish" is what a successful load sends to the listener.
        assertEquals("Finish", refresh(provider));
        // The refreshed list reaches the subscription made before the refresh.
        waitFor(() -> second.get().size() == 4);
        // The count went from 1 to 2, the refresh being the only request.
        assertEquals(2, mapsRequests.get());
        // The stored Sky Island row carries the new author, so a changed entry replaces the stored
        // fields rather than being kept.
        assertEquals("Sky Builders", StokeDatabaseHelper.shared(app).loadMaps(DownloadFileType.MAPS).stream()
                .filter(map -> map.getName().equals("Sky Island")).findFirst().get().getAuthor());

        // Loaded more than 7 days ago: a new start loads again.
        setLastRequest(app, System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        // Only the request it triggers matters here, so its emissions are not kept.
        observe(new StokeMapsProvider(app), DownloadFileType.MAPS);
        waitFor(() -> mapsRequests.get() == 3);

        // A server error tells the user and keeps what SQLite has.
        serveMaps(500, "error");
        // "Error" is what a failed load sends to the listener.
        assertEquals("Error", refresh(provider));
        // The toast text is polled because it appears once the failed answer is handled on the
        // main looper.
        waitFor(() -> app.getString(R.string.server_problems).equals(ShadowToast.getTextOfLatestToast()));
        // Both the observable and SQLite still hold the four entries from the last good load.
        assertEquals(4, second.get().size());
        assertEquals(4, StokeDatabaseHelper.shared(app).loadMaps(DownloadFileType.MAPS).size());
    }

    @Test
    public void aPullAfterAFailedFirstLoadLoadsTheList() throws Exception {
        // The override is set before the main screen starts so its first automatic load fails.
        serveMaps(500, "error");
        StokeNavigationActivityKt main = startMainScreen();
        waitFor(() -> main.getString(R.string.server_problems).equals(ShadowToast.getTextOfLatestToast()));
        // Page 0 of the Maps pager is the All list.
        RecyclerView all = list(page(main, ContainerFragment.MAPS_PAGER), 0);
        assertEquals(0, titles(all, R.id.txt_title).size());

        // Removing the override lets the stub file answer /maps.json again.
        server.removeContext("/maps.json");
        pullDown(all);
        // A pull must load the list even though the first load failed.
        waitFor(() -> titles(all, R.id.txt_title).size() == 3);
    }

    // ---- pages, tabs, categories ----

    @Test
    public void mapsPageListsMapsAndCategoriesOpenTheirList() {
        StokeNavigationActivityKt main = startMainScreen();
        Fragment maps = page(main, ContainerFragment.MAPS_PAGER);
        // The tab strip's texts in order.
        assertEquals(Arrays.asList("All", "Categories", "Top 10"), tabTitles(maps));
        RecyclerView all = list(maps, 0);
        waitFor(() -> titles(all, R.id.txt_title).equals(Arrays.asList("Sky Island", "Deep Caves", "Temple Run")));
        // Row 2 is Temple Run; tapping a row opens the details page.
        item(all, 2).performClick();
        idle(100);
        assertDetailsShow(main, "Temple Run");
        // Back returns to the pager so its tabs can be used again.
        main.onBackPressed();
        idle(100);

        tab(maps, 1).performClick();
        RecyclerView categories = list(maps, 1);
        // Category rows show their name in textView, not txt_title.
        waitFor(() -> titles(categories, R.id.textView).equals(Arrays.asList("Adventure", "Survival")));
        // The tap goes to the card's image, which opens the category's filtered list.
        item(categories, 1).findViewById(R.id.imageView).performClick();
        idle(100);

        Fragment filtered = page(main, ContainerFragment.FRAGMENT_FILTERED_MAPS);
        assertTrue(filtered.isVisible());
        RecyclerView survival = filtered.getView().findViewById(R.id.list_view);
        // The Survival list keeps only the two survival maps, in the order served.
        waitFor(() -> titles(survival, R.id.txt_title).equals(Arrays.asList("Sky Island", "Deep Caves")));
        // In the filtered list the tap goes to the card view of the row.
        item(survival, 1).findViewById(R.id.card_view).performClick();
        idle(100);
        assertDetailsShow(main, "Deep Caves");
    }

    @Test
    public void aCategoryWithoutAnImageShowsThePlaceholder() throws Exception {
        StokeNavigationActivityKt main = startMainScreen();
        Fragment maps = page(main, ContainerFragment.MAPS_PAGER);
        tab(maps, 1).performClick();
        RecyclerView categories = list(maps, 1);
        waitFor(() -> titles(categories, R.id.textView).equals(Arrays.asList("Adventure", "Survival")));
        // -1 from shownImage means a picture loaded from the network for both cards.
        waitFor(() -> shownImage(categories, 0) == -1 && shownImage(categories, 1) == -1);

        // The survival category's first map now comes without an image.
        String mapsJson = new String(Files.readAllBytes(Paths.get("stubs/content-server/files/maps.json")), StandardCharsets.UTF_8);
        // NEW_MAP, with its image URL emptied, goes first in the array, so the survival category's
        // first map now has no image.
        serveMaps(200, mapsJson.replaceFirst("\\[", "[" + NEW_MAP.replace("https://localhost:8780/preview_blue.png", "")));
        pullDown(categories);
        // The survival card falls back to the placeholder drawable after the refresh.
        waitFor(() -> shownImage(categories, 1) == R.drawable.image_load_placeholder);
        // The Adventure card keeps its loaded picture.
        assertEquals(-1, shownImage(categories, 0));
    }

    @Test
    public void eachPageHasItsTabsAndPullingDownRefreshes() throws Exception {
        StokeNavigationActivityKt main = startMainScreen();
        Fragment maps = page(main, ContainerFragment.MAPS_PAGER);
        // Tab 2 of the Maps pager is Top 10.
        tab(maps, 2).performClick();
        RecyclerView top10 = list(maps, 2);
        waitFor(() -> titles(top10, R.id.txt_title).equals(Arrays.asList("Parkour Tower", "Hide and Seek Town")));

        // Bottom tab 1 is Addons; each checkPage opens that page, checks its three tabs and the
        // third tab's list.
        checkPage(main, 1, ContainerFragment.ADDONS_PAGER, Arrays.asList("All", "Categories", "UI addons"),
                Arrays.asList("Clean UI", "Dark UI"));
        checkPage(main, 2, ContainerFragment.TEXTURES_PAGER, Arrays.asList("All", "Categories", "Shaders"),
                Arrays.asList("Sunny Shaders", "Soft Shadows"));
        checkPage(main, 3, ContainerFragment.SKINS_PAGER, Arrays.asList("All", "Categories", "Packs"),
                Arrays.asList("Knights Skin Pack", "Monsters Skin Pack"));

        // Back on the Maps page: pulling down the All list loads the server's list again.
        bottomTab(main, 0).performClick();
        idle(100);
        tab(maps, 0).performClick();
        RecyclerView all = list(maps, 0);
        waitFor(() -> titles(all, R.id.txt_title).size() == 3);
        String mapsJson = new String(Files.readAllBytes(Paths.get("stubs/content-server/files/maps.json")), StandardCharsets.UTF_8);
        // NEW_MAP goes first, so a successful reload makes the list 4 long and contains Ocean
        // Base.
        serveMaps(200, mapsJson.replaceFirst("\\[", "[" + NEW_MAP));
        SwipeRefreshLayout swipe = pullDown(all);
        waitFor(() -> titles(all, R.id.txt_title).contains("Ocean Base"));
        // The spinner is stopped once the reload has finished.
        waitFor(() -> !swipe.isRefreshing());
    }

    /** The version picked in the menu narrows the lists at once; "All versions" brings all back. */
    @Test
    public void versionFilterKeepsTheEntriesOfThatVersion() {
        StokeNavigationActivityKt main = startMainScreen();
        RecyclerView all = list(page(main, ContainerFragment.MAPS_PAGER), 0);
        waitFor(() -> titles(all, R.id.txt_title).size() == 3);

        // Index 2 of the version dialog is 1.20; chooseVersion returns the chosen entry's text
        // from R.array.app_versions.
        assertEquals("1.20", chooseVersion(main, 2));
        // Temple Run is dropped, so it is not a 1.20 entry.
        waitFor(() -> titles(all, R.id.txt_title).equals(Arrays.asList("Sky Island", "Deep Caves")));
        // The action bar title is built from app_name_with_version with the chosen version.
        assertEquals(main.getString(R.string.app_name_with_version, "1.20"), main.getSupportActionBar().getTitle().toString());

        // The custom list opened from banner 2 is narrowed by the same filter.
        tapBanner(openAddonsBanners(main), 2);
        RecyclerView custom = page(main, ContainerFragment.FRAGMENT_CUSTOM_URL_MAPS).getView().findViewById(R.id.list_view);
        waitFor(() -> titles(custom, R.id.txt_title).equals(Arrays.asList("Banner Castle")));
        // Index 0 brings back every version in both the custom list and the All list.
        chooseVersion(main, 0);
        waitFor(() -> titles(custom, R.id.txt_title).equals(Arrays.asList("Banner Castle", "Banner City")));
        waitFor(() -> titles(all, R.id.txt_title).size() == 3);
    }

    // ---- banner strip and the list it opens ----

    @Test
    public void addonsBannerListOpensTheListKeptUnderItsUrl() {
        StokeNavigationActivityKt main = startMainScreen();
        ViewPager banners = openAddonsBanners(main);
        // Four banners are served.
        assertEquals(4, banners.getAdapter().getCount());

        // Banner 2 is the one whose tap opens the custom-URL list.
        tapBanner(banners, 2);
        Fragment custom = page(main, ContainerFragment.FRAGMENT_CUSTOM_URL_MAPS);
        assertTrue(custom.isVisible());
        RecyclerView list = custom.getView().findViewById(R.id.list_view);
        waitFor(() -> titles(list, R.id.txt_title).equals(Arrays.asList("Banner Castle", "Banner City")));
        // The same names are stored under the list's URL.
        assertEquals(Arrays.asList("Banner Castle", "Banner City"),
                names(StokeDatabaseHelper.shared(main).loadCustomKeyMaps(CUSTOM_LIST_URL)));
    }

    /** A banner strip made in code, with a context only or with a default style attribute, loads the banners too. */
    @Test
    public void bannerStripsMadeInCodeLoadTheirBanners() {
        StokeNavigationActivityKt main = startMainScreen();
        // One strip per constructor, built in code and never added to the window.
        for (StokeBannerView strip : new StokeBannerView[] {new StokeBannerView(main), new StokeBannerView(main, null, 0)}) {
            ViewPager banners = strip.findViewById(R.id.banner_pager);
            // Each strip must fill its pager with the four banners on its own.
            waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        }
    }

    @Test
    public void bannerTypesOpenTheirTargetsAndTheStripFollowsTheTabs() {
        StokeNavigationActivityKt main = startMainScreen();
        // The Maps page has a banner view too, and it stays hidden.
        View mapsBanner = page(main, ContainerFragment.MAPS_PAGER).getView().findViewById(R.id.banner_view);
        ViewPager banners = openAddonsBanners(main);
        // The strip belongs to the Addons page only.
        assertEquals(View.GONE, mapsBanner.getVisibility());

        // Banner 0 opens the details of Sky Island.
        tapBanner(banners, 0);
        assertDetailsShow(main, "Sky Island");
        main.onBackPressed();
        idle(100);

        tapBanner(banners, 1);
        // Banner 1 opens the details page with an empty name and the banner's own description.
        Fragment details = assertDetailsShow(main, "");
        assertEquals("New maps every week!", text(details.getView(), R.id.details_textview_description));
        main.onBackPressed();
        idle(100);

        // Pops one queued activity start so the call below gets the start the tap makes.
        nextStartedActivity();
        tapBanner(banners, 3);
        // Banner 3 opens a link with ACTION_VIEW instead of a page.
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link is the stoke_url_promotion string filled in with the banner's package name.
        assertEquals(main.getString(R.string.stoke_url_promotion, "com.example.blockcraft"), store.getDataString());

        Fragment addons = page(main, ContainerFragment.ADDONS_PAGER);
        View strip = addons.getView().findViewById(R.id.banner_view);
        // On the Categories tab the strip is hidden, and it shows again on the All tab.
        tab(addons, 1).performClick();
        idle(100);
        assertEquals(View.GONE, strip.getVisibility());
        tab(addons, 0).performClick();
        idle(100);
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void bannerListKeepsItsStoredEntriesWhenTheServerFails() throws Exception {
        StokeNavigationActivityKt main = startMainScreen();
        ViewPager banners = openAddonsBanners(main);
        // Banner 2 opens the custom list.
        tapBanner(banners, 2);
        RecyclerView list = page(main, ContainerFragment.FRAGMENT_CUSTOM_URL_MAPS).getView().findViewById(R.id.list_view);
        waitFor(() -> titles(list, R.id.txt_title).size() == 2);

        // No counter is needed for this path.
        serve("/custom_list.json", 500, "error", null);
        SwipeRefreshLayout swipe = pullDown(list);
        // The failed reload still tells the user through the server_problems toast.
        waitFor(() -> main.getString(R.string.server_problems).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !swipe.isRefreshing());
        // The shown rows and the stored rows both stay at two.
        assertEquals(Arrays.asList("Banner Castle", "Banner City"), titles(list, R.id.txt_title));
        assertEquals(2, StokeDatabaseHelper.shared(main).loadCustomKeyMaps(CUSTOM_LIST_URL).size());
    }

    // ---- helpers ----

    /** Answers PATH with STATUS and BODY in place of the stub file, counting requests in COUNTER. */
    private void serve(String path, int status, String body, AtomicInteger counter) {
        try {
            // removeContext throws IllegalArgumentException when the path has no context yet,
            // which is normal for the first override.
            server.removeContext(path);
        } catch (IllegalArgumentException notThereYet) {
            // first override of this path
        }
        // Encoded once so the length sent in the headers equals the bytes written.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The handler runs on the server's thread, which is why counters are atomic.
        server.createContext(path, exchange -> {
            if (counter != null) {
                counter.incrementAndGet();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A fixed length is sent even with status 500, so the client still receives the body.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing ends the exchange; without it the client would keep waiting for the reply.
            exchange.close();
        });
    }

    private void serveMaps(int status, String body) {
        // Every maps override counts into mapsRequests.
        serve("/maps.json", status, body, mapsRequests);
    }

    private static void setLastRequest(Application app, long time) {
        // The prefs file and key are the ones the provider reads for the MAPS list; commit writes
        // at once, so a provider built right after sees the value.
        app.getSharedPreferences("stoke_loading_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_request_time_MAPS", time).commit();
    }

    /**
     * The reference holds the last list emitted and stays null until the first emission.
     */
    private static AtomicReference<List<StokeMapModel>> observe(StokeMapsProvider provider, DownloadFileType type) {
        AtomicReference<List<StokeMapModel>> latest = new AtomicReference<>();
        provider.getMapsObservable(type).subscribe(latest::set);
        return latest;
    }

    /** A refresh as the pull-down starts it; gives what the load listener heard. */
    private static String refresh(StokeMapsProvider provider) {
        // The subject is subscribed before refresh starts so no message is missed.
        PublishSubject<String> listener = PublishSubject.create();
        AtomicReference<String> heard = new AtomicReference<>();
        listener.subscribe(heard::set);
        // Null is passed for the last argument.
        provider.refresh(DownloadFileType.MAPS, listener, null);
        // Waits until the listener has heard a result.
        waitFor(() -> heard.get() != null);
        return heard.get();
    }

    private static List<String> names(List<StokeMapModel> maps) {
        List<String> names = new ArrayList<>();
        for (StokeMapModel map : maps) {
            names.add(map.getName());
        }
        return names;
    }

    private static ViewGroup tabStrip(Fragment pager) {
        // The first child of sliding_tabs is the strip that holds one view per tab.
        return (ViewGroup) ((ViewGroup) pager.getView().findViewById(R.id.sliding_tabs)).getChildAt(0);
    }

    private static View tab(Fragment pager, int position) {
        return tabStrip(pager).getChildAt(position);
    }

    private static List<String> tabTitles(Fragment pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabStrip(pager).getChildCount(); i++) {
            // Each tab view is a TextView holding its title.
            titles.add(((TextView) tab(pager, i)).getText().toString());
        }
        return titles;
    }

    private static View bottomTab(StokeNavigationActivityKt main, int position) {
        // Children of this container are the bottom bar's items, in bar order.
        return ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position);
    }

    /** The list on the pager's page at POSITION. */
    private static RecyclerView list(Fragment pager, int position) {
        ViewPager viewPager = pager.getView().findViewById(R.id.view_pager);
        // getItemAt gives the cached fragment at that position; the page must already have been
        // created for its view to be read.
        Fragment page = ((CacheFragmentStatePagerAdapter) viewPager.getAdapter()).getItemAt(position);
        return page.getView().findViewById(R.id.list_view);
    }

    /** The resource the card's image was read from: -1 for a loaded picture, 0 for none. */
    private static int shownImage(RecyclerView categories, int position) {
        // The card's image is read from the row at that position.
        Drawable image = ((ImageView) item(categories, position).findViewById(R.id.imageView)).getDrawable();
        // A null drawable counts as 0; otherwise the resource id the shadow records.
        return image == null ? 0 : shadowOf(image).getCreatedFromResId();
    }

    /** Scrolls to the row and gives its view. */
    private static View item(RecyclerView list, int position) {
        // The row must be scrolled into view first, as offscreen rows have no view.
        list.scrollToPosition(position);
        // Idling 16 ms lets the layout place the row before it is looked up.
        idle(16);
        // The row view, or null if it is not laid out yet.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of TEXT_ID on every row, scrolling through the list as a user would. */
    private static List<String> titles(RecyclerView list, int textId) {
        // One idle first so an adapter set or changed since the last check is laid out.
        idle(16);
        List<String> titles = new ArrayList<>();
        // An absent adapter counts as an empty list.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = item(list, i);
            // A row not yet laid out gives null, so list comparisons in waitFor fail and are
            // retried.
            titles.add(row == null ? null : ((TextView) row.findViewById(textId)).getText().toString());
        }
        // Back to the top, so later taps and pulls start from the first row.
        list.scrollToPosition(0);
        return titles;
    }

    private static void checkPage(StokeNavigationActivityKt main, int bottomPosition, ContainerFragment container,
                                  List<String> tabs, List<String> thirdTabTitles) {
        // The bottom tab at that position opens its page; idling 100 ms lets the fragment switch
        // happen.
        bottomTab(main, bottomPosition).performClick();
        idle(100);
        Fragment pager = page(main, container);
        // The page under that container must be the visible one.
        assertTrue(pager.isVisible());
        assertEquals(tabs, tabTitles(pager));
        // Tab 2 is opened before its list is read.
        tab(pager, 2).performClick();
        RecyclerView third = list(pager, 2);
        waitFor(() -> titles(third, R.id.txt_title).equals(thirdTabTitles));
    }

    private static Fragment assertDetailsShow(StokeNavigationActivityKt main, String name) {
        Fragment details = page(main, ContainerFragment.FRAGMENT_DETAILS);
        assertTrue(details.isVisible());
        // The shown name is read from details_textview_category.
        assertEquals(name, text(details.getView(), R.id.details_textview_category));
        return details;
    }

    /** Opens the Addons page from the bottom bar and waits for its banners. */
    private static ViewPager openAddonsBanners(StokeNavigationActivityKt main) {
        // Bottom tab 1 is the Addons page, the one whose strip holds the banners.
        bottomTab(main, 1).performClick();
        idle(100);
        View strip = page(main, ContainerFragment.ADDONS_PAGER).getView().findViewById(R.id.banner_view);
        ViewPager banners = strip.findViewById(R.id.banner_pager);
        // Waits until the banners have loaded into the pager.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        // The strip must be visible on the Addons page.
        assertEquals(View.VISIBLE, strip.getVisibility());
        return banners;
    }

    /** Pages to the banner at POSITION and taps its image. */
    private static void tapBanner(ViewPager banners, int position) {
        // Paged without animation; after idling, the shown page is the child whose left edge
        // equals the pager's scrollX.
        banners.setCurrentItem(position, false);
        idle(100);
        View shown = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                shown = banners.getChildAt(i);
            }
        }
        View image = shown.findViewById(R.id.img_banner);
        // Down and up 50 ms apart at (10, 10) make a tap, not a long press.
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A single tap is confirmed once the double-tap time has passed.
        idle(400);
    }

    /**
     * A finger dragged down the list starts the spinner. Robolectric draws no frames, so the
     * spinner's animation that would then call the refresh listener never ends; the listener the
     * page set is called instead. Returns the list's refresh layout.
     */
    private static SwipeRefreshLayout pullDown(RecyclerView list) throws Exception {
        // The list's parent is taken as the SwipeRefreshLayout; the cast fails for a list placed
        // elsewhere.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Idle first so the list and its layout are settled before the touches.
        idle(100);
        long now = SystemClock.uptimeMillis();
        // Down at y 20, moves from 40 to 400 in steps of 20 (19 moves), and up at 400: a 380-pixel
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 420, MotionEvent.ACTION_UP, 50, 400, 0));
        // The drag alone has to start the spinner, which shows the gesture reached the layout.
        assertTrue("the pull reached the refresh layout", swipe.isRefreshing());
        // The listener the page set is read through reflection from the layout's mListener field
        // and called directly.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
        return swipe;
    }
}
