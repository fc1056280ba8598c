/*
 * Tests MarkAttendanceActivity with Robolectric against the BackendServer that OnDuty starts, with
 * the fused location client shadowed by OnDuty.Fused so its fixes come from LocationManager. Each
 * test logs an employee in through the API, places the device, builds the screen, and waits until
 * the vehicle list is filled or another page is shown. The vertical ViewPager's page shows the
 * state: 0 is the nearby list, 1 the selected vehicle, 2 an open attendance, and 3 nothing nearby.
 * markedEarlier creates earlier attendances through the API to reach the shift-completed and
 * already-marked paths.
 */
package com.jalterix.attendemployee.activity;

import static com.jalterix.attendemployee.activity.OnDuty.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalterix.attendemployee.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Marking attendance against a vehicle near the employee, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OnDuty.Fused.class},
        instrumentedPackages = {"com.google.android.gms.location"})
public class MarkAttendanceTest {
    private ActivityController<MarkAttendanceActivity> controller;
    private MarkAttendanceActivity screen;

    @Before
    public void setUp() {
        // Sets the wall clock to 08:10 today by shifting the default time zone, so time-dependent
        // logic sees a fixed morning hour.
        start(8, 10);
    }

    @After
    public void tearDown() {
        // Stops the job manager and the server, restores the real time zone and clears the current
        // location, so no state carries into the next test.
        stop();
    }

    /** E1001 (range 2 km) logged in there; the screen as the dashboard opens it, with its answer in. */
    private void open(double[] place) throws Exception {
        // Login goes through the API rather than the launcher, and stores the same preferences the
        // launcher's success path stores.
        logIn("E1001", "Pilot@1234");
        at(place);
        Intent intent = new Intent(app(), MarkAttendanceActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        controller = Robolectric.buildActivity(MarkAttendanceActivity.class, intent).setup();
        screen = controller.get();
        // Ready once the adapter is set (vehicles listed) or the pager has left page 0 (open
        // attendance or nothing nearby). The loop that follows drains every recorded start, so
        // later awaitStarted calls see only starts caused by the test.
        until(() -> list().getAdapter() != null || page() != 0);
        while (started() != null) ; // the permission request
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recycler_view);
    }

    private int page() {
        return ((ViewPager) screen.findViewById(R.id.viewPagerVertical)).getCurrentItem();
    }

    // Reads the label in row i from the RecyclerView's attached children, so i must be a row that
    // has been laid out.
    private String row(int i) {
        return ((TextView) list().getChildAt(i).findViewById(R.id.ambulance_id)).getText().toString();
    }

