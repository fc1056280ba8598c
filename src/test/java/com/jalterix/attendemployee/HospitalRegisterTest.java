/*
 * Robolectric tests that drive the hospital register flow from the dashboard drawer against a
 * local backend server, which is started once for the class on a free port and handed to the app
 * through a system property. Before each test a pilot is signed in by writing employee, login
 * time, auth and API info into the app's config, and the static current location is set. Each test
 * then opens the register, waits on the main looper for the nearby search, fakes camera results
 * for the capture icons, and checks the database rows, image files, image list screen and upload
 * job. After each test the job manager is stopped and the location cleared.
 */
package com.jalterix.attendemployee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.jalterix.attendemployee.activity.DashboardActivity;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * Hospital register, as a pilot runs it from the drawer: nearby hospitals from the search API the
 * stand-in hands out, a captured register page saved, viewed and deleted, and the upload job.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalRegisterTest {
    /**
     * Static because one server serves every test in the class; it starts in startBackend and
     * stops in stopBackend.
     */
    private static BackendServer backend;
    private EmriConfig config;
    private AppDatabase db;
    /**
     * Controller of the register screen under test; the recreation test replaces it while the
     * camera is open, so later lifecycle calls must go through this field and not a local copy.
     */
    private ActivityController<HospitalRegiterActivity> screen;

    @BeforeClass
    public static void startBackend() {
        // Port 0 lets the server bind any free port, so the app can only learn the URL through the
        // property set next.
        backend = BackendServer.start(0);
        System.setProperty("attend.backend.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static EmriApplication app() {
        return (EmriApplication) RuntimeEnvironment.getApplication();
    }

    /** A signed-in pilot of Telangana near Gandhi Hospital, with the registry APIs of his state. */
    @Before
    public void signIn() throws Exception {
        // The config and database come from the app component, so what this test writes is what
        // the screens read.
        config = app().getAppComponent().emriConfig();
        db = app().getAppComponent().database();
        EmployeeVO employee = new EmployeeVO();
        employee.setEmployeeId("E1001");
        employee.setEmployeeName("Ravi Kumar");
        employee.setRole("PILOT");
        employee.setService("108");
        employee.setState("Telangana");
        config.setEmployeeInfo(employee);
        // Login time is stored as a decimal string of epoch milliseconds, one hour (3,600,000 ms)
        // ahead of the current clock.
        config.setStringPreference("loginTime", String.valueOf(System.currentTimeMillis() + 3_600_000L));
        AuthTypeVO authType = new AuthTypeVO();
        authType.setEmployeeId("E1001");
        config.setAuthTypeVO(authType);
        // As the login screen's loadApis stores it.
        config.setApiInfo(app().getAppComponent().fmsService().getApis("Telangana").execute().body());
        // The location lives in static state that outlives this test instance, which is why
        // stopJobs sets it back to null.
        Location here = new Location("gps");
        here.setLatitude(17.4216);
        here.setLongitude(78.5036);
        EmriContext.setCurrentLocation(here);
    }

    @After
    public void stopJobs() {
        // Stopping the job manager keeps an upload job started by one test from running on into
        // the next.
        app().getAppComponent().jobManager().stop();
        EmriContext.setCurrentLocation(null);
    }

    /**
     * Polls up to 400 rounds with a 50 ms sleep (about 20 s), idling the main looper each round so
     * callbacks posted by background work run; the idle and check after the loop let a condition
     * that turned true in the last round still pass, and otherwise fail with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Intent tapHospitalRegisterInTheDrawer() {
        // The dashboard is taken through postCreate and resume so the drawer menu is fully set up
        // before it is read.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).create().start().postCreate(null).resume().get();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // The item is hidden in the bare drawer layout, so this checks that the dashboard showed
        // it for the signed-in pilot.
        assertTrue(drawer.getMenu().findItem(R.id.hospital_register).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.hospital_register, 0);
        // Robolectric only records the start; the caller must build the started activity from this
        // intent itself.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Drawer → Hospital register; waits for the nearby search and picks the first hospital. */
    private HospitalRegiterActivity openFromDrawerAndPickHospital() throws InterruptedException {
        Intent started = tapHospitalRegisterInTheDrawer();
        assertEquals(HospitalRegiterActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume; the controller is kept so tests can
        // drive the lifecycle later.
        screen = Robolectric.buildActivity(HospitalRegiterActivity.class, started).setup();
        HospitalRegiterActivity activity = screen.get();
        Spinner hospitals = activity.findViewById(R.id.hospital_spinner);
        // Position 0 is not a hospital, so the list counts as loaded once it holds more than one
        // item, and the first hospital sits at position 1.
        await(() -> hospitals.getCount() > 1);
        assertEquals("Gandhi Hospital", hospitals.getItemAtPosition(1));
        hospitals.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a hospital is what reveals the capture area; the tests that follow depend on its
        // icons.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_ll).getVisibility());
        return activity;
    }

    /** Taps a camera icon and hands back a photo, as the camera app does. */
    private static void capture(Activity activity, int cameraIcon) {
        // The photo goes back to the same screen that opened the camera.
        capture(activity, cameraIcon, () -> activity);
    }

    /** As capture, with the photo handed back to the screen that returnsTo gives once the camera is open. */
    private static void capture(Activity activity, int cameraIcon, Supplier<Activity> returnsTo) {
        activity.findViewById(cameraIcon).performClick();
        Intent camera;
        // A click may start several activities for result; those before the image capture intent
        // are drained and skipped.
        do {
            camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // A small 40×30 opaque bitmap, returned under the "data" extra as a camera's thumbnail
        // result.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // returnsTo is called only after the camera intent is found, so a supplier can rebuild the
        // screen in between and the result lands on the new one.
        shadowOf(returnsTo.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void capturedPage_isSavedForTheHospitalAndShownAsPreview() throws Exception {
        HospitalRegiterActivity activity = openFromDrawerAndPickHospital();
        capture(activity, R.id.op_capture_image_emri);

        // Hospital id 501 is the first hospital the search returned; the OP icon with the "emri"
        // suffix gives type "OP" and registry "EMRI_REG".
        List<HospitalDetailsEntity> rows = db.hospitalDetailsDAO().getUnUploadedImages();
        assertEquals(1, rows.size());
        HospitalDetailsEntity row = rows.get(0);
        assertEquals(Long.valueOf(501), row.getHospitalId());
        assertEquals("OP", row.getImageType());
        assertEquals("EMRI_REG", row.getRegistryType());
        assertEquals("E1001", row.getUploadedEmpId());
        assertTrue(new File(row.getIpImageUrl()).isFile());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.preview_hsptl_img)).getDrawable());
    }

    @Test
    public void aPhotoReturnedToTheRecreatedScreen_isSavedForTheChosenHospital() throws Exception {
        HospitalRegiterActivity activity = openFromDrawerAndPickHospital();
        capture(activity, R.id.op_capture_image_emri, () -> {
            // rotated while the camera was open: a new screen gets the photo before it resumes
            Bundle state = new Bundle();
            // Pause, stop, save state, destroy, then create from the same bundle, as on a
            // rotation; the new screen is left unresumed so the result reaches it before resume.
            screen.pause().stop().saveInstanceState(state).destroy();
            screen = Robolectric.buildActivity(HospitalRegiterActivity.class, activity.getIntent())
                    .create(state).start().restoreInstanceState(state).postCreate(state);
            return screen.get();
        });
        // Resumed only after the result arrived, so the saved row shows the restored state carried
        // the chosen hospital.
        screen.resume().visible();

        List<HospitalDetailsEntity> rows = db.hospitalDetailsDAO().getUnUploadedImages();
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(501), rows.get(0).getHospitalId());
        assertEquals("OP", rows.get(0).getImageType());
    }

    @Test
    public void captureWithoutAHospital_isRefusedAndSavesNothing() throws Exception {
        // The search is never awaited and no hospital is picked, so the spinner stays on position
        // 0.
        HospitalRegiterActivity activity = Robolectric.buildActivity(HospitalRegiterActivity.class,
                tapHospitalRegisterInTheDrawer()).setup().get();

        activity.findViewById(R.id.ip_capture_image).performClick();

        assertEquals("Please select hospital", ShadowToast.getTextOfLatestToast());
        assertTrue(db.hospitalDetailsDAO().getUnUploadedImages().isEmpty());
    }

    @Test
    public void savedPages_areListedOnlyForTheirRegisterAndOneCanBeDeleted() throws Exception {
        HospitalRegiterActivity activity = openFromDrawerAndPickHospital();
        // One page per register: the plain IP icon saves under "HOS_REG" (as the lookup below
        // shows) and the emri one under "EMRI_REG".
        capture(activity, R.id.ip_capture_image);
        capture(activity, R.id.ip_capture_image_emri);

        // The image list opened from the IP view shows only the HOS_REG page, so its adapter holds
        // one item.
        activity.findViewById(R.id.ip_image_view).performClick();
        ViewImagesIp images = Robolectric.buildActivity(ViewImagesIp.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = images.findViewById(R.id.ip_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is looked up by hospital, type, registry and the date shown in select_date
        // before deleting, so its file path is still known afterwards.
        HospitalDetailsEntity shown = db.hospitalDetailsDAO().findByHospitalDetails(501L, "IP", "HOS_REG",
                ((android.widget.EditText) activity.findViewById(R.id.select_date)).getText().toString()).get(0);

        // Delete asks for confirmation; the positive button confirms, and the looper is idled so
        // the deletion and list refresh run.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_image).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With the list empty the "no images" text shows, the file is gone and only the EMRI_REG
        // row is left.
        assertEquals(View.VISIBLE, images.findViewById(R.id.no_captured_images_tv).getVisibility());
        assertFalse(new File(shown.getIpImageUrl()).exists());
        List<HospitalDetailsEntity> left = db.hospitalDetailsDAO().getUnUploadedImages();
        assertEquals(1, left.size());
        assertEquals("EMRI_REG", left.get(0).getRegistryType());
    }

    @Test
    public void upload_postsEachSavedPageAndClearsItLocally() throws Exception {
        HospitalRegiterActivity activity = openFromDrawerAndPickHospital();
        capture(activity, R.id.dia_capture_image);
        // The path is read before submitting, because the row itself is removed once the upload is
        // done.
        String file = db.hospitalDetailsDAO().getUnUploadedImages().get(0).getIpImageUrl();

        activity.findViewById(R.id.hospital_submit).performClick();

        // The first wait ends once the row is no longer listed as un-uploaded; the file may still
        // exist at that point.
        await(() -> db.hospitalDetailsDAO().getUnUploadedImages().isEmpty());
        await(() -> !new File(file).exists());   // the job marks the row uploaded, then deletes it and the file
        assertFalse(new File(file).exists());
    }
}
