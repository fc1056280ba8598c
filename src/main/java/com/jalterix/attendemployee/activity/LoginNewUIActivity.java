/*
 * Runs employee sign-in. A five-page ViewPager holds the forgot-password, login, change-password,
 * OTP and new-user pages. After an employee ID is entered, the server returns the authentication
 * type, and the screen then shows a password field, starts a liveness face capture, or offers face
 * and biometric buttons. Password login and face login both get a location, post to FmsService,
 * store the returned employee and an auto-logout deadline in EmriConfig, load state APIs and open
 * the dashboard. Fields such as responseVO, employeeEnrollVO, employeeId and appinBackground carry
 * state between the asynchronous callbacks. appinBackground decides in onStop whether leaving the
 * screen wipes preferences and ends the process, and a brightness watcher holds the screen at
 * maximum until a login succeeds.
 */
package com.jalterix.attendemployee.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.EqualsFacialApiService;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.OnBoardingApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.AuthenticatedImagesEntity;
import com.jalterix.attendemployee.hospitalRegistry.ApiVo;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.model.AuthTypeVO;
import com.jalterix.attendemployee.model.EmployeeEnrollVO;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.model.LoginVO;
import com.jalterix.attendemployee.model.OnBoardingResponseVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.model.UserVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.PermissionsManager;
import com.jalterix.attendemployee.util.VerhoeffAlgorithm;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dorrovik.mdmsdk.MDMSDK;
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest;
import com.zenmebex.liveness.sdk.analysis.entity.Analysis;
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult;
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult;
import com.zenmebex.liveness.sdk.core.OzLivenessResultCode;
import com.zenmebex.liveness.sdk.core.OzLivenessSDK;
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzAction;
import com.zenmebex.liveness.sdk.core.model.OzMediaTag;
import com.zenmebex.liveness.sdk.exceptions.OzException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNewUIActivity extends BaseActivity implements View.OnClickListener {
    /**
     * btnLogin's label also serves as state: onClick passes true to loginUser only while the label
     * reads "Next", and the employee-ID text watcher sets it back to "Next" whenever the ID
     * changes, so a changed ID always repeats the authentication-type lookup.
     */
    Button loginClickHere, forgetClickHere, newUserClickHere, newUserForget, passwordLoginBtn, btnLogin, btnFace, btnBiometric;
    TextView changePassword;
    EditText employeeIdLogin, passwordLogin, forgetPasswordEmployeeId, loginUserId, loginUserAadhar, otpText, oldPassword, newPassword, confirmPassword;
    TextInputLayout oldPasswordTv;
    LinearLayout forgetPasswordLL, newUserForgetLL;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares it with a
     * 4000 ms window.
     */
    private long lastBackPressTime = 0;
    private Toast toast;
    private ViewPager viewPager;
    Bitmap photo,photo2;
    /**
     * When this is false at onStop, callstopmethod clears the stored preferences and ends the
     * process, so every intentional move to another screen (settings, camera, enrollment,
     * dashboard) sets it to true first; onResume sets it back to false unless the new-user page is
     * showing.
     */
    boolean appinBackground = false;
    /**
     * ifForgetPassword chooses the branch in changePasswordFun and hides the old-password field
     * after OTP checks; ifFormDashboard and isFromEnrollment come from intent extras, and
     * isValidated follows the face-login request state.
     */
    private boolean ifForgetPassword = false, isValidated, ifFormDashboard, isFromEnrollment, faceAndBio, bioAuthSuccess;
    /**
     * Holds the authentication-type response from the "Next" step. ozFaceSdk, onActivityResult,
     * proceedWithLoginface and both login callbacks read isOnDevice, the image URL, state and
     * auto-logout time from it, so that step has to succeed before any of them runs.
     */
    private AuthTypeVO responseVO;
    private UserVO userVO;
    private ViewPagerAdapter adapter;
    private Dialog dialog;
    private ApiVo apiVo;
    /**
     * Background thread that downloads the reference face image; onActivityResult joins it before
     * reading previousEmployeePath.
     */
    private Thread thread;
    /**
     * employeeId is copied from the ID field when "Next" is tapped and later goes into the face
     * request and the biometric intent; previousEmployeePath is the saved reference image, or null
     * when the download failed.
     */
    private String employeeId = "", deviceID, previousEmployeePath;

    /**
     * Collects the face result, score, image, location and device data across the on-device
     * analysis and proceedWithLoginface; apicall.onResponse replaces it with a fresh object after
     * every response, while onFailure keeps it.
     */
    private EmployeeEnrollVO employeeEnrollVO = new EmployeeEnrollVO(); private double finalLat, finalLng;
    String versionName;
    /**
     * The last face-authentication call, kept so onPause can cancel it if it has not been started.
     */
    private Call<EmployeeVO> call;
    private BottomSheetDialog mBottomSheetDialog;

    private OutputStream out11;
    private boolean faceAuthSuccess;
    /**
     * Request code compared in onRequestPermissionsResult.
     */
    private int REQUEST_CODE = 1001;

    @Inject
    FmsService fmsService;
    @Inject
    EmriConfig emriConfig;
    @Inject
    OnBoardingApiService onBoardingApiService;
    @Inject
    AppDatabase appDatabase;
    @Inject
    EqualsFacialApiService equalsFacialApiService;
    @Inject
    JobManager jobManager;
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Request code for the liveness camera intent; onActivityResult treats it separately for the
     * OK and cancel results.
     */
    private static final int CAMERA_REQUEST = 1;
    private File capturedFile;

    @Inject
    EmriContext emriContext;

    private static final char DOT = '.';
    /**
     * Used by checkAppCloning: a files path containing this value, or one with more than
     * APP_PACKAGE_DOT_COUNT dots, ends the process.
     */
    private static final String DUAL_APP_ID_999 = "999";
    private static final int APP_PACKAGE_DOT_COUNT = 2;
    /**
     * Stops the brightness checker from stacking alerts; while the alert is showing, each tick
     * still vibrates and resets the brightness.
     */
    private boolean isPopupVisible = false;

    /**
     * Stays false until a login succeeds; while it is false the brightness checker enforces the
     * maximum, and once it is true the checker leaves the brightness alone.
     */
    private boolean isBrightnessLocked = false;


    /**
     * Kept so both login-success paths can dismiss the alert if it is still showing.
     */
    private AlertDialog brightnessAlertDialog;

    /**
     * Reads the package's signatures with GET_SIGNATURES, hashes only the first one with SHA-1 and
     * returns it as Base64 without line breaks. It returns null when there are no signatures or
     * when any step throws, for example when the package is not found.
     */
    private String getSHAFromPackageName(PackageManager packageManager, String pkgName) {
        try {
            Signature[] signatures = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest sha = MessageDigest.getInstance("SHA-1");
                sha.update(signature.toByteArray());
                return Base64.encodeToString(sha.digest(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            Log.e("Signature Check", "Error getting SHA-1 signature: " + e.toString());
        }
        return null;
    }

    /**
     * Makes up to three attempts, sleeping 100 ms after each failure, so a device whose signature
     * never matches blocks the calling thread for about 300 ms. An interrupt is printed and the
     * loop goes on.
     */
    private boolean retrySignatureCheck(PackageManager packageManager) {
        for (int i = 0; i < 3; i++) {
            if (isAppSignatureValid(packageManager)) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Compares the SHA-1 of the app's signing certificate with the expected fingerprint
    private boolean isAppSignatureValid(PackageManager packageManager) {
        try {
            String retrievedSignature = getSHAFromPackageName(packageManager, getPackageName());
            Log.d("Signature Check", "Retrieved Signature: " + retrievedSignature);

            // Removing the colons leaves 40 hex digits, so the byte array below holds 20 bytes,
            // the length of a SHA-1 digest.
            String correctSignatureStr = "B0:B8:46:E8:55:C2:97:2F:27:D7:77:A8:17:62:BC:4D:3A:DF:07:15".replace(":", "");
            byte[] correctSignatureBytes = new byte[correctSignatureStr.length() / 2];

            // Each two-digit pair is parsed in base 16 and narrowed to a byte, so values above 127
            // wrap to negative bytes, matching the raw digest bytes.
            for (int i = 0; i < correctSignatureBytes.length; i++) {
                int index = i * 2;
                correctSignatureBytes[i] = (byte) Integer.parseInt(correctSignatureStr.substring(index, index + 2), 16);
            }

            // Both sides are compared in the same NO_WRAP Base64 form that getSHAFromPackageName
            // produces; a null retrieved value makes equals return false.
            String expectedSignature = Base64.encodeToString(correctSignatureBytes, Base64.NO_WRAP);
            Log.d("Signature Check", "Expected Signature: " + expectedSignature);
            return expectedSignature.equals(retrievedSignature);
        } catch (Exception e) {
            Log.e("Signature Check", "Error during signature validation", e);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ui_login);
        // Injection has to come before remainingOncreateCode, because that method and its
        // listeners read emriConfig and the other injected services.
        getComponent().inject(this);

        remainingOncreateCode();
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so NameNotFoundException is rethrown
            // unchecked rather than handled.
            throw new RuntimeException(e);
        }
        versionName = pInfo.versionName;
        // ANDROID_ID is logged here; the login and face requests read it again from Settings
        // rather than from this field.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("deviceId", deviceID);

        // finish() only schedules the activity to close and does not return from onCreate, so
        // checkAppCloning still runs after it.
        if(isRooted()){
            finish();
        }
        checkAppCloning();
    }

    /**
     * Reports whether MDMSDK considers this device enrolled.
     */
    private boolean populateDorroVik() {
        return MDMSDK.isEnrolled(this);
    }

    /**
     * Deletes only the direct entries of the cache directory; File.delete fails on a non-empty
     * subdirectory, and each result is ignored, so nested directories can remain.
     */
    public void clearCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when listFiles gives null (the directory is missing or unreadable) or an empty
     * array.
     */
    public boolean isCacheCleared(Context context) {
        File cacheDir = context.getCacheDir();
        File[] files = cacheDir.listFiles();
        return files == null || files.length == 0;
    }


    /**
     * Builds the pager, finds every view, attaches listeners, and then routes the start according
     * to intent extras or a stored session.
     */
    private void remainingOncreateCode() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        viewPager = findViewById(R.id.viewPagerVertical);

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // Page 1 is the login page in ViewPagerAdapter's order.
        viewPager.setCurrentItem(1);
        // A limit of 5 keeps all five pages attached. instantiateItem only looks up views already
        // in the layout, so a page whose view destroyItem had removed could not be found again.
        viewPager.setOffscreenPageLimit(5);

        // PermissionsManager requests the app's runtime permissions up front.
        PermissionsManager.askPermissions(this);

        employeeIdLogin = findViewById(R.id.employee_id_login);
        passwordLogin = findViewById(R.id.password_login);
        passwordLoginBtn = findViewById(R.id.open_cam);
        btnLogin = findViewById(R.id.btn_login);
        btnFace = findViewById(R.id.face);
        btnBiometric = findViewById(R.id.biometric);

        forgetPasswordEmployeeId = findViewById(R.id.forget_password_employee_id);
        otpText = findViewById(R.id.otp_text);

        oldPassword = findViewById(R.id.old_password);
        oldPasswordTv = findViewById(R.id.old_password_tv);
        newPassword = findViewById(R.id.new_password);
        confirmPassword = findViewById(R.id.confirm_password);

        loginUserId = findViewById(R.id.login_user_id);
        loginUserAadhar = findViewById(R.id.login_user_aadhar);
        changePassword = findViewById(R.id.change_password);
        loginClickHere = findViewById(R.id.login_click_here);
        forgetClickHere = findViewById(R.id.forget_click_here);
        newUserClickHere = findViewById(R.id.new_user_ll_click_here);
        newUserForget = findViewById(R.id.login_new_user);
        forgetPasswordLL = findViewById(R.id.forget_password_ll);

        findCurrentLocation();

        loginClickHere.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        forgetClickHere.setOnClickListener(this);
        newUserClickHere.setOnClickListener(this);
        newUserForget.setOnClickListener(this);

        employeeIdLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the employee ID takes the form back to its first step: the password
                // is hidden and cleared, the face and biometric buttons are hidden, and the button
                // becomes "Next" again.
                forgetPasswordLL.setVisibility(View.GONE);
                passwordLogin.setVisibility(View.GONE);
                passwordLogin.setText("");
                newUserForget.setVisibility(View.VISIBLE);

                btnLogin.setText("Next");
                btnLogin.setVisibility(View.VISIBLE);

                btnFace.setVisibility(View.GONE);
                btnBiometric.setVisibility(View.GONE);
            }
        });

        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The old password is checked live against the "loginPassword" preference, which
                // proceedWithLogin or a previous password change stored.
                if (oldPassword.getText().toString().equals(emriConfig.getStringPreference("loginPassword"))) {
                    oldPassword.setError(null);
                } else {
                    oldPassword.setError("Password does not match");
                }
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password policy is checked only on the confirmation text. When it passes and
                // both fields match, both errors are cleared and validateEditText shows the check
                // icons.
                if (isValidPassword(confirmPassword.getText().toString())) {
                    if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                        confirmPassword.setError("Password does not match");
                    } else {
                        confirmPassword.setError(null);
                        newPassword.setError(null);
                        validateEditText(confirmPassword);
                        validateEditText(newPassword);
                    }
                } else {
                    // When the confirmation fails the policy, newPassword also gets an error, so
                    // both fields are marked.
                    newPassword.setError("Password does not match");
                    confirmPassword.setError("Please enter valid password, password should contain\n1. Upper Letter\n" +
                            "2. Lower Letter\n" + "3. Special Character\n" + "4. Number\n" + "5. minimum 8 digit");
                }
            }
        });

        //for dashboard
        ifFormDashboard = getIntent().getBooleanExtra("ifFormDashboard", false);
        isFromEnrollment = getIntent().getBooleanExtra("isFromEnrollment", false);
        // A start from the dashboard opens the change-password page (2) with appinBackground
        // already true; a start from enrollment opens the new-user page (4); otherwise a stored
        // employee session skips login, and verifyRedirectToDashboard finishes this activity.
        if (ifFormDashboard) {
            appinBackground = true;
            viewPager.setCurrentItem(2);
        } else if (isFromEnrollment) {
            viewPager.setCurrentItem(4);
        } else if (emriConfig.getEmployeeInfo() != null)
            verifyRedirectToDashboard();
        //end for dashboard

        passwordLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Face capture needs a non-empty employee ID, because the capture result is later
                // sent with the employeeId captured at "Next".
                if (!validateEditText(employeeIdLogin))
                    Toast.makeText(getApplicationContext(), "Please enter employee ID", Toast.LENGTH_SHORT).show();
                else {
                    ozFaceSdk();
                }
            }
        });

    }

    /**
     * Asks Google Play services SafetyNet for an attestation, using a nonce made from the bytes of
     * a random UUID string. The context is cast to Activity in every failure path, so it has to be
     * one. Failing verification, failing integrity flags, a parsing error or a failed request each
     * show a toast and finish the activity.
     */
    public static void checkRootStatus(final Context context, final String apiKey) {
        // Generate a random nonce
        byte[] nonce = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

        // Call SafetyNet attestation
        SafetyNet.getClient(context)
                .attest(nonce, apiKey)
                .addOnSuccessListener(response -> {
                    String jwsResult = response.getJwsResult();
                    try {
                        // A JWS: base64url header.payload.signature, signed by attest.android.com with the header's x5c chain
                        String[] parts = jwsResult.split("\\.");
                        // The x5c entries are plain Base64 (hence DEFAULT below), while the
                        // header, payload and signature parts are base64url (hence URL_SAFE).
                        JSONArray chain = new JSONObject(new String(Base64.decode(parts[0], Base64.URL_SAFE), StandardCharsets.UTF_8)).getJSONArray("x5c");
                        X509Certificate[] certificates = new X509Certificate[chain.length()];
                        for (int i = 0; i < chain.length(); i++)
                            certificates[i] = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.decode(chain.getString(i), Base64.DEFAULT)));
                        // Initialising with a null KeyStore uses the platform's default trust
                        // anchors, and checkServerTrusted throws a CertificateException if the
                        // chain does not lead to one; that exception ends in the catch, which
                        // finishes the activity.
                        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        trust.init((KeyStore) null);
                        ((X509TrustManager) trust.getTrustManagers()[0]).checkServerTrusted(certificates, "RSA");
                        java.security.Signature signature = java.security.Signature.getInstance("SHA256withRSA");
                        signature.initVerify(certificates[0]);
                        // The signed input is the ASCII bytes of the header and payload exactly as
                        // received, joined by a dot; re-encoding them would change the bytes being
                        // verified.
                        signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
                        Collection<List<?>> names = certificates[0].getSubjectAlternativeNames();
                        // Each subject-alternative-name entry is a two-item list of type and
                        // value, so index 1 is the name compared with attest.android.com. A
                        // missing name or a bad signature both throw into the finishing catch.
                        if (names == null || names.stream().noneMatch(name -> "attest.android.com".equals(name.get(1)))
                                || !signature.verify(Base64.decode(parts[2], Base64.URL_SAFE)))
                            throw new SignatureException("attestation not signed by attest.android.com");
                        // getBoolean throws a JSONException when either flag is missing, which
                        // also reaches the catch and finishes the activity.
                        JSONObject jsonObject = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
                        boolean ctsProfileMatch = jsonObject.getBoolean("ctsProfileMatch");
                        boolean basicIntegrity = jsonObject.getBoolean("basicIntegrity");

                        // Check if the device is rooted or tampered
                        if (!ctsProfileMatch || !basicIntegrity) {
                            // A device passes only when both ctsProfileMatch and basicIntegrity
                            // are true.
                            Toast.makeText(context, "Device is rooted or tampered. Exiting.", Toast.LENGTH_LONG).show();
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error parsing attestation response.", Toast.LENGTH_LONG).show();
                        ((Activity) context).finish();
                    }
                })
                .addOnFailureListener(e -> {
                    // A failed attestation request is handled like a failed check: a toast, then
                    // finish.
                    Toast.makeText(context, "SafetyNet attestation failed.", Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                });
    }

    // Looks for a su binary via "which", known su paths, and finally by running su itself
    public static boolean isRooted() {
        // Returns true at the first positive sign. process and reader are reused between the
        // steps, so the first process is closed before the second command runs.
        Process process = null;
        BufferedReader reader = null;
        try {
            try {
                // An IOException here only means that path to "which" is missing; the file checks
                // still run.
                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Any line of output from "which su" counts as su being present.
                if (reader.readLine() != null) {
                    return true;
                }
            } catch (IOException e) {
                // "which" is not available at this path; continue with the other checks
            }
            if (new File("/system/bin/su").exists() || new File("/sbin/su").exists()
                    || new File("/system/xbin/su").exists()) {
                return true;
            }
            // The first process and its reader are released before the variables are reassigned,
            // so only the second process is left for the finally block.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                reader.close();
            }
            // Running su itself: any output line means the command ran with root. An IOException,
            // such as su not existing, falls through to false.
            process = Runtime.getRuntime().exec("su -c ls /system");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (process != null) {
                    process.destroy();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private void checkAppCloning() {
        // The app's files path is checked. For example,
        // "/data/user/0/com.jalterix.attendemployee/files" has two dots and passes, while a path
        // that contains the dual-app value or has a third dot ends the process.
        String appPackageId = getFilesDir().getPath();
        if (appPackageId.contains(DUAL_APP_ID_999)) {        //  999 for Android Dual Apps
            killProcess();                   //  Kill the app
        } else {
            int appPackageDotCount = getDotCount(appPackageId);
            if (appPackageDotCount > APP_PACKAGE_DOT_COUNT) {       //  More than 2 dots
                killProcess();                   //  Kill the app
            }
        }
    }

    /**
     * Counts dots but stops scanning once the count passes APP_PACKAGE_DOT_COUNT, so the result is
     * at most 3; for example, "a.b.c.d.e" returns 3, which is all checkAppCloning needs.
     */
    private int getDotCount(String appPackageId) {
        int dotCount = 0;
        int index = 0;
        while (index < appPackageId.length() && dotCount <= APP_PACKAGE_DOT_COUNT) {
            if (appPackageId.charAt(index) == DOT) {                    //  Found the Dot Character
                dotCount++;
            }
            index++;
        }
        return dotCount;
    }

    /**
     * finish() is followed by killing this process, so nothing after the call runs and onStop's
     * logout logic never gets a chance to run.
     */
    private void killProcess() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Shows a warning that closes itself after 6 s. Its dismiss listener, whether triggered by the
     * user or the timer, builds the action list (OneShot, then Blank) and launches the liveness
     * capture for CAMERA_REQUEST. In on-device mode it also starts the reference-image download in
     * parallel. responseVO has to be set beforehand.
     */
    private void ozFaceSdk(){

        final List<OzAction> actions = new ArrayList<>();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Alert!");
        sweetAlertDialog.setContentText("Remove all objects from your face, such as sunglasses or mask");
        sweetAlertDialog.show();

        // The library can return no confirm button, so recolouring it is skipped with a log entry
        // rather than throwing.
        Button button = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
        if (button != null) {
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            Log.e("ozFaceSdk", "Button is null");
        }

        // Access the TextView using findViewById
        TextView messageTextView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);

        // Configure the TextView for autosizing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && messageTextView != null) {
            // Autosizing needs API 26 (O), so older devices keep the default text size and line
            // count.
            messageTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            messageTextView.setMaxLines(5);
        }

        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                actions.add(OzAction.OneShot);

                // In on-device mode the reference image is downloaded on a separate thread,
                // because network access is not allowed on the main thread; onActivityResult joins
                // this thread before using the path.
                if(responseVO.isOnDevice()) {
                    thread = new Thread(() -> {
                        try {
                            // Saved as "previous-" plus the typed ID, with urlTag true, so
                            // saveToInternalStorage adds ".jpg"; a failed download leaves the path
                            // null.
                            previousEmployeePath = converUrlToImage(responseVO.getImageUrl(), null, "previous-" + employeeIdLogin.getText().toString(), true);
                        } catch (Exception e) {
                            Log.e("ozFaceSdk", "Error in previousEmployeePath: " + e.getMessage());
                        }
                    });
                    thread.start();
                }

                actions.add(OzAction.Blank);
                Intent intent = OzLivenessSDK.INSTANCE.createStartIntent(actions);
                // createStartIntent can return null, in which case nothing is launched and only a
                // log entry records it.
                if (intent != null) {
                    runOnUiThread(() -> {
                        try {
                            // appinBackground is set before the camera opens, so the onStop it
                            // causes does not wipe the session.
                            appinBackground = true;
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } catch (Exception e) {
                            Log.e("ozFaceSdk", "Exception at startActivityForResult: " + e.getMessage());
                        }
                    });
                } else {
                    Log.e("ozFaceSdk", "Intent is null");
                }
            }
        });

        // new Handler() binds to the calling thread's looper, the main thread here; after 6000 ms
        // the dialog is dismissed if it is still open, which starts the capture.
        new Handler().postDelayed(() -> {
            if (sweetAlertDialog.isShowing()) {
                sweetAlertDialog.dismiss();
            }
        }, 6000);

    }

    /**
     * When isDevMode() reports developer options as enabled, shows a non-cancelable dialog whose
     * only button opens the development settings.
     */
    private void enablecheck() {
        if (isDevMode()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Developer option Enabled!");
            builder.setMessage("Please Disable developer options");
            builder.setCancelable(false);

            // add OK button
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }

    // Shows a toast when the requested permission is denied
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled, and only the first result is examined; an empty
        // grantResults array, as on a cancelled request, counts as denied.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes every registered click by view id; pages are switched with the indices listed in
        // ViewPagerAdapter.
        int id = view.getId();

        if (id == R.id.forget_click_here) {
            appinBackground = false;
            //forget password is clicked...
            ifForgetPassword = true;
            viewPager.setCurrentItem(0);
        } else if (id == R.id.login_click_here || id == R.id.verify_otp_click_here) {
            viewPager.setCurrentItem(1);
            ifForgetPassword = false;
            oldPasswordTv.setVisibility(View.VISIBLE);
        } else if (id == R.id.change_password) {
            viewPager.setCurrentItem(2);
            ifForgetPassword = false;
            oldPasswordTv.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_login) {
            // The button label picks the step: "Next" looks up the authentication type, and any
            // other label ("Submit") sends the password login.
            loginUser(((Button) view).getText().toString().equals("Next") ? true : false);
        } else if (id == R.id.btn_send_otp) {
            sendOtp();
        } else if (id == R.id.btn_confirm_password) {
            changePasswordFun(true);
        } else if (id == R.id.btn_verify_otp) {
            verifyOtp();
        } else if (id == R.id.new_user_ll_click_here) {
            appinBackground = false;
            viewPager.setCurrentItem(1);
        } else if (id == R.id.login_new_user) {
            // The new-user page keeps appinBackground true, and onResume does not reset it while
            // page 4 is showing.
            appinBackground = true;
            viewPager.setCurrentItem(4);
        } else if (id == R.id.btn_login_user_id) {
            verifyLoginUserId();
        } else if (id == R.id.biometric) {
            // The biometric screen is opened as a new task and this activity is not finished;
            // appinBackground stops onStop from logging out.
            appinBackground = true;
            rediectToEnrollmentPage();
        } else if (id == R.id.face) {
            // Same as tapping the "open_cam" button
            passwordLoginBtn.performClick();
        }
    }

    /**
     * Passes the employeeId captured at "Next", not the field's current text.
     */
    private void rediectToEnrollmentPage() {
        Intent intent = new Intent(this, BiometricEnrollmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("employeeId", employeeId);
        startActivity(intent);
    }

    /**
     * Checks the Aadhaar number first, then that a user ID is present, then asks the onboarding
     * service. A non-empty success response opens enrollment with the user ID and an optional
     * district, but only when a state came back; without a state it shows a toast instead. A
     * failure message is shown as a toast.
     */
    private void verifyLoginUserId() {
        if (validateAadharNumber(loginUserAadhar.getText().toString())) {
            if (validateEditText(loginUserId)) {
                // parseLong cannot fail here, because validateAadharNumber accepted exactly 12
                // digits, which fit in a long.
                onBoardingApiService.validateUserIdandStatus(loginUserId.getText().toString(), Long.parseLong(loginUserAadhar.getText().toString())).enqueue(new Callback<OnBoardingResponseVO>() {
                    @Override
                    public void onResponse(Call<OnBoardingResponseVO> call, Response<OnBoardingResponseVO> response) {
                        hideProgressbar();
                        if (response.code() != 200) {
                            hideProgressbar();
                            Toast.makeText(LoginNewUIActivity.this
                                    , "Failed to connect",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            OnBoardingResponseVO onBoardingResponseVO = response.body();
                            if (onBoardingResponseVO.getSuccessResponse() != null && onBoardingResponseVO.getSuccessResponse().length() > 0) {
                                appinBackground = true;
                                Intent emrienrollmentintent = new Intent(LoginNewUIActivity.this, EmployeeEnrollmentActivity.class);
                                emrienrollmentintent.putExtra("userLoginId", loginUserId.getText().toString());
                                if (onBoardingResponseVO.getDistrict() != null && onBoardingResponseVO.getDistrict().length() > 0)
                                    emrienrollmentintent.putExtra("district", onBoardingResponseVO.getDistrict());
                                if (onBoardingResponseVO.getState() != null && onBoardingResponseVO.getState().length() > 0) {
                                    emrienrollmentintent.putExtra("state", onBoardingResponseVO.getState());
                                    startActivity(emrienrollmentintent);
                                } else {
                                    Toast.makeText(LoginNewUIActivity.this, "Please provide state", Toast.LENGTH_SHORT).show();
                                }
                            } else if (onBoardingResponseVO.getFailedResponse() != null && !onBoardingResponseVO.getFailedResponse().isEmpty()) {
                                Toast.makeText(getApplicationContext(), onBoardingResponseVO.getFailedResponse(), Toast.LENGTH_SHORT).show();
                            }
                            hideProgressbar();
                        }
                    }

                    @Override
                    public void onFailure(Call<OnBoardingResponseVO> call, Throwable t) {
                        hideProgressbar();
                        Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Toast.makeText(this, "Please enter valid Aadhaar number", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requires exactly 12 digits and then a valid Verhoeff checksum; for example, an 11-digit
     * value or one with spaces fails the pattern before the checksum is tried.
     */
    public static boolean validateAadharNumber(String aadharNumber) {
        // In Java's default mode, \d matches only ASCII 0 to 9, and matches() needs the whole
        // string to fit.
        Pattern aadharPattern = Pattern.compile("\\d{12}");
        boolean isValidAadhar = aadharPattern.matcher(aadharNumber).matches();
        if (isValidAadhar) {
            isValidAadhar = VerhoeffAlgorithm.validateVerhoeff(aadharNumber);
        }
        return isValidAadhar;
    }

    private void verifyOtp() {
        otpText.getText().toString().trim();
        emriConfig.getMobileNumber();
        if (validateEditText(otpText)) {
            Log.d("Refreshed token: ", FirebaseInstanceId.getInstance().getToken());
            LoginVO loginVO = new LoginVO();
            // The OTP has to be digits that fit in an int, or parseInt throws before any request
            // is made; the username comes from the "userId" preference that sendOtp stored.
            loginVO.setLoginOtp(Integer.parseInt(otpText.getText().toString()));
            loginVO.setUsername(emriConfig.getStringPreference("userId"));
            fmsService.validateOtp(loginVO).enqueue(new Callback<LoginVO>() {
                @Override
                public void onResponse(Call<LoginVO> call, Response<LoginVO> response) {
                    hideProgressbar();
                    if (response.code() != 200) {
                        hideProgressbar();
                        Toast.makeText(LoginNewUIActivity.this
                                , "Failed to connect",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        LoginVO loginResponseVO = response.body();
                        if (loginResponseVO.getMessage() != null && !loginResponseVO.getMessage().equals("")) {
                            // Success is detected by a substring of the server message; any other
                            // non-empty message is shown as a toast and the user stays on the OTP
                            // page.
                            if (loginResponseVO.getMessage().contains("OTP Validation Success")) {
                                hideProgressbar();
                                viewPager.setCurrentItem(2);
                                // In forgot-password mode the old password is unknown, so its
                                // field is hidden and changePasswordFun skips that check.
                                if (ifForgetPassword)
                                    oldPasswordTv.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(LoginNewUIActivity.this, loginResponseVO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginVO> call, Throwable t) {
                    hideProgressbar();
                    Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Request code for the system write-settings screen, handled in onActivityResult.
     */
    private static final int WRITE_SETTINGS_PERMISSION_REQUEST_CODE = 2;

    /**
     * Opens the write-settings permission page for this package. onActivityResult starts the
     * brightness lock only if the permission was granted by the time the user returns.
     */
    private void requestWriteSettingsPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        appinBackground = true;
        startActivityForResult(intent, WRITE_SETTINGS_PERMISSION_REQUEST_CODE);
    }

    /**
     * Clamps to the system brightness range of 0 to 255, so 300 becomes 255 and -5 becomes 0;
     * writing needs the WRITE_SETTINGS permission.
     */
    private void setBrightness(int brightness) {
        if (brightness < 0) brightness = 0;
        if (brightness > 255) brightness = 255;
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }


    /**
     * Gives a 200 ms buzz on each brightness correction, and skips it on devices without a
     * vibrator.
     */
    private void vibrateOnChange() {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    /**
     * Shows a non-cancelable alert, so only the OK button or a dismiss from code closes it. Both
     * reset isPopupVisible, which lets the next change show the alert again.
     */
    private void showBrightnessAlert() {
        isPopupVisible = true;  // Mark the popup as visible

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Brightness Locked");
        builder.setMessage("The brightness level is locked at maximum until login.");

        // Set the OK button action
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();  // Dismiss the dialog when "OK" is clicked
                isPopupVisible = false;  // Mark the popup as closed
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPopupVisible = false;  // Mark the popup as closed when it is dismissed
            }
        });

        // Create and show the alert dialog
        brightnessAlertDialog = builder.create();
        brightnessAlertDialog.setCancelable(false);
        brightnessAlertDialog.show();
    }

    /**
     * With automatic mode on, the system keeps changing SCREEN_BRIGHTNESS, so the mode is switched
     * to manual before the value is pinned.
     */
    private void disableAdaptiveBrightness() {
        try {
            int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * A main-thread handler that only the brightness checker uses.
     * removeCallbacksAndMessages(null) stops the checker on login success, in onDestroy, and
     * before a new checker starts.
     */
    private Handler handler = new Handler();

    /**
     * Switches adaptive brightness off, sets the maximum, and starts a checker that reposts itself
     * every 1000 ms. Pending callbacks are cleared first, so calling this again (another "Next",
     * or returning from settings) leaves only one checker running.
     */
    private void freezeBrightnessToMax() {
        disableAdaptiveBrightness();
        setBrightness(255);

        Runnable brightnessChecker = new Runnable() {
            @Override
            public void run() {
                int currentBrightness = getCurrentBrightness();
                // Corrects only while brightness is not yet unlocked. Each correction vibrates and
                // restores 255; the alert and toast appear only when no alert is already showing.
                if (!isBrightnessLocked && currentBrightness != 255) {
                    if (!isPopupVisible) {
                        showBrightnessAlert();
                        Toast.makeText(LoginNewUIActivity.this, "The brightness level is locked at maximum until login.", Toast.LENGTH_SHORT).show();
                    }
                    vibrateOnChange();
                    setBrightness(255);
                }
                // The runnable schedules itself again unconditionally, so it only stops when the
                // handler is cleared.
                handler.postDelayed(this, 1000);
            }
        };

        handler.removeCallbacksAndMessages(null);
        handler.post(brightnessChecker);
    }

    private int getCurrentBrightness() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // The -1 returned for a missing setting differs from 255, so the checker treats it as
            // a change and writes the maximum.
            return -1;
        }
    }

    /**
     * With nextBtnflag true, this looks up the ID's authentication type and changes the form to
     * suit it. With nextBtnflag false, it checks both fields, location services and permission,
     * then logs in with a cached or fresh location.
     */
    private void loginUser(boolean nextBtnflag) {
        if (nextBtnflag) {
            if (!validateEditText(employeeIdLogin))
                Toast.makeText(getApplicationContext(), "Please enter employee ID", Toast.LENGTH_SHORT).show();
            else {
                // Without write permission, the settings screen opens first; the progress bar and
                // lookup still go ahead, and the brightness lock only starts if the permission is
                // granted on return.
                if (android.provider.Settings.System.canWrite(this)) {
                    freezeBrightnessToMax();
                } else {
                    requestWriteSettingsPermission();
                }
                showProgressBar();
                // Captured here, and used later for the face request, the stored image records and
                // the biometric intent.
                employeeId = employeeIdLogin.getText().toString();
                fmsService.validateEmployeeAuthenticationType(employeeIdLogin.getText().toString()).enqueue(new Callback<AuthTypeVO>() {
                    @Override
                    public void onResponse(Call<AuthTypeVO> call, Response<AuthTypeVO> response) {

                        hideProgressbar();
                        if (response.code() != 200) {
                            employeeIdLogin.setEnabled(true);
                            hideProgressbar();
                            Toast.makeText(LoginNewUIActivity.this, "Failed to connect",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            responseVO = response.body();
                            // Only the message "Success" continues. The branches below then choose
                            // the form by authentication type and biometric flag, and each one
                            // checks that the returned employee ID matches the typed one, ignoring
                            // case.
                            if (responseVO != null && !responseVO.equals("") && responseVO.getMessage().equals("Success")) {
                                // Locking the ID field stops the text watcher from resetting the
                                // form while the next step is in progress.
                                employeeIdLogin.setEnabled(false);
                                emriConfig.setBooleanPreference("isBackOfficeEmployee", response.body().isBackOfficeEmployee());
                                emriConfig.setAuthTypeVO(responseVO);
                                // PASSWORD: shows the password field and the forgot-password link,
                                // and relabels the button "Submit", so the next tap sends the
                                // login.
                                if (responseVO != null && !responseVO.equals("") && responseVO.getAuthenticationType() != null && responseVO.getAuthenticationType().equals("PASSWORD")) {
                                    if (responseVO.getEmployeeId() != null && responseVO.getEmployeeId().equalsIgnoreCase(employeeIdLogin.getText().toString())) {
                                        passwordLogin.setVisibility(View.VISIBLE);
                                        forgetPasswordLL.setVisibility(View.VISIBLE);
                                        newUserForget.setVisibility(View.GONE);

                                        btnLogin.setText("Submit");
                                        emriConfig.setStringPreference("authType", responseVO.getAuthenticationType());
                                    } else {
                                        Toast.makeText(LoginNewUIActivity.this, "Employee ID does not match. Please try again", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (responseVO != null && !responseVO.equals("") && responseVO.getAuthenticationType() != null && responseVO.getAuthenticationType().equals("FACE_AUTH") && !responseVO.isBiometrict()) {
                                    // FACE_AUTH without biometric starts face capture at once by
                                    // clicking the face button for the user.
                                    if (responseVO.getEmployeeId() != null && responseVO.getEmployeeId().equalsIgnoreCase(employeeIdLogin.getText().toString())) {
                                        emriConfig.setStringPreference("authType", responseVO.getAuthenticationType());
                                        // "consider" controls whether authenticated and failed
                                        // face images are stored for later upload.
                                        emriConfig.setBooleanPreference("consider", responseVO.isSendImagesToEqulas());
                                        passwordLoginBtn.performClick();
                                    } else {
                                        Toast.makeText(LoginNewUIActivity.this, "Employee ID does not match. Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (responseVO != null && !responseVO.equals("") && responseVO.getAuthenticationType() != null && responseVO.getAuthenticationType().equals("FACE_AUTH") && responseVO.isBiometrict()) {
                                    if (responseVO.getEmployeeId() != null && responseVO.getEmployeeId().equalsIgnoreCase(employeeIdLogin.getText().toString())) {
                                        emriConfig.setStringPreference("authType", responseVO.getAuthenticationType());
                                        btnFace.setVisibility(View.VISIBLE);
                                        btnBiometric.setVisibility(View.VISIBLE);
                                        btnLogin.setVisibility(View.GONE);

                                        faceAndBio = true;
                                    } else {
                                        Toast.makeText(LoginNewUIActivity.this, "Employee ID does not match. Please try again", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (responseVO.isBiometrict()) {
                                    // Any other type that has the biometric flag, including a null
                                    // type, shows only the biometric button.
                                    if (responseVO.getEmployeeId() != null && responseVO.getEmployeeId().equalsIgnoreCase(employeeIdLogin.getText().toString())) {
                                        btnFace.setVisibility(View.GONE);
                                        btnBiometric.setVisibility(View.VISIBLE);
                                        btnLogin.setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(LoginNewUIActivity.this, "Employee ID does not match. Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                }


                                // The access token is stored for every successful lookup,
                                // whichever branch was taken.
                                emriConfig.setStringPreference("equalToken", responseVO.getEqualsAccessToken());

                            } else if (responseVO != null && responseVO.isBackOfficeEmployee() && !responseVO.getMessage().equals("") && responseVO.getMessage().equals("Employee Image is not enrolled")) {
                                // A back-office employee without an enrolled image gets the
                                // PROGRESS dialog, whose dismiss listener opens enrollment.
                                emriConfig.setBooleanPreference("isBackOfficeEmployee", true);
                                showDialog("PROGRESS", responseVO.getMessage() + ", please enroll your self");
                            } else {
                                // Any other message is shown as it is, and the back-office flag is
                                // cleared.
                                emriConfig.setBooleanPreference("isBackOfficeEmployee", false);
                                Toast.makeText(LoginNewUIActivity.this, responseVO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthTypeVO> call, Throwable t) {
                        employeeIdLogin.setEnabled(true);
                        hideProgressbar();
                        Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {

            // Warns when either field is empty; calling validateEditText also updates both fields'
            // icons.
            if (!(validateEditText(passwordLogin) && validateEditText(employeeIdLogin))) {
                Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show();
            }

            // Same condition in the opposite sense, so the login only goes ahead when both fields
            // are filled.
            if (validateEditText(employeeIdLogin) && validateEditText(passwordLogin)) {
                try {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // Stops with a settings prompt when neither the GPS nor the network provider
                    // is on, because the login needs coordinates.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        new AlertDialog.Builder(this)
                                .setTitle("Enable Location Services")
                                .setMessage("Location services are required for this app. Please enable them in settings.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        appinBackground = true;
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .show();
                        return;
                    }
                    // Without fine-location permission, the app-details settings open and the
                    // login stops; the user has to submit again after granting it.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Location permission is required. Please enable it in app settings.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appinBackground = true;
                        startActivity(intent);
                        return;
                    }

                    // Prefers the location that EmriContext already holds, and falls back to a
                    // one-time fused request.
                    Location location = EmriContext.getCurrentLocation();
                    if (location == null) {
                        retrieveCurrentLocationAndLogin();
                    } else {
                        proceedWithLogin(location);
                    }
                } catch (Exception e) {
                    // Any exception lets the user edit the ID again and sends the message to
                    // Crashlytics.
                    employeeIdLogin.setEnabled(true);
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            }
        }
    }

    /**
     * Makes one high-accuracy fused request without a cancellation token. Binding the listener to
     * this activity removes it when the activity stops, and a null location ends with a toast
     * rather than a login.
     */
    private void retrieveCurrentLocationAndLogin() {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hideProgressbar();
            Toast.makeText(getApplicationContext(), "Unable to retrieve location. Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            proceedWithLogin(location);
                        } else {
                            hideProgressbar();
                            Toast.makeText(getApplicationContext(), "Unable to retrieve location. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Builds the request from the form, the Firebase token, ANDROID_ID, the version name and the
     * coordinates. On "Login Successfully" it unlocks brightness, stores the employee, state and
     * logout deadline, loads the APIs and opens the dashboard; other non-empty messages show the
     * error dialog.
     */
    private void proceedWithLogin(Location location) {
        showProgressBar();
        LoginVO loginDetailsVO = new LoginVO();
        loginDetailsVO.setUsername(employeeIdLogin.getText().toString());
        loginDetailsVO.setPassword(passwordLogin.getText().toString());
        loginDetailsVO.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        loginDetailsVO.setDeviceID(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        loginDetailsVO.setVersionCode(versionName);
        loginDetailsVO.setEmpLatitude(location.getLatitude());
        loginDetailsVO.setEmpLongitude(location.getLongitude());
        // The password and ID are stored before the request, so they are saved even when the login
        // fails; the old-password check and the OTP steps read them.
        emriConfig.setStringPreference("loginPassword", passwordLogin.getText().toString());
        emriConfig.setStringPreference("userId", employeeIdLogin.getText().toString());
        fmsService.loginNew(loginDetailsVO).enqueue(new Callback<EmployeeVO>() {
            @Override
            public void onResponse(Call<EmployeeVO> call, Response<EmployeeVO> response) {
                if (response.code() != 200) {
                    hideProgressbar();
                    employeeIdLogin.setEnabled(true);
                    Toast.makeText(LoginNewUIActivity.this, "Failed to connect",
                            Toast.LENGTH_SHORT).show();
                } else {
                    EmployeeVO employeeVOresp = response.body();
                    if (employeeVOresp.getMessage() != null && !employeeVOresp.getMessage().equals("")) {
                        if (employeeVOresp.getMessage().contains("Login Successfully")) {

                            // Dismiss the popup if it is showing
                            if (brightnessAlertDialog != null && brightnessAlertDialog.isShowing()) {
                                brightnessAlertDialog.dismiss();
                            }

                            // Brightness is unlocked before the checker is cleared and the level
                            // set to 100, so no pending tick can push it back to 255.
                            isBrightnessLocked = true;
                            handler.removeCallbacksAndMessages(null);
                            setBrightness(100);

                            appinBackground = true;
                            Toast.makeText(LoginNewUIActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                            emriConfig.setEmployeeInfo(employeeVOresp);
                            emriConfig.setStringPreference("state", responseVO.getState());
                            emriConfig.setStringPreference("stateForHospitalRegister", responseVO.getHospitalRegistryState());
                            String empLoginTime = employeeVOresp.getEmpLoginTime();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            long timeInMillis = 0;
                            try {
                                // A null or malformed login time throws inside the try and leaves
                                // timeInMillis at 0.
                                Date date = simpleDateFormat.parse(empLoginTime);
                                timeInMillis = date.getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The deadline is the login time plus the auto-logout minutes in
                            // milliseconds; for example, a 30-minute timeout adds 30 × 60000 =
                            // 1,800,000 ms, and a failed parse makes the deadline just that
                            // duration counted from the epoch.
                            emriConfig.setStringPreference("loginTime", String.valueOf(timeInMillis + (Long.valueOf(responseVO.getAutoLogoutTime()) * 60000)));
                            emriConfig.getStringPreference("loginTime");
                            // loadApis is only enqueued; verifyRedirectToDashboard then finishes
                            // this activity, so the API result may arrive after it has closed.
                            loadApis();
                            verifyRedirectToDashboard();
                        } else {
                            employeeIdLogin.setEnabled(true);
                            showErrorDialog(employeeVOresp);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeVO> call, Throwable t) {
                employeeIdLogin.setEnabled(true);
                hideProgressbar();
                Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the server message in an error dialog whose confirm button is given a custom click
     * handler. For the old-version message, that handler opens the app's store listing before
     * dismissing the dialog.
     */
    private void showErrorDialog(EmployeeVO response) {
        hideProgressbar();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText("Oops!");
        sweetAlertDialog.setContentText(response.getMessage());

        sweetAlertDialog.show();

        // The handler set below replaces the library's default, so the dialog is dismissed
        // explicitly inside it.
        Button button = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (response.getMessage().contains("You are using old version of application.")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jalterix.attendemployee"));
                    startActivity(intent);
                }
                sweetAlertDialog.dismiss();
            }
        });
        TextView messageTextView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            messageTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        messageTextView.setMaxLines(5);
    }

    /**
     * NEW_TASK with CLEAR_TOP, followed by finish(), removes the login screen from the back stack.
     */
    private void verifyRedirectToDashboard() {
        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboardIntent);
        finish();
    }

    private void sendOtp() {
        if (validateEditText(forgetPasswordEmployeeId)) {
            LoginVO loginVO = new LoginVO();
            loginVO.setUsername(forgetPasswordEmployeeId.getText().toString());
            // "userId" is stored before the request, because verifyOtp and changePasswordFun read
            // the username from it.
            emriConfig.setStringPreference("userId", forgetPasswordEmployeeId.getText().toString());
            showProgressBar();
            fmsService.validateEmployeeId(loginVO).enqueue(new Callback<LoginVO>() {
                @Override
                public void onResponse(Call<LoginVO> call, Response<LoginVO> response) {
                    if (response.code() != 200) {
                        hideProgressbar();
                        Toast.makeText(LoginNewUIActivity.this, "Failed to connect",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        LoginVO loginVO = response.body();
                        if (loginVO.getMessage() != null && !loginVO.getMessage().equals("")) {
                            // Only this substring moves on to the OTP page; other messages appear
                            // as toasts.
                            if (loginVO.getMessage().contains("OTP generated successfully")) {
                                hideProgressbar();
                                requestForSMSTest();
                            } else {
                                hideProgressbar();
                                Toast.makeText(LoginNewUIActivity.this, loginVO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginVO> call, Throwable t) {
                    hideProgressbar();
                    Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Page 3 is the OTP page.
     */
    private void requestForSMSTest() {
        viewPager.setCurrentItem(3);
    }

    /**
     * Forgot-password mode checks that both new fields are filled, meet the policy and match.
     * Change mode instead checks the policy, the match and the old password against the stored
     * login password. Both send the new password for the stored "userId" and show popup type 4 on
     * success.
     */
    private void changePasswordFun(boolean flag) {
        if (ifForgetPassword) {
            // These first calls only refresh the icons on both fields; the same checks are
            // repeated in the condition below.
            validateEditText(newPassword);
            validateEditText(confirmPassword);
            if (validateEditText(newPassword) && validateEditText(confirmPassword) && isValidPassword(confirmPassword.getText().toString())) {
                if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    showProgressBar();
                    LoginVO loginVO = new LoginVO();
                    loginVO.setPassword(confirmPassword.getText().toString());
                    loginVO.setUsername(emriConfig.getStringPreference("userId"));
                    fmsService.updateEmployeePassword(loginVO).enqueue(new Callback<ResponseVO>() {
                        @Override
                        public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                            if (response.code() != 200) {
                                hideProgressbar();
                                Toast.makeText(LoginNewUIActivity.this, "Failed to connect",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                ResponseVO resp = response.body();
                                if (resp.getSuccessResponse() != null && !resp.getSuccessResponse().equals("")) {
                                    hideProgressbar();
                                    showPopUpDialog(4);
                                } else if (resp.getFailedResponse() != null && !resp.getFailedResponse().equals("")) {
                                    hideProgressbar();
                                    Toast.makeText(getApplicationContext(), resp.getFailedResponse(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseVO> call, Throwable t) {
                            hideProgressbar();
                            Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    confirmPassword.setError("Password does not match");
                }
            } else {
                newPassword.setError("Password not matched");
                confirmPassword.setError("Please enter valid password, password should contain\n1. Upper Letter\n" +
                        "2. Lower Letter\n" + "3. Special Character\n" + "4. Number\n" + "5. minimum 8 digit");
            }
        } else {
            if (isValidPassword(confirmPassword.getText().toString())) {
                if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    // The old password has to equal the "loginPassword" preference saved at the
                    // last login or change.
                    if (oldPassword.getText().toString().equals(emriConfig.getStringPreference("loginPassword"))) {
                        showProgressBar();
                        LoginVO loginVO = new LoginVO();
                        loginVO.setPassword(confirmPassword.getText().toString());
                        loginVO.setUsername(emriConfig.getStringPreference("userId"));
                        fmsService.updateEmployeePassword(loginVO).enqueue(new Callback<ResponseVO>() {
                            @Override
                            public void onResponse(Call<ResponseVO> call, Response<ResponseVO> response) {
                                if (response.code() != 200) {
                                    hideProgressbar();
                                    Toast.makeText(LoginNewUIActivity.this, "Failed to connect",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    ResponseVO resp = response.body();
                                    if (resp.getSuccessResponse() != null && !resp.getSuccessResponse().equals("")) {
                                        // The stored password is updated, so the next old-password
                                        // check uses the new value; forgot-password mode does not
                                        // update it.
                                        emriConfig.setStringPreference("loginPassword", confirmPassword.getText().toString());
                                        showPopUpDialog(4);
                                    } else if (resp.getFailedResponse() != null && !resp.getFailedResponse().equals("")) {
                                        hideProgressbar();
                                        Toast.makeText(getApplicationContext(), resp.getFailedResponse(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseVO> call, Throwable t) {
                                hideProgressbar();
                                Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        oldPassword.setError("Password dose not match");
                    }
                } else {
                    confirmPassword.setError("Password not matched");
                }
            } else {
                newPassword.setError("Password not matched");
                confirmPassword.setError("Please enter valid password, password should contain\n1. Upper Letter\n" +
                        "2. Lower Letter\n" + "3. Special Character\n" + "4. Number\n" + "5. minimum 8 digit");
            }
        }
    }

    /**
     * Stops the self-reposting brightness checker so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Resets the field's end icon and then sets the cancel icon for empty text or the input icon
     * otherwise. Only the empty string counts as empty, so text made only of spaces passes.
     */
    public boolean validateEditText(EditText value) {
        value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (value.getText().toString() == null || value.getText().toString().equals("")) {
            value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel, 0);
            return false;
        } else {
            value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.input_field, 0);
            return true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only a face call that has not been started is cancelled; progressDialog comes from the
        // base activity.
        if (call != null && !call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void onResume() {
        // The flag is reset before super.onResume, so returning from settings or the camera brings
        // back logout-on-stop, except on the new-user page.
        if (viewPager.getCurrentItem() != 4)
            appinBackground = false;
        super.onResume();

    }


    /**
     * Serves five pages that already exist in the activity layout, looking them up by id instead
     * of inflating them. The order is 0 forgot password, 1 login, 2 change password, 3 OTP and 4
     * new user, which every setCurrentItem call in this class relies on.
     */
    class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the layout views themselves, so identity is enough to match a page to its
            // key.
            return view == ((View) o);
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // A position outside 0 to 4 leaves resId at 0, and findViewById then returns null;
            // getCount keeps positions within range.
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.layout_forget_password;
                    break;
                case 1:
                    resId = R.id.layout_login;
                    break;
                case 2:
                    resId = R.id.layout_change_password;
                    break;
                case 3:
                    resId = R.id.layout_verify_otp;
                    break;
                case 4:
                    resId = R.id.new_user_ll;
                    break;
            }
            return findViewById(resId);
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Builds a popup that shows one of four sections, chosen by type; type 4 marks a
     * password-change success. Its close button sets appinBackground first and then restarts login
     * in forgot-password or from-dashboard mode, or opens the dashboard otherwise.
     */
    private void showPopUpDialog(int type) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.alert_popup_dialog);
        LinearLayout ll_markattendancefacesuccess = dialog.findViewById(R.id.mark_attendance_success_ll);
        LinearLayout ll_changepasswordsuccess = dialog.findViewById(R.id.change_password_success_ll);
        LinearLayout ll_leavemanagement = dialog.findViewById(R.id.leave_management_ll);
        LinearLayout ll_markattendance = dialog.findViewById(R.id.mark_attendance_ll);
        Button close = dialog.findViewById(R.id.close_btn_change_password_success);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appinBackground = true;
                // After a password reset, or a change started from the dashboard, the user goes
                // back to a new login screen instead of the dashboard.
                if (ifForgetPassword || ifFormDashboard) {
                    dialog.cancel();
                    Intent loginIntent = new Intent(getApplicationContext(), LoginNewUIActivity.class);
                    startActivity(loginIntent);
                    finish();
                } else verifyRedirectToDashboard();
            }
        });
        switch (type) {
            case 1:
                ll_markattendance.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_leavemanagement.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_markattendancefacesuccess.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_changepasswordsuccess.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Closing by touching outside only cancels the dialog, so none of the close button's
        // navigation runs.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Lookaheads require at least one uppercase letter, lowercase letter, digit and one of
     * #?!@$%^&*-, and the length has to be 8 or more characters of any kind. For example,
     * "Abcdef1!" passes, while "abcdef1!" fails for lack of an uppercase letter.
     */
    public static boolean isValidPassword(final String password) {

        // Regex to check valid password.
        String regex = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";

        // Compile the ReGex
        Pattern p = Pattern.compile(regex);

        // Pattern class contains matcher() method
        // to find matching between given password
        // and regular expression.
        Matcher m = p.matcher(password);

        // Return if the password
        // matched the ReGex
        return m.matches();
    }


    @Override
    public void onBackPressed() {

        // With a stored employee that has an ID, back behaves normally; otherwise a second press
        // within 4000 ms is needed.
        if (emriConfig.getEmployeeInfo() != null && emriConfig.getEmployeeInfo().getEmployeeId() != null) {
            super.onBackPressed();
        } else {
            // Example: a first press at time t shows the toast and records t; a second press at
            // t+3000 exits, while a press at t+5000 shows the toast again.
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
    }

    /**
     * Every stop runs the logout check, so navigation that is not flagged ends the session.
     */
    @Override
    protected void onStop() {
        super.onStop();
        callstopmethod();
    }


    public void callstopmethod() {
        // Setting the flag first means a second stop during shutdown does not repeat the logout.
        if (!appinBackground) {
            appinBackground = true;
            SharedPreferences preferences = getSharedPreferences("EMRI_EMPLOYEE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Clears the whole "EMRI_EMPLOYEE" preferences file, then closes every activity in the
            // task and exits the VM, so the next launch starts from a clean login.
            editor.clear();
            editor.apply();
            finishAffinity();
            Toast.makeText(LoginNewUIActivity.this, "Logging out from the app. Please relogin.", Toast.LENGTH_SHORT).show();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Draws uniformly from start to end, inclusive, skipping the excluded values, which have to be
     * ascending, distinct and inside the range. For example, with start 0, end 5 and exclusion 2,
     * nextInt(5) gives 0 to 4, and a draw of 2 steps over the exclusion to 3. With no exclusions,
     * as in onActivityResult, it is just start plus nextInt(end - start + 1).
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture either runs the on-device quality and biometry analysis before
        // sending, or goes straight to ValidateFaceAuthEmployee for server-side checking.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {

                // The raw cast turns the SDK's result into the media list; its last item is
                // treated as the captured face.
                List<OzAbstractMedia> ozMedia = (List) OzLivenessSDK.INSTANCE.getResultFromIntent(data);

                if (responseVO.isOnDevice()) {

                    showProgressBar();
                    if (thread != null) {
                        // join blocks the main thread until the reference download ends; an
                        // interrupt lands in the outer catch and is shown as a toast.
                        thread.join();
                    }
                    // The reference image is required for the biometric comparison, so a failed
                    // download stops here with a message.
                    if (previousEmployeePath == null) {
                        hideProgressbar();
                        Toast.makeText(this, "Unable to download reference image. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OzAbstractMedia.OzDocumentPhoto ozCurrentEmployeePhoto = new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, ozMedia.get(ozMedia.size() - 1).getImagePath());
                    OzAbstractMedia.OzDocumentPhoto ozPreviousEmployeePhoto = new OzAbstractMedia.OzDocumentPhoto(OzMediaTag.Blank, previousEmployeePath);
                    File file = new File(Objects.requireNonNull(ozMedia.get(ozMedia.size() - 1).getImagePath()));
                    if (file.exists()) {
                        photo2= BitmapFactory.decodeFile(file.getAbsolutePath());
                    }

                    // The biometry analysis compares the reference with the current face, and the
                    // quality analysis checks one frame at index 0 or 1 plus the last frame.
                    List<OzAbstractMedia> ozMediaBiometry = new ArrayList<>();
                    List<OzAbstractMedia> ozMediaQuality = new ArrayList<>();

                    ozMediaBiometry.add(ozPreviousEmployeePhoto);
                    ozMediaBiometry.add(ozCurrentEmployeePhoto);

                    ozMediaQuality.add(ozMedia.get(getRandomWithExclusion(new Random(), 0, 1))); // Random index 0 or 1
                    ozMediaQuality.add(ozMedia.get(ozMedia.size() - 1));

                    // Both analyses run ON_DEVICE in one request; the order in which they are
                    // added is the order in which the results are read below.
                    try {
                        //Imgs prepared. Now params for checks
                        AnalysisRequest analysisRequest = new AnalysisRequest.Builder().setFolderId("USER_ID")
                                //Set type QUALITY and BIOMETRY on device
                                .addAnalysis(new Analysis(Analysis.Type.QUALITY, Analysis.Mode.ON_DEVICE, ozMediaQuality, Collections.emptyMap()))
                                .addAnalysis(new Analysis(Analysis.Type.BIOMETRY, Analysis.Mode.ON_DEVICE, ozMediaBiometry, Collections.emptyMap()))
                                .addFolderMeta(Collections.singletonMap("meta", "data")).build();

                        //Launch request and get the result
                        analysisRequest.run(new AnalysisRequest.AnalysisListener() {
                            @Override
                            public void onStatusChange(AnalysisRequest.AnalysisStatus analysisStatus) {
                            }

                            @Override
                            public void onError(OzException e) {
                                // SDK callbacks can arrive off the main thread, so the UI changes
                                // are posted with runOnUiThread.
                                runOnUiThread(() -> {
                                    hideProgressbar();
                                    Toast.makeText(LoginNewUIActivity.this, "Face analysis failed. Please try again.", Toast.LENGTH_LONG).show();
                                });
                            }

                            @Override
                            public void onSuccess(@NonNull RequestResult request) {

                                Log.d("TAG", "onStatusChange: ");

                                // Result 0 is taken as the quality result and result 1 as the
                                // biometry result; fewer than two results makes the attempt
                                // DECLINED with score 0.
                                if ((request.getAnalysisResults() != null) && request.getAnalysisResults().size() > 1) {
                                    AnalysisResult livenessResult = request.getAnalysisResults().get(0);
                                    AnalysisResult biometrictResult = request.getAnalysisResults().get(1);

                                    String livenessResolution = "";
                                    String biometrictResolution = "";
                                    if (livenessResult.getResolution() != null) {
                                        livenessResolution = livenessResult.getResolution().toString();
                                    }
                                    if (biometrictResult.getResolution() != null) {
                                        biometrictResolution = biometrictResult.getResolution().toString();
                                    }
                                    // Both resolutions have to be SUCCESS, compared ignoring case,
                                    // for the result to be SUCCESS; a null score becomes 0.
                                    if ("SUCCESS".equalsIgnoreCase(livenessResolution) && "SUCCESS".equalsIgnoreCase(biometrictResolution)) {
                                        employeeEnrollVO.setResult(biometrictResolution);
                                        employeeEnrollVO.setConfidenceScore(biometrictResult.getConfidenceScore() != null ? biometrictResult.getConfidenceScore().floatValue() : 0);
                                        Log.e("OZSUCCESS", request.toString());
                                    } else {
                                        // When "consider" is set, a failed attempt stores the
                                        // current face, Base64-encoded, in the database as
                                        // unpushed with status FAILED, for the upload job.
                                        if (emriConfig.getBooleanPref("consider")) {
                                            try {
                                                Bitmap decodedCurrentEmployeePhoto = BitmapFactory.decodeFile(ozCurrentEmployeePhoto.getImagePath());
                                                String ozCurrentImageStr = BitMapToString(decodedCurrentEmployeePhoto);
                                                AuthenticatedImagesEntity authenticatedImagesEntity = new AuthenticatedImagesEntity();
                                                authenticatedImagesEntity.setEmployeeId(employeeId);
                                                authenticatedImagesEntity.setImageByte(ozCurrentImageStr);
                                                authenticatedImagesEntity.setUseCase("ATTENDANCE_FAILED");
                                                authenticatedImagesEntity.setPushed(false);
                                                authenticatedImagesEntity.setConfidenceScore(employeeEnrollVO.getConfidenceScore());
                                                authenticatedImagesEntity.setStatus("FAILED");
                                                appDatabase.authenticatedImagesDAO().insert(authenticatedImagesEntity);
                                                Log.i("Logger", "Logger for onActivityResult check");

                                            } catch (Exception e) {
                                                Log.e("Logger", "Exception occurred in onActivityResult: " + e.getMessage(), e);
                                            }
                                        }
                                        // Every outcome that is not a success is recorded as
                                        // DECLINED, and the attempt is still sent to the server,
                                        // whose response decides the login.
                                        if ("DECLINED".equalsIgnoreCase(livenessResolution) || "DECLINED".equalsIgnoreCase(biometrictResolution)) {
                                            employeeEnrollVO.setResult("DECLINED");
                                        } else {
                                            employeeEnrollVO.setResult("DECLINED");
                                        }
                                        employeeEnrollVO.setConfidenceScore(biometrictResult.getConfidenceScore() != null ? biometrictResult.getConfidenceScore().floatValue() : 0);
                                    }
                                } else {
                                    employeeEnrollVO.setResult("DECLINED");
                                    employeeEnrollVO.setConfidenceScore(0);
                                }
                                // photo2 was decoded from the last capture file above and becomes
                                // the request image here.
                                employeeEnrollVO.setOnDevice(responseVO.isOnDevice());
                                employeeEnrollVO.setImageBytes(BitMapToString(photo2));
                                ValidateFaceAuthEmployee(ozMedia,data);
                            }
                        });
                    } catch (Exception exception) {
                        Log.d("onActivityResult", "onActivityResult: " + exception.getMessage());
                    }
                } else {
                    ValidateFaceAuthEmployee(ozMedia,data);
                }
            } catch (Exception exception) {
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == CAMERA_REQUEST && (resultCode == OzLivenessResultCode.USER_CLOSED_LIVENESS || resultCode == Activity.RESULT_CANCELED)) {
            // Cancelling the capture clears the ID and reference path and, with appinBackground
            // false, callstopmethod wipes preferences and ends the process.
            appinBackground = false;
            previousEmployeePath = null;
            employeeIdLogin.setText(null);
            callstopmethod();
            Log.d("OzFaceSDK", "User canceled authentication");
        } else if (requestCode == WRITE_SETTINGS_PERMISSION_REQUEST_CODE) {
            // The brightness lock starts only when the user granted the write-settings permission
            // on the screen opened by requestWriteSettingsPermission.
            if (android.provider.Settings.System.canWrite(this)) {
                freezeBrightnessToMax();
            } else {
                Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Can be called from a background thread, because re-enabling the ID field is posted to the
     * main looper.
     */
    public void updateDetails() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            employeeIdLogin.setEnabled(true);
        });

    }

    /**
     * Picks the message by the first analysis result: a non-success result points to lighting, and
     * a success points to a wrong employee ID. When "consider" is set, it also queues
     * PushImagesToEqualsJob in the background to upload the stored images.
     */
    private void showErrorMessage(RequestResult bioMetricResult) {
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressbar();
        }

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText("Oops!");
        if (!bioMetricResult.getAnalysisResults().get(0).getResolution().toString().equalsIgnoreCase("SUCCESS")) {
            sweetAlertDialog.setContentText("Authentication Failed try again in proper lightning conditions");
        } else {
            sweetAlertDialog.setContentText("Authentication Failed, please login with correct employee id");
        }
        sweetAlertDialog.show();

        Button button = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);


        if (emriConfig.getBooleanPref("consider")) {
            try {
                Log.d("JobChek", "Entered at the job at failed");
                jobManager.addJobInBackground(new PushImagesToEqualsJob());
                Log.d("JobChek", "Completed the job at failed");
            } catch (Exception e) {
                Log.e("JobChek", "Exception at job at failed" + e.getMessage());
            }
        }

        button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));


        TextView messageTextView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            messageTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        messageTextView.setMaxLines(5);
    }

    private void ValidateFaceAuthEmployee(List<OzAbstractMedia> sdkMediaResult,Intent data) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

// Check if location services are enabled
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Enforces the same location-service and permission checks as password login before
            // the face result is sent; Cancel also hides the progress bar left open by the
            // analysis.
            new AlertDialog.Builder(this)
                    .setTitle("Enable Location Services")
                    .setMessage("Location services are required for this app. Please enable them in settings.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            appinBackground = true;
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideProgressbar();
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Location permission is required. Please enable it in app settings.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appinBackground = true;
            startActivity(intent);
            return;
        }

        // Uses the cached location if there is one, otherwise a fused request that continues to
        // proceedWithLoginface.
        Location location = EmriContext.getCurrentLocation();
        if (location == null) {
            getlocationfromfused(sdkMediaResult);
        } else {
            proceedWithLoginface(location,sdkMediaResult);
        }
    }

    /**
     * Completes employeeEnrollVO with the last captured image, the employeeId captured at "Next",
     * the version, the mode, ANDROID_ID, the Firebase token and the coordinates, then sends it
     * with callapi. In server-side mode it also shows the progress bar and sets the score to 0,
     * since no on-device score exists.
     */
    private void proceedWithLoginface(Location location ,List<OzAbstractMedia> sdkMediaResult) {

        // Location is enabled and permission is granted, proceed with login

        isValidated = true;
        // The last media item is decoded into photo, which both the request and the success-path
        // image record use.
        if (sdkMediaResult != null) {
            File file = new File(sdkMediaResult.get(sdkMediaResult.size() - 1).getImagePath());
            if (file.exists()) {
                photo = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            if (!responseVO.isOnDevice()) {
                showProgressBar();
                employeeEnrollVO.setConfidenceScore(0);
            }
            employeeEnrollVO.setImageBytes(BitMapToString(photo));
        }

        employeeEnrollVO.setEmployeeId(employeeId);
        employeeEnrollVO.setVersionCode(versionName);
        employeeEnrollVO.setOnDevice(responseVO.isOnDevice());
        employeeEnrollVO.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        employeeEnrollVO.setDeviceToken(FirebaseInstanceId.getInstance().getToken());


        employeeEnrollVO.setLatitude(location.getLatitude());
        employeeEnrollVO.setLongitude(location.getLongitude());

        // Stores whatever the password field holds, possibly an empty string in the face flow, as
        // "loginPassword".
        emriConfig.setStringPreference("userId", employeeIdLogin.getText().toString());
        emriConfig.setStringPreference("loginPassword", passwordLogin.getText().toString());

        Log.d("TAG", "onResponseEnrollment: " + new Gson().toJson(employeeEnrollVO));
        callapi(employeeEnrollVO);
    }

    private void callapi(EmployeeEnrollVO employeeEnrollVO) {
        // The call is kept in a field so onPause can cancel it if it has not been started.
        call = fmsService.employeeFaceAuthentication(employeeEnrollVO);
        call.enqueue(apicall);
    }

    /**
     * A shared callback for face authentication. A non-200 reply or a failure resets the
     * validation and background flags and re-enables the ID field. "Login Successfully" unlocks
     * brightness, stores session data and the logout deadline, and may store the verified image.
     * Any other message shows the error dialog.
     */
    private final Callback<EmployeeVO> apicall = new
            Callback<EmployeeVO>() {
                @Override
                public void onResponse(Call<EmployeeVO> call, Response<EmployeeVO> response) {
                    hideProgressbar();
                    if (response.code() != 200) {
                        hideProgressbar();

                        isValidated = false;
                        appinBackground = false;
                        employeeIdLogin.setEnabled(true);
                        Toast.makeText(LoginNewUIActivity.this, "Failed to connect",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        EmployeeVO resp = response.body();
                        Log.d("TAG", "onResponseSuccelogin:" + new Gson().toJson(resp));
                        if (resp.getMessage() != null && !resp.getMessage().equals("")) {
                            if (resp.getMessage().contains("Login Successfully")) {
                                // Dismiss the popup if it is showing
                                if (brightnessAlertDialog != null && brightnessAlertDialog.isShowing()) {
                                    brightnessAlertDialog.dismiss();
                                }

                                isBrightnessLocked = true;
                                handler.removeCallbacksAndMessages(null);
                                setBrightness(100);

                                appinBackground = true;
                                employeeIdLogin.setEnabled(false);
                                isValidated = true;
                                emriConfig.setStringPreference("state", responseVO.getState());
                                emriConfig.setStringPreference("stateForHospitalRegister", responseVO.getHospitalRegistryState());
                                loadApis();
                                emriConfig.setEmployeeInfo(resp);
                                // The dashboard opens only when the returned ID matches the typed
                                // ID, ignoring case; the employee info, state and API load above
                                // are stored either way.
                                if (employeeIdLogin.getText().toString().equalsIgnoreCase(resp.getEmployeeId())) {
                                    Toast.makeText(LoginNewUIActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                                    verifyRedirectToDashboard();
                                }

                                // When "consider" is set, a successful login stores the face image
                                // with status SUCCESS and the score from the request, as an
                                // unpushed record.
                                if (emriConfig.getBooleanPref("consider")) {
                                    try {
                                        Log.d("JobChek", "Entered at the job at success");
                                        AuthenticatedImagesEntity entity = new AuthenticatedImagesEntity();
                                        entity.setEmployeeId(resp.getEmployeeId());
                                        entity.setImageByte(BitMapToString(photo));
                                        entity.setUseCase("ATTENDANCE_VERIFIED");
                                        entity.setPushed(false);
                                        entity.setConfidenceScore(employeeEnrollVO.getConfidenceScore());
                                        entity.setStatus("SUCCESS");
                                        appDatabase.authenticatedImagesDAO().insert(entity);
                                        Log.d("JobChek", "Completed the job at success");
                                    } catch (Exception e) {
                                        Log.e("JobChek", "Exception at job at success" + e.getMessage());
                                    }
                                }

                                String empLoginTime = resp.getEmpLoginTime();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long timeInMillis = 0;
                                try {
                                    Date date = simpleDateFormat.parse(empLoginTime);
                                    timeInMillis = date.getTime();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Same deadline rule as password login: the login time plus the
                                // auto-logout minutes × 60000.
                                emriConfig.setStringPreference("loginTime", String.valueOf(timeInMillis + (Long.valueOf(responseVO.getAutoLogoutTime()) * 60000)));
                                emriConfig.getStringPreference("loginTime");

                            } else {
                                isValidated = false;
                                appinBackground = false;
                                employeeIdLogin.setEnabled(true);
                                showErrorDialog(resp);
                            }
                        }
                    }
                    // A fresh object after every response keeps the previous attempt's image,
                    // score and result out of the next request.
                    employeeEnrollVO = new EmployeeEnrollVO();
                }

                @Override
                public void onFailure(Call<EmployeeVO> call, Throwable t) {
                    hideProgressbar();
                    isValidated = false;
                    employeeIdLogin.setEnabled(true);
                    appinBackground = false;
                    Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            };

    /**
     * With urlTag set, downloads the image over HttpURLConnection and decodes it, returning null
     * on an IOException. It has to run off the main thread in that case. Otherwise it saves the
     * given bitmap. The result is the absolute path from saveToInternalStorage.
     */
    private String converUrlToImage(String imageurl, Bitmap myBitmap, String imagename, boolean urlTag) {
        InputStream input = null;
        HttpURLConnection connection = null;
        if (urlTag) {
            try {
                Log.i("URL", imageurl);
                URL url = new URL(imageurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                Log.e("converUrlToImage", "Error downloading image: " + e.getMessage());
                // Returning null here is what onActivityResult checks to report a failed reference
                // download.
                return null;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        String s = saveToInternalStorage(myBitmap, imagename, urlTag);
        return s;
    }

    /**
     * Writes the bitmap as "<name>_<name>.png" in the public Pictures/EMRI directory and returns
     * its path, or "" on an IOException.
     */
    public String addPngSignatureToGallery(Bitmap signature, String imgName) {
        File photo;
        try {
            photo = new File(getAlbumStorageDir("EMRI"), String.format(imgName + "_" + imgName + ".png"));
            Log.d("photo", photo.getName() + "path=" + photo.getPath());
            saveBitmapToPNG(signature, photo);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return photo.getPath();
    }

    public void saveBitmapToPNG(Bitmap bitmap, File photo) throws IOException {


        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Drawing on a white ARGB canvas first turns transparent pixels white in the saved file.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // PNG is lossless, so Android ignores the quality value of 80.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        stream.close();
    }

    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the directory already exists, so this log entry appears
        // on every call after the first.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }


    /**
     * Same fused-location fallback as password login, but it continues to proceedWithLoginface and
     * passes the media list along.
     */
    private void getlocationfromfused(List<OzAbstractMedia> sdkMediaResult) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hideProgressbar();
            Toast.makeText(getApplicationContext(), "Unable to retrieve location. Please try again.", Toast.LENGTH_SHORT).show();
            Log.d("came to location intila","came to location intila");
            return;
        }

        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // Proceed with the login if the location is retrieved successfully
                            proceedWithLoginface(location,sdkMediaResult);
                        } else {
                            hideProgressbar();
                            Toast.makeText(getApplicationContext(), "Unable to retrieve location. Please try again", Toast.LENGTH_SHORT).show();
                            Log.d("came to location else","came to location else");
                        }
                    }
                });
    }



    private String saveToInternalStorage(Bitmap bitmapImage, String name, boolean urlTag) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private "oz_media" directory
        File directory = cw.getDir("oz_media", Context.MODE_PRIVATE);
        // getDir returns the app-private "app_oz_media" directory, creating it when needed; urlTag
        // adds ".jpg", otherwise the name is used as given.
        File file = new File("");

        if (urlTag) {
            file = new File(directory, name + ".jpg");
        } else {
            file = new File(directory, name);
        }

        FileOutputStream fos = null;
        try {
            // The bitmap is written as lossless PNG whatever the file extension.
            fos = new FileOutputStream(file);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the write succeeded.
        return file.getAbsolutePath();
    }

    /**
     * Scales to 512 px wide while keeping the aspect ratio, compresses to JPEG at quality 50 and
     * returns single-line Base64.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int w = 512;
        // Example: a 1080×1920 bitmap gives 1920 × 512 / 1080 ≈ 910.2, so the height becomes 910.
        int h = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        // DEFAULT Base64 inserts a line break every 76 characters; removing them gives one
        // unbroken string.
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        String imageString = temp.replace("\n", "");
        return imageString;
    }

    /**
     * TYPE is matched exactly against four values and anything else shows nothing. WARNING and
     * ERROR ignore message and use fixed text, and only PROGRESS has a dismiss listener, which
     * goes on to enrollment.
     */
    public void showDialog(String TYPE, String message) {
        hideProgressbar();
        SweetAlertDialog sweetAlertDialog;
        switch (TYPE) {
            case "SUCCESS":
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Great!")
                        .setContentText(message)
                        .show();
                break;
            case "WARNING":
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Please face to camera")
                        .show();
                break;
            case "PROGRESS":
                Drawable customIcon = getResources().getDrawable(android.R.drawable.ic_dialog_alert);

                // mutate gives this drawable its own state, so the yellow tint does not spread to
                // other uses of the shared system icon.
                Drawable wrapped = DrawableCompat.wrap(customIcon).mutate();

                DrawableCompat.setTint(wrapped, ContextCompat.getColor(this, R.color.yellow));

                sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Alert!")
                        .setContentText(message)
                        .setCustomImage(wrapped);

                sweetAlertDialog.show();
                Button button = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView messageTextView = sweetAlertDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    messageTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                }
                messageTextView.setMaxLines(5);
                button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // However the PROGRESS dialog closes, enrollment opens with appinBackground set,
                // so this screen stopping does not log out.
                sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        appinBackground = true;
                        redirectToEnroll();
                    }
                });
                break;
            case "ERROR":
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Login Failed")
                        .show();
                break;
            default:
                break;
        }
    }


    /**
     * Opens enrollment in back-office mode for the typed ID, and leaves this activity in the back
     * stack.
     */
    private void redirectToEnroll() {
        Intent redirectDashboard = new Intent(this, EmployeeEnrollmentActivity.class);
        redirectDashboard.putExtra("userLoginId", employeeIdLogin.getText().toString());
        redirectDashboard.putExtra("isForBackOffice", true);
        startActivity(redirectDashboard);
    }


    /**
     * Fetches the API configuration for the state stored under "stateForHospitalRegister" and
     * saves it with setApiInfo; both login paths call it only after that state has been stored.
     */
    private void loadApis() {

        emriConfig.getStringPreference("stateForHospitalRegister");
        fmsService.getApis(emriConfig.getStringPreference("stateForHospitalRegister")).enqueue(new Callback<ApiVo>() {
            @Override
            public void onResponse(Call<ApiVo> call, Response<ApiVo> response) {
                hideProgressbar();

                if (response.code() != 200) {
                    hideProgressbar();
                    Toast.makeText(LoginNewUIActivity.this
                            , "Failed to connect",
                            Toast.LENGTH_SHORT).show();
                } else {
                    apiVo = response.body();
                    emriConfig.setApiInfo(apiVo);
                }
            }

            @Override
            public void onFailure(Call<ApiVo> call, Throwable t) {
                hideProgressbar();
                Toast.makeText(LoginNewUIActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
