/*
 * Splash screen that waits a fixed time and then routes the user on. The timer starts in onStart
 * and is cancelled in onStop, so leaving before it fires stops navigation, and coming back starts
 * the full wait again. When it fires, onObservablesComplete flags the navigation activity as
 * entered from the splash. It then opens the age screen if no date of birth is stored, or the main
 * navigation screen otherwise.
 */
package mcpe.minecraft.stoke.stokeactivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper;
import mcpe.minecraft.stoke.stokesingletons.UserAgeManagerImpl;

public class StokeSplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in seconds before leaving the splash screen, read by the timer in stoke_launchTimer.
     */
    public static final int SPLASH_SCREEN_TIME = 3;
    private DisposableObserver<Long> timerDisposable;
    boolean timeHasPassed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stoke_activity_main);

        setContentView(R.layout.stoke_activity_splash_screen);
        ButterKnife.bind(this);
    }

    private void initAppodeal() {
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.setMrecViewId(R.id.appodealMrecView);
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 391);
        Appodeal.show(this, 64);
    }

    @Override
    protected void onStart() {
        super.onStart();

        stoke_launchTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();

        stoke_unSubscribeFromTimer();
    }

    private void stoke_launchTimer() {
        // Drops any earlier observer first, so only one timer is pending at a time.
        stoke_unSubscribeFromTimer();
        timerDisposable = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                timeHasPassed = true;
                onObservablesComplete();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // timer emits a single value after the delay, on the main thread, so onNext runs once per
        // launch.
        Observable.timer(SPLASH_SCREEN_TIME, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(timerDisposable);
    }

    private void stoke_unSubscribeFromTimer() {
        StokeCommonHelper.stoke_unsubscribeObserver(timerDisposable);
        timerDisposable = null;
    }

    private void stoke_goToMainActivity() {
        Intent intent = new Intent(StokeSplashScreenActivity.this, StokeNavigationActivityKt.class);
        // TASK_ON_HOME with NEW_TASK makes Back from the next screen return to the home screen;
        // finish() keeps the splash out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void openNeutralAgeScreen() {
        startActivity(new Intent(this, NeutralAgeScreenActivity.class));
        finish();
    }

    private void onObservablesComplete() {
        if (timeHasPassed) {
            StokeNavigationActivity.comingFromSplashScreen = true;
            // A null date of birth means no age has been stored yet, so the age screen comes
            // first.
            if(UserAgeManagerImpl.Companion.getInstance(getApplication()).getDob() == null){
                openNeutralAgeScreen();
            } else {
                stoke_goToMainActivity();
            }
        }
    }
}
