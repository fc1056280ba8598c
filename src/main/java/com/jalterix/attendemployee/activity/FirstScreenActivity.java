/*
 * Landing screen that shows the app version and fetches configuration and shift timings from
 * FmsService into EmriConfig preferences. It also routes button taps to the login, leave and
 * user-list screens. When it is started with a NotificationVO extra whose message is not empty, it
 * punches out every active user locally. doLogout updates each active user through UserController
 * and calls saveAttendance, which builds a BypassAttendanceVO with the current time and location
 * and stores the punch-out time in the database. The logout menu item deletes the active users and
 * clears the session preferences.
 */
package com.jalterix.attendemployee.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.ConfigurationParameterVO;
import com.jalterix.attendemployee.model.NotificationVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.model.VehicleShiftVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.ReflectionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstScreenActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    TextView version;
    String versionName = "";
    @Inject
    FmsService fmsService;
    @Inject
    EmriConfig emriConfig;
    @Inject
    EmriContext emriContext;
    @Inject
    UserController userController;
    List<ConfigurationParameterVO> configurationParameterVOS;
    AlarmManager alarmManager;
    PendingIntent myPendingIntent;
    BroadcastReceiver myBroadcastReceiver;
    List<VehicleShiftVO> vehicleShiftVOS;
    /**
     * day and nit, and dayStart and nitStart, hold only the hour text before the first colon of
     * the day and night shift end and start times. They are set when getShiftTimings succeeds.
     */
    String day;
    String nit;
    String nitStart;
    String dayStart;
    @Inject
    AppDatabase appDatabase;
    String date;
    String shiftType;
    long milliseconds;
    int reqCode = 0;
    String notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before loadConfigurations and getShiftTimings below, because
        // both use fmsService and emriConfig.
        getComponent().inject(this);
        setContentView(R.layout.activity_first_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("Dashboard");

        try {
            // If the lookup fails, versionName keeps its empty default and the label reads just
            // "Version : ".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            Log.d("Map", "Exception:", e);
        }
        notification = getIntent().getStringExtra("notification");
        try {
            // The same extra is read again as a NotificationVO. If it holds another type, the cast
            // throws and the catch skips the logout.
            NotificationVO notificationVO = (NotificationVO) getIntent().getSerializableExtra("notification");

            // Any message that is not empty logs out every active user at start-up, before the
            // version label is set.
            if (notificationVO != null && notificationVO.getMsg() != null && !notificationVO.getMsg().equals("")) {
                doLogout();
            }
        } catch (Exception e) {
            Log.d("Map", "Exception:", e);
        }
        version = findViewById(R.id.version);
        // Both requests are asynchronous, and their callbacks fill the preferences later. Code
        // that runs right after onCreate cannot rely on those values.
        loadConfigurations();
        getShiftTimings();


        version.setText("Version : " + versionName);


    }

    private void loadConfigurations() {
        fmsService.getConfigurations().enqueue(new Callback<List<ConfigurationParameterVO>>() {
            @Override
            public void onResponse(Call<List<ConfigurationParameterVO>> call, Response<List<ConfigurationParameterVO>> response) {
                // Only 200 and 500 change anything. Other codes and network failures leave the
                // stored cutoff as it was.
                switch (response.code()) {
                    case 200:
                        if (response.body() != null && response.body().size() > 0) {
                            configurationParameterVOS = response.body();
                            for (ConfigurationParameterVO parameterVO : configurationParameterVOS) {
                                // If more than one EMPLOYEE_LATE_LOGIN_CUTOFF_TIME entry arrives,
                                // the count of the last one is stored.
                                if (parameterVO.getType().equals("EMPLOYEE_LATE_LOGIN_CUTOFF_TIME")) {
                                    emriConfig.setStringPreference("loginCutoffTime", String.valueOf(parameterVO.getCount()));
                                }

                            }
                        }
                        break;


                    case 500:
                        // A server error stores a cutoff of "10" in place of a server value.
                        emriConfig.setStringPreference("loginCutoffTime", String.valueOf("10"));
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<ConfigurationParameterVO>> call, Throwable t) {

            }
        });
    }

    private void getShiftTimings() {
        fmsService.getShiftTypes().enqueue(new Callback<List<VehicleShiftVO>>() {
            @Override
            public void onResponse(Call<List<VehicleShiftVO>> call, Response<List<VehicleShiftVO>> response) {
                switch (response.code()) {
                    case 200:
                        if (response.body() != null && response.body().size() > 0) {
                            vehicleShiftVOS = response.body();
                            for (VehicleShiftVO vehicleShiftVO : vehicleShiftVOS) {
                                // The match is case-sensitive. Names containing "Day" set the day
                                // keys. Every other shift, including one with no name, overwrites
                                // the night keys, so when there are several such shifts the last
                                // one wins.
                                if (vehicleShiftVO.getShiftName() != null && vehicleShiftVO.getShiftName().contains("Day")) {
                                    emriConfig.setStringPreference("dayShiftEnd", vehicleShiftVO.getEndTime());
                                    // Reads back the end time just stored and keeps its hour part;
                                    // for example, "20:00" gives "20".
                                    day = emriConfig.getStringPreference("dayShiftEnd").split(":")[0];
                                    dayStart = vehicleShiftVO.getStartTime().split(":")[0];
                                    emriConfig.setStringPreference("dayShiftStartTime",vehicleShiftVO.getStartTime());

                                } else {

                                    emriConfig.setStringPreference("nitShiftEnd", vehicleShiftVO.getEndTime());
                                    nit = emriConfig.getStringPreference("nitShiftEnd").split(":")[0];
                                    nitStart = vehicleShiftVO.getStartTime().split(":")[0];
                                    emriConfig.setStringPreference("nitShiftStartTime",vehicleShiftVO.getStartTime());
                                }
                            }

                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<VehicleShiftVO>> call, Throwable t) {

            }
        });
    }

    private void showDialogForLogout() {
        // The logout runs before the dialog appears, so the OK button only dismisses the message.
        doLogout();
        AlertDialog.Builder builder = new AlertDialog.Builder(this );
        builder.setMessage("Your shift end time is completed,Auto logout is done");
        builder.setTitle("Alert!!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.setCancelable(false);
    }


    private void doLogout() {
        List<UserVO> userVOList = new ArrayList<>();
        // Each active user is updated through UserController and then punched out locally by
        // saveAttendance.
        List<UserEntity> userEntityList = appDatabase.userDAO().getActiveUserEntites();
        if (userEntityList != null && userEntityList.size() > 0) {
            for (UserEntity entity : userEntityList) {
                UserVO userVO = ReflectionUtil.copyFrom(UserVO.class, entity);
                userController.updateUser(userVO);
                saveAttendance(userVO);

                userVOList.add(userVO);
            }
        }
    }


    private void saveAttendance(UserVO data) {
        // The role preference is flipped to the other role. A PILOT logout clears pilotId and sets
        // role to EMT; any other role clears emtId and sets role to PILOT.
        if (data.getRole() != null && data.getRole().equalsIgnoreCase("PILOT")) {
            emriConfig.setStringPreference("pilotId", "");
            emriConfig.setStringPreference("role", "EMT");
        } else {
            emriConfig.setStringPreference("emtId", "");
            emriConfig.setStringPreference("role", "PILOT");
        }
        BypassAttendanceVO bypassAttendanceVO = new BypassAttendanceVO();
        bypassAttendanceVO.setEmployeeId(data.getEmployeeId());
        bypassAttendanceVO.setFirstName(data.getFirstName());
        bypassAttendanceVO.setUserName(data.getUserName());
        bypassAttendanceVO.setRole(data.getRole());
        // The out time is the current epoch time in milliseconds, written as a decimal string.
        bypassAttendanceVO.setOutTime(String.valueOf(new Date().getTime()));
        bypassAttendanceVO.setLoginByEme(false);


        // Shift, vehicle number and vehicle id are copied only when present; a blank vehicle
        // number is left unset.
        if (data.getShiftId() != null)
            bypassAttendanceVO.setShiftId(data.getShiftId());

        if (data.getVehicleNumber() != null && !data.getVehicleNumber().equals("")) {
            bypassAttendanceVO.setVehicleNumber(data.getVehicleNumber());
        }
        if (data.getVehicleId() != null)
            bypassAttendanceVO.setVehicleId(data.getVehicleId());
        // Only positive coordinates are kept. A missing location, or a value of zero or below, is
        // stored as 0.0; for example, a latitude of -12.5 becomes 0.0.
        bypassAttendanceVO.setLogoutLatitude(EmriContext.getCurrentLocation() != null && EmriContext.getCurrentLocation().getLatitude() > 0.0 ? EmriContext.getCurrentLocation().getLatitude() : 0.0);
        bypassAttendanceVO.setLogoutLongitude(EmriContext.getCurrentLocation() != null && EmriContext.getCurrentLocation().getLongitude() > 0.0 ? EmriContext.getCurrentLocation().getLongitude() : 0.0);
        // Stores the out time on the matching database row; this method does not post the record
        // to the server.
        UserEntity userEntity = updateDataToDatabase(bypassAttendanceVO);


        // Once a punch-out time is stored, the activity restarts itself with
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (userEntity != null && userEntity.getPunchOutTime() != null && !userEntity.getPunchOutTime().equals("")) {
            Log.d("userafterlogout", userEntity.getPunchOutTime());
            Intent intent = new Intent(this, FirstScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Posts a logout record to the server. When the reply message contains "Logout", it stamps the
     * same out time into the local row and shows the message.
     */
    public void sendLogoutDataToServer(BypassAttendanceVO bypassAttendanceVO) {
        fmsService.saveAttendance(bypassAttendanceVO).enqueue(new Callback<BypassAttendanceVO>() {
            @Override
            public void onResponse(Call<BypassAttendanceVO> call, Response<BypassAttendanceVO> response) {
                switch (response.code()) {
                    case 200:
                        UserEntity userEntity;
                        BypassAttendanceVO vo = response.body();
                        if (vo != null && vo.getMessage() != null && !vo.getMessage().equals("") && vo.getMessage().contains("Logout")) {
                            userEntity = updateDataToDatabase(bypassAttendanceVO);
                            if (userEntity != null && userEntity.getPunchOutTime() != null && !userEntity.getPunchOutTime().equals("")) {
                                Log.d("userafterlogout", userEntity.getPunchOutTime());
                                Toast.makeText(getApplicationContext(), vo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (vo != null && vo.getMessage() != null && !vo.getMessage().equals("")) {
                            Toast.makeText(getApplicationContext(), vo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // 400 and 404 share one message. Codes not listed here are ignored.
                    case 400:
                    case 404:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Method not allowed", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        hideProgressbar();
                        Toast.makeText(getApplicationContext(), "Internal Server error", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<BypassAttendanceVO> call, Throwable t) {
                // Network or conversion failures hide the progress bar and show a connection
                // toast.
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to Connect Server", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private UserEntity updateDataToDatabase(BypassAttendanceVO bypassAttendanceVO) {
        // Rows are found by user name. With no match, nothing is updated and null is returned, but
        // the role check below still runs.
        UserEntity userEntity = appDatabase.userDAO().findByName(bypassAttendanceVO.getUserName());
        if (userEntity != null) {
            userEntity.setPunchOutTime(bypassAttendanceVO.getOutTime());
            appDatabase.userDAO().update(userEntity);

        }
        // When the stored role is set and differs from the record's role, the id preference for
        // the record's role is cleared. After saveAttendance for a PILOT, role is "EMT" and the
        // record says "PILOT", so pilotId is cleared.
        if (emriConfig.getStringPreference("role") != null && !emriConfig.getStringPreference("role").equals("") && !emriConfig.getStringPreference("role").equals(bypassAttendanceVO.getRole())) {
            if ("PILOT".equals(bypassAttendanceVO.getRole())) {
                emriConfig.setStringPreference("pilotId", "");
            } else {
                emriConfig.setStringPreference("emtId", "");
            }


        }
        return userEntity;
    }

    private void UnregisterAlarmBroadcast() {
        // alarmManager must have been set before this runs, or the call throws
        // NullPointerException.
        alarmManager.cancel(myPendingIntent);
        getBaseContext().unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
        // Dispatches taps on the three dashboard buttons by view id; other ids do nothing.
        switch (v.getId()) {
            case R.id.mark_attendance:
                Intent intent = new Intent(FirstScreenActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.leave_management:
                Intent i = new Intent(FirstScreenActivity.this, ApplyLeaveActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.logout_from_shift:
                // Checks all stored users, not only the active ones, before opening
                // UserListActivity. With none stored, it asks the user to log in first.
                List<UserEntity> userEntityList = appDatabase.userDAO().getUsers();
                Gson gson = new Gson();
                Log.d("list", gson.toJson(userEntityList));
                if (userEntityList != null && userEntityList.size() > 0) {
                    Intent intent1 = new Intent(this, UserListActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "You need to login first", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            // Deletes each active user by user name and resets the session preferences before
            // returning to RegistrationActivity.
            List<UserEntity> list = appDatabase.userDAO().getActiveUserEntites();
            for (UserEntity userEntity : list) {
                appDatabase.userDAO().deleteByUserName(userEntity.getUserName());
            }
            emriConfig.setBooleanPreference("isLoggedIn", false);
            emriConfig.setStringPreference("role", "");
            emriConfig.setStringPreference("service", "");
            emriConfig.setStringPreference("pilotId", "");
            emriConfig.setStringPreference("emtId", "");
            emriConfig.setStringPreference("emeNumber", "");
            emriConfig.setStringPreference("vehicle", "");
            emriConfig.clearSessionDetails();
            Toast.makeText(getApplicationContext(), "Logged out Successfully", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, RegistrationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (id == android.R.id.home) {
            finish();
        }

        // The superclass result is returned even after the item was handled here.
        return super.onOptionsItemSelected(item);
    }
}
