/*
 * Downloads a JSON array of promotions from a URL in string resources and maps each element to a
 * StokeGsonPromotion with Gson. The client is created in stoke_loadPromotions, so
 * cancelAllRequests has nothing to cancel before that call. Both results and failures go to the
 * listener. The callbacks call the listener without a null check, so it must not be null.
 */
package mcpe.minecraft.stoke.stokenetwork;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokegson.StokeGsonPromotion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StokePromotionsDownloader {
    private final String FIELD_NAME = "name";

    private final String FIELD_PACKAGE = "package";

    private final String url;
    private AsyncHttpClient asyncHttpClient;

    private List<StokeGsonPromotion> resultList;

    private ResultListener listener;

    public StokePromotionsDownloader(ResultListener listener, Context context) {
        this.listener = listener;
        url = context.getString(R.string.stoke_url_promotions);
    }

    public void cancelAllRequests() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelAllRequests(true);
        }
    }

    public void stoke_loadPromotions() {
        // A new client is made per call, so cancelAllRequests reaches only the requests started by
        // the latest call.
        asyncHttpClient = new AsyncHttpClient();
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // This local list shadows the field, so each response builds and delivers its own
                // list.
                List<StokeGsonPromotion> resultList = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    for (int index = 0; index < response.length(); index++) {
                        JSONObject resultObject = response.getJSONObject(index);
                        // Gson maps the object's JSON text onto StokeGsonPromotion by field name,
                        // ignoring unknown keys and leaving absent fields at their defaults.
                        resultList.add(gson.fromJson(resultObject.toString(), StokeGsonPromotion.class));
                    }
                    listener.onSuccess(resultList);
                } catch (JSONException e) {
                    listener.onFailure();
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Every failure overload calls the same argument-free onFailure, so the status
                // code and cause are not passed on.
                listener.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                listener.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onFailure();
            }
        };
        asyncHttpClient.get(url, responseHandler);
    }

    public interface ResultListener {
        void onSuccess(List<StokeGsonPromotion> resultList);

        void onFailure();
    }
}
