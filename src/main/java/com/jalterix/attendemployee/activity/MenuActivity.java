/*
 * Hosts the navigation drawer shared by the attendance screens and runs the attendance, leave,
 * hospital-register and logout flows started from it. Subclasses call setContentView, which places
 * their layout inside the drawer and sets up the menu from stored preferences and employee info.
 * Drawer choices go to showPopUpDialog. It either opens another activity or, for back-office
 * employees, reads the last known location and makes Retrofit calls: verifyEmployeeLocation, then
 * saveAttendanceForBackOffice. The manual shift logout reads a location and calls
 * saveEmployeeLogoutDetails. A confirmed attendance or shift logout ends in logout(), which signs
 * out on the server, wipes app data and opens the login screen; the dialog field, selectedRole and
 * finalLat/finalLng carry state between these steps.
 */
package com.jalterix.attendemployee.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.ShiftLoginTimingVO;
import com.jalterix.attendemployee.util.Converter;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The three injected fields are filled by getComponent().inject(this), which runs in both
     * onCreate and setContentView; fmsService carries every server call made in this class.
     */
    @Inject
    FmsService fmsService;
    @Inject
    EmriConfig emriConfig;
    @Inject
    EmriContext emriContext;
    /**
     * The popup currently in use. It is first built in setContentView and later replaced by
     * showPopUpDialog and the role-selection dialog, so the isShowing guard in showPopUpDialog
     * checks whichever dialog was built last. Calling showPopUpDialog before setContentView finds
     * this null.
     */
    public Dialog dialog;
    public Toolbar toolbar;
    /**
     * Created in onCreate; every location read in this class asks it for the last known location
     * and does not request a fresh fix.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Set to true just before this class starts another activity or logs out; nothing in this
     * class reads it back.
     */
    protected boolean isNavigating = false;
    /**
     * Gates the attendance and leave flows in showPopUpDialog and markAttendanceForBackOffice;
     * this class only reads it.
     */
    public boolean allowMarkAttendance=false;
    /**
     * Shift windows listed when attendance cannot be marked yet; only the first five entries get a
     * row in the popup.
     */
    public List<ShiftLoginTimingVO> shiftLoginTimingVO;
    /**
     * Role picked in the dual-role spinner, or "" when the placeholder is selected. When it is
     * non-empty it replaces the profile role in both the attendance and the logout payload.
     */
    private String selectedRole;
    /**
     * Together with finalLng, holds the coordinates of the last non-mock fix. Payloads attach them
     * only when both are above zero, so a fix with a zero or negative latitude or longitude is
     * sent without coordinates.
     */
    private double finalLat;
    private double finalLng;
    private BypassAttendanceVO bypassAttendanceVO;
    private double distanceInMeters = 0;
    /**
     * Manual-logout control that this class does not assign. It is disabled while the logout
     * confirmation is open and enabled again when that dialog closes or when the logout-save call
     * returns.
     */
    public CardView enableManualLogout;
    RadioGroup mLocale;
    /**
     * Stops a second button press on the back-office confirmation dialog from starting a second
     * attendance flow; it is reset each time that dialog is built.
     */
    private boolean isClicked = false;
    /**
     * App version shown in the drawer footer and sent as versionCode; it stays empty if the
     * package lookup fails.
     */
    String versionName = "";

    /**
     * Drawer menu items found in setContentView; their visibility and title depend on auth type,
     * role and attendance state.
     */
    public MenuItem markAttendance,changePassword,hospitalRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any injected field is used; the location client is then
        // created once for the life of the activity.
        getComponent().inject(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The drawer layout is inflated with no parent because it becomes the activity's root view
        // once it is passed to super.setContentView.
        DrawerLayout fullView = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_menu, null);
        FrameLayout activityContainer = fullView.findViewById(R.id.activity_content);
        // The subclass layout is attached inside the drawer's content frame, so every screen that
        // extends this class shares the toolbar and drawer.
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(fullView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's built-in title is hidden; screens supply their own header inside their
        // layout.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        try{
            // Only used for the footer text and the versionCode field; a failed lookup is logged
            // and the version stays "".
            versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        }catch (Exception e) {
            Log.d("Map", "Exception:", e);
        }
        // Repeated here so the emriConfig reads below work even if this method is called before
        // onCreate's injection has run.
        getComponent().inject(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's hamburger button to the drawer. syncState afterwards sets
        // the icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(true);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {  }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {  }

            @Override
            public void onDrawerStateChanged(int newState) { }
        });
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        Menu menu=navigationView.getMenu();
        changePassword =  menu.findItem(R.id.change_password);
        hospitalRegister =  menu.findItem(R.id.hospital_register);
        markAttendance =  menu.findItem(R.id.mark_attendance);
        // Change password is shown only when the stored auth type is exactly "PASSWORD"; a null or
        // empty preference hides it.
        String authType=emriConfig.getStringPreference("authType");

        if (emriConfig.getStringPreference("authType") != null && !emriConfig.getStringPreference("authType").equals("") && authType.equals("PASSWORD")) {
            changePassword.setVisible(true);
        } else {
            changePassword.setVisible(false);
        }

        // For back-office employees who already have an attendance time on record, the mark item
        // is relabelled Check Out. markAttendanceForBackOffice uses the same condition to send a
        // check-out.
        if(emriConfig.getBooleanPreference("isBackOfficeEmployee")){
            if(emriConfig.getAuthTypeVO().getAttendanceMarkedTime()!=null){
                markAttendance.setTitle("Check Out");
            }
        }
        // Hospital register is made visible only for PILOT or EMT roles, compared without case.
        // For other roles it keeps whatever visibility the menu layout gives it.
        if(emriConfig!=null && emriConfig.getEmployeeInfo()!=null && emriConfig.getEmployeeInfo().getRole()!=null){
            if(emriConfig.getEmployeeInfo().getRole().equalsIgnoreCase("PILOT") || emriConfig.getEmployeeInfo().getRole().equalsIgnoreCase("EMT")){
                hospitalRegister.setVisible(true);
            }
        }




        TextView nav_Footer_Items = navigationView.findViewById(R.id.nav_footer_item);
        nav_Footer_Items.setText("Version "+versionName);
        // Gives showPopUpDialog a non-null dialog for its first isShowing check.
        dialog=new Dialog(MenuActivity.this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each known item starts a flow and the drawer closes afterwards. An unknown id throws
        // IllegalStateException before the drawer is closed.
        int itemId = item.getItemId();
        if (itemId == R.id.mark_attendance) {
            showPopUpDialog(1);
        } else if (itemId == R.id.leave_management) {
            showPopUpDialog(2);
        } else if (itemId == R.id.hospital_register) {
            // The hospital screen needs the nearby-hospital search API from the API info; without
            // it the user only sees a toast and the drawer still closes.
            if(emriConfig.getApiInfo()!=null && emriConfig.getApiInfo().getNEAR_BY_HOSPITAL_SEARCH_API()!=null){
                isNavigating = true;
                Intent intent = new Intent(MenuActivity.this, HospitalRegiterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                Toast.makeText(this,"Hospital registry configuration not available",Toast.LENGTH_LONG).show();
            }
        } else if (itemId == R.id.change_password) {
            // Selecting the change_password item signs the user out through logout() and does not
            // open a password screen.
            logout();
        } else {
            throw new IllegalStateException("Unexpected value: " + item.getItemId());
        }
        DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
        drawer1.closeDrawer(GravityCompat.START);
        return true;
    }
    public void clearApplicationData() {
        // The parent of the cache directory is the app's private data directory. Every entry in it
        // except lib is deleted recursively, so files the app wrote there do not survive a logout.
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
     * Works depth-first: all children are removed before the directory itself, and the first child
     * that fails stops the walk and returns false. A plain file goes straight to delete().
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
    public void showPopUpDialog(int type) {
        // While a popup is already showing, further menu taps are ignored. Otherwise a fresh
        // dialog is built on each call, with every section of alert_popup_dialog hidden until a
        // case shows one.
        if(!dialog.isShowing()) {
            dialog = new Dialog(this);

            dialog.setContentView(R.layout.alert_popup_dialog);
            LinearLayout mLLMarkAttendanceSuccess = dialog.findViewById(R.id.mark_attendance_success_ll);
            LinearLayout mLLLeaveManagement = dialog.findViewById(R.id.leave_management_ll);
            LinearLayout mLLMarkAttendence = dialog.findViewById(R.id.mark_attendance_ll);
            TextView timings1 = dialog.findViewById(R.id.times_1);
            TextView timings2 = dialog.findViewById(R.id.times_2);
            TextView timings3 = dialog.findViewById(R.id.times_3);
            TextView timings4 = dialog.findViewById(R.id.times_4);
            TextView timings5 = dialog.findViewById(R.id.times_5);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Type 1 is mark attendance, 2 is leave, 3 is the success section, and 5 is the
            // shift-logout confirmation; any other value does nothing.
            switch (type) {
                case 1:
                    // Marking goes ahead only when it is allowed and the employee is not on leave.
                    // Otherwise the shift windows or an error are shown.
                    if (allowMarkAttendance && !emriConfig.getEmployeeInfo().isOnLeave()) {
                        // Back-office staff are checked against the office location on the server.
                        // Developer mode blocks both paths and shows the disable-developer-options
                        // dialog instead.
                        if(emriConfig.getBooleanPreference("isBackOfficeEmployee")){
                            if(!isDevMode()){
                                showProgressBar();
                                validateEmployeeLocation();
                            }else{
                                showDialogForDisableDevOps();
                            }
                        }else{
                            if (!isDevMode()) {
                                // A dual-role employee who has not yet marked attendance must pick
                                // a role first. Everyone else opens MarkAttendanceActivity with no
                                // Role extra, because the empty string fails
                                // redirectToMarkAttendance's length check.
                                if(!emriConfig.getEmployeeInfo().isMarkedAttendance() && emriConfig.getEmployeeInfo().isDualRole()){
                                    showDialogForDualRoleSelection();
                                }else{
                                    isNavigating = true;
                                    redirectToMarkAttendance("");
                                }
                            }else {
                                showDialogForDisableDevOps();
                            }
                        }
                    } else {
                        // With 3 windows, rows times_1 to times_3 are shown with text such as "1.
                        // 09:30 AM to 09:45 AM for <shift>", and rows 4 and 5 stay hidden.
                        if (!emriConfig.getEmployeeInfo().isOnLeave() && (shiftLoginTimingVO != null && shiftLoginTimingVO.size() > 0)) {
                            mLLMarkAttendence.setVisibility(View.VISIBLE);
                            for (int i = 1; i <= shiftLoginTimingVO.size(); i++) {
                                ShiftLoginTimingVO vo = shiftLoginTimingVO.get(i - 1);
                                switch (i) {
                                    case 1:
                                        timings1.setVisibility(View.VISIBLE);
                                        timings1.setText("1. " + getTimeInString(vo));
                                        break;
                                    case 2:
                                        timings2.setVisibility(View.VISIBLE);
                                        timings2.setText("2. " + getTimeInString(vo));
                                        break;
                                    case 3:
                                        timings3.setVisibility(View.VISIBLE);
                                        timings3.setText("3. " + getTimeInString(vo));
                                        break;
                                    case 4:
                                        timings4.setVisibility(View.VISIBLE);
                                        timings4.setText("4. " + getTimeInString(vo));
                                        break;
                                    case 5:
                                        timings5.setVisibility(View.VISIBLE);
                                        timings5.setText("5. " + getTimeInString(vo));
                                        break;
                                }
                            }
                            // The popup is shown only in this branch; when there are no windows or
                            // the employee is on leave, a separate alert is shown instead.
                            dialog.show();
                        } else {
                            showErrorDialogForTimings();
                        }
                    }
                    break;
                case 2:
                    mLLLeaveManagement.setVisibility(View.VISIBLE);
                    // While attendance can still be marked, a field employee only sees the leave
                    // section of the popup. Otherwise ApplyLeaveActivity opens, but only when the
                    // network is available.
                    if (allowMarkAttendance && !emriConfig.getBooleanPreference("isBackOfficeEmployee")) {
                        dialog.show();
                    } else {
                        if (isNetworkAvailable()) {
                            isNavigating = true;
                            Intent intent = new Intent(MenuActivity.this, ApplyLeaveActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "No Internet Connection. Please try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 3:
                    mLLMarkAttendanceSuccess.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    showDialogForLogout();
                    break;
            }
        }
    }

    /**
     * Without either location permission this only hides the progress bar and returns. A null
     * last-known location (no fix yet) also ends the flow silently.
     */
    private void validateEmployeeLocation(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hideProgressbar();
            return;
        }
        // Uses the cached last location only. The server then decides whether the employee is near
        // the office, and the answer picks the next step in showDialogForBackOfficeEmployees.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // A mock fix stops the flow at the developer-options dialog, so spoofed
                    // coordinates are never sent.
                    if(!isMockLocationEnabled(location)){
                        finalLat = location.getLatitude();
                        finalLng = location.getLongitude();
                        // Cached in the shared context so that logout() can later send the same
                        // coordinates.
                        emriContext.setCurrentLocation(location);
                        fmsService.verifyEmployeeLocation(emriConfig.getEmployeeInfo().getEmployeeId(),finalLat,finalLng).enqueue(new Callback<EmployeeVO>() {
                            @Override
                            public void onResponse(Call<EmployeeVO> call, Response<EmployeeVO> response) {
                                hideProgressbar();
                                // Any status other than 200 counts as a failure; the body is read
                                // only on 200.
                                if (response.code() != 200) {
                                    hideProgressbar();
                                    Toast.makeText(getApplicationContext(), "Failed to connect", Toast.LENGTH_SHORT).show();
                                } else {
                                    showDialogForBackOfficeEmployees(response.body().isNearToOffice());
                                }
                            }
                            @Override
                            public void onFailure(Call<EmployeeVO> call, Throwable t) {
                                hideProgressbar();
                                Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        hideProgressbar();
                        showDialogForDisableDevOps();
                    }
                }else{
                    hideProgressbar();
                }
            }
        });
    }

    private void logout() {
        isNavigating = true;
        showProgressBar();
        // Uses the location cached by the last successful fix and sends 0.0, 0.0 when none has
        // been stored.
        Location location = emriContext.getCurrentLocation();
        double lat = (location != null) ? location.getLatitude() : 0.0d;
        double lng = (location != null) ? location.getLongitude() : 0.0d;
        fmsService.logoutFromApp(emriConfig.getEmployeeInfo().getEmployeeId(),lat,lng).enqueue(logoutFromService);
    }
    /**
     * Shared callback for logout(). The progress bar is hidden on every outcome, and only a 200
     * response changes local state.
     */
    private Callback<ResponseVO> logoutFromService = new Callback<ResponseVO>() {
        @Override
        public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
            if (response.code() != 200) {
                hideProgressbar();
            } else {
                hideProgressbar();
                if(emriConfig!=null && emriConfig.getEmployeeInfo()!=null){
                    emriConfig.setEmployeeInfo(null);
                }
                // Local data is wiped before the body is inspected. A 200 response that carries
                // only a failure message still clears the employee info and app files, but the
                // screen stays open and shows a toast.
                clearApplicationData();
                // A non-empty success message opens the login screen as a new task with the
                // ifFormDashboard flag and finishes this activity.
                if (response.body().getSuccessResponse() != null && !response.body().getSuccessResponse().equals("")) {
                    Intent intent = new Intent(MenuActivity.this, LoginNewUIActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ifFormDashboard",true);
                    emriConfig.setEmployeeInfo(null);
                    startActivity(intent);
                    finish();
                } else if (response.body().getFailedResponse() != null && !response.body().getFailedResponse().equals("")) {
                    Toast.makeText(MenuActivity.this, response.body().getFailedResponse(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseVO> call, Throwable t) {
            hideProgressbar();
        }
    };

    private void loadCurrentLocationsForLogout(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hideProgressbar();
            return;
        }
        // Same sequence as validateEmployeeLocation, except that a valid fix goes straight to
        // building the logout payload without a server location check.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if(!isMockLocationEnabled(location)){
                        finalLat = location.getLatitude();
                        finalLng = location.getLongitude();
                        emriContext.setCurrentLocation(location);
                        saveEmployeeLogoutDetails();
                    }else{
                        hideProgressbar();
                        showDialogForDisableDevOps();
                    }
                }else{
                    hideProgressbar();
                }
            }
        });
    }

    private void saveEmployeeLogoutDetails() {
        BypassAttendanceVO vo = new BypassAttendanceVO();
        // A blank employee id is sent as null, and the same value fills userName.
        vo.setEmployeeId((emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals(""))? emriConfig.getEmployeeInfo().getEmployeeId() : null);
        vo.setFirstName(emriConfig.getEmployeeInfo().getFirstName());
        vo.setUserName((emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals(""))? emriConfig.getEmployeeInfo().getEmployeeId() : null);
        // emeId and managerId both come from the reporting manager's employee id; a missing
        // reporting record would fail here.
        vo.setEmeId(emriConfig.getEmployeeInfo().getReporting().getEmployeeId());
        vo.setManagerId(emriConfig.getEmployeeInfo().getReporting().getEmployeeId());
        if(selectedRole!=null && selectedRole.length()>0){
            vo.setRole(selectedRole);
        }else{
            vo.setRole(emriConfig.getEmployeeInfo().getRole());
        }
        vo.setLoginByEme(false);
        // loginType always names the profile role, even when a dual-role selection overrides the
        // role field.
        vo.setLoginType("Login By "+emriConfig.getEmployeeInfo().getRole());
        vo.setLogoutType("Logout by Manually");
        vo.setService(emriConfig.getEmployeeInfo().getService());
        // The out time is the current epoch time in milliseconds, sent as a decimal string.
        vo.setOutTime(String.valueOf(new Date().getTime()));
        vo.setVersionCode(versionName);
        if (finalLat > 0 && finalLng > 0) {
            vo.setLogoutLatitude(finalLat);
            vo.setLogoutLongitude(finalLng);
            vo.setLatitude(finalLat);
            vo.setLongitude(finalLng);
        }
        callSaveEmployeeLogoutDetails(vo);
    }
    private void callSaveEmployeeLogoutDetails(BypassAttendanceVO vo) {
        // The Firebase device token is added just before sending, so both logout paths carry it.
        vo.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        Log.d("ManualLogout",new Gson().toJson(vo));
        fmsService.saveEmployeeLogoutDetails(vo).enqueue(new Callback<BypassAttendanceVO>() {
            @Override
            public void onResponse(Call<BypassAttendanceVO> call, Response<BypassAttendanceVO> response) {
                // The logout control is enabled again whatever the response, so a failed logout
                // can be retried.
                enableManualLogout.setEnabled(true);
                switch (response.code()) {
                    case 200:
                        hideProgressbar();
                        SweetAlertDialog sweetAlertDialog;
                        // Success is recognised only when the message matches "Logout Sucessfull",
                        // ignoring case. Any other 200 body shows an error dialog with the server
                        // message, or a default text when it is empty.
                        if(response.body().getMessage()!=null && response.body().getMessage().length()>0 && response.body().getMessage().equalsIgnoreCase("Logout Sucessfull")){
                            sweetAlertDialog = new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setTitleText("Great!");
                            sweetAlertDialog.setContentText(response.body().getMessage());
                        }else{
                            sweetAlertDialog = new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Error!");
                            sweetAlertDialog.setContentText(response.body().getMessage() == null || response.body().getMessage().isEmpty() ? "Failed to Check out" :  response.body().getMessage());
                        }
                        sweetAlertDialog.show();
                        // The confirm button is recoloured and the content text is limited to 5
                        // lines, auto-sized on API 26 and above, so long server messages stay
                        // readable.
                        sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(MenuActivity.this, R.color.colorPrimary));
                        TextView textView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        }
                        textView.setMaxLines(5);
                        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Only a successful logout ends the session when the dialog is
                                // dismissed: the activity finishes and logout() signs out on the
                                // server.
                                if("Logout Sucessfull".equalsIgnoreCase(response.body().getMessage())){
                                    finish();
                                    redireToLoginPage();
                                }
                            }
                        });
                        break;
                    // 400 and 404 share one message; 500 and every other non-200 code get their
                    // own toasts.
                    case 400:
                    case 404:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Method not allowed", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Internal Server error", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Logout failed", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<BypassAttendanceVO> call, Throwable t) {
                enableManualLogout.setEnabled(true);
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to Connect Server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showErrorDialogForTimings(){
        String text =  "Login timing are not available, so you can not mark attendance. Please reach out to your manager";
        // The on-leave message replaces the missing-timings message, so an employee on leave
        // always sees the leave reason.
        if(emriConfig.getEmployeeInfo().isOnLeave()){
            text = "Your on leave and you can not mark attendance";
        }
        // mutate() gives this dialog its own copy of the system alert icon, so the yellow tint
        // does not change the shared drawable used elsewhere.
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(android.R.drawable.ic_dialog_alert)).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.yellow));

        new AlertDialog.Builder(this)
                .setTitle("Message!")
                .setMessage(text)
                 .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                     }
                 }).setCancelable(true)
                .setIcon(drawable).show();

    }
    private void redirectToMarkAttendance(String role){
        Intent intent = new Intent(MenuActivity.this, MarkAttendanceActivity.class);
        // The Role extra is added only for a non-empty role; the target screen gets no extra for a
        // single-role employee.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if(role!=null && role.length()>0){
            intent.putExtra("Role",role);
        }
        startActivity(intent);
    }

    public String getTimeInString(ShiftLoginTimingVO vo) {
        String timingInString = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a");
        // The date-time pattern contains a quoted T between spaces. Splitting on spaces gives
        // [date, "T", time], and indexes 0 and 1 rebuild today's date followed by T.
        String date_time_2 = simpleDateFormat1.format(new Date());
        String from = vo.getStartTime() + ":00";
        String to = vo.getLoginAllowedTime() + ":00";
        // With a start time of "09:30", this becomes today's date followed by "T09:30:00", which
        // matches simpleDateFormat's pattern.
        String date_time = date_time_2.split(" ")[0] + date_time_2.split(" ")[1] + from;
        String date = date_time_2.split(" ")[0];
        String time = date_time_2.split(" ")[1];
        String lastTime_converted = "";
        String nowTime_converted = "";
        try {
            Log.d("TAG", "adsdfs: " + simpleDateFormat.parse(date_time));
            Date date1 = simpleDateFormat.parse(date_time);
            Date now = new Date();
             int hour = now.getHours();
             int hours = date1.getHours();
             nowTime_converted = simpleDateFormat2.format(date1);
             // The window end adds allowedTimeInMin minutes to the start time. For example, 09:30
             // plus 15 minutes formats as "09:45 am" and is upper-cased to "09:45 AM".
             Date date_to = new Date(date1.getTime() + vo.getAllowedTimeInMin() * 60000L);
             lastTime_converted = simpleDateFormat2.format(date_to);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, both times stay empty and the result is " to  for " followed by the
        // shift name.
        timingInString = nowTime_converted.toUpperCase() + " to " + lastTime_converted.toUpperCase() + " for " + vo.getShiftName();
        return timingInString;
    }

    private void showDialogForDualRoleSelection(){

        // Replacing the dialog field makes showPopUpDialog ignore menu taps while the role picker
        // is open.
        dialog=new Dialog(MenuActivity.this);
        dialog.setContentView(R.layout.reasonspinner);
        Button btn = dialog.findViewById(R.id.btn_continue);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView title = dialog.findViewById(R.id.employee_name);
        title.setText("Please select role which you want ot mark the attendance");
        Spinner roleSpinner = dialog.findViewById(R.id.reason_for_ot);
        // The dual roles are turned into one string, split on "~", and shown with position 0
        // treated as the placeholder.
        String[] roles = Converter.toSpinnerString(emriConfig.getEmployeeInfo().getDualRoles().toArray(),"Select Role").split("~");
        ArrayAdapter<String> rolesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, roles);
        roleSpinner.setAdapter(rolesAdapter);
        // Continue stays disabled until a real role at a position above 0 is chosen; going back to
        // the placeholder disables it again and clears selectedRole.
        btn.setEnabled(false);

        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    String item = parent.getItemAtPosition(position).toString();
                    selectedRole = item;
                    btn.setEnabled(true);
                }else{
                    selectedRole = "";
                    btn.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue passes the chosen role on as the Role extra, and that role is also used
                // by the back-office payload builders in this class.
                isNavigating = true;
                dialog.dismiss();
                redirectToMarkAttendance(selectedRole);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so the dialog closes only through the Cancel or Continue button.
        dialog.setCancelable(false);
        dialog.show();
    }

     private void showDialogForBackOfficeEmployees(boolean isNearToOffice){
         // When the server reports the employee is near the office, attendance is marked as not on
         // duty with no further question.
         if(isNearToOffice){
             findCurrentLocationMarkAttendance(false);
         }else{
             isClicked=false;
             android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
             alertDialog.setTitle("Confirm!");
             alertDialog.setMessage("Your not at the office location, are you on duty?");
             alertDialog.setCancelable(true);
             alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     // Both buttons check and set isClicked first, so a quick double tap cannot
                     // start two location reads and two submissions.
                     if(!isClicked){
                         isClicked=true;
                         try{
                             dialog.dismiss();
                             // Yes means the employee is on duty away from the office. That path
                             // skips the shift-timing gate in markAttendanceForBackOffice.
                             findCurrentLocationMarkAttendance(true);
                         }catch(Exception e){
                             e.printStackTrace();
                         }
                     }
                 }
             });
             alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     if(!isClicked){
                         isClicked=true;
                         dialog.dismiss();
                         findCurrentLocationMarkAttendance(false);
                     }

                 }
             });
             android.app.AlertDialog alert = alertDialog.create();
             alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                 @Override
                 public void onDismiss(DialogInterface dialog) {
                 }
             });
             alert.show();
         }
    }

    public void findCurrentLocationMarkAttendance(boolean isEmployeeOnDty) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A new last-known read is taken here, with its own mock check, instead of reusing the fix
        // from validateEmployeeLocation. A null location ends the flow silently.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if(!isMockLocationEnabled(location)){
                        finalLat = location.getLatitude();
                        finalLng = location.getLongitude();
                        emriContext.setCurrentLocation(location);
                        if(isEmployeeOnDty){
                            markAttendanceForBackOffice(isEmployeeOnDty);
                        }else{
                            if(verifyBackOfficeEmployeeLocation()){
                                markAttendanceForBackOffice(isEmployeeOnDty);
                            }else{
                                Toast.makeText(MenuActivity.this, "Opps!,Your location is not near to office.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        showDialogForDisableDevOps();
                    }
                }
            }
        });
    }

    private boolean verifyBackOfficeEmployeeLocation(){
        return true;
    }

    private void markAttendanceForBackOffice(boolean isEmployeeOnDty){
        // When marking is not allowed, only an on-duty submission goes through; a not-on-duty
        // request falls back to the timings error.
        if(!allowMarkAttendance && !isEmployeeOnDty){
            showErrorDialogForTimings();
        }else{
            BypassAttendanceVO vo = new BypassAttendanceVO();
            // Identity fields follow the same rules as the logout payload: a blank employee id
            // becomes null and is reused as userName.
            vo.setEmployeeId((emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals(""))? emriConfig.getEmployeeInfo().getEmployeeId() : null);
            vo.setFirstName(emriConfig.getEmployeeInfo().getFirstName());
            vo.setUserName((emriConfig.getEmployeeInfo().getEmployeeId() != null && !emriConfig.getEmployeeInfo().getEmployeeId().equals(""))? emriConfig.getEmployeeInfo().getEmployeeId() : null);
            if(selectedRole!=null && selectedRole.length()>0){
                vo.setRole(selectedRole);
            }else{
                vo.setRole(emriConfig.getEmployeeInfo().getRole());
            }
            // The shift type comes from the stored "shift" preference; the in time is epoch
            // milliseconds as a string.
            vo.setShiftType(emriConfig.getStringPreference("shift"));
            vo.setInTime(String.valueOf(new Date().getTime()));
            vo.setLoginByEme(false);
            vo.setLoginType("Login By "+emriConfig.getEmployeeInfo().getRole());
            vo.setService(emriConfig.getEmployeeInfo().getService());
            vo.setVersionCode(versionName);
            vo.setEmployeeOnDuty(isEmployeeOnDty);
            if(finalLat>0 && finalLng > 0){
                vo.setLoginLatitude(finalLat);
                vo.setLoginLongitude(finalLng);
                vo.setLatitude(finalLat);
                vo.setLongitude(finalLng);
            }
            if(!isEmployeeOnDty){
                vo.setAttendanceMarkDist(distanceInMeters);
            }
            //for check out
            if(emriConfig.getAuthTypeVO().getAttendanceMarkedTime()!=null){
                vo.setCheckOut(true);
                // The stored attendance id is sent together with the check-out flag, so the
                // request refers to the attendance already marked instead of starting a new one.
                vo.setId(emriConfig.getAuthTypeVO().getAttendanceId());
            }
            sendLoginDataToServer(vo);
        }
    }

    private void sendLoginDataToServer(BypassAttendanceVO vo){
        // The device token is attached and the payload is logged as JSON right before the call.
        vo.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        Log.d("saveAttendanceBypass",new Gson().toJson(vo));
        fmsService.saveAttendanceForBackOffice(vo).enqueue(new Callback<ResponseVO>() {
            @Override
            public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                switch (response.code()) {
                    case 200:
                        // A 200 response counts as success only when successResponse is non-empty;
                        // any other 200 body is handled as a failed or duplicate marking.
                        if(response.body().getSuccessResponse()!=null && response.body().getSuccessResponse().length()>0){
                            hideProgressbar();
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setTitleText("Great!");
                            sweetAlertDialog.setContentText(response.body().getSuccessResponse());
                            sweetAlertDialog.show();
                            sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(MenuActivity.this, R.color.colorPrimary));
                            TextView textView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                            }
                            textView.setMaxLines(5);
                            // Dismissing the success dialog finishes the activity and runs
                            // logout(), so a successful marking or check-out also ends the
                            // session.
                            sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                    redireToLoginPage();
                                }
                            });
                        }else{
                            hideProgressbar();
                            SweetAlertDialog sweetAlertDialog;
                            // The exact already-marked text, ignoring case, gets a warning dialog;
                            // any other failure gets an error dialog. Both show the server text,
                            // or a default when it is empty.
                            if("Employee has already marked attendance for the day".equalsIgnoreCase(response.body().getFailedResponse())){
                                 sweetAlertDialog = new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.WARNING_TYPE);
                                 sweetAlertDialog.setTitleText("Attendance Already Marked!");
                            }else{
                                sweetAlertDialog = new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("Failed to Mark Attendance!");
                            }
                            sweetAlertDialog.setContentText(response.body().getFailedResponse() == null || response.body().getFailedResponse().isEmpty() ? "Failed to Mark Attendance" :  response.body().getFailedResponse());
                            sweetAlertDialog.show();
                            sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(MenuActivity.this, R.color.colorPrimary));
                            TextView textView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                            }
                            textView.setMaxLines(5);
                            sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }
                        break;
                    // Non-200 codes get toasts the same way as the logout call; only the final
                    // default message differs.
                    case 400:
                    case 404:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Method not allowed", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Internal Server error", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Unable to mark attendance", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResponseVO> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to Connect Server", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Goes through the full server logout; when that succeeds, its callback clears local data and
     * opens the login screen.
     */
    private void redireToLoginPage() {
        logout();
    }

    private boolean distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        distanceInMeters = dist * 1000;
        return distanceInMeters <= emriConfig.getEmployeeInfo().getRange() * 1000;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    private void showDialogForLogout() {
        // Disabled first so a second tap cannot open another confirmation while this one is up.
        enableManualLogout.setEnabled(false);
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Confirm!");
        alertDialog.setMessage("Do you want to logout from the shift?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try{
                    dialog.dismiss();
                    // On Yes, developer mode blocks the logout. Otherwise the progress bar stays
                    // up until the location read or the save call finishes, and each of them hides
                    // it on every exit.
                    if(!isDevMode()){
                        showProgressBar();
                        loadCurrentLocationsForLogout();
                    }else{
                        showDialogForDisableDevOps();
                    }
                }catch(Exception e){
                   e.printStackTrace();
                }
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No re-enables the control directly. The dismiss listener below does the same for
                // every way the dialog closes, including back press and outside taps, because the
                // dialog is cancelable.
                dialog.dismiss();
                enableManualLogout.setEnabled(true);
            }
        });
        android.app.AlertDialog alert = alertDialog.create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enableManualLogout.setEnabled(true);
            }
        });
        alert.show();
    }
}
