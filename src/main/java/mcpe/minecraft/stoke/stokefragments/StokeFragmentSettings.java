/*
 * Shows how many maps, add-ons/textures and skins sit in fixed folders on external storage.
 * Tapping a category with a count above zero opens StokeDeletingMapsActivity for it. Counting
 * needs READ_EXTERNAL_STORAGE: stoke_updateCounts either counts all three categories or asks
 * through Nammu and counts again once granted. Counts are refreshed on view creation, after a
 * bundle refresh and when popping back. When the deleting activity returns, only the category
 * matching its request code is recounted. The cached counts gate navigation, so a tap acts on
 * whatever the last successful count found.
 */
package mcpe.minecraft.stoke.stokefragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.InputStream;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.StokeDeletingMapsActivity;
import mcpe.minecraft.stoke.stokehelpers.StokeFoldersParseHelper;
import mcpe.minecraft.stoke.stokeviews.StokeMapsCountView;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class StokeFragmentSettings extends StokeBaseFragment {
    @BindView(R.id.count_view_maps)
    StokeMapsCountView viewMaps;

    @BindView(R.id.count_view_addons_and_textures)
    StokeMapsCountView viewAddonsAndTextures;

    @BindView(R.id.count_view_skins)
    StokeMapsCountView viewSkins;

    /**
     * Cached counts read by the click handlers; they stay zero until a count with permission
     * succeeds, which keeps taps inert until then.
     */
    private int mapsCount;
    private int skinsCount;
    private int addonsAndTexturesCount;

    private final String PATH_TO_EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Opens the editor only when the last count found at least one entry.
     */
    @OnClick(R.id.count_view_maps)
    void onGoToMaps() {
        if (mapsCount > 0) {
            goToEditingPage(StokeDeletingMapsActivity.MapsType.MAPS);
        }
    }

    @OnClick(R.id.count_view_addons_and_textures)
    void onGoToTextures() {
        if (addonsAndTexturesCount > 0) {
            goToEditingPage(StokeDeletingMapsActivity.MapsType.ADDONS_AND_TEXTURES);
        }
    }

    @OnClick(R.id.count_view_skins)
    void onGoToSkins() {
        if (skinsCount > 0) {
            goToEditingPage(StokeDeletingMapsActivity.MapsType.SKINS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.stoke_fragment_game_settings, container, false);
        // Binding must come before stoke_initViews, which writes to the three bound count views.
        ButterKnife.bind(this, view);

        stoke_initViews();

        return view;
    }

    private void stoke_initViews() {
        viewMaps.setTitle(R.string.stoke_my_maps);
        viewAddonsAndTextures.setTitle(R.string.stoke_my_addon_and_textures);
        viewSkins.setTitle(R.string.stoke_my_skins);

        stoke_updateCounts();
    }

    /**
     * When the check fails, counts and views keep their previous values until the grant callback
     * re-enters this method.
     */
    private void stoke_updateCounts() {
        if (stoke_isStoragePermissionGranted()) {
            updateMapsCount();
            updateAddonsAndTexturesCount();
            updateSkinsCount();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stoke_requestPermissions();
            }
        }
    }

    /**
     * Below API 23, read access is granted at install time, so true is returned; from 23 on, the
     * runtime grant is checked.
     */
    public boolean stoke_isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private void stoke_requestPermissions() {
        // A grant re-runs stoke_updateCounts, which now passes the check; a refusal leaves the
        // counts unchanged.
        Nammu.askForPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                stoke_updateCounts();
            }

            @Override
            public void permissionRefused() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to Nammu is required for the callbacks in stoke_requestPermissions to fire.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True only on API 23+ when read permission is missing and the URI can't be opened; e.g.
     * without the grant, an unreadable content URI gives true and a readable one false.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED &&
                isUriRequiresPermissions(context, uri);
    }

    /**
     * Probes the URI by opening and closing a stream; any exception, not only a permission denial,
     * reports true.
     */
    public static boolean isUriRequiresPermissions(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            if (stream != null) {
                stream.close();
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Passes the category's string value as the extra the activity parses, and its code as the
     * request code, so stoke_onActivityResult knows which count to refresh.
     */
    public void goToEditingPage(StokeDeletingMapsActivity.MapsType type) {
        Bundle bundle = new Bundle();
        bundle.putString(StokeDeletingMapsActivity.BUNDLE_TYPE, type.getStringValue());
        Intent intent = new Intent(getActivity(), StokeDeletingMapsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, type.getCode());
    }

    /**
     * Counts subdirectories of the worlds folder, one per map.
     */
    public int getMapsCount() {
        return StokeFoldersParseHelper.getAmountOfDirsInAFolder(PATH_TO_EXTERNAL_DIRECTORY + "/games/com.mojang/minecraftWorlds/");
    }

    public int getSkinsCount() {
        return StokeFoldersParseHelper.getAmountOfPngFilesInAFolder(PATH_TO_EXTERNAL_DIRECTORY + "/Download/Skins/");
    }

    public int getAddonsAndTexturesCount() {
        return StokeFoldersParseHelper.getAddonsAndTexturesCount(PATH_TO_EXTERNAL_DIRECTORY + "/games/com.mojang");
    }

    private void updateAddonsAndTexturesCount() {
        addonsAndTexturesCount = getAddonsAndTexturesCount();
        viewAddonsAndTextures.setCount(addonsAndTexturesCount);
    }

    private void updateSkinsCount() {
        skinsCount = getSkinsCount();
        viewSkins.setCount(skinsCount);
    }

    private void updateMapsCount() {
        mapsCount = getMapsCount();
        viewMaps.setCount(mapsCount);
    }

    /**
     * Recounts all three categories, subject to the permission check.
     */
    @Override
    protected void stoke_refreshAfterBundle() {
        stoke_updateCounts();
    }

    @Override
    protected void onPopBackStack() {
        super.onPopBackStack();

        stoke_updateCounts();
    }

    @Override
    public void stoke_onActivityResult(int requestCode, int resultCode) {
        super.stoke_onActivityResult(requestCode, resultCode);

        // Only the category matching the request code is recounted, regardless of resultCode; any
        // other code, including NONE's 0, changes nothing.
        switch (requestCode) {
            case StokeDeletingMapsActivity.MAPS_CODE:
                updateMapsCount();
                break;
            case StokeDeletingMapsActivity.ADDONS_AND_TEXTURES_CODE:
                updateAddonsAndTexturesCount();
                break;
            case StokeDeletingMapsActivity.SKINS_CODE:
                updateSkinsCount();
        }
    }
}
