/*
 * Obtains one latitude/longitude fix and delivers it to every queued LocationCallback. getLocation
 * asks for fine and coarse location permission through PermissionUtils; on grant it queues the
 * callback, and requestLocation either answers from the provider's last known location or
 * registers this object for updates, after which onLocationChanged reports the first fix.
 * notifyCallbacks is the single point that delivers a result, empties the queue and unregisters
 * from updates, so callbacks queued by several calls are answered together by the next result.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.device.util.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper implements LocationListener {
    private Context context;
    private LocationManager locationManager;
    /**
     * Lazily created singleton; getInstance builds it with ActivityTracker.getInstance() as its
     * context.
     */
    private static LocationHelper instance;
    private String provider = null;
    /**
     * Callbacks waiting for the next result; each notifyCallbacks call answers and empties it.
     */
    private List<LocationCallback> callbacks;

    private LocationHelper(Context context) {
        this.context = context;
        callbacks = new ArrayList<>();
    }

    public interface LocationCallback {
        void onLocationResult(boolean result, double latitude, double longitude);
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper(ActivityTracker.getInstance());
        }
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any fix arriving here, including one from updates registered by requestLocation, goes to
        // all waiting callbacks and stops further updates.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            notifyCallbacks(true, latitude, longitude);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private void requestLocation(LocationCallback callback) {
        if (!hasLocationPermission()) {
            DebugLog.error("check permission fail");
            notifyCallbacks(false, 0, 0);
            return;
        }

        // Kept in the field so notifyCallbacks can later unregister this listener.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            DebugLog.error("locationManager is null!");
            notifyCallbacks(false, 0, 0);
            return;
        }

        // get provider
        List<String> providers = locationManager.getProviders(true);
        // The network provider wins when both are enabled; GPS is used only when the network
        // provider is not enabled.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            // With no enabled provider the user is sent to location settings and nothing is
            // notified, so queued callbacks wait for some later result.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
            return;
        }

        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            notifyCallbacks(true, location.getLatitude(), location.getLongitude());
        } else {
            // Requests updates at most every 1000 ms with no minimum distance; the first
            // onLocationChanged answers the callbacks and removes the updates.
            locationManager.requestLocationUpdates(provider, 1000, 0.0f, this);
        }
    }

    public void getLocation(final LocationCallback callback) {
        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionListener() {
            @Override
            public void onGranted() {
                // Added here once permission is granted; on denial, it is added and failed along
                // with callbacks already queued.
                callbacks.add(callback);
                requestLocation(callback);
            }

            @Override
            public void onNeverAskAgain(List<String> deniedPermissions) {
                DebugLog.debug("获取定位权限失败");
                callbacks.add(callback);
                // Failure is reported with coordinates 0, 0 to every queued callback, not only
                // this one.
                notifyCallbacks(false, 0, 0);
            }

            @Override
            public void onRationale(List<String> deniedPermissions) {
                DebugLog.debug("获取定位权限失败");
                callbacks.add(callback);
                notifyCallbacks(false, 0, 0);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void notifyCallbacks(boolean result, double latitude, double longitude) {
        for (LocationCallback callback : callbacks) {
            // Each callback receives the same result; the list is then cleared so no callback is
            // answered twice.
            callback.onLocationResult(result, latitude, longitude);
        }
        callbacks.clear();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    private boolean hasLocationPermission() {
        // True only when both fine and coarse location permissions are granted.
        return !(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }
}
