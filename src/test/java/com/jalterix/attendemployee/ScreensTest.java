/*
 * Opens the application, the launcher and each screen under Robolectric, then binds each layout's
 * view-binding class to the screen's inflated root view, so a layout that lacks a required view
 * fails the test. One backend server serves the whole class. It starts on a free port before the
 * first test, its URL is published as a system property, and it stops after the last test. Screens
 * that need a session call signIn first, which writes an employee, an auth type and a future login
 * time into the shared config. After each test the main looper is drained and the job manager
 * stopped, so replies and jobs started by one test's screen are handled before the next test
 * begins.
 */
package com.jalterix.attendemployee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalterix.attendemployee.activity.ApplyLeaveActivity;
import com.jalterix.attendemployee.activity.BiometricEnrollmentActivity;
import com.jalterix.attendemployee.activity.DashboardActivity;
import com.jalterix.attendemployee.activity.EmployeeEnrollmentActivity;
import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity;
import com.jalterix.attendemployee.activity.LeaveManagementActivity;
import com.jalterix.attendemployee.activity.LeaveRequestActivity;
import com.jalterix.attendemployee.activity.LeaveStatusActivity;
import com.jalterix.attendemployee.activity.LeaveStatusViewActivity;
import com.jalterix.attendemployee.activity.LoginActivity;
import com.jalterix.attendemployee.activity.LoginNewUIActivity;
import com.jalterix.attendemployee.activity.LogoutActivity;
import com.jalterix.attendemployee.activity.MarkAttendanceActivity;
import com.jalterix.attendemployee.activity.MyViewPager;
import com.jalterix.attendemployee.activity.RegistrationActivity;
import com.jalterix.attendemployee.activity.UserListActivity;
import com.jalterix.attendemployee.databinding.ActivityApplyLeaveBinding;
import com.jalterix.attendemployee.databinding.ActivityBiometricEnrollmentBinding;
import com.jalterix.attendemployee.databinding.ActivityDashboardBinding;
import com.jalterix.attendemployee.databinding.ActivityEmployeeEnrollmentBinding;
import com.jalterix.attendemployee.databinding.ActivityFirstScreenBinding;
import com.jalterix.attendemployee.databinding.ActivityHospitalRegiterBinding;
import com.jalterix.attendemployee.databinding.ActivityLeaveManagementBinding;
import com.jalterix.attendemployee.databinding.ActivityLeaveRequestBinding;
import com.jalterix.attendemployee.databinding.ActivityLeaveStatusBinding;
import com.jalterix.attendemployee.databinding.ActivityLeaveStatusViewBinding;
import com.jalterix.attendemployee.databinding.ActivityLoginBinding;
import com.jalterix.attendemployee.databinding.ActivityLogoutBinding;
import com.jalterix.attendemployee.databinding.ActivityMarkAttendanceBinding;
import com.jalterix.attendemployee.databinding.ActivityMenuBinding;
import com.jalterix.attendemployee.databinding.ActivityNewUiLoginBinding;
import com.jalterix.attendemployee.databinding.ActivityRegistrationBinding;
import com.jalterix.attendemployee.databinding.ActivityUserListBinding;
import com.jalterix.attendemployee.databinding.ActivityViewImagesIpBinding;
import com.jalterix.attendemployee.hospitalRegistry.ApiVo;
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.EmployeeLeaveRequestVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.util.EmriConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;

