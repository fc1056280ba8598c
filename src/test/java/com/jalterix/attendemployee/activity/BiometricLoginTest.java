/*
 * Tests fingerprint login and its refusals. Each test clears the data directory, starts its own
 * backend on a free port and publishes its URL. Afterwards it clears the finger property and stops
 * the job manager and the server. capture waits for the reader to initialise, presses Next, sets
 * mfs100.finger to the template the sensor should read, presses Capture and waits for success.
 * Authentication then reaches the dashboard for an enrolled template, shows a failure status for
 * any other template, and only shows a toast when nothing was captured. Waiting, clicking and
 * config access come from LoginNewUITest.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.CleanDataDir;

import static com.jalterix.attendemployee.activity.LoginNewUITest.await;
import static com.jalterix.attendemployee.activity.LoginNewUITest.awaitStarted;
import static com.jalterix.attendemployee.activity.LoginNewUITest.click;
import static com.jalterix.attendemployee.activity.LoginNewUITest.config;
import static com.jalterix.attendemployee.activity.LoginNewUITest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Fingerprint login with the MFS100 reader's stand-in: the finger on the sensor is the template in
 * mfs100.finger. E1002's enrolled templates are in the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {
    /**
     * Encoded template expected to match one of E1002's enrolled templates in the seed data.
     */
    private static final String ENROLLED_FINGER = "Rk1SACAyMAAAAAAoAQIDBA==";
    /**
     * Encoded template expected to match none of E1002's templates.
     */
    private static final String OTHER_FINGER = "Rk1SACAyMAAAAAAoCQoLDA==";
    /**
     * Started fresh for each test, unlike the server ScreensTest shares across its class.
     */
    private BackendServer backend;

    @Before
    public void start() {
        CleanDataDir.apply();
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        // Cleared so that a finger set in one test is not read in the next.
        System.clearProperty("mfs100.finger");
        ((EmriApplication) RuntimeEnvironment.getApplication()).getAppComponent().jobManager().stop();
        backend.stop();
    }

    private static String status(BiometricEnrollmentActivity a) {
        // Reads the status text of the connect_device view. The tests wait on exact strings such
        // as Init success and Capture Success.
        return ((TextView) a.findViewById(R.id.connect_device)).getText().toString();
    }

    /** The reader attached and initialised; Next, then the finger on the sensor captured. */
    private static BiometricEnrollmentActivity capture(Intent intent, String finger) {
        BiometricEnrollmentActivity a = Robolectric.buildActivity(BiometricEnrollmentActivity.class, intent).setup().get();
        // Next is pressed only after initialisation reports success.
        await(() -> status(a).equals("Init success"));
        click(a, R.id.btn_next);
        // The property is set right before Capture so that this capture reads the chosen template.
        System.setProperty("mfs100.finger", finger);
        click(a, R.id.capture_fingerPrint);
        await(() -> status(a).equals("Capture Success"));
        return a;
    }

    private static Intent forEmployee(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), BiometricEnrollmentActivity.class).putExtra("employeeId", id);
    }

    @Test
    public void enrolledFinger_fromTheLoginScreen_opensTheDashboard() {
        LoginNewUIActivity login = next("E1002");
        // Waits for the biometric option to show, since it becomes visible only some time after
        // Next.
        await(() -> login.findViewById(R.id.biometric).getVisibility() == View.VISIBLE);
        click(login, R.id.biometric);
        BiometricEnrollmentActivity a = capture(awaitStarted(login, BiometricEnrollmentActivity.class), ENROLLED_FINGER);
        click(a, R.id.btn_auth);
        // Success starts the dashboard with E1002 in the config. The API info, including the
        // hospital search endpoint, arrives later, so it is awaited rather than checked at once.
        awaitStarted(a, DashboardActivity.class);
        assertEquals("E1002", config().getEmployeeInfo().getEmployeeId());
        await(() -> config().getApiInfo() != null && config().getApiInfo().getNEAR_BY_HOSPITAL_SEARCH_API() != null);
    }

    @Test
    public void otherFinger_isRefused() {
        BiometricEnrollmentActivity a = capture(forEmployee("E1002"), OTHER_FINGER);
        click(a, R.id.btn_auth);
        await(() -> status(a).equals("Authentication Failed!"));
        // A refused finger leaves no employee in the config and keeps Authenticate enabled for
        // another try.
        assertNull(config().getEmployeeInfo());
        assertTrue(a.findViewById(R.id.btn_auth).isEnabled());
    }

    @Test
    public void authenticateWithoutCapture_isRefused() {
        BiometricEnrollmentActivity a = Robolectric.buildActivity(BiometricEnrollmentActivity.class, forEmployee("E1002")).setup().get();
        // The main looper is drained so initialisation finishes before the clicks. With no
        // capture, Authenticate only shows a toast and starts no screen.
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.btn_next);
        click(a, R.id.btn_auth);
        assertEquals("Please Capture Finger Print", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
