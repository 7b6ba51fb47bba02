/*
 * Common base for the app's screens. It shows a toast whenever the REST layer broadcasts a failed
 * request, exposes the analytics wrapper and a progress-bar toggle, and turns location permission
 * results into two hooks that each subclass implements. The failure receiver is registered in
 * onResume and removed in onPause, so only the visible screen reacts.
 */
package at.compass.apo24.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.analytics.PiwikTracker;

import org.piwik.sdk.PiwikApplication;

public abstract class BaseActivity extends AppCompatActivity
            implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final int REQUEST_COARSE_LOCATION = 1;
    private PiwikTracker piwikTracker;

    /**
     * Requires a progress_bar view in the subclass layout; the bar animates only while isLoading
     * is true.
     */
    public void loading(boolean isLoading) {
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(isLoading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast(broadcastApiRequestFailed, Constants.BROADCAST_API_REQUEST_FAILED);
        // The tracker is rebuilt on each resume, so getPiwikTracker returns null until the first
        // onResume has run, and subclasses must call super.onResume before tracking.
        piwikTracker = new PiwikTracker((PiwikApplication) getApplication());
    }

    @Override
    protected void onPause() {
        unregisterBroadcast(broadcastApiRequestFailed);
        super.onPause();
    }

    private BroadcastReceiver broadcastApiRequestFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            apiRequestFailed();
        }
    };

    private void apiRequestFailed() {
        String message = getResources().getString(R.string.api_request_failed);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Receivers go through the app-local broadcast manager, the same one RestApi sends on.
     */
    protected void registerBroadcast(BroadcastReceiver broadcastReceiver,
                                     String broadcast) {
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(broadcastReceiver, new IntentFilter(broadcast));
    }

    protected void unregisterBroadcast(BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(broadcastReceiver);
    }

    public PiwikTracker getPiwikTracker() {
        return piwikTracker;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    gpsPermissionNotGranted();
                }
                else {
                    gpsPermissionGranted();
                }
                break;
            default:
                break;
        }
    }

    protected abstract void gpsPermissionGranted();
    protected abstract void gpsPermissionNotGranted();

}
