/*
 * Exercises the MDMSDK calls under Robolectric with ManagementAppProvider registered as a content
 * provider, and once with no provider at all. Changing the provider's public fields (authorized,
 * managed, unsupported) drives each result code. Each test that needs the provider builds its own
 * through managementApp(), and withoutTheManagementApp builds none. Assertions read the provider's
 * fields back: what the SDK returned and which actions the provider recorded in done.
 */
package com.dorrovik.mdmsdk;

import static com.dorrovik.mdmsdk.MDMSDK.APIResult.ACTION_NOT_SUPPORTED;
import static com.dorrovik.mdmsdk.MDMSDK.APIResult.DEVICE_CURRENTLY_UNMANAGED;
import static com.dorrovik.mdmsdk.MDMSDK.APIResult.MDM_APP_NOT_INSTALLED;
import static com.dorrovik.mdmsdk.MDMSDK.APIResult.NOT_AUTHORIZED;
import static com.dorrovik.mdmsdk.MDMSDK.APIResult.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import mdmhost.ManagementAppProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MDMSDK against the management app's stand-in (mdmhost.ManagementAppProvider), registered for both
 * of its authorities, and without it. MDMSDK keeps the identifiers it read in statics that these
 * tests share, so the stand-in's identifiers stay as seeded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MDMSDKTest {
    /**
     * Robolectric's application context, passed to every MDMSDK call.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * setupContentProvider creates the provider and registers it under the given authorities, so
     * the SDK's resolver queries and calls reach it.
     */
    private static ManagementAppProvider managementApp() {
        return Robolectric.setupContentProvider(ManagementAppProvider.class, ManagementAppProvider.AUTHORITIES);
    }

    @Test
    public void deviceFactsComeFromTheManagementApp() {
        ManagementAppProvider app = managementApp();
        // Set before the first call, so deviceName must return this value.
        app.deviceName = "Ambulance tablet 7";

        assertTrue(MDMSDK.canAccessAPI(ctx));
        assertTrue(MDMSDK.isEnrolled(ctx));
        assertTrue(MDMSDK.isManaged(ctx));
        assertEquals("Ambulance tablet 7", MDMSDK.deviceName(ctx));
        assertEquals(app.serial, MDMSDK.serialNumber(ctx));
        assertEquals(app.imei, MDMSDK.imeiNumber(ctx));
        assertEquals(app.deviceId, MDMSDK.mdmDeviceID(ctx));
        System.out.println("MDM facts: enrolled=" + MDMSDK.isEnrolled(ctx) + " managed=" + MDMSDK.isManaged(ctx)
                + " name=" + MDMSDK.deviceName(ctx) + " serial=" + MDMSDK.serialNumber(ctx)
                + " imei=" + MDMSDK.imeiNumber(ctx) + " deviceId=" + MDMSDK.mdmDeviceID(ctx));

        // Turning management off must return SUCCESS, and the next isManaged query must then give
        // false.
        MDMSDK.Response off = MDMSDK.toggleManagementState(ctx, false);
        assertEquals(SUCCESS, off.apiResult());
        assertFalse(MDMSDK.isManaged(ctx));
        System.out.println("toggleManagementState(false): " + off.apiResult() + ", managed=" + MDMSDK.isManaged(ctx)
                + ", management app did " + app.done);

        // With authorization revoked, the status call reports NOT_AUTHORIZED and the read methods
        // give false or null.
        app.authorized = false;
        assertEquals(NOT_AUTHORIZED, MDMSDK.getDorroVik(ctx).apiResult());
        assertFalse(MDMSDK.canAccessAPI(ctx));
        assertFalse(MDMSDK.isEnrolled(ctx));
        assertNull(MDMSDK.deviceName(ctx));
        app.authorized = true;   // the denial was not kept as the IMEI
        assertEquals(app.imei, MDMSDK.imeiNumber(ctx));
    }

    @Test
    public void rebootAndHotspotWhenSupportedOrNot() {
        ManagementAppProvider app = managementApp();
        assertTrue(MDMSDK.rebootSupported(ctx));
        assertEquals(SUCCESS, MDMSDK.rebootDevice(ctx).apiResult());
        assertEquals(SUCCESS, MDMSDK.toggleHotspot(ctx, true).apiResult());
        assertTrue(app.hotspot);

        // Once REBOOT is marked unsupported, both the capability check and the action refuse. done
        // still lists only the two earlier actions, so the refused reboot never reached the
        // provider.
        app.unsupported.add(MDMSDK.REBOOT);
        assertFalse(MDMSDK.rebootSupported(ctx));
        assertEquals(ACTION_NOT_SUPPORTED, MDMSDK.rebootDevice(ctx).apiResult());
        assertEquals(Arrays.asList("rebootDevice", "enableHotspot enable=true"), app.done);

        // Unmanaged but authorized, the toggle reports DEVICE_CURRENTLY_UNMANAGED. Once
        // authorization is also revoked, the same call reports NOT_AUTHORIZED.
        app.managed = false;
        assertEquals(DEVICE_CURRENTLY_UNMANAGED, MDMSDK.toggleHotspot(ctx, false).apiResult());
        app.authorized = false;
        assertEquals(NOT_AUTHORIZED, MDMSDK.toggleHotspot(ctx, false).apiResult());
        assertFalse(MDMSDK.toggleHotspotSupported(ctx));
        // Still true because neither refused toggle changed the provider's state.
        assertTrue(app.hotspot);
    }

    /**
     * As MDMSDK is written: with no provider the query gives no cursor, read as NOT_AUTHORIZED; a call
     * gives no reply, read as MDM_APP_NOT_INSTALLED; a failed check reads as supported, but for full
     * screen.
     */
    @Test
    public void withoutTheManagementApp() {
        // No provider is set up in this test, so every call meets an empty resolver.
        assertEquals(NOT_AUTHORIZED, MDMSDK.getDorroVik(ctx).apiResult());
        assertFalse(MDMSDK.canAccessAPI(ctx));
        assertFalse(MDMSDK.isEnrolled(ctx));
        assertFalse(MDMSDK.isManaged(ctx));
        assertNull(MDMSDK.deviceName(ctx));
        assertEquals(MDM_APP_NOT_INSTALLED, MDMSDK.rebootDevice(ctx).apiResult());
        assertTrue(MDMSDK.rebootSupported(ctx));
        assertFalse(MDMSDK.isFullScreenSupported(ctx));
    }
}
