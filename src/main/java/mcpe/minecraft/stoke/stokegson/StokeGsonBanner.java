/*
 * Holds one banner's top-level JSON fields exactly as Gson reads them, matching JSON keys to field
 * names, and exposes them through getters; StokeJsonParseHelper.parseBanner fills it and wraps it
 * in a StokeBannerModel.
 */
package mcpe.minecraft.stoke.stokegson;

import java.util.List;

public class StokeGsonBanner {
    String type;
    String map_type;
    String image;
    String url;
    String author;
    String tiktok;
    String application_id;
    String description;
    String description_ru;
    /**
     * Read from the "il" key, the same key StokeJsonParseHelper uses for image lists; stays null
     * when the key is absent.
     */
    List<String> il;


    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getMap_type() {
        return map_type;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public String getApplication_id() {
        return application_id;
    }

    public List<String> getIl() {
        return il;
    }
}
