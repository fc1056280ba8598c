/*
 * Stand-in for the device-management app, a host program that can't be had here. It owns the two
 * authorities MDMSDK talks to: com.mdm.info.provider (a query of mdm_info gives one row of device
 * facts) and com.mdm.api (ContentResolver.call with the checks and actions MDMSDK sends). Every
 * answer is computed from the state below: the device's facts, whether this caller is allowed, the
 * actions the device supports, the settings the actions change and the actions carried out.
 * The app's manifest doesn't register it (the management app owns those authorities); register it
 * for both as one instance, so both answer from the same state:
 * Robolectric.setupContentProvider(ManagementAppProvider.class, ManagementAppProvider.AUTHORITIES).
 */
package mdmhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.dorrovik.mdmsdk.MDMSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ManagementAppProvider extends ContentProvider {

    public static final String AUTHORITIES = "com.mdm.info.provider;com.mdm.api";
    static final String NOT_ALLOWED = "Not allowed to access the API";
    static final String UNMANAGED = "Device is not under management";

    /** Each check MDMSDK sends, and the action it asks about. */
    private static final Map<String, String> CHECKS = new HashMap<>();
    static {
        CHECKS.put(MDMSDK.IS_WIFI_SUPPORTED, MDMSDK.LAUNCH_WIFI);
        CHECKS.put(MDMSDK.IS_LAUNCH_APP_SUPPORTED, MDMSDK.START_ACTIVITY);
        CHECKS.put(MDMSDK.IS_LOCK_DEVICE_SUPPORTED, MDMSDK.LOCK_DEVICE);
        CHECKS.put(MDMSDK.IS_REBOOT_SUPPORTED, MDMSDK.REBOOT);
        CHECKS.put(MDMSDK.IS_POWER_OFF_SUPPORTED, MDMSDK.POWER_OFF);
        CHECKS.put(MDMSDK.CAN_ALLOW_APPLICATION, MDMSDK.ALLOW_APPLICATION);
        CHECKS.put(MDMSDK.CAN_CLEAR_APP_DATA, MDMSDK.CLEAR_APP_DATA);
        CHECKS.put(MDMSDK.CAN_UPDATE_DATE_TIME, MDMSDK.UPDATE_DATE_TIME);
        CHECKS.put(MDMSDK.CAN_CONTROL_TIMEZONE, MDMSDK.SET_AUTOMATIC_TIMEZONE);
        CHECKS.put(MDMSDK.IS_TOGGLE_HOTSPOT_SUPPORTED, MDMSDK.TOGGLE_HOTSPOT);
        CHECKS.put(MDMSDK.IS_TOGGLE_MOBILE_DATA_SUPPORTED, MDMSDK.TOGGLE_MOBILE_DATA);
        CHECKS.put(MDMSDK.IS_TOGGLE_FLIGHT_MODE_SUPPORTED, MDMSDK.TOGGLE_FLIGHT_MODE);
        CHECKS.put(MDMSDK.IS_TOGGLE_STATUS_BAR_SUPPORTED, MDMSDK.TOGGLE_STATUS_BAR);
        CHECKS.put(MDMSDK.IS_FULL_SCREEN_SUPPORTED, MDMSDK.ADD_FULL_SCREEN);
    }

    /** The other methods MDMSDK sends: actions with no check of their own, and the time zone query. */
    private static final Set<String> OTHERS = new HashSet<>(Arrays.asList(MDMSDK.TOGGLE_MANAGEMENT_STATE,
            MDMSDK.REFRESH_POLICIES, MDMSDK.INSTALL_ENT_APP_NOW, MDMSDK.INSTALL_ENT_APP_FROM_PATH,
            MDMSDK.UNINSTALL_APPLICATION, MDMSDK.REMOVE_FULL_SCREEN, MDMSDK.GET_AUTOMATIC_TIMEZONE));

    // The device's facts, the columns of mdm_info.
    public String imei = "356938035643809", deviceName = "Stand-in device", serial = "SI0001";
    public String buildSerial = "SI0001-B", gsmSerial = "89910000000000000012", deviceId = "MDM-0001";
    public boolean enrolled = true, managed = true;

    /** False: the management app refuses this caller. */
    public boolean authorized = true;
    /** Actions this device can't do. */
    public final Set<String> unsupported = new HashSet<>();

    // What the actions set.
    public boolean hotspot, mobileData = true, flightMode, statusBar = true, automaticTimeZone = true;
    public boolean locked, fullScreen;
    public long dateTime;
    /** The actions carried out, in order, each with its extras. */
    public final List<String> done = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"mdm_info".equals(uri.getLastPathSegment())) return null;
        MatrixCursor cursor = new MatrixCursor(new String[]{MDMSDK.IMEI, MDMSDK.DEVICE_NAME, MDMSDK.SERIAL,
                MDMSDK.BUILD_SERIAL, MDMSDK.GSM_SERIAL, MDMSDK.MDM_DEVICE_ID, MDMSDK.IS_MANAGED, MDMSDK.IS_ENROLLED});
        if (authorized) {
            cursor.addRow(new Object[]{imei, deviceName, serial, buildSerial, gsmSerial, deviceId,
                    managed ? 1 : 0, enrolled ? 1 : 0});
        } else {
            cursor.addRow(new Object[]{"NOT_AUTHORIZED", null, null, null, null, null, 0, 0});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        boolean check = CHECKS.containsKey(method);
        if (!check && !CHECKS.containsValue(method) && !OTHERS.contains(method)) {
            return super.call(method, arg, extras);
        }
        boolean supported = !unsupported.contains(check ? CHECKS.get(method) : method);
        String error = null;
        if (!authorized) {
            error = NOT_ALLOWED;
        } else if (supported && !check && !managed && !MDMSDK.TOGGLE_MANAGEMENT_STATE.equals(method)) {
            error = UNMANAGED;
        }
        Bundle reply = new Bundle();
        reply.putBoolean("action_supported", supported);
        reply.putBoolean("api_call_status", supported && error == null);
        if (error != null) {
            reply.putString("error_message", error);
        } else if (supported && !check) {
            carryOut(method, extras == null ? new Bundle() : extras, reply);
        }
        return reply;
    }

    /** Changes the state as the action asks and records it. */
    private void carryOut(String method, Bundle extras, Bundle reply) {
        switch (method) {
            case MDMSDK.GET_AUTOMATIC_TIMEZONE:
                reply.putBoolean("is_automatic_timezone", automaticTimeZone);
                return;
            case MDMSDK.TOGGLE_MANAGEMENT_STATE: managed = extras.getInt("management_state") == 1; break;
            case MDMSDK.TOGGLE_HOTSPOT: hotspot = extras.getBoolean("enable"); break;
            case MDMSDK.TOGGLE_MOBILE_DATA: mobileData = extras.getBoolean("enable"); break;
            case MDMSDK.TOGGLE_FLIGHT_MODE: flightMode = extras.getBoolean("enable"); break;
            case MDMSDK.TOGGLE_STATUS_BAR: statusBar = extras.getBoolean("enable_status_bar"); break;
            case MDMSDK.SET_AUTOMATIC_TIMEZONE: automaticTimeZone = extras.getBoolean("automatic_time_zone"); break;
            case MDMSDK.UPDATE_DATE_TIME: dateTime = extras.getLong("set_date_time_value"); break;
            case MDMSDK.LOCK_DEVICE: locked = true; break;
            case MDMSDK.ADD_FULL_SCREEN: fullScreen = true; break;
            case MDMSDK.REMOVE_FULL_SCREEN: fullScreen = false; break;
            default: // reboot, power off, apps, Wi-Fi screen, policies: recorded only
        }
        StringBuilder entry = new StringBuilder(method);
        for (String key : new TreeSet<>(extras.keySet())) entry.append(' ').append(key).append('=').append(extras.get(key));
        done.add(entry.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("mdm_info is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("mdm_info is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("mdm_info is read-only");
    }
}
