/*
 * Abstract base activity that gives its subclasses UI helpers and shared analytics key names.
 * Toasts go through runOnUiThread, so they may be requested from any thread. OK/Cancel dialogs are
 * built by buildDialog inside an RxJava Observable and shown on the main thread, but only while
 * the activity is not finishing. The dialog message comes either from a string resource or from a
 * plain String. goToSplashScreen restarts the app flow by launching the splash screen in a fresh
 * task and finishing this activity.
 */
package mcpe.minecraft.stoke.stokeactivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public abstract class StokeBaseActivity extends AppCompatActivity {

    /**
     * Event names used as analytics keys; the field constants below name the parameters stored in
     * each event bundle.
     */
    public static final String ANALYTICS_EVENT_VIEW_MAP = "view_map";
    public static final String ANALYTICS_EVENT_LOAD_MAPS = "load_maps";
    public static final String ANALYTICS_EVENT_BANNER_CLICKED = "banner_clicked";

    public static final String ANALYTICS_FIELD_BANNER_TYPE = "banner_type";
    public static final String ANALYTICS_FIELD_MAP_NAME = "map_name";
    public static final String ANALYTICS_FIELD_MAP_TYPE = "map_type";
    public static final String ANALYTICS_FIELD_MAPS_URL = "maps_url";



    /**
     * Shows a long toast for a string resource id; runOnUiThread runs at once when already on the
     * UI thread and posts to it otherwise, so background callers are fine.
     */
    protected void stoke_showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StokeBaseActivity.this, resId, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * String variant of the toast helper; a null message is silently ignored instead of being
     * passed to Toast.
     */
    protected void stoke_showToast(final String msg) {
        if (msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StokeBaseActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds and shows a two-button dialog whose message is a string resource. The Observable has
     * no subscribeOn, so buildDialog runs on the calling thread at subscribe time. observeOn then
     * hands the builder to the main thread, where it is shown only if isFinishing() is false, so
     * no dialog is attached to an activity that is going away.
     */
    protected void showOkCancelDialog(
            final int msgResId,
            final int okButtonResId, final int cancelButtonResId,
            final DialogInterface.OnClickListener onOkClickListener,
            final DialogInterface.OnClickListener onCancelClickListener) {

        Observable.fromCallable(new Callable<AlertDialog.Builder>() {
            @Override
            public AlertDialog.Builder call() {
                return buildDialog(
                        msgResId,
                        okButtonResId, cancelButtonResId,
                        onOkClickListener, onCancelClickListener
                );
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AlertDialog.Builder>() {
            @Override
            public void accept(AlertDialog.Builder builder) {
                if (!isFinishing()) {
                    builder.show();
                }
            }
        });

    }

    /**
     * The positive button carries the OK label and listener, the negative button the Cancel ones;
     * a null listener still gives a button that only dismisses the dialog.
     */
    private AlertDialog.Builder buildDialog(
            final int msgResId,
            final int okButtonResId, final int cancelButtonResId,
            final DialogInterface.OnClickListener onOkClickListener,
            final DialogInterface.OnClickListener onCancelClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StokeBaseActivity.this);
        alertDialogBuilder.setMessage(msgResId);
        alertDialogBuilder.setPositiveButton(okButtonResId, onOkClickListener);
        alertDialogBuilder.setNegativeButton(cancelButtonResId, onCancelClickListener);

        return alertDialogBuilder;
    }

    public void stoke_sendBannerClickedEvent(String bannerType) {
        Bundle bundle = new Bundle();
        bundle.putString(ANALYTICS_FIELD_BANNER_TYPE, bannerType);
    }

    public void sendLoadMapsEvent(String mapsUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ANALYTICS_FIELD_MAPS_URL, mapsUrl);
    }

    /**
     * Same flow as the resource-id overload, but with a literal message String, which resolves to
     * the String overload of buildDialog.
     */
    protected void showOkCancelDialog(
            final String msgString,
            final int okButtonResId, final int cancelButtonResId,
            final DialogInterface.OnClickListener onOkClickListener,
            final DialogInterface.OnClickListener onCancelClickListener) {

        Observable.fromCallable(new Callable<AlertDialog.Builder>() {
            @Override
            public AlertDialog.Builder call() {
                return buildDialog(
                        msgString,
                        okButtonResId, cancelButtonResId,
                        onOkClickListener, onCancelClickListener
                );
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AlertDialog.Builder>() {
            @Override
            public void accept(AlertDialog.Builder builder) {
                if (!isFinishing()) {
                    builder.show();
                }
            }
        });
    }

    private AlertDialog.Builder buildDialog(
            final String msgString,
            final int okButtonResId, final int cancelButtonResId,
            final DialogInterface.OnClickListener onOkClickListener,
            final DialogInterface.OnClickListener onCancelClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StokeBaseActivity.this);
        alertDialogBuilder.setMessage(msgString);
        alertDialogBuilder.setPositiveButton(okButtonResId, onOkClickListener);
        alertDialogBuilder.setNegativeButton(cancelButtonResId, onCancelClickListener);

        return alertDialogBuilder;
    }

    public void stoke_sendViewMapEvent(String mapName, String mapType){
        Bundle bundle = new Bundle();
        bundle.putString(ANALYTICS_FIELD_MAP_NAME, mapName);
        bundle.putString(ANALYTICS_FIELD_MAP_TYPE, mapType);
    }

    /**
     * CLEAR_TASK only takes effect together with NEW_TASK: the pair wipes the current task so the
     * splash screen becomes its root, and finish() ends this activity too, leaving nothing to go
     * back to.
     */
    void goToSplashScreen(){
        Intent intent = new Intent(StokeBaseActivity.this, StokeSplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
