package com.jalterix.attendemployee.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Location Tracker to know periodically about user's  Location.
 *
 */
public abstract class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GpsStatus.Listener {
    private static final String TAG = "LocationTracker";

    private boolean mIsListening = false;

    private TrackerSettings mTrackerSettings;

    /**
     * Is listening or not
     *
     * @return whether or not the tracker is listening for location updates
     */
    public final boolean isListening() {
        return mIsListening;
    }


    /**
     * Indicate whether or not a location has been found
     */
    private boolean mIsLocationFound = false;

    /**
     * Context used when requesting location service
     */
    private Context mContext;

    /**
     * Location  Manager service on the system to get last known location
     */
    private LocationManager mLocationManagerService;

    /**
     * Last known location, shared by all trackers
     */
    private static Location sLocation;

    /**
     * Time of the last location update, in elapsed realtime milliseconds
     */
    private long mLastLocationMillis;


    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;

    public LocationTracker(Context context) {
        this(context, TrackerSettings.DEFAULT);
    }

    /**
     * Creates a tracker with the given settings and reports the last known location, if any.
     */
    public LocationTracker(Context context, TrackerSettings builder) {
        // Context and settings are set first because buildGoogleApiClient and
        // createLocationRequest read them. The client must exist before createLocationRequest
        // calls connect() on it.
        mContext = context;
        mTrackerSettings = builder;
        /**
         * First build play service client
         */
        buildGoogleApiClient();

        /**
         * create location request
         */
        createLocationRequest();

        // Without fine or coarse permission, no last-known lookup happens and onLocationFound is
        // not called from here.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The fused provider is tried first. GPS, network and passive follow in that order,
            // each only if enabled in the settings and nothing has been found yet.
            sLocation = mGoogleApiClient.isConnected()
                    ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
            mLocationManagerService = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (sLocation == null && builder.shouldUseGPS()) {
                sLocation = mLocationManagerService
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (sLocation == null && builder.shouldUseNetwork()) {
                sLocation = mLocationManagerService
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (sLocation == null && builder.shouldUsePassive()) {
                sLocation = mLocationManagerService
                        .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            if (sLocation != null) {
                // This runs inside the constructor, so a subclass override executes before the
                // subclass's own field initializers have run.
                onLocationFound(sLocation);
            }
        }

    }

    /**
     * Get a quick location fix
     */
    public final void quickFix() {
        // Replays the cached location through onLocationChanged, which also sets the found flag
        // and the timestamp.
        if (sLocation != null) onLocationChanged(sLocation);
    }

    /**
     * Location has been found by the tracker
     *
     * @param location the location that was found
     */
    public abstract void onLocationFound(Location location);

    /**
     * Timeout reached if desired location not found and timeout set
     */
    public abstract void onTimeout();

    /**
     * Indicates problem with the provider
     */
    public void onProviderError(ProviderError error) {
        Log.w(TAG, "Provider (" + error.getProvider() + ")", error);
    }

    @Override
    public final void onLocationChanged(Location location) {
        Log.i(TAG, "Location has changed, new location is " + location);

        // A copy is stored so later changes to the passed object do not alter the cache that all
        // trackers share.
        sLocation = new Location(location);

        mIsLocationFound = true;
        // elapsedRealtime is not affected by changes to the wall clock.
        mLastLocationMillis = SystemClock.elapsedRealtime();
        onLocationFound(location);
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Only fine permission is checked, so with coarse permission alone all GPS status events
        // are ignored.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;

            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                mLocationManagerService
                        .getGpsStatus(null)
                        .getSatellites();
                break;
        }
    }

    /**
     * Initializes the service client for google location service.
     */
    public synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient===");

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void createLocationRequest() {
        // connect() is asynchronous. Updates begin in onConnected, not here.
        mGoogleApiClient.connect();

        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(mTrackerSettings.getTimeBetweenUpdates());

        // Half the normal interval, using integer division. For example, 10000 ms gives a fastest
        // interval of 5000 ms.
        mLocationRequest.setFastestInterval(mTrackerSettings.getTimeBetweenUpdates() / 2);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Requests location
     * updates at the interval specified.
     */
    public void startLocationUpdates() {
        // Calls made before the client connects are no-ops. onConnected calls this again once the
        // connection is up.
        if (!mGoogleApiClient.isConnected()) return;

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
        mIsListening = true;
    }

    /*
     * Removes location update request.
     */
    public void stopLocationUpdates() {
        Log.d(TAG, "stopLocationUpdates();==");
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
        mIsListening = false;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended==");
        // Reconnecting leads back to onConnected, which restarts the updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " +
                result.getErrorCode());
    }
}
