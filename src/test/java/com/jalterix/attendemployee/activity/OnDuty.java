package com.jalterix.attendemployee.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeEnrollVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.LoginVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the dashboard and attendance screens need around them: the stand-in back end, a device
 * location (through LocationManager, and the fused client without Play services), a wall clock at a
 * chosen time of day, and a login at the stand-in stored as LoginNewUIActivity's success path
 * stores it.
 */
public final class OnDuty {
    public static final double[] AMEERPET = {17.4375, 78.4483}, GUNTUR_OFFICE = {16.3067, 80.4365};

    private static final TimeZone REAL_ZONE = TimeZone.getDefault();
    public static BackendServer server;

    /** The fused location client without Play services. Instrument "com.google.android.gms.location" with it. */
    @Implements(LocationServices.class)
    public static class Fused {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return client(activity);
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return client(context);
        }

        /** The last fix the device's LocationManager holds, as Play services would answer it. */
        private static FusedLocationProviderClient client(Context context) {
            LocationManager manager = context.getSystemService(LocationManager.class);
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getLastLocation") || method.getName().equals("getCurrentLocation")) {
                            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        }
                        throw new UnsupportedOperationException(method.getName());
                    });
        }
    }

    /** Back end up, the clock at hour:minute today, location permission given. */
    public static void start(int hour, int minute) {
        server = BackendServer.start(0);
        System.setProperty("attend.backend.url", server.baseUrl());
        long now = System.currentTimeMillis(), day = 86_400_000L;
        long offset = Math.floorMod(hour * 3_600_000L + minute * 60_000L - now % day + day / 2, day) - day / 2;
        offset -= offset % 60_000L;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 3_600_000L, Math.abs(offset) / 60_000L % 60)));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void stop() {
        app().getAppComponent().jobManager().stop();
        server.stop();
        TimeZone.setDefault(REAL_ZONE);
        EmriContext.setCurrentLocation(null);
    }

    public static EmriApplication app() {
        return (EmriApplication) RuntimeEnvironment.getApplication();
    }

    public static FmsService fms() {
        return app().getAppComponent().fmsService();
    }

    public static EmriConfig config() {
        return app().getAppComponent().emriConfig();
    }

    /** The device's GPS fix, as LocationManager, the fused client and EmriContext give it. */
    public static void at(double[] place) {
        LocationManager manager = app().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(place[0]);
        fix.setLongitude(place[1]);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        EmriContext.setCurrentLocation(fix);
    }

    /**
     * Logs in at the stand-in (password, else face matched on the device) and stores what
     * LoginNewUIActivity stores on "Login Successfully".
     */
    public static EmployeeVO logIn(String employeeId, String password) throws Exception {
        AuthTypeVO auth = fms().validateEmployeeAuthenticationType(employeeId).execute().body();
        EmriConfig config = config();
        config.setBooleanPreference("isBackOfficeEmployee", auth.isBackOfficeEmployee());
        config.setAuthTypeVO(auth);
        config.setStringPreference("authType", auth.getAuthenticationType());
        config.setStringPreference("equalToken", auth.getEqualsAccessToken());
        EmployeeVO employee;
        if (password != null) {
            LoginVO login = new LoginVO();
            login.setUsername(employeeId);
            login.setPassword(password);
            employee = fms().loginNew(login).execute().body();
        } else {
            config.setBooleanPreference("consider", auth.isSendImagesToEqulas());
            EmployeeEnrollVO face = new EmployeeEnrollVO();
            face.setEmployeeId(employeeId);
            face.setOnDevice(true);
            face.setResult("SUCCESS");
            employee = fms().employeeFaceAuthentication(face).execute().body();
        }
        assertTrue(employee.getMessage(), employee.getMessage().contains("Login Successfully"));
        config.setEmployeeInfo(employee);
        config.setStringPreference("state", auth.getState());
        config.setStringPreference("stateForHospitalRegister", auth.getHospitalRegistryState());
        long loginAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(employee.getEmpLoginTime()).getTime();
        config.setStringPreference("loginTime", String.valueOf(loginAt + Long.parseLong(auth.getAutoLogoutTime()) * 60000));
        return employee;
    }

    /** The back-office employee enrols a face first (the enrolment screen's upload). */
    public static void enrolFace(String employeeId) throws Exception {
        EmployeeEnrollVO enrol = new EmployeeEnrollVO();
        enrol.setEmployeeId(employeeId);
        enrol.setImageBytes("/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAAEBAQ==");
        assertTrue(fms().employeeImageEnrollment(enrol).execute().body().getSuccessResponse().startsWith("Enrollment"));
    }

    /** An attendance the employee marked earlier (on vehicle 101 at Ameerpet), optionally closed. */
    public static void markedEarlier(String employeeId, boolean shiftClosed) throws Exception {
        BypassAttendanceVO attendance = new BypassAttendanceVO();
        attendance.setEmployeeId(employeeId);
        attendance.setVehicleId(101L);
        attendance.setLoginLatitude(AMEERPET[0]);
        attendance.setLoginLongitude(AMEERPET[1]);
        fms().saveEmployeeAttendance(attendance).execute();
        if (shiftClosed) {
            fms().saveEmployeeLogoutDetails(attendance).execute();
        }
    }

    /** Runs the main looper, 10 ms a step, until the condition holds (server replies land there), or fails. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The dialog showing last, if it holds the view id shown. */
    public static Dialog dialogShowing(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view != null && shown(view) ? dialog : null;
    }

    /** The alert dialog showing last, once its title or message is the text given. */
    public static AlertDialog alert(String text) throws InterruptedException {
        until(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && alert.isShowing() && (text.equals(String.valueOf(shadowOf(alert).getTitle()))
                    || text.equals(String.valueOf(shadowOf(alert).getMessage())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The next screen the app started (null if none), clearing it from the record. */
    public static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next screen the app starts, once it has. */
    public static Intent awaitStarted() throws InterruptedException {
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return started();
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
