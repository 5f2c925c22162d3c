/*
 * Maps each downloadable content category to what is needed to fetch and show it: the URL part of
 * its JSON file on the server, the map type handed to the mapper, a gateway class and a title
 * resource. Callers build the download address with getFullUrl, choose tag filters with
 * getTagsSet, and recover a category from a stored URL-part resource id with getByResId. parseMap
 * in StokeJsonParseHelper stores MAPS' URL-part id in each map it builds.
 */
package mcpe.minecraft.stoke.stokehelpers;

import android.content.Context;

import java.util.Set;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayAddons;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayAddonsUi;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayAllMaps;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayExclusiveMaps;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayRussianMaps;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayShaders;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewaySkinPacks;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewaySkins;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayTextures;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayTop10Maps;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokemodel.Tags;

public class StokeEnums {
    /**
     * Тип скачиваемых файлов<br />
     * <ul>
     * <li>карты</li>
     * <li>русские карты</li>
     * <li>аддоны</li>
     * </ul>
     *
     * в конструктор передается ресурс с частью url, из которой собирается полный url источника {@link DownloadFileType#getFullUrl(Context)}
     */
    public enum DownloadFileType {
        /**
         * Arguments are URL-part resource, map type, gateway class and title resource, in that
         * order. ADDONS_UI, TEXTURES, SHADERS and SKINPACKS all use MapType.TEXTURE, so the map
         * type alone cannot identify a category.
         */
        MAPS(R.string.stoke_url_part_maps, StokeMapModel.MapType.MAP, StokeGatewayAllMaps.class, R.string.stoke_page_title_maps),
        MAPS_TOP10(R.string.stoke_url_part_maps_top_10, StokeMapModel.MapType.MAP, StokeGatewayTop10Maps.class, R.string.stoke_tab_title_top_10),
        ADDONS(R.string.stoke_url_part_addons, StokeMapModel.MapType.ADDON, StokeGatewayAddons.class, R.string.stoke_page_title_addons),
        ADDONS_UI(R.string.stoke_url_part_ui_addons, StokeMapModel.MapType.TEXTURE, StokeGatewayAddonsUi.class, R.string.stoke_tab_title_ui_addons),
        TEXTURES(R.string.stoke_url_part_textures, StokeMapModel.MapType.TEXTURE, StokeGatewayTextures.class, R.string.stoke_page_title_textures),
        SHADERS(R.string.stoke_url_part_shaders, StokeMapModel.MapType.TEXTURE, StokeGatewayShaders.class, R.string.stoke_tab_title_shaders),
        SKINS(R.string.stoke_url_part_skins, StokeMapModel.MapType.SKIN, StokeGatewaySkins.class, R.string.stoke_page_title_skins),
        SKINPACKS(R.string.stoke_url_part_skin_packs, StokeMapModel.MapType.TEXTURE, StokeGatewaySkinPacks.class, R.string.stoke_tab_title_packs),

        RUSSIAN(R.string.stoke_url_part_russian, StokeMapModel.MapType.MAP, StokeGatewayRussianMaps.class, R.string.stoke_tab_title_russian),
        EXCLUSIVE(R.string.stoke_url_part_exclusive_ru, StokeMapModel.MapType.MAP, StokeGatewayExclusiveMaps.class, R.string.stoke_tab_title_exclusive);

        /**
         * The constructor stores the four values unchanged; each constant keeps them for the life
         * of the app.
         */
        DownloadFileType(int urlPartResId, StokeMapModel.MapType mapType, Class gatewayClass, int titleResId) {
            this.urlPartResId = urlPartResId;
            this.mapType = mapType;
            this.titleResId = titleResId;
            this.gatewayClass = gatewayClass;
        }

        /**
         * ресурс с именем json файла на сервере (без расширения .json)
         */
        private int urlPartResId;
        //тип карты, передаваемый мапперу
        private StokeMapModel.MapType mapType;

        /**
         * ресурс заголовка
         */
        private int titleResId;
        /**
         * Raw Class handed back as is by getGatewayClass; each constant names one of the gateway
         * classes imported above.
         */
        private Class gatewayClass;

        public StokeMapModel.MapType getMapType() {
            return mapType;
        }


        /**
         * Возвращаем множество тегов, для дальнейшей фильтрации
         *
         * @return - Set(tags)
         */
        public Set<Tags> getTagsSet() {
            // Categories are grouped in pairs or fours onto one tag set each; the default branch
            // is reached only by a constant without its own case, and today every constant has
            // one.
            switch (this) {
                case MAPS:
                case MAPS_TOP10:
                case RUSSIAN:
                case EXCLUSIVE:
                    return Tags.Companion.getMapsTags();
                case ADDONS:
                case ADDONS_UI:
                    return Tags.Companion.getAddonsTags();
                case TEXTURES:
                case SHADERS:
                    return Tags.Companion.getTextureTags();
                case SKINS:
                case SKINPACKS:
                    return Tags.Companion.getSkinTags();
                default:
                    return Tags.Companion.getAllTagsSet();
            }
        }

        public String getFullUrl(Context context) {
            // The parts are joined with no separator added, so the server URL resource must
            // already end with whatever separator the address needs.
            return context.getString(R.string.stoke_server_url) +
                    context.getString(urlPartResId) +
                    ".json";
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getUrlPartResId() {
            return urlPartResId;
        }

        public Class getGatewayClass() {
            return gatewayClass;
        }

        public static DownloadFileType getByResId(int resId) {
            // Checks the constants in declaration order and returns the first whose URL-part id
            // matches. Any id that matches none, 0 included, falls back to MAPS rather than null.
            if (resId == MAPS.urlPartResId)
                return MAPS;
            if (resId == MAPS_TOP10.urlPartResId)
                return MAPS_TOP10;
            if (resId == ADDONS.urlPartResId)
                return ADDONS;
            if (resId == ADDONS_UI.urlPartResId)
                return ADDONS_UI;
            if (resId == TEXTURES.urlPartResId)
                return TEXTURES;
            if (resId == SHADERS.urlPartResId)
                return SHADERS;
            if (resId == SKINS.urlPartResId)
                return SKINS;
            if (resId == SKINPACKS.urlPartResId)
                return SKINPACKS;
            if (resId == RUSSIAN.urlPartResId)
                return RUSSIAN;
            if (resId == EXCLUSIVE.urlPartResId)
                return EXCLUSIVE;
            return MAPS;
        }
    }

}
