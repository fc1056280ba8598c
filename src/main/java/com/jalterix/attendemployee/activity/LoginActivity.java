/*
 * Runs an attendance sign-in screen for a PILOT or EMT. The user enters an employee ID, fetches
 * vehicles near the current location, picks one and submits. Validation runs as a chain of
 * Retrofit callbacks. validateData either logs in or reuses stored user info for the stored role.
 * getLoginDetailsForEmployee then either finds an existing assignment and jumps to
 * FirstScreenActivity, or calls loadVehicles to fill the spinner. Submitting first saves a shift
 * mapping, then saves attendance with the device token, storing the reply in EmriConfig and the
 * local user table before opening FirstScreenActivity. The callbacks share state through fields
 * such as role, selectedRole, employeeId, vNum, vId and the last location fix.
 */
package com.jalterix.attendemployee.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.model.AmbulanceVO;
import com.jalterix.attendemployee.model.BypassAttendanceVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.LoginDetailsVO;
import com.jalterix.attendemployee.model.NewEmployeeVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.TemporaryShiftMappingVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.DateUtil;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.PermissionsManager;
import com.jalterix.attendemployee.util.ReflectionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the location methods declared by BaseActivity and keeps all form state in fields,
 * because the network callbacks run after the method that started them has returned.
 */
