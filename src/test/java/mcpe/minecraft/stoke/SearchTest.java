/*
 * Exercises the search page of the main screen: a typed word, type chips and tag chips narrow a
 * results list, and each check reads the titles the list shows. Searches run after a pause in
 * typing, so expected titles are polled, and on timeout compared once more so a failure shows both
 * lists. The tag picker is a list dialog taken as the latest dialog, and its rows are matched by
 * their text. One test replaces the provider singleton through reflection so a single search
 * throws. Another detaches and reattaches the search fragment to rebuild its view.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokedatabase.StokeDatabaseHelper;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums.DownloadFileType;
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider;
import mcpe.minecraft.stoke.view_models.ViewModelSearchImpl;

/** The search page, opened from the main screen's options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void wordAndTagNarrowTheResults() {
        StokeNavigationActivityKt main = openSearch();
        View page = shownPage(main, "fragment_search");
        RecyclerView results = page.findViewById(R.id.recycler_maps);

        // Stored: the maps and the top 10 maps. "the" stands in these descriptions; newest first.
        ((EditText) page.findViewById(R.id.edit_search)).setText("the");
        waitForTitles(results, "Parkour Tower", "Sky Island", "Temple Run", "Deep Caves");

        // The picker from the first tag button narrows "the" to the one map that also carries Hide
        // and Seek.
        page.findViewById(R.id.btn_add_first_tag).performClick();
        pickInDialog("Hide and Seek");
        waitForTitles(results, "Temple Run");
        // The picked tag shows as a chip tagged with the lowercased name without spaces, "Hide and
        // Seek" giving "hideandseek".
        assertEquals(View.VISIBLE, ((ChipGroup) page.findViewById(R.id.group_tags)).findViewWithTag("hideandseek").getVisibility());

        // Opening the result shows the details page, whose category text carries the map's name.
        itemAt(results, 0).findViewById(R.id.card_view).performClick();
        View details = shownPage(main, "fragment_details");
        assertEquals("Temple Run", text(details, R.id.details_textview_category));
    }

    @Test
    public void typeChipsChooseTheListsAndTheirTags() {
        StokeNavigationActivityKt main = openSearch();
        View page = shownPage(main, "fragment_search");
        RecyclerView results = page.findViewById(R.id.recycler_maps);
        // With no word and no type chosen, the list is empty.
        waitForTitles(results);

        // Choosing Maps lists its three maps, and because there are results no snackbar appears.
        typeChip(page, "Maps").performClick();
        waitForTitles(results, "Sky Island", "Temple Run", "Deep Caves");
        assertNull(snackbarText(main));

        // The tag picker offers the tags of the chosen types only.
        page.findViewById(R.id.btn_add_first_tag).performClick();
        // The picker lists the tags of the chosen type only, in this order.
        assertEquals(Arrays.asList("Top", "Hide and Seek", "Mobs", "Bosses"), dialogItems());
        pickInDialog("Mobs");
        waitForTitles(results, "Sky Island", "Deep Caves");

        // The tag chip's close icon drops the tag again.
        Chip mobs = ((ChipGroup) page.findViewById(R.id.group_tags)).findViewWithTag("mobs");
        mobs.performCloseIconClick();
        waitForTitles(results, "Sky Island", "Temple Run", "Deep Caves");

        // Nothing stored for skins yet: the page says so.
        typeChip(page, "Skins").performClick();
        // The Skins type has nothing stored, so the page shows a snackbar instead of results.
        assertEquals(main.getString(R.string.no_skins_available), snackbarText(main));
    }

    @Test
    public void wordIsFoundWhateverItsCase() {
        StokeNavigationActivityKt main = openSearch();
        View page = shownPage(main, "fragment_search");
        RecyclerView results = page.findViewById(R.id.recycler_maps);

        // "Survive on a small island floating in the sky." / name "Deep Caves"
        ((EditText) page.findViewById(R.id.edit_search)).setText("survive");
        // Lowercase "survive" finds a description starting "Survive", and lowercase "deep" finds
        // the name "Deep Caves", so matching ignores case.
        waitForTitles(results, "Sky Island");
        ((EditText) page.findViewById(R.id.edit_search)).setText("deep");
        waitForTitles(results, "Deep Caves");
    }

    /** The stored lists' filter: each of several words must stand in the name or description. */
    @Test
    public void storedMapsFilterOnEveryWord() {
        StokeNavigationActivityKt main = openSearch();
        // "the sky" splits into two words that must both appear; only Sky Island has both.
        List<StokeMapModel> found = StokeDatabaseHelper.shared(main)
                .loadMapsFiltered(DownloadFileType.MAPS, "the sky", 0, new ArrayList<>());
        assertEquals(1, found.size());
        assertEquals("Sky Island", found.get(0).getName());
    }

    @Test
    public void aSearchThatFailsLeavesTheNextSearchesWorking() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        // The singleton field is static, so null is passed as the receiver when it is set.
        Field instance = StokeMapsProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first real search fails in the provider (e.g. the database is busy).
        instance.set(null, new StokeMapsProvider(RuntimeEnvironment.getApplication()) {
            @Override
            public List<StokeMapModel> getMapsByFilter(ViewModelSearchImpl.SearchValues values) {
                // compareAndSet makes only the first non-empty search throw; empty searches and
                // every later one reach the real provider.
                if (!values.isEmpty() && failed.compareAndSet(false, true)) {
                    throw new IllegalStateException("database is locked");
                }
                return super.getMapsByFilter(values);
            }
        });
        StokeNavigationActivityKt main = openSearch();
        View page = shownPage(main, "fragment_search");
        RecyclerView results = page.findViewById(R.id.recycler_maps);

        ((EditText) page.findViewById(R.id.edit_search)).setText("survive");
        // Waiting for the throw ensures the next search runs after the failure.
        waitFor(failed::get);
        ((EditText) page.findViewById(R.id.edit_search)).setText("deep");
        waitForTitles(results, "Deep Caves");
    }

    @Test
    public void aTagSearchShowsItsTagAgainWhenItsViewIsBuiltAgain() {
        // Here the search page is reached through a details page's "top" tag chip rather than the
        // options menu.
        StokeNavigationActivityKt main = startMainScreen();
        RecyclerView maps = main.findViewById(R.id.list_view);
        waitFor(() -> maps.getAdapter().getItemCount() > 0);
        itemAt(maps, 0).performClick();
        View details = shownPage(main, "fragment_details");
        ((ChipGroup) details.findViewById(R.id.tags_group)).findViewWithTag("top").performClick();
        shownPage(main, "fragment_search");

        // The page keeps its fragment but builds its view again.
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment search = fragments.findFragmentByTag("fragment_search");
        // commitNow on detach and then attach destroys and rebuilds the fragment's view while
        // keeping the fragment instance.
        fragments.beginTransaction().detach(search).commitNow();
        fragments.beginTransaction().attach(search).commitNow();
        View page = shownPage(main, "fragment_search");
        // The rebuilt view shows the "top" chip again, and the add-first-tag button stays hidden
        // because a tag is present.
        waitFor(() -> ((ChipGroup) page.findViewById(R.id.group_tags)).findViewWithTag("top").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.btn_add_first_tag).getVisibility());
    }

    // ---- helpers ----

    /** The main screen with its maps loaded, then Search in the options menu. */
    private static StokeNavigationActivityKt openSearch() {
        // Null checks are needed because the list or its adapter may not exist yet while polling.
        StokeNavigationActivityKt main = startMainScreen();
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        shadowOf(main).clickMenuItem(R.id.action_search);
        return main;
    }

    /**
     * Scans the type chips in order and returns the first whose text equals the title.
     * contentEquals is used because getText is a CharSequence, and an AssertionError is thrown
     * when none matches.
     */
    private static Chip typeChip(View page, String title) {
        ChipGroup types = page.findViewById(R.id.group_types);
        for (int i = 0; i < types.getChildCount(); i++) {
            Chip chip = (Chip) types.getChildAt(i);
            if (title.contentEquals(chip.getText())) {
                return chip;
            }
        }
        throw new AssertionError("no type chip " + title);
    }

    /**
     * The idle lets a dialog opened by the preceding click show before the latest one is taken.
     */
    private static MaterialDialog dialog() {
        idle(100);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each picker row yields its first non-empty text.
     */
    private static List<String> dialogItems() {
        RecyclerView list = DialogListExtKt.getRecyclerView(dialog());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            items.add(texts(itemAt(list, i), new ArrayList<>()).get(0));
        }
        return items;
    }

    /** Ticks the item with that title in the tag picker, then Select. */
    private static void pickInDialog(String title) {
        MaterialDialog dialog = dialog();
        RecyclerView list = DialogListExtKt.getRecyclerView(dialog);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = itemAt(list, i);
            if (texts(item, new ArrayList<>()).contains(title)) {
                item.performClick();
                DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no tag " + title + " in the picker");
    }

    /**
     * Walks the view tree depth first and appends every non-empty TextView text to out, then
     * returns that same list.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns null when no snackbar text view is in the window.
     */
    private static String snackbarText(StokeNavigationActivityKt main) {
        idle(100);
        TextView text = main.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the results (the search runs after a pause in typing) and compares them. */
    private static void waitForTitles(RecyclerView list, String... expected) {
        // waitFor's timeout AssertionError is caught and assertEquals runs once more, so the
        // failure reports both lists. If the titles matched in between, the test passes.
        List<String> want = Arrays.asList(expected);
        try {
            waitFor(() -> titles(list).equals(want));
        } catch (AssertionError timedOut) {
            assertEquals(want, titles(list));
        }
    }
}
