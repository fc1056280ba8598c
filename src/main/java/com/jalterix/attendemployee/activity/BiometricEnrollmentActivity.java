/*
 * Runs fingerprint sign-in for one employee with an MFS100 USB scanner. The employee id comes from
 * the launching intent. The scanner is set up and torn down in the lifecycle callbacks, and it
 * reports attach, detach and preview events back through MFS100Event. A capture runs on a worker
 * thread and keeps the last FingerData. Pressing auth fetches the employee's enrolled templates
 * from FmsService and compares each with that capture. On any match it posts an authentication
 * record, and a successful reply stores the login details, an auto-logout deadline and the API
 * settings before the dashboard opens.
 */
package com.jalterix.attendemployee.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.hospitalRegistry.ApiVo;
import com.jalterix.attendemployee.model.EmpBiometricEnrollVO;
import com.jalterix.attendemployee.model.EmployeeEnrollVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.FingerPrintData;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.google.gson.Gson;
import com.rentevan.mfs100.FingerData;
import com.rentevan.mfs100.MFS100;
import com.rentevan.mfs100.MFS100Event;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BiometricEnrollmentActivity extends BaseActivity implements MFS100Event {

    LinearLayout llBiometric;
    EditText etUsername;
    TextView phoneNumber,gender,employeeName,baseLocationDist,baseLocation,roleName;
    LinearLayout phoneNumberLL,employeeNameLL,genderLL,baseLocationDistLL,baseLocationLL,roleNameLL;
    Button btnLogin, btnNext, btnAuth;
    /**
     * Request body for the authentication post. It is filled in redirectToDashboard and replaced
     * with a fresh instance after every server response.
     */
    private EmployeeEnrollVO employeeEnrollVO = new EmployeeEnrollVO();
    Button btnSave, btnFingerPrintCapture;
    /**
     * Private copies of the two templates most recently handed to MatchISO, refilled on every
     * comparison.
     */
    byte[] Enroll_Template;
    byte[] Verify_Template;
    TextView tvConnectDevice,Fingersuggetion;
    ImageView fingerprintImg;
    /**
     * Most recent successful capture. Auth refuses to run while this is null, and its ISOTemplate
     * is the probe compared against every enrolled template.
     */
    private FingerData lastCapFingerData = null;
    /**
     * Set to Capture on each capture click. No branch in the code shown reads it.
     */
    ScannerAction scannerAction = ScannerAction.Capture;
    /**
     * PNG bytes and Base64 text of the last captured image, rebuilt on the UI thread after every
     * successful capture.
     */
    String base64Image;
    byte[] enrollByteArray;
    List<EmpBiometricEnrollVO> fingerPrintlist = new ArrayList<>();
    List<FingerPrintData> fingerPrintDataList = new ArrayList<>();
    private EmpBiometricEnrollVO empBiometricEnrollVO;
    /**
     * AutoCapture timeout in milliseconds, so a capture thread waits at most 10 seconds for a
     * finger.
     */
    int timeout = 10000;
    MFS100 mfs100 = null;
    /**
     * Guards against starting a second capture thread. It is set before the thread starts and
     * cleared in its finally block.
     */
    private boolean isCaptureRunning = false;
    @Inject
    EmriConfig emriConfig;
    @Inject
    JobManager jobManager;
    CardView BiometricCard;
    @Inject
    EmriContext emriContext;
    private ApiVo apiVo;
    @Inject
    AppDatabase database;
    private boolean isPilot;

    /**
     * Passed to every mfs100.Init call, so the scanner is always initialised with liveness
     * detection on.
     */
    boolean detectLiveness = true;
    /**
     * Set by comparingFingerPrints when any score reaches the threshold. empAuthentication clears
     * it before and after a round.
     */
    private boolean fingerMatched = false;
    private String empId;
    int unMatchedCount = 0;
    private String s1;
    private boolean biometricEnrolled;
    private boolean deviceNotConneted = false;
    private String role;
    private boolean validEmpId;
    @Inject
    FmsService fmsService;
    private boolean isLogout = false;
    String versionName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_enrollment);
        getComponent().inject(this);
        getComponent().inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Biometric Authentication");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // empId stays null unless the intent carries a non-empty "employeeId", and null is then
        // what gets shown and sent to the server.
        if (getIntent().getStringExtra("employeeId")!=null&&getIntent().getStringExtra("employeeId").length()>0){
            empId = getIntent().getStringExtra("employeeId");
        }

        FindFormControls();
        // The scanner is created here so that onStart and onResume find it non-null and call
        // InitScanner. On a first launch, initialisation therefore runs twice in a row.
        mfs100 = new MFS100(this);
        mfs100.SetApplicationContext(this);

        try{
            // Sent with the authentication request as the version code. It stays "" if the package
            // lookup throws.
            versionName = getPackageManager()
                    .getPackageInfo(getApplicationContext()
                            .getPackageName(), 0).versionName;

        }catch (Exception e){
            Log.d("Map", "Exception:",e);
        }
    }
    private void FindFormControls() {
        etUsername = findViewById(R.id.input_username);
        fingerprintImg = findViewById(R.id.fingerprint);

        btnFingerPrintCapture = findViewById(R.id.capture_fingerPrint);
        btnSave = findViewById(R.id.btn_save);
        btnLogin = findViewById(R.id.btn_login);
        btnNext = findViewById(R.id.btn_next);
        btnAuth = findViewById(R.id.btn_auth);
        tvConnectDevice = findViewById(R.id.connect_device);
        llBiometric = findViewById(R.id.biometric_ll);
        BiometricCard = findViewById(R.id.vehicle_info_card);
        // The id field is read-only and pre-filled. The text watcher below is attached after this
        // setText, so the initial value does not trigger it.
        etUsername.setText(empId);
        etUsername.setEnabled(false);
        employeeName = findViewById(R.id.employee_name);
        phoneNumber = findViewById(R.id.phone_number);
        gender = findViewById(R.id.gender);
        baseLocationDist = findViewById(R.id.base_location_dist);
        baseLocation = findViewById(R.id.base_location);
        roleName = findViewById(R.id.role_name);
        phoneNumberLL = findViewById(R.id.phone_ll);
        employeeNameLL = findViewById(R.id.name_ll);
        genderLL = findViewById(R.id.gender_ll);
        baseLocationDistLL = findViewById(R.id.base_location_dist_ll);
        baseLocationLL = findViewById(R.id.base_location_ll);
        roleNameLL = findViewById(R.id.role_name_ll);

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any later edit resets the screen to its pre-Next state: it hides the employee
                // details, the biometric card and login, and brings back Next.
                BiometricCard.setVisibility(View.GONE);
                phoneNumberLL.setVisibility(View.GONE);
                employeeNameLL.setVisibility(View.GONE);
                genderLL.setVisibility(View.GONE);
                baseLocationDistLL.setVisibility(View.GONE);
                baseLocationLL.setVisibility(View.GONE);
                roleNameLL.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
            }
        });


    }
    private enum ScannerAction {
        Capture,
        Verify
    }
    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        int ret;
        if (!hasPermission) {
            SetTextOnUIThread("Permission denied");
            return;
        }
        if (vid == 1204 || vid == 11279) {
            if (pid == 34323) {
                ret = mfs100.LoadFirmware();
                if (ret != 0) {
                    SetTextOnUIThread(mfs100.GetErrorMsg(ret));
                } else {
                    SetTextOnUIThread("Load firmware success");
                }
            } else if (pid == 4101) {
                ret = mfs100.Init(detectLiveness);
                if (ret != 0) {
                    SetTextOnUIThread(mfs100.GetErrorMsg(ret));
                } else {
                    SetTextOnUIThread("Init success");
                    btnFingerPrintCapture.setEnabled(true);
                    if (lastCapFingerData != null) {
                        btnLogin.setEnabled(true);
                    }
                    btnAuth.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void OnDeviceDetached() {
        // Releases the scanner and disables login and auth until a device is attached again.
        // Capture stays enabled.
        UnInitScanner();
        btnLogin.setEnabled(false);
        btnAuth.setEnabled(false);
        SetTextOnUIThread("Device removed");
    }

    @Override
    public void OnHostCheckFailed(String err) {
        try {
            SetTextOnUIThread(err);
            // A failure to show the toast is swallowed, so this callback never throws back into
            // the scanner library.
            Toast.makeText(this, err, Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
        }
    }
    @Override
    public void OnMFS100Preview(byte[] fmatrix, int quality, String nfiqscore) {
        SetTextOnUIThread(nfiqscore);
        if (quality != 0) {
            if (fmatrix != null) {
                try {
                    final Bitmap previewBitmap = BitmapFactory.decodeByteArray(fmatrix, 0, fmatrix.length);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fingerprintImg.setImageBitmap(previewBitmap);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onStart() {

        // If the scanner object exists, it is re-initialised on each start. Otherwise it is
        // created here and initialisation is left to the attach callback.
        if (mfs100 == null) {
            mfs100 = new MFS100(this);
            mfs100.SetApplicationContext(this);
        } else {
            InitScanner();
        }
        super.onStart();
    }
    @Override
    protected void onStop() {
        // The scanner is released whenever the screen stops, and onStart or onResume initialises
        // it again.
        UnInitScanner();
        super.onStop();
    }
    @Override
    protected void onResume() {
        if (mfs100 == null) {
            mfs100 = new MFS100(this);
            mfs100.SetApplicationContext(this);
        } else {
            InitScanner();
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        if (mfs100 != null) {
            // Dispose runs only here, so the MFS100 object lives for the whole activity even
            // across stop and start cycles.
            mfs100.Dispose();
        }
        super.onDestroy();
    }

    /**
     * Click handler dispatched by view id. Capture starts a worker thread only if none is running.
     * Next reveals the biometric card and the auth button. Auth disables itself and shows progress
     * before fetching enrolled templates, so a double tap cannot send two requests. Without a
     * capture it only shows a toast.
     */
    public void onControlClicked(View view) {
        int id = view.getId();
        if (id == R.id.capture_fingerPrint) {
            scannerAction = ScannerAction.Capture;
            if (!isCaptureRunning) {
                StartSyncCapture();
            }
        } else if (id == R.id.btn_next) {
            llBiometric.setVisibility(View.VISIBLE);
            BiometricCard.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
            btnNext.setVisibility(View.GONE);
            btnAuth.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_auth) {
            if (lastCapFingerData!=null){
                btnAuth.setEnabled(false);
                showProgressBar();
                getEnrolledEmployees();
            }else {
                Toast.makeText(this, "Please Capture Finger Print", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Init returns 0 on success. Any other code is turned into text by GetErrorMsg. Exceptions are
     * caught so a missing or unready device shows a message instead of crashing the screen.
     */
    private void InitScanner() {
        try {
            int ret = mfs100.Init(detectLiveness);
            if (ret != 0) {
                SetTextOnUIThread(mfs100.GetErrorMsg(ret));
            } else {
                SetTextOnUIThread("Init success");
                mfs100.GetDeviceInfo().SerialNo();
                mfs100.GetDeviceInfo().Make();
                mfs100.GetDeviceInfo().Model();
                mfs100.GetCertification();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Init failed, unhandled exception", Toast.LENGTH_LONG).show();
            SetTextOnUIThread("Init failed, unhandled exception");
        }
    }

    /**
     * Failures while releasing are only logged. This lets onStop and the detach callback call it
     * even when the scanner was never initialised.
     */
    private void UnInitScanner() {
        try {
            int ret = mfs100.UnInit();
            if (ret != 0) {
                SetTextOnUIThread(mfs100.GetErrorMsg(ret));
            } else {
                SetTextOnUIThread("Uninit Success");
            }
        } catch (Exception e) {
            Log.e("UnInitScanner.EX", e.toString());
        }
    }

    private void StartSyncCapture() {
        // The flag is set on the calling thread before the worker starts, so a second click that
        // arrives before the thread runs still sees a capture in progress.
        isCaptureRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SetTextOnUIThread("");
                try {
                    final FingerData fingerData = new FingerData();
                    // Blocks this worker thread until a finger is captured or the 10-second
                    // timeout passes. A non-zero return is reported as the library's error text,
                    // and lastCapFingerData keeps its earlier value.
                    int ret = mfs100.AutoCapture(fingerData, timeout, false);
                    Log.e("StartSyncCapture.RET", ret + "");
                    if (ret != 0) {
                        SetTextOnUIThread(mfs100.GetErrorMsg(ret));
                    } else {
                        // The capture is stored off the UI thread. The image display, PNG encoding
                        // and button changes are posted to the UI thread, so they may land after
                        // the "Capture Success" text.
                        lastCapFingerData = fingerData;
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fingerprintImg.setImageBitmap(bitmap);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Re-encodes the decoded bitmap as lossless PNG at quality 100.
                                // The bytes are then kept in both raw and Base64 form.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                enrollByteArray = stream.toByteArray();
                                base64Image = Base64.encodeToString(enrollByteArray, Base64.DEFAULT);
                                Log.d("byteArray", String.valueOf(enrollByteArray));
                                btnLogin.setEnabled(true);
                                btnAuth.setEnabled(true);
                            }
                        });
                        SetTextOnUIThread("Capture Success");
                    }
                } catch (Exception ex) {
                    SetTextOnUIThread("Error");
                } finally {
                    isCaptureRunning = false;
                }
            }
        }).start();
    }

    /**
     * Compares one enrolled ISO template against the captured one with MatchISO. A negative return
     * is an error: it is shown with its code and message and sets deviceNotConneted. A score of 96
     * or more sets fingerMatched. For example, 97 counts as a match, while 95 only increments
     * unMatchedCount.
     */
    private void comparingFingerPrints(byte[] fingerPrint1,byte[] fingerPrint2) {
        // Only template sizes are logged; the biometric templates themselves stay out of the log
        Log.d("fingerPrint1", String.valueOf(fingerPrint2.length));
        Log.d("fingerPrint2", String.valueOf(fingerPrint1.length));
        // Both templates are copied into the fields before matching, so MatchISO works on private
        // arrays rather than the caller's.
        Enroll_Template = new byte[fingerPrint1.length];
        System.arraycopy(fingerPrint1, 0, Enroll_Template, 0, fingerPrint1.length);
        Verify_Template = new byte[fingerPrint2.length];
        System.arraycopy(fingerPrint2, 0, Verify_Template, 0, fingerPrint2.length);
        int ret = mfs100.MatchISO(Enroll_Template, Verify_Template);
        if (ret < 0) {
            SetTextOnUIThread("Error: " + ret + "(" + mfs100.GetErrorMsg(ret) + ")");
            deviceNotConneted = true;
        } else {
            if (ret >= 96) {
                Log.d("verifyFinger", "Matched");
                fingerMatched = true;
            } else {
                Log.d("verifyFinger", "Not matched");
                unMatchedCount++;
            }
        }
    }
    private void SetTextOnUIThread(final String str) {

        tvConnectDevice.post(new Runnable() {
            @Override
            public void run() {
                tvConnectDevice.setText(str);
            }
        });
    }

    private void getEnrolledEmployees (){

        // Fetches the enrollment record for empId. Both outcomes re-enable the auth button that
        // was disabled on click. A non-200 reply only hides the progress bar, with no message.
        fmsService.getEnrolledEmployees(empId).enqueue(new Callback<ResponseVO>() {
            @Override
            public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                hideProgressbar();
                btnAuth.setEnabled(true);
                if (response.code()==200){
                    // The success payload is a JSON string inside ResponseVO, parsed with Gson
                    // into EmpBiometricEnrollVO. When both success and failure strings are empty,
                    // nothing further happens.
                    if (response.body().getSuccessResponse()!=null && !response.body().getSuccessResponse().equals(""))
                    {
                        String jsonResponse = response.body().getSuccessResponse();
                        Gson gson = new Gson();
                        EmpBiometricEnrollVO empBiometricEnrollVO = gson.fromJson(jsonResponse, EmpBiometricEnrollVO.class);
                        empAuthentication(empBiometricEnrollVO);

                    }else if(response.body().getFailedResponse()!=null && !response.body().getFailedResponse().equals("")){
                        Toast.makeText(BiometricEnrollmentActivity.this, response.body().getFailedResponse(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseVO> call, Throwable t) {
                hideProgressbar();
                btnAuth.setEnabled(true);
                Toast.makeText(BiometricEnrollmentActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread from the Retrofit callback. Every enrolled template is compared, and
     * any one match is enough. For example, scores of 40, 97 and 12 set fingerMatched on the
     * second template; the third is still compared but cannot clear the flag. An empty or null
     * template list does nothing at all, with no success or failure message.
     */
    private void empAuthentication(EmpBiometricEnrollVO empBiometricEnrollVO) {
        fingerMatched = false;
        List<FingerPrintData> fingerPrintData = empBiometricEnrollVO.getFingerPrintData();
        if (fingerPrintData!=null && fingerPrintData.size()>0){
            for (FingerPrintData list: fingerPrintData
            ) {
                comparingFingerPrints(list.get_ISOTemplate(),lastCapFingerData.ISOTemplate());
            }
            if (fingerMatched){
                // The flag is cleared right away so a later round starts from false. Capture and
                // auth are disabled so the user cannot start another round while the server
                // request is pending.
                fingerMatched = false;
                btnAuth.setEnabled(false);
                SetTextOnUIThread("Authentication Success");
                btnFingerPrintCapture.setEnabled(false);
                redirectToDashboard();
            }else {
                SetTextOnUIThread("Authentication Failed!");
                Toast.makeText(BiometricEnrollmentActivity.this, "Please Try with valid details!", Toast.LENGTH_SHORT).show();
                btnAuth.setEnabled(true);
                btnFingerPrintCapture.setEnabled(true);
            }
        }
    }

    /**
     * Builds the authentication record from the employee id, the app version name and the device's
     * ANDROID_ID, marking the result "SUCCESS" and the check as done on this device. It then posts
     * the record to the server.
     */
    private void redirectToDashboard(){
        employeeEnrollVO.setEmployeeId(empId);
        employeeEnrollVO.setVersionCode(versionName);
        String deviceId = Settings.Secure.getString(BiometricEnrollmentActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        employeeEnrollVO.setDeviceID(deviceId);
        employeeEnrollVO.setResult("SUCCESS");
        employeeEnrollVO.setOnDevice(true);
        Log.d("TAG", "onResponseEnrollment: " + new Gson().toJson(employeeEnrollVO));
        fmsService.employeeBiometrictAuthentication(employeeEnrollVO).enqueue(new Callback<EmployeeVO>() {
            @Override
            public void onResponse(Call<EmployeeVO> call, Response<EmployeeVO> response) {
                hideProgressbar();
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(BiometricEnrollmentActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                }else {
                    EmployeeVO loginDetailsVO = response.body();
                    Log.d("TAG", "onResponseSuccelogin:" + new Gson().toJson(loginDetailsVO));

                    if (loginDetailsVO.getMessage()!=null && !loginDetailsVO.getMessage().equals("")) {
                        // Only a message containing "Login Successfully" counts as a login. Any
                        // other non-empty message goes to the error dialog, and an empty one is
                        // ignored.
                        if (loginDetailsVO.getMessage().contains("Login Successfully")){

                            emriConfig.setEmployeeInfo(loginDetailsVO);
                            emriConfig.getBooleanPref("consider");

                            String validTOEx1 = loginDetailsVO.getEmpLoginTime();
                            SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            long time = 0;
                            try {
                                // If the server login time does not parse as "yyyy-MM-dd
                                // HH:mm:ss", time stays 0, and the deadline below becomes just the
                                // allowed minutes counted from the epoch.
                                time = sb.parse(validTOEx1).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String validTOEx = String.valueOf(time);

                            // Auto-logout deadline: login time plus the allowed minutes
                            validTOEx = String.valueOf(Long.valueOf(validTOEx) + (Long.valueOf(loginDetailsVO.getAutoLogoutTime() ) * 60 *1000));
                            // The deadline is stored as an epoch-millisecond string. For example,
                            // a login at 1,700,000,000,000 ms with 30 allowed minutes adds 30 × 60
                            // × 1000 = 1,800,000 ms, giving 1,700,001,800,000.
                            emriConfig.setStringPreference("loginTime", validTOEx);
                            emriConfig.getStringPreference("loginTime");

                            // The hospital-registry state from the stored auth type is saved
                            // first, because loadApis reads its request parameter back from this
                            // preference.
                            emriConfig.setStringPreference("stateForHospitalRegister", emriConfig.getAuthTypeVO().getHospitalRegistryState());
                            // loadApis is asynchronous and dashboard starts at once, so the API
                            // settings may be stored after the dashboard is already open.
                            loadApis();
                            dashboard();
                        }else {
                            showErrorDialog(loginDetailsVO);
                        }

                    }
                }
                // The request object is replaced after any server response, but not after a
                // network failure.
                employeeEnrollVO = new EmployeeEnrollVO();
            }

            @Override
            public void onFailure(Call<EmployeeVO> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(BiometricEnrollmentActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void dashboard() {
        // CLEAR_TOP with NEW_TASK removes activities above an existing DashboardActivity in its
        // task. The "Auth_Success" extra tells the dashboard that it was opened by a successful
        // check.
        Intent i = new Intent(BiometricEnrollmentActivity.this, DashboardActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("Auth_Success",true);
        startActivity(i);
    }

    private void loadApis() {
        emriConfig.getStringPreference("stateForHospitalRegister");
        // Requests the API configuration for the saved registry state and stores the returned
        // ApiVo through emriConfig. A failure only shows a toast, leaving any earlier stored
        // configuration as it was.
        fmsService.getApis(emriConfig.getStringPreference("stateForHospitalRegister")).enqueue(new Callback<ApiVo>() {
            @Override
            public void onResponse(Call<ApiVo> call, Response<ApiVo> response) {
                hideProgressbar();
                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(BiometricEnrollmentActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                }else {
                    apiVo = response.body();
                    emriConfig.setApiInfo(apiVo);

                }
            }

            @Override
            public void onFailure(Call<ApiVo> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(BiometricEnrollmentActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the server's rejection message in an error dialog. For the outdated-version message,
     * the confirm button also opens the app's listing through an ACTION_VIEW intent before
     * dismissing.
     */
    private void showErrorDialog(EmployeeVO loginDetailsVO) {
        hideProgressbar();
        SweetAlertDialog ss = new SweetAlertDialog(BiometricEnrollmentActivity.this, SweetAlertDialog.ERROR_TYPE);

        ss.setTitleText("Oops!");
        ss.setContentText(loginDetailsVO.getMessage());
        ss.show();
        Button btn = (Button ) ss.getButton(SweetAlertDialog.BUTTON_CONFIRM);
        // The confirm button is looked up only after show(), once the dialog's views exist, and
        // then recoloured with the app's primary colour.
        btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginDetailsVO.getMessage().contains("You are using old version of application.")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jalterix.attendemployee"));
                    startActivity(intent);
                }
                ss.dismiss();

            }
        });

        TextView textView = ss.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        // Uniform auto-size text is available only from API 26. The line limit of 5 applies on
        // every version, so long server messages stay inside the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        textView.setMaxLines(5);
    }

}
