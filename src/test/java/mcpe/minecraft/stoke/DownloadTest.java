/*
 * Runs the download flow from a details page through DownloadFileService under Robolectric against
 * a local HTTP server, checking the saved file, the view intent that opens it, the progress UI,
 * errors, cancelling and resuming. ShadowHandlerResultReceiver replaces ResultReceiver.send, so
 * the service's results reach the page on the receiver's Handler, and it records each result code
 * in SENT for the tests to count. Robolectric does not run started services by itself, so after
 * each click that starts one, runStartedService takes the queued intent and feeds it to a single
 * service controller. setUp clears the service's loading flag, SENT and FileProvider's cache
 * before starting the server; tearDown destroys any service, then stops the server.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokeservices.DownloadFileService;

/**
 * Download on a details page runs DownloadFileService and opens the saved file in Minecraft; a skin
 * goes to Download/Skins, where My files counts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = DownloadTest.ShadowHandlerResultReceiver.class)
public class DownloadTest {

    /**
     * Robolectric's own ResultReceiver shadow calls onReceiveResult on the sender's thread; Android
     * delivers on the receiver's Handler (the page's receiver names the main looper's).
     */
    @Implements(ResultReceiver.class)
    public static class ShadowHandlerResultReceiver {
        /** The result codes sent, in order. */
        static final List<Integer> SENT = new CopyOnWriteArrayList<>();

        /**
         * Robolectric injects the ResultReceiver this shadow belongs to, so send can reach its
         * private handler and callback.
         */
        @RealObject
        private ResultReceiver real;

        @Implementation
        protected void send(int resultCode, Bundle resultData) {
            // Recorded at send time, before delivery, so SENT already holds the code even when the
            // main looper has not yet run the posted callback.
            SENT.add(resultCode);
            // mHandler is the Handler given to the receiver's constructor, and it is null when
            // none was given.
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
            if (handler != null) {
                handler.post(deliver);
            } else {
                // A receiver without a Handler gets the result at once, on the calling thread.
                deliver.run();
            }
        }
    }

    /**
     * Used to build the exact error text the server error test expects.
     */
    private static final String WORLD_URL = "https://localhost:8780/sample_world.mcworld";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Null until runStartedService builds it; later start commands reuse it while the service has
     * not stopped itself.
     */
    private ServiceController<DownloadFileService> service;
    /**
     * Raised for every start command, so each one gets a new id as on a device.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        // The loading flag lives in the service's companion object and so outlives a test; a
        // download left unfinished would otherwise make the next test's download be refused, as in
        // the last test.
        DownloadFileService.Companion.isLoading().set(false);
        // SENT is static and would carry result codes over from earlier tests.
        ShadowHandlerResultReceiver.SENT.clear();
        // FileProvider keeps the folders it resolved in a static cache; each test has new folders.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = startServer();
    }

    @After
    public void tearDown() {
        // Only tests that ran runStartedService have a service to destroy.
        if (service != null) {
            service.destroy();
        }
        server.stop(0);
    }

    @Test
    public void downloadOpensTheSavedMapInMinecraft() throws Exception {
        // Must come before the click; without the launcher, the download is refused with a toast,
        // as the third test shows.
        installMinecraft();
        StokeNavigationActivityKt main = startMainScreen();
        View page = openDetails(main, "maps_pager", "Sky Island");

        page.findViewById(R.id.details_button_download).performClick();
        // The click only queues the start intent; this hands it to the service.
        runStartedService();
        Intent open = waitForView();

        // A content Uri with a read grant lets the opening app read the file without any storage
        // permission of its own.
        assertEquals("content", open.getData().getScheme());
        assertEquals("application/octet-stream", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("sample_world.mcworld", nameOf(open));
        // The map is saved in the app's external files folder under the file's own name, byte for
        // byte as served.
        assertArrayEquals(serverFile("sample_world.mcworld"),
                Files.readAllBytes(new File(app.getExternalFilesDir(null), "sample_world.mcworld").toPath()));
        // Once the download ends, the progress text is left at 100% while its container hides and
        // the download button returns.
        assertEquals("100%", text(page, R.id.progress_text));
        assertEquals(View.GONE, page.findViewById(R.id.detailsProgressBarContainer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.details_button_download).getVisibility());
    }

    @Test
    public void aDownloadedSkinIsSavedInDownloadSkinsWhereMyFilesCountsIt() throws Exception {
        // My files reads Download/Skins, and this grant lets the app read shared storage there.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        installMinecraft();
        StokeNavigationActivityKt main = startMainScreen();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_bar)).selectTab(3);
        View page = openDetails(main, "skins_pager", "Knight Skin");

        page.findViewById(R.id.details_button_download).performClick();
        runStartedService();
        Intent open = waitForView();

        assertEquals("image/png", open.getType());
        File[] skins = new File(Environment.getExternalStorageDirectory(), "Download/Skins").listFiles();
        // Exactly one file must be there; its name is not checked, only its bytes.
        assertEquals(1, skins.length);
        assertArrayEquals(serverFile("sample_skin.png"), Files.readAllBytes(skins[0].toPath()));
        assertEquals(View.GONE, page.findViewById(R.id.detailsProgressBarContainer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.details_button_download).getVisibility());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_files, 0);
        idle(100);
        assertEquals("1", text(main.findViewById(R.id.count_view_skins), R.id.txt_count));
        main.findViewById(R.id.count_view_skins).performClick();
        idle(100);
        // Robolectric records a start-for-result instead of launching it, so the deleting screen
        // is built by hand from the recorded intent.
        Intent deleteIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        StokeDeletingMapsActivity deleting =
                Robolectric.buildActivity(StokeDeletingMapsActivity.class, deleteIntent).setup().get();
        idle(100);
        assertEquals(1, ((RecyclerView) deleting.findViewById(R.id.recycler_maps_list)).getAdapter().getItemCount());
    }

    @Test
    public void withoutMinecraftNothingIsDownloaded() {
        StokeNavigationActivityKt main = startMainScreen();
        View page = openDetails(main, "maps_pager", "Sky Island");

        page.findViewById(R.id.details_button_download).performClick();
        idle(100);

        // The missing-game case shows a toast and queues no service, so no file is ever written.
        assertEquals(main.getString(R.string.stoke_alert_message_minecraft_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(new File(app.getExternalFilesDir(null), "sample_world.mcworld").exists());
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // This exact-path context is matched ahead of the server's broader ones, so only the world
        // file answers 404, with no body.
        server.createContext("/sample_world.mcworld", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        installMinecraft();
        StokeNavigationActivityKt main = startMainScreen();
        View page = openDetails(main, "maps_pager", "Sky Island");

        page.findViewById(R.id.details_button_download).performClick();
        runStartedService();
        // The service joins its message with the URL; the wait is needed because the result
        // reaches the page through a post to the main looper.
        waitFor(() -> ("File not found: " + WORLD_URL).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals(View.GONE, page.findViewById(R.id.detailsProgressBarContainer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.details_button_download).getVisibility());
        assertNoneOpened();
    }

    @Test
    public void cancelStopsAndTheNextDownloadResumes() throws Exception {
        // The server sends the first 100 bytes, then holds the rest back until released.
        byte[] world = serverFile("sample_world.mcworld");
        // release lets the handler send the rest of the file; served signals that the handler has
        // finished, whether or not the client stayed.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch served = new CountDownLatch(1);
        server.createContext("/sample_world.mcworld", exchange -> {
            try {
                // The full length is declared up front while only the first 100 bytes go out, so
                // the client keeps waiting for more.
                exchange.sendResponseHeaders(200, world.length);
                OutputStream out = exchange.getResponseBody();
                out.write(world, 0, 100);
                out.flush();
                // Bounded, so an abandoned exchange cannot hold a server thread for ever.
                release.await(10, TimeUnit.SECONDS);
                out.write(world, 100, world.length - 100);
            } catch (IOException | InterruptedException ignored) {
                // the client may have gone
            } finally {
                exchange.close();
                // Counted down in finally, so it fires even when the client has hung up.
                served.countDown();
            }
        });
        installMinecraft();
        StokeNavigationActivityKt main = startMainScreen();
        View page = openDetails(main, "maps_pager", "Sky Island");
        File saved = new File(app.getExternalFilesDir(null), "sample_world.mcworld");

        page.findViewById(R.id.details_button_download).performClick();
        runStartedService();
        // 100 bytes written shows as 38% on the page, and only then is the download cancelled
        // mid-transfer.
        waitFor(() -> text(page, R.id.progress_text).equals("38%") && saved.length() == 100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.detailsProgressBarContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.details_button_download).getVisibility());

        page.findViewById(R.id.btn_cancel_download).performClick();
        // The cancel button starts the service again with a command of its own, which has to be
        // run like the first one.
        runStartedService();
        assertTrue(ShadowHandlerResultReceiver.SENT.contains(DownloadFileService.CODE_CANCEL));
        // Released only after the cancel, so the rest of the file cannot arrive before it.
        release.countDown();
        // Waits for the handler to end, so the file size below can no longer change.
        assertTrue(served.await(10, TimeUnit.SECONDS));
        idle(500);
        assertEquals(View.GONE, page.findViewById(R.id.detailsProgressBarContainer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.details_button_download).getVisibility());
        assertNoneOpened();
        // The partial 100 bytes are kept on disk rather than deleted, which the resume below
        // depends on.
        assertEquals(100, saved.length());

        // Download again from the stub server itself: the file is completed from byte 100 on.
        server.removeContext("/sample_world.mcworld");
        page.findViewById(R.id.details_button_download).performClick();
        runStartedService();
        Intent open = waitForView();
        assertEquals("sample_world.mcworld", nameOf(open));
        assertArrayEquals(world, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aServerThatIgnoresTheRangeGivesTheWholeFileOnce() throws Exception {
        // The first 100 bytes are left from an earlier download; the server answers with the whole file.
        byte[] world = serverFile("sample_world.mcworld");
        File saved = new File(app.getExternalFilesDir(null), "sample_world.mcworld");
        // Leaves the first 100 bytes on disk, so the app asks to resume from there.
        Files.write(saved.toPath(), Arrays.copyOf(world, 100));
        server.createContext("/sample_world.mcworld", exchange -> {
            // Answers 200 with the whole file whatever range was asked for.
            exchange.sendResponseHeaders(200, world.length);
            exchange.getResponseBody().write(world);
            exchange.close();
        });
        installMinecraft();
        StokeNavigationActivityKt main = startMainScreen();
        openDetails(main, "maps_pager", "Sky Island").findViewById(R.id.details_button_download).performClick();
        runStartedService();
        assertEquals("sample_world.mcworld", nameOf(waitForView()));
        // Equal to the file and not 100 bytes plus the file, so the app replaced the partial file
        // instead of appending to it.
        assertArrayEquals(world, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aDownloadStartedWhileAnotherRetriesIsRefused() throws Exception {
        // The first request fails; the retry sends 100 bytes and holds the rest back until released.
        byte[] world = serverFile("sample_world.mcworld");
        // Counts requests to this path only, across the failed try and the retry.
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/sample_world.mcworld", exchange -> {
            try {
                // The first request fails with 500 so the service retries.
                if (requests.incrementAndGet() == 1) {
                    exchange.sendResponseHeaders(500, -1);
                } else {
                    exchange.sendResponseHeaders(200, world.length);
                    exchange.getResponseBody().write(world, 0, 100);
                    exchange.getResponseBody().flush();
                    release.await(10, TimeUnit.SECONDS);
                    exchange.getResponseBody().write(world, 100, world.length - 100);
                }
            } catch (IOException | InterruptedException ignored) {
                // the client may have gone
            } finally {
                exchange.close();
            }
        });
        installMinecraft();
        StokeNavigationActivityKt main = startMainScreen();
        openDetails(main, "maps_pager", "Sky Island").findViewById(R.id.details_button_download).performClick();
        runStartedService();
        File saved = new File(app.getExternalFilesDir(null), "sample_world.mcworld");
        // Waits until the retry is mid-transfer with its first 100 bytes written.
        waitFor(() -> requests.get() == 2 && saved.length() == 100);

        main.onBackPressed();
        // Starts a second download while the first is still loading.
        openDetails(main, "maps_pager", "Deep Caves").findViewById(R.id.details_button_download).performClick();
        runStartedService();
        // Only the first download ever sent CODE_START, so the second was refused rather than
        // queued.
        assertEquals(1, Collections.frequency(ShadowHandlerResultReceiver.SENT, DownloadFileService.CODE_START));

        release.countDown();
        // The loading flag drops once the first download finishes.
        waitFor(() -> !DownloadFileService.Companion.isLoading().get());
        // Exactly two requests reached this path: the failed one and the retry.
        assertEquals(2, requests.get());
        assertArrayEquals(world, Files.readAllBytes(saved.toPath()));
    }

    // ---- helpers ----

    /** A stand-in Minecraft: its package with a launcher activity. */
    private void installMinecraft() {
        // The package and launcher activity the app checks for before a download starts.
        ComponentName launcher = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // The launcher filter makes the package resolvable as a launchable app, not just
            // present.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception, turned into a test failure
            // here.
            throw new AssertionError(e);
        }
    }

    /** Runs the service command the app started last, as Android would (one service instance). */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        // After the service stops itself, Android would create a fresh instance for the next
        // start, so the old controller is destroyed and replaced.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
        if (service == null) {
            // Built only when none is running, so a later command such as cancel reaches the
            // instance already downloading.
            service = Robolectric.buildService(DownloadFileService.class, intent).create();
        }
        // startCommand with a new id mirrors a further onStartCommand on the same instance.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private Intent waitForView() {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started activities that are not ACTION_VIEW are taken off the queue and dropped
            // while waiting.
            Intent next = nextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void assertNoneOpened() {
        // Drains every queued start, so none of them can open the file.
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            assertNotEquals(Intent.ACTION_VIEW, next.getAction());
        }
    }

    /** The name the app's FileProvider gives for the opened Uri (what Minecraft would read). */
    private String nameOf(Intent open) {
        // Queries the app's FileProvider for the shared Uri; try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }

    private static byte[] serverFile(String name) throws IOException {
        // Resolved from the test run's working directory, the same folder the local server's files
        // come from.
        return Files.readAllBytes(Paths.get("stubs/content-server/files", name));
    }

    private static View openDetails(StokeNavigationActivityKt main, String pageTag, String title) {
        View list = shownPage(main, pageTag);
        RecyclerView[] found = new RecyclerView[1];
        int[] position = new int[1];
        // Returns true at the first shown list row whose title matches, keeping that list and
        // position.
        waitFor(() -> {
            for (RecyclerView candidate : lists(list, new ArrayList<>())) {
                if (candidate.isShown() && candidate.getAdapter() != null) {
                    for (int i = 0; i < candidate.getAdapter().getItemCount(); i++) {
                        View item = itemAt(candidate, i);
                        TextView shown = item == null ? null : item.findViewById(R.id.txt_title);
                        if (shown != null && title.contentEquals(shown.getText())) {
                            found[0] = candidate;
                            position[0] = i;
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // Clicks the row itself, not a card_view inside it as tapEntry does.
        itemAt(found[0], position[0]).performClick();
        idle(100);
        // The details page is looked up by its fragment tag after the click has had time to
        // navigate.
        return shownPage(main, "fragment_details");
    }
}
