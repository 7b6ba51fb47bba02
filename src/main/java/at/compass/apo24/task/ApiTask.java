package at.compass.apo24.task;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.compass.apo24.datasource.RestApi;
import at.compass.apo24.gui.BaseActivity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Runs one blocking RestApi request in the background and broadcasts the parsed response under
 * the given action and extra key. An empty body, as a failed request returns, is a null response.
 */
abstract class ApiTask<T extends Serializable> extends AsyncTask<Void, Void, T> {

    private BaseActivity activity;
    private Class<T> responseClass;
    private String broadcast;
    private String responseKey;

    ApiTask(BaseActivity activity, Class<T> responseClass, String broadcast, String responseKey) {
        this.activity = activity;
        this.responseClass = responseClass;
        this.broadcast = broadcast;
        this.responseKey = responseKey;
    }

    protected abstract String request(RestApi api);

    @Override
    protected T doInBackground(Void... params) {
        String body = request(new RestApi(activity));
        return body.isEmpty() ? null : new Gson().fromJson(body, responseClass);
    }

    @Override
    protected void onPostExecute(T response) {
        Intent intent = new Intent(broadcast);
        intent.putExtra(responseKey, response);
        putExtras(intent);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /** Adds what the receiver needs to pair the response with its request. */
    protected void putExtras(Intent intent) {
    }
}
