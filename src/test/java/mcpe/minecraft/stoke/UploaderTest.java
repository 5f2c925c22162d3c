/*
 * Checks the upload wizard by pressing its Next, Skip, Done and toolbar arrow buttons. After each
 * press it reads which fragment the ViewPager shows, the StepsView's completed position and the
 * buttons' visibility. Done on the last step is checked through the log line it writes. One test
 * recreates the activity on the last page and checks that the restored step still logs.
 */
package mcpe.minecraft.stoke;

import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.anton46.stepsview.StepsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import mcpe.minecraft.stoke.stokeuploader.StokeFinalStepFragment;
import mcpe.minecraft.stoke.stokeuploader.StokeMapsEditFragment;
import mcpe.minecraft.stoke.stokeuploader.StokeUploaderActivity;
import mcpe.minecraft.stoke.stokeuploader.StokeUploaderActivityFragment;

/** The upload wizard, started directly (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UploaderTest {

    /**
     * Finds the visible page by the tag format FragmentPagerAdapter gives its pages, built from
     * the pager id and the current index; for example, index 2 gives android:switcher:<id>:2, and
     * the result is null if no fragment carries that tag.
     */
    private static Fragment shownStep(StokeUploaderActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem());
    }

    /** Step one first; Next twice reaches the last step and hides Next; Done reports to the activity. */
    @Test
    public void nextTwiceReachesTheLastStepWhoseDoneReports() {
        StokeUploaderActivity activity = Robolectric.buildActivity(StokeUploaderActivity.class).setup().get();
        View next = activity.findViewById(R.id.btn_next);
        StepsView steps = activity.findViewById(R.id.stepsView);
        assertTrue(shownStep(activity) instanceof StokeUploaderActivityFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());
        // The completed position counts from 0, so the first step shows 0 and the third shows 2.
        assertEquals(0, steps.getCompletedPosition());

        next.performClick();
        assertTrue(shownStep(activity) instanceof StokeMapsEditFragment);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(shownStep(activity) instanceof StokeFinalStepFragment);
        assertEquals(2, steps.getCompletedPosition());
        // Next is hidden on the last step because there is no page after it.
        assertEquals(View.GONE, next.getVisibility());

        // The log is cleared first so the only entry under the empty tag is the one Done writes.
        ShadowLog.clear();
        shownStep(activity).getView().findViewById(R.id.doneBtn).performClick();
        assertEquals("!!!", ShadowLog.getLogsForTag("").get(0).msg);
    }

    /** Swiping on from the last step stays there; turning the device on it keeps the step and its Done. */
    @Test
    public void theLastStepIsTheLastPageAndSurvivesRotation() {
        ActivityController<StokeUploaderActivity> controller = Robolectric.buildActivity(StokeUploaderActivity.class).setup();
        View next = controller.get().findViewById(R.id.btn_next);
        next.performClick();
        next.performClick();
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(3);
        assertTrue(shownStep(controller.get()) instanceof StokeFinalStepFragment);

        // recreate destroys the activity and rebuilds it from saved state, so everything after
        // this must go through controller.get() rather than the old instance.
        controller.recreate();
        ShadowLog.clear();
        shownStep(controller.get()).getView().findViewById(R.id.doneBtn).performClick();
        assertEquals("!!!", ShadowLog.getLogsForTag("").get(0).msg);
    }

    /** Skip steps back, marks the step and hides itself on step one; the toolbar's arrow closes the wizard. */
    @Test
    public void skipStepsBackAndTheArrowCloses() {
        StokeUploaderActivity activity = Robolectric.buildActivity(StokeUploaderActivity.class).setup().get();
        View next = activity.findViewById(R.id.btn_next);
        View skip = activity.findViewById(R.id.btn_skip);
        StepsView steps = activity.findViewById(R.id.stepsView);
        next.performClick();
        next.performClick();
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Each Skip moves back one page and lowers the completed position by one, here from 2 to 1
        // and then from 1 to 0.
        skip.performClick();
        assertTrue(shownStep(activity) instanceof StokeMapsEditFragment);
        assertEquals(1, steps.getCompletedPosition());
        assertEquals(View.VISIBLE, next.getVisibility());
        skip.performClick();
        assertTrue(shownStep(activity) instanceof StokeUploaderActivityFragment);
        assertEquals(0, steps.getCompletedPosition());
        assertEquals(View.GONE, skip.getVisibility());

        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View arrow = null;
        // The toolbar's arrow has no id, so the last ImageButton child is taken; if there is none,
        // arrow stays null and the click throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                arrow = toolbar.getChildAt(i);
            }
        }
        arrow.performClick();
        assertTrue(activity.isFinishing());
    }
}
