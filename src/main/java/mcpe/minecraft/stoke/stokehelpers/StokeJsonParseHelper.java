/*
 * Turns server JSON into app models: parseMap reads one map object into a StokeMapModel, and
 * parseBanner reads a banner's top-level fields with Gson and, for info banners, attaches the
 * nested "map" object through the banner model. List fields may come as a JSON array or as one
 * comma-joined string, and parseListOfStringFromJson and parseListIn2Variants accept both. A
 * JSONException is logged and turned into a null model or an empty list.
 */
package mcpe.minecraft.stoke.stokehelpers;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mcpe.minecraft.stoke.stokedatamodel.StokeBannerModel;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokegson.StokeGsonBanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//методы парсинга карт и баннеров
public class StokeJsonParseHelper {

    /**
     * Key of the map object nested inside an info banner.
     */
    public static final String FIELD_MAP = "map";

    private static final String FIELD_IMAGE_LIST = "il";
    //список строк, записанный одним значением через запятую
    private static final String FIELD_IMAGE_LIST_CONCAT = "scr";
    private static final String FIELD_TAGS_LIST = "tags";
    private static final String FIELD_VERSIONS_LIST = "v";
    private static final String map_url = "url";
    private static final String map_url_backup = "url_b";
    private static final String author = "author";
    private static final String tiktok = "tiktok";
    private static final String category = "category";
    private static final String name = "name";
    private static final String image_url = "image";
    private static final String map_data = "data";
    private static final String description = "description";
    private static final String description_ru = "description_ru";
    private static final String premium = "p";
    private static final String experimental = "experimental";

    public static List<String> parseListIn2Variants(JSONObject root, String listTag, String concatListTag) {
        List<String> list = parseListOfStringFromJson(root, listTag);

        // An empty first list, whether the key is missing or the array is empty, falls through to
        // the second key. Example: "il":[] with "scr":"478,480" yields 478 and 480 from "scr".
        if (list.size() > 0) {
            return list;
        }

        //иначе - вариант 2: значения записаны одной строкой через запятую:
        //пример: "scr":"478,480,445,425"
        return StokeJsonParseHelperKt.Companion.parseConcatListOfStringFromJson(root, concatListTag, ",");
    }

    public static List<String> parseListOfStringFromJson(JSONObject root, String listTag) {
        List<String> list = new ArrayList<>();
        try {
            if (root.has(listTag)) {
                Object imageListObject = root.get(listTag);
                // A string value such as "a,b" is split by the string helper instead of being read
                // as an array.
                if (imageListObject instanceof String) {
                    //список через запятую записан одной строкой - массивом он не является
                    list = StokeStringHelperKt.Companion.parseListOfStringsSeparatedByComma((String) imageListObject);
                } else {
                    // A value that is neither a string nor an array makes getJSONArray throw,
                    // which the outer catch turns into an empty list.
                    JSONArray jsArrList = root.getJSONArray(listTag);
                    for (int i = 0; i < jsArrList.length(); i++) {
                        try {
                            // An element that cannot be read as a string is logged and skipped,
                            // and the remaining elements are still collected.
                            String item = jsArrList.getString(i);
                            list.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static StokeMapModel parseMap(JSONObject jSonMap, StokeMapModel.MapType mapType) {
        if (jSonMap == null) {
            return null;
        }
        StokeMapModel stokeMapModel;
        try {
            // name, image, url, url_b, category, data, description and p are required: any one
            // missing or of the wrong type makes the whole map null. author, tiktok and
            // experimental fall back to defaults when absent.
            stokeMapModel = new StokeMapModel(
                    jSonMap.getString(name),
                    jSonMap.getString(image_url),
                    parseListIn2Variants(jSonMap, FIELD_IMAGE_LIST, FIELD_IMAGE_LIST_CONCAT),
                    new HashSet<>(parseListOfStringFromJson(jSonMap, FIELD_TAGS_LIST)),
                    new HashSet<>(parseListOfStringFromJson(jSonMap, FIELD_VERSIONS_LIST)),

                    mapType,
                    "", //products_ids

                    jSonMap.getString(map_url),
                    jSonMap.getString(map_url_backup),
                    jSonMap.optString(author, "Unknown Author"),//при отсутствии автора показываем "неизвестный автор"
                    jSonMap.optString(tiktok, "No TikTok"),

                    jSonMap.getString(category),
                    jSonMap.getString(map_data),
                    jSonMap.getString(description),
                    "",
                    jSonMap.optInt(experimental, 0) == 1,

                    jSonMap.getInt(premium) == 1,

                    false, //checked
                    jSonMap.getInt(premium) == 1,

                    StokeEnums.DownloadFileType.MAPS.getUrlPartResId()
            );
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return stokeMapModel;
    }


    public static StokeBannerModel parseBanner(JSONObject jsonObject) {

        //парсим весь баннер без привязанной карты - все поля на верхнем уровне json объекта баннера
        Gson gson = new Gson();
        // Gson fills the banner fields by key name from the whole object; keys that are absent
        // leave their fields null.
        StokeBannerModel bannerModel = new StokeBannerModel(gson.fromJson(jsonObject.toString(), StokeGsonBanner.class));
        //если баннер информационный, то он должен содержать карту:
        if (bannerModel.getBannerType().isInfo()) {
            //парсим карту (поле map)
            try {
                JSONObject mapObj = jsonObject.getJSONObject(FIELD_MAP);
                bannerModel.addMap(mapObj);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bannerModel;
    }
}
