package mcpe.minecraft.stoke.stokesingletons;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per list type, the time of the last successful server request, so the lists are
 * reloaded only after a while.
 */
public class StokeLoadingSharedPrefs {
    private static final String PREFS_NAME = "stoke_loading_prefs";
    private static final String KEY_LAST_REQUEST_TIME = "last_request_time_";

    private static StokeLoadingSharedPrefs instance;

    private final SharedPreferences preferences;

    private StokeLoadingSharedPrefs(Application application) {
        preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static StokeLoadingSharedPrefs getInstance(Application application) {
        if (instance == null) {
            instance = new StokeLoadingSharedPrefs(application);
        }
        return instance;
    }

    /**
     * A type never requested gives 0.
     */
    public long getLastRequestTime(String type) {
        return preferences.getLong(KEY_LAST_REQUEST_TIME + type, 0L);
    }

    public void updateLastRequestTime(String type) {
        preferences.edit().putLong(KEY_LAST_REQUEST_TIME + type, System.currentTimeMillis()).apply();
    }
}
