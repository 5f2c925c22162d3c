package mcpe.minecraft.stoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity.ContainerFragment;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokedatabase.StokeDatabaseHelper;
import mcpe.minecraft.stoke.stokesingletons.StokeLoadingSharedPrefs;
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider;
import mcpe.minecraft.stoke.stokesingletons.UserAgeManagerImpl;

/**
 * What the tests and the start class share: the stub content server, waiting, screenshots, a fresh
 * app state and the main screen's pages and lists.
 */
public final class AppTestSupport {
    /** The port the app's stoke_server_url setting names. */
    public static final int SERVER_PORT = 8780;

    private AppTestSupport() {
    }

    /**
     * The app's singletons (and lifecycle's AndroidViewModelFactory) outlive a test method and would keep
     * an earlier test's Application, database and preferences; each test starts the app afresh.
     */
    public static void resetAppState() throws Exception {
        resetStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        resetStatic(StokeMapsProvider.class, "instance");
        resetStatic(StokeDatabaseHelper.class, "shared");
        resetStatic(StokeLoadingSharedPrefs.class, "instance");
        resetStatic(UserAgeManagerImpl.class, "instance");
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static HttpServer startServer() throws IOException {
        return ContentServer.start(SERVER_PORT, Paths.get("stubs/content-server/files"));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The main screen as the splash screen opens it. */
    public static StokeNavigationActivityKt startMainScreen() {
        StokeNavigationActivity.comingFromSplashScreen = true;
        return Robolectric.buildActivity(StokeNavigationActivityKt.class).setup().get();
    }

    /** Picks the entry of the main screen's version filter dialog; returns its text. */
    public static String chooseVersion(StokeNavigationActivityKt main, int index) {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        idle(100);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.md_recyclerview_content))
                .getChildAt(index).performClick();
        return main.getResources().getStringArray(R.array.app_versions)[index];
    }

    /** Writes what the activity's window shows to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The main screen's page of that container (null until it is first opened). */
    public static Fragment page(StokeNavigationActivity main, ContainerFragment container) {
        return main.getSupportFragmentManager().findFragmentByTag(container.getTag());
    }

    /** The view of the main screen's page under that tag, once it is the one shown. */
    public static View shownPage(StokeNavigationActivityKt main, String tag) {
        waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.isVisible();
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every RecyclerView in the view's tree, added to OUT. */
    public static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                lists(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /** The titles the list shows, scrolling through it. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() == null) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = itemAt(list, i);
            TextView title = item == null ? null : item.findViewById(R.id.txt_title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    /** The row at that position, scrolled into view (null while the list is being refilled). */
    public static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
