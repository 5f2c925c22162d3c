/*
 * Drives the help screen as a user reaches it: each test opens the main screen, fires the drawer's
 * help entry, checks the started intent and builds the help activity from that same intent. Taps
 * on the section buttons are checked against which one of four section views is visible. Taps on
 * play or link buttons are checked against the action and data of the next started activity. App
 * state is reset and an in-process HTTP server is started before every test, and the server is
 * stopped after it.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

/** The help screen as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HelpTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        // ButterKnife's click debouncing is a static flag re-enabled by a main-looper post; a post
        // dropped when an earlier test ended would leave every click ignored.
        Field field = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // setAccessible lets the reflective write go through whatever the field's access modifier,
        // and the null receiver works because the flag is static.
        field.setAccessible(true);
        field.set(null, true);
        server = startServer();
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * performIdentifierAction runs the menu item's handler without opening the drawer. The help
     * activity is then built from the started intent, so it gets the same extras the main screen
     * sent, and setup() takes it through create, start and resume.
     */
    private static StokeHelpActivity openHelpFromDrawer() {
        ((NavigationView) startMainScreen().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_help, 0);
        Intent intent = nextStartedActivity();
        assertEquals(StokeHelpActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StokeHelpActivity.class, intent).setup().get();
    }

    /** A user's tap; the looper runs between taps (ButterKnife ignores a second tap in the same frame). */
    private static void tap(View view) {
        view.performClick();
        idle(100);
    }

    /**
     * Exactly the section matching shownId must be VISIBLE and every other one GONE, so a hidden
     * section left INVISIBLE also fails. For example, with shownId = view_faq, the install-map,
     * install-addon and policy views must all be GONE.
     */
    private static void assertOnlyVisible(StokeHelpActivity help, int shownId) {
        for (int id : new int[]{R.id.view_install_map, R.id.view_install_addon, R.id.view_faq, R.id.view_stoke_link_policy}) {
            assertEquals(id == shownId ? View.VISIBLE : View.GONE, help.findViewById(id).getVisibility());
        }
    }

    /** FAQ shows only its section; the install-map section's play button opens its video. */
    @Test
    public void faqShowsItsSectionAndInstallMapPlayOpensTheVideo() {
        StokeHelpActivity help = openHelpFromDrawer();
        // With no tap yet, the screen opens on the install-map section.
        assertOnlyVisible(help, R.id.view_install_map);

        tap(help.findViewById(R.id.btn_faq));
        assertOnlyVisible(help, R.id.view_faq);

        tap(help.findViewById(R.id.stoke_btn_install_map));
        assertOnlyVisible(help, R.id.view_install_map);
        // Both install sections hold a view with the btn_play id, so the lookup is scoped to the
        // section that is shown.
        tap(help.findViewById(R.id.view_install_map).findViewById(R.id.btn_play));
        Intent video = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=pmafkBPrHMI", video.getDataString());
    }

    /** The addon section plays its video too; the policy link opens a browser only when one is installed. */
    @Test
    public void addonVideoAndPolicyLinkNeedsABrowser() {
        StokeHelpActivity help = openHelpFromDrawer();
        tap(help.findViewById(R.id.stoke_btn_install_addon));
        assertOnlyVisible(help, R.id.view_install_addon);
        tap(help.findViewById(R.id.view_install_addon).findViewById(R.id.btn_play));
        assertEquals("https://www.youtube.com/watch?v=pmafkBPrHMI", nextStartedActivity().getDataString());

        tap(help.findViewById(R.id.btn_stoke_link_policy));
        assertOnlyVisible(help, R.id.view_stoke_link_policy);
        // The same id names the section button and the link inside the section, so the link is
        // found through the section view.
        View link = help.findViewById(R.id.view_stoke_link_policy).findViewById(R.id.btn_stoke_link_policy);
        tap(link);
        // No activity resolves the VIEW intent yet, so the tap starts nothing.
        assertNull("no browser: nothing opens", nextStartedActivity());

        installBrowser();
        tap(link);
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacy", browser.getDataString());
    }

    /**
     * Registers an activity whose filter takes VIEW with the DEFAULT and BROWSABLE categories on
     * the https scheme, so an implicit https VIEW intent resolves in the shadow package manager.
     * The component is added first so the filter has an activity to attach to.
     */
    private static void installBrowser() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }
}
