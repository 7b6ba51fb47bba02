/*
 * Obtains one GPS fix for a BaseActivity and reports it by local broadcast. tryToFindLocation
 * broadcasts BROADCAST_GPS_DISABLED when the GPS provider is off, then either requests location
 * permission or registers this object for GPS updates. The first onLocationChanged sends the
 * location in a BROADCAST_LOCATION_CHANGED intent and unregisters, so each attempt yields at most
 * one fix. stopFindingLocation ends an attempt that has not yet produced one.
 */
package at.compass.apo24.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.compass.apo24.Constants;
import at.compass.apo24.gui.BaseActivity;

public class GpsHandler implements LocationListener {
    private static final String TAG = GpsHandler.class.getSimpleName();

    private BaseActivity activity;

    public GpsHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void tryToFindLocation() {
        // The disabled broadcast does not end the attempt; the permission check and the update
        // request below still run.
        if (!gpsIsEnabled()) {
            sendDisabledBroadcast();
        }

        if (!hasPermission()) {
            // Without permission no updates are requested here; the user's answer goes to the
            // activity's permission result callback under REQUEST_COARSE_LOCATION.
            requestPermission();
        } else {
            findLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent responseIntent = new Intent(Constants.BROADCAST_LOCATION_CHANGED);
        responseIntent.putExtra(Constants.BROADCAST_LOCATION_CHANGED_RESPONSE, location);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(responseIntent);
        // Unregistering after the first fix makes each attempt one-shot, so a new fix needs
        // another call to tryToFindLocation.
        getLocationManager().removeUpdates(this);
    }

    /** Ends an attempt that no fix has ended yet, such as when the activity closes. */
    public void stopFindingLocation() {
        getLocationManager().removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    public boolean gpsIsEnabled() {
        LocationManager lm = getLocationManager();
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void sendDisabledBroadcast() {
        Intent responseIntent = new Intent(Constants.BROADCAST_GPS_DISABLED);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(responseIntent);
    }

    private LocationManager getLocationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    private void findLocation() {
        LocationManager locationManager = getLocationManager();
        // Asks for updates at most every 3000 ms and after at least 1 m of movement, delivered to
        // this listener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 1, this);
    }

    private boolean hasPermission() {
        // Below API 23 permissions are granted at install, so the check returns true. From API 23
        // only fine location is checked, although both coarse and fine are requested.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Coarse and fine location are requested together, with the request code that the
        // activity's result callback answers.
        ActivityCompat.requestPermissions(
                activity,
                new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                BaseActivity.REQUEST_COARSE_LOCATION
        );
    }
}
