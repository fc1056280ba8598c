/*
 * Runs face enrollment for one employee. It reads who is enrolling from a deep-link path or from
 * intent extras, shows a short warning, and then launches the liveness SDK with two random actions
 * plus a scan. When the SDK returns, the last captured frame becomes the photo, and a randomly
 * chosen early frame plus the last frame go through an on-device quality analysis. A passing
 * analysis sends the photo as Base64 JPEG to one of two FmsService enrollment calls, onboarding or
 * back-office, chosen by isForBackOffice. Every outcome ends in a dialog or toast, and many paths
 * return to LoginNewUIActivity.
 */
package com.jalterix.attendemployee.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.model.EmployeeEnrollVO;
import com.jalterix.attendemployee.model.OnboardFaceEnrollVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.AesEncryption;
import com.jalterix.attendemployee.util.EmriConfig;
import com.google.gson.Gson;
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest;
import com.zenmebex.liveness.sdk.analysis.entity.Analysis;
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult;
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult;
import com.zenmebex.liveness.sdk.core.Cancelable;
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode;
import com.zenmebex.liveness.sdk.core.OzLivenessSDK;
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzAction;
import com.zenmebex.liveness.sdk.exceptions.OzException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are filled by loginUser during onCreate and read later in asynchronous SDK and
 * network callbacks, so they must be set before the liveness screen is launched.
 */
public class EmployeeEnrollmentActivity extends BaseActivity {


    /**
     * Login id of the person being enrolled. From a deep link it is the AES-decrypted second path
     * segment; otherwise it comes from the userLoginId extra. While it stays null, loginUser
     * launches nothing.
     */
    String userLoginId;
    /**
     * State name sent with onboarding enrollment, taken from the third path segment or from the
     * state extra.
     */
    String state;

    /**
     * Provides both enrollment calls. It is filled by getComponent().inject in onCreate, so it is
     * not usable before that call.
     */
    @Inject
    FmsService fmsService;



    /**
     * In back-office mode, loginUser stores the login id here as the employee id. The back-office
     * request reads it back as both employee and manager id.
     */
    @Inject
    EmriConfig emriConfig;

    /**
     * Optional district name. Only a four-segment link or the district extra sets it; when it is
     * non-empty, it is sent together with the state.
     */
    String district;
    /**
     * Request code for the liveness SDK activity. A result is processed as a capture only when
     * this code and RESULT_OK both match.
     */
    private static final int CAMERA_REQUEST = 1;
    /**
     * Decoded last liveness frame. It is set in onActivityResult before analysis runs and encoded
     * by BitMapToString after a passing analysis; any edit to the employee id clears it.
     */
    Bitmap photo;

    /**
     * String flag taken from the first path segment, or set to "true" for every extras-based
     * launch. Onboarding enrollment runs only when it equals "true".
     */
    String isNewEmployee;
    LinearLayout phoneNumberLL,employeeNameLL,genderLL,baseLocationDistLL,baseLocationLL, roleNameLL;

    /**
     * Path segments of the launching URI. It stays null unless the intent carries data; three or
     * more segments select the URI branch of loginUser.
     */
    private List<String> params;
    /**
     * Selects the back-office enrollment call instead of the onboarding one after a passing
     * analysis. Only the isForBackOffice intent extra sets it.
     */
    private boolean isForBackOffice;
    ImageView capturedImage;
    Button buttonSubmit;
    EditText employeeId;
    TextView phoneNumber;
    TextView employeeName;
    TextView gender,baseLocationDist,baseLocation, roleName;
    /**
     * Records which branch loginUser took: URI segments or intent extras.
     */
    boolean isFromURI = false;
    /**
     * Handle returned when the analysis request is run.
     */
    private Cancelable analysisCancelable;
    /**
     * Gate for backToLoginScreen. Each caller sets it to true just before calling, and a RESULT_OK
     * capture resets it to false.
     */
    private boolean isLanchedFaceEnrollScreen = false;

