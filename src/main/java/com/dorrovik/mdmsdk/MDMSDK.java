package com.dorrovik.mdmsdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Static helpers that talk to the management app through its content provider. Device facts come
 * from a cursor query, and actions go through ContentResolver.call. The only state kept is the
 * cached identifiers below.
 */
public class MDMSDK {

    /**
     * Target URI for ContentResolver.call. The action constants in this class are the method names
     * sent with it.
     */
    public static final String MDM_ACTIONS_BASE = "content://com.mdm.api";
    /**
     * Queried by getDorroVik. The device info key constants are the column names of its single row.
     */
    public static final String MDM_INFO_AUTHORITY = "content://com.mdm.info.provider/mdm_info";

    //General Actions
    public static final String TOGGLE_MANAGEMENT_STATE = "toggleManagementState";
    public static final String REFRESH_POLICIES = "refreshPolicies";

    //Device Info Keys
    public static final String IMEI = "imei";
    public static final String DEVICE_NAME = "device_name";
    public static final String SERIAL = "serial";
    public static final String BUILD_SERIAL = "build_serial";
    public static final String GSM_SERIAL = "gsm_serial";
    public static final String MDM_DEVICE_ID = "device_id";
    /**
     * is_managed and is_enrolled are read as ints, with 1 meaning true.
     */
    public static final String IS_MANAGED = "is_managed";
    public static final String IS_ENROLLED = "is_enrolled";

    //Application Management Actions
    public static final String IS_WIFI_SUPPORTED = "isWifiSupported";
    public static final String IS_LAUNCH_APP_SUPPORTED = "isStartActivitySupported";
    public static final String IS_LOCK_DEVICE_SUPPORTED = "isLockDeviceSupported";
    public static final String IS_REBOOT_SUPPORTED = "isRebootSupported";
    public static final String IS_POWER_OFF_SUPPORTED = "isPowerOffSupported";
    public static final String LAUNCH_WIFI = "launchWifiScreen";
    public static final String REBOOT = "rebootDevice";
    public static final String POWER_OFF = "powerOffDevice";
    public static final String ALLOW_APPLICATION = "allowApplication";
    public static final String CAN_ALLOW_APPLICATION = "canAllowApplication";
    public static final String INSTALL_ENT_APP_NOW = "installOrUpdateAppNow";
    public static final String INSTALL_ENT_APP_FROM_PATH = "installOrUpdateAppFromPath";
    public static final String START_ACTIVITY = "startActivity";
    public static final String LOCK_DEVICE = "lockDevice";
    /**
     * The value "canUpdateApps" is the method name sent by both canClearAppData and
     * canUpdateApplications.
     */
    public static final String CAN_CLEAR_APP_DATA = "canUpdateApps";
    public static final String CLEAR_APP_DATA = "clearAppData";
    public static final String CAN_UPDATE_DATE_TIME = "canUpdateDateTime";
    public static final String UPDATE_DATE_TIME = "updateDateTime";
    public static final String CAN_CONTROL_TIMEZONE = "canControlTimeZone";
    public static final String GET_AUTOMATIC_TIMEZONE = "isAutomaticTimeZoneSet";
    public static final String SET_AUTOMATIC_TIMEZONE = "updateAutomaticTimeZone";

    //Settings Management Actions
    public static final String IS_TOGGLE_HOTSPOT_SUPPORTED = "isToggleHotspotSupported";
    public static final String TOGGLE_HOTSPOT = "enableHotspot";
    public static final String IS_TOGGLE_MOBILE_DATA_SUPPORTED = "isToggleMobileDataSupported";
    public static final String TOGGLE_MOBILE_DATA = "enableMobileData";
    public static final String IS_TOGGLE_FLIGHT_MODE_SUPPORTED = "isToggleFlightModeSupported";
    public static final String TOGGLE_FLIGHT_MODE = "enableFlightMode";

