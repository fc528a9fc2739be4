/*
 * Runs one GET off the main thread and hands the outcome to the listener: doInBackground yields
 * the body or null, and onPostExecute turns null into onError. The address is read from the
 * preferences when the task is built, not when it runs, so a later change of the stored address
 * does not affect a task already created.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the update-info JSON from the address in SharedPreferencesFile.getUpdateUrl. The
 * listener gets onSuccess with the body when the server answers 200, and onError otherwise, on the
 * main thread.
 */
public class RequestTask extends AsyncTask<Void, Void, String> {

    public interface OnTaskListener {
        void onSuccess(String response);

        void onError();
    }

    private final String url;
    private final OnTaskListener listener;

    public RequestTask(Context context, OnTaskListener listener) {
        this.url = SharedPreferencesFile.getUpdateUrl(context);
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 is treated like a network error, and the body of such an
            // answer is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // The body is decoded as UTF-8 whatever charset the server declares.
                return IOUtils.toString(in, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status and the
            // IOException case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // An empty 200 body is an empty string, not null, so it still reaches onSuccess.
        if (response != null) {
            listener.onSuccess(response);
        } else {
            listener.onError();
        }
    }
}
