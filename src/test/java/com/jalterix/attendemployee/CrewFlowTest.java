/*
 * Drives the crew screens end to end under Robolectric against a fresh local back end for each
 * test. It presses real views and reads back toasts, started intents, config preferences, the
 * local user table and the server's records. Started activities are not launched by themselves, so
 * each next screen is built with open from the intent that nextStarted pops. Some tests reach into
 * BackendServer's private fields by reflection to add a vehicle or drop a route. await, taken from
 * LoginNewUITest, polls until a condition holds.
 */
package com.jalterix.attendemployee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.jalterix.attendemployee.activity.LoginNewUITest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.activity.LoginActivity;
import com.jalterix.attendemployee.activity.RegistrationActivity;
import com.jalterix.attendemployee.activity.UserListActivity;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.NewEmployeeVO;
import com.jalterix.attendemployee.model.NotificationVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The crew flow: RegistrationActivity → FirstScreenActivity → LoginActivity → UserListActivity. */
@RunWith(RobolectricTestRunner.class)
public class CrewFlowTest {
    /**
     * A new server for each test, so records from one test never reach the next.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
        // Clears any location a previous test left in EmriContext.
        EmriContext.setCurrentLocation(null);
    }

    @After
    public void stop() {
        // Stops the app's queued jobs, which would otherwise carry into the next test, then shuts
        // the server.
        app().getAppComponent().jobManager().stop();
        backend.stop();
    }

    private static EmriApplication app() {
        return (EmriApplication) RuntimeEnvironment.getApplication();
    }

    private static EmriConfig config() {
        return app().getAppComponent().emriConfig();
    }

    private static List<UserEntity> users() {
        return app().getAppComponent().database().userDAO().getUsers();
    }

    /**
     * Pops the next started intent from Robolectric's queue, so each call returns a different one
     * and sees only starts not yet taken.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * setClass points the intent at the given class, so an intent from nextStarted can be passed
     * as is, and setup() runs create through resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the registration screen and presses Login. */
    private static RegistrationActivity register(String id, String password, int role) {
        // role is the view id of the role button to press, such as R.id.pilot or R.id.emt.
        RegistrationActivity reg = open(RegistrationActivity.class, new Intent());
        reg.findViewById(R.id.service_108).performClick();
        reg.findViewById(role).performClick();
        type(reg, R.id.input_username, id);
        type(reg, R.id.input_password, password);
        // Returns without waiting, so callers await isFinishing for success or a toast for
        // refusal.
        reg.findViewById(R.id.btn_login).performClick();
        return reg;
    }

