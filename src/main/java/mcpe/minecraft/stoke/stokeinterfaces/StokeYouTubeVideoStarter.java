package mcpe.minecraft.stoke.stokeinterfaces;

/**
 * Opens a help video; the help sections call it with their video id.
 */
public interface StokeYouTubeVideoStarter {

    void showVideo(String videoId);
}
