/*
 * Drives LoginNewUIActivity through Robolectric against a BackendServer started fresh for each
 * test, whose URL reaches the app through the attend.backend.url system property. Helpers type
 * into views and click. Then await polls the main looper until a server reply has changed the
 * screen, a dialog or a toast, or until a matching activity start has been recorded. The tests
 * cover password login and its session end, the forgot-password OTP flow, password changes from
 * the launcher and from the dashboard drawer, new-user Aadhaar checks, back-office enrolment, and
 * the write-settings detour. Each test depends on setup clearing the data dir and the static
 * current location first.
 */
package com.jalterix.attendemployee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.CleanDataDir;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The launcher's jobs, as an employee runs them, against the back-end stand-in (fresh per test). */
@RunWith(RobolectricTestRunner.class)
public class LoginNewUITest {
    /**
     * Started in setup and stopped in teardown; the forgot-password test also reads the OTP it
     * sent from it.
     */
    private BackendServer backend;

    /**
     * Runs before each test and before any activity is built. The data dir is cleared and the new
     * server URL is published first, and the static EmriContext location is reset so that a fix
     * from an earlier test cannot carry over.
     */
    @Before
    public void deviceWithLocation() {
        CleanDataDir.apply();
        // The argument 0 is passed to BackendServer.start; the address it actually listens on is
        // read back through baseUrl.
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
        EmriContext.currentLocation = null;
        // Both location permissions are granted up front, so screens that check them find them
        // granted; the write-settings test changes a different grant.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The job manager is stopped before the server, so no queued job runs against a server that is
     * already stopped.
     */
    @After
    public void stop() {
        ((EmriApplication) app()).getAppComponent().jobManager().stop();
        backend.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (a server reply has landed). */
    public static void await(BooleanSupplier done) {
        // Gives up after 20 seconds of wall-clock time, and the failure message includes the
        // latest toast to help tell why.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs everything posted to the main looper, including reply callbacks
            // delivered there. The condition is checked right after each idle, so a reply that is
            // already posted is seen without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            // The short sleep lets background work, such as the HTTP call, progress between polls.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The GPS fix the screen's location listener picks up. */
    static void gpsFix(double lat, double lng) {
        // The fix is stamped with the current time, and simulateLocation hands it to
        // LocationManager's listeners.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Drains the activity's record of started intents, skipping any whose component class differs
     * from screen (for example the settings intent), until one matches. Skipped intents are
     * consumed, so later checks cannot see them. found[0] carries the match out because a lambda
     * cannot assign a local variable.
     */
    static Intent awaitStarted(Activity a, Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            // An intent without an explicit component compares as null and is skipped.
            while (i != null && !screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                i = shadowOf(a).getNextStartedActivity();
            }
            return (found[0] = i) != null;
        });
        return found[0];
    }

    static LoginNewUIActivity launcher(Intent intent) {
        // setup() takes the activity through create, start and resume. The GPS fix is given
        // afterwards, so a listener registered during setup can receive it.
        LoginNewUIActivity a = Robolectric.buildActivity(LoginNewUIActivity.class, intent).setup().get();
        gpsFix(17.4375, 78.4483);
        return a;
    }

    /** Employee id, Next: the page the server's auth type opens. */
    static LoginNewUIActivity next(String employeeId) {
        // After Next, the server's auth-type reply decides the page, and for password login the
        // button text changes to Submit; callers await that before going on.
        LoginNewUIActivity a = launcher(new Intent());
        type(a, R.id.employee_id_login, employeeId);
        click(a, R.id.btn_login);
        return a;
    }

    static Button loginButton(Activity a) {
        return a.findViewById(R.id.btn_login);
    }

    static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.viewPagerVertical)).getCurrentItem();
    }

    /**
     * The cast fails if the latest dialog is of another kind, so callers first await an instanceof
     * check.
     */
    static SweetAlertDialog sweetAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The same EmriConfig the app writes its preferences to, read back here to check what login
     * stored.
     */
    static EmriConfig config() {
        return ((EmriApplication) app()).getAppComponent().emriConfig();
    }

    /** Password login through the screen; answers the Dashboard intent it starts. */
    static Intent passwordLogin(String employeeId, String password) {
        // Submit only appears after the auth-type reply has arrived, so the password is typed only
        // once it shows.
        LoginNewUIActivity a = next(employeeId);
        await(() -> loginButton(a).getText().toString().equals("Submit"));
        type(a, R.id.password_login, password);
        click(a, R.id.btn_login);
        return awaitStarted(a, DashboardActivity.class);
    }

    @Test
    public void passwordLogin_opensTheDashboardWithTheSession() {
        passwordLogin("E1001", "Pilot@1234");
        assertEquals("E1001", config().getEmployeeInfo().getEmployeeId());
        // loginTime holds the session end in epoch millis. For example, a login at time t with 480
        // minutes of auto-logout stores t + 28,800,000, so the whole minutes left, read just after
        // login, fall in (470, 480].
        long ends = Long.parseLong(config().getStringPreference("loginTime"));
        long minutes = (ends - System.currentTimeMillis()) / 60000;
        assertTrue("session of the auth type's 480 min, was " + minutes, minutes > 470 && minutes <= 480);
        // The API info is stored separately after login; the test finishes only once its
        // hospital-search URL is there.
        await(() -> config().getApiInfo() != null && config().getApiInfo().getNEAR_BY_HOSPITAL_SEARCH_API() != null);
    }

    @Test
    public void wrongPassword_showsTheServersRefusal() {
        LoginNewUIActivity a = next("E1001");
        await(() -> loginButton(a).getText().toString().equals("Submit"));
        type(a, R.id.password_login, "Pilot@9999");
        click(a, R.id.btn_login);
        // The refusal arrives as a SweetAlertDialog whose content text is the server's message,
        // and no employee info is saved.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Invalid Password", sweetAlert().getContentText());
        assertNull(config().getEmployeeInfo());
    }

    @Test
    public void emptyEmployeeId_isAskedFor() {
        LoginNewUIActivity a = next("");
        // An empty id is caught on the screen, so there is no await: the toast, the unchanged Next
        // button and the hidden password field are checked at once.
        assertEquals("Please enter employee ID", ShadowToast.getTextOfLatestToast());
        assertEquals("Next", loginButton(a).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.password_login).getVisibility());
    }

    @Test
    public void forgotPassword_otpThenNewPassword_thenItLogsIn() {
        LoginNewUIActivity a = next("E3001");
        await(() -> loginButton(a).getText().toString().equals("Submit"));
        click(a, R.id.forget_click_here);
        // The forgot-password link shows page 0 of the vertical ViewPager. Sending the OTP leads
        // to page 3, and verifying it leads to page 2 (new password, with the old-password field
        // hidden).
        assertEquals(0, page(a));
        type(a, R.id.forget_password_employee_id, "E3001");
        click(a, R.id.btn_send_otp);
        await(() -> page(a) == 3);
        // The OTP is read from the server by the phone number it was sent to, rather than being a
        // fixed value.
        type(a, R.id.otp_text, backend.otpSentTo("9000000004"));
        click(a, R.id.btn_verify_otp);
        await(() -> page(a) == 2);
        assertEquals(View.GONE, a.findViewById(R.id.old_password_tv).getVisibility());
        type(a, R.id.new_password, "Manager@456");
        type(a, R.id.confirm_password, "Manager@456");
        click(a, R.id.btn_confirm_password);
        // Success shows in a popup; closing it starts the launcher again, and the new password
        // then logs in through a fresh launcher.
        Dialog popup = awaitPasswordChangedPopup();
        popup.findViewById(R.id.close_btn_change_password_success).performClick();
        awaitStarted(a, LoginNewUIActivity.class);
        passwordLogin("E3001", "Manager@456");
    }

    private static Dialog awaitPasswordChangedPopup() {
        // Polls until the newest dialog is showing and its success layout is visible, guarding
        // every step against a null dialog or view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.change_password_success_ll) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.change_password_success_ll).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void weakOrMismatchedNewPassword_isRefusedOnTheScreen() {
        // The ifFormDashboard extra opens the change-password page without a login, so only the
        // on-screen checks run here.
        LoginNewUIActivity a = launcher(new Intent().putExtra("ifFormDashboard", true));
        type(a, R.id.new_password, "password1");
        type(a, R.id.confirm_password, "password1");
        click(a, R.id.btn_confirm_password);
        // One idle flushes anything the click posted; the error then sits on the confirm field and
        // no popup is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) a.findViewById(R.id.confirm_password)).getError().toString().startsWith("Please enter valid password"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // passwords that differ only in letter case do not match
        type(a, R.id.new_password, "Pilot@5678");
        type(a, R.id.confirm_password, "pILOT@5678");
        click(a, R.id.btn_confirm_password);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Password not matched", ((EditText) a.findViewById(R.id.confirm_password)).getError().toString());
    }

    @Test
    public void changePasswordFromTheDrawer_popupThenLoginWithTheNewOne() {
        // The dashboard is built from the intent the launcher started, so it gets the same extras
        // a real start would carry.
        Intent dashboardIntent = passwordLogin("E1001", "Pilot@1234");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.change_password, 0);
        // The drawer's change-password item starts the launcher again. Building the launcher from
        // that intent opens page 2, where the old password must be filled in.
        Intent fromDrawer = awaitStarted(dashboard, LoginNewUIActivity.class);
        LoginNewUIActivity a = launcher(fromDrawer);
        assertEquals(2, page(a));
        type(a, R.id.old_password, "Pilot@1234");
        type(a, R.id.new_password, "Pilot@5678");
        type(a, R.id.confirm_password, "Pilot@5678");
        click(a, R.id.btn_confirm_password);
        awaitPasswordChangedPopup().findViewById(R.id.close_btn_change_password_success).performClick();
        awaitStarted(a, LoginNewUIActivity.class);
        passwordLogin("E1001", "Pilot@5678");
    }

    @Test
    public void newUser_aadhaarChecked_opensEnrolment() {
        LoginNewUIActivity a = launcher(new Intent());
        // The new-user link shows page 4, which takes an id and a 12-digit Aadhaar number. A valid
        // pair leads to enrolment, with the state and district from the server passed as extras.
        click(a, R.id.login_new_user);
        assertEquals(4, page(a));
        type(a, R.id.login_user_id, "E3001");
        type(a, R.id.login_user_aadhar, "567890123458");
        click(a, R.id.btn_login_user_id);
        Intent enrol = awaitStarted(a, EmployeeEnrollmentActivity.class);
        assertEquals("E3001", enrol.getStringExtra("userLoginId"));
        assertEquals("Telangana", enrol.getStringExtra("state"));
        assertEquals("Hyderabad", enrol.getStringExtra("district"));
    }

    @Test
    public void elevenDigitAadhaar_isRefusedOnTheScreen() {
        LoginNewUIActivity a = launcher(new Intent());
        click(a, R.id.login_new_user);
        type(a, R.id.login_user_id, "E3001");
        // Eleven digits are refused on the screen with a toast, and the screen stays on page 4.
        type(a, R.id.login_user_aadhar, "56789012345");
        click(a, R.id.btn_login_user_id);
        assertEquals("Please enter valid Aadhaar number", ShadowToast.getTextOfLatestToast());
        assertEquals(4, page(a));
    }

    @Test
    public void backOfficeEmployeeWithoutImage_dialogLeadsToEnrolment() {
        // After Next for this back-office employee without an enrolled image, the server's answer
        // shows a dialog. Its confirm button starts enrolment with isForBackOffice set, and the
        // flag is also stored in preferences.
        LoginNewUIActivity a = next("E2001");
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Employee Image is not enrolled, please enroll your self", sweetAlert().getContentText());
        sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent enrol = awaitStarted(a, EmployeeEnrollmentActivity.class);
        assertEquals("E2001", enrol.getStringExtra("userLoginId"));
        assertTrue(enrol.getBooleanExtra("isForBackOffice", false));
        assertTrue(config().getBooleanPreference("isBackOfficeEmployee"));
    }

    /** Without the write-settings grant, Next opens that settings screen, which covers the login screen. */
    @Test
    public void writeSettingsScreen_coversAndReturns_loginGoesOn() {
        // MODE_ERRORED for WRITE_SETTINGS makes the app's write-settings check fail, so Next
        // starts the system settings screen for a result.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<LoginNewUIActivity> c = Robolectric.buildActivity(LoginNewUIActivity.class).setup();
        LoginNewUIActivity a = c.get();
        type(a, R.id.employee_id_login, "E1001");
        click(a, R.id.btn_login);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // Acts out the settings screen covering the login screen: pause and stop the activity,
        // deliver RESULT_CANCELED, then restart it through resume.
        c.pause().stop();
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        c.restart().start().resume();
        // Login carries on even though the grant was refused: the screen shows Submit and stays
        // open, the toast says so, and the auth type from the server is stored.
        await(() -> loginButton(a).getText().toString().equals("Submit"));
        assertFalse(a.isFinishing());
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        assertEquals("PASSWORD", config().getStringPreference("authType"));
    }
}
