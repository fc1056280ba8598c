/*
 * Tests face login and face enrolment up to the liveness capture screen and from the result that
 * screen hands back. Each test clears data, starts its own backend, clears the stored location and
 * grants location permissions. toTheCapture drives the login screen through the employee id, Next,
 * Face when needed and the 6-second warning, then records the capture intent. capturedMedia builds
 * a result from the actions listed in that intent, and captureReturns delivers it in a restart,
 * result, resume order. Paths that end in a LinkageError or in a call to System.exit are caught
 * with assertThrows and callsExit, so the test run continues.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.CleanDataDir;

import static com.jalterix.attendemployee.activity.LoginNewUITest.app;
import static com.jalterix.attendemployee.activity.LoginNewUITest.await;
import static com.jalterix.attendemployee.activity.LoginNewUITest.awaitStarted;
import static com.jalterix.attendemployee.activity.LoginNewUITest.click;
import static com.jalterix.attendemployee.activity.LoginNewUITest.config;
import static com.jalterix.attendemployee.activity.LoginNewUITest.gpsFix;
import static com.jalterix.attendemployee.activity.LoginNewUITest.launcher;
import static com.jalterix.attendemployee.activity.LoginNewUITest.page;
import static com.jalterix.attendemployee.activity.LoginNewUITest.sweetAlert;
import static com.jalterix.attendemployee.activity.LoginNewUITest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.db.AuthenticatedImagesEntity;
import com.jalterix.attendemployee.model.EmployeeEnrollVO;
import com.jalterix.attendemployee.util.AesEncryption;
import com.jalterix.attendemployee.util.EmriContext;
import com.zenmebex.internal.LivenessActivity;
import com.zenmebex.liveness.sdk.core.OzLivenessSDK;
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Face login and face enrolment as far as they run: up to the liveness SDK's capture screen, and from the
 * result that screen returns on (the screen itself stops in its onCreate at a hidden string; the tests hand
 * back what it returns when it runs, as LivenessActivity.finish builds it).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAndEnrolmentTest {
    private BackendServer backend;
    /**
     * The login screen's controller, kept so captureReturns can restart and resume the same screen
     * around the result.
     */
    private ActivityController<LoginNewUIActivity> login;
    /**
     * The capture screen's intent and request code recorded by toTheCapture. The result helpers
     * read the actions from it and answer it.
     */
    private IntentForResult capture;

    @Before
    public void deviceWithLocation() {
        CleanDataDir.apply();
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
        // Cleared so that a location from an earlier test is not reused. gpsFix supplies a fresh
        // one inside each flow.
        EmriContext.currentLocation = null;
        // Both location permissions are granted up front for the location reads the login flow
        // makes.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stop() {
        ((EmriApplication) app()).getAppComponent().jobManager().stop();
        backend.stop();
    }

    @Test
    public void faceLogin_onDevice_capturesAfterFetchingThePreviousPhoto_thenTheSdkStops() throws IOException {
        toTheCapture("E1002", true);
        // On this path E1002's capture asks for exactly two actions: OneShot, then Blank.
        assertEquals(Arrays.asList(OzAction.OneShot, OzAction.Blank), actions(capture.intent));
        File previous = new File(app().getDir("oz_media", Context.MODE_PRIVATE), "previous-E1002.jpg");
        // The previous photo is stored in the private oz_media directory. A non-zero length shows
        // it was fetched during the flow.
        await(() -> previous.length() > 0);
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(LivenessActivity.class, capture.intent).setup());
        Intent media = capturedMedia(capture.intent);
        // On this path the returned media goes to the SDK's own analysis, which ends in a
        // LinkageError.
        assertThrows(LinkageError.class, () -> captureReturns(Activity.RESULT_OK, media));   // AnalysisRequest.run
    }

    @Test
    public void faceLogin_capturedMedia_serverAuthenticates_dashboardAndTheImageKeptForThePush() throws IOException {
        // The face is enrolled on the server first, so the server can match the captured best shot
        // against it.
        enrolledAtTheBackOffice("E2001");
        toTheCapture("E2001", false);
        captureReturns(Activity.RESULT_OK, capturedMedia(capture.intent));
        awaitStarted(login.get(), DashboardActivity.class);
        assertEquals("E2001", config().getEmployeeInfo().getEmployeeId());
        List<AuthenticatedImagesEntity> rows = ((EmriApplication) app()).getAppComponent().database()
                .authenticatedImagesDAO().findByPushedFlag();
        assertEquals(1, rows.size());
        assertEquals("E2001 ATTENDANCE_VERIFIED SUCCESS", rows.get(0).getEmployeeId() + " " + rows.get(0).getUseCase() + " " + rows.get(0).getStatus());
        assertFalse(rows.get(0).getImageByte().isEmpty());
    }

    @Test
    public void faceLogin_locationOffAfterTheCapture_settingsOpenWithoutLoggingOut() throws IOException {
        enrolledAtTheBackOffice("E2001");
        toTheCapture("E2001", false);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off between the capture and its result, so location is off
        // when the result arrives.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        captureReturns(Activity.RESULT_OK, capturedMedia(capture.intent));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Settings"
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must open the location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(login.get()).getNextStartedActivity().getAction());
        // Pausing and stopping the login screen while settings are open must not call System.exit,
        // and authType must stay FACE_AUTH.
        assertFalse("the login screen logged out and exited", callsExit(() -> login.pause().stop()));
        assertEquals("FACE_AUTH", config().getStringPreference("authType"));
    }

    @Test
    public void faceLogin_captureClosed_logsOutAndExits() {
        toTheCapture("E1002", true);
        // Result code 13 with empty data must lead to an exit call, the relogin toast, a cleared
        // authType and the login screen finishing.
        assertTrue(callsExit(() -> captureReturns(13, new Intent())));   // LivenessActivity's back press
        assertEquals("Logging out from the app. Please relogin.", ShadowToast.getTextOfLatestToast());
        assertNull(config().getStringPreference("authType"));   // the session's prefs cleared
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void face_withEmptyEmployeeId_isAskedForBeforeTheCamera() {
        LoginNewUIActivity a = launcher(new Intent());
        click(a, R.id.face);
        // Idles for the same six seconds the warning lasts elsewhere. With no id, only the toast
        // appears and no dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Please enter employee ID", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());   // no warning, so no capture after it
    }

    @Test
    public void backOfficeEnrolmentFromExtras_capturesTwoActionsAndScan_thenTheSdkStops() throws IOException {
        Intent extras = new Intent(app(), EmployeeEnrollmentActivity.class).putExtra("userLoginId", "E2001").putExtra("isForBackOffice", true);
        EmployeeEnrollmentActivity enrol = Robolectric.buildActivity(EmployeeEnrollmentActivity.class, extras).setup().get();
        // The extras alone put the given id into the config's user info.
        assertEquals("E2001", config().getUserInfo().getEmployeeId());
        IntentForResult started = enrolmentCapture(enrol);
        List<OzAction> actions = actions(started.intent);
        assertEquals(3, actions.size());
        // The first two actions must be among blink, head left and head right, and the third must
        // be Scan.
        assertTrue(actions.toString(), Arrays.asList(OzAction.EyeBlink, OzAction.HeadLeft, OzAction.HeadRight).containsAll(actions.subList(0, 2)));
        assertEquals(OzAction.Scan, actions.get(2));
        Intent media = capturedMedia(started.intent);
        // Handing the media back ends in the SDK's analysis with a LinkageError.
        assertThrows(LinkageError.class, () -> shadowOf(enrol).receiveResult(started.intent, Activity.RESULT_OK, media));
    }

    @Test
    public void deepLink_opensEnrolment_closedCaptureReturnsToTheNewUserPage() {
        // The id is encrypted with AesEncryption and URL-encoded into a single path segment
        // between true and the two place names.
        Uri link = Uri.parse("com.jalterix.attendemployee://enrol/true/" + Uri.encode(AesEncryption.encrypt("E3001")) + "/Telangana/Hyderabad");
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved through the package manager, so the test checks that the manifest's filter
        // routes the link, not just the class name.
        String screen = app().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(EmployeeEnrollmentActivity.class.getName(), screen);
        // setClassName pins the resolved screen while the intent keeps its action, category and
        // data.
        EmployeeEnrollmentActivity enrol = Robolectric.buildActivity(EmployeeEnrollmentActivity.class, view.setClassName(app(), screen)).setup().get();
        IntentForResult started = enrolmentCapture(enrol);
        // Returning with result code 13 from enrolment sends the user back to the login screen,
        // which must open on page 4.
        shadowOf(enrol).receiveResult(started.intent, 13, new Intent());
        Intent back = awaitStarted(enrol, LoginNewUIActivity.class);
        assertEquals(4, page(launcher(back)));
    }

    /** Employee id, Next (then Face when a fingerprint is offered too); the warning closes after 6 s, the capture covers the login screen. */
    private void toTheCapture(String employeeId, boolean face) {
        login = Robolectric.buildActivity(LoginNewUIActivity.class).setup();
        LoginNewUIActivity a = login.get();
        // The fix is set after setup, before the id is typed, so the flow after Next can read a
        // location.
        gpsFix(17.4375, 78.4483);
        type(a, R.id.employee_id_login, employeeId);
        click(a, R.id.btn_login);
        if (face) {
            await(() -> a.findViewById(R.id.face).getVisibility() == View.VISIBLE);
            click(a, R.id.face);
        }
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Remove all objects from your face, such as sunglasses or mask", sweetAlert().getContentText());
        // Six seconds let the warning close and the capture start. The capture must target the
        // liveness screen with request code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(1, capture.requestCode);
        // The login screen is paused and stopped, as it would be while the capture covers it.
        // captureReturns brings it back.
        login.pause().stop();
    }

    /** Back from the capture screen: restart, the result, resume (a device's order). */
    private void captureReturns(int resultCode, Intent data) {
        // The same order as on a device: the activity restarts, receives the result, then resumes.
        login.restart();
        shadowOf(login.get()).receiveResult(capture.intent, resultCode, data);
        login.resume();
    }

    private static IntentForResult enrolmentCapture(Activity enrol) {
        assertEquals("Remove all objects from your face, such as sunglasses or mask", sweetAlert().getContentText());
        // Waits the same six seconds for the warning to close before reading the started capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        IntentForResult started = shadowOf(enrol).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static List<OzAction> actions(Intent capture) {
        // The actions travel as int ordinals in EXTRA_ACTIONS, and each ordinal is mapped back
        // through OzAction.values().
        return Arrays.stream(capture.getIntArrayExtra(OzLivenessSDK.Extra.EXTRA_ACTIONS)).mapToObj(i -> OzAction.values()[i]).toList();
    }

    /** The result intent LivenessActivity.finish builds: a video per action, each with its best-shot image. */
    private static Intent capturedMedia(Intent capture) throws IOException {
        List<OzAction> actions = actions(capture);
        OzAbstractMedia[] media = new OzAbstractMedia[actions.size()];
        // For each action: a 16-byte file of zero bytes as the video, tagged with that action's
        // media tag and linked to its own best-shot JPEG. The other fields are null or empty.
        for (int i = 0; i < media.length; i++) {
            File video = new File(app().getCacheDir(), "action" + i + ".mp4");
            Files.write(video.toPath(), new byte[16]);
            media[i] = new OzAbstractMedia.OzVideo(actions.get(i).getOzMediaTag(), video.getPath(), null, null,
                    Collections.emptyList(), null, bestShot("shot" + i).getPath(), Collections.emptyMap());
        }
        return new Intent().putExtra(OzLivenessSDK.Extra.EXTRA_MEDIA_RESULT, media);
    }

    private static File bestShot(String name) throws IOException {
        File f = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 640 by 480 ARGB bitmap compressed as JPEG at quality 90. The
            // try-with-resources block closes the stream before the file is used.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The face the back office enrolled (its screen's enrolment stops at the SDK's analysis). */
    private static void enrolledAtTheBackOffice(String employeeId) throws IOException {
        EmployeeEnrollVO vo = new EmployeeEnrollVO();
        vo.setEmployeeId(employeeId);
        // The employee is given as their own manager. The image is the Base64 form of a blank best
        // shot, and the server must reply Enrollment Successful.
        vo.setManagerId(employeeId);
        vo.setImageBytes(Base64.getEncoder().encodeToString(Files.readAllBytes(bestShot("enrolled").toPath())));
        assertEquals("Enrollment Successful", ((EmriApplication) app()).getAppComponent().fmsService()
                .employeeImageEnrollment(vo).execute().body().getSuccessResponse());
    }

    /** Runs r and says whether it called System.exit, which is stopped here so the test run goes on. */
    private static boolean callsExit(Runnable r) {
        // The current manager is saved and restored in finally, so the override lasts only while r
        // runs.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check is allowed, so only exit is refused.
            @Override public void checkPermission(Permission perm) { }
            // Any call to exit throws with a marker message, which the catch block below
            // recognises.
            @Override public void checkExit(int status) { throw new SecurityException("System.exit"); }
        });
        try {
            r.run();
            return false;
        } catch (SecurityException e) {
            // A SecurityException with any other message is rethrown, so only an exit call yields
            // true.
            if (!"System.exit".equals(e.getMessage())) throw e;
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