    //Single App Mode
    public static final String IS_TOGGLE_STATUS_BAR_SUPPORTED = "isToggleStatusBarSupported";
    public static final String TOGGLE_STATUS_BAR = "enableStatusBar";
    public static final String UNINSTALL_APPLICATION = "uninstallApplication";
    public static final String ADD_FULL_SCREEN = "startFullscreenOrHideNavigationBar";
    public static final String IS_FULL_SCREEN_SUPPORTED = "isFullScreenSupported";
    public static final String REMOVE_FULL_SCREEN = "removeFullscreenOrUnHideNavigationBar";


    /**
     * Filled as a side effect of getDorroVik and read back by the identifier accessors. These are
     * static, so all callers in the process share them.
     */
    private static String sIMEI, sSERIAL, sGSM_SERIAL, sBUILD_SERIAL, sMDMDEVICEID;

    /**
     * Provides the Device Information associated with enrolled devices
     * @param context The Context
     * @return Response object which contains device related information
     */
    public static Response getDorroVik(Context context) {
            Response response = new Response();
            // This line is outside the try, so a null context throws to the caller instead of
            // becoming MDM_APP_NOT_INSTALLED. The wrapper methods below catch that and return
            // their default.
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;

            try {
                cursor = contentResolver.query(Uri.parse(MDM_INFO_AUTHORITY), null, null, null, null);
                // A null cursor and a cursor with no rows are both reported as NOT_AUTHORIZED, not
                // as MDM_APP_NOT_INSTALLED.
                if (cursor != null && cursor.moveToFirst()) {
                    sIMEI = cursor.getString(cursor.getColumnIndex(IMEI));
                    // The provider reports a denied caller by putting the text "NOT_AUTHORIZED" in
                    // the imei column. That text is not kept in sIMEI, so later imeiNumber calls
                    // query again.
                    if (TextUtils.equals(sIMEI, "NOT_AUTHORIZED")) {
                        sIMEI = null;
                        cursor.close();
                        response.result = null;
                        response.apiResult = APIResult.NOT_AUTHORIZED;
                    } else {
                        // The other identifiers are cached only on this path. On denial or failure
                        // they keep whatever an earlier successful query stored.
                        sSERIAL = cursor.getString(cursor.getColumnIndex(SERIAL));
                        sGSM_SERIAL = cursor.getString(cursor.getColumnIndex(GSM_SERIAL));
                        sBUILD_SERIAL = cursor.getString(cursor.getColumnIndex(BUILD_SERIAL));
                        sMDMDEVICEID = cursor.getString(cursor.getColumnIndex(MDM_DEVICE_ID));

                        // The cursor is handed over still positioned on the first row and is not
                        // closed here. Whoever reads Response.result owns it.
                        response.result = cursor;
                        response.apiResult = APIResult.SUCCESS;
                    }
                } else {
                    response.result = null;
                    response.apiResult = APIResult.NOT_AUTHORIZED;
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                response.result = null;
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }

        return response;
    }

    /**
     * @param context The Context
     * @return true if the SDK has permission to access the device information
     */
    public static boolean canAccessAPI(Context context) {

            try {
                Response response = getDorroVik(context);
                closeResult(response);
                // getDorroVik only ever sets SUCCESS, NOT_AUTHORIZED or MDM_APP_NOT_INSTALLED, so
                // this is true only on SUCCESS.
                return response.apiResult() != APIResult.NOT_AUTHORIZED && response.apiResult() != APIResult.MDM_APP_NOT_INSTALLED;
            } catch (Exception ignored) {

            }

        return false;
    }

    /**
     * Runs a fresh provider query on every call. result is null on any non-success reply, so
     * reading it throws and the catch turns that into false. A stored value other than 1 also
     * gives false.
     */
    public static boolean isEnrolled(Context context) {
            try {
                Response response = getDorroVik(context);
                Cursor cursor = response.result();
                try {
                    return cursor.getInt(cursor.getColumnIndex(IS_ENROLLED)) == 1;
                } finally {
                    closeResult(response);
                }
            } catch (Exception e) {

            }
        return false;
    }

    /**
     * Same rule as isEnrolled: any failure, or a value other than 1 in is_managed, gives false.
     */
    public static boolean isManaged(Context context) {
            try {
                Response response = getDorroVik(context);
                Cursor cursor = response.result();
                try {
                    return cursor.getInt(cursor.getColumnIndex(IS_MANAGED)) == 1;
                } finally {
                    closeResult(response);
                }
            } catch (Exception e) {

            }
        return false;
    }

    /**
     * Returns null on any failure, and also when the provider stores null in device_name.
     */
    public static String deviceName(Context context) {
            try {
                Response response = getDorroVik(context);
                Cursor cursor = response.result();

                try {
                    return cursor.getString(cursor.getColumnIndex(DEVICE_NAME));
                } finally {
                    closeResult(response);
                }
            } catch (Exception e) {

            }

        return null;
    }

    /**
     * Queries only while the cached id is null or empty. Once a successful query has stored a
     * non-empty id, it is returned without contacting the provider. It is still null if every
     * query has failed.
     */
    public static String mdmDeviceID(Context context) {
            try {
                if (TextUtils.isEmpty(sMDMDEVICEID)) {
                    closeResult(getDorroVik(context));
                }
            } catch (Exception ignored) {
            }

        return sMDMDEVICEID;
    }

    /**
     * Same lazy rule as mdmDeviceID, applied to the cached serial.
     */
    public static String serialNumber(Context context) {
            try {
                if (TextUtils.isEmpty(sSERIAL)) {
                    closeResult(getDorroVik(context));
                }
            } catch (Exception ignored) {
            }

        return sSERIAL;
    }

    /**
     * Same lazy rule as mdmDeviceID. The NOT_AUTHORIZED path of getDorroVik clears the cached
     * imei, so the next call queries again.
     */
    public static String imeiNumber(Context context) {
            try {
                if (TextUtils.isEmpty(sIMEI)) {
                    closeResult(getDorroVik(context));
                }
            } catch (Exception ignored) {
            }

        return sIMEI;
    }

    /**
     * Same lazy rule as mdmDeviceID, applied to the cached GSM serial.
     */
    public static String gsmSerialNumber(Context context) {
            try {
                if (TextUtils.isEmpty(sGSM_SERIAL)) {
                    closeResult(getDorroVik(context));
                }
            } catch (Exception ignored) {
            }

        return sGSM_SERIAL;
    }

    /**
     * Same lazy rule as mdmDeviceID, applied to the cached build serial.
     */
    public static String buildSerialNumber(Context context) {
            try {
                if (TextUtils.isEmpty(sBUILD_SERIAL)) {
                    closeResult(getDorroVik(context));
                }
            } catch (Exception ignored) {
            }
        return sBUILD_SERIAL;
    }

    /**
     * Can be used to check if the reboot action is supported
     * See also {@link MDMSDK#rebootDevice(Context )}
     * @param context The Context
     * @return true if the action is supported
     */
    public static boolean rebootSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_REBOOT_SUPPORTED, null, null);
                // A missing "action_supported" counts as supported. The result is false only when
                // the provider says unsupported or canMakeAPICall rejects the reply. A null bundle
                // throws inside the try.
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {

            }

