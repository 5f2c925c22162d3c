/*
 * Drives the main screen under Robolectric against a local HTTP server and checks the details page
 * an entry opens: its texts, tag chips, image pager, promotion, help and tiktok_button buttons,
 * and the addon tip. Each test gets a reset app state and a fresh server from setUp, and tearDown
 * stops that server. Tests that need other server answers add contexts before starting the main
 * screen, so the app's first requests already see them. tapEntry waits for a shown list holding a
 * title and clicks that row, and shownPage then finds the page by its fragment tag. One details
 * view is reused across entries, so a test can keep asserting on the same page reference.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.chip.ChipGroup;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mcpe.minecraft.stoke.stokeactivities.ShowSkinActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokeviews.StokeImagesPager;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentDetails;

/** The details page of an entry, opened from the main screen's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailsTest {

    /**
     * Created per test in setUp; the tests add contexts to it before the main screen starts.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        server = startServer();
    }

    @After
    public void tearDown() {
        // stop(0) returns without waiting for open exchanges, so a request still in flight cannot
        // hold up the next test.
        server.stop(0);
    }

    @Test
    public void mapFromTheMapsListShowsItsDetails() {
        StokeNavigationActivityKt main = startMainScreen();
        // The maps list fills from the server after the screen starts, which is why tapEntry waits
        // for a shown list holding the title before it clicks.
        tapEntry(main, "maps_pager", "Sky Island");
        View page = shownPage(main, "fragment_details");

        assertEquals("Sky Island", text(page, R.id.details_textview_category));
        assertEquals("Survive on a small island floating in the sky.", text(page, R.id.details_textview_description));
        assertEquals("Created by Stoke Team", text(page, R.id.details_chip_author));
        // chipTags sorts the tags, so this holds whatever order the chips were added in.
        assertEquals(Arrays.asList("mobs", "top"), chipTags(page.findViewById(R.id.tags_group)));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.images_pager)).getAdapter().getCount());
        // An images pager made with a default style attribute pages the same images.
        StokeImagesPager styled = new StokeImagesPager(main, null, 0);
        // The page's map model sits in the details fragment's arguments under "map", so the second
        // pager is fed the very model the page used.
        styled.update((StokeMapModel) main.getSupportFragmentManager().findFragmentByTag("fragment_details")
                .requireArguments().getSerializable("map"));
        assertEquals(2, ((ViewPager) styled.findViewById(R.id.images_pager)).getAdapter().getCount());
        // For Sky Island both extras stay hidden; the next test shows each becoming visible for
        // other entries.
        assertEquals(View.GONE, page.findViewById(R.id.experimental_settings_note).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_3d_preview).getVisibility());

        // The promotion button steps through the server's promotions, opening each store page.
        waitFor(() -> text(page, R.id.btn_promotion).equals("Block Craft Builder"));
        List<String> opened = new ArrayList<>();
        // With two promotions the clicks wrap around: click 1 opens blockcraft and the label moves
        // to Skin Maker, click 2 opens skinmaker, and click 3 opens blockcraft again and leaves
        // Skin Maker showing.
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.btn_promotion).performClick();
            opened.add(nextStartedActivity().getData().toString());
        }
        assertEquals(Arrays.asList(
                "https://play.google.com/store/apps/details?id=com.example.blockcraft",
                "https://play.google.com/store/apps/details?id=com.example.skinmaker",
                "https://play.google.com/store/apps/details?id=com.example.blockcraft"), opened);
        assertEquals("Skin Maker", text(page, R.id.btn_promotion));

        page.findViewById(R.id.question_button).performClick();
        assertEquals(StokeHelpActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, page.findViewById(R.id.tiktok_button).getVisibility());
        page.findViewById(R.id.tiktok_button).performClick();
        Intent tiktok = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tiktok.getAction());
        assertEquals("https://www.tiktok.com/@stokemaps", tiktok.getDataString());

        // A tag chip opens the search with that tag picked.
        ((ChipGroup) page.findViewById(R.id.tags_group)).findViewWithTag("top").performClick();
        View search = shownPage(main, "fragment_search");
        // The picked tag shows as a visible chip tagged "top" in the search page's own group.
        assertEquals(View.VISIBLE, ((ChipGroup) search.findViewById(R.id.group_tags)).findViewWithTag("top").getVisibility());
        RecyclerView results = search.findViewById(R.id.recycler_maps);
        // Stored so far: the maps and the top 10 maps (the tab beside them); those tagged "top".
        waitFor(() -> titles(results).equals(Arrays.asList("Parkour Tower", "Sky Island", "Hide and Seek Town")));
    }

    @Test
    public void pageFollowsEachEntryOpened() {
        StokeNavigationActivityKt main = startMainScreen();
        tapEntry(main, "maps_pager", "Sky Island");
        View page = shownPage(main, "fragment_details");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tiktok_button).getVisibility());

        // Back to the list, then an entry with no author, no TikTok link and experimental features.
        main.onBackPressed();
        tapEntry(main, "maps_pager", "Deep Caves");
        // The details page is reused rather than rebuilt, so the page reference taken for Sky
        // Island now shows Deep Caves.
        assertSame(page, shownPage(main, "fragment_details"));
        assertEquals("Deep Caves", text(page, R.id.details_textview_category));
        // This fallback text stands where the author chip would be when an entry has none.
        assertEquals("Unknown author", text(page, R.id.details_chip_author));
        assertEquals(Arrays.asList("bosses", "mobs"), chipTags(page.findViewById(R.id.tags_group)));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.images_pager)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.tiktok_button).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.experimental_settings_note).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_3d_preview).getVisibility());

        // A skin has the 3D preview, which opens the skin viewer on the skin's file.
        ((BottomNavigationBar) main.findViewById(R.id.bottom_bar)).selectTab(3);
        // Tab 3 of the bottom bar shows the list tagged skins_pager.
        tapEntry(main, "skins_pager", "Knight Skin");
        assertEquals("Knight Skin", text(page, R.id.details_textview_category));
        assertEquals(View.GONE, page.findViewById(R.id.experimental_settings_note).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_3d_preview).getVisibility());
        page.findViewById(R.id.btn_3d_preview).performClick();
        Intent preview = nextStartedActivity();
        assertEquals(ShowSkinActivity.class.getName(), preview.getComponent().getClassName());
        // The SkinUrl extra carries the skin's link on the server, not a path to a saved file.
        assertEquals("https://localhost:8780/sample_skin.png", preview.getStringExtra("SkinUrl"));
    }

    @Test
    public void noPromotionsAndNoLinkFallBack() {
        // A server without a promotions list, and an entry whose TikTok value is not a link.
        server.createContext("/promotions.json", exchange -> {
            // A length of -1 sends no body, and this exact-path context is matched ahead of any
            // broader one on the server, so only the promotions request fails.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // A single entry whose tiktok value is a bare name instead of a link.
        byte[] maps = ("[{\"name\":\"Handle Map\",\"image\":\"https://localhost:8780/preview_green.png\","
                + "\"url\":\"https://localhost:8780/sample_world.mcworld\",\"url_b\":\"\",\"category\":\"survival\","
                + "\"data\":\"01.03.24\",\"description\":\"A map.\",\"tiktok\":\"stokemaps\",\"p\":0}]")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/maps.json", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The declared length must equal the bytes written, or the exchange would end short or
            // wait for more.
            exchange.sendResponseHeaders(200, maps.length);
            exchange.getResponseBody().write(maps);
            exchange.close();
        });

        StokeNavigationActivityKt main = startMainScreen();
        tapEntry(main, "maps_pager", "Handle Map");
        View page = shownPage(main, "fragment_details");
        assertEquals(View.GONE, page.findViewById(R.id.tiktok_button).getVisibility());

        // Gives the failing promotions request time to finish; the button must keep its default
        // label afterwards.
        idle(500);
        assertEquals(main.getString(R.string.details_button_promotion), text(page, R.id.btn_promotion));
        page.findViewById(R.id.btn_promotion).performClick();
        assertEquals(main.getString(R.string.stoke_url_default_promotion), nextStartedActivity().getDataString());
    }

    @Test
    public void addonTipComesBackEveryThirdAddonAfterTheFirstThree() {
        // Past the first sessions, and the first three tips were shown already.
        Context app = RuntimeEnvironment.getApplication();
        // A sessions count of 7 puts the app past its first sessions.
        app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putInt("sessions", 7).commit();
        // package name plus "_preferences" is the file behind the default SharedPreferences, where
        // the details fragment keeps its tip count.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt(StokeFragmentDetails.PREF_SNACKBAR_COUNT, 3).commit();
        List<Boolean> tipShown = new ArrayList<>();
        // Each pass starts a new main screen as a new launch would, while both preference files
        // carry over from one pass to the next.
        for (int i = 0; i < 3; i++) {
            StokeNavigationActivityKt main = startMainScreen();
            ((BottomNavigationBar) main.findViewById(R.id.bottom_bar)).selectTab(1);
            // Tab 1 of the bottom bar shows the list tagged addons_pager.
            tapEntry(main, "addons_pager", "Planes Addon");
            shownPage(main, "fragment_details");
            idle(1000);
            // snackbar_text exists in the hierarchy only while a snackbar is showing.
            tipShown.add(main.findViewById(R.id.snackbar_text) != null);
        }
        // With the count preset to 3, only the third opening shows the tip.
        assertEquals(Arrays.asList(false, false, true), tipShown);
    }

    // ---- helpers ----

    private static List<String> chipTags(ChipGroup group) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            tags.add((String) group.getChildAt(i).getTag());
        }
        // sort(null) uses the strings' natural order, so comparisons do not depend on how the
        // chips were laid out.
        tags.sort(null);
        return tags;
    }

    /** Taps the entry with that title in the shown list of the page (waiting for it to load). */
    private static void tapEntry(StokeNavigationActivityKt main, String pageTag, String title) {
        View page = shownPage(main, pageTag);
        // A one-slot array lets the lambda set a result, since it can only capture effectively
        // final locals.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            // Cleared on every poll, so a list that has stopped being shown is not kept from an
            // earlier try; the last matching shown list wins.
            found[0] = null;
            for (RecyclerView list : lists(page, new ArrayList<>())) {
                if (list.isShown() && titles(list).contains(title)) {
                    found[0] = list;
                }
            }
            return found[0] != null;
        });
        RecyclerView list = found[0];
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // itemAt can give null for a position without a view, and such rows are skipped.
            View item = itemAt(list, i);
            TextView shown = item == null ? null : item.findViewById(R.id.txt_title);
            if (shown != null && title.equals(shown.getText().toString())) {
                // A row with a card_view takes the click there; otherwise the row itself is
                // clicked.
                View card = item.findViewById(R.id.card_view);
                (card != null ? card : item).performClick();
                // Lets the navigation that the click triggers run before the caller looks for the
                // details page.
                idle(100);
                return;
            }
        }
        // Reached when the list holds the title but no row with a view shows it.
        fail("no entry " + title);
    }
}
