/*
 * Runs the app's background work under Robolectric against one local back end shared by the whole
 * class. startBackend starts the server once and publishes its URL as attend.backend.url. After
 * each test, stopJobs stops the job manager and clears the shared current location. Asynchronous
 * results are polled with await, which keeps draining the main looper while it waits.
 */
package com.jalterix.attendemployee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jalterix.attendemployee.activity.DashboardActivity;
import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.AuthenticatedImagesEntity;
import com.jalterix.attendemployee.location.LocationTracker;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.NotificationVO;
import com.jalterix.attendemployee.service.NotificationReceiver;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The background parts: the face-image push queued at logout, the logout notification, the
 * master-data controller and the location tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Shared by every test here: created in startBackend and stopped in stopBackend.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void stopJobs() {
        // Stops jobs a test left queued and clears the static location the tracker test sets, so
        // the next test starts without them.
        app().getAppComponent().jobManager().stop();
        EmriContext.setCurrentLocation(null);
    }

    private static EmriApplication app() {
        return (EmriApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 400 times, each time idling the main looper and then sleeping 50 ms, which gives
     * a condition about 20 seconds to hold. The last check fails with "timed out" if it still does
     * not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Runs callbacks posted to the main thread, since results delivered there would
            // otherwise never run during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void logout_pushesTheStoredFaceImagesWithTheLoginToken() throws Exception {
        EmriConfig config = app().getAppComponent().emriConfig();
        AppDatabase db = app().getAppComponent().database();
        EmployeeVO employee = new EmployeeVO();
        employee.setEmployeeId("E1002");
        employee.setRole("EMT");
        employee.setState("Telangana");
        config.setEmployeeInfo(employee);
        // Stores a login time one hour (3,600,000 ms) after now.
        config.setStringPreference("loginTime", String.valueOf(System.currentTimeMillis() + 3_600_000L));
        // As the login screen keeps them: the auth-type reply's token, and the faces it checked.
        AuthTypeVO authType = app().getAppComponent().fmsService().validateEmployeeAuthenticationType("E1002").execute().body();
        config.setAuthTypeVO(authType);
        config.setStringPreference("equalToken", authType.getEqualsAccessToken());
        // Two unpushed images, one per status, so the wait below expects exactly 2 on the server.
        for (String status : new String[]{"SUCCESS", "FAILED"}) {
            AuthenticatedImagesEntity image = new AuthenticatedImagesEntity();
            image.setEmployeeId("E1002");
            image.setImageByte("/9j/4AAQSkZJRg==");
            image.setUseCase("ATTENDANCE_" + status);
            image.setStatus(status);
            image.setConfidenceScore(0.91);
            image.setPushed(false);
            db.authenticatedImagesDAO().insert(image);
        }

        // Drives the activity step by step up to resume, so the logout button is live when
        // clicked.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).create().start().postCreate(null).resume().get();
        dashboard.findViewById(R.id.btn_logout).performClick();

        // Passes only once the server has received both images and findByPushedFlag returns no
        // rows.
        await(() -> backend.imagesPushed() == 2 && db.authenticatedImagesDAO().findByPushedFlag().isEmpty());
    }

    @Test
    public void logoutNotification_opensFirstScreenWithItsMessage() {
        Context context = app();
        // Granted first, so posting the notification is not refused on versions that require this
        // permission.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The extra carries the message as JSON, and the assertions below expect its msg field as
        // the notification's text.
        context.sendBroadcast(new Intent(context, NotificationReceiver.class)
                .putExtra("notification", "{\"msg\":\"Your shift has ended, please log out\"}"));
        // Runs the queued broadcast delivery on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0.
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull(shown);
        assertEquals("Your shift has ended, please log out", shadowOf(shown).getContentText().toString());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent must open FirstScreenActivity with the message carried as a
        // Serializable NotificationVO extra.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FirstScreenActivity.class.getName(), opens.getComponent().getClassName());
        NotificationVO carried = (NotificationVO) opens.getSerializableExtra("notification");
        assertEquals("Your shift has ended, please log out", carried.getMsg());
    }

    @Test
    public void masterDataController_isProvided() {
        // Only checks that the app component can build the controller.
        assertNotNull(app().getAppComponent().masterDataController());
    }

    @Test
    public void locationTracker_reportsTheLastKnownFixToEmriContext() throws InterruptedException {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(17.4216);
        fix.setLongitude(78.5036);
        fix.setTime(System.currentTimeMillis());
        // Seeds a last-known GPS location, which the tracker is expected to report at once.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The anonymous subclass stores the found location in EmriContext, and onTimeout does
        // nothing here.
        new LocationTracker(app()) {
            @Override
            public void onLocationFound(Location location) {
                EmriContext.setCurrentLocation(location);
            }

            @Override
            public void onTimeout() {
            }
        };

        // Checked straight after construction with no looper idling, so the last known location
        // must be delivered synchronously.
        assertEquals(17.4216, EmriContext.getCurrentLocation().getLatitude(), 1e-9);
        // Its Play services client connects once the looper runs; this host has no Play services (9).
        await(() -> ShadowLog.getLogsForTag("LocationTracker").stream()
                .anyMatch(log -> log.msg.equals("Connection failed: ConnectionResult.getErrorCode() = 9")));
    }
}
