/*
 * Fetches a JSON array through the base loader, turns each element into a banner model, and
 * reports the list or an error to the listener. The base class calls onParse on a background
 * thread and then onComplete on the main thread, so resultList is filled before onSuccess reads
 * it.
 */
package mcpe.minecraft.stoke.stokenetwork;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.stoke.stokedatamodel.StokeBannerModel;
import mcpe.minecraft.stoke.stokehelpers.StokeJsonParseHelper;

import org.json.JSONException;

public class StokeBannerJsonLoader extends StokeBaseJsonLoader {
    private List<StokeBannerModel> resultList;

    private ResultListener listener;

    public StokeBannerJsonLoader(Context context, ResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onFail() {
        if (listener != null) {
            listener.onFailure("Failed to load banners.");
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onSuccess(resultList);
        }
    }

    @Override
    public void onParse() {
        // A fresh list is made even when the response is missing, so onComplete then passes an
        // empty list rather than null.
        resultList = new ArrayList<>();
        // This is null when the server answered with a JSON object or a string, because the base
        // class fills only the field that matches the response type.
        if (responseJsonArray == null) {
            if (listener != null) {
                listener.onFailure("Received an empty response from the server.");
            }
            return;
        }
        try {
            for (int index = 0; index < responseJsonArray.length(); index++) {
                StokeBannerModel bannerModel = StokeJsonParseHelper.parseBanner(responseJsonArray.getJSONObject(index));
                // A null from parseBanner is skipped, so the list can be shorter than the array.
                if (bannerModel != null) {
                    resultList.add(bannerModel);
                }
            }
        } catch (JSONException e) {
            // A bad element ends the loop, and the banners parsed before it stay in resultList.
            if (listener != null) {
                listener.onFailure("Failed to parse server response.");
            }
            e.printStackTrace();
        }
    }

    public interface ResultListener {
        void onSuccess(List<StokeBannerModel> resultList);

        void onFailure(String error);
    }
}