    private void search(String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.search_entities)).setText(text);
        // until with an always-true condition skips its loop but still idles the looper once,
        // which applies the filtered list.
        until(() -> true);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks the vehicle in row i and confirms. */
    private void confirm(int i) throws InterruptedException {
        // Tapping a row moves to page 1 with that vehicle selected; the confirm button then sends
        // the attendance.
        list().getChildAt(i).findViewById(R.id.ambulance_ll).performClick();
        assertEquals(1, page());
        screen.findViewById(R.id.btn_confirm_mark_attendance).performClick();
    }

    @Test
    public void listsTheVehiclesNearTheEmployeeNearestFirst() throws Exception {
        // Two vehicles are listed nearest first; the state image loads later, so it is awaited.
        open(AMEERPET);
        assertEquals(0, page());
        assertEquals(2, list().getChildCount());
        assertEquals("TS07AB1234 - Ameerpet", row(0));
        assertEquals("TS09CD5678 - Secunderabad", row(1));
        until(() -> ((ImageView) screen.findViewById(R.id.state_image)).getDrawable() != null);
    }

    @Test
    public void searchesByVehicleNumber() throws Exception {
        open(AMEERPET);
        // The match ignores case: "cd56" finds TS09CD5678.
        search("cd56");
        assertEquals(1, list().getChildCount());
        assertEquals("TS09CD5678 - Secunderabad", row(0));
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        open(AMEERPET);
        search("KA01");
        // With no match, the list is hidden and the no-records view is shown.
        assertTrue(shown(screen.findViewById(R.id.no_records_found)));
        assertFalse(shown(list()));
    }

    @Test
    public void confirmingTheSelectedVehicleMarksAttendanceAtTheServerTime() throws Exception {
        open(AMEERPET);
        confirm(0);
        assertEquals("Mark Attendance", screen.getSupportActionBar().getTitle().toString());
        assertEquals("TS07AB1234 - Ameerpet", ((TextView) screen.findViewById(R.id.selected_ambulance_number)).getText().toString());
        until(() -> dialogShowing(R.id.mark_attendance_success_ll) != null);
        Dialog success = dialogShowing(R.id.mark_attendance_success_ll);
        assertEquals("Ravi Kumar", text(success, R.id.employee_name));
        assertEquals("E1001, PILOT", text(success, R.id.employee_id));
        // The expected time is the server's own record, read back through the auth-type call,
        // parsed as yyyy-MM-dd'T'HH:mm:ss and reformatted the way the dialog shows it.
        String inTime = fms().validateEmployeeAuthenticationType("E1001").execute().body().getAttendanceMarkedTime();
        Date marked = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inTime);
        assertEquals(new SimpleDateFormat("HH:mm aaa dd-MM-yyyy").format(marked), text(success, R.id.attendance_marked_time));
        // Going back from the success state logs out to the launcher and finishes the screen;
        // started() returning null afterwards shows only one start was made.
        screen.onBackPressed();
        assertEquals(LoginNewUIActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull("logged out once", started());
    }

    @Test
    public void aVehicleOutOfRangeGoesToTheSupervisor() throws Exception {
        open(AMEERPET);
        // Row 1 lies outside the employee's 2 km range, so the server sends the request for
        // supervisor approval, and OK returns to the dashboard.
        confirm(1);
        alert("Attendance Request Sent For Supervisor Approval").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DashboardActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void afterACompletedShiftAnOtReasonIsAsked() throws Exception {
        // A closed earlier shift makes confirming raise the shift-completed alert. Cancel
        // re-enables confirm, OK asks for an overtime reason with a spinner, and Continue with a
        // reason gets the attendance accepted.
        markedEarlier("E1001", true);
        open(AMEERPET);
        confirm(0);
        alert("YOUR SHIFTS ARE COMPLETED!").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> screen.findViewById(R.id.btn_confirm_mark_attendance).isEnabled());   // Cancel lets the user confirm again
        screen.findViewById(R.id.btn_confirm_mark_attendance).performClick();
        alert("YOUR SHIFTS ARE COMPLETED!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> dialogShowing(R.id.reason_for_ot) != null);
        Dialog reasons = dialogShowing(R.id.reason_for_ot);
        Spinner spinner = reasons.findViewById(R.id.reason_for_ot);
        assertEquals("Emergency coverage", spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        // One idle lets the spinner's selection take effect before Continue is pressed.
        until(() -> true);
        reasons.findViewById(R.id.btn_continue).performClick();
        // the stand-in takes a second attendance only after a closed one and with a reason
        until(() -> dialogShowing(R.id.mark_attendance_success_ll) != null);
    }

    @Test
    public void aSecondAttendanceIsRefusedByTheServer() throws Exception {
        open(AMEERPET);
        // Marked after the screen opened, so the list still shows and only the server refuses. The
        // screen stays on page 1 with confirm enabled again.
        markedEarlier("E1001", false); // meanwhile, on another device
        confirm(0);
        until(() -> "Employee has already marked attendance for the day".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.findViewById(R.id.btn_confirm_mark_attendance).isEnabled());
        assertEquals(1, page());
    }

    @Test
    public void anOpenAttendanceShowsItsVehicle() throws Exception {
        // Marked before opening, so the screen shows page 2 with the open attendance's vehicle and
        // its status.
        markedEarlier("E1001", false);
        open(AMEERPET);
        assertEquals(2, page());
        assertEquals("TS07AB1234-Ameerpet", ((TextView) screen.findViewById(R.id.logged_in_entity)).getText().toString());
        assertEquals("-APPROVED", ((TextView) screen.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void farFromEveryVehicleNothingIsListed() throws Exception {
        // Far from every vehicle, the screen shows page 3 and a toast.
        open(GUNTUR_OFFICE);
        assertEquals(3, page());
        assertEquals("No Nearby Entities", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScreenAsksForLocationPermission() throws Exception {
        logIn("E1001", "Pilot@1234");
        // Permissions are denied before the screen is built, so setup requests them, and the last
        // request includes fine location.
        Shadows.shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = Robolectric.buildActivity(MarkAttendanceActivity.class).setup().get();
        String[] asked = Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
