package mcpe.minecraft.stoke;

import static mcpe.minecraft.stoke.AppTestSupport.*;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.recyclerview.widget.RecyclerView;

import mcpe.minecraft.stoke.stokeactivities.NeutralAgeScreenActivity;
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt;
import mcpe.minecraft.stoke.stokeactivities.StokeSplashScreenActivity;

/**
 * The app's start (README): the stub content server, then the launcher activity under Robolectric,
 * through the age screen (each start here is a first run) to the main screen, with a PNG of each
 * screen under target/screens/. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = startServer();
        try {
            Activity splash = Robolectric.buildActivity(StokeSplashScreenActivity.class).setup().get();
            screenshot(splash, "1-splash");
            idle(3000);
            Intent next = nextStartedActivity();
            if (next.getComponent().getClassName().equals(NeutralAgeScreenActivity.class.getName())) {
                Activity age = Robolectric.buildActivity(NeutralAgeScreenActivity.class, next).setup().get();
                screenshot(age, "2-age");
                age.findViewById(R.id.confirmButton).performClick();
                idle(100);
                screenshot(age, "3-age-notice");
                idle(1000);
                next = nextStartedActivity();
            }
            Activity main = Robolectric.buildActivity(StokeNavigationActivityKt.class, next).setup().get();
            waitFor(() -> {
                RecyclerView list = main.findViewById(R.id.list_view);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            });
            // Preview images arrive from the server through Glide's own threads.
            long imagesLoaded = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > imagesLoaded);
            screenshot(main, "4-main");
        } finally {
            server.stop(0);
        }
    }
}
