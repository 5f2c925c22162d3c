/*
 * Turns a parsed banner record into a model that keeps its resolved type, image URL, application
 * id, list URL and map type. News banners also get a map built from the banner itself; for the
 * other types the map stays null until addMap parses one from JSON. getDisplayType reports the
 * map's type string when a map is present and the banner type's string otherwise. A null banner
 * leaves the type as UNKNOWN and every other field null.
 */
package mcpe.minecraft.stoke.stokedatamodel;

import mcpe.minecraft.stoke.stokegson.StokeGsonBanner;
import mcpe.minecraft.stoke.stokehelpers.StokeJsonParseHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;

import org.json.JSONObject;

public class StokeBannerModelJava {

    public enum BannerType{
        INFO("info"), NEWS("news"), APPLICATION("application"), LIST("list"), UNKNOWN("");

        public String getTypeStringValue() {
            return typeStringValue;
        }

        private String typeStringValue;

        BannerType(String typeStringValue) {
            this.typeStringValue = typeStringValue;
        }

        /**
         * The match is exact and case-sensitive, so "Info" or " info" falls through to UNKNOWN
         * just as null and empty input do.
         */
        public static BannerType getTypeByString(String type){
            if (StokeStringHelper.isNullOrEmpty(type)){
                return UNKNOWN;
            }else if (type.equals(INFO.typeStringValue)){
                return INFO;
            }else if (type.equals(NEWS.typeStringValue)){
                return NEWS;
            }else if (type.equals(APPLICATION.typeStringValue)){
                return APPLICATION;
            }else if (type.equals(LIST.typeStringValue)){
                return LIST;
            }

            return UNKNOWN;
        }

        public boolean isInfo() {
            return this == INFO;
        }

        public boolean isNews(){
            return this == NEWS;
        }

        public boolean isList(){
            return this == LIST;
        }

        public boolean isApplication(){
            return this == APPLICATION;
        }
    }

    /**
     * This starts as UNKNOWN rather than null, so getBannerType, the is-checks and getDisplayType
     * still work after the constructor returns early for a null banner.
     */
    private BannerType bannerType = BannerType.UNKNOWN;
    private String imageUrl;
    private String applicationId;
    private StokeMapModel map;
    private StokeMapModel.MapType mapType;

    public String getListUrl() {
        return listUrl;
    }

    private String listUrl;

    public StokeBannerModelJava(StokeGsonBanner banner){
        if (banner == null){
            return;
        }

        this.bannerType = BannerType.getTypeByString(banner.getType());
        this.imageUrl = banner.getImage();
        this.applicationId = banner.getApplication_id();
        this.listUrl = banner.getUrl();
        // A missing map type is passed on as an empty string rather than null.
        this.mapType = StokeMapModel.MapType.Companion.getMapType(banner.getMap_type() != null ? banner.getMap_type() : "");
        // Only news banners get a map here; other types keep a null map until addMap is called.
        if (bannerType.isNews()){
            stoke_createNewsMap(banner);
        }
    }

    /**
     * This uses imageUrl, so the constructor must assign imageUrl before calling it; a banner
     * without an image gives the map an empty image.
     */
    private void stoke_createNewsMap(StokeGsonBanner banner){
        this.map = new StokeMapModel(banner, imageUrl != null ? imageUrl : "");
    }

    public BannerType getBannerType() {
        return bannerType;
    }

    public StokeMapModel getMap() {
        return map;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public StokeMapModel.MapType getMapType() {
        return mapType;
    }

    /**
     * The map is parsed with the map type read from the banner, and it replaces any map already
     * held, including one built for a news banner.
     */
    public void addMap(JSONObject jsonObject){
        this.map = StokeJsonParseHelper.parseMap(jsonObject, mapType);
    }

    /**
     * Returns the map's type string whenever a map is present, even for a banner whose own type is
     * UNKNOWN.
     */
    public String getDisplayType(){
        if (this.map != null){
            return map.getType().getTypeString();
        }else{
            return bannerType.getTypeStringValue();
        }
    }
}
