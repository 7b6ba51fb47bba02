/*
 * Fetches card and pharmacy data from the REST server as raw text. Each public query builds a URL
 * from the base address in the activity's string resources, a resource path and query parameters.
 * doRequest then POSTs an hourly key as the body and reads the reply. Failures are not thrown:
 * they are logged and announced through a local apiRequestFailed broadcast, and the method returns
 * whatever text was read so far.
 */
package at.compass.apo24.datasource;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.gui.BaseActivity;
import at.compass.apo24.helper.Card;
import at.compass.apo24.helper.State;
import at.compass.apo24.util.Md5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class RestApi implements Api {

    private static final String TAG = RestApi.class.getSimpleName();
    private BaseActivity activity;

    public RestApi(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCards(State state) {
        String url = getBaseUrl("get-cards") + "?state=" + state.getId();
        return doRequest(url);
    }

    @Override
    public String getCardInfos(Card card) {
        String url = getBaseUrl("get-card-infos") + "?cardId=" + card.getCardId() + "&allShifts=1";
        return doRequest(url);
    }

    @Override
    public String getCardByCoordinates(double latitude, double longitude) {
        String url = getBaseUrl("get-card-by-coordinates") + "?latitude=" + latitude + "&longitude=" + longitude + "&allShifts=1";
        return doRequest(url);
    }

    private String getBaseUrl(String resource) {
        return activity.getString(R.string.api_base_url) + "/rest/" + resource;
    }

    /**
     * Returns the body lines joined without line separators. On any exception the result is the
     * empty string or a partial body, so callers must handle both.
     */
    private String doRequest(String apiUrl) {
        StringBuffer stringBuffer = new StringBuffer("");
        InputStream inputStream;
        HttpURLConnection urlConnection = null;
        try {
            Log.d(TAG, apiUrl);
            URL url = new URL(apiUrl);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestProperty("User-Agent", "Android");
            // The key is written as the POST body, so output must be enabled and the stream closed
            // before the response is read.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.getOutputStream().write(getSecurityKey());
            urlConnection.getOutputStream().close();

            inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
            // BaseActivity shows a toast for this broadcast while it is resumed.
            sendRequestFailedBroadcast();
        }
        finally {
            // Disconnect runs on success and failure alike; the null check covers failures before
            // the connection was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return stringBuffer.toString();
    }

    private void sendRequestFailedBroadcast() {
        Intent intent = new Intent(Constants.BROADCAST_API_REQUEST_FAILED);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    // Hourly changing key: MD5 of a shared secret plus the current date and hour
    private byte[] getSecurityKey() {
        // new DateTime() uses the device's default time zone, so the hour part follows local time.
        String secureString = "REST_API_SECRET_PLACEHOLDER" + new DateTime().toString(DateTimeFormat.forPattern("YYYY-MM-dd-HH"));
        return Md5.hash(secureString).getBytes();
    }

}
