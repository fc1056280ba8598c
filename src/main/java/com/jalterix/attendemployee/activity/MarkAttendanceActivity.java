/*
 * Lets a logged-in employee find vehicles near the device's last known location, pick one, and
 * mark attendance against it, then log out once the marking succeeds. onCreate binds the views,
 * starts loading overtime reasons and, when a location permission is held, asks for the last
 * location. A usable fix is stored in finalLat/finalLng and triggers loadVehicles, whose reply
 * chooses one of four ViewPager pages. Choosing a vehicle through goToActivity saves it as JSON in
 * the "vehicleId" preference, which saveBypassAttendance later reads back to build the attendance
 * request. The confirm button runs forReasons, which asks for a reason first, saves at once, or
 * shows an error; the server reply then decides between a success popup, a supervisor-approval
 * alert and a toast.
 */
package com.jalterix.attendemployee.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.model.AmbulanceVO;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.OTReasonsVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.TemporaryShiftMappingVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.PermissionsManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick serves the cards, logout buttons, confirm button
 * and dialog close buttons, switching on the view id. The ViewPager pages are fixed: 0 lists
 * nearby vehicles, 1 confirms the chosen vehicle, 2 shows an entity the employee is already marked
 * against, and 3 shows that nothing was found.
 */
public class MarkAttendanceActivity extends BaseActivity implements View.OnClickListener {
    private ViewPagerAdapter adapter;
    AmbulanceListAdapter ambulanceListAdapter;
    RecyclerView recyclerView;
    private FusedLocationProviderClient fusedLocationClient;
    private TextView employeeName, noRecordsFound, selectedAmbulanceNumber, loggedInEntity, status;
    Button btnConfirmMarkAttendance;
    private boolean handler;
    /**
     * True only while page 1 is showing after goToActivity; onBackPressed uses it to step back to
     * the vehicle list instead of leaving the activity.
     */
    private boolean isAmbulanceSelected = false;
    /**
     * Full vehicle list from the last successful loadVehicles reply; the search filter always
     * filters this list, not the one currently shown.
     */
    List<AmbulanceVO> ambulanceVOS = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Last accepted device coordinates. Zero in either one means no fix yet: loadVehicles waits
     * for a location in that case, and the attendance request leaves the coordinates out.
     */
    private double finalLat, finalLng;
    private TextView pilotIdRole;
    /**
     * Role passed in the "Role" intent extra; when empty, the request falls back to the employee's
     * own role and the success popup omits the "marked against" line.
     */
    private String selectedRole = "";
    /**
     * App version name, sent as the version code of the attendance request; stays empty if the
     * lookup fails.
     */
    String versionName = "";
    EditText search;
    @Inject
    EmriContext emriContext;
    ImageView stateImage;
    @Inject
    EmriConfig emriConfig;
    @Inject
    JobManager jobManager;
    @Inject
    FmsService fmsService;
    View view;
    /**
     * Server reply to the last attendance request, set only in sendLoginDataToServer. A message
     * containing "Employee Attendance Marked Successfully" makes the popup's dismissal, and
     * through it the back button, log out.
     */
    private BypassAttendanceVO bypassAttendanceVO;
    /**
     * Dialog most recently built by askReason or showPopUpDialog; the close buttons and
     * onBackPressed cancel or dismiss whichever one that is.
     */
    private Dialog dialog;
    /**
     * Overtime reasons loaded once in onCreate; null until that call succeeds, in which case the
     * reason picker offers only its placeholder.
     */
    List<OTReasonsVO> otReasonsVOS;
    Spinner otspinner;
    /**
     * Reason text chosen in the reason picker, or an empty string while the placeholder is
     * selected; sent as the extra shift reason.
     */
    String selectedItem;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        setContentView(R.layout.activity_mark_attendance);

        view = this.getWindow().getDecorView();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra is only taken when present and non-empty, so selectedRole is never null here
        // and defaults to "".
        if (getIntent().getStringExtra("Role") != null && getIntent().getStringExtra("Role").length() > 0) {
            selectedRole = getIntent().getStringExtra("Role");
        }
        search = findViewById(R.id.search_entities);