    /**
     * Binds the views and then picks the launch mode. A data URI with at least three path segments
     * goes through loginUser(true); anything else goes through loginUser(false).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_enrollment);

        // Injection must run before loginUser, which may write to emriConfig on the back-office
        // path.
        getComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Employee Enrollment");
        buttonSubmit = findViewById(R.id.enroll_button);
        capturedImage = findViewById(R.id.capture_image);
        employeeId = findViewById(R.id.employee_id);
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

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                buttonSubmit.setEnabled(false);
                                                buttonSubmit.setEnabled(true);
                                            }
                                        });


        employeeId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Any change to the employee id hides every detail row and the image, drops the
            // captured photo and resets the button label, so details shown earlier no longer
            // appear.
            @Override
            public void afterTextChanged(Editable editable) {
                genderLL.setVisibility(View.GONE);
                employeeNameLL.setVisibility(View.GONE);
                phoneNumberLL.setVisibility(View.GONE);
                baseLocationDistLL.setVisibility(View.GONE);
                baseLocationLL.setVisibility(View.GONE);
                capturedImage.setVisibility(View.GONE);
                roleNameLL.setVisibility(View.GONE);
                photo = null;
                buttonSubmit.setText("Enroll");
            }
        });

        // getData() is null for a plain intent launch. That leaves params null and forces the
        // extras branch below.
        if (getIntent().getData() != null) {
            params = getIntent().getData().getPathSegments();
        }
        if (params != null && params.size() >= 3) {
            loginUser(true);
        } else {
            loginUser(false);
        }

    }

    /**
     * Fills userLoginId, state, district and isNewEmployee from either the URI segments or the
     * intent extras. If a login id results, it shows a warning dialog; dismissing that dialog
     * builds the action list and starts the liveness SDK.
     */
    private void loginUser(boolean isFomUri) {


        this.isFromURI = isFomUri;


        if (isFromURI) {
            // Exactly four segments are read as new-employee flag, encrypted login id, state and
            // district. Any other count of three or more takes only the first three and leaves
            // district unset. Example: segments [true, x, S, D] give decrypt(x) as the login id,
            // state S and district D.
            if (params.size() == 4) {

                isNewEmployee = params.get(0);
                userLoginId = params.get(1);
                userLoginId = AesEncryption.decrypt(params.get(1));
                state = params.get(2);
                district = params.get(3);

            } else {

                isNewEmployee = params.get(0);
                userLoginId = AesEncryption.decrypt(params.get(1));
                state = params.get(2);
            }
        } else {

            // Back-office mode. A non-empty login id extra is also wrapped in a new UserVO and
            // handed to emriConfig, so the back-office request can read it later. If the extra is
            // missing or empty, userLoginId stays null and nothing is launched.
            if (getIntent().getBooleanExtra("isForBackOffice", false)) {
                isForBackOffice = getIntent().getBooleanExtra("isForBackOffice", false);

                if (getIntent().getStringExtra("userLoginId") != null && getIntent().getStringExtra("userLoginId").length() > 0) {
                    userLoginId = getIntent().getStringExtra("userLoginId");
                    UserVO userVO = new UserVO();
                    userVO.setEmployeeId(getIntent().getStringExtra("userLoginId"));
                    emriConfig.setUserInfo(userVO);
                }

            } else if (getIntent().getStringExtra("district") != null && getIntent().getStringExtra("district").length() > 0) {
                if (getIntent().getStringExtra("userLoginId") != null && getIntent().getStringExtra("userLoginId").length() > 0) {
                    userLoginId = getIntent().getStringExtra("userLoginId");
                }

                if (getIntent().getStringExtra("state") != null && getIntent().getStringExtra("state").length() > 0) {
                    state = getIntent().getStringExtra("state");
                }

                if (getIntent().getStringExtra("district") != null && getIntent().getStringExtra("district").length() > 0) {
                    district = getIntent().getStringExtra("district");
                }

            } else {
                if (getIntent().getStringExtra("userLoginId") != null && getIntent().getStringExtra("userLoginId").length() > 0) {
                    userLoginId = getIntent().getStringExtra("userLoginId");
                }

                if (getIntent().getStringExtra("state") != null && getIntent().getStringExtra("state").length() > 0) {
                    state = getIntent().getStringExtra("state");
                }

            }
            // Every extras-based launch, back-office included, is treated as a new employee.
            isNewEmployee = "true";
        }

        // When no login id could be resolved, nothing is shown or launched, and the empty form
        // stays on screen.
        if (userLoginId != null) {
            // Liveness actions requested from the SDK
            List<OzAction> actions = new ArrayList<>();

            SweetAlertDialog ss = new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.WARNING_TYPE);
            ss.setTitleText("Alert!");
            ss.setContentText("Remove all objects from your face, such as sunglasses or mask");
            // The dialog is shown only while the activity is not finishing. If it is not shown,
            // the timer below finds it not showing and never dismisses it, so the liveness screen
            // does not start.
            if (!isFinishing()) {
                ss.show();
            }
            ss.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(EmployeeEnrollmentActivity.this, R.color.colorPrimary));
            TextView txt = ss.findViewById(cn.pedant.SweetAlert.R.id.content_text);
            // Auto-size text needs API 26 (O). On older versions only the five-line cap applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                txt.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
            txt.setMaxLines(5);
            // The SDK is started from the dismiss listener, so the capture begins when the warning
            // goes away, however it is dismissed.
            ss.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Each of the two draws from getRandomWithExclusion(2, 4) yields 2, 3 or 4. So
                    // every pick is EyeBlink, HeadLeft or HeadRight, the Smile case is not
                    // reached, and the two picks may repeat. Example: draws 3 then 3 give
                    // HeadLeft, HeadLeft, Scan.
                    for (int i = 0; i < 2; i++) {
                        int randomNumber = getRandomWithExclusion(new Random(), 2, 4);
                        Log.d("random", String.valueOf(randomNumber));
                        switch (randomNumber) {
                            case 1:
                                actions.add(OzAction.Smile);
                                break;
                            case 2:
                                actions.add(OzAction.EyeBlink);
                                break;
                            case 3:
                                actions.add(OzAction.HeadLeft);
                                break;
                            case 4:
                                actions.add(OzAction.HeadRight);
                                break;
                        }
                    }
                    // Scan is appended after the two random actions, which makes the list three
                    // entries long.
                    actions.add(OzAction.Scan);
                    Intent livenessSDKIntent = OzLivenessSDK.INSTANCE.createStartIntent(actions);
                    startActivityForResult(livenessSDKIntent, CAMERA_REQUEST);
                }
            });

            // After 6000 ms the warning is dismissed if it is still showing. That fires the
            // listener above and opens the liveness screen without user input.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ss.isShowing()){
                        ss.dismiss();
                    }
                }
            }, 6000);
        }
    }


    /**
     * Handles three outcomes. A RESULT_OK capture runs analysis and then enrollment. A user close
     * or cancel goes to login with isFromEnrollment set. Any other result, including RESULT_OK
     * under a different request code, goes to login without that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            isLanchedFaceEnrollScreen = false;
            List<OzAbstractMedia> multiLivenessResult = OzLivenessSDK.INSTANCE.getResultFromIntent(data);
            File file = null;
            // The last media's image path must be non-null, or requireNonNull throws before
            // progress is shown. The decoded bitmap becomes photo; BitmapFactory.decodeFile
            // returns null if the file cannot be decoded.
            file = new File(Objects.requireNonNull(multiLivenessResult.get(multiLivenessResult.size() - 1).getImagePath()));
            showProgressBar();
            photo = BitmapFactory.decodeFile(file.getAbsolutePath());


            // Prepare a list with media objects for analysis
            List<OzAbstractMedia> mediaList = new ArrayList<>();

            // Add one of the first two media from the result
            mediaList.add(multiLivenessResult.get(getRandomWithExclusion(new Random(), 0, 1)));

            // Add the last media from the result
            mediaList.add(multiLivenessResult.get(multiLivenessResult.size() - 1));

            // Create request

            AnalysisRequest analysisRequest = new AnalysisRequest.Builder()
                    .setFolderId("USER_ID")
                    .addAnalysis(new Analysis(Analysis.Type.QUALITY, Analysis.Mode.ON_DEVICE, mediaList, Collections.emptyMap()))
                    .addFolderMeta(Collections.singletonMap("meta", "data"))
                    .build();


            // Runs an on-device QUALITY analysis on two media: index 0 or 1, chosen by
            // getRandomWithExclusion(0, 1), and the last one. The callbacks below read
            // isForBackOffice, isNewEmployee and the other fields that loginUser set.
            analysisCancelable = analysisRequest.run(
                    new AnalysisRequest.AnalysisListener() {
                        @Override
                        public void onStatusChange(AnalysisRequest.AnalysisStatus analysisStatus) {

                        }

                        @Override
                        public void onError(OzException exception) {
                            // On an analysis error, progress is hidden and a toast is shown. The
                            // activity stays open and no navigation happens.
                            hideProgressbar();
                            Toast.makeText(EmployeeEnrollmentActivity.this, "Failed to analyse image, please try again",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(RequestResult result) {

                            Log.d("TAG", "onStatusChange: ");

                            // Only the first analysis result decides the outcome. Its resolution
                            // name is compared with SUCCESS ignoring case; any other value goes to
                            // showErrorMessage, which ends on the login page.
                            AnalysisResult bioMetricResult = (AnalysisResult) result.getAnalysisResults().get(0);

                            if (!bioMetricResult.getResolution().toString().equalsIgnoreCase("SUCCESS")) {
                                showErrorMessage(result);
                            } else {
                                if (!isForBackOffice) {
                                    // Onboarding needs isNewEmployee equal to "true", a login id,
                                    // and a state or a district. Otherwise a toast is shown and
                                    // the activity stays open.
                                    if (isNewEmployee.equals("true") && userLoginId != null && userLoginId != "" && ((state != null && state != "") || (district != null && district != ""))) {

                                        OnboardFaceEnrollVO onboardFaceEnrollVO = new OnboardFaceEnrollVO();
                                        onboardFaceEnrollVO.setOnboardLoginId(userLoginId);
                                        onboardFaceEnrollVO.setImageBytes(BitMapToString(photo));
                                        // A non-empty district sends both state and district;
                                        // otherwise only the state is sent.
                                        if (district != null && district.length() > 0) {
                                            onboardFaceEnrollVO.setStateName(state);
                                            onboardFaceEnrollVO.setDistrictName(district);
                                        } else {
                                            onboardFaceEnrollVO.setStateName(state);
                                        }


                                        Log.d("onboardFaceEnrollVO: ", new Gson().toJson(onboardFaceEnrollVO));
                                        fmsService.employeeImageEnrollmentFromOnboard(onboardFaceEnrollVO).enqueue(new Callback<ResponseVO>() {
                                            @Override
                                            public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                                                // Only HTTP 200 reads the body. A non-empty success
                                                // text gives a success dialog, and a non-empty
                                                // failed text gives a warning dialog; both finish
                                                // the activity and return to login on dismiss. If
                                                // neither text is set, only the progress is hidden.
                                                if (response.code() == 200) {
                                                    hideProgressbar();
                                                    ResponseVO responseVO = response.body();

                                                    Log.d("onboardFaceEnrollVO:", new Gson().toJson(responseVO));

                                                    if (responseVO.getSuccessResponse() != null && !responseVO.getSuccessResponse().equals("")) {

                                                        SweetAlertDialog dialog = new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                                        dialog.setTitleText("Great!");
                                                        dialog.setContentText(responseVO.getSuccessResponse());
                                                        if (!isFinishing()) {
                                                            dialog.show();
                                                        }
                                                        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(EmployeeEnrollmentActivity.this, R.color.colorPrimary));
                                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        TextView txt = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                            txt.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                                        }
                                                        txt.setMaxLines(5);

                                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                finish();
                                                                // The flag is set right before backToLoginScreen
                                                                // because that method navigates only when the flag
                                                                // is true.
                                                                isLanchedFaceEnrollScreen = true;
                                                                backToLoginScreen();
                                                            }
                                                        });
                                                    } else if (responseVO.getFailedResponse() != null && !responseVO.getFailedResponse().equals("")) {
                                                        hideProgressbar();
                                                        SweetAlertDialog dialog = new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.WARNING_TYPE);
                                                        dialog.setTitleText("Oops!");
                                                        dialog.setContentText(responseVO.getFailedResponse());
                                                        if (!isFinishing()) {
                                                            dialog.show();
                                                        }
                                                        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(EmployeeEnrollmentActivity.this, R.color.colorPrimary));
                                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        TextView txt = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                            txt.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                                        }
                                                        txt.setMaxLines(5);
                                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                finish();
                                                                isLanchedFaceEnrollScreen = true;
                                                                backToLoginScreen();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // Any non-200 status shows a toast and returns to
                                                    // login.
                                                    hideProgressbar();
                                                    Toast.makeText(EmployeeEnrollmentActivity.this, "Failed to connect",
                                                            Toast.LENGTH_SHORT).show();
                                                    isLanchedFaceEnrollScreen = true;
                                                    backToLoginScreen();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseVO> call, Throwable t) {
                                                hideProgressbar();
                                                Toast.makeText(EmployeeEnrollmentActivity.this, "Failed to connect server",
                                                        Toast.LENGTH_SHORT).show();
                                                isLanchedFaceEnrollScreen = true;
                                                backToLoginScreen();
                                            }
                                        });


                                    } else {
                                        hideProgressbar();
                                        Toast.makeText(EmployeeEnrollmentActivity.this, "Failed to Enroll Employee",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Back-office enrollment sends the employee id that loginUser
                                    // stored in emriConfig as both employee and manager id, along
                                    // with the same Base64 photo.
                                    EmployeeEnrollVO employeeEnrollVO = new EmployeeEnrollVO();
                                    employeeEnrollVO.setEmployeeId(emriConfig.getUserInfo().getEmployeeId());
                                    employeeEnrollVO.setManagerId(emriConfig.getUserInfo().getEmployeeId());
                                    employeeEnrollVO.setImageBytes(BitMapToString(photo));

                                    fmsService.employeeImageEnrollment(employeeEnrollVO).enqueue(new Callback<ResponseVO>() {
                                        @Override
                                        public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                                            // The button is re-enabled and progress is hidden
                                            // before the status is checked. The body is read
                                            // first; Retrofit returns a null body for non-2xx
                                            // responses.
                                            buttonSubmit.setEnabled(true);
                                            hideProgressbar();
                                            ResponseVO responseVO = response.body();

                                            if (response.code() == 200) {
                                                // Success requires the exact text "Enrollment
                                                // Successful". Any other 200 body shows an error
                                                // dialog with the failed text, or a default text
                                                // when the failed text is empty.
                                                if (responseVO.getSuccessResponse() != null && responseVO.getSuccessResponse().equals("Enrollment Successful")) {
                                                    SweetAlertDialog dialog = new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                                    dialog.setTitleText("Great!");
                                                    dialog.setContentText(responseVO.getSuccessResponse());
                                                    if (!isFinishing()) {
                                                        dialog.show();
                                                    }
                                                    dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(EmployeeEnrollmentActivity.this, R.color.colorPrimary));
                                                    TextView txt = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        txt.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                                    }
                                                    txt.setMaxLines(5);

                                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            finish();
                                                            isLanchedFaceEnrollScreen = true;
                                                            redireToLoginPage();
                                                        }
                                                    });
                                                } else {
                                                    SweetAlertDialog dialog = new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.ERROR_TYPE);
                                                    dialog.setTitleText("Failed to Enroll!");
                                                    dialog.setContentText(responseVO.getFailedResponse() != null && !responseVO.getFailedResponse().isEmpty() ? responseVO.getFailedResponse() : "Failed to Enroll Employee");
                                                    if (!isFinishing()) {
                                                        dialog.show();
                                                    }
                                                    dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(EmployeeEnrollmentActivity.this, R.color.colorPrimary));
                                                    TextView txt = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        txt.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                                    }
                                                    txt.setMaxLines(5);
                                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            finish();
                                                            isLanchedFaceEnrollScreen = true;
                                                            redireToLoginPage();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // A non-200 status shows the failed text when
                                                // present, or a default text otherwise, and stays on
                                                // this screen.
                                                hideProgressbar();
                                                isLanchedFaceEnrollScreen = true;
                                                Toast.makeText(EmployeeEnrollmentActivity.this, responseVO == null || responseVO.getFailedResponse() == null || responseVO.getFailedResponse().isEmpty() ? "failed to connect server" : responseVO.getFailedResponse(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseVO> call, Throwable t) {
                                            // A network failure shows a toast and stays on this
                                            // screen; back-office failures do not navigate, unlike
                                            // the onboarding path.
                                            hideProgressbar();
                                            isLanchedFaceEnrollScreen = true;
                                            Toast.makeText(EmployeeEnrollmentActivity.this, "Failed to connect server",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    });
                                }


                            }

                        }
                    });

            OzLivenessSDK.INSTANCE.getErrorFromIntent(data);
        } else if (resultCode == OzLivenessResultCode.USER_CLOSED_LIVENESS || resultCode == RESULT_CANCELED) {
            // A user close or a cancel returns to login with isFromEnrollment set to true.
            redirectTologindismiss();
        } else {
            redireToLoginPage();
        }
    }

    /**
     * Hides progress only if a progress dialog exists and is showing, then shows an error dialog.
     * On dismiss it finishes this activity and opens login. The content text is set only when the
     * first result's resolution is not SUCCESS, which holds for the only caller here.
     */
    private void showErrorMessage(RequestResult result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressbar();
        }


        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        alertDialog.setTitleText("Oops!");

        if (!result.getAnalysisResults().get(0).getResolution().toString().equalsIgnoreCase("SUCCESS")) {
            alertDialog.setContentText("Authentication Failed try again in proper lightning conditions");
        }

        if (!isFinishing()) {
            alertDialog.show();
        }
        alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        TextView txt = alertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            txt.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        txt.setMaxLines(5);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                redireToLoginPage();
            }
        });

    }


    /**
     * Returns a value in [start, end] that skips every value in exclude; exclude must be ascending
     * and inside the range. It draws from a range shortened by the number of exclusions, then
     * steps past each excluded value the draw reaches. Example: start 0, end 4, exclude {2}:
     * nextInt(4) gives 0 to 3, 2 becomes 3 and 3 becomes 4, so 2 never appears. With no
     * exclusions, (2, 4) yields 2, 3 or 4.
     */
    public int getRandomWithExclusion(Random rnd, int start, int end, int... exclude) {
        int random = start + rnd.nextInt(end - start + 1 - exclude.length);
        for (int ex : exclude) {
            if (random < ex) {
                break;
            }
            random++;
        }
        return random;
    }

    /**
     * Scales the image to 512 px wide, keeping the aspect ratio, compresses it as JPEG at quality
     * 50 and returns single-line Base64. Example: 1080x1920 gives a ratio of about 0.474, and 1920
     * times that ratio is 910.2, truncated to a height of 910. Base64.DEFAULT wraps lines every 76
     * characters, so the newlines are stripped afterwards. A null bitmap throws
     * NullPointerException at getWidth.
     */
    public String BitMapToString(Bitmap userImage) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int desiredWidth = 512;
        double ratio = desiredWidth / (double) userImage.getWidth();
        int desiredHeight = (int)(userImage.getHeight() * ratio);

        userImage = Bitmap.createScaledBitmap(userImage, desiredWidth, desiredHeight, true);
        userImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        temp = temp.replace("\n", "");
        return temp;
    }


    /**
     * Hides progress, then shows a dialog chosen by TYPE. WARNING and ERROR use fixed texts and
     * ignore message; SUCCESS shows message; any other TYPE shows nothing.
     */
    public void showDialog(String TYPE, String message) {
        hideProgressbar();
        switch (TYPE) {
            case "WARNING":
                new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Please face to camera")
                        .show();
                break;
            case "ERROR":
                new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Login Failed")
                        .show();
                break;

            case "SUCCESS":
                new SweetAlertDialog(EmployeeEnrollmentActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Great!")
                        .setContentText(message)
                        .show();
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens login only when isLanchedFaceEnrollScreen is true. CLEAR_TOP reuses an existing login
     * activity in the task and removes the activities above it.
     */
    public void backToLoginScreen(){
        if (isLanchedFaceEnrollScreen){
            Intent i = new Intent(this, LoginNewUIActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Same navigation as backToLoginScreen but without the flag check. showErrorMessage, the
     * back-office dialogs and unmatched activity results use it.
     */
    private void redireToLoginPage(){
        Intent i = new Intent(this, LoginNewUIActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * Like redireToLoginPage, but adds isFromEnrollment set to true. It runs when the user closes
     * or cancels the liveness screen.
     */
    private void redirectTologindismiss(){
        Intent i = new Intent(this, LoginNewUIActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("isFromEnrollment",true);
        startActivity(i);
    }

}