/**
 * The application and the launcher start, and each screen opens from its intent with the views of
 * its layout bound (each layout is checked through its view-binding class).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Shared by all tests in the class: created once in startBackend and stopped once in
     * stopBackend.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Port 0 lets the server take any free port, so its address is read back through baseUrl
        // rather than built from a fixed number.
        backend = BackendServer.start(0);
        // Published as a system property so code outside this class can reach the server. It is
        // set before the first test opens a screen.
        System.setProperty("attend.backend.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after the last test and shuts down the server started in startBackend.
        backend.stop();
    }

    @After
    public void stopJobManager() throws InterruptedException {
        // the replies to what the screen asked the server land in this test, not in the next one's looper
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of a 10 ms sleep followed by an idle of the main looper give
            // background replies about 300 ms to post to the main thread and run here.
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Stopped only after the drain, so jobs queued by the drained callbacks are also covered
        // by the stop.
        app().getAppComponent().jobManager().stop();
    }

    private static EmriApplication app() {
        // The runtime application is cast to EmriApplication because its app component holds the
        // config, the job manager and the database that the tests read.
        return (EmriApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Created, started and resumed, without the layout pass of setup(): under Robolectric Retrofit
     * runs its callbacks on OkHttp threads (it takes the JVM for a non-Android platform), so a
     * callback that fills a view would race a layout on the main thread.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the target, so callers can pass an Intent that carries only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // The activity comes back resumed, with no saved state passed to postCreate, as on a first
        // launch.
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    private static View content(Activity activity) {
        // android.R.id.content is the frame that holds the layout given to setContentView, and its
        // first child is that layout's root. For the dashboard this root is the drawer layout, and
        // the dashboard's own layout is read one level further down.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A signed-in pilot whose session lasts another hour, as the login screens leave it. */
    private static EmriConfig signIn() {
        // The component returns the same config instance on every call, as
        // application_buildsAndKeepsItsComponent checks, so values written here are seen by
        // screens opened later in the same test.
        EmriConfig config = app().getAppComponent().emriConfig();
        EmployeeVO employee = new EmployeeVO();
        employee.setEmployeeId("E1001");
        employee.setEmployeeName("Ravi Kumar");
        employee.setFirstName("Ravi");
        employee.setRole("PILOT");
        employee.setService("108");
        employee.setState("Telangana");
        config.setEmployeeInfo(employee);
        // Now plus 3,600,000 ms, which is one hour. DashboardTest shows that a login time one
        // minute in the past opens the dashboard on the Session Expired alert.
        config.setStringPreference("loginTime", String.valueOf(System.currentTimeMillis() + 3_600_000L));
        AuthTypeVO authType = new AuthTypeVO();
        authType.setEmployeeId("E1001");
        authType.setAuthenticationType("PASSWORD");
        // The auth type is stored under the same id, E1001, as the employee record.
        config.setAuthTypeVO(authType);
        return config;
    }

    @Test
    public void application_buildsAndKeepsItsComponent() {
        assertNotNull(app().getAppComponent());
        assertTrue(EmriApplication.getContext() != null);
        assertNotNull(app().getAppComponent().emriConfig());
        // Compares references rather than using equals, so two calls must return the very same
        // config object.
        assertTrue(app().getAppComponent().emriConfig() == app().getAppComponent().emriConfig());
    }

    @Test
    public void launcher_opensOnTheLoginPage() {
        // Data left by earlier tests is cleared first, so it cannot change the page the launcher
        // opens on.
        CleanDataDir.apply();
        // setup() also makes the activity visible and lays it out, so the pager has its pages when
        // its current item is read.
        LoginNewUIActivity activity = Robolectric.buildActivity(LoginNewUIActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        ActivityNewUiLoginBinding.bind(content(activity));
        MyViewPager pager = activity.findViewById(R.id.viewPagerVertical);
        // A fresh launch is expected on page index 1, with Next on the button and the password
        // field gone.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.password_login).getVisibility());
    }

    @Test
    public void registration_opens() {
        // bind throws when a view the binding class needs is missing from the layout, so binding
        // alone is the assertion for screens like this one.
        ActivityRegistrationBinding.bind(content(open(RegistrationActivity.class)));
    }

    @Test
    public void firstScreen_opens() {
        ActivityFirstScreenBinding.bind(content(open(FirstScreenActivity.class)));
    }

    @Test
    public void shiftLogin_opens() {
        ActivityLoginBinding.bind(content(open(LoginActivity.class)));
    }

    @Test
    public void userList_opens() {
        UserListActivity activity = open(UserListActivity.class);
        ActivityUserListBinding.bind(content(activity));
        assertNotNull(activity.findViewById(R.id.user_list));
    }

    @Test
    public void logout_opens() {
        ActivityLogoutBinding.bind(content(open(LogoutActivity.class)));
    }

    @Test
    public void dashboard_opensInsideTheDrawer() {
        signIn();
        DashboardActivity activity = open(DashboardActivity.class);
        ActivityMenuBinding.bind(content(activity));
        // The dashboard's layout is the first child of the activity_content frame inside the
        // drawer layout, and is bound there.
        ActivityDashboardBinding.bind(((FrameLayout) activity.findViewById(R.id.activity_content)).getChildAt(0));
        // A non-null action bar shows that the screen set one up while it was created and resumed.
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void markAttendance_opens() {
        signIn();
        ActivityMarkAttendanceBinding.bind(content(open(MarkAttendanceActivity.class)));
    }

    @Test
    public void biometricEnrollment_opens() {
        // The enrolment screen is opened for employee E1001, given through the employeeId extra.
        ActivityBiometricEnrollmentBinding.bind(content(open(BiometricEnrollmentActivity.class,
                new Intent().putExtra("employeeId", "E1001"))));
    }

    @Test
    public void employeeEnrollment_opens() {
        ActivityEmployeeEnrollmentBinding.bind(content(open(EmployeeEnrollmentActivity.class)));
    }

    @Test
    public void applyLeave_opensWithBothTabs() {
        signIn();
        // setup(): the pager makes its fragments in its layout pass (both, the second being within
        // the offscreen limit).
        ApplyLeaveActivity activity = Robolectric.buildActivity(ApplyLeaveActivity.class).setup().get();
        // Two tabs are expected. Each tab's fragment is then found by its class among the attached
        // fragments, and its view is bound.
        ActivityApplyLeaveBinding binding = ActivityApplyLeaveBinding.bind(content(activity));
        assertEquals(2, binding.tabs.getTabCount());
        ActivityLeaveManagementBinding.bind(fragment(activity, LeaveManagementActivity.class).requireView());
        ActivityLeaveStatusBinding.bind(fragment(activity, LeaveStatusActivity.class).requireView());
    }

    /**
     * Searches the fragments now attached and returns the first one of the given class. If none is
     * found, the test fails with that class's simple name.
     */
    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void leaveRequest_opens() {
        signIn();
        // Name, id and role are passed under those extra keys, and the id field is expected to
        // show the id extra unchanged.
        LeaveRequestActivity activity = open(LeaveRequestActivity.class,
                new Intent().putExtra("name", "Ravi Kumar").putExtra("id", "E1001").putExtra("role", "PILOT"));
        ActivityLeaveRequestBinding binding = ActivityLeaveRequestBinding.bind(content(activity));
        assertEquals("E1001", binding.id.getText().toString());
    }

    @Test
    public void leaveStatusView_opens() {
        // The leave record is passed as a single intent extra, so its class must be Serializable
        // or Parcelable for putExtra to accept it.
        EmployeeLeaveRequestVO leave = new EmployeeLeaveRequestVO();
        leave.setEmployeeId("E1001");
        leave.setEmployeeName("Ravi Kumar");
        leave.setStatus("APPROVED");
        leave.setLeaveRequestedDate("2024-01-02T10:00:00");
        ActivityLeaveStatusViewBinding binding = ActivityLeaveStatusViewBinding.bind(content(open(LeaveStatusViewActivity.class,
                new Intent().putExtra("leave", leave))));
        // The status field is expected to show the record's status string as given.
        assertEquals("APPROVED", binding.approvedRejectedTv.getText().toString());
    }

    @Test
    public void hospitalRegister_opens() {
        EmriConfig config = signIn();
        // Both registry endpoints point at paths on the test server, so requests the screen makes
        // for them go there.
        ApiVo apis = new ApiVo();
        apis.setNEAR_BY_HOSPITAL_SEARCH_API(backend.baseUrl() + "registry/nearby");
        apis.setREGISTRY_IMAGE_UPLOAD_API(backend.baseUrl() + "registry/upload");
        config.setApiInfo(apis);
        HospitalRegiterActivity activity = open(HospitalRegiterActivity.class);
        ActivityHospitalRegiterBinding binding = ActivityHospitalRegiterBinding.bind(content(activity));
        // On opening, the image section is expected to be gone and the date field already filled
        // in.
        assertEquals(View.GONE, binding.imageLl.getVisibility());
        assertFalse(binding.selectDate.getText().toString().isEmpty());
    }

    @Test
    public void capturedImages_openWithTheEmptyMessage() {
        // An empty list is passed, so the screen is expected to show its no-captured-images
        // message.
        ViewImagesIp activity = open(ViewImagesIp.class, new Intent().putExtra("listOfImage", new ArrayList<>()));
        ActivityViewImagesIpBinding binding = ActivityViewImagesIpBinding.bind(content(activity));
        assertEquals(View.VISIBLE, binding.noCapturedImagesTv.getVisibility());
    }
}