        // a failed call is reported as supported
        return true;
    }

    /**
     * Reboot the device
     * @param context The Context
     * @return Response object
     */
    public static Response rebootDevice(Context context) {
            // Action methods set only apiResult; Response.result stays null.
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), REBOOT, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                // Order matters: an unsupported action is reported as ACTION_NOT_SUPPORTED even if
                // an error message is also present. Otherwise, an empty or missing message means
                // SUCCESS and the exact text "Not allowed to access the API" means NOT_AUTHORIZED.
                // Any other text is reported as DEVICE_CURRENTLY_UNMANAGED.
                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        // The switch compares with String.equals, so a message that differs in
                        // case or whitespace falls to the default branch.
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                // ContentResolver.call throws for an unknown authority, and a null reply bundle
                // throws on first use. Both, like any other exception, are reported as
                // MDM_APP_NOT_INSTALLED.
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Can be used to check if powering off the device is supported
     * See also {@link MDMSDK#powerOffDevice(Context )}
     * @param context The Context
     * @return true if the action is supported
     */
    public static boolean powerOffSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_POWER_OFF_SUPPORTED, null, null);
                // Same rule as rebootSupported: absent "action_supported" counts as supported.
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Power off the device
     * @param context The Context
     * @return Response object
     */
    public static Response powerOffDevice(Context context) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                // Result mapping is the same as in rebootDevice.
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), POWER_OFF, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }

        return response;
    }

    /**
     * Can be used to check if opening the WIFI settings screen is supported
     * See also {@link MDMSDK#launchWifiScreen(Context )}
     * @param context The Context
     * @return true if the WIFI screen is supported
     */
    public static boolean launchWifiSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_WIFI_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Opens the wifi settings screen
     * @param context The Context
     * @return Response object
     */
    public static Response launchWifiScreen(Context context) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), LAUNCH_WIFI, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }


    /**
     * Can be used to check if toggling the hotspot is supported
     * See also {@link MDMSDK#toggleHotspot(Context ,boolean)}
     * @param context The Context
     * @return true if supported
     */
    public static boolean toggleHotspotSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_TOGGLE_HOTSPOT_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Turn on or off the device hotspot
     * @param context The Context
     * @param enable true for enabling the hotspot or false for disabling the hotspot
     * @return Response object
     */
    public static Response toggleHotspot(Context context, boolean enable) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                // The requested state is read by the provider from "enable"; true asks for it to
                // be turned on.
                propertiesBundle.putBoolean("enable", enable);

                // Result mapping is the same as in rebootDevice.
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), TOGGLE_HOTSPOT, null, propertiesBundle);
                bundle.getBoolean("api_call_status");

                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Can be used to check if toggling mobile data is supported
     * See also {@link MDMSDK#toggleMobileData(Context ,boolean)}
     * @param context The Context
     * @return true if supported
     */
    public static boolean toggleMobileDataSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_TOGGLE_MOBILE_DATA_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Turn on or off the mobile data on the device
     * @param context The Context
     * @param enable true for enabling mobile data or false for disabling mobile data
     * @return Response object
     */
    public static Response toggleMobileData(Context context, boolean enable) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                propertiesBundle.putBoolean("enable", enable);

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), TOGGLE_MOBILE_DATA, null, propertiesBundle);
                bundle.getBoolean("api_call_status");

                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Can be used to check if toggling flight mode is supported
     * See also {@link MDMSDK#toggleFlightMode(Context , boolean)}
     * @param context The Context
     * @return true if supported
     */
    public static boolean toggleFlightModeSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_TOGGLE_FLIGHT_MODE_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Turn on or off the flight mode
     * @param context The Context
     * @param enable true for enabling flight mode or false for disabling flight mode
     * @return Response object
     */
    public static Response toggleFlightMode(Context context, boolean enable) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                propertiesBundle.putBoolean("enable", enable);

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), TOGGLE_FLIGHT_MODE, null, propertiesBundle);
                bundle.getBoolean("api_call_status");

                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Can be used to check if toggling status bar is supported or not
     * See also {@link MDMSDK#toggleStatusBar(Context , boolean)}
     * @param context The Context
     * @return true if supported
     */
    public static boolean toggleStatusBarSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_TOGGLE_STATUS_BAR_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Turn on or off the status bar on the device
     * @param context The Context
     * @param enable true for enabling status bar or false for disabling status bar
     * @return Response object
     */
    public static Response toggleStatusBar(Context context, boolean enable) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                // This action takes its flag under "enable_status_bar", unlike the "enable" key
                // used by the hotspot, mobile data and flight mode toggles.
                propertiesBundle.putBoolean("enable_status_bar", enable);

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), TOGGLE_STATUS_BAR, null, propertiesBundle);
                bundle.getBoolean("api_call_status");

                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * @param context The Context
     * @return Response object
     */
    public static Response installPendingAppsNow(Context context) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), INSTALL_ENT_APP_NOW, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }

        return response;
    }

    /**
     * Install or update the application from the path mention
     * @param context The Context
     * @param apkFilePath The APK file path
     * @return Response object
     */
    public static Response installAPKFromPath(Context context, String apkFilePath) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = new Bundle();
                // This overload sends only the path. The three-argument form also sends
                // "package_name".
                bundle.putString("apk_file_path", apkFilePath);

                Bundle bundle1 = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), INSTALL_ENT_APP_FROM_PATH, null, bundle);

                bundle1.getBoolean("api_call_status");
                String errorMessage = bundle1.getString("error_message");
                boolean actionSupported = bundle1.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Install or update the application from the path mention
     * @param context The Context
     * @param packageName The packagename of the app
     * @param apkFilePath The APK file path
     * @return Response object
     */
    public static Response installAPKFromPath(Context context, String packageName, String apkFilePath) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = new Bundle();
                bundle.putString("apk_file_path", apkFilePath);
                // Both keys are put even when null; the provider decides how to treat a missing
                // package name.
                bundle.putString("package_name", packageName);

                Bundle bundle1 = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), INSTALL_ENT_APP_FROM_PATH, null, bundle);

                bundle1.getBoolean("api_call_status");
                String errorMessage = bundle1.getString("error_message");
                boolean actionSupported = bundle1.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Checks if the actions is supported
     * @param context The Context
     * @return true if the action is supported
     */
    public static boolean isStartActivitySupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_LAUNCH_APP_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Opens the application by either a packagename alone where it launches the main launcher activity of the app or with provided activity name
     * @param context The Context
     * @param packageName The packageName of the app
     * @param activityName The Activity name of the App
     * @param flags The launch flags
     * @param properties The bundle extra parameters that shall be passed
     * @return Response object
     */
    public static Response startActivity(Context context, String packageName, String activityName, int flags, Bundle properties) {
            Response response = new Response();
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Bundle propertiesBundle = new Bundle();

                // The activity name is sent only when non-empty. Without it, the provider receives
                // just the package name.
                if(!TextUtils.isEmpty(activityName)) {
                    propertiesBundle.putString("activity_name", activityName);
                }

                // Zero and negative values are left out entirely. The overloads that pass -1
                // therefore send no "flags" key, and an explicit 0 looks the same to the provider
                // as no flags.
                if(flags > 0) {
                    propertiesBundle.putInt("flags", flags);
                }
                // The package name is put even when null; no check happens here.
                propertiesBundle.putString("package_name", packageName);
                if(properties != null) {
                    // Caller extras are nested under "bundle" rather than merged, so their keys
                    // cannot overwrite the keys above.
                    propertiesBundle.putBundle("bundle", properties);
                }

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), START_ACTIVITY, null, propertiesBundle);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Opens the application by providing the packagename of the app
     * @param context The Context
     * @param packageName The packageName of the app
     * @param flags The launch flags
     * @return Response object
     */
    public static Response startActivity(Context context, String packageName, int flags) {
        // A flags value of 0 or below is dropped by the five-argument overload.
        return startActivity( context, packageName, null, flags, null);
    }

    /**
     * Opens the application by providing the packagename of the app
     * @param context The Context
     * @param packageName The packageName of the app
     * @param flags The launch flags
     * @param properties The bundle extra parameters that shall be passed
     * @return Response object
     */
    public static Response startActivity(Context context, String packageName, int flags, Bundle properties) {
        return startActivity( context, packageName, null, flags, properties);
    }

    /**
     * Opens the application by providing the packagename of the app
     * @param context The Context
     * @param packageName The packageName of the app
     * @return Response object
     */
    public static Response startActivity(Context context, String packageName) {
        // Passing -1 leaves "flags" out of the request; see the check in the five-argument
        // overload.
        return startActivity( context, packageName, null, -1, null);
    }

    /**
     * Opens the application by providing the packagename of the app and Activity Name
     * @param context The Context
     * @param packageName The packageName of the app
     * @param activityName The Activity name of the app
     * @return Response object
     */
    public static Response startActivity(Context context, String packageName, String activityName) {
        // Passing -1 leaves "flags" out of the request, and the activity name is kept only when
        // non-empty.
        return startActivity( context, packageName, activityName, -1, null);
    }

    /**
     * Locks the device as in asking the PIN or Password.
     * @param context The Context
     * @return Response object
     */
    public static Response lockDevice(Context context) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), LOCK_DEVICE, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Checks if the lock device is supported
     * @param context The Context
     * @return true if the actions is supported
     */
    public static boolean isLockDeviceSupported(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_LOCK_DEVICE_SUPPORTED, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {

            }
        // a failed call is reported as supported
        return true;
    }

    /**
     *
     * @param context The Context
     * @param enableMgmt The management state of the app
     * @return Response object
     */
    public static Response toggleManagementState(Context context, boolean enableMgmt) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                // Sent as an int, 1 for enable and 0 for disable, not as a boolean.
                propertiesBundle.putInt("management_state", enableMgmt?1:0);

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), TOGGLE_MANAGEMENT_STATE, null, propertiesBundle);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Check if SDK can clear the app data.
     * See also {@link MDMSDK#clearAppData(Context , String)}
     * @param context The Context
     * @return true if can clear the application data of the app
     */
    public static boolean canClearAppData(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), CAN_CLEAR_APP_DATA, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    /**
     * Clears the application data of the app
     * @param context The Context
     * @param packageName The packagename of the app
     * @return Response object
     */
    public static Response clearAppData(Context context, String packageName) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                propertiesBundle.putString("package_name", packageName);

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), CLEAR_APP_DATA, null, propertiesBundle);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }

        return response;
    }

    /**
     * Check if SDK can update the enterprise apps.
     * See also {@link MDMSDK#uninstallApplication(Context , String)} or {@link MDMSDK#installPendingAppsNow(Context )}
     * @param context The Context
     * @return true if enterprise apps can be update.
     */
    public static boolean canUpdateApplications(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                // Sends the same method name as canClearAppData, so the provider receives
                // identical requests for both checks.
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), CAN_CLEAR_APP_DATA, null, null);
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {

            }

        // a failed call is reported as supported
        return true;
    }

    /**
     * Uninstall application from packagename
     * @param context The Context
     * @param packageName The packagename of the app
     * @return Response object
     */
    public static Response uninstallApplication(Context context, String packageName) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle propertiesBundle = new Bundle();
                propertiesBundle.putString("package_name", packageName);

                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), UNINSTALL_APPLICATION, null, propertiesBundle);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Refreshes the polices of the device
     * @param context The Context
     * @return Response object
     */
    public static Response refreshPolicies(Context context) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), REFRESH_POLICIES, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }

        return response;
    }

    public static boolean canControlTimezone(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), CAN_CONTROL_TIMEZONE, null, null);
                // Same rule as rebootSupported.
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }
        // a failed call is reported as supported
        return true;
    }

    public static boolean isTimezoneAutomatic(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), GET_AUTOMATIC_TIMEZONE, null, null);

                bundle.getBoolean("api_call_status");
                String errorMessage = bundle.getString("error_message");
                boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
                // A reply without this key reads as false.
                boolean isAutomaticBundle = bundle.getBoolean("is_automatic_timezone", false);

                // Returns false for an unsupported action, any error message, a missing key or any
                // exception. A false result therefore cannot tell a manual time zone apart from a
                // failed query.
                if (!actionSupported) {
                    return false;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        return isAutomaticBundle;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        return false;
    }

    public static Response setTimezoneToAutomatic(Context context, boolean enable) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = new Bundle();
                // The requested state is sent under "automatic_time_zone", while
                // isTimezoneAutomatic reads the current state from "is_automatic_timezone".
                bundle.putBoolean("automatic_time_zone", enable);

                Bundle bundle1 = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), SET_AUTOMATIC_TIMEZONE, null, bundle);

                bundle1.getBoolean("api_call_status");
                String errorMessage = bundle1.getString("error_message");
                boolean actionSupported = bundle1.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    public static boolean canUpdateDateTime(Context context) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), CAN_UPDATE_DATE_TIME, null, null);
                // Same rule as rebootSupported.
                return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
            } catch (Exception e) {
            }

        // a failed call is reported as supported
        return true;
    }

    public static Response updateDateTime(Context context, long setDateTimeValue) {
            Response response = new Response();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                Bundle bundle = new Bundle();
                // The value is forwarded unchanged as a long; no range check happens here.
                bundle.putLong("set_date_time_value", setDateTimeValue);

                Bundle bundle1 = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), UPDATE_DATE_TIME, null, bundle);

                bundle1.getBoolean("api_call_status");
                String errorMessage = bundle1.getString("error_message");
                boolean actionSupported = bundle1.getBoolean("action_supported", true); // returns true since as default treat as supported

                if (!actionSupported) {
                    response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        response.apiResult = APIResult.SUCCESS;
                    } else {
                        switch (errorMessage) {
                            case "Not allowed to access the API":
                                response.apiResult = APIResult.NOT_AUTHORIZED;
                                break;
                            default:
                                response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                        }
                    }
                }
            } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }
        return response;
    }

    /**
     * Decides whether a supported-check may report true. A missing "api_call_status" counts as
     * true, so only an explicit false blocks. Of all error texts, only the exact "Not allowed to
     * access the API" blocks; any other non-empty message still yields true.
     */
    private static void closeResult(Response response) {
        if (response != null && response.result != null) {
            response.result.close();
        }
    }

    private static boolean canMakeAPICall(Bundle bundle) {
        String errorMessage = bundle.getString("error_message");
        boolean apiStatus = bundle.getBoolean("api_call_status", true);

        if (!apiStatus) {
            return false;
        } else {
            if (TextUtils.isEmpty(errorMessage)) {
                return true;
            } else {
                // Matched with String.equals, so a message that differs only in case or spacing
                // does not block.
                switch (errorMessage) {
                    case "Not allowed to access the API":
                        return false;
                }
                return true;
            }
        }
    }

    /**
     * getDorroVik sets only SUCCESS, NOT_AUTHORIZED or MDM_APP_NOT_INSTALLED. Action methods add
     * ACTION_NOT_SUPPORTED and DEVICE_CURRENTLY_UNMANAGED. FAILED comes only from
     * enableApplication.
     */
    public enum APIResult {
        NOT_AUTHORIZED,
        MDM_APP_NOT_INSTALLED,
        DEVICE_CURRENTLY_UNMANAGED,
        ACTION_NOT_SUPPORTED,
        SUCCESS,
        FAILED
    }

    /**
     * The fields are package-private, so only code in this package sets them; callers read them
     * through the accessors. result is non-null only after a successful getDorroVik.
     */
    public static class Response {
        Cursor result;
        APIResult apiResult;

        public APIResult apiResult() {
            return apiResult;
        }

        public Cursor result() {
            return result;
        }
    }

    /**
     * Can be used to remove full screen mode
     * @param context The Context
     * @param duration The duration passed as "duration_to_remove"
     * @return Response object
     */
    public static Response removeFullscreenOrUnHideNavigationBar(Context context, long duration) {
        ContentResolver contentResolver = context.getContentResolver();
        Response response = new Response();
        try {
            Bundle bundle1 = new Bundle();
            // The duration is forwarded as a long with no range or sign check.
            bundle1.putLong("duration_to_remove", duration);

            Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), REMOVE_FULL_SCREEN, null, bundle1);

            bundle.getBoolean("action_supported", true);
            boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
            String errorMessage = bundle.getString("error_message");

            if (!actionSupported) {
                response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
            } else {
                if (TextUtils.isEmpty(errorMessage)) {
                    response.apiResult = APIResult.SUCCESS;
                } else {
                    switch (errorMessage) {
                        case "Not allowed to access the API":
                            response.apiResult = APIResult.NOT_AUTHORIZED;
                            break;
                        default:
                            response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                    }
                }
            }
            // Returning inside the try gives the same result as the fall-through return below.
            return response;
        } catch (Exception e) {
                response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
            }

        return response;
    }

    /**
     * Can be used to Enable Full screen mode
     * @param context the Context
     * @return Response object
     */
    public static Response startFullscreenOrHideNavigationBar(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Response response = new Response();
        try {
            Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), ADD_FULL_SCREEN, null, null);
            bundle.getBoolean("action_supported", true);
            boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported
            String errorMessage = bundle.getString("error_message");

            if (!actionSupported) {
                response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
            } else {
                if (TextUtils.isEmpty(errorMessage)) {
                    response.apiResult = APIResult.SUCCESS;
                } else {
                    switch (errorMessage) {
                        case "Not allowed to access the API":
                            response.apiResult = APIResult.NOT_AUTHORIZED;
                            break;
                        default:
                            response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                    }
                }
            }
            return response;
        } catch (Exception e) {
            response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
        }

        return response;
    }


    /**
     * Can be used to check if enabling applications is supported
     * See also {@link MDMSDK#enableApplication(Context, String)} or {@link MDMSDK#enableApplication(Context, String, long)}
     * @param context The Context
     * @return true if the action is supported
     */
    public static boolean canEnableApplications(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        try {
            Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), CAN_ALLOW_APPLICATION, null, null);
            // Same rule as rebootSupported, applied to the canAllowApplication method name.
            return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);
        } catch (Exception e) {
            // a failed call is reported as supported
            return true;
        }
    }

    /**
     *
     * @param context The Context
     * @param packageName The PackageName to enable
     * @return Response object
     */
    public static Response enableApplication(Context context, String packageName) {
        // -1 is forwarded unchanged and reaches the provider as "time_to_enable"; this method
        // gives it no further meaning.
        return enableApplication(context, packageName, -1);

    }

    /**
     * Application to be enabled along with the time till the application to be allowed
     *
     * @param context The Context
     * @param packageName The PackageName to enable
     * @param duration The duration till when the app should be allowed
     * @return Response object
     */
    public static Response enableApplication(Context context, String packageName, long duration) {
        Response response = new Response();
        ContentResolver contentResolver = context.getContentResolver();

        try {
            Bundle properties = new Bundle();

            // The duration is sent as is, including negative values; there is no range check here.
            properties.putLong("time_to_enable", duration);
            properties.putString("application_package_name", packageName);

            Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), ALLOW_APPLICATION, null, properties);
            // getBoolean defaults to false here, so a reply without "api_call_status" maps to
            // FAILED. This is the only method that produces FAILED; the other action methods do
            // not branch on the status flag.
            boolean apiCall = bundle.getBoolean("api_call_status");
            String errorMessage = bundle.getString("error_message");
            boolean actionSupported = bundle.getBoolean("action_supported", true); // returns true since as default treat as supported

            if (!actionSupported) {
                response.apiResult = APIResult.ACTION_NOT_SUPPORTED;
            } else {
                // The status is checked before the error message, so a false status gives FAILED
                // even when the message is "Not allowed to access the API".
                if (!apiCall) {
                    response.apiResult = APIResult.FAILED;
                } else if (TextUtils.isEmpty(errorMessage)) {
                    response.apiResult = APIResult.SUCCESS;
                } else if ("Not allowed to access the API".equals(errorMessage)) {
                    response.apiResult = APIResult.NOT_AUTHORIZED;
                } else {
                    response.apiResult = APIResult.DEVICE_CURRENTLY_UNMANAGED;
                }
            }
        } catch (Exception e) {
            response.apiResult = APIResult.MDM_APP_NOT_INSTALLED;
        }

        return response;
    }

    public static boolean isFullScreenSupported(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        try {
            Bundle bundle = contentResolver.call(Uri.parse(MDM_ACTIONS_BASE), IS_FULL_SCREEN_SUPPORTED, null, null);

            // Unlike the other checks, a thrown exception or a null reply here ends in false, not
            // true.
            return bundle.getBoolean("action_supported", true) && canMakeAPICall(bundle);

        } catch (Exception e) {

        }
        return false;
    }
}
