package mcpe.minecraft.stoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;

/** What the tests and the start class share: the stub content server, waiting and screenshots. */
public final class AppTestSupport {
    /** The port the app's stoke_server_url setting names. */
    public static final int SERVER_PORT = 8780;

    private AppTestSupport() {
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
}
