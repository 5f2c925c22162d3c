/*
 * Stand-in for pl.tajchert.nammu.Nammu (the Nammu runtime-permission library, which no registry
 * here serves), written for this project; not the real library. Only askForPermission, for an
 * activity and for a fragment, and onRequestPermissionsResult.
 *
 * As in the library, each request gets its own request code and is asked with
 * ActivityCompat.requestPermissions (or the fragment's requestPermissions); the activity or
 * fragment must hand the user's answer to onRequestPermissionsResult from its own
 * onRequestPermissionsResult, and only then is the callback told.
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class Nammu {

    /** Requests asked and not yet answered, by request code. */
    private static final Map<Integer, PermissionCallback> permissionRequests = new HashMap<>();
    private static int requestCount;

    /**
     * Reports permissionGranted() at once when the permission is held; otherwise asks the user.
     */
    public static void askForPermission(Activity activity, String permission,
                                        PermissionCallback permissionCallback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.permissionGranted();
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, newRequest(permissionCallback));
    }

    /** As for an activity; the answer comes to the fragment's onRequestPermissionsResult. */
    public static void askForPermission(Fragment fragment, String permission,
                                        PermissionCallback permissionCallback) {
        if (ContextCompat.checkSelfPermission(fragment.requireActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.permissionGranted();
            return;
        }
        fragment.requestPermissions(new String[]{permission}, newRequest(permissionCallback));
    }

    /**
     * Tells the request's callback the answer: granted only if every permission was. An empty
     * answer (the request was interrupted, e.g. by another one still open) counts as refused.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback permissionCallback = permissionRequests.remove(requestCode);
        if (permissionCallback == null) {
            return;
        }
        if (grantResults.length == 0) {
            permissionCallback.permissionRefused();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionCallback.permissionRefused();
                return;
            }
        }
        permissionCallback.permissionGranted();
    }

    private static int newRequest(PermissionCallback permissionCallback) {
        int requestCode = 1 + requestCount++ % 255;
        permissionRequests.put(requestCode, permissionCallback);
        return requestCode;
    }
}
