/*
 * Tests the dashboard a login opens, using OnDuty's static helpers: start sets up a scenario,
 * logIn signs an employee in, at places the device, and until, alert, started and stop wait,
 * inspect and clean up. The tests that pass 8, 10 to start expect the day shift's window to be
 * open; those that pass 10, 0 expect every window to be closed. dashboard() builds the screen and
 * returns once the shift list adapter is set. The tests cover the greeting, the shift timings,
 * session expiry, routing from mark attendance, back-office check-in and check-out, and logout.
 * Most of them end in backAtLogin, which also checks that destroying the dashboard starts nothing
 * more.
 */
package com.jalterix.attendemployee.activity;

import static com.jalterix.attendemployee.activity.OnDuty.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.google.android.material.navigation.NavigationView;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.model.BypassAttendanceVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The dashboard every login lands on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OnDuty.Fused.class},
        instrumentedPackages = {"com.google.android.gms.location"})
public class DashboardTest {
    // Kept so that backAtLogin and the role test can move the same dashboard through its later
    // lifecycle steps.
    private ActivityController<DashboardActivity> controller;

    @After
    public void tearDown() {
        stop();
    }

    /** The dashboard as a login opens it, once the shift timings have loaded. */
    private DashboardActivity dashboard() throws InterruptedException {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        // The adapter is set only once the shift timings have loaded, so waiting for it ensures
        // later assertions see a loaded screen.
        until(() -> ((RecyclerView) dashboard.findViewById(R.id.recycler_view)).getAdapter() != null);
        return dashboard;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(DashboardActivity dashboard, int id) {
        // Looked up from the decor view, so views anywhere in the window, the drawer included, are
        // found.
        return text(dashboard.getWindow().getDecorView(), id);
    }

    /** The confirm button of the SweetAlert showing now, after its text is checked. */
    private static void confirm(String expected) throws InterruptedException {
        // Waits until the latest dialog is a SweetAlert whose content text equals the expected
        // text, so a dialog with other text is never confirmed by mistake.
        until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text).equals(expected));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /** Logged out to the login screen; the dashboard then goes away as on a device, logging out no more. */
    private void backAtLogin() throws InterruptedException {
        // Waits for the next started intent. It must target the login screen, the dashboard must
        // be finishing, and the config must no longer hold an employee.
        Intent login = awaitStarted();
        assertTrue(controller.get().isFinishing());
        assertEquals(LoginNewUIActivity.class.getName(), login.getComponent().getClassName());
        assertNull(config().getEmployeeInfo());
        // Destroying the dashboard afterwards must start nothing further, which shows its teardown
        // does not log out a second time.
        controller.pause().stop().destroy();
        assertNull(started());
    }

    @Test
    public void welcomesTheEmployeeWithTheStateImage() throws Exception {
        start(8, 10);
        logIn("E1001", "Pilot@1234");
        DashboardActivity dashboard = dashboard();
        assertEquals("Welcome, Ravi Kumar", text(dashboard, R.id.employee_name));
        assertEquals("E1001, PILOT, Telangana-108", text(dashboard, R.id.pilot_id_role));
        assertEquals("Reporting - Meena Iyer", text(dashboard, R.id.reporting_name));
        until(() -> ((ImageView) dashboard.findViewById(R.id.state_image)).getDrawable() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listsTheShiftTimingsAndOpensTheWindowOfTheCurrentShift() throws Exception {
        start(8, 10);
        logIn("E1001", "Pilot@1234");
        DashboardActivity dashboard = dashboard();
        RecyclerView shifts = dashboard.findViewById(R.id.recycler_view);
        assertEquals("1. 08:00 AM to 08:30 AM for Day Shift", text(shifts.getChildAt(0), R.id.shift_time_tv));
        assertEquals("2. 08:00 PM to 08:30 PM for Night Shift", text(shifts.getChildAt(1), R.id.shift_time_tv));
        // In the 8, 10 scenario the day shift's window is open, so marking is allowed and the
        // shift preference reads Day Shift.
        assertTrue(dashboard.allowMarkAttendance);
        assertEquals("Day Shift", config().getStringPreference("shift"));
    }

    @Test
    public void anExpiredSessionLogsOutToTheLoginScreen() throws Exception {
        start(8, 10);
        logIn("E1001", "Pilot@1234");
        // Written after logIn, replacing the time it stored, so the session is already one minute
        // expired when the dashboard opens.
        config().setStringPreference("loginTime", String.valueOf(System.currentTimeMillis() - 60_000));
        dashboard();
        alert("Session Expired").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        backAtLogin();
    }

    @Test
    public void theMarkAttendanceCardOpensTheVehicleScreenInTheWindow() throws Exception {
        start(8, 10);
        // E1002 logs in with a null password.
        logIn("E1002", null);
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.mark_attendance_card).performClick();
        Intent next = started();
        assertEquals(MarkAttendanceActivity.class.getName(), next.getComponent().getClassName());
        // No Role extra is passed for this employee, unlike the dual-role case below, where the
        // chosen role travels as Role.
        assertFalse(next.hasExtra("Role"));
    }

    @Test
    public void outsideTheWindowTheDrawerItemListsTheLoginTimings() throws Exception {
        // The 10, 0 scenario is outside both windows, so the drawer item shows a popup listing the
        // timings instead of starting a screen.
        start(10, 0);
        logIn("E1001", "Pilot@1234");
        DashboardActivity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.mark_attendance, 0);
        Dialog popup = dashboard.dialog;
        assertTrue(popup.isShowing() && shown(popup.findViewById(R.id.mark_attendance_ll)));
        assertEquals("1. 08:00 AM to 08:30 AM for Day Shift", text(popup.getWindow().getDecorView(), R.id.times_1));
        assertEquals("2. 08:00 PM to 08:30 PM for Night Shift", text(popup.getWindow().getDecorView(), R.id.times_2));
        assertNull(started());
    }

