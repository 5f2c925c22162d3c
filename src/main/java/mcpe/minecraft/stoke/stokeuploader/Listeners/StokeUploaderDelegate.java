/*
 * Callback the upload wizard's last step uses to report that its Done button was pressed.
 */
package mcpe.minecraft.stoke.stokeuploader.Listeners;

public interface StokeUploaderDelegate {

    void donePressed();

}
