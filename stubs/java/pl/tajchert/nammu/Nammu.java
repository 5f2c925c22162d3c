/*
 * Stand-in for pl.tajchert.nammu.Nammu (the Nammu runtime-permission library, which no registry
 * here serves), written for this project; not the real library. Only askForPermission, for an
 * activity and for a fragment.
 *
 * The app forwards no onRequestPermissionsResult, so the request goes through the activity's
 * ActivityResultRegistry: it asks with ActivityCompat.requestPermissions, the activity hands it
 * the user's answer, and the answer is reported to the callback. The activity is therefore a
 * ComponentActivity (AppCompatActivity is one), not any Activity as in the real library.
 */
package pl.tajchert.nammu;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class Nammu {

    /** Makes each request's registry key unique. */
    private static int requestCount;

    /**
     * Reports permissionGranted() at once when the permission is held; otherwise asks the user
     * and reports permissionGranted() or permissionRefused() when the answer comes.
     */
    public static void askForPermission(ComponentActivity activity, String permission,
                                        PermissionCallback permissionCallback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.permissionGranted();
            return;
        }
        Request request = new Request(permissionCallback);
        request.launcher = activity.getActivityResultRegistry().register("nammu_" + requestCount++,
                new ActivityResultContracts.RequestPermission(), request);
        request.launcher.launch(permission);
    }

    /** As for an activity, asked through the fragment's activity. */
    public static void askForPermission(Fragment fragment, String permission,
                                        PermissionCallback permissionCallback) {
        askForPermission(fragment.requireActivity(), permission, permissionCallback);
    }

    /** One pending request: reports the answer once and frees its registry entry. */
    private static final class Request implements ActivityResultCallback<Boolean> {
        private final PermissionCallback permissionCallback;
        private ActivityResultLauncher<String> launcher;

        Request(PermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        @Override
        public void onActivityResult(Boolean granted) {
            launcher.unregister();
            if (granted) {
                permissionCallback.permissionGranted();
            } else {
                permissionCallback.permissionRefused();
            }
        }
    }
}
