/*
 * Common base for the app's activities. Subclasses call getComponent().inject(this), and the
 * component is built lazily on top of the application's AppComponent. It offers a non-cancelable
 * progress dialog and checks for developer options, mock locations, network and GPS. It can also
 * run a location listener that writes each fix into EmriContext's static current location until
 * onDestroy removes the listener.
 */
package com.jalterix.attendemployee.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.di.component.ActivityComponent;
import com.jalterix.attendemployee.di.component.DaggerActivityComponent;
import com.jalterix.attendemployee.util.EmriContext;

import java.util.List;

import javax.inject.Inject;

/**
 * Base of the app's screens: the activity component, a progress dialog, and the location,
 * network and developer-options checks the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    @Inject
    EmriContext emriContext;

    protected ProgressDialog progressDialog;

    /** Set by MarkAttendanceActivity while a marking is in progress; read by its back handling. */
    boolean isActivityComptedted;

    private ActivityComponent activityComponent;

    protected LocationListener locationListener;

    /**
     * The component that injects the screens, built once per activity on the application's
     * AppComponent.
     */
    protected ActivityComponent getComponent() {
        // The component is built on the first call and reused, so repeated inject calls in one
        // activity share it. A new activity instance, as after rotation, builds its own.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .appComponent(((EmriApplication) getApplication()).getAppComponent())
                    .build();
        }
        return activityComponent;
    }

    protected void showProgressBar() {
        // Returns early while a dialog is already showing, so nested callers never stack dialogs;
        // a single hideProgressbar then closes it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        // The dialog can't be dismissed with Back. Every path that shows it must therefore reach
        // hideProgressbar, or the screen stays blocked.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    protected void hideProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** True when the developer options are switched on. */
    protected boolean isDevMode() {
        // Reads the global setting with 0 as the default, so a missing value counts as disabled.
        return Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    protected void showDialogForDisableDevOps() {
        // Closes any progress dialog first so this non-cancelable alert is the only thing on
        // screen. Pressing OK dismisses the alert and opens the developer settings.
        hideProgressbar();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Developer option Enabled!");
        builder.setMessage("Please Disable developer options");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            }
        });
        builder.create().show();
    }

    /** True when the fix came from a mock location provider. */
    protected boolean isMockLocationEnabled(Location location) {
        // A null location yields false, the same answer as a real fix, so this result alone can't
        // tell "no fix yet" from "not mocked".
        return location != null && location.isFromMockProvider();
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** Asks for location to be switched on when the device has GPS and it is off. */
    public void checkGPSConnection() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!hasGPSDevice(this)) {
            Toast.makeText(this, "GPS not Supported", Toast.LENGTH_SHORT).show();
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            enableLoc();
        }
    }

    void enableLoc() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Location is off");
        builder.setMessage("Please turn on location to continue");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.create().show();
    }

    /**
     * Checks only that a GPS provider exists, not that it is enabled, so a device with GPS
     * switched off still returns true.
     */
    protected boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        return providers != null && providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Keeps EmriContext's current location up to date from every provider while this screen
     * lives. Does nothing without a location permission.
     */
    public void findCurrentLocation() {
        // Needs fine or coarse permission. With neither granted it returns silently without
        // asking, so callers must request the permission themselves.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listener is created once and reused. Calling this method again re-registers the same
        // listener on each provider, which replaces that provider's earlier registration, rather
        // than adding another listener.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // The value is static on EmriContext, so the latest fix outlives this activity
                    // and other screens read it, such as the hospital register.
                    EmriContext.setCurrentLocation(location);
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
        }
        for (String provider : locationManager.getAllProviders()) {
            // Registers on every provider the manager lists, with a 1000 ms minimum interval and a
            // 0 m minimum distance, so updates may come every second even when the device isn't
            // moving.
            locationManager.requestLocationUpdates(provider, 1000L, 0.0f, locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops updates once the screen is gone; without it, the
        // LocationManager would keep holding the listener and this activity.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        // Dismissing before super.onDestroy keeps a dialog from staying attached to a destroyed
        // window.
        hideProgressbar();
        super.onDestroy();
    }
}
