/*
 * Checks the "My files" page: its counts of worlds, packs and skins, read from folders the tests
 * create under external storage, and the delete screen a count opens. Each test lays out files,
 * opens the page from the drawer and answers storage permission requests by hand. It then reads
 * count views and list rows by id. answerPermission grants in the shadow application and also
 * delivers the result callback, so the activity sees the answer both ways. Deletions are checked
 * on disk and by the delete list's adapter count, and a return from the delete screen is checked
 * to refresh the count.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;

/** "My files" from the drawer, its counts, and the delete screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyFilesTest {

    /**
     * Emulated external storage root; every fixture path in these tests is built under it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        storage = Environment.getExternalStorageDirectory();
    }

    @Test
    public void myFilesCountsWorldsAndSkinsAndDeletesAWorld() throws Exception {
        // Two world folders, one with a levelname.txt and a db file and one empty, plus one png
        // under Download/Skins, should read as 2 worlds, 0 packs and 1 skin.
        File worlds = new File(storage, "games/com.mojang/minecraftWorlds");
        File castle = dir(new File(worlds, "castle"));
        write(new File(castle, "levelname.txt"), "Castle World");
        write(new File(castle, "db/000001.ldb"), "data");
        // "island" has no levelname.txt, so its row falls back to the folder name.
        dir(new File(worlds, "island"));
        write(new File(storage, "Download/Skins/knight.png"), "png");

        StokeNavigationActivityKt main = openMyFiles();

        // Storage permission is not held: the page asks for it, and counts once it is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        answerPermission(main, request, true);

        // Each count is the txt_count text inside its count view.
        assertEquals("2", count(main, R.id.count_view_maps));
        assertEquals("0", count(main, R.id.count_view_addons_and_textures));
        assertEquals("1", count(main, R.id.count_view_skins));

        // A non-zero count starts the delete screen for a result, which is what lets the page
        // recount when that screen returns.
        main.findViewById(R.id.count_view_maps).performClick();
        idle(100);
        Intent deleteIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StokeDeletingMapsActivity.class.getName(), deleteIntent.getComponent().getClassName());

        // Building the delete screen from the captured intent keeps the type extra the page chose.
        StokeDeletingMapsActivity deleting =
                Robolectric.buildActivity(StokeDeletingMapsActivity.class, deleteIntent).setup().get();
        RecyclerView rows = deleting.findViewById(R.id.recycler_maps_list);
        // The idle lets the delete screen load its rows before they are counted.
        idle(100);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Castle World", rowText(rows, 0));
        assertEquals("island", rowText(rows, 1));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(deleting.getString(R.string.stoke_alert_delete_map, "Castle World"),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming does not delete at once: the delete screen first asks for write permission.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Deleting needs write permission, asked for in turn.
        ShadowActivity.PermissionsRequest writeRequest = shadowOf(deleting).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeRequest.requestedPermissions);
        answerPermission(deleting, writeRequest, true);

        // The whole world folder goes, its db subfolder included, while the sibling world and its
        // list row stay.
        assertFalse(castle.exists());
        assertTrue(new File(worlds, "island").isDirectory());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("island", rowText(rows, 0));

        // Back only finishes the delete screen, so its RESULT_CANCELED is delivered to the main
        // screen by hand; the page still recounts from 2 to 1.
        deleting.onBackPressed();
        assertTrue(deleting.isFinishing());
        shadowOf(main).receiveResult(deleteIntent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals("1", count(main, R.id.count_view_maps));
    }

    @Test
    public void missingFoldersReadAsEmptyAndOnlyPngFilesCountAsSkins() throws Exception {
        // Granted up front, so the page asks for nothing and counts at once.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        File skins = new File(storage, "Download/Skins");
        write(new File(skins, "knight.png"), "png");
        // "ARCHER.PNG" counts while notes.txt and a folder named old.png do not, so only files
        // whose name ends in .png in either case count: 2 here.
        write(new File(skins, "ARCHER.PNG"), "png");
        write(new File(skins, "notes.txt"), "text");
        dir(new File(skins, "old.png"));

        StokeNavigationActivityKt main = openMyFiles();

        // No games/com.mojang at all: worlds and packs read as none, and a tap on a zero opens nothing.
        assertEquals("0", count(main, R.id.count_view_maps));
        assertEquals("0", count(main, R.id.count_view_addons_and_textures));
        assertEquals("2", count(main, R.id.count_view_skins));
        // A zero count starts nothing when tapped.
        main.findViewById(R.id.count_view_maps).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void anAddonCountsOnceWithItsResourcePackAndIsDeletedWithIt() throws Exception {
        // With both permissions held, the confirmed delete runs without a request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File mojang = new File(storage, "games/com.mojang");
        // A behavior pack and a resource pack share the folder name "dragons" and count as one
        // entry, "shiny" is the second, and the loose readme.txt is not counted: 2 in all.
        File dragonsBehaviour = dir(new File(mojang, "behavior_packs/dragons"));
        File dragonsResources = dir(new File(mojang, "resource_packs/dragons"));
        dir(new File(mojang, "resource_packs/shiny"));
        write(new File(mojang, "behavior_packs/readme.txt"), "text");

        StokeNavigationActivityKt main = openMyFiles();
        assertEquals("2", count(main, R.id.count_view_addons_and_textures));

        main.findViewById(R.id.count_view_addons_and_textures).performClick();
        idle(100);
        Intent deleteIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        StokeDeletingMapsActivity deleting =
                Robolectric.buildActivity(StokeDeletingMapsActivity.class, deleteIntent).setup().get();
        RecyclerView rows = deleting.findViewById(R.id.recycler_maps_list);
        idle(100);
        assertEquals("dragons", rowText(rows, 0));
        assertEquals("shiny", rowText(rows, 1));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        // Deleting the "dragons" row removes the folder of that name from both pack folders and
        // leaves "shiny".
        assertFalse(dragonsBehaviour.exists());
        assertFalse(dragonsResources.exists());
        assertTrue(new File(mojang, "resource_packs/shiny").isDirectory());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionsCountNothingAndDeleteNothing() throws Exception {
        File world = dir(new File(storage, "games/com.mojang/minecraftWorlds/castle"));

        StokeNavigationActivityKt main = openMyFiles();
        // After a refusal the page reads 0 even though a world folder exists.
        answerPermission(main, shadowOf(main).getLastRequestedPermission(), false);
        assertEquals("0", count(main, R.id.count_view_maps));
        main.findViewById(R.id.count_view_maps).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // The delete screen lists the world, but without write permission the confirmed delete keeps it.
        Intent deleteIntent = new Intent(main, StokeDeletingMapsActivity.class)
                .putExtra(StokeDeletingMapsActivity.BUNDLE_TYPE, StokeDeletingMapsActivity.MapsType.MAPS.getStringValue());
        StokeDeletingMapsActivity deleting =
                Robolectric.buildActivity(StokeDeletingMapsActivity.class, deleteIntent).setup().get();
        RecyclerView rows = deleting.findViewById(R.id.recycler_maps_list);
        idle(100);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Write permission is refused, so the world folder and its row both remain.
        answerPermission(deleting, shadowOf(deleting).getLastRequestedPermission(), false);
        assertTrue(world.isDirectory());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * The idle lets the page run its load, so any permission request has been made when this
     * returns.
     */
    private static StokeNavigationActivityKt openMyFiles() {
        StokeNavigationActivityKt main = startMainScreen();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_my_files, 0);
        idle(100);
        return main;
    }

    private static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the system's permission dialog, which the request opened as an activity for result. */
    private static void answerPermission(Activity activity, ShadowActivity.PermissionsRequest request, boolean grant) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        if (grant) {
            grant(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(100);
    }

    private static String count(Activity activity, int countViewId) {
        return text(activity.findViewById(countViewId), R.id.txt_count);
    }

    private static String rowText(RecyclerView rows, int position) {
        return text(rows.findViewHolderForAdapterPosition(position).itemView, R.id.txt_map_name);
    }

    /**
     * mkdirs must return true, so the folder and its parents are created here and must not exist
     * yet.
     */
    private static File dir(File dir) {
        assertTrue(dir.mkdirs());
        return dir;
    }

    /**
     * The parent's mkdirs result is ignored because the parent may already exist; the text is
     * written as UTF-8 bytes.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
