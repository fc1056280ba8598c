/*
 * Signs an employee in through two chained requests, then opens FirstScreenActivity. onCreate
 * injects dependencies and forwards at once if EmriConfig already reports a login; otherwise it
 * asks for permissions and waits for the button. onLoginButtonClick checks the inputs and builds a
 * LoginDetailsVO, which passes through validateData to sendDataToServer. On success that step
 * calls getLoginDetailsForEmployee, which writes the user row to AppDatabase and the login
 * preferences to EmriConfig. The service and role set by the radio listeners feed both writes.
 */
package com.jalterix.attendemployee.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.UserEntity;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.LoginDetailsVO;
import com.jalterix.attendemployee.model.NewEmployeeVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.PermissionsManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity {
    @Inject
    EmriConfig emriConfig;

    @Inject
    FmsService fmsService;

    @Inject
    AppDatabase appDatabase;

    @Inject
    GidApiService gidApiService;

    /**
     * Read only in onLoginButtonClick, where both must be non-empty before any request is sent.
     */
    EditText username, password;

    NewEmployeeVO newEmployeeVO;

    LoginDetailsVO loginDetailsVO;

    /**
     * service holds "108" or "102" and role holds "PILOT" or "EMT", and both stay null until a
     * radio button is tapped. The callbacks read them again when each response arrives, so a
     * change made during a request is what gets saved.
     */
    String service, role, selectedRole;

    RadioGroup roleR, serviceR;

    /**
     * Stays empty if the package lookup in onCreate fails, and the request then carries that empty
     * value.
     */
    String versionName = "";

    UserVO userVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before emriConfig is read on the next lines; until then every @Inject field is
        // null.
        getComponent().inject(this);
        setContentView(R.layout.activity_registration);
        // When already logged in, onLoginSuccess calls finish, but finish does not return from
        // onCreate, so the view lookups and listeners below are still set up.
        if (!emriConfig.isLoggedIn()) {
            PermissionsManager.askPermissions(this);
        } else {
            onLoginSuccess();
        }

        username = findViewById(R.id.input_username);
        password = findViewById(R.id.input_password);
        serviceR = findViewById(R.id.service);
        roleR = findViewById(R.id.role);

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
            // Any lookup failure is only logged, leaving versionName empty.
            Log.d("Map", "Exception:", e);
        }

        serviceR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than service_108 maps to "102".
                if (checkedId == R.id.service_108) {
                    service = "108";
                } else {
                    service = "102";
                }
            }
        });

        roleR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than pilot maps to "EMT"; this value later chooses between
                // the pilotId and emtId preferences.
                if (checkedId == R.id.pilot) {
                    role = "PILOT";
                } else {
                    role = "EMT";
                }
            }
        });
    }

    private void onLoginSuccess() {
        // CLEAR_TOP removes the activities above an existing FirstScreenActivity in the task, and
        // finish drops this screen so that Back does not return to the form.
        Intent intent = new Intent(getApplicationContext(), FirstScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onLoginButtonClick(View view) {
        // Checks run in the order service, role, id, password, and the first missing value shows
        // one toast and stops. An empty string counts as missing, but a string of spaces passes.
        if (service == null || service.equals("")) {
            Toast.makeText(getApplicationContext(), "Please select service", Toast.LENGTH_SHORT).show();
            return;
        }
        if (role == null || role.equals("")) {
            Toast.makeText(getApplicationContext(), "Please select role", Toast.LENGTH_SHORT).show();
            return;
        }
        if (username.getText() == null || username.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Employee Id", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.getText() == null || password.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_SHORT).show();
            return;
        }

        loginDetailsVO = new LoginDetailsVO();
        loginDetailsVO.setUsername(username.getText().toString());
        loginDetailsVO.setPassword(password.getText().toString());
        loginDetailsVO.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        loginDetailsVO.setService(service);
        loginDetailsVO.setRole(role);
        loginDetailsVO.setVersionCode(versionName);
        // versionName goes into the versionCode field, and fromEmp is always "self" from this
        // screen.
        loginDetailsVO.setFromEmp("self");

        validateData(loginDetailsVO);
    }


    /**
     * Does no checking of its own; it shows the progress bar, which stays up until a callback of
     * one of the two requests hides it.
     */
    private void validateData(final LoginDetailsVO loginDetailsVO) {
        showProgressBar();
        sendDataToServer(loginDetailsVO);
    }

    private void sendDataToServer(final LoginDetailsVO loginDetailsVO) {

        // On Android, Retrofit delivers onResponse and onFailure on the main thread, so the toasts
        // and EmriConfig writes here run on the UI thread.
        Call<EmployeeVO> call = fmsService.login(loginDetailsVO);
        call.enqueue(new Callback<EmployeeVO>() {
            @Override
            public void onResponse(Call<EmployeeVO> call, Response<EmployeeVO> response) {
                // Any status other than 200, including other 2xx codes, is treated as a failure.
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(RegistrationActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                } else {
                    EmployeeVO employeeVO = response.body();
                    if (employeeVO != null && employeeVO.getMessage() != null && !employeeVO.getMessage().equals("")) {
                        // Success is a substring match, so any message containing "Login
                        // Successfully" passes; any other non-empty message is shown to the user
                        // unchanged.
                        if (employeeVO.getMessage().contains("Login Successfully")) {
                            userVO = new UserVO();
                            userVO.setEmployeeId(employeeVO.getEmployeeId());
                            userVO.setFirstName(employeeVO.getEmployeeName());
                            userVO.setUserName(employeeVO.getEmployeeId());
                            userVO.setRole(role);
                            userVO.setService(service);
                            // Saved before the second request, so this user info stays stored even
                            // if that request fails. The progress bar stays up into the second
                            // request.
                            emriConfig.setUserInfo(userVO);

                            getLoginDetailsForEmployee(employeeVO);

                        } else {
                            hideProgressbar();
                            Toast.makeText(RegistrationActivity.this, employeeVO.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgressbar();
                        Toast.makeText(RegistrationActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeVO> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(RegistrationActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getLoginDetailsForEmployee(final EmployeeVO employeeVO) {
        // Looks up the details by the employee id from the login response, not by the typed
        // username.
        Call<NewEmployeeVO> call = fmsService.getLoginDetailsForEmployee(employeeVO.getEmployeeId());
        call.enqueue(new Callback<NewEmployeeVO>() {
            @Override
            public void onResponse(Call<NewEmployeeVO> call, Response<NewEmployeeVO> response) {
                if (response.code() == 200) {
                    // Hidden as soon as a 200 arrives, before the body is checked; if the message
                    // is null or empty, nothing else happens and the user stays on this screen.
                    hideProgressbar();
                    newEmployeeVO = response.body();
                    if (newEmployeeVO.getMessage() != null && !newEmployeeVO.getMessage().equals("")) {
                        // "Validation successfull" selects the full record with vehicle, shift and
                        // punch-in time. Any other non-empty message still logs the user in, but
                        // with a shorter record and no vehicle preference.
                        if (newEmployeeVO.getMessage().contains("Validation successfull")) {

                            // A failed insert is only printed. The preferences below are still
                            // written and the user still moves on, so EmriConfig can report a
                            // login with no stored row.
                            try {

                                UserEntity userEntity = new UserEntity();
                                userEntity.setEmployeeId(employeeVO.getEmployeeId());
                                userEntity.setFirstName(employeeVO.getEmployeeName());
                                userEntity.setRole(role);
                                userEntity.setLoggedInUser(true);
                                // The current epoch time in milliseconds, written as a decimal
                                // string.
                                userEntity.setPunchInTime(String.valueOf(new Date().getTime()));
                                userEntity.setService(service);
                                userEntity.setUserName(employeeVO.getEmployeeId());
                                userEntity.setVehicleNumber(newEmployeeVO.getVehicleNumber());
                                userEntity.setVehicleId(newEmployeeVO.getVehicleId());
                                userEntity.setBaseStation(newEmployeeVO.getBaseStation());
                                userEntity.setShiftId(newEmployeeVO.getShiftId());
                                userEntity.setShiftType(newEmployeeVO.getShiftType());
                                appDatabase.userDAO().insert(userEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The employee id is stored under "pilotId" when role is "PILOT" and
                            // under "emtId" for any other role.
                            if (role.equals("PILOT")) {
                                emriConfig.setStringPreference("pilotId", employeeVO.getEmployeeId());
                            } else {
                                emriConfig.setStringPreference("emtId", employeeVO.getEmployeeId());
                            }
                            emriConfig.setBooleanPreference("isLoggedIn", true);
                            emriConfig.setStringPreference("service", service);
                            emriConfig.setStringPreference("role", role);
                            emriConfig.setEmployeeInfo(employeeVO);
                            emriConfig.setKeyNewEmployee(newEmployeeVO);
                            emriConfig.setStringPreference("emeNumber", newEmployeeVO.getEmeMobileNumber());
                            emriConfig.setStringPreference("vehicle", newEmployeeVO.getVehicleNumber());
                            onLoginSuccess();
                        } else {
                            // Here the preferences are written before the insert, which is the
                            // reverse of the branch above, so a failed insert cannot stop them.
                            hideProgressbar();

                            if (role.equals("PILOT")) {
                                emriConfig.setStringPreference("pilotId", employeeVO.getEmployeeId());
                            } else {
                                emriConfig.setStringPreference("emtId", employeeVO.getEmployeeId());
                            }
                            emriConfig.setBooleanPreference("isLoggedIn", true);
                            emriConfig.setStringPreference("service", service);
                            emriConfig.setStringPreference("role", role);
                            emriConfig.setEmployeeInfo(employeeVO);
                            emriConfig.setKeyNewEmployee(newEmployeeVO);
                            emriConfig.setStringPreference("emeNumber", newEmployeeVO.getEmeMobileNumber());
                            try {
                                UserEntity userEntity = new UserEntity();
                                userEntity.setEmployeeId(employeeVO.getEmployeeId());
                                userEntity.setFirstName(employeeVO.getEmployeeName());
                                userEntity.setRole(role);
                                userEntity.setLoggedInUser(true);
                                userEntity.setService(service);
                                userEntity.setUserName(employeeVO.getEmployeeId());
                                userEntity.setBaseStation(newEmployeeVO.getBaseStation());
                                appDatabase.userDAO().insert(userEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            onLoginSuccess();
                        }
                    }

                } else {
                    // A non-200 answer here leaves the user info from the first response in
                    // EmriConfig, but isLoggedIn is not set.
                    hideProgressbar();
                    Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<NewEmployeeVO> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(getApplicationContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
