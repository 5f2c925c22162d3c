/*
 * Lists the entries of one content category found on external storage and lets the user delete
 * them after a confirmation dialog. onCreate reads the category from the launching intent's extra
 * and closes at once if it resolves to NONE. Otherwise it sets up the recycler, toolbar and
 * adapter in that order. The adapter's click callback and the delete path share mapsList: a tap
 * looks the entry up by position and shows a dialog. A confirmed delete removes the entry's main
 * and secondary paths, drops it from the list and refreshes the adapter. If write permission is
 * missing, the delete is requested through Nammu and retried once granted, which relies on
 * onRequestPermissionsResult forwarding results to Nammu.
 */
package mcpe.minecraft.stoke;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import mcpe.minecraft.stoke.stokeadapters.StokeDeleteMapsAdapter;
import mcpe.minecraft.stoke.stokehelpers.StokeFoldersParseHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeListHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;
import mcpe.minecraft.stoke.stokemodel.StokeDeleteMapModel;
import mcpe.minecraft.stoke.stokeutils.MapsUtils;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class StokeDeletingMapsActivity extends AppCompatActivity {

    /**
     * Intent extra key whose value is a MapsType string such as "Maps", matched by getTypeByValue,
     * not a folder path.
     */
    public static final String BUNDLE_TYPE = "folder_path";
    /**
     * Root of external storage, read once per instance; each category folder is built by appending
     * a relative path to it.
     */
    private final String PATH_TO_EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Request codes, also stored in MapsType; the settings fragment starts this activity with them
     * and switches on them in its result handler to recount just one category.
     */
    public static final int MAPS_CODE = 1;
    public static final int ADDONS_AND_TEXTURES_CODE = 2;
    public static final int SKINS_CODE = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbarView;

    @BindView(R.id.recycler_maps_list)
    RecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by the adapter and the delete path; rebuilt only in stoke_updateMapsList, and stays
     * null when mapsType matches none of its three branches.
     */
    List<StokeDeleteMapModel> mapsList;

    StokeDeleteMapsAdapter deleteMapsAdapter = null;
    /**
     * Defaults to NONE, so missing intent extras leave the activity to finish in onCreate.
     */
    private MapsType mapsType = MapsType.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stoke_activity_deliting_maps);

        // Binding must come before the init steps, which dereference toolbarView and recyclerView.
        ButterKnife.bind(this);

        parseIntent();

        // An empty or unrecognised category has nothing to list, so the activity closes before any
        // view setup.
        if (mapsType == MapsType.NONE) {
            finish();
            return;
        }

        stoke_initRecycler();

        stoke_initToolbar();

        stoke_initAdapter();
    }

    /**
     * Returns the entry at position, or null when the list has no items or the position is past
     * its end; e.g. with 3 entries, position 3 yields null.
     */
    private StokeDeleteMapModel getMap(int position) {
        if (!StokeListHelper.hasItems(mapsList) || position >= mapsList.size()) {
            return null;
        } else {
            return mapsList.get(position);
        }
    }

    private void stoke_showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses the scan by category: subfolders of the worlds folder for MAPS, PNG files in
     * Download/Skins for SKINS, and the helper's texture and add-on scan of the game folder for
     * ADDONS_AND_TEXTURES.
     */
    private void stoke_updateMapsList() {
        mapsList = null;
        if (mapsType == MapsType.MAPS) {
            mapsList = StokeFoldersParseHelper.getMapsFromFolder(PATH_TO_EXTERNAL_DIRECTORY + "/games/com.mojang/minecraftWorlds/");
        } else if (mapsType == MapsType.SKINS) {
            mapsList = StokeFoldersParseHelper.getPngFilesFromFolder(PATH_TO_EXTERNAL_DIRECTORY + "/Download/Skins/");
        } else if (mapsType == MapsType.ADDONS_AND_TEXTURES) {
            mapsList = StokeFoldersParseHelper.getTexturesAndAddons(PATH_TO_EXTERNAL_DIRECTORY + "/games/com.mojang");
        }
    }

    private void stoke_initAdapter() {
        stoke_updateMapsList();

        // The callback gets an adapter position and re-reads the entry from mapsList; a position
        // no longer in the list shows the no-such-map toast instead of a dialog.
        deleteMapsAdapter = new StokeDeleteMapsAdapter(mapsList, position -> {
            StokeDeleteMapModel mapModel = getMap(position);

            if (mapModel == null) {
                stoke_showToast(R.string.no_such_map_message);
                return;
            }
            stoke_showAlertDialog(mapModel, position);
        });
        recyclerView.setAdapter(deleteMapsAdapter);
    }

    /**
     * The message names the entry through a formatted string resource; only the positive button
     * leads to deleteMap, while the negative one just cancels the dialog.
     */
    private void stoke_showAlertDialog(StokeDeleteMapModel mapModel, int position) {
        String message = getString(R.string.stoke_alert_delete_map, mapModel.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setPositiveButton(R.string.btn_title_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteMap(mapModel, position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.btn_title_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Below API 23, permissions are granted at install time, so true is returned; from 23 on, the
     * runtime WRITE_EXTERNAL_STORAGE grant is checked.
     */
    public boolean stoke_isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Deletes both of the entry's paths, removes it from mapsList through MapsUtils, then
     * refreshes the whole adapter; without permission it asks first and re-enters this method on a
     * grant.
     */
    private void deleteMap(StokeDeleteMapModel mapModel, int position) {
        if (stoke_isStoragePermissionGranted()) {
            StokeFoldersParseHelper.deleteFile(mapModel.getMainPath());
            StokeFoldersParseHelper.deleteFile(mapModel.getSecondaryPath());
            MapsUtils.Companion.deleteMapFromList(mapsList, mapModel, position);
            deleteMapsAdapter.notifyDataSetChanged();
        } else {
            stoke_requestPermission(mapModel, position);
        }
    }

    /**
     * A refusal does nothing, so the entry stays listed and on disk.
     */
    private void stoke_requestPermission(StokeDeleteMapModel mapModel, int position) {
        Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                deleteMap(mapModel, position);
            }

            @Override
            public void permissionRefused() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to Nammu is what delivers the grant to the callback set up in
        // stoke_requestPermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without extras, mapsType stays NONE; a missing key reads as an empty string, which
     * getTypeByValue checks first.
     */
    private void parseIntent() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mapsType = MapsType.getTypeByValue(extras.getString(BUNDLE_TYPE, ""));
        }
    }

    /**
     * The category's string value doubles as the toolbar title; if no action bar results, the
     * toolbar is hidden instead.
     */
    private void stoke_initToolbar() {
        setSupportActionBar(toolbarView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mapsType.getStringValue());
        } else {
            toolbarView.setVisibility(View.GONE);
        }
    }

    private void stoke_initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in stoke_initToolbar acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each category pairs a lookup and title string with the request code used by the settings
     * fragment; NONE, with an empty string and code 0, marks an unresolved category.
     */
    public enum MapsType {
        MAPS("Maps", MAPS_CODE),
        ADDONS_AND_TEXTURES("Addons&Textures", ADDONS_AND_TEXTURES_CODE),
        SKINS("Skins", SKINS_CODE),
        NONE("", 0);

        MapsType(String stringValue, int code) {
            this.stringValue = stringValue;
            this.code = code;
        }

        private final String stringValue;
        private final int code;

        public String getStringValue() {
            return stringValue;
        }

        public int getCode() {
            return code;
        }

        /**
         * Exact, case-sensitive match against the string values; e.g. "Skins" gives SKINS, while
         * "skins" falls through every check to NONE.
         */
        public static MapsType getTypeByValue (String value) {
            if (StokeStringHelper.isNullOrEmpty(value)) {
                return NONE;
            }
            if (value.equals(MAPS.stringValue)) {
                return MAPS;
            } else if (value.equals(ADDONS_AND_TEXTURES.stringValue)) {
                return ADDONS_AND_TEXTURES;
            } else if (value.equals(SKINS.stringValue)) {
                return SKINS;
            } else {
                return NONE;
            }
        }
    }
}
