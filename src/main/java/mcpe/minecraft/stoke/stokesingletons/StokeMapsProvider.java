/*
 * Keeps one cached, observable list of map models per download category, filled from the local
 * database and refreshed from the network. A category is first loaded when its observable is
 * requested, or at construction for maps. Its stored rows are read on an IO thread and pushed into
 * that category's BehaviorSubject, and a download starts if the table is empty or the last request
 * is more than a week old. A finished download is parsed from a JSON array and saved; when rows
 * changed, the table is reread so the subject emits the stored list. Per-category flags stop
 * duplicate loads, and the database reads, saves and unlocks this class subscribes to itself share
 * one disposable bag.
 */
package mcpe.minecraft.stoke.stokesingletons;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokedatabase.StokeDatabaseHelper;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel.MapType;
import mcpe.minecraft.stoke.stokegson.StokeGsonPromotion;
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums.DownloadFileType;
import mcpe.minecraft.stoke.stokehelpers.StokeJsonParseHelper;
import mcpe.minecraft.stoke.stokemodel.Progress;
import mcpe.minecraft.stoke.stokenetwork.StokePromotionsDownloader;
import mcpe.minecraft.stoke.view_models.ViewModelSearchImpl.SearchValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StokeMapsProvider {
    /**
     * Set by the first call to instance(); later calls return it and ignore their Application
     * argument.
     */
    private static StokeMapsProvider instance;
    private static final String TAG = "StokeMapsProvider";


    /**
     * Per-category state: URL, subject and load flags. Only the ten categories put in
     * stoke_initFieldsMap have an entry, so getFields returns null for any other type.
     */
    private HashMap<DownloadFileType, DownloadTypeFields> fieldsHashMap;
    //BehaviourSubject is a special subject, which caches the last value and returns the cached value, so that we now always know all the maps. onNext replaces the maps.


    private boolean hasLoadPromotions;

    private StokePromotionsDownloader promotionsDownloader;


    /**
     * These are the same instances that the fields map and getSubjectByType hand out, so an
     * emission through either route reaches the same observers.
     */
    private BehaviorSubject<List<StokeMapModel>> subjectAllMaps, subjectTop10Maps, subjectAddons, subjectUiAddons, subjectSkins, subjectSkinPacks, subjectTextures, subjectShaders, subjectRussianMap, subjectExclusive;
    private BehaviorSubject<List<StokeGsonPromotion>> subjectPromotions;

    /**
     * A PublishSubject keeps no history: a message reaches only observers subscribed at that
     * moment, here the one set up by observeErrorMessages in the constructor.
     */
    private PublishSubject<String> subjectErrors;

    private StokeDatabaseHelper databaseHelper;

    private static final int SEARCH_LIMIT_PER_TYPE = 5;


    private ErrorCallback errorCallback;
    /**
     * Holds the database subscriptions started by this class; unsubscribeBag disposes them, so
     * pending reads or saves then never reach their subjects.
     */
    private CompositeDisposable disposeBag;

    private StokeLoadingSharedPrefs loadingPrefs;


    private Application application;

    /**
     * Order matters: the subjects must exist before stoke_initFieldsMap captures them, and the
     * map, prefs and database helper must exist before stoke_initLoad looks up fields and reads
     * the database.
     */
    public StokeMapsProvider(Application application) {

        subjectAllMaps = BehaviorSubject.create();
        subjectTop10Maps = BehaviorSubject.create();
        subjectAddons = BehaviorSubject.create();
        subjectUiAddons = BehaviorSubject.create();
        subjectSkins = BehaviorSubject.create();
        subjectSkinPacks = BehaviorSubject.create();
        subjectTextures = BehaviorSubject.create();
        subjectShaders = BehaviorSubject.create();
        subjectRussianMap = BehaviorSubject.create();
        subjectExclusive = BehaviorSubject.create();
        subjectPromotions = BehaviorSubject.create();
        subjectErrors = PublishSubject.create();


        disposeBag = new CompositeDisposable();

        hasLoadPromotions = false;

        this.application = application;
        loadingPrefs = StokeLoadingSharedPrefs.getInstance(application);

        databaseHelper = StokeDatabaseHelper.shared(application.getApplicationContext());

        // The empty onFailure leaves hasLoadPromotions false, which is what lets refreshPromotions
        // retry later.
        promotionsDownloader = new StokePromotionsDownloader(new StokePromotionsDownloader.ResultListener() {
            @Override
            public void onSuccess(List<StokeGsonPromotion> promotions) {
                hasLoadPromotions = true;
                subjectPromotions.onNext(promotions);
            }

            @Override
            public void onFailure() {
            }
        }, application.getApplicationContext());

        stoke_initFieldsMap(application);
        // Maps are loaded eagerly; every other category waits for its first getMapsObservable
        // call.
        stoke_initLoad(DownloadFileType.MAPS);

        observeErrorMessages();

    }

    /**
     * Nothing runs until subscription; the query then runs on an IO thread and the result arrives
     * on the main thread, and this Single is not added to disposeBag.
     */
    public Single<List<StokeMapModel>> readCustomKeyMapsFromDatabase(String keyText) {
        return Single.fromCallable(() -> databaseHelper.loadCustomKeyMaps(keyText)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * A new bag is created because a disposed CompositeDisposable disposes anything added later;
     * without it, every later read or save would be cancelled at once.
     */
    public void unsubscribeBag() {
        StokeCommonHelper.stoke_unsubscribeBag(disposeBag);
        disposeBag = new CompositeDisposable();
    }

    /**
     * Runs the database queries synchronously on the calling thread. An empty search returns an
     * empty list; otherwise each selected type is read with the selected tags, the results are
     * concatenated in type order, and the trimmed text, e.g. "  castle " becoming "castle",
     * narrows them only when it is not blank.
     */
    public List<StokeMapModel> getMapsByFilter(SearchValues searchValues) {
        if (searchValues.isEmpty()) {
            return new ArrayList<>();
        } else {
            String searchText = searchValues.getSearchText().trim();
            List<StokeMapModel> maps;
            LinkedList<StokeMapModel> allReadMapsFromDatabase = new LinkedList<>();
            for (DownloadFileType downloadFileType : searchValues.getCompleteFilteredTypesList()) {
                allReadMapsFromDatabase.addAll(databaseHelper.loadMapsFilteredByCursor(downloadFileType, searchValues.getSelectedTagsList()));
            }

            if (!searchText.isEmpty()) {
                //filter the search text here
                maps = filterSearchFromMaps(allReadMapsFromDatabase, searchText);
            } else {
                maps = allReadMapsFromDatabase;
            }
            return maps;
        }
    }

    /**
     * Splits on single spaces, so "red  castle" gives the tokens "red", "" and "castle". A model
     * is kept when appliesToFilters accepts the token array, and the input order is preserved.
     */
    private List<StokeMapModel> filterSearchFromMaps(LinkedList<StokeMapModel> fromFilterAndDatabaseMaps, String searchText) {
        String[] split = searchText.split(" ");
        LinkedList<StokeMapModel> filteredMaps = new LinkedList<>();
        for (StokeMapModel stokeMapModel : fromFilterAndDatabaseMaps) {
            if (stokeMapModel.appliesToFilters(split)) {
                filteredMaps.add(stokeMapModel);
            }
        }
        return filteredMaps;

    }

    public interface ErrorCallback {
        void onError(String errorMessage);
    }

    /**
     * Returns null for a type with no entry in the fields map.
     */
    private DownloadTypeFields getFields(DownloadFileType downloadFileType) {
        return fieldsHashMap.get(downloadFileType);
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }


    /**
     * This subscription is not in disposeBag, so unsubscribeBag does not stop error logging;
     * messages are handled on the main thread.
     */
    private void observeErrorMessages() {
        subjectErrors
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyUserOfServerError, Throwable::printStackTrace);
    }

    /**
     * Only logs; user-visible notices come from the Toasts posted in loadMap.
     */
    private void notifyUserOfServerError(String errorMessage) {

        Log.e(TAG, "Server Error: " + errorMessage);

    }


    /**
     * Each URL is resolved once here, so a change to what getFullUrl returns takes effect only in
     * a new provider.
     */
    private void stoke_initFieldsMap(Application application) {

        this.fieldsHashMap = new HashMap<>();

        fieldsHashMap.put(DownloadFileType.MAPS, new DownloadTypeFields(DownloadFileType.MAPS.getFullUrl(application), subjectAllMaps));
        fieldsHashMap.put(DownloadFileType.MAPS_TOP10, new DownloadTypeFields(DownloadFileType.MAPS_TOP10.getFullUrl(application), subjectTop10Maps));
        fieldsHashMap.put(DownloadFileType.ADDONS, new DownloadTypeFields(DownloadFileType.ADDONS.getFullUrl(application), subjectAddons));
        fieldsHashMap.put(DownloadFileType.ADDONS_UI, new DownloadTypeFields(DownloadFileType.ADDONS_UI.getFullUrl(application), subjectUiAddons));

        fieldsHashMap.put(DownloadFileType.TEXTURES, new DownloadTypeFields(DownloadFileType.TEXTURES.getFullUrl(application), subjectTextures));
        fieldsHashMap.put(DownloadFileType.SHADERS, new DownloadTypeFields(DownloadFileType.SHADERS.getFullUrl(application), subjectShaders));

        fieldsHashMap.put(DownloadFileType.SKINS, new DownloadTypeFields(DownloadFileType.SKINS.getFullUrl(application), subjectSkins));
        fieldsHashMap.put(DownloadFileType.SKINPACKS, new DownloadTypeFields(DownloadFileType.SKINPACKS.getFullUrl(application), subjectSkinPacks));

        fieldsHashMap.put(DownloadFileType.RUSSIAN, new DownloadTypeFields(DownloadFileType.RUSSIAN.getFullUrl(application), subjectRussianMap));
        fieldsHashMap.put(DownloadFileType.EXCLUSIVE, new DownloadTypeFields(DownloadFileType.EXCLUSIVE.getFullUrl(application), subjectExclusive));

    }

    private void refreshPromotions() {
        if (!hasLoadPromotions) {
            promotionsDownloader.stoke_loadPromotions();
        }
    }

    /**
     * didLoad is set synchronously even though the database read is still pending, so later calls
     * return at once. If the time check starts a download first, its loading flag makes the
     * refresh that an empty database read would start return early.
     */
    private void stoke_initLoad(DownloadFileType downloadFileType) {
        DownloadTypeFields fields = getFields(downloadFileType);

        if (fields.didLoad) {
            return;
        }
        readMapsFromDatabase(downloadFileType);


        if (isTimeToUpdate(downloadFileType)) {
            refresh(downloadFileType, null, null);
        }
        fields.didLoad = true;
    }

    /**
     * Starts the first load if needed; a BehaviorSubject gives a new subscriber the latest list at
     * once, or nothing until the first read or download emits.
     */
    public Observable<List<StokeMapModel>> getMapsObservable(DownloadFileType downloadFileType) {
        stoke_initLoad(downloadFileType);

        BehaviorSubject<List<StokeMapModel>> subject = getFields(downloadFileType).subject;
        return subject.observeOn(Schedulers.computation());
    }

    public Observable<List<StokeGsonPromotion>> getPromotionsObservable() {
        refreshPromotions();
        return subjectPromotions.observeOn(Schedulers.computation());
    }


    /**
     * WEEK_IN_MILLIS is 604,800,000 ms; a last request 8 days ago gives true, exactly 7 days gives
     * false because the comparison is strict. The time is stored only after a successful database
     * save.
     */
    private boolean isTimeToUpdate(DownloadFileType downloadFileType) {
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = loadingPrefs.getLastRequestTime(downloadFileType.name());
        long timeDiff = currentTime - lastRequestTime;
        long timeDiffRequiredToRefresh = DateUtils.WEEK_IN_MILLIS;
        return timeDiff > timeDiffRequiredToRefresh;
    }

    /**
     * Lazily creates the shared provider on first use; any caller that passes a different
     * Application still gets the first one.
     */
    public static StokeMapsProvider instance(Application application) {
        if (instance == null) {
            instance = new StokeMapsProvider(application);
        }
        return instance;
    }








    private void notifyUserOfServerError(String errorStatusText, View view) {
        // Check if the view is not null
        if (view != null) {
            // Create the Snackbar
            Snackbar snackbar = Snackbar.make(view, view.getContext().getString(R.string.error_loading_data), Snackbar.LENGTH_INDEFINITE); // Don't auto dismiss
            // With LENGTH_INDEFINITE the bar never hides by itself, so this OK action is how the
            // user closes it.
            snackbar.setAction(view.getContext().getString(R.string.ok), v -> snackbar.dismiss());

            // Set background color for Snackbar
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.tag_bosses));

            // Show the Snackbar
            snackbar.show();
        } else {
            // Log an error or handle the situation where the view is null
            Log.e(TAG, "View is null. Cannot show snackbar.");
        }
    }


    /**
     * Starts an asynchronous GET and returns at once with the client; results arrive through the
     * handler below, which reports progress, parsed models or failure to the listener.
     */
    private AsyncHttpClient loadMap(String maplink, MapType mapType, MapsDownloadListener
            callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(maplink, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // totalSize is zero or negative when the server sends no length; no percent is
                // reported then. Multiplying by 100 before dividing keeps integer precision, e.g.
                // 512 of 2048 bytes gives 25.
                if (totalSize > 0) {
                    int percent = (int) ((bytesWritten * 100) / totalSize);
                    callback.onProgress(percent);
                }
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, JSONArray allMapsJson) {

                // Elements the parser returns as null are skipped without failing the load.
                final ArrayList<StokeMapModel> retrievedMapModels = new ArrayList<>();
                for(int i=0;i<allMapsJson.length();i++){
                    // A JSONException on one element calls onFailure for that element, but the
                    // loop continues and loadingFinished still receives every model parsed before
                    // and after it.
                    try {
                        StokeMapModel stokeMapModel = StokeJsonParseHelper.parseMap(allMapsJson.getJSONObject(i), mapType);

                        if (stokeMapModel!=null){
                            retrievedMapModels.add(stokeMapModel);
                        }

                    }
                    catch (JSONException e) {
                        callback.onFailure();
                        e.printStackTrace();
                    }
                }

                callback.loadingFinished(retrievedMapModels);
                super.onSuccess(statusCode, headers, allMapsJson);
            }

            // The library calls one of these three overloads depending on whether the error body
            // parsed as plain text, a JSON object or a JSON array; all three do the same work.
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String
                    responseString, final Throwable throwable) {
                subjectErrors.onNext("Error loading map data1: " + throwable.getMessage());
                if (application != null) {
                    String errorMessage = application.getApplicationContext().getString(R.string.server_problems);
                    // Posting to the main looper lets the Toast be shown whatever thread this
                    // callback runs on.
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(application.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show());
                } else {
                    Log.e(TAG, "Application context is null, cannot show toast.");
                }

                callback.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                subjectErrors.onNext("Error loading map data2: " + throwable.getMessage());
                if (application != null) {
                    String errorMessage = application.getApplicationContext().getString(R.string.server_problems);
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(application.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show());
                } else {
                    Log.e(TAG, "Application context is null, cannot show toast.");
                }
                callback.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray
                    errorResponse) {
                subjectErrors.onNext("Error loading map data3: " + throwable.getMessage());
                if (application != null) {
                    String errorMessage = application.getApplicationContext().getString(R.string.server_problems);
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(application.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show());
                } else {
                    Log.e(TAG, "Application context is null, cannot show toast.");
                }
                callback.onFailure();
            }


        });
        return client;
    }


    /**
     * At most one download per category runs at a time; a call while one is in flight returns
     * without notifying either listener. Progress goes out as Progress(percent, 100), and the load
     * listener receives "Finish" or "Error".
     */
    public void refresh(DownloadFileType type, @Nullable PublishSubject<String> loadListener, @Nullable PublishSubject<Progress> progressListener) {

        DownloadTypeFields fields = getFields(type);

        if (fields.loading) {
            return;//already loading
        }
        //else load data from server

        fields.loading = true;

        fields.loadingClient = loadMap(fields.url, type.getMapType(), new MapsDownloadListener() {
            @Override
            public void onProgress(int percent) {
                if (progressListener != null) {
                    progressListener.onNext(new Progress(percent, 100));
                }

            }

            @Override
            public void loadingFinished(ArrayList<StokeMapModel> mapModels) {
                // The save is asynchronous, so loading is cleared and "Finish" sent before the
                // database write and reread complete; the subject emits only if the save reports
                // changed rows.
                saveMapsToDatabase(mapModels, type);//this call also informs the subject
                fields.loading = false;
                if (loadListener != null) {
                    loadListener.onNext("Finish");
                }
            }

            @Override
            public void onFailure() {
                Log.w(TAG, "Couldn't load ");
                fields.loading = false;
                if (loadListener != null) {
                    loadListener.onNext("Error");
                }
            }
        });
    }

    /**
     * Returns the same subject as the fields entry for that type, or null for any type without a
     * case here.
     */
    private BehaviorSubject<List<StokeMapModel>> getSubjectByType(DownloadFileType type) {
        switch (type) {
            case MAPS:
                return subjectAllMaps;
            case MAPS_TOP10:
                return subjectTop10Maps;
            case ADDONS:
                return subjectAddons;
            case ADDONS_UI:
                return subjectUiAddons;
            case SKINS:
                return subjectSkins;
            case SKINPACKS:
                return subjectSkinPacks;
            case TEXTURES:
                return subjectTextures;
            case SHADERS:
                return subjectShaders;
            case RUSSIAN:
                return subjectRussianMap;
            case EXCLUSIVE:
                return subjectExclusive;
        }
        return null;
    }

    //is called on each maps download
    private void saveMapsToDatabase(ArrayList<StokeMapModel> mapModels, DownloadFileType type) {
        // The save runs on an IO thread and the result is handled on the main thread. Rereading
        // only when rows changed avoids emitting an identical list, and because a save of 0 rows
        // never rereads, an empty download cannot loop into another refresh. Any successful save,
        // even of 0 rows, resets the weekly timer.
        disposeBag.add(Observable.fromCallable(() -> databaseHelper.saveMaps(mapModels, type.getGatewayClass())).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(rowsUpdated -> {
                    if (rowsUpdated > 0) {
                        readMapsFromDatabase(type);
                    }
                    loadingPrefs.updateLastRequestTime(type.name());

                }, exception -> {
                    exception.printStackTrace();
                    subjectErrors.onNext("Couldn't write maps to stokedatabase");
                }));
    }

    /**
     * An empty table triggers a download instead of an emission, so on first use the subject stays
     * without a value until the download is saved and reread.
     */
    private void readMapsFromDatabase(DownloadFileType type) {
        disposeBag.add(Observable.fromCallable(() -> databaseHelper.loadMaps(type)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(mapModels -> {
                    if (mapModels.size() == 0) {
                        refresh(type, null, null);
                    } else {
                        getSubjectByType(type).onNext(mapModels);
                    }
                }, exception -> {
                    exception.printStackTrace();
                    subjectErrors.onNext("Couldn't read maps from stokedatabase");
                }));
    }

    /**
     * A successful unlock rereads the model's category so its subject emits the updated row;
     * custom-key models are not reread here.
     */
    public void unlockMap(StokeMapModel stokeMapModel) {
        disposeBag.add(Observable.fromCallable(() -> databaseHelper.unlockMap(stokeMapModel)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        didUnlockMap -> {
                            if (didUnlockMap && !stokeMapModel.isCustomKey()) {
                                readMapsFromDatabase(stokeMapModel.getDownloadFileType());
                            }
                        },
                        error -> Log.w(TAG, error)
                )
        );
    }

    /**
     * Mutable per-category load state shared by stoke_initLoad and refresh; the flags start false
     * and are flipped in place on the stored instance.
     */
    private static class DownloadTypeFields {
        String url;
        AsyncHttpClient loadingClient;
        Boolean didLoad = false, loading = false;
        BehaviorSubject<List<StokeMapModel>> subject;

        public DownloadTypeFields(String url, BehaviorSubject<List<StokeMapModel>> subject) {
            this.url = url;
            this.subject = subject;
        }
    }


    /**
     * Callbacks from loadMap: onProgress only when the total size is known, onFailure on an HTTP
     * error or per bad element, and loadingFinished once after a JSON array is parsed.
     */
    public interface MapsDownloadListener {
        public void onProgress(int percent);

        public void onFailure();

        public void loadingFinished(ArrayList<StokeMapModel> mapModels);
    }


    /**
     * Each call starts a fresh download not tracked in the fields map, so repeated calls download
     * again. Failure ends the subject with an error, so observers fall back to what they stored.
     */
    public BehaviorSubject<List<StokeMapModel>> getCustomUrlMapsSubject(String mapsUrl, MapType fileType) {

        // A BehaviorSubject is used so a subscriber that arrives after the download finished still
        // receives the list; after onError it is terminated and emits nothing more.
        BehaviorSubject<List<StokeMapModel>> publish = BehaviorSubject.create();


        loadMap(mapsUrl, fileType, new MapsDownloadListener() {
            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onFailure() {
                publish.onError(new Exception("Couldn't load " + mapsUrl));
            }

            @Override
            public void loadingFinished(ArrayList<StokeMapModel> mapModels) {
                publish.onNext(mapModels);//let the observers of the publish now about the new download
            }
        });

        return publish;
    }

    /**
     * Unlike the other database writes here, this runs synchronously on the calling thread.
     */
    public void saveCustomKeysMaps(List<StokeMapModel> customKeyModels, String customKeyId) {
        databaseHelper.saveCustomKeyMaps(customKeyModels, customKeyId);
    }







}
