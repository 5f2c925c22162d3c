/*
 * Covers start-up and the main screen's frame: the splash timing, the age screen and the stored
 * date of birth, then page switching through the bottom bar, the drawer and the options menu, with
 * Back walking back through the opened pages. The main activity keeps the pages it has shown in a
 * list field that backStack reads by reflection, and assertShown checks that exactly one page
 * fragment is visible. The static comingFromSplashScreen flag decides whether the main screen
 * stays or restarts from the splash, so setUp clears it and tests set it as each path needs.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mcpe.minecraft.stoke.stokeactivities.NeutralAgeScreenActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity.ContainerFragment;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokeactivities.StokeSplashScreenActivity;
import mcpe.minecraft.stoke.stokesingletons.UserAgeManagerImpl;

import static mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity.ContainerFragment.*;

/** The start, the age screen and the main screen's shell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShellTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        // Cleared per test so a value left by an earlier test cannot let the main screen skip its
        // restart from the splash.
        StokeNavigationActivity.comingFromSplashScreen = false;
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** First run -> age screen -> (notice) -> main screen; the next run skips the age screen. */
    @Test
    public void firstRunAsksTheAgeThenLaterRunsGoStraightToTheMainScreen() {
        // Waiting 2900 and then 200 more brackets the splash's three-second delay: nothing has
        // started at the first check, and the next screen has started at the second.
        Robolectric.buildActivity(StokeSplashScreenActivity.class).setup();
        idle(2900);
        assertNull("the splash screen stays 3 s", nextStartedActivity());
        idle(200);
        Intent next = nextStartedActivity();
        // With no date of birth stored, the splash leads to the age screen.
        assertEquals(NeutralAgeScreenActivity.class.getName(), next.getComponent().getClassName());

        NeutralAgeScreenActivity age = Robolectric.buildActivity(NeutralAgeScreenActivity.class, next).setup().get();
        ((NumberPicker) age.findViewById(R.id.agePicker)).setValue(12);
        age.findViewById(R.id.confirmButton).performClick();
        idle(100);
        TextView notice = age.findViewById(R.id.snackbar_text);
        assertEquals(age.getString(R.string.adult_content_disabled), notice.getText().toString());
        assertNull("under 18 the notice shows first", nextStartedActivity());
        idle(1000);
        next = nextStartedActivity();
        assertEquals(StokeNavigationActivityKt.class.getName(), next.getComponent().getClassName());
        assertTrue(age.isFinishing());
        // The stored birth year is the current year minus the chosen age.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 12, dobYear());

        StokeNavigationActivityKt main = Robolectric.buildActivity(StokeNavigationActivityKt.class, next).setup().get();
        // The main screen starts with only the maps page on its stack.
        assertEquals(Arrays.asList(MAPS_PAGER), backStack(main));
        assertTrue(page(main, MAPS_PAGER).isVisible());

        // A second run: the date of birth is kept, so the splash screen goes to the main screen.
        StokeNavigationActivity.comingFromSplashScreen = false;
        Robolectric.buildActivity(StokeSplashScreenActivity.class).setup();
        idle(3100);
        next = nextStartedActivity();
        assertEquals(StokeNavigationActivityKt.class.getName(), next.getComponent().getClassName());
        assertTrue(StokeNavigationActivity.comingFromSplashScreen);
    }

    /** Age branches: 18 and over goes on at once with no notice; the main screen started on its own restarts from the splash. */
    @Test
    public void adultGoesOnAtOnceAndMainScreenWithoutSplashRestartsTheApp() {
        NeutralAgeScreenActivity age = Robolectric.buildActivity(NeutralAgeScreenActivity.class).setup().get();
        ((NumberPicker) age.findViewById(R.id.agePicker)).setValue(18);
        age.findViewById(R.id.confirmButton).performClick();
        Intent next = nextStartedActivity();
        assertEquals(StokeNavigationActivityKt.class.getName(), next.getComponent().getClassName());
        // No snackbar view exists, so an adult gets no notice.
        assertNull(age.findViewById(R.id.snackbar_text));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, dobYear());

        // A date of birth before 1970 is kept as well.
        age = Robolectric.buildActivity(NeutralAgeScreenActivity.class).setup().get();
        ((NumberPicker) age.findViewById(R.id.agePicker)).setValue(70);
        age.findViewById(R.id.confirmButton).performClick();
        nextStartedActivity();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 70, dobYear());

        // The flag is still false from setUp, so the main screen starts the splash and finishes
        // itself.
        StokeNavigationActivityKt main = Robolectric.buildActivity(StokeNavigationActivityKt.class).setup().get();
        assertEquals(StokeSplashScreenActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Bottom bar, drawer, options menu (search, version filter in the title), Back through the pages. */
    @Test
    public void mainScreenSwitchesPagesAndBackWalksBack() {
        StokeNavigationActivityKt main = startMainScreen();
        waitFor(() -> title(main).equals(main.getString(R.string.app_name_with_version, "")));

        BottomNavigationBar bar = main.findViewById(R.id.bottom_bar);
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        // The second tab opens the addons page.
        tabs.getChildAt(1).performClick();
        assertShown(main, ADDONS_PAGER);

        // The drawer's entries (its slide is left out: Robolectric draws no frames, so an animated
        // open or close never settles).
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_skins, 0);
        assertShown(main, SKINS_PAGER);
        // The drawer's skins entry also moves the bottom bar to position 3.
        assertEquals(3, bar.getCurrentSelectedPosition());
        nav.getMenu().performIdentifierAction(R.id.nav_my_files, 0);
        assertShown(main, FRAGMENT_SETTINGS);
        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        // Help opens its own activity, so it never joins the page stack.
        assertEquals(StokeHelpActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The options menu's entries as the toolbar shows them.
        main.findViewById(R.id.action_search).performClick();
        assertShown(main, FRAGMENT_SEARCH);

        main.findViewById(R.id.action_filter).performClick();
        idle(100);
        RecyclerView versions = ShadowDialog.getLatestDialog().findViewById(R.id.md_recyclerview_content);
        // The third version string matches the third row of the version dialog.
        String version = main.getResources().getStringArray(R.array.app_versions)[2];
        versions.getChildAt(2).performClick();
        waitFor(() -> title(main).equals(main.getString(R.string.app_name_with_version, version)));

        // Pages are kept in the order they were opened.
        assertEquals(Arrays.asList(MAPS_PAGER, ADDONS_PAGER, SKINS_PAGER, FRAGMENT_SETTINGS, FRAGMENT_SEARCH), backStack(main));
        // Each Back shows the previous page. The tab stays at 3 through settings and skins, then
        // goes to 1 for addons and 0 for maps.
        ContainerFragment[] expected = {FRAGMENT_SETTINGS, SKINS_PAGER, ADDONS_PAGER, MAPS_PAGER};
        int[] tab = {3, 3, 1, 0};
        for (int i = 0; i < expected.length; i++) {
            main.onBackPressed();
            idle(100);
            assertShown(main, expected[i]);
            assertEquals(tab[i], bar.getCurrentSelectedPosition());
        }
        assertFalse(main.isFinishing());
        // With one page left, Back finishes the activity.
        main.onBackPressed();
        assertTrue("with one page left Back leaves", main.isFinishing());
    }

    /** Main screen rules: a page opened again moves to the top once; "all versions" empties the title's version;
     *  Back closes an open drawer first; the opened pages and the filter survive a recreation. */
    @Test
    public void reopenedPageMovesToTopAndBackStackSurvivesRecreation() {
        // Set so the main screen stays instead of restarting from the splash.
        StokeNavigationActivity.comingFromSplashScreen = true;
        ActivityController<StokeNavigationActivityKt> controller =
                Robolectric.buildActivity(StokeNavigationActivityKt.class).setup();
        StokeNavigationActivityKt main = controller.get();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(1).performClick();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_files, 0);
        tabs.getChildAt(0).performClick();
        // Maps, already on the stack, moves to the top instead of appearing twice: the stack reads
        // addons, settings, maps rather than maps, addons, settings, maps.
        assertEquals(Arrays.asList(ADDONS_PAGER, FRAGMENT_SETTINGS, MAPS_PAGER), backStack(main));

        String version = chooseVersion(main, 1);
        waitFor(() -> title(main).equals(main.getString(R.string.app_name_with_version, version)));

        // recreate gives a new activity instance, which must restore the same stack, shown page
        // and version.
        controller.recreate();
        StokeNavigationActivityKt again = controller.get();
        assertNotSame(main, again);
        waitFor(() -> title(again).equals(again.getString(R.string.app_name_with_version, version)));
        assertEquals(Arrays.asList(ADDONS_PAGER, FRAGMENT_SETTINGS, MAPS_PAGER), backStack(again));
        assertShown(again, MAPS_PAGER);

        // Index 0 empties the version in the title.
        chooseVersion(again, 0);
        waitFor(() -> title(again).equals(again.getString(R.string.app_name_with_version, "")));

        DrawerLayout drawer = again.findViewById(R.id.drawer_layout);
        // Opened without animation because an animated drawer never settles here. The Back that
        // follows leaves the shown page and all three entries in place.
        drawer.openDrawer(GravityCompat.START, false);
        again.onBackPressed();
        idle(100);
        assertShown(again, MAPS_PAGER);
        assertEquals(3, backStack(again).size());
        // Closed without animation before the next Back, so that Back pops a page.
        drawer.closeDrawer(GravityCompat.START, false);

        again.onBackPressed();
        idle(100);
        assertShown(again, FRAGMENT_SETTINGS);
        again.onBackPressed();
        idle(100);
        assertShown(again, ADDONS_PAGER);
        // Returning to addons selects its tab again.
        assertEquals(1, ((BottomNavigationBar) again.findViewById(R.id.bottom_bar)).getCurrentSelectedPosition());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private static int dobYear() {
        Calendar dob = Calendar.getInstance();
        // Reads the date of birth from the age manager's singleton and returns only its year.
        dob.setTime(UserAgeManagerImpl.Companion.getInstance((Application) RuntimeEnvironment.getApplication()).getDob());
        return dob.get(Calendar.YEAR);
    }

    private static String title(StokeNavigationActivityKt main) {
        // valueOf turns a null title into the text "null" instead of throwing.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    /** Only the given page of the container is visible. */
    private static void assertShown(StokeNavigationActivity main, ContainerFragment shown) {
        List<ContainerFragment> visible = new ArrayList<>();
        for (ContainerFragment containerFragment : ContainerFragment.values()) {
            Fragment fragment = page(main, containerFragment);
            if (fragment != null && fragment.isVisible()) {
                visible.add(containerFragment);
            }
        }
        assertEquals(Arrays.asList(shown), visible);
    }

    @SuppressWarnings("unchecked")
    private static List<ContainerFragment> backStack(StokeNavigationActivity main) {
        try {
            Field field = StokeNavigationActivity.class.getDeclaredField("fragmentsTagsBackStack");
            field.setAccessible(true);
            return (List<ContainerFragment>) field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
