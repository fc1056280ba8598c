/*
 * Runs the main screen after login: it fills the employee header, loads shift timings and asks the
 * server for its clock to decide whether the session has ended. Shift timings fetched in
 * markAttendance feed checkAllowedTimeForMarkAttendance, which sets allowMarkAttendance and the
 * stored shift name that the attendance popup relies on. Back-office employees instead get a
 * running count-up timer since their attendance time. Logging out, whether from a button, an
 * expired session or the screen stopping without isNavigating set, goes through logOut and the
 * logoutFromService reply. That reply clears stored employee data and app files, then returns to
 * the login screen.
 */
package com.jalterix.attendemployee.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.model.CurrentDateVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.ServiceAndEntityMapping;
import com.jalterix.attendemployee.model.ShiftLoginTimingVO;
import com.jalterix.attendemployee.util.CountUpTimer;
import com.jalterix.attendemployee.util.EmriContext;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends MenuActivity implements View.OnClickListener {

    List<ServiceAndEntityMapping> serviceAndEntityMappings;
    EmployeeShiftAdapter employeeShiftAdapter;
    View view;
    /**
     * Time in epoch milliseconds of the last back press that showed the exit hint; 0 means the
     * next press always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Kept so the exit hint can be cancelled when the second back press closes the screen.
     */
    private Toast toast;
    /**
     * Last elapsed-time text built by the count-up timer, as HH:MM:SS.
     */
    String hms;
    private RecyclerView recyclerView;
    ImageView stateImage;
    TextView pilotIdRole;
    TextView employeeName;
    TextView reportingName;
    CardView markAttendanceCard;
    CardView checkOutBackOfficeEmpCard;
    LocationListener locationListener;
    LocationManager locationManager;
    TextView attendanceMarkTimeTv;
    LinearLayout shiftTimingsLL;
    /**
     * Public so code outside this class can reach the running timer; it is only assigned when a
     * back-office employee's attendance time is known.
     */
    public CountUpTimer countUpTimer;
    @Inject
    FmsService fmsService;
    @Inject
    JobManager jobManager;


    /**
     * Handles the reply to getServerTime; a failed request or an empty body leaves the session
     * untouched.
     */
    Callback<CurrentDateVO> getTimecallBack = new Callback<CurrentDateVO>() {
        @Override
        public void onResponse(Call<CurrentDateVO> call, Response<CurrentDateVO> response) {
            if (response.body() != null) {

                CurrentDateVO currentDateVO = response.body();
                // The dialog cannot be cancelled, so leaving it through Ok runs the dismiss
                // listener and logOut, whose reply clears the employee info.
                if (isSessionExpired(currentDateVO)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                    builder.setTitle("Session Expired");
                    builder.setMessage("Your session is expired please login again");

                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });
                    // The "consider" flag queues the image push job before the user logs out, the
                    // same step the logout reply takes.
                    if (emriConfig.getBooleanPref("consider")) {
                        try {
                            Log.d("JobChek", "Entered at the job at failed");
                            jobManager.addJobInBackground(new PushImagesToEqualsJob());
                            Log.d("JobChek", "Completed the job at failed");
                        } catch (Exception e) {
                            Log.e("JobChek", "Exception at job at failed" + e.getMessage());
                        }
                    }
                    AlertDialog alert = builder.create();
                    // Setting isNavigating before logOut stops onStop from starting a second
                    // logout when this screen leaves view.
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isNavigating = true;
                            logOut();
                        }
                    });
                    alert.show();
                }
            }
        }

        @Override
        public void onFailure(Call<CurrentDateVO> call, Throwable t) {

        }
    };

    /**
     * Compares the server clock against the stored "loginTime" value, read as epoch milliseconds,
     * and reports expiry once the server time reaches or passes it. If the server string fails to
     * parse, the server time stays 0, so the session counts as valid unless the stored value is 0
     * or less. A missing or non-numeric "loginTime" throws inside the outer try and also returns
     * false.
     */
    private boolean isSessionExpired(CurrentDateVO currentDate) {
        boolean isSessionExpired = false;
        try {
            String serverDateTime = currentDate.getCurrentDate();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long longServerDateTime = 0;
            try {
                longServerDateTime = fmt.parse(serverDateTime).getTime();

            } catch (Exception e) {
                e.printStackTrace();
            }
            String sessionValidDateTime = emriConfig.getStringPreference("loginTime");

            if (longServerDateTime >= Long.parseLong(emriConfig.getStringPreference("loginTime"))) {

                isSessionExpired = true;
            }
        } catch (Exception e) {


        }
        return isSessionExpired;
    }


    /**
     * Starts the asynchronous session check; the result arrives in getTimecallBack on the main
     * thread.
     */
    private void getServerTime() {
        fmsService.getCurrentServerDate().enqueue(getTimecallBack);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before any use of fmsService or jobManager below.
        getComponent().inject(this);
        setContentView(R.layout.activity_dashboard);
        // Writes the system-wide screen brightness setting, not just this window's brightness.
        setBrightness(100);
        view = this.getWindow().getDecorView();
        stateImage = findViewById(R.id.state_image);
        pilotIdRole = findViewById(R.id.pilot_id_role);
        employeeName = findViewById(R.id.employee_name);
        reportingName = findViewById(R.id.reporting_name);
        recyclerView = findViewById(R.id.recycler_view);
        markAttendanceCard = findViewById(R.id.mark_attendance_card);
        enableManualLogout = findViewById(R.id.enable_manual_logout);
        checkOutBackOfficeEmpCard =
                findViewById(R.id.check_out_back_office_emp_card);
        attendanceMarkTimeTv =
                findViewById(R.id.attendance_mark_time_tv);
        shiftTimingsLL = findViewById(R.id.shift_timings_ll);

        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Fired before the rest of the screen is set up; the expiry dialog can appear at any point
        // after this reply comes back.
        getServerTime();
        URL url = null;
        try {
            url = new URL(emriConfig.getEmployeeInfo().getEmployeeStateImageUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Both cache policies are off, so the state image is fetched from the network each time
        // the screen is created.
        Picasso.with(getApplicationContext()).load(String.valueOf(url)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(stateImage);


        pilotIdRole.setText(
                emriConfig.getEmployeeInfo().getEmployeeId() + ", " + emriConfig.getEmployeeInfo().getRole() + ", " + emriConfig.getEmployeeInfo().getState() + "-" + emriConfig.getEmployeeInfo().getService());
        // Missing first or last names of the reporting person become empty strings, so a partial
        // name still shows.
        if (emriConfig.getEmployeeInfo().getReporting() != null) {
            employeeName.setText("Welcome, " + emriConfig.getEmployeeInfo().getEmployeeName());
            reportingName.setText("Reporting - " +
                    (emriConfig.getEmployeeInfo().getReporting().getFirstName() != null ? emriConfig.getEmployeeInfo().getReporting().getFirstName() : "") + " " + (emriConfig.getEmployeeInfo().getReporting().getLastName() != null ? emriConfig.getEmployeeInfo().getReporting().getLastName() : ""));
        } else {
            employeeName.setText("Welcome, " + emriConfig.getEmployeeInfo().getEmployeeName());
            reportingName.setText("");
        }

        // Shift timings load asynchronously; until they arrive, allowMarkAttendance keeps whatever
        // value it already had.
        markAttendance();
        checkGPSConnection();

        emriConfig.getAuthTypeVO();
        // Back-office employees skip the manual-logout choice entirely; the shift list is hidden
        // but still takes up its space.
        if (emriConfig.getBooleanPreference("isBackOfficeEmployee")) {
            shiftTimingsLL.setVisibility(View.INVISIBLE);
            checkAttendanceMarkedForBackOffice();
        } else if (emriConfig.getAuthTypeVO().isEnableManualLogout()) {
            enableManualLogout();
        } else {
            enableManualLogout.setVisibility(View.GONE);
        }


    }

    private void setBrightness(int brightnessValue) {
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightnessValue);
    }

    private void enableManualLogout() {

        checkOutBackOfficeEmpCard.setVisibility(View.GONE);
        enableManualLogout.setVisibility(View.VISIBLE);
    }

    /**
     * Only acts when the login info carries an attendance time in "yyyy-MM-dd'T'HH:mm:ss" form. It
     * hides the mark-attendance card and shows the check-out card instead. The elapsed
     * milliseconds since that time are passed to runTimer; for example, marking 90 minutes ago
     * gives 5,400,000.
     */
    private void checkAttendanceMarkedForBackOffice() {
        if ((emriConfig.getAuthTypeVO().getAttendanceMarkedTime() != null)) {
            markAttendanceCard.setVisibility(View.GONE);
            SimpleDateFormat formatServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date attendanceMarkInDate = null;
            try {
                attendanceMarkInDate = formatServer.parse(emriConfig.getAuthTypeVO().getAttendanceMarkedTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long timeFromDate = attendanceMarkInDate.getTime();
            long timeFromCurrentDate = new Date().getTime();

            long timeDiff = timeFromCurrentDate - timeFromDate;

            String dateTime = dateFormat.format(timeDiff);
            runTimer(attendanceMarkTimeTv, String.valueOf(timeDiff));
            checkOutBackOfficeEmpCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes elapsed milliseconds as text and turns them back into a start instant by subtracting
     * them from now. For example, 5,400,000 becomes now minus 90 minutes. CountUpTimer is then
     * given that start and a 1000 ms interval, so each tick reports the time since attendance was
     * marked.
     */
    public void runTimer(final TextView timerValue, String attendanceMarkInTime) {

        long starttime = new Date().getTime() - Long.valueOf(attendanceMarkInTime);
        (countUpTimer = new CountUpTimer(1000, String.valueOf(starttime)) {
            public void onTick(long elapsedTime) {
                Log.d("TAG", "onTick: " + elapsedTime);
                // Splits the elapsed milliseconds into hours, leftover minutes and leftover
                // seconds. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 =
                // 5 s, shown as "01:02:05". Hours do not wrap at 24.
                hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(elapsedTime),
                        TimeUnit.MILLISECONDS.toMinutes(elapsedTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedTime)), TimeUnit.MILLISECONDS.toSeconds(elapsedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime)));

                SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // A tick whose text fails to parse as HH:mm:ss returns early, so the label keeps
                // its previous value.
                try {
                    Date d = f.parse(hms);
                    long milliseconds = d.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                timerValue.setText(hms);
            }
        }).start();

    }

    /**
     * Fetches the service-to-entity mappings for the employee's service and keeps them in
     * serviceAndEntityMappings on a 200 reply. Any other status, or a network failure, hides the
     * progress bar and shows a toast instead.
     */
    private void ambulanceOrHospitals() {

        Call<List<ServiceAndEntityMapping>> call = fmsService.getServiceAndEntityMappingBasedOnService(emriConfig.getEmployeeInfo().getService());
        call.enqueue(new Callback<List<ServiceAndEntityMapping>>() {
            @Override
            public void onResponse(Call<List<ServiceAndEntityMapping>> call, Response<List<ServiceAndEntityMapping>> response) {
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(DashboardActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                } else {
                    serviceAndEntityMappings = response.body();
                }
            }

            @Override
            public void onFailure(Call<List<ServiceAndEntityMapping>> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(DashboardActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both attendance cards recheck the time window against the latest shift list before
            // the popup opens. That way a window that opened or closed since the list loaded is
            // reflected.
            case R.id.mark_attendance_card:
            case R.id.check_out_back_office_emp_card:
                checkAllowedTimeForMarkAttendance(shiftLoginTimingVO);
                // Dual-role employees ask the server whether attendance is already marked; popup 1
                // then opens from that reply, not straight away.
                if (emriConfig.getEmployeeInfo().isDualRole()) {
                    checkIsAttendanceMarked();
                } else {
                    showPopUpDialog(1);
                }
                break;
            case R.id.enable_manual_logout:
                // Marked before the popup so leaving for the manual logout flow does not trigger
                // onStop's automatic logout.
                isNavigating = true;
                showPopUpDialog(5);
                break;
            case R.id.leave_management_card:
                showPopUpDialog(2);
                break;
            case R.id.btn_logout:
            case R.id.ll_logout:
                isNavigating = true;
                logOut();
                break;
            case R.id.close_btn_leave_management:
                dialog.cancel();
                break;
            case R.id.close_btn_mark_attendance_success:
                dialog.cancel();
                break;
            case R.id.close_btn_mark_attendance:
                dialog.dismiss();
                break;
            // Any click routed here from a view without a matching case throws, so each new
            // clickable view wired to this listener needs its own case.
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Stores the server's marked-attendance flag into the saved employee info before showing popup
     * 1, so the popup reads the fresh value. A non-200 reply or a failure shows a toast and opens
     * no popup.
     */
    private void checkIsAttendanceMarked() {
        fmsService.getIsAttendanceMarkedEmployee(emriConfig.getEmployeeInfo().getEmployeeId()).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(DashboardActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                } else {
                    EmployeeVO employeeVO = emriConfig.getEmployeeInfo();
                    employeeVO.setMarkedAttendance(response.body());
                    emriConfig.setEmployeeInfo(employeeVO);
                    showPopUpDialog(1);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(DashboardActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops and
     * returns false at the first child that cannot be deleted, leaving the rest in place. A plain
     * file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Deletes only the direct children of the cache directory; File.delete fails on subdirectories
     * that still hold files, so those remain.
     */
    public void clearAppCache() {
        File dir = getCacheDir();
        if (dir.isDirectory()) {
            for (File child : dir.listFiles())
                child.delete();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen without a deliberate navigation logs the employee out; isNavigating
        // is set first so this runs once.
        if (!isNavigating) {
            isNavigating = true;
            Toast.makeText(this, "Logout successfully", Toast.LENGTH_SHORT).show();
            logOut();
        }
        super.onStop();
    }

    /**
     * Handles the logout reply. On a 200, stored employee info and app data are cleared before the
     * login screen is shown. Clearing happens whatever the body says, even when it carries a
     * failed message. A non-200 reply only hides the progress bar.
     */
    private retrofit2.Callback<ResponseVO> logoutFromService = new retrofit2.Callback<ResponseVO>() {
        @Override
        public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
            if (response.code() != 200) {
                hideProgressbar();
            } else {
                hideProgressbar();

                if (emriConfig != null && emriConfig.getEmployeeInfo() != null) {
                    emriConfig.setEmployeeInfo(null);
                }
                clearApplicationData();
                if (emriConfig.getBooleanPref("consider")) {
                    try {
                        Log.d("JobChek", "Entered at the job at failed");
                        jobManager.addJobInBackground(new PushImagesToEqualsJob());
                        Log.d("JobChek", "Completed the job at failed");
                    } catch (Exception e) {
                        Log.e("JobChek", "Exception at job at failed" + e.getMessage());
                    }
                }

                if (response.body().getSuccessResponse() != null && !response.body().getSuccessResponse().equals("")) {
                    // NEW_TASK with CLEAR_TOP starts the login screen and removes any activities
                    // above it, and finish closes this one.
                    Intent intent = new Intent(DashboardActivity.this, LoginNewUIActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    emriConfig.setEmployeeInfo(null);
                    finish();
                } else if (response.body().getFailedResponse() != null && !response.body().getFailedResponse().equals("")) {
                    Toast.makeText(DashboardActivity.this, response.body().getFailedResponse(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseVO> call, Throwable t) {
            hideProgressbar();
            Toast.makeText(DashboardActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the employee id with the last known position; with no location available, 0 and 0 are
     * sent as latitude and longitude.
     */
    private void logOut() {
        showProgressBar();
        Location location = EmriContext.getCurrentLocation();
        double lat;
        double log;
        if (location != null) {
            lat = location.getLatitude();
            log = location.getLongitude();
        } else {
            lat = 0;
            log = 0;
        }

        Call<ResponseVO> call = fmsService.logoutFromApp(emriConfig.getEmployeeInfo().getEmployeeId(), lat, log);
        call.enqueue(logoutFromService);
    }

    /**
     * Loads the shift timings for the employee's state, role and service. It fills the shift list
     * and computes the attendance window once they arrive. The result is also kept in
     * shiftLoginTimingVO for later clicks.
     */
    private void markAttendance() {
        EmployeeVO employeeVO = emriConfig.getEmployeeInfo();
        fmsService.getLoginTimingsBasedOnRole(emriConfig.getEmployeeInfo().getState(), emriConfig.getEmployeeInfo().getRole(), emriConfig.getEmployeeInfo().getService()).enqueue(new Callback<List<ShiftLoginTimingVO>>() {
            @Override
            public void onResponse(Call<List<ShiftLoginTimingVO>> call, Response<List<ShiftLoginTimingVO>> response) {
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(DashboardActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                } else {
                    shiftLoginTimingVO = response.body();
                    employeeShiftAdapter = new EmployeeShiftAdapter(DashboardActivity.this, response.body());
                    recyclerView.setAdapter(employeeShiftAdapter);
                    checkAllowedTimeForMarkAttendance(shiftLoginTimingVO);
                }
            }

            @Override
            public void onFailure(Call<List<ShiftLoginTimingVO>> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(DashboardActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Back-office employees may always mark attendance. Others are checked shift by shift: the
     * first shift whose window contains the current time sets allowMarkAttendance to true, stores
     * its name under "shift" and ends the loop. A shift that does not match sets the flag to
     * false. A null or empty list, or a shift that fails to parse, leaves the flag at its earlier
     * value.
     */
    private void checkAllowedTimeForMarkAttendance(List<ShiftLoginTimingVO> shiftLoginTimingVO) {

        if (emriConfig.getBooleanPreference("isBackOfficeEmployee")) {
            allowMarkAttendance = true;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy 'T' HH:mm:ss");
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            Date currentDate = new Date();

            String loginArrivedDateTime;


            if (shiftLoginTimingVO != null && shiftLoginTimingVO.size() > 0) {
                for (ShiftLoginTimingVO shiftLoginTimingVO1 : shiftLoginTimingVO) {
                    // The pattern puts spaces around the literal T, so splitting on a space gives
                    // date, "T" and time. Joining the first two with the shift start forms
                    // "yyyy-MM-ddTHH:mm:ss" for today. For example, a start of "20:00" becomes
                    // "<today>T20:00:00".
                    String s = sdf.format(currentDate);

                    String arrivedShiftLoginTime = shiftLoginTimingVO1.getStartTime() + ":00";
                    String arrivedShiftLoginAllowedTime = shiftLoginTimingVO1.getLoginAllowedTime() + ":00";
                    loginArrivedDateTime = s.split(" ")[0] + s.split(" ")[1] + arrivedShiftLoginTime;

                    String shiftLoginDate = s.split(" ")[0];
                    String shiftLoginTime = s.split(" ")[1];
                    try {
                        Log.d("TAG", "adsdfs: " + formatter.parse(loginArrivedDateTime));


                        Date date2 = formatter.parse(loginArrivedDateTime);


                        int currentHour = new Date().getHours();
                        int atdTimeHour = date2.getHours();
                        // Before or at noon, a shift starting after 12 o'clock is treated as
                        // yesterday's. For example, at 02:00 a 20:00 shift starts 6 hours earlier
                        // instead of 18 hours later.
                        if (currentHour <= 12 && atdTimeHour > 12) {
                            // Shift started on the previous day
                            date2 = new Date(date2.getTime() - 1 * (1000 * 60 * 60 * 24));
                        }

                        // The window closes allowedTimeInMin minutes after the start plus 59,999
                        // ms, so the whole final minute counts. For example, a 20:00 start with 30
                        // minutes allowed stays open until 20:30:59.999.
                        Date loginAllowedTime = new Date(date2.getTime() + shiftLoginTimingVO1.getAllowedTimeInMin() * (1000 * 60L));
                        Date dateTime = new Date(loginAllowedTime.getTime() + 59999L);

                        if (date2.getTime() < new Date().getTime() && dateTime.getTime() > new Date().getTime()) {
                            allowMarkAttendance = true;
                            emriConfig.setStringPreference("shift", shiftLoginTimingVO1.getShiftName());
                            break;
                        } else {
                            allowMarkAttendance = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A first press, or any press more than 4000 ms after the last hint, only shows the hint.
        // A second press within 4000 ms closes the screen.
        if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
            toast = Toast.makeText(this, "Press back again to close this app", 4000);
            toast.show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            if (toast != null) {
                toast.cancel();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each return to the foreground, since location could have been turned off
        // while the screen was away.
        checkGPSConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open popup when the screen leaves the foreground.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