    @Test
    public void registration_logsTheCrewMemberInAndOpensTheFirstScreen() {
        RegistrationActivity reg = register("E1001", "Pilot@1234", R.id.pilot);
        // Finishing marks success, and the first screen's intent is queued by then.
        await(reg::isFinishing);
        assertEquals(FirstScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(config().isLoggedIn());
        assertEquals("E1001", config().getStringPreference("pilotId"));
        // emeNumber and the base station below come from the server's data for E1001.
        assertEquals("9000000004", config().getStringPreference("emeNumber"));
        UserEntity user = users().get(0);
        assertEquals("E1001", user.getUserName());
        assertEquals("Ameerpet", user.getBaseStation());
        // A fresh registration has no punch-in time until a vehicle login sets one.
        assertNull("not on a vehicle yet", user.getPunchInTime());
    }

    @Test
    public void registration_refusesAWrongPassword() {
        RegistrationActivity reg = register("E1001", "Wrong@1234", R.id.pilot);
        // The refusal shows only as a toast, so the wait is on its text.
        await(() -> "Invalid Password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertFalse(config().isLoggedIn());
        assertTrue(users().isEmpty());
    }

    @Test
    public void registration_asksForTheEmptyPassword() {
        RegistrationActivity reg = register("E1001", "", R.id.pilot);
        // Checked with no wait, so the empty field is refused synchronously on the click.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void firstScreen_storesTheShiftSettingsAndLogsOutFromTheMenu() {
        await(register("E1001", "Pilot@1234", R.id.pilot)::isFinishing);
        FirstScreenActivity first = open(FirstScreenActivity.class, new Intent());
        // Waits until the shift settings are stored, since the first screen fetches them after it
        // opens.
        await(() -> config().getStringPreference("nitShiftStartTime") != null
                && config().getStringPreference("loginCutoffTime") != null);
        assertTrue(((TextView) first.findViewById(R.id.version)).getText().toString().startsWith("Version : "));
        assertEquals("30", config().getStringPreference("loginCutoffTime"));
        assertEquals("08:00", config().getStringPreference("dayShiftStartTime"));
        assertEquals("08:00", config().getStringPreference("nitShiftEnd"));

        // Calls the menu handler directly with a fake item rather than through an inflated menu.
        first.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        assertEquals(RegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(config().isLoggedIn());
        // Logout also empties the local user table.
        assertTrue(users().isEmpty());
    }

    /** Opens the shift login screen as the first screen does, with a fix near vehicle TS07AB1234. */
    private static LoginActivity shiftLoginScreen() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.4380);
        here.setLongitude(78.4480);
        // simulateLocation notifies registered listeners and sets the last known location, so the
        // screen gets this position whether it asks now or later.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return login;
    }

    /** Fetch Vehicles, pick TS07AB1234, submit. */
    private static void loginToFirstVehicle(LoginActivity login) {
        // Succeeds only when the "Login successfull" toast appears and FirstScreenActivity is
        // queued.
        pickFirstVehicle(login);
        login.findViewById(R.id.submit).performClick();
        await(() -> "Login successfull".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(FirstScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void pickFirstVehicle(LoginActivity login) {
        assertTrue(login.findViewById(R.id.validate).isEnabled());
        // Clears earlier toasts, so the "Login successfull" wait in loginToFirstVehicle cannot be
        // met by a toast from a previous login.
        ShadowToast.reset();
        login.findViewById(R.id.validate).performClick();
        Spinner vehicles = login.findViewById(R.id.spinner);
        // Position 1 holds the first vehicle, so the count must exceed one before it is read.
        await(() -> vehicles.getCount() > 1);
        assertEquals("TS07AB1234", vehicles.getItemAtPosition(1));
        vehicles.setSelection(1);
        await(() -> login.findViewById(R.id.submit).isEnabled());
        assertTrue(((TextView) login.findViewById(R.id.shift_type)).getText().toString().endsWith(" Shift"));
    }

    /**
     * Logged in at registration, the pilot fetches the vehicles near him, picks one and logs in to the shift;
     * then an EMT is added on the same screen and logged in to the same vehicle; the user list shows both.
     * The nearest vehicle on the server has no number, so the list leaves it out.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void shiftLogin_mapsThePilotAndThenAnEmtToTheChosenVehicle() throws Exception {
        // The server keeps its vehicles in a private list, reached here by reflection. Entry 104
        // sits exactly at the position shiftLoginScreen simulates.
        Field store = BackendServer.class.getDeclaredField("vehicles");
        store.setAccessible(true);
        ((List<JsonObject>) store.get(backend)).add(JsonParser.parseString(
                "{\"id\": 104, \"vehicleBaseStation\": \"Ameerpet\", \"latitude\": 17.4380, \"longitude\": 78.4480, \"service\": \"108\"}").getAsJsonObject());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        await(register("E1001", "Pilot@1234", R.id.pilot)::isFinishing);
        LoginActivity login = shiftLoginScreen();
        loginToFirstVehicle(login);
        assertEquals("TS07AB1234", config().getStringPreference("vehicle"));
        // Only the pilot is stored so far, now with the chosen vehicle and a punch-in time.
        assertEquals(1, users().size());
        assertEquals("TS07AB1234", users().get(0).getVehicleNumber());
        assertNotNull(users().get(0).getPunchInTime());

        // The home menu item starts a call to 9000000004, the emeNumber stored at registration.
        login.onOptionsItemSelected(new RoboMenuItem(R.id.home));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000004", call.getDataString());

        // A second screen gets the same position. Choosing EMT and typing an id logs that member
        // in to the same vehicle.
        LoginActivity second = shiftLoginScreen();
        second.findViewById(R.id.emt).performClick();
        type(second, R.id.employee_id, "E10101");
        loginToFirstVehicle(second);
        assertEquals("E10101", config().getStringPreference("emtId"));
        // The pilot id set at registration survives the EMT's login.
        assertEquals("E1001", config().getStringPreference("pilotId"));

        // The first screen's shift logout queues UserListActivity, which is opened from that
        // intent.
        open(FirstScreenActivity.class, new Intent()).findViewById(R.id.logout_from_shift).performClick();
        RecyclerView rows = open(UserListActivity.class, nextStarted()).findViewById(R.id.user_list);
        // Two rows, one for each crew member, each showing the chosen vehicle.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++)
            assertEquals("Vehicle Number : TS07AB1234", ((TextView) rows.getChildAt(i).findViewById(R.id.vehicle)).getText().toString());
        // Each member's mapping is also checked on the server, not only in the local table.
        for (String member : new String[]{"E1001", "E10101"}) {
            NewEmployeeVO onVehicle = app().getAppComponent().fmsService().getLoginDetailsForEmployee(member).execute().body();
            assertEquals(member, "TS07AB1234", onVehicle.getVehicleNumber());
        }
    }

    /** A shift mapping that the server does not take ends the wait on the screen and says so. */
    @Test
    public void shiftLogin_mappingNotTaken_endsTheWait() throws Exception {
        // With the route removed from the server's private table, the mapping request cannot
        // succeed, which exercises the screen's failure path.
        Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<?, ?>) routes.get(backend)).remove("POST /attendance/temporary/saveEmployeeShiftMapping");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        await(register("E1001", "Pilot@1234", R.id.pilot)::isFinishing);
        LoginActivity login = shiftLoginScreen();
        pickFirstVehicle(login);
        login.findViewById(R.id.submit).performClick();
        await(() -> "Internal server error".equals(ShadowToast.getTextOfLatestToast()));
        // The screen's latest dialog must be closed once the error is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waiting for a fix, the screen asks again with the same listener, and its updates end when it is closed. */
    @Test
    public void shiftLogin_locationUpdatesEndWithTheScreen() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup();
        screen.get().findCurrentLocation();   // as loadVehicles does while there is no fix
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // Exactly one GPS listener after the call, so asking again reuses the screen's listener
        // instead of adding another.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        screen.pause().stop().destroy();
        // After destroy, no listener remains for any provider.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /**
     * With GPS off the screen asks Play services for the location settings as soon as the looper runs; with no
     * Play services on this host the screen's listener hears the connection fail (9, SERVICE_INVALID).
     */
    @Test
    public void shiftLogin_withGpsOff_asksForTheLocationSettings() {
        // GPS is disabled before the screen is built, so its first check already finds it off.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LoginActivity login = open(LoginActivity.class, new Intent());
        await(() -> !ShadowLog.getLogsForTag("Location error").isEmpty());
        // The failure is only logged, and the screen stays open.
        assertFalse(login.isFinishing());
        assertEquals("Location error 9", ShadowLog.getLogsForTag("Location error").get(0).msg);
    }

    /** An EMT already on a vehicle registers, then logs out of the shift from the user list. */
    @Test
    public void userList_logsTheCrewMemberOutOfTheShift() throws Exception {
        // Saves an open attendance for E1002 on vehicle 102 directly through the service, so
        // registration finds the member already on a vehicle.
        BypassAttendanceVO onShift = new BypassAttendanceVO();
        onShift.setEmployeeId("E1002");
        onShift.setVehicleId(102L);
        onShift.setInTime(String.valueOf(System.currentTimeMillis()));
        app().getAppComponent().fmsService().saveAttendance(onShift).execute();
        await(register("E1002", "Emt@12345", R.id.emt)::isFinishing);
        // Vehicle 102's number as the server reports it.
        assertEquals("TS09CD5678", users().get(0).getVehicleNumber());

        FirstScreenActivity first = open(FirstScreenActivity.class, new Intent());
        first.findViewById(R.id.logout_from_shift).performClick();
        UserListActivity list = open(UserListActivity.class, nextStarted());
        RecyclerView rows = list.findViewById(R.id.user_list);
        View row = rows.getChildAt(0);
        assertEquals("Vehicle Number : TS09CD5678", ((TextView) row.findViewById(R.id.vehicle)).getText().toString());
        // The row's own logout button, whose success is seen only through the toast text.
        row.findViewById(R.id.btn_logout).performClick();
        await(() -> "Logout Sucessfull".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(FirstScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(users().isEmpty());
        // After logout the stored employee holds an empty vehicle number, not null.
        assertEquals("", config().getKeyNewEmployee().getVehicleNumber());
    }

    /** A logout notification opens the first screen, which punches out every active crew member. */
    @Test
    public void notification_punchesOutEveryActiveUser() {
        await(register("E1001", "Pilot@1234", R.id.pilot)::isFinishing);
        // Discards the FirstScreenActivity start queued by registration, so the last check sees
        // only the start made after the notification.
        nextStarted();
        NotificationVO notification = new NotificationVO();
        notification.setMsg("Shift ended, logging out");
        // Opening the screen with the extra is enough: no click is made, so the punch-out runs
        // while the screen starts.
        open(FirstScreenActivity.class, new Intent().putExtra("notification", notification));

        assertNotNull(users().get(0).getPunchOutTime());
        // After the punch-out the pilot id is blank rather than removed, and the role reads EMT.
        assertEquals("", config().getStringPreference("pilotId"));
        assertEquals("EMT", config().getStringPreference("role"));
        // The screen starts FirstScreenActivity again after the punch-out.
        assertEquals(FirstScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