    @Test
    public void aDualRoleEmployeeChoosesTheRoleToMarkAgainst() throws Exception {
        start(8, 10);
        logIn("E1001", "Pilot@1234");
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.mark_attendance_card).performClick();
        until(() -> dashboard.dialog.findViewById(R.id.reason_for_ot) != null);
        Spinner roles = dashboard.dialog.findViewById(R.id.reason_for_ot);
        // Position 2 of the roles spinner holds EMT. Choosing it enables Continue, and the screen
        // started next receives Role set to EMT.
        assertEquals("EMT", roles.getItemAtPosition(2));
        roles.setSelection(2);
        until(() -> dashboard.dialog.findViewById(R.id.btn_continue).isEnabled());
        dashboard.dialog.findViewById(R.id.btn_continue).performClick();
        assertEquals("EMT", started().getStringExtra("Role"));
        // Pausing and stopping the dashboard while marking must not log out, so the latest toast
        // must not be the logout message.
        controller.pause().stop();
        assertNotEquals("still signed in while marking", "Logout successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOfficeCheckInNearTheOffice() throws Exception {
        start(10, 0);
        enrolFace("E2001");
        logIn("E2001", null);
        at(GUNTUR_OFFICE);
        DashboardActivity dashboard = dashboard();
        // In this back-office case the shift timings block is invisible rather than gone.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.shift_timings_ll).getVisibility());
        dashboard.findViewById(R.id.mark_attendance_card).performClick();
        confirm("Employee Attendance Marked Successfully");
        backAtLogin();
    }

    @Test
    public void backOfficeCheckOutAfterTheTimerRuns() throws Exception {
        start(10, 0);
        enrolFace("E2001");
        logIn("E2001", null);
        at(GUNTUR_OFFICE);
        // The check-in is saved straight through the service. The employee then logs in again, so
        // the dashboard opens already checked in.
        fms().saveAttendanceForBackOffice(checkIn()).execute();
        logIn("E2001", null);
        DashboardActivity dashboard = dashboard();
        assertFalse(shown(dashboard.findViewById(R.id.mark_attendance_card)));
        // The timer must read 00:0 followed by one digit, a colon and two digits, which is under
        // ten minutes since the check-in.
        until(() -> text(dashboard, R.id.attendance_mark_time_tv).matches("00:0\\d:\\d\\d"));
        // While checked in, the mark attendance menu item reads Check Out.
        assertEquals("Check Out", dashboard.markAttendance.getTitle().toString());
        dashboard.findViewById(R.id.check_out_back_office_emp_card).performClick();
        confirm("Employee Checked Out Successfully");
        backAtLogin();
    }

    // Builds the check-in body for E2001, taking the latitude from index 0 of GUNTUR_OFFICE and
    // the longitude from index 1.
    private static BypassAttendanceVO checkIn() {
        BypassAttendanceVO vo = new BypassAttendanceVO();
        vo.setEmployeeId("E2001");
        vo.setLoginLatitude(GUNTUR_OFFICE[0]);
        vo.setLoginLongitude(GUNTUR_OFFICE[1]);
        return vo;
    }

    @Test
    public void manualShiftLogoutClosesTheShift() throws Exception {
        start(8, 10);
        markedEarlier("E1001", false);
        logIn("E1001", "Pilot@1234");
        at(AMEERPET);
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.enable_manual_logout).performClick();
        alert("Do you want to logout from the shift?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm("Logout Sucessfull");
        backAtLogin();
        // Once the shift is closed, the server no longer reports manual logout as enabled for
        // E1001.
        assertFalse(fms().validateEmployeeAuthenticationType("E1001").execute().body().isEnableManualLogout());
    }

    @Test
    public void logoutClearsTheSessionAndQueuesTheImagePush() throws Exception {
        start(8, 10);
        logIn("E1001", "Pilot@1234");
        // A copy-on-write list, because onJobAdded can run on another thread while until iterates
        // the list on the test thread.
        List<Job> queued = new CopyOnWriteArrayList<>();
        app().getAppComponent().jobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobAdded(Job job) {
                queued.add(job);
            }
        });
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.btn_logout).performClick();
        backAtLogin();
        // The image push job is awaited rather than checked at once, since it can be queued after
        // the login screen has started.
        until(() -> queued.stream().anyMatch(j -> j instanceof PushImagesToEqualsJob));
    }
}
