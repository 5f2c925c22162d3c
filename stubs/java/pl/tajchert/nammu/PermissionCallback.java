/*
 * Stand-in for pl.tajchert.nammu.PermissionCallback (the Nammu runtime-permission library,
 * which no registry here serves), written for this project; not the real library.
 */
package pl.tajchert.nammu;

/** Told the outcome of one Nammu.askForPermission call. */
public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
