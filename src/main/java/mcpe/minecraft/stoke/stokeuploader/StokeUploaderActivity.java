/*
 * Hosts a three-step upload wizard made of a ViewPager of step fragments, a StepsView progress bar
 * with one label per step, and Next and Skip buttons. Next and Skip move the pager one page
 * forward or back and redraw the bar. onCreate binds the views and then sets up the toolbar,
 * pager, buttons and indicator in that order. setNavigationBtns reads the pager's current item at
 * once, so the pager must be set before it. All navigation goes through getItem, which offsets the
 * pager's current index. The activity also serves as the delegate for the final step's Done
 * button.
 */
package mcpe.minecraft.stoke.stokeuploader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anton46.stepsview.StepsView;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeuploader.Listeners.StokeUploaderDelegate;

public class StokeUploaderActivity extends AppCompatActivity implements StokeUploaderDelegate{

    private Button     btnNext,btnSkip;
    private StepsView stepsView;
    private ViewPager viewPager;
    private Context context;

    /**
     * MAX is the number of steps. The adapter's getCount returns it, Next stops at MAX-1, and
     * labels holds one name per step.
     */
    private int MAX = 3;
    private final String[] labels = {"New", "Edit", "Upload"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.stoke_activity_uploader);
        stepsView = findViewById(R.id.stepsView);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        // The toolbar is installed as the action bar before setToolBar sets its navigation icon
        // and click handler.
        setSupportActionBar(findViewById(R.id.toolbar));

        setToolBar();
        setViewPager();
        setNavigationBtns();
        stoke_setStepView();
    }

    private void setViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // The adapter reports one page per label, so the pager ends where the indicator does.
        viewPager.setAdapter(new SetUpPagerAdapter(getSupportFragmentManager()));
    }


    /**
     * The indicator starts with position 0 completed, which matches the pager's starting page.
     */
    private void stoke_setStepView() {
        stepsView.setLabels(labels)
                .setBarColorIndicator(getResources().getColor(R.color.appirator_title_color))
                .setProgressColorIndicator(getResources().getColor(R.color.orange))
                .setLabelColorIndicator(getResources().getColor(R.color.orange))
                .setCompletedPosition(0)
                .drawView();
    }


    private void setNavigationBtns() {
        // The pager starts on index 0, so getItem(1) is 1 and Skip is hidden on the first page.
        btnSkip.setVisibility(getItem(1) == 1 ?  View.GONE :  View.VISIBLE);
        btnNext.setOnClickListener(view -> {
            // This marks the step being moved to as completed. For example, from page 0 getItem(1)
            // is 1, so the bar shows the second step reached.
            stepsView.setCompletedPosition(getItem(1)).drawView();
            btnSkip.setVisibility(getItem(1) == 0 ?  View.GONE :  View.VISIBLE);
            // Visibility is computed from the index before the page changes. For example, from
            // page 1 getItem(1) is 2, which equals MAX-1, so Next hides as the pager moves onto
            // the last page.
            btnNext.setVisibility(getItem(1) == MAX-1 ?  View.GONE :  View.VISIBLE);
            Log.d("1sdfasdfwef", String.valueOf(getItem(+1)));
            // Stops Next from moving past index MAX-1, the last of the adapter's pages.
            if (getItem(+1) < MAX)
                viewPager.setCurrentItem(getItem(+1));
        });

        btnSkip.setOnClickListener(view -> {
            // Skip steps back one page. For example, from page 1 getItem(1) is 2, so Skip hides as
            // the pager returns to page 0.
            btnSkip.setVisibility(getItem(1) == 2 ?  View.GONE :  View.VISIBLE);
            // On pages 0 to 2, getItem(1) is at most 3, which is below MAX+1, so a Skip tap makes
            // Next visible again.
            btnNext.setVisibility(getItem(1) == MAX+1 ?  View.GONE :  View.VISIBLE);
            stepsView.setCompletedPosition(getItem(-1)).drawView();
            Log.d("1sdfasdfwef", String.valueOf(getItem(+1)));
            // This guards page 0, where getItem(-1) is -1 and the pager stays where it is.
            if (getItem(-1) >= 0)
                viewPager.setCurrentItem(getItem(-1));

        });
    }

    /**
     * The result is the index offset pages away from the current one. It is not clamped, so each
     * caller bounds it itself.
     */
    private int getItem(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    // Toolbar Stuff
    private void setToolBar(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        // The back arrow closes the whole wizard rather than stepping the pager back.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Creates the step fragments for the pager. FragmentPagerAdapter keeps the fragments it has
     * created in the fragment manager and calls getItem only for positions it has not yet created.
     */
    private class SetUpPagerAdapter extends FragmentPagerAdapter{

        public SetUpPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {

            // Positions 0..2 map to the three steps; any other position reuses the first step's
            // fragment.
            switch (position) {
                case 0:
                    return new StokeUploaderActivityFragment();
                case 1:
                    return new StokeMapsEditFragment();
                case 2:
                    // The activity is passed in as the delegate, so Done on the last page reaches
                    // donePressed below.
                    return new StokeFinalStepFragment(StokeUploaderActivity.this);
                default:
                    return new StokeUploaderActivityFragment();
            }


        }

        @Override
        public int getCount() {
            return MAX;
        }

    }

    @Override
    public void donePressed() {
        // Done on the final page arrives here and is only logged.
        Log.d("", "!!!");
    }


}
