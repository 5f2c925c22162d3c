/*
 * Base for loaders that GET a URL with an asynchronous HTTP client and hand the JSON to a
 * subclass. On success the handler stores the body in the response field that matches its type. It
 * then starts a task whose background step calls onParse and whose main-thread completion calls
 * onComplete. Network failures go to the caller's OnErrorCallback with the throwable's message.
 * cancelAllRequests stops both the HTTP request and the latest parse task.
 */
package mcpe.minecraft.stoke.stokenetwork;

import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StokeBaseJsonLoader {
    /**
     * This is created once in the constructor and reused by every load call, so cancelAllRequests
     * reaches all of them.
     */
    private AsyncHttpClient asyncHttpClient;

    /**
     * Holds only the most recent parse task, because each launch replaces the reference.
     */
    private ParseResultTask parseResultTask;

    protected String responseString;
    /**
     * Each success callback sets only one of these three fields; the other two keep whatever an
     * earlier load left in them.
     */
    protected JSONArray responseJsonArray;
    protected JSONObject responseJsonObject;

    protected StokeBaseJsonLoader() {
        asyncHttpClient = new AsyncHttpClient();
    }

    public abstract void onFail();

    /**
     * Runs on the main thread after onParse has returned.
     */
    public abstract void onComplete();

    /**
     * Runs on a background executor thread, where subclasses read the response fields.
     */
    public abstract void onParse();

    public void cancelAllRequests() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelAllRequests(true);
        }
        if (parseResultTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so onComplete is
            // skipped.
            parseResultTask.cancel(true);
        }
    }

    private void launchParseResult() {
        parseResultTask = new ParseResultTask(new ParseResultTask.OnParseListener() {
            @Override
            public void onParseStart() {
                onParse();
            }

            @Override
            public void onParseComplete() {
                onComplete();
            }
        });
        // THREAD_POOL_EXECUTOR lets parses from several loaders run in parallel instead of
        // queueing on the default serial executor.
        parseResultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getLogTag() {
        // Returns the runtime subclass name, for example StokeBannerJsonLoader, so each loader
        // logs under its own tag.
        return this.getClass().getSimpleName();
    }

    public void load(String url, final OnErrorCallback errorCallback) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The field is set before launchParseResult, so onParse sees the new body.
                responseJsonObject = response;
                super.onSuccess(statusCode, headers, response);
                launchParseResult();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                responseString = response;
                super.onSuccess(statusCode, headers, response);
                launchParseResult();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                responseJsonArray = response;
                super.onSuccess(statusCode, headers, response);
                launchParseResult();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The callback is optional, and the other failure overloads treat it the same way.
                if (errorCallback != null) {
                    errorCallback.onError(throwable.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (errorCallback != null) {
                    errorCallback.onError(throwable.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (errorCallback != null) {
                    errorCallback.onError(throwable.getMessage());
                }
            }
        };
        // Returns at once; the handler's callbacks run when the response arrives.
        asyncHttpClient.get(url, responseHandler);
    }

    private void logError(Throwable throwable) {
        if (throwable == null) {
            Log.w(getLogTag(), "Something went wrong");
        } else {
            // With no message to show, Log.w with the throwable prints its stack trace instead.
            if (throwable.getLocalizedMessage() == null) {
                Log.w(getLogTag(), throwable);
            } else {
                Log.w(getLogTag(), throwable.getLocalizedMessage());
            }
        }
    }

    public interface OnErrorCallback {
        void onError(String error);
    }

    private static class ParseResultTask extends AsyncTask<Void, Void, Boolean> {
        private OnParseListener listener;

        public ParseResultTask(OnParseListener listener) {
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (listener != null) {
                listener.onParseStart();
            }
            // The Boolean result carries nothing, and onPostExecute ignores its value.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (listener != null) {
                listener.onParseComplete();
            }
        }

        public interface OnParseListener {
            void onParseStart();

            void onParseComplete();
        }
    }
}