public class LoginActivity extends BaseActivity {
    EditText id_2, name, baseStation, emeName;
    RadioGroup serviceR, roleR;
    /**
     * service is "108" or "102" as set by the service listener, and role is "PILOT" or "EMT" as
     * set by the role listener. Both may instead be restored from stored info, and both stay null
     * until one of these runs.
     */
    String service, role;
    RadioButton service108,service102,pilot,emt;
    SearchableSpinner spinner;
    EmployeeVO employeeVO;
    AmbulanceVO ambulanceVO;
    /**
     * newEmployeeVO is the record from the latest getLoginDetailsForEmployee reply. newEmployeeVOs
     * is the copy kept in EmriConfig, which is used to prefill the form.
     */
    NewEmployeeVO newEmployeeVO,newEmployeeVOs;
    BypassAttendanceVO bypassAttendanceVO;
    /**
     * selectedRole is the role saved in preferences by an earlier login. Comparing the radio
     * choice with it decides whether stored info is reused or a fresh server login is made.
     * shiftDate is set when a vehicle is picked.
     */
    String versionName="",shiftDate,selectedRole;
    UserVO userVO;
    ProgressDialog progress;
    /**
     * Latest location fix from any provider. A 0 in either value means no fix yet, which
     * loadVehicles treats as missing.
     */
    private double finalLat,finalLng;
    public GoogleApiClient googleApiClient;
    /**
     * Request code passed to the location-settings resolution dialog so its result can be matched
     * to this request.
     */
    static final int REQUEST_LOCATION = 199;
    TextInputLayout empL;
    Button submit;
    /**
     * Vehicles from the last fetch with unnumbered entries removed; index i matches spinner
     * position i + 1.
     */
    List<AmbulanceVO> ambulanceVOS;
    String employeeId;
    EditText vehicleNum;
    /**
     * vNum and vId describe the chosen vehicle. A vId of 0 means none was chosen, and the id is
     * then left out of both payloads.
     */
    String vNum,nit,shift,day;
    Button validate;
    long vId;
    EditText shiftType;
    LinearLayout vehicleL;
    /**
     * Supplied by getComponent().inject(this) in onCreate; these fields are unusable before that
     * call.
     */
    @Inject
    GidApiService gidApiService;
    @Inject
    FmsService fmsService;
    @Inject
    EmriConfig emriConfig;
    @Inject
    AppDatabase appDatabase;
    @Inject
    EmriContext emriContext;
    boolean login=false;
    /**
     * Number of vehicle fetches started by getVehicleDetailsForLogin, minus those that found no
     * vehicles.
     */
    int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must run before any use of appDatabase or emriConfig below.
        getComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mark Attendance");
        getSupportActionBar().setHomeButtonEnabled(true);
        serviceR = findViewById(R.id.service);
        roleR = findViewById(R.id.role);
        submit = findViewById(R.id.submit);
        id_2 = findViewById(R.id.employee_id);
        name = findViewById(R.id.nameR);
        validate = findViewById(R.id.validate);
        baseStation = findViewById(R.id.base_station);
        vehicleNum = findViewById(R.id.vehicle_num);
        emeName = findViewById(R.id.eme_name);
        shiftType = findViewById(R.id.shift_type);
        service108 = findViewById(R.id.service_108);
        service102 = findViewById(R.id.service_102);
        pilot = findViewById(R.id.pilot);
        emt = findViewById(R.id.emt);
        spinner = findViewById(R.id.spinner);
        vehicleL = findViewById(R.id.vehicle_l);
        empL = findViewById(R.id.emp_l);
        validate.setText("Fetch Vehicles");
        try {
            // The version name is sent with the login request; if the lookup fails it stays empty.
            PackageInfo pI = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = pI.versionName;
        } catch (Exception e) {
            Log.d("Map","Exception:",e);
        }
        // Permissions are requested before any location work. findCurrentLocation returns without
        // registering if neither location permission has been granted yet.
        PermissionsManager.askPermissions(this);
        checkGPSConnection();
        findCurrentLocation();
        List<UserEntity> users=appDatabase.userDAO().getUsers();
        // With exactly two users already stored, service and role can no longer be changed on this
        // screen.
        if(users!=null&&users.size()==2) {
            service102.setEnabled(false);
            service108.setEnabled(false);
            pilot.setEnabled(false);
            emt.setEnabled(false);
        }
        // For a returning session, prefill the form from stored employee info and the stored
        // new-employee record. role falls back to the role preference when the stored info has
        // none.
        if (emriConfig.isLoggedIn()) {
            if (emriConfig.getEmployeeInfo() != null) {
                employeeVO=emriConfig.getEmployeeInfo();
                if(employeeVO!=null){
                    if (employeeVO.getEmployeeName() != null && !employeeVO.getEmployeeName().equals("")) {
                        name.setText(employeeVO.getEmployeeName());
                        name.setVisibility(View.VISIBLE);
                    }
                    if (employeeVO.getEmployeeId() != null && !employeeVO.getEmployeeId().equals("")) {
                        id_2.setText(employeeVO.getEmployeeId());
                        employeeId=employeeVO.getEmployeeId();
                    }
                    if(employeeVO.getRole()!=null&&!employeeVO.getRole().equals("")){
                        role=employeeVO.getRole();
                    }else {
                        if(emriConfig.getStringPreference("role")!=null&&!emriConfig.getStringPreference("role").equals("")){
                            this.role=emriConfig.getStringPreference("role");
                        }
                    }
                }
                newEmployeeVOs=emriConfig.getKeyNewEmployee();
                // A stored record whose message contains "successfull" means vehicle validation
                // already succeeded. Its vehicle and EME name are then shown and fetching is
                // locked; otherwise fetching is allowed.
                if(newEmployeeVOs!=null&&newEmployeeVOs.getMessage()!=null&&!newEmployeeVOs.getMessage().equals("")&&newEmployeeVOs.getMessage().contains("successfull")){
                    if(newEmployeeVOs.getVehicleNumber()!=null&&!newEmployeeVOs.getVehicleNumber().equals("")) {
                        vehicleNum.setText(newEmployeeVOs.getVehicleNumber());
                        vehicleNum.setVisibility(View.VISIBLE);
                    }
                    validate.setEnabled(false);
                    if(newEmployeeVOs.getEmeName()!=null&&!newEmployeeVOs.getEmeName().equals("")) {
                        emeName.setVisibility(View.VISIBLE);
                        emeName.setText(newEmployeeVOs.getEmeName());
                    }else{
                        emeName.setVisibility(View.GONE);
                    }
                }else{
                    validate.setEnabled(true);
                }
            }
            // A stored service locks both service buttons: "108" checks that button, and any other
            // value checks 102.
            if (emriConfig.getStringPreference("service") != null && !emriConfig.getStringPreference("service").equals("")) {
                if (emriConfig.getStringPreference("service").equals("108")) {
                    service102.setEnabled(false);
                    service108.setChecked(true);
                    service108.setEnabled(false);
                    service="108";
                } else {
                    service102.setEnabled(false);
                    service108.setEnabled(false);
                    service102.setChecked(true);
                    service="102";
                }
            }
            // These programmatic checks run before the role listener is attached below, so they do
            // not trigger clearData. "PILOT" checks pilot, and anything else checks emt.
            if (emriConfig.getStringPreference("role") != null && !emriConfig.getStringPreference("role").equals("")){
                if(emriConfig.getStringPreference("role").equals("PILOT")){
                    pilot.setChecked(true);
                }else {
                    emt.setChecked(true);
                }
                selectedRole=emriConfig.getStringPreference("role");
            }

        }
        // Any checked id other than service_108 means 102.
        serviceR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.service_108){
                    service="108";
                }else {
                    service="102";
                }
            }
        });
        // role is set before clearData runs because clearData compares role with selectedRole.
        roleR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId== R.id.pilot){
                    role="PILOT";
                    clearData();
                }else {
                    role="EMT";
                    clearData();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLoginData();
            }
        });
        // Fetching stays off while exactly one fetch is counted.
        if(count==1){
            validate.setEnabled(false);
        }
        // The button is disabled right after the tap so a second tap cannot start another fetch.
        // It is re-enabled by the ID watcher or when no vehicles are found. If selectedRole is
        // empty, validateData does nothing.
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData(role);
                validate.setEnabled(false);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Vehicle" entry, so position p maps to
                // ambulanceVOS.get(p - 1); for example, position 2 picks the second vehicle. vNum
                // and vId keep their earlier values when the picked entry lacks them.
                if (position > 0) {
                    ambulanceVO = ambulanceVOS.get(position - 1);
                    if (ambulanceVO != null) {
                        if (ambulanceVO.getVehicleNo() != null && !ambulanceVO.getVehicleNo().equals(""))
                            vNum = ambulanceVO.getVehicleNo();
                        if (ambulanceVO.getId() != null && ambulanceVO.getId() != 0)
                            vId = ambulanceVO.getId();
                    }
                    // After a pick, fetching is turned off and submit is turned on. The shift date
                    // becomes today, formatted as four-digit year, then two-digit month and day.
                    validate.setEnabled(false);
                    submit.setEnabled(true);
                    shiftDate = DateUtil.dateToString("yyyy-MM-dd", new Date());
                    if (newEmployeeVO != null)
                        showData(newEmployeeVO);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Watches the ID field so that fetching is enabled only once an ID is long enough.
        id_2.addTextChangedListener(new CustomTextWatcher(id_2));
    }

    /**
     * Starts location updates and feeds every fix into finalLat, finalLng and emriContext.
     */
    @Override
    public void findCurrentLocation() {
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listener is built once and reused, so each provider and each later call is always
        // given this single listener object.
        if (locationListener == null) locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                LoginActivity.this.finalLat = location.getLatitude();
                LoginActivity.this.finalLng = location.getLongitude();
                // The fix is also shared through emriContext.
                emriContext.setCurrentLocation(location);
                Log.d("curentLoc",""+location);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // Each of the GPS, network and passive providers reports at intervals of about 1000 ms
        // with no minimum distance. Whichever provider reports last sets the current fix.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000L, 0.0f, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,1000L, 0.0f, locationListener);
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,1000L, 0.0f, locationListener);
    }

    /**
     * Called after each role change and assumes role is non-null. A null selectedRole counts as a
     * different role.
     */
    private void clearData(){
        // Switching to a role other than the stored one starts a fresh entry. Every field is
        // emptied and hidden, ID editing is allowed, submit is off and the spinner holds only its
        // placeholder.
        if(!role.equals(selectedRole)) {
            id_2.setEnabled(true);
            id_2.setText("");
            name.setText("");
            spinner.setSelection(0);
            baseStation.setText("");
            emeName.setText("");
            shiftType.setText("");
            vehicleNum.setText("");
            baseStation.setVisibility(View.GONE);
            emeName.setVisibility(View.GONE);
            shiftType.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            vehicleL.setVisibility(View.GONE);
            submit.setEnabled(false);
            vehicleNum.setVisibility(View.GONE);
            String[] vehicleOptions={"Select Vehicle"};
            ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_dropdown_item,vehicleOptions);
            spinner.setAdapter(arrayAdapter);
        }
        else{
            // Switching back to the stored role restores the stored ID, locked against editing,
            // and takes role from the stored info. If validation already succeeded, it also
            // restores the name, vehicle and EME name.
            if (emriConfig.getEmployeeInfo() != null) {
                employeeVO=emriConfig.getEmployeeInfo();
                if(employeeVO!=null){
                    if (employeeVO.getEmployeeId() != null && !employeeVO.getEmployeeId().equals("")) {
                        id_2.setText(employeeVO.getEmployeeId());
                        employeeId=employeeVO.getEmployeeId();
                        id_2.setEnabled(false);
                    }
                    role=employeeVO.getRole();
                }
                newEmployeeVOs=emriConfig.getKeyNewEmployee();
                if(newEmployeeVOs!=null&&newEmployeeVOs.getMessage()!=null&&!newEmployeeVOs.getMessage().equals("")&&newEmployeeVOs.getMessage().contains("successfull")){
                    if(newEmployeeVOs.getFirstName()!=null&&!newEmployeeVOs.getFirstName().equals("")) {
                        name.setText(employeeVO.getEmployeeName());
                        name.setVisibility(View.VISIBLE);
                    }
                    if(newEmployeeVOs.getVehicleNumber()!=null&&!newEmployeeVOs.getVehicleNumber().equals("")) {
                        vehicleNum.setText(newEmployeeVOs.getVehicleNumber());
                        vehicleNum.setVisibility(View.VISIBLE);
                    }else{
                        vehicleNum.setVisibility(View.GONE);
                    }
                    validate.setEnabled(false);
                    if(newEmployeeVOs.getEmeName()!=null&&!newEmployeeVOs.getEmeName().equals("")) {
                        emeName.setVisibility(View.VISIBLE);
                        emeName.setText(newEmployeeVOs.getEmeName());
                    }else{
                        emeName.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the attendance payload from the form and the chosen vehicle and hands it to
     * sendLoginDataToServer. This runs only after submitLoginData's shift mapping has succeeded.
     */
    private void saveBypassAttendance(){
        @SuppressLint("MissingPermission") LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        BypassAttendanceVO bypassAttendanceVO=new BypassAttendanceVO();
        // An empty employeeId is sent as null for both the employee id and the user name.
        bypassAttendanceVO.setEmployeeId(employeeId!=null&&!employeeId.equals("")?employeeId:null);
        bypassAttendanceVO.setFirstName(name.getText().toString());
        bypassAttendanceVO.setUserName(employeeId!=null&&!employeeId.equals("")?employeeId:null);
        bypassAttendanceVO.setRole(role);
        bypassAttendanceVO.setShiftType(shiftType.getText().toString());
        // In-time is the current epoch time in milliseconds, as a string.
        bypassAttendanceVO.setInTime(String.valueOf(new Date().getTime()));
        bypassAttendanceVO.setLoginByEme(false);
        bypassAttendanceVO.setVehicleNumber(vNum);
        // For example, role PILOT gives "Login By PILOT".
        bypassAttendanceVO.setLoginType("Login By "+role);
        if(vId!=0)
            bypassAttendanceVO.setVehicleId(vId);
        // Coordinates are sent only when both are above zero. A zero or negative value in either
        // one leaves both unset.
        if(finalLat>0&&finalLng>0) {
            bypassAttendanceVO.setLoginLatitude(finalLat);
            bypassAttendanceVO.setLoginLongitude(finalLng);
        }
        sendLoginDataToServer(bypassAttendanceVO);
    }

    /**
     * First step of submission: saves the shift mapping for the chosen vehicle and today's date.
     * Only when the server answers 200 with a non-empty success response does it continue to
     * saveBypassAttendance. The progress bar stays up across both calls, and each failure branch
     * here hides it and shows a toast.
     */
    private void submitLoginData() {
        showProgressBar();
        final TemporaryShiftMappingVO tempVO = new TemporaryShiftMappingVO();
        if (role != null && !role.equals("")) {
            // The ID goes into the pilot slot for PILOT and into the EMT slot for any other role.
            // With no role, neither slot is set.
            if (role.equals("PILOT")) {
                tempVO.setPilotEmployeeId(employeeId != null && !employeeId.equals("") ? employeeId : null);
            } else {
                tempVO.setEmtEmployeeId(employeeId != null && !employeeId.equals("") ? employeeId : null);
            }
        }
        tempVO.setShiftDate(shiftDate);
        tempVO.setVehicleNumber(vNum);
        if (vId != 0)
            tempVO.setVehicleId(vId);
        tempVO.setEmeApp(false);
        Log.d("shiftAs",new Gson().toJson(tempVO));
        fmsService.saveEmployeeShiftMapping(tempVO).enqueue(new Callback<ResponseVO>() {
            @Override
            public void onResponse(@NonNull Call<ResponseVO> call, @NonNull Response<ResponseVO> response) {
                if(response.code()==200){
                    ResponseVO responseVO=response.body();
                    if(responseVO.getSuccessResponse()!=null&&!responseVO.getSuccessResponse().equals("")){
                        saveBypassAttendance();
                    }else {
                        hideProgressbar();
                        if(responseVO.getFailedResponse()!=null&&!responseVO.getFailedResponse().equals("")) {
                            Toast.makeText(getApplicationContext(),responseVO.getFailedResponse(),Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    hideProgressbar();
                    Toast.makeText(getApplicationContext(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseVO> call, Throwable throwable) {
                hideProgressbar();
                Toast.makeText(getApplicationContext(),"Failed to connect server",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the attendance with this device's Firebase token. Success is recognised only by a
     * message containing "Login successfull"; any other 200 reply just shows its message.
     */
    private void sendLoginDataToServer(BypassAttendanceVO bypassAttendanceVO){
        bypassAttendanceVO.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        Log.d("sampleJson", new Gson().toJson(bypassAttendanceVO));
        fmsService.saveAttendance(bypassAttendanceVO).enqueue(new Callback<BypassAttendanceVO>() {
            @Override
            public void onResponse(@NonNull Call<BypassAttendanceVO> call, @NonNull Response<BypassAttendanceVO> response) {
                switch (response.code()) {
                    case 200:
                        hideProgressbar();
                        LoginActivity.this.bypassAttendanceVO = response.body();
                        if (LoginActivity.this.bypassAttendanceVO.getMessage() != null && !LoginActivity.this.bypassAttendanceVO.getMessage().equals("") && LoginActivity.this.bypassAttendanceVO.getMessage().contains("Login successfull")) {
                            Toast.makeText(getApplicationContext(), LoginActivity.this.bypassAttendanceVO.getMessage(), Toast.LENGTH_SHORT).show();
                            // The whole reply and its EME id are saved in EmriConfig before the
                            // local table is touched.
                            emriConfig.setKeyLogin(LoginActivity.this.bypassAttendanceVO);
                            emriConfig.setEmeId(LoginActivity.this.bypassAttendanceVO.getEmeId());
                            Log.d("bypass", new Gson().toJson(LoginActivity.this.bypassAttendanceVO));
                            // The local user row is looked up by the user name the server
                            // returned. An existing row gets the new vehicle and punch-in time.
                            // Database errors are only logged and do not stop navigation.
                            UserEntity userEntity = appDatabase.userDAO().findByName(LoginActivity.this.bypassAttendanceVO.getUserName());
                            if (userEntity != null) {
                                try {
                                    userEntity.setVehicleNumber(LoginActivity.this.bypassAttendanceVO.getVehicleNumber());
                                    userEntity.setVehicleId(LoginActivity.this.bypassAttendanceVO.getVehicleId());
                                    userEntity.setPunchInTime(String.valueOf(new Date().getTime()));
                                    appDatabase.userDAO().update(userEntity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // ReflectionUtil.copy builds the row from the reply, and the
                                    // setters that follow override identity fields with this
                                    // screen's ID, name, role and service.
                                    UserEntity entity = ReflectionUtil.copy(UserEntity.class, LoginActivity.this.bypassAttendanceVO);
                                    entity.setEmployeeId(employeeId);
                                    entity.setFirstName(name.getText().toString());
                                    entity.setRole(role);
                                    entity.setLoggedInUser(true);
                                    entity.setPunchInTime(String.valueOf(new Date().getTime()));
                                    entity.setService(service);
                                    entity.setUserName(employeeId);
                                    appDatabase.userDAO().insert(entity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Case is ignored here, so "pilot" also stores pilotId; every other
                            // role stores emtId.
                            if (role.equalsIgnoreCase("PILOT"))
                                emriConfig.setStringPreference("pilotId",employeeId);
                            else
                                emriConfig.setStringPreference("emtId",employeeId);
                            emriConfig.setStringPreference("vehicle",LoginActivity.this.bypassAttendanceVO.getVehicleNumber());
                            // For the stored role, the validation record is marked successful with
                            // this vehicle and saved. onCreate and clearData later read this
                            // record to prefill the form and lock fetching.
                            if(role.equals(selectedRole)) {
                                newEmployeeVO.setMessage("Validation successfull");
                                newEmployeeVO.setVehicleNumber(LoginActivity.this.bypassAttendanceVO.getVehicleNumber());
                                newEmployeeVO.setVehicleId(LoginActivity.this.bypassAttendanceVO.getVehicleId());
                                emriConfig.setKeyNewEmployee(newEmployeeVO);
                            }
                            startAttendanceActivity();
                        } else {
                            if (LoginActivity.this.bypassAttendanceVO.getMessage() != null && !LoginActivity.this.bypassAttendanceVO.getMessage().equals("")) {
                                Log.d("bypass", new Gson().toJson(LoginActivity.this.bypassAttendanceVO));
                                Toast.makeText(LoginActivity.this.getApplicationContext(), LoginActivity.this.bypassAttendanceVO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // 400 and 404 share one message.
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
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to Connect Server", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_NEW_TASK clears activities above an
     * existing FirstScreenActivity in its task before delivering the intent.
     */
    private void startAttendanceActivity() {
        Intent intent = new Intent(this, FirstScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Does nothing unless both selectedRole and role1 are non-empty. For the stored role it reuses
     * the stored UserVO, if there is one, without a server call. For any other role it logs in
     * with the typed ID; on a message containing "Login Successfully" it builds a UserVO from the
     * ID, role, service and returned name. Either way the chain continues in
     * getVehicleDetailsForLogin.
     */
    private void validateData(String role1) {
        String username = employeeId;
        String password = "PASSWORD_PLACEHOLDER";
        if(selectedRole!=null&&!selectedRole.equals("")) {
            if (role1 != null && !role1.equals("")) {
                if (selectedRole.equals(role1)) {
                    if (emriConfig.getUserInfo() != null) {
                        userVO = emriConfig.getUserInfo();
                        getVehicleDetailsForLogin(userVO);
                    }
                }
                else {
                    LoginDetailsVO loginDetailsVO = new LoginDetailsVO();
                    loginDetailsVO.setUsername(username);
                    loginDetailsVO.setPassword(password);
                    loginDetailsVO.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
                    loginDetailsVO.setService(service);
                    loginDetailsVO.setRole(role1);
                    loginDetailsVO.setVersionCode(versionName);
                    loginDetailsVO.setFromEmp("self");
                    fmsService.login(loginDetailsVO).enqueue(new Callback<EmployeeVO>() {
                        @Override
                        public void onResponse(Call<EmployeeVO> call, Response<EmployeeVO> response) {
                            // Any non-200 code is reported as a connection failure.
                            if (response.code() != 200) {
                                hideProgressbar();
                                Toast.makeText(LoginActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                            } else {
                                EmployeeVO employeeVO = response.body();
                                if (employeeVO.getMessage() != null && !employeeVO.getMessage().equals("")) {
                                    if (employeeVO.getMessage().contains("Login Successfully")) {
                                        userVO = new UserVO();
                                        userVO.setEmployeeId(username);
                                        userVO.setUserName(username);
                                        userVO.setRole(role1);
                                        userVO.setService(service);
                                        userVO.setFirstName(employeeVO.getEmployeeName());
                                        getVehicleDetailsForLogin(userVO);
                                    } else {
                                        hideProgressbar();
                                        Toast.makeText(LoginActivity.this, employeeVO.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EmployeeVO> call, Throwable t) {
                            hideProgressbar();
                            Toast.makeText(LoginActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
    }
    /**
     * Shows the known name, opens the blocking fetch dialog and counts the fetch, then asks for
     * the employee's current login details.
     */
    private void getVehicleDetailsForLogin(final UserVO userVO) {
        if (userVO.getFirstName() != null && !userVO.getFirstName().equals("")) {
            name.setVisibility(View.VISIBLE);
            name.setText(userVO.getFirstName());
        }
        showProgress();
        // count is incremented before the request so loadVehicles can undo it when no vehicles
        // come back.
        count++;
        getLoginDetailsForEmployee(userVO);
    }

    /**
     * A new non-cancelable dialog is created on each call and replaces the reference, so
     * hideProgress dismisses only the most recent one.
     */
    protected void showProgress() {
        progress = new ProgressDialog(this);
        progress.setMessage("Fetching Ambulance details, Please wait..");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    protected void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }
    /**
     * Fetches vehicles near the current fix for this employee. It needs a non-zero fix; without
     * one it requests updates and tries again after a wait.
     */
    private void loadVehicles(final String employeeId, final NewEmployeeVO newEmployeeVO) {
        if (finalLat != 0 && finalLng != 0) {
            // The service chosen on this screen is sent along with the ID and coordinates.
            fmsService.getVehiclesForLogin(employeeId,finalLat,finalLng,service).enqueue(new Callback<List<AmbulanceVO>>() {
                @Override
                public void onResponse(@NonNull Call<List<AmbulanceVO>> call, @NonNull Response<List<AmbulanceVO>> response) {

                    switch (response.code()) {
                        case 200:
                            hideProgress();
                            // An empty or missing list undoes the count increment, never going
                            // below 0, and re-enables fetching so the user can try again.
                            if (response.body() != null && response.body().size() > 0) {
                                ambulanceVOS = response.body();
                                refreshAdapter(getList(ambulanceVOS));
                            } else {
                                if(count!=0)
                                    count--;
                                Toast.makeText(getApplicationContext(), "No nearby vehicles found", Toast.LENGTH_SHORT).show();
                                validate.setEnabled(true);
                            }
                            break;
                        case 500:
                            hideProgress();
                            Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                            break;
                        // Codes other than 200 and 500 get a generic message.
                        default:
                            Toast.makeText(getApplicationContext(), "Unable to load vehicles", Toast.LENGTH_SHORT).show();
                            hideProgress();
                            break;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<AmbulanceVO>> call, Throwable throwable) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No location fix yet: request updates and retry after a short wait
            findCurrentLocation();
            // The Handler is bound to the looper of the calling thread, so run() executes on it.
            // If a fix has arrived within the 5000 ms, the retry goes straight to the network
            // branch, so there is only one wait. Otherwise the user is told to enable GPS and the
            // screen is left.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(finalLat!=0&&finalLng!=0) {
                        loadVehicles(employeeId,newEmployeeVO);
                    }else {
                        Toast.makeText(getApplicationContext(),"Unable to fetch the current location, Please enable the gps location and try again", Toast.LENGTH_LONG).show();
                        hideProgress();
                        onBackPressed();
                        onResume();
                    }
                }
            }, 5000);
        }
    }
    /**
     * A new adapter starts on the placeholder at position 0, which the selection listener ignores,
     * so a vehicle must be picked explicitly before submit is enabled.
     */
    private void refreshAdapter(List<String> vehicles) {
        hideProgressbar();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, vehicles);
        spinner.setAdapter(arrayAdapter);
        vehicleL.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the spinner labels: the placeholder first, then each numbered vehicle in order. For
     * example, vehicles numbered V1, null and V2 give ["Select Vehicle", "V1", "V2"] and leave
     * ambulanceVOS holding the V1 and V2 entries. Only null numbers are removed; an empty string
     * stays as a blank label. removeIf needs a list that supports removal.
     */
    private List<String> getList(List<AmbulanceVO> ambulanceVOS) {
        List<String> vehicles = new ArrayList<>();
        vehicles.add(0, "Select Vehicle");
        // Entries without a number are dropped from the list too, so spinner position - 1 indexes it.
        ambulanceVOS.removeIf(vO -> vO.getVehicleNo() == null);
        for (AmbulanceVO vO : ambulanceVOS) {
            vehicles.add(vO.getVehicleNo());
        }
        return vehicles;
    }
    /**
     * Asks whether the employee already has a current assignment. A message containing "Validation
     * successfull" means it does: the details are shown, a local user row is inserted, the role's
     * ID preference is set and the activity moves to FirstScreenActivity. Any other non-empty
     * message leads to loading nearby vehicles.
     */
    private void getLoginDetailsForEmployee(final UserVO userVO) {
        fmsService.getLoginDetailsForEmployee(userVO.getEmployeeId()).enqueue(new Callback<NewEmployeeVO>() {
            @Override
            public void onResponse(@NonNull Call<NewEmployeeVO> call, @NonNull Response<NewEmployeeVO> response) {
                if (response.code() != 200) {
                    hideProgress();
                    Toast.makeText(LoginActivity.this, "Internal server error", Toast.LENGTH_SHORT).show();
                } else {
                    if (response.body() != null) {
                            newEmployeeVO = response.body();
                        if (newEmployeeVO.getMessage() != null && !newEmployeeVO.getMessage().equals("")) {
                            if (newEmployeeVO.getMessage().contains("Validation successfull")) {
                                hideProgress();
                                showData(newEmployeeVO);
                                submit.setEnabled(false);
                                // The row records the assigned vehicle, base station and shift
                                // from the reply; insert failures are only logged.
                                try {
                                    UserEntity userEntity = new UserEntity();
                                    userEntity.setEmployeeId(userVO.getEmployeeId());
                                    userEntity.setFirstName(newEmployeeVO.getFirstName());
                                    userEntity.setRole(role);
                                    userEntity.setLoggedInUser(true);
                                    userEntity.setPunchInTime(String.valueOf(new Date().getTime()));
                                    userEntity.setService(service);
                                    userEntity.setUserName(newEmployeeVO.getEmployeeId());
                                    userEntity.setVehicleNumber(newEmployeeVO.getVehicleNumber());
                                    userEntity.setVehicleId(newEmployeeVO.getVehicleId());
                                    userEntity.setBaseStation(newEmployeeVO.getBaseStation());
                                    userEntity.setShiftType(newEmployeeVO.getShiftType());
                                    appDatabase.userDAO().insert(userEntity);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if(role.equals("PILOT"))
                                    emriConfig.setStringPreference("pilotId",userVO.getEmployeeId());
                                else
                                    emriConfig.setStringPreference("emtId",userVO.getEmployeeId());
                                // Only the stored role's record is saved as the validation record
                                // used for later prefill.
                                if(role.equals(selectedRole)) {
                                    newEmployeeVO.setMessage("Validation successfull");
                                    emriConfig.setKeyNewEmployee(newEmployeeVO);
                                }
                                Toast.makeText(LoginActivity.this, "You have already logged in", Toast.LENGTH_SHORT).show();
                                startAttendanceActivity();
                            } else {
                                // The employee has no current assignment, so the flow continues to
                                // the vehicle list near the current fix.
                                loadVehicles(userVO.getEmployeeId(),newEmployeeVO);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewEmployeeVO> call, Throwable throwable) {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows each non-empty detail and hides the empty ones. The shift type is also kept in shift,
     * and a non-empty EME mobile number is saved for the menu's call action.
     */
    public void showData(NewEmployeeVO newEmployeeVO) {
        if (newEmployeeVO.getBaseStation() != null && !newEmployeeVO.getBaseStation().equals("")) {
            baseStation.setVisibility(View.VISIBLE);
            baseStation.setText(newEmployeeVO.getBaseStation());
        }else{
            baseStation.setVisibility(View.GONE);
        }
        if (newEmployeeVO.getFirstName() != null && !newEmployeeVO.getFirstName().equals("")) {
            name.setVisibility(View.VISIBLE);
            name.setText(newEmployeeVO.getFirstName());
        }else{
            name.setVisibility(View.GONE);
        }
        if (newEmployeeVO.getEmeName() != null && !newEmployeeVO.getEmeName().equals("")) {
            emeName.setVisibility(View.VISIBLE);
            emeName.setText(newEmployeeVO.getEmeName());
        }else{
            emeName.setVisibility(View.GONE);
        }
        if (newEmployeeVO.getShiftType() != null && !newEmployeeVO.getShiftType().equals("")) {
            shiftType.setVisibility(View.VISIBLE);
            shiftType.setText(newEmployeeVO.getShiftType());
            shift=newEmployeeVO.getShiftType();
        }else {
            shiftType.setVisibility(View.GONE);
        }
        if(newEmployeeVO.getEmeMobileNumber()!=null&&!newEmployeeVO.getEmeMobileNumber().equals(""))
            emriConfig.setStringPreference("emeNumber",newEmployeeVO.getEmeMobileNumber());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * The item whose id is R.id.home, rather than android.R.id.home, calls the saved EME number
     * directly. ACTION_CALL needs the CALL_PHONE permission to have been granted. The event is
     * passed to the superclass in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            if(emriConfig.getStringPreference("emeNumber")!=null&&!emriConfig.getStringPreference("emeNumber").equals("")) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+emriConfig.getStringPreference("emeNumber")));
                startActivity(callIntent);
            }else {
                Toast.makeText(getApplicationContext(), "EME number not available", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a toast when the device lists no GPS provider, and asks for location to be turned on
     * when GPS exists but is disabled.
     */
    @Override
    public void checkGPSConnection() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            hasGPSDevice(LoginActivity.this);
        }
        if (!hasGPSDevice(this)) {
            Toast.makeText(this, "GPS not Supported", Toast.LENGTH_SHORT).show();
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)&& hasGPSDevice(this)) {
            enableLoc();
        }
    }

    @Override
    void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks( new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is reconnected straight away.
                            googleApiClient.connect();
                        }
                    }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            // connect() returns before the connection completes; the settings check below is
            // issued through the same client.
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow(true) asks for the enable-location dialog to be shown.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is acted on: it opens the system dialog tagged with
                    // REQUEST_LOCATION. A failure to send it is ignored, as are all other status
                    // codes.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(LoginActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });
        }
    }
    @Override
    protected boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onResume() {
        checkGPSConnection();
        super.onResume();
    }
    /**
     * Holds the watched view so afterTextChanged can branch on its id; only employee_id is
     * handled.
     */
    private class CustomTextWatcher implements TextWatcher {
        private View view;
        private CustomTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.employee_id:
                    // Six or more characters enable fetching and clear any details shown for an
                    // earlier ID. For example, "12345" keeps the button off while "123456" turns
                    // it on. employeeId tracks the text in both branches.
                    if(editable.toString().length()>=6){
                        employeeId=editable.toString();
                        validate.setEnabled(true);
                        if(name.getText()!=null&&!name.getText().toString().equals(""))
                            name.setText("");
                        if(baseStation.getText()!=null&&!baseStation.getText().toString().equals(""))
                            baseStation.setText("");
                        if(emeName.getText()!=null&&!emeName.getText().toString().equals(""))
                            emeName.setText("");
                        if(vehicleNum.getText()!=null&&!vehicleNum.getText().toString().equals(""))
                            vehicleNum.setText("");
                        if(shiftType.getText()!=null&&!shiftType.getText().toString().equals(""))
                            shiftType.setText("");
                    }else{
                        employeeId=editable.toString();
                        validate.setEnabled(false);
                    }
                    break;

            }
        }
    }
}
