/*
 * Drives the skin preview under Robolectric, with each test starting on a device that reports
 * OpenGL ES 2.0 and with the local content server running. Each test ends by stopping the server
 * and tearing down Glide. One test walks from the skins tab through a skin's details to the
 * preview intent, then builds the preview from it and checks the loaded bitmap and how a drag
 * rotates the model. Two tests build the preview with a missing URL or one the server has no file
 * for. The last two read the renderer's cube fields by reflection through the field and bounds
 * helpers.
 */
package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import mcpe.minecraft.stoke.stokeactivities.ShowSkinActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokefragments.StokeFragmentAllMaps;
import mcpe.minecraft.stoke.stokeopengl.MySkinRenderer;
import mcpe.minecraft.stoke.stokeopengl.mymodels.BaseCube;

/** The 3D preview of a skin, opened from the skin's details page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SkinPreviewTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        resetAppState();
        // The preview reads its skin only on a device with OpenGL ES 2.0.
        ActivityManager activityManager = (ActivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = new ConfigurationInfo();
        // 0x20000 packs major version 2 into the upper 16 bits and minor version 0 into the lower
        // 16, the layout reqGlEsVersion uses.
        configurationInfo.reqGlEsVersion = 0x20000;
        shadowOf(activityManager).setDeviceConfigurationInfo(configurationInfo);
        // The server stays up for the whole test, and tearDown stops it with no delay.
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Tearing Glide down keeps its singleton and threads from carrying over into the next
        // test.
        Glide.tearDown();
    }

    @Test
    public void skinDetailsOpenThePreviewWhichLoadsTheSkin() throws Exception {
        StokeNavigationActivityKt main = startMainScreen();
        BottomNavigationBar bottomBar = main.findViewById(R.id.bottom_bar);
        // The test expects tab 3 to put the fragment tagged skins_pager on screen, which allListOf
        // looks up next.
        bottomBar.selectTab(3);
        idle(100);
        RecyclerView list = allListOf(main, "skins_pager");
        // The list fills asynchronously from the server, so the test polls until at least one item
        // exists instead of asserting at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle(100);
        // Clicking the first item opens that skin's details, where the 3D preview button is.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);

        View previewButton = main.findViewById(R.id.btn_3d_preview);
        assertEquals(View.VISIBLE, previewButton.getVisibility());
        previewButton.performClick();
        // The preview is expected as a started activity, and its intent carries the skin's full
        // URL in the SkinUrl extra; the other two preview tests build that intent by hand.
        Intent previewIntent = nextStartedActivity();
        assertEquals(ShowSkinActivity.class.getName(), previewIntent.getComponent().getClassName());
        assertEquals("https://localhost:8780/sample_skin.png", previewIntent.getStringExtra("SkinUrl"));

        // setup runs create, start and resume, so the preview begins loading the skin named in the
        // intent.
        ShowSkinActivity preview = Robolectric.buildActivity(ShowSkinActivity.class, previewIntent).setup().get();
        View progress = preview.findViewById(R.id.progress_bar);
        // The progress bar goes GONE whether loading succeeds or fails, so the toast and finishing
        // checks below are what tell success apart.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(preview.isFinishing());
        // pendingSkin on the renderer holds the decoded bitmap, and 64 by 64 is the size the test
        // expects of the sample skin.
        Bitmap skin = (Bitmap) field(field(preview, "skinRender"), "pendingSkin");
        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());

        // A drag across a quarter of the view turns the model a quarter turn about its upright axis.
        View surface = preview.findViewById(R.id.surface_view);
        // x is a quarter of the surface width, so a move from x to 2x at the same y of 100 drags
        // exactly one quarter width sideways and nothing upright; yRotation should reach 90 and
        // xRotation stay 0.
        float x = surface.getWidth() / 4f;
        Object renderer = field(preview, "skinRender");
        // The down event sets the start point that the move is measured from, with event times 0
        // and 10 ms and meta state 0.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2 * x, 100, 0));
        assertEquals(90f, (float) field(renderer, "yRotation"), 0.01f);
        assertEquals(0f, (float) field(renderer, "xRotation"), 0.01f);
    }

    @Test
    public void withoutAUrlThePreviewSaysSoAndCloses() {
        // Built with no intent at all, so the SkinUrl extra is absent.
        ShowSkinActivity preview = Robolectric.buildActivity(ShowSkinActivity.class).setup().get();
        assertTrue(preview.isFinishing());
        assertEquals("No skin data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSkinThatCannotBeLoadedIsReportedAndThePreviewStays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowSkinActivity.class)
                .putExtra("SkinUrl", "https://localhost:8780/no_such_skin.png");
        ShowSkinActivity preview = Robolectric.buildActivity(ShowSkinActivity.class, intent).setup().get();
        View progress = preview.findViewById(R.id.progress_bar);
        // The server answers 404 for this path; the test waits for the failure toast, then checks
        // that the progress bar is already hidden and the activity still open.
        waitFor(() -> "Failed to load skin".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(preview.isFinishing());
    }

    /** The twelve cubes the renderer draws: 36 vertices each, textured from inside the 64x64 skin. */
    @Test
    public void theRenderersCubesHave36VerticesTexturedInsideTheSkin() throws Exception {
        // The cube fields are read straight after construction, with no GL surface created.
        MySkinRenderer renderer = new MySkinRenderer(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment::getApplication);
        int cubes = 0;
        for (Field field : MySkinRenderer.class.getDeclaredFields()) {
            // Any field whose type is BaseCube or a subtype counts as a cube, and all other fields
            // are skipped.
            if (!BaseCube.class.isAssignableFrom(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            BaseCube cube = (BaseCube) field.get(renderer);
            cubes++;
            // 36 vertices are 6 faces of 2 triangles of 3 vertices each; positions and normals use
            // 3 floats per vertex (108), and texture coordinates use 2 (72).
            assertEquals(field.getName(), 36 * 3, cube.getMCubePositions().capacity());
            assertEquals(field.getName(), 36 * 3, cube.getMCubeNormals().capacity());
            FloatBuffer textures = cube.getMCubeTextureCoordinates();
            assertEquals(field.getName(), 36 * 2, textures.capacity());
            for (int i = 0; i < textures.capacity(); i++) {
                // Coordinates are fractions of the texture, so scaling by 64 gives a pixel row or
                // column; for example, 0.125 gives 8, and every value must lie in 0..64 inclusive.
                float pixel = textures.get(i) * 64;
                assertTrue(field.getName() + " texture " + pixel, pixel >= 0 && pixel <= 64);
            }
        }
        // Twelve matches a base cube and an overlay cube for each of the six parts the next test
        // names.
        assertEquals(12, cubes);
    }

    /** Each overlay cube wraps its part on every side, so no face of the two lies in one plane. */
    @Test
    public void eachOverlayWrapsItsPart() throws Exception {
        MySkinRenderer renderer = new MySkinRenderer(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment::getApplication);
        // The fields are found by name as part + Cube and part + OverlayCube, so renaming either
        // one breaks this lookup.
        for (String part : new String[] {"head", "body", "leftArm", "rightArm", "leftLeg", "rightLeg"}) {
            float[] inner = bounds((BaseCube) field(renderer, part + "Cube"));
            float[] overlay = bounds((BaseCube) field(renderer, part + "OverlayCube"));
            for (int axis = 0; axis < 3; axis++) {
                // The inequalities are strict at both ends: on each of x, y and z, the overlay's
                // minimum must be below the part's and its maximum above.
                assertTrue(part + " axis " + axis, overlay[axis] < inner[axis] && overlay[axis + 3] > inner[axis + 3]);
            }
        }
    }

    /** Smallest x, y, z, then largest x, y, z of the cube's vertices. */
    private static float[] bounds(BaseCube cube) {
        // Starting the minimums at MAX_VALUE and the maximums at -MAX_VALUE lets the first vertex
        // set all six values.
        float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        FloatBuffer positions = cube.getMCubePositions();
        for (int i = 0; i < positions.capacity(); i++) {
            // Positions are packed as x, y, z per vertex, so i % 3 picks the axis; for example, i
            // = 4 is the y of the second vertex.
            bounds[i % 3] = Math.min(bounds[i % 3], positions.get(i));
            bounds[i % 3 + 3] = Math.max(bounds[i % 3 + 3], positions.get(i));
        }
        return bounds;
    }

    /** The "All" list of the pager page shown under the tag. */
    private static RecyclerView allListOf(StokeNavigationActivityKt main, String pagerTag) {
        // If no fragment carries the tag, this returns null and the next line throws
        // NullPointerException, failing the test.
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag(pagerTag);
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            // The first page of type StokeFragmentAllMaps wins, and its view must already be
            // created.
            if (page instanceof StokeFragmentAllMaps) {
                return page.getView().findViewById(R.id.list_view);
            }
        }
        throw new AssertionError("no All list in " + pagerTag);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's exact class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
