/*
 * Robolectric tests of the leave flow against a local backend server started fresh on a free port
 * before each test and stopped after it. Screens are not started for real: each started intent is
 * taken off the shadow application and built with a full lifecycle, while the shared await helper
 * idles the main looper until network work lands. Tests cover applying a leave and seeing it
 * pending, dropping a status failure that arrives after the screens close, and refusing a reversed
 * date range or an empty reason. Refusals are checked by toast text, by no further screen opening,
 * and by the server's leave count staying at one.
 */
package com.jalterix.attendemployee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.jalterix.attendemployee.activity.LoginNewUITest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.activity.ApplyLeaveActivity;
import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.activity.LeaveRequestActivity;
import com.jalterix.attendemployee.activity.LeaveStatusActivity;
import com.jalterix.attendemployee.activity.LeaveStatusViewActivity;
import com.jalterix.attendemployee.activity.RegistrationActivity;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.util.DateUtil;
import com.jalterix.attendemployee.util.EmriContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;

import backend.BackendServer;

/** Leave: the leave card → LeaveRequestActivity → apply, and the leave status tab → LeaveStatusViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    /**
     * One server per test, unlike the class-wide one in the hospital register test, so no state on
     * it carries between tests.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
        // The location is static and could remain from another test class, so it is cleared before
        // each test.
        EmriContext.setCurrentLocation(null);
    }

    @After
    public void stop() {
        // Jobs stop before the server so none of them is still calling it as it shuts down.
        app().getAppComponent().jobManager().stop();
        backend.stop();
    }

    private static EmriApplication app() {
        return (EmriApplication) RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the given intent at the type and returns it, so a captured started
        // intent keeps its extras; setup() takes the screen to resumed.
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    private static Intent nextStarted(Class<?> expected) {
        // The application's shadow records starts from any activity, so this finds the next screen
        // whichever one started it, and fails if it is not of the expected class.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int leavesOnServer() throws Exception {
        // Leave count for E1001 read from the server through the app's own service; the refusal
        // tests expect 1, the leave it already holds, so nothing new was posted.
        return app().getAppComponent().fmsService().getEmployeeLeavesByEmployeeId(Collections.singletonList("E1001")).execute().body().size();
    }

    /** Opens the request screen for the pilot and waits for the leave types, asked for once the balance is in. */
    private static LeaveRequestActivity request() {
        LeaveRequestActivity request = open(LeaveRequestActivity.class,
                new Intent().putExtra("name", "Ravi Kumar").putExtra("id", "E1001").putExtra("role", "PILOT"));
        Spinner types = request.findViewById(R.id.leave_type);
        // The tests select position 1, so they wait until the spinner holds all four entries the
        // server answer fills in.
        await(() -> types.getCount() == 4);
        return request;
    }

    /** Taps the date field and sets the date `days` from today in its picker. */
    private static DatePickerDialog pick(Activity a, int field, int days) {
        a.findViewById(field).performClick();
        // The latest picker is the one the tap opened; the positive button applies the date, and
        // the idle runs what the screen posts in response.
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is returned so its bounds can be checked afterwards.
        return picker;
    }

    private static View statusTab(ApplyLeaveActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // The status tab is the fragment of this type; requireView throws if its view has not
            // been created yet.
            if (f instanceof LeaveStatusActivity) return f.requireView();
        }
        throw new AssertionError("no leave status tab");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the crew flow's first screen: the leave card, a two-day leave applied, then listed as pending. */
    @Test
    public void leaveApplied_isListedAsPending() {
        // Signing in as a 108 pilot on the registration screen; the screen finishing marks a
        // successful login, after which the first screen is opened.
        RegistrationActivity reg = open(RegistrationActivity.class, new Intent());
        reg.findViewById(R.id.service_108).performClick();
        reg.findViewById(R.id.pilot).performClick();
        ((EditText) reg.findViewById(R.id.input_username)).setText("E1001");
        ((EditText) reg.findViewById(R.id.input_password)).setText("Pilot@1234");
        reg.findViewById(R.id.btn_login).performClick();
        await(reg::isFinishing);
        nextStarted(FirstScreenActivity.class);
        open(FirstScreenActivity.class, new Intent()).findViewById(R.id.leave_management).performClick();
        ApplyLeaveActivity tabs = open(ApplyLeaveActivity.class, nextStarted(ApplyLeaveActivity.class));
        tabs.findViewById(R.id.card_view).performClick();

        LeaveRequestActivity request = open(LeaveRequestActivity.class, nextStarted(LeaveRequestActivity.class));
        Spinner types = request.findViewById(R.id.leave_type);
        await(() -> types.getCount() == 4);
        // The label shows availed and balance days; selecting it shows the balance panel with the
        // same 12 as "12.0".
        assertEquals("EXIGENCY LEAVE\n- Availed : 0   Balance : 12", types.getItemAtPosition(1));
        types.setSelection(1);
        await(() -> request.findViewById(R.id.leave_bl_l).getVisibility() == View.VISIBLE);
        assertEquals("12.0", text(request, R.id.leave_bl));
        // Tomorrow to the day after counts both days inclusively, so the screen shows "2.0".
        pick(request, R.id.from_date, 1);
        pick(request, R.id.to_date, 2);
        assertEquals("2.0", text(request, R.id.no_of_days));
        ((EditText) request.findViewById(R.id.leave_rsn)).setText("Sister's wedding");
        request.findViewById(R.id.apply).performClick();
        await(() -> "Leave Request Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));

        ApplyLeaveActivity back = open(ApplyLeaveActivity.class, nextStarted(ApplyLeaveActivity.class));
        RecyclerView leaves = statusTab(back).findViewById(R.id.recycler_view);
        // Two rows: the new leave first and, after it, the approved leave the server already held.
        await(() -> leaves.getAdapter() != null && leaves.getChildCount() == 2);
        Button status = leaves.getChildAt(0).findViewById(R.id.btn_status);
        assertEquals("PENDING", status.getText().toString());
        // Pending status is shown in orange text.
        assertEquals(ContextCompat.getColor(app(), R.color.orange), status.getCurrentTextColor());
        assertEquals("APPROVED", ((Button) leaves.getChildAt(1).findViewById(R.id.btn_status)).getText().toString());
        leaves.getChildAt(0).performClick();
        LeaveStatusViewActivity view = open(LeaveStatusViewActivity.class, nextStarted(LeaveStatusViewActivity.class));
        assertEquals("Sister's wedding", text(view, R.id.leave_reason));
        assertEquals("PENDING", text(view, R.id.approved_rejected_tv));
    }

    /** The leave screens closed before the status list's call fails: the late failure is dropped, not shown. */
    @Test
    public void statusFailureAfterLeaving_isDropped() throws Exception {
        EmployeeVO employee = new EmployeeVO();
        employee.setEmployeeId("E1001");
        app().getAppComponent().emriConfig().setEmployeeInfo(employee);
        // The server's private monitor is taken by reflection; while it is held the list request
        // cannot be answered.
        Field lock = BackendServer.class.getDeclaredField("lock");
        lock.setAccessible(true);
        // The server holds the list's request until the screens are gone, then drops it as it stops.
        synchronized (lock.get(backend)) {
            // The tab screen is set up, which sends the status request, and is destroyed before
            // any answer; the server then stops with the request still held.
            Robolectric.buildActivity(ApplyLeaveActivity.class).setup().pause().stop().destroy();
            backend.stop();
        }
        // Thread names starting "OkHttp http" are OkHttp's call threads; once none is left the
        // call has ended, and the idle then runs any callback it posted.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means the failure after destroy was not shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toDateBeforeFromDate_isRefused() throws Exception {
        LeaveRequestActivity request = request();
        ((Spinner) request.findViewById(R.id.leave_type)).setSelection(1);
        // From five days ahead, then to three days ahead, which is before the from date.
        pick(request, R.id.from_date, 5);
        String from = text(request, R.id.from_date);
        // The picker's bound stops a tap on an earlier day; a date set past it reaches the screen's checks.
        DatePickerDialog to = pick(request, R.id.to_date, 3);
        // The to-picker's minimum date, formatted as d-M-yyyy, matches the from date shown on the
        // screen.
        assertEquals(from, DateUtil.StringFromMillies("d-M-yyyy", to.getDatePicker().getMinDate()));
        assertEquals("FromDate cannot be greater than ToDate", ShadowToast.getTextOfLatestToast());
        // On the reversed range the screen toasts and clears the from date to an empty field.
        assertEquals("", text(request, R.id.from_date));
        // Toasts are reset so the assertion after apply sees only the toast that apply raised.
        ShadowToast.reset();
        ((EditText) request.findViewById(R.id.leave_rsn)).setText("Travel");
        request.findViewById(R.id.apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("FromDate cannot be greater than ToDate", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The server still holds only its one leave, so the refused apply posted nothing.
        assertEquals(1, leavesOnServer());
    }

    @Test
    public void emptyReason_isRefused() throws Exception {
        LeaveRequestActivity request = request();
        ((Spinner) request.findViewById(R.id.leave_type)).setSelection(1);
        pick(request, R.id.from_date, 1);
        // From and to on the same day form a valid one-day range, so only the missing reason
        // blocks apply.
        pick(request, R.id.to_date, 1);
        request.findViewById(R.id.apply).performClick();

        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, leavesOnServer());
    }
}
