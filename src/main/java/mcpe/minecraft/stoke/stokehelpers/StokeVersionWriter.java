/*
 * Records a pack's id and version in a world's pack list file. The constructor builds three paths
 * from string resources: a manifest file, a second pack manifest file tried when the first is
 * absent, and the list file for behavior or resource packs. update turns whichever manifest exists
 * into a pack_id and version object. It then either overwrites the version of the list entry with
 * the same pack_id or puts the object first, and rewrites the whole file. Errors are logged and
 * end the update without being thrown.
 */
package mcpe.minecraft.stoke.stokehelpers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import mcpe.minecraft.stoke.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StokeVersionWriter {

    private static final String TAG = "StokeVersionWriter";

    public static final int VERSION_NUMBERS_COUNT = 3;

    public static final String FIELD_HEADER = "header";

    public static final String FIELD_PACKS_VERSION = "packs_version";

    public static final String FIELD_UUID = "uuid";

    public static final String FIELD_PACK_ID = "pack_id";

    public static final String FIELD_VERSION = "version";

    public enum JsonType {
        BEHAVIOUR, RESOURCE;

        /**
         * The text is the folder name inserted into the path resources, spelled "behavior_packs"
         * and "resource_packs".
         */
        @Override
        public String toString() {
            if (this == BEHAVIOUR) {
                return "behavior_packs";
            } else {
                return "resource_packs";
            }
        }
    }

    String rootFolder;

    String manifestFilePath;

    String packManifestFilePath;

    String jsonPackFilename;

    /**
     * Paths are fixed here, so one writer serves one pack and one pack type; spaces are removed
     * from the map name before it goes into a path.
     */
    public StokeVersionWriter(Context context, String currentPath, JsonType jsonType, String currentMapName) {
        rootFolder = currentPath;
        manifestFilePath = getManifestFilePath(context, currentPath, jsonType, currentMapName);
        packManifestFilePath = getPackManifestFilePath(context, currentPath, jsonType, currentMapName);
        jsonPackFilename = getRewriteFilePath(context, currentPath, jsonType);
        Log.d(TAG, manifestFilePath);
        Log.d(TAG, jsonPackFilename);
    }

    public JSONObject makeManifestJson() throws JSONException {
        File manifestFile = new File(manifestFilePath);
        File packManifestFile = new File(packManifestFilePath);
        // The manifest file wins when both exist. The result is null when neither exists or when
        // the pack manifest has no header.
        if (manifestFile.isFile()) {
            JSONObject manifestJSONObject = readFileToJsonObject(manifestFile);
            return makePackageJsonFromManifest(manifestJSONObject);
        } else if (packManifestFile.isFile()) {
            JSONObject packManifest = readFileToJsonObject(packManifestFile);
            return makePackageJsonFromPackManifest(packManifest);
        }
        return null;
    }

    public void update() {
        JSONObject manifest = null;
        try {
            manifest = makeManifestJson();
            if (manifest == null) {
                Log.d(TAG, "Has no manifest file");
                return;
            }
            File jsonPackFile = new File(jsonPackFilename);
            // Creates an empty list file when none exists; empty text does not parse as an array,
            // so reading returns null and a new array is used.
            jsonPackFile.createNewFile();
            JSONArray jsonPackArray = readFileToJsonArray(jsonPackFile);
            if (jsonPackArray == null) {
                jsonPackArray = new JSONArray();
            }
            JSONArray newArray = updatePackageJson(jsonPackArray, manifest);
            stoke_writeToFile(newArray, jsonPackFile);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONArray updatePackageJson(JSONArray original, JSONObject obj) {
        JSONObject json;
        try {
            for (int i = 0; i < original.length(); i++) {
                json = original.getJSONObject(i);
                // Entries are matched on equal pack_id strings and only the first match is changed
                // in place. An element that is not an object ends the scan early, and the object
                // is then added at the front.
                if (json.has(FIELD_PACK_ID) && json.getString(FIELD_PACK_ID).equals(obj.getString(FIELD_PACK_ID))) {
                    json.put(FIELD_VERSION, obj.get(FIELD_VERSION));
                    return original;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addToStart(original, obj);
    }

    private JSONArray addToStart(JSONArray original, JSONObject jsonObject) {
        JSONArray updatedArray = new JSONArray();
        // The new entry goes first and the rest keep their order; elements that are not objects
        // are dropped from the copy.
        updatedArray.put(jsonObject);
        for (int i = 0; i < original.length(); i ++) {
            try {
                updatedArray.put(original.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return updatedArray;
    }

    private String getManifestFilePath(Context context, String rootFolderPath, JsonType jsonType, String currentMapName) {
        // Fills the path resource with root folder, pack folder name and map name; for example "My
        // Map" becomes "MyMap".
        return context.getString(R.string.stoke_manifest_file_path, rootFolderPath, jsonType.toString(), currentMapName.replace(" ", ""));
    }

    private String getPackManifestFilePath(Context context, String rootFolderPath, JsonType jsonType, String currentMapName) {
        return context.getString(R.string.stoke_pack_manifest_file_path, rootFolderPath, jsonType.toString(), currentMapName.replace(" ", ""));
    }

    private String getRewriteFilePath(Context context, String rootFolderPath, JsonType jsonType) {
        return context.getString(R.string.stoke_world_pack_json_file_path, rootFolderPath, jsonType.toString());
    }

    private JSONObject makePackageJsonFromManifest(JSONObject manifest) throws JSONException {
        JSONObject packageJson = new JSONObject();
        JSONObject header = manifest.getJSONObject(FIELD_HEADER);
        // The manifest header's uuid becomes pack_id, and its version value is copied as is,
        // whatever JSON type it has.
        packageJson.put(FIELD_PACK_ID, header.getString(FIELD_UUID));
        packageJson.put(FIELD_VERSION, header.get(FIELD_VERSION));
        return packageJson;
    }

    private JSONObject makePackageJsonFromPackManifest(JSONObject packManifest) throws JSONException {
        JSONObject packageJson = null;
        // A header that is present but JSON null is treated like a missing one, giving null.
        if (packManifest.has(FIELD_HEADER) && !packManifest.isNull(FIELD_HEADER)) {
            packageJson = new JSONObject();
            JSONObject header = packManifest.getJSONObject(FIELD_HEADER);
            packageJson.put(FIELD_PACK_ID, header.getString(FIELD_PACK_ID));
            // The dotted packs_version string becomes an integer array, for example "1.2.3" gives
            // [1,2,3].
            packageJson.put(FIELD_VERSION, getVersionsArray(header.getString(FIELD_PACKS_VERSION)));
        }
        return packageJson;
    }

    private JSONArray getVersionsArray(String version) {
        JSONArray versionJsonArray = new JSONArray();
        try {
            String[] versionStrings = version.split("\\.", VERSION_NUMBERS_COUNT);
            for (int i = 0; i < versionStrings.length; i ++) {
                versionJsonArray.put(Integer.parseInt(versionStrings[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionJsonArray;
    }

    private void stoke_writeToFile(JSONArray jsonFile, File file) {
        // FileWriter truncates the file first; closing the BufferedWriter flushes the compact JSON
        // text to disk.
        try (FileWriter fw = new FileWriter(file)) {
            BufferedWriter out = new BufferedWriter(fw);
            out.write(jsonFile.toString());

            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readFileToString(File jsonFile) {
        String result = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(jsonFile);
            try {
                FileChannel fc = stream.getChannel();
                // Maps the whole file read-only and decodes it with the platform default charset.
                // If the file cannot be opened, the result stays null.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                result = Charset.defaultCharset().decode(bb).toString();
            } catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject readFileToJsonObject(File jsonFile) {
        String result = readFileToString(jsonFile);
        JSONObject json = null;
        try {
            // Any failure, whether a null string from a failed read or text that is not valid
            // JSON, leaves the result null.
            json = new JSONObject(result);
            Log.d(TAG, "Result " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONArray readFileToJsonArray(File jsonFile) {
        String result = readFileToString(jsonFile);
        JSONArray array = null;
        try {
            // Same as the object reader: an empty or malformed file yields null, which update
            // replaces with a new array.
            array = new JSONArray(result);
            Log.d(TAG, "Result " + array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

}