        // A failed package lookup is only logged; versionName then stays "".
        try {
            versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.d("Map", "Exception:", e);
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setTitle("Select Login Entity");
        viewPager = findViewById(R.id.viewPagerVertical);
        stateImage = findViewById(R.id.state_image);
        // isActivityComptedted is inherited rather than declared here; resetting it makes the
        // first back press from the vehicle list take the branch that finishes and opens the
        // dashboard.
        isActivityComptedted = false;

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Re-filters on every edit with a case-insensitive substring match on the vehicle
            // number; for example typing "ka01" keeps "KA01AB1234" and drops "MH12CD5678". A new
            // adapter is built each time rather than updating the previous one.
            @Override
            public void afterTextChanged(Editable editable) {
                List<AmbulanceVO> filteredValues = new ArrayList<>();
                for (AmbulanceVO ambulanceVO : ambulanceVOS) {
                    if (ambulanceVO.getVehicleNo().toLowerCase().contains(editable.toString().toLowerCase()))
                        filteredValues.add(ambulanceVO);
                }

                // An empty query matches every vehicle, so this branch is reached only when the
                // full list is itself empty; the empty list is then shown and the visibility of
                // the list and the "no records" text is left as it was.
                if (editable.toString().length() == 0 && filteredValues.size() == 0) {
                    ambulanceListAdapter = new AmbulanceListAdapter(MarkAttendanceActivity.this, ambulanceVOS);
                } else {
                    ambulanceListAdapter = new AmbulanceListAdapter(MarkAttendanceActivity.this, filteredValues);
                    // For a non-empty query or result, visibility follows the result: no matches
                    // hides the list and shows the "no records" text, any match does the reverse.
                    if (filteredValues.size() == 0) {
                        noRecordsFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noRecordsFound.setVisibility(View.GONE);
                    }
                }

                recyclerView.setAdapter(ambulanceListAdapter);
            }
        });


        // If the stored URL is malformed, the stack trace is printed, url stays null and Picasso
        // is given the text "null" from String.valueOf.
        URL url = null;
        try {
            String s = emriConfig.getEmployeeInfo().getEmployeeStateImageUrl();
            url = new URL(emriConfig.getEmployeeInfo().getEmployeeStateImageUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Both the memory and network caches are bypassed, so the state image is downloaded again
        // each time the activity is created; fit() scales it to the ImageView's size.
        Picasso.with(getApplicationContext())
                .load(String.valueOf(url))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit()
                .into(stateImage);


        // An offscreen limit of 4 with four pages keeps every page attached, so switching pages
        // with setCurrentItem never has to recreate one.
        adapter = new ViewPagerAdapter();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(4);


        // recyclerView is bound after the search watcher is registered; the watcher only reads it
        // when the user changes the text.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pilotIdRole = findViewById(R.id.pilot_id_role);
        employeeName = findViewById(R.id.employee_name);
        noRecordsFound = findViewById(R.id.no_records_found);
        selectedAmbulanceNumber = findViewById(R.id.selected_ambulance_number);
        loggedInEntity = findViewById(R.id.logged_in_entity);
        btnConfirmMarkAttendance = findViewById(R.id.btn_confirm_mark_attendance);
        status = findViewById(R.id.status);
        // Shows id, role and state-service on one line; for example id "1001", role "PILOT", state
        // "KA" and service "S1" give "1001, PILOT, KA-S1".
        pilotIdRole.setText(emriConfig.getEmployeeInfo().getEmployeeId() + ", " + emriConfig.getEmployeeInfo().getRole() + ", " + emriConfig.getEmployeeInfo().getState() + "-" + emriConfig.getEmployeeInfo().getService());
        employeeName.setText("Welcome, " + emriConfig.getEmployeeInfo().getEmployeeName());

        // Created before the permission check; findCurrentLocationMarkAttendance uses this client
        // and is also called again from loadVehicles.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Started early and asynchronously so the reasons can arrive before askReason builds the
        // spinner; askReason copes with them still being null.
        getOTReasons();
        PermissionsManager.askPermissions(this);
        // When neither location permission is held, onCreate stops here: GPS is not checked and
        // no vehicles are loaded. The views above are already bound, so onResume can still use
        // the confirm button.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The location lookup follows the GPS check; its success callback is what starts loading
        // vehicles.
        checkGPSConnection();
        findCurrentLocationMarkAttendance();
        EmployeeVO employeeVO = emriConfig.getEmployeeInfo();
    }

    /**
     * A non-200 reply shows a toast and leaves otReasonsVOS as it was; a 200 reply stores the
     * body, which may be null and is then handled by getList.
     */
    private void getOTReasons() {
        fmsService.loadOTReasons().enqueue(new Callback<List<OTReasonsVO>>() {
            @Override
            public void onResponse(Call<List<OTReasonsVO>> call, Response<List<OTReasonsVO>> response) {
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(getApplicationContext(), "Failed to load Reasons", Toast.LENGTH_SHORT).show();
                } else {
                    otReasonsVOS = response.body();
                }
            }

            @Override
            public void onFailure(Call<List<OTReasonsVO>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_connect_sever), Toast.LENGTH_SHORT).show();
                hideProgressbar();
            }
        });
    }

    /**
     * Needs otspinner bound first, which askReason does just before calling this; each call
     * replaces the spinner's adapter.
     */
    private void refreshAdapter(List<String> spinnerList) {
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
        otspinner.setAdapter(mAdapter);
    }

    /**
     * The placeholder sits at index 0, so spinner position i maps to otReasonsVOS index i - 1; for
     * reasons "Late relief" and "Staff short" the spinner shows "Select Reason", "Late relief",
     * "Staff short", and position 2 means "Staff short". A null list yields the placeholder only.
     */
    private List<String> getList(List<OTReasonsVO> otReasonsVOS) {
        List<String> spinnerList = new ArrayList<>();
        spinnerList.add(0, "Select Reason");
        if (otReasonsVOS != null) {
            for (OTReasonsVO otReasonsVO : otReasonsVOS) {
                spinnerList.add(otReasonsVO.getReasonDescription());
            }
        }
        return spinnerList;
    }

    /**
     * Any view id not listed throws IllegalStateException, so only these ids may be given this
     * listener. The close buttons act on the dialog field, which is the dialog most recently
     * built.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mark_attendance_card:
                showPopUpDialog(1);
                break;
            case R.id.leave_management_card:
                showPopUpDialog(2);
                break;
            case R.id.btn_logout:
            case R.id.btn_logout_ll:
                logout();
                break;
            case R.id.btn_confirm_mark_attendance:
                confirmAttendance();
                break;
            case R.id.close_btn_mark_attendance:
                dialog.cancel();
                break;
            case R.id.close_btn_leave_management:
                dialog.cancel();
                break;
            // After a successful marking, closing the success section logs out directly instead of
            // only closing the popup.
            case R.id.close_btn_mark_attendance_success:
                logout();
                break;
            case R.id.close_btn_change_password_success:
                dialog.cancel();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    /**
     * Delegates to forReasons, which picks the path for this confirmation.
     */
    private void enablecheck() {
        forReasons();
    }

    /**
     * If otReasonsVOS is not loaded yet, only the placeholder is offered. The dialog
     * cannot be cancelled by back or outside touch. Continue submits only once a real reason is
     * picked, and Cancel closes it and re-enables the confirm button.
     */
    private void askReason() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.reasonspinner);
        Button btncont = dialog.findViewById(R.id.btn_continue);
        Button btncancel = dialog.findViewById(R.id.btn_cancel);
        otspinner = dialog.findViewById(R.id.reason_for_ot);
        refreshAdapter(getList(otReasonsVOS));
        otspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The bounds check keeps i - 1 a valid index of otReasonsVOS; position 0, or a
                // list that is null or too short, resets selectedItem to "" so Continue refuses to
                // submit.
                if (i > 0 && otReasonsVOS != null && otReasonsVOS.size() >= i) {
                    OTReasonsVO otReasonsVO = otReasonsVOS.get(i - 1);
                    selectedItem = otReasonsVO.getReasonDescription();
                    otReasonsVO.getId();
                } else
                    selectedItem = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btncont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItem.equals("")) {
                    Toast.makeText(MarkAttendanceActivity.this, "Please Select Reason", Toast.LENGTH_SHORT).show();
                } else {
                    saveBypassAttendance();
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                btnConfirmMarkAttendance.setEnabled(true);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void errmsg() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("ERROR!");
        alertDialog.setMessage("Please select reason");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                askReason();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
        alert.setCancelable(false);
    }

    /**
     * The button is disabled after enablecheck but still before any outcome, because the dialogs
     * and the Retrofit callbacks reached from there all run later on the main thread. It is
     * enabled again by the cancel buttons, by failed or unrecognised server replies and by
     * onResume.
     */
    private void confirmAttendance() {
        enablecheck();
        btnConfirmMarkAttendance.setEnabled(false);
    }

    /**
     * Picks one of three paths from the stored employee info: isAskReasons shows a non-cancelable
     * shift-completed prompt whose Continue opens the reason picker; otherwise isAllowAttendance
     * saves straight away with selectedItem as it stands; otherwise showErrorDialog. isAskReasons
     * is checked first, so it wins when both flags are true.
     */
    private void forReasons() {
        if (emriConfig.getEmployeeInfo().isAskReasons()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("YOUR SHIFTS ARE COMPLETED!");
            alertDialog.setMessage("Do you want to continue?");
            alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    askReason();
                }
            });
            // Cancel here also re-enables the confirm button, since no request will be sent.
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    btnConfirmMarkAttendance.setEnabled(true);
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
            alert.setCancelable(false);

        } else if (emriConfig.getEmployeeInfo().isAllowAttendance()) {
            saveBypassAttendance();
        } else
            showErrorDialog();

    }

    /**
     * Hides any progress first, then replaces the click listener of the error dialog's confirm
     * button so pressing it logs the employee out.
     */
    private void showErrorDialog() {
        hideProgressbar();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText("Oops!");
        sweetAlertDialog.setContentText("Your OT shifts are completed");
        sweetAlertDialog.show();
        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
        btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
    }

    /**
     * key selects which section of the popup layout is made visible: 1 mark attendance, 2 leave
     * management, 3 success details, 4 password changed; any other value makes none visible. Each
     * call builds a new Dialog and stores it in the dialog field.
     */
    public void showPopUpDialog(int key) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.alert_popup_dialog);
        LinearLayout markAttendanceSuccessLL = dialog.findViewById(R.id.mark_attendance_success_ll);
        LinearLayout changePasswordSuccessLL = dialog.findViewById(R.id.change_password_success_ll);
        LinearLayout leaveManagementLL = dialog.findViewById(R.id.leave_management_ll);
        LinearLayout markAttendanceLL = dialog.findViewById(R.id.mark_attendance_ll);
        TextView markAttendanceTime = dialog.findViewById(R.id.attendance_marked_time);
        TextView employeeName = dialog.findViewById(R.id.employee_name);
        TextView employeeId = dialog.findViewById(R.id.employee_id);
        TextView markAttendanceAgainst = dialog.findViewById(R.id.attendance_marked_against);
        switch (key) {
            case 1:
                markAttendanceLL.setVisibility(View.VISIBLE);
                break;
            case 2:
                leaveManagementLL.setVisibility(View.VISIBLE);
                break;
            case 3:
                markAttendanceSuccessLL.setVisibility(View.VISIBLE);
                // Key 3 needs bypassAttendanceVO from a server reply and reads its server login
                // time as epoch milliseconds; the pattern prints 24-hour time with an AM/PM
                // marker, followed by day-month-year.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aaa dd-MM-yyyy");
                employeeName.setText(emriConfig.getEmployeeInfo().getEmployeeName());
                employeeId.setText(emriConfig.getEmployeeInfo().getEmployeeId() + ", " + emriConfig.getEmployeeInfo().getRole());
                if (selectedRole != null && selectedRole.length() > 0) {
                    markAttendanceAgainst.setVisibility(View.VISIBLE);
                    markAttendanceAgainst.setText("Your attendance is marked against " + selectedRole);
                }
                markAttendanceTime.setText(sdf.format(new Date(bypassAttendanceVO.getServerLoginTime())));
                break;
            case 4:
                changePasswordSuccessLL.setVisibility(View.VISIBLE);
                break;
        }
        // Outside touches do not close the popup, but back still can; any dismissal after a
        // successful marking reaches the listener below and logs out. Attaching it after show()
        // still catches every later dismissal.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (bypassAttendanceVO != null && bypassAttendanceVO.getMessage() != null && !bypassAttendanceVO.getMessage().equals("") && bypassAttendanceVO.getMessage().contains("Employee Attendance Marked Successfully"))
                    logout();
            }
        });
    }

    /**
     * The app's data directory is found as the parent of the cache directory; every entry in it
     * except "lib" is deleted recursively, which includes the cache and any preference or database
     * folders kept there.
     */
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
     * Depth-first: children are deleted before their directory, and the walk stops at the first
     * child that cannot be deleted, returning false and leaving the rest in place. For a directory
     * a holding b/c.txt, c.txt goes first, then b, then a. A plain file is deleted directly.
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
     * Entry point for a vehicle choice from outside this class: stores the vehicle as JSON under
     * "vehicleId", where saveBypassAttendance reads it back, and moves to the confirmation page,
     * showing number and base station as e.g. "KA01AB1234 - Central".
     */
    public void goToActivity(AmbulanceVO ambulanceVO) {
        isAmbulanceSelected = true;
        getSupportActionBar().setTitle("Mark Attendance");
        viewPager.setCurrentItem(1);
        emriConfig.setStringPreference("vehicleId", new Gson().toJson(ambulanceVO));
        selectedAmbulanceNumber.setText(ambulanceVO.getVehicleNo() + " - " + ambulanceVO.getVehicleBaseStation());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Checked first: after a successful marking, back closes the popup, whose dismiss listener
        // logs out, instead of navigating.
        if (bypassAttendanceVO != null && bypassAttendanceVO.getMessage() != null && !bypassAttendanceVO.getMessage().equals("") && bypassAttendanceVO.getMessage().contains("Employee Attendance Marked Successfully")) {
            dialog.dismiss();
        } else if (isAmbulanceSelected) {
            getSupportActionBar().setTitle("Select Login Entity");
            viewPager.setCurrentItem(0);
            isAmbulanceSelected = false;
        } else if (!isActivityComptedted) {
            super.onBackPressed();
            startActivity(new Intent(this, DashboardActivity.class));
            isActivityComptedted = true;
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
            super.onBackPressed();
        }
    }

    /**
     * The toolbar's up arrow is routed through onBackPressed, so it follows the same branches.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs both coordinates non-zero before asking the server; a coordinate of exactly 0 counts
     * as unknown. A 200 reply replaces ambulanceVOS and picks a page: an empty or null list shows
     * page 3, a single vehicle already marked shows page 2, and anything else fills the list on
     * the page already shown. Other codes only show a toast.
     */
    private void loadVehicles(final String employeeId, final EmployeeVO newEmployeeVO) {
        if (finalLat != 0 && finalLng != 0) {
            if (!isFinishing()) {
                showProgressBar();
            }
            fmsService.getVehiclesForLogin(employeeId, finalLat, finalLng, newEmployeeVO.getService()).enqueue(new Callback<List<AmbulanceVO>>() {
                @Override
                public void onResponse(Call<List<AmbulanceVO>> call, Response<List<AmbulanceVO>> response) {

                    switch (response.code()) {
                        case 200:
                            hideProgressbar();
                            ambulanceVOS = response.body();
                            if (response.body() == null || response.body().size() <= 0) {
                                viewPager.setCurrentItem(3);
                                Toast.makeText(MarkAttendanceActivity.this, "No Nearby Entities", Toast.LENGTH_SHORT).show();
                            } else if (response.body().size() == 1) {
                                // For the already-marked case, a status of "NEW" in any letter
                                // case is shown as "- PENDING", and any other status is prefixed
                                // with "-", so "APPROVED" becomes "-APPROVED"; a null status
                                // leaves the text unchanged.
                                if (response.body().get(0) != null && response.body().get(0).isMarkedAttendance()) {
                                    viewPager.setCurrentItem(2);
                                    String entityName = response.body().get(0).getVehicleNo() + "-" + response.body().get(0).getVehicleBaseStation();
                                    loggedInEntity.setText(entityName);
                                    if (response.body().get(0).getStatus() != null) {
                                        if (response.body().get(0).getStatus().equalsIgnoreCase("NEW")) {
                                            status.setText("- PENDING");
                                        } else {
                                            status.setText("-" + response.body().get(0).getStatus());
                                        }
                                    }
                                } else {
                                    ambulanceListAdapter = new AmbulanceListAdapter(MarkAttendanceActivity.this, response.body());
                                    recyclerView.setAdapter(ambulanceListAdapter);
                                }
                            } else {
                                ambulanceListAdapter = new AmbulanceListAdapter(MarkAttendanceActivity.this, response.body());
                                recyclerView.setAdapter(ambulanceListAdapter);
                            }
                            break;

                        case 500:
                            hideProgressbar();
                            Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "Unable to load Entities", Toast.LENGTH_SHORT).show();
                            hideProgressbar();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<List<AmbulanceVO>> call, Throwable t) {
                    hideProgressbar();
                    Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Location not known yet: request it and retry once after a delay
            findCurrentLocationMarkAttendance();

            // After 5000 ms the stored coordinates are checked again: if the lookup above has
            // filled them in, loading is retried; otherwise the employee is asked to enable GPS.
            // The lookup's own success callback also calls loadVehicles.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalLat != 0 && finalLng != 0) {
                        loadVehicles(employeeId, newEmployeeVO);
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to fetch the current location, Please enable the gps location and try again", Toast.LENGTH_LONG).show();
                        hideProgressbar();
                    }

                }
            }, 5000);
        }
    }

    /**
     * When isDevMode returns true, only showDialogForDisableDevOps runs. Otherwise the request is
     * built from the stored employee info and the vehicle saved under "vehicleId" by goToActivity.
     * The local bypassAttendanceVO shadows the field, which changes only when the reply arrives.
     */
    private void saveBypassAttendance() {
        if (!isDevMode()) {
            showProgressBar();
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String bypassAttendace = emriConfig.getStringPreference("vehicleId");
            AmbulanceVO ambulanceVO = new Gson().fromJson(bypassAttendace, AmbulanceVO.class);
            BypassAttendanceVO bypassAttendanceVO = new BypassAttendanceVO();
            // An empty or null employee id is sent as null, for both the employee id and the user
            // name.
            bypassAttendanceVO.setEmployeeId(emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals("") ? emriConfig.getEmployeeInfo().getEmployeeId() : null);
            bypassAttendanceVO.setFirstName(emriConfig.getEmployeeInfo().getFirstName());
            bypassAttendanceVO.setUserName(emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals("") ? emriConfig.getEmployeeInfo().getEmployeeId() : null);
            // selectedRole from the intent wins over the employee's own role here, but loginType
            // below always uses the employee's own role, e.g. "Login By EMT".
            if (selectedRole != null && selectedRole.length() > 0)
                bypassAttendanceVO.setRole(selectedRole);
            else
                bypassAttendanceVO.setRole(emriConfig.getEmployeeInfo().getRole());
            bypassAttendanceVO.setShiftType(emriConfig.getStringPreference("shift"));
            // In-time is the device clock in epoch milliseconds, sent as a string.
            bypassAttendanceVO.setInTime(String.valueOf(new Date().getTime()));
            bypassAttendanceVO.setLoginByEme(false);
            bypassAttendanceVO.setVehicleNumber(ambulanceVO.getVehicleNo());
            bypassAttendanceVO.setLoginType("Login By " + emriConfig.getEmployeeInfo().getRole());
            bypassAttendanceVO.setVehicleId(ambulanceVO.getId());
            bypassAttendanceVO.setService(emriConfig.getEmployeeInfo().getService());
            bypassAttendanceVO.setVersionCode(versionName);
            // Coordinates are attached only when both are positive: 12.97 and 77.59 are sent,
            // while a zero or negative value in either leaves both unset.
            if (finalLat > 0 && finalLng > 0) {
                bypassAttendanceVO.setLoginLatitude(finalLat);
                bypassAttendanceVO.setLoginLongitude(finalLng);
            }
            bypassAttendanceVO.setShiftCount(emriConfig.getEmployeeInfo().getShiftCount());
            // Carries the picked reason, or whatever selectedItem already held when no reason was
            // asked for.
            bypassAttendanceVO.setExtraShiftReason(selectedItem);
            bypassAttendanceVO.setAttendanceType(ambulanceVO.getAttendanceType());
            bypassAttendanceVO.setEmpVehicleDistance(ambulanceVO.getEmpVehicleDistance());
            sendLoginDataToServer(bypassAttendanceVO);
        } else {
            showDialogForDisableDevOps();
        }
    }

    private void submitLoginData() {
        showProgressBar();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String bypassAttendace = emriConfig.getStringPreference("userId");
        AmbulanceVO ambulanceVO = new Gson().fromJson(bypassAttendace, AmbulanceVO.class);
        TemporaryShiftMappingVO temporaryShiftMappingVO = new TemporaryShiftMappingVO();
        if (emriConfig.getEmployeeInfo().getRole() != null && !emriConfig.getEmployeeInfo().getRole().equals("")) {
            if (emriConfig.getEmployeeInfo().getRole().equals("PILOT")) {
                temporaryShiftMappingVO.setPilotEmployeeId(emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals("") ? emriConfig.getEmployeeInfo().getEmployeeId() : null);
                temporaryShiftMappingVO.setPilotAttendance(true);
            } else {
                temporaryShiftMappingVO.setEmtAssigned(true);
                temporaryShiftMappingVO.setEmtEmployeeId(emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals("") ? emriConfig.getEmployeeInfo().getEmployeeId() : null);
            }
        }
        temporaryShiftMappingVO.setShiftDate(simpleDateFormat.format(new Date()));
        temporaryShiftMappingVO.setVehicleNumber(ambulanceVO.getVehicleNo());
        temporaryShiftMappingVO.setVehicleId(ambulanceVO.getId());
        temporaryShiftMappingVO.setShiftType(emriConfig.getStringPreference("shift"));
        temporaryShiftMappingVO.setMarkAttendance(true);
        temporaryShiftMappingVO.setEmeApp(false);
        if (finalLat > 0 && finalLng > 0) {
            temporaryShiftMappingVO.setEmployeeLoginLatitude(finalLat);
            temporaryShiftMappingVO.setEmployeeLoginLongitude(finalLng);
        }
        temporaryShiftMappingVO.setAmbulanceLatitude(ambulanceVO.getLatitude() != null ? ambulanceVO.getLatitude() : 0);
        temporaryShiftMappingVO.setAmbulanceLongitude(ambulanceVO.getLongitude() != null ? ambulanceVO.getLongitude() : 0);
        Log.d("saveShiftMappingJson", new Gson().toJson(temporaryShiftMappingVO));
        fmsService.saveEmployeeShiftMapping(temporaryShiftMappingVO).enqueue(new Callback<ResponseVO>() {
            @Override
            public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                hideProgressbar();
                if (response.code() == 200) {
                    ResponseVO responseVO = response.body();
                    if (responseVO.getSuccessResponse() != null && !responseVO.getSuccessResponse().equals(""))
                        saveBypassAttendance();
                    else if (responseVO.getFailedResponse() != null && !responseVO.getFailedResponse().equals("")) {
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), responseVO.getFailedResponse(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseVO> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the device push token and fixed app markers, then posts the request. On 200 the reply
     * becomes bypassAttendanceVO and its message decides: the marked-successfully text opens the
     * success popup, the approval text opens showAlert, and any other text is toasted. Matching
     * uses contains, so it is case-sensitive and tolerates surrounding text. Every path except
     * those first two re-enables the confirm button.
     */
    private void sendLoginDataToServer(BypassAttendanceVO bypassAttendance) {
        String token = FirebaseInstanceId.getInstance().getToken();
        bypassAttendance.setDeviceToken(token);
        bypassAttendance.setTokenToMarkAttendance("WIC 0.0.1");
        bypassAttendance.setEmployeeApp(true);
        Log.d("saveAttendanceBypass", new Gson().toJson(bypassAttendance));
        fmsService.saveEmployeeAttendance(bypassAttendance).enqueue(new Callback<BypassAttendanceVO>() {
            @Override
            public void onResponse(Call<BypassAttendanceVO> call, Response<BypassAttendanceVO> response) {
                hideProgressbar();
                switch (response.code()) {
                    case 200:
                        hideProgressbar();
                        bypassAttendanceVO = response.body();
                        if (bypassAttendanceVO.getMessage() != null && !bypassAttendanceVO.getMessage().equals("") && bypassAttendanceVO.getMessage().contains("Employee Attendance Marked Successfully")) {
                            showPopUpDialog(3);
                        } else if (bypassAttendanceVO.getMessage() != null && !bypassAttendanceVO.getMessage().equals("") && bypassAttendanceVO.getMessage().contains("Attendance Request Sent For Supervisor Approval")) {
                            showAlert();
                        } else if (bypassAttendanceVO.getMessage() != null && !bypassAttendanceVO.getMessage().equals("")) {
                            btnConfirmMarkAttendance.setEnabled(true);
                            Log.d("bypass", new Gson().toJson(bypassAttendanceVO));
                            Toast.makeText(getApplicationContext(), bypassAttendanceVO.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            btnConfirmMarkAttendance.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Unable to mark attendance", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 500:
                        btnConfirmMarkAttendance.setEnabled(true);
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Internal Server error", Toast.LENGTH_SHORT).show();
                        break;

                    case 400:
                    case 404:
                        btnConfirmMarkAttendance.setEnabled(true);
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Method not allowed", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        btnConfirmMarkAttendance.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Unable to mark attendance", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<BypassAttendanceVO> call, Throwable t) {
                btnConfirmMarkAttendance.setEnabled(true);
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to Connect Server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Non-cancelable; OK opens the dashboard in a new task and clears the existing one, which
     * removes this activity from the stack.
     */
    private void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Approval Request");
        alertDialog.setMessage("Attendance Request Sent For Supervisor Approval");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
        alert.setCancelable(false);
    }

    /**
     * Uses the last known location only, which can be null; then nothing happens here and the
     * delayed check in loadVehicles decides. The listener is tied to this activity, so it is
     * dropped once the activity stops. A fix for which isMockLocationEnabled returns true is not
     * stored and shows showDialogForDisableDevOps instead.
     */
    public void findCurrentLocationMarkAttendance() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if (!isMockLocationEnabled(location)) {
                        finalLat = location.getLatitude();
                        finalLng = location.getLongitude();
                        // Also stored in EmriContext, where logout reads it for the logout
                        // request.
                        EmriContext.setCurrentLocation(location);
                        loadVehicles(emriConfig.getEmployeeInfo().getEmployeeId(), emriConfig.getEmployeeInfo());
                    } else {
                        showDialogForDisableDevOps();
                    }
                }
            }
        });
    }

    private void hideProgressbarMethod() {
        hideProgressbar();
    }

    /**
     * Sends the last stored location with the logout, or 0, 0 when none was ever accepted.
     */
    private void logout() {
        showProgressBar();
        Location location = EmriContext.getCurrentLocation();
        double dLatitude = (location != null) ? location.getLatitude() : 0;
        double dLongitude = (location != null) ? location.getLongitude() : 0;
        fmsService.logoutFromApp(emriConfig.getEmployeeInfo().getEmployeeId(), dLatitude, dLongitude).enqueue(logoutFromService);
    }

    /**
     * Only a 200 reply logs out locally: the employee info is cleared, the app's files are
     * deleted, an image upload job is queued when the "consider" preference is true, and a
     * non-empty success text opens the login screen and finishes this activity. A non-200 reply
     * only hides progress, so the employee stays on this screen.
     */
    private Callback<ResponseVO> logoutFromService = new Callback<ResponseVO>() {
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
                // Queuing is wrapped so a failure to add the job is only logged and does not stop
                // the rest of the logout.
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
                    Intent intent = new Intent(MarkAttendanceActivity.this, LoginNewUIActivity.class);
                    // The login screen is started first and finish() then removes this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    emriConfig.setEmployeeInfo(null);
                    finish();
                } else if (response.body().getFailedResponse() != null && !response.body().getFailedResponse().equals("")) {
                    Toast.makeText(MarkAttendanceActivity.this, response.body().getFailedResponse(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseVO> call, Throwable t) {
            hideProgressbar();
            Toast.makeText(MarkAttendanceActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs on every return to the screen: re-checks GPS and re-enables the confirm button, so a
     * button left disabled by a dialog path is usable again after the activity is paused and
     * resumed.
     */
    @Override
    public void onResume() {
        checkGPSConnection();
        btnConfirmMarkAttendance.setEnabled(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pages are views already in the activity layout, looked up by id rather than inflated;
     * instantiateItem returns them without adding them to the container. isViewFromObject compares
     * by identity, and positions 0 to 3 map to the list, confirmation, already-marked and
     * no-records views.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);

        }

        @Override
        public Object instantiateItem(View collection, int position) {
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.all_ambulance_ll;
                    break;
                case 1:
                    resId = R.id.select_ambulance_ll;
                    break;
                case 2:
                    resId = R.id.logged_in_entity_ll;
                    break;
                case 3:
                    resId = R.id.no_records_found_ll;
                    break;
                default:
                    resId = 0;
                    break;
            }

            return findViewById(resId);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

}
