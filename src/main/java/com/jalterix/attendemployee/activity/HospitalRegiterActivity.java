/*
 * Lets an employee choose a hospital from a list fetched near the current location and photograph
 * its registers with the camera. Each photo is stored as a JPEG file plus a HospitalDetailsEntity
 * row in Room. onCreate wires six capture/view button pairs, one for each mix of image type (IP,
 * OP, DIA) and registry type (HOS_REG, EMRI_REG). The chosen pair is kept in fields until the
 * camera result returns. The date field stamps new rows and filters the viewed images. Submitting
 * only queues a background job.
 */
package com.jalterix.attendemployee.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.birbit.android.jobqueue.JobManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsVO;
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp;
import com.jalterix.attendemployee.job.UploadCapturedImageJob;
import com.jalterix.attendemployee.model.EmployeeVO;
import com.jalterix.attendemployee.util.Constants;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hospital register: pick a nearby hospital (the NEAR_BY_HOSPITAL_SEARCH_API of the stored
 * ApiVo), photograph its IP, OP and DIA registers (the hospital's copy and EMRI's copy), view
 * what was captured for the selected date in ViewImagesIp, and queue UploadCapturedImageJob,
 * which uploads every stored image not yet uploaded.
 */
public class HospitalRegiterActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to tell the camera's result apart from any other.
     */
    private static final int CAPTURE_REQUEST = 1;

    @Inject
    EmriConfig emriConfig;
    @Inject
    FmsService fmsService;
    @Inject
    JobManager jobManager;
    @Inject
    AppDatabase appDatabase;
    @Inject
    EmriContext emriContext;

    SearchableSpinner hospitalSpinner;
    EditText selectDate;
    LinearLayout imageLl;
    ImageView previewHsptlImg;

    /**
     * Starts empty, so showHospitals can fill the spinner with just the prompt before the network
     * list arrives. The list is replaced, not changed in place, when the response lands. Index i
     * here is spinner position i + 1.
     */
    private List<HospitalDetailsVO> hospitals = new ArrayList<>();
    private HospitalDetailsVO selectedHospital;
    /**
     * Set by captureImage just before the camera opens and read by saveImage when the result
     * returns. Both are saved with instance state because the activity may be recreated while the
     * camera runs.
     */
    private String captureImageType, captureRegistryType;
    /**
     * Used only by the preview dialog and not saved with instance state, so after recreation the
     * preview shows nothing.
     */
    private Bitmap lastCaptured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_regiter);
        getComponent().inject(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hospital Register");

        hospitalSpinner = findViewById(R.id.hospital_spinner);
        selectDate = findViewById(R.id.select_date);
        imageLl = findViewById(R.id.image_ll);
        previewHsptlImg = findViewById(R.id.preview_hsptl_img);

        // Defaults to today as yyyy-MM-dd under Locale.US so the digits stay ASCII. This exact
        // string is stored as registryDate and matched in queries.
        selectDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        selectDate.setOnClickListener(v -> pickDate());
        previewHsptlImg.setOnClickListener(v -> showPreview());

        bindImageType(R.id.ip_capture_image, R.id.ip_image_view, Constants.IP, Constants.HOS_REG);
        bindImageType(R.id.ip_capture_image_emri, R.id.ip_image_view_emri, Constants.IP, Constants.EMRI_REG);
        bindImageType(R.id.op_capture_image, R.id.op_image_view, Constants.OP, Constants.HOS_REG);
        bindImageType(R.id.op_capture_image_emri, R.id.op_image_view_emri, Constants.OP, Constants.EMRI_REG);
        bindImageType(R.id.dia_capture_image, R.id.dia_image_view, Constants.DIA, Constants.HOS_REG);
        bindImageType(R.id.dia_capture_image_emri, R.id.dia_image_view_emri, Constants.DIA, Constants.EMRI_REG);

        // Queues the job and returns at once; pressing twice queues two jobs.
        findViewById(R.id.hospital_submit).setOnClickListener(v -> {
            jobManager.addJobInBackground(new UploadCapturedImageJob());
            Toast.makeText(this, "Captured images will be uploaded", Toast.LENGTH_SHORT).show();
        });

        hospitalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Hospital" prompt.
                selectedHospital = position > 0 && position <= hospitals.size() ? hospitals.get(position - 1) : null;
                imageLl.setVisibility(selectedHospital != null ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The spinner shows only the prompt at first; loadNearbyHospitals fills it in
        // asynchronously.
        showHospitals();
        loadNearbyHospitals();
    }

    /** Runs after the spinner's own restore, which reports its prompt as selected. */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring the pending pair means a camera result that arrives after recreation is still
        // saved under the right image and registry types.
        captureImageType = savedInstanceState.getString("captureImageType");
        captureRegistryType = savedInstanceState.getString("captureRegistryType");
        String hospitalJson = savedInstanceState.getString("selectedHospital");
        // The key is missing when nothing was selected at save time; the field then keeps whatever
        // the spinner listener set.
        if (hospitalJson != null) {
            selectedHospital = new Gson().fromJson(hospitalJson, HospitalDetailsVO.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captureImageType", captureImageType);
        outState.putString("captureRegistryType", captureRegistryType);
        if (selectedHospital != null) {
            // Stored as Gson JSON, so the VO needs no Parcelable. The restored object is a new
            // copy, not the instance held in hospitals.
            outState.putString("selectedHospital", new Gson().toJson(selectedHospital));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void bindImageType(int captureId, int viewId, final String imageType, final String registryType) {
        findViewById(captureId).setOnClickListener(v -> captureImage(imageType, registryType));
        findViewById(viewId).setOnClickListener(v -> viewImages(imageType, registryType));
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months start at 0, so month index 2 becomes "03". The "%04d-%02d-%02d"
        // pattern gives the same form as the default yyyy-MM-dd text, so both paths produce the
        // same query key.
        DatePickerDialog picker = new DatePickerDialog(this, (view, year, month, day) ->
                selectDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Future dates can't be picked. The picker opens on today, not on the date already in the
        // field.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    /** GET NEAR_BY_HOSPITAL_SEARCH_API?latitude=&longitude= → a JSON list of hospitals. */
    private void loadNearbyHospitals() {
        // Without the configured endpoint nothing is fetched, and the spinner keeps only its
        // prompt.
        if (emriConfig.getApiInfo() == null || emriConfig.getApiInfo().getNEAR_BY_HOSPITAL_SEARCH_API() == null) {
            Toast.makeText(this, "Hospital registry configuration not available", Toast.LENGTH_LONG).show();
            return;
        }
        Location location = EmriContext.getCurrentLocation();
        // With no fix yet, the request still goes out with zeros, e.g. "?latitude=0&longitude=0";
        // with a fix, the doubles are appended as they print.
        String url = emriConfig.getApiInfo().getNEAR_BY_HOSPITAL_SEARCH_API()
                + "?latitude=" + (location != null ? location.getLatitude() : 0)
                + "&longitude=" + (location != null ? location.getLongitude() : 0);
        // The non-cancelable dialog blocks the screen until one of the two callbacks hides it.
        showProgressBar();
        // A new OkHttpClient is made for each load. enqueue runs the request off the main thread
        // and calls back there too, so every UI change goes through runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    hideProgressbar();
                    Toast.makeText(HospitalRegiterActivity.this, "Failed to connect", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body on the callback thread. Any code other than
                // 200 gives null, which is then shown as an empty list.
                String body = response.body().string();
                final List<HospitalDetailsVO> list = response.code() == 200
                        ? new Gson().<List<HospitalDetailsVO>>fromJson(body, new TypeToken<List<HospitalDetailsVO>>() {}.getType())
                        : null;
                runOnUiThread(() -> {
                    hideProgressbar();
                    // The list is swapped in whole and the spinner adapter rebuilt, so the spinner
                    // goes back to its prompt.
                    hospitals = list != null ? list : new ArrayList<HospitalDetailsVO>();
                    if (hospitals.isEmpty()) {
                        Toast.makeText(HospitalRegiterActivity.this, "No hospitals found nearby", Toast.LENGTH_SHORT).show();
                    }
                    showHospitals();
                });
            }
        });
    }

    private void showHospitals() {
        List<String> names = new ArrayList<>();
        // The prompt takes position 0, which is why onItemSelected subtracts one.
        names.add("Select Hospital");
        for (HospitalDetailsVO hospital : hospitals) {
            names.add(hospital.getHospitalName());
        }
        hospitalSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    private void captureImage(String imageType, String registryType) {
        // There is no hospital to attach a row to, so nothing starts.
        if (selectedHospital == null) {
            Toast.makeText(this, "Please select hospital", Toast.LENGTH_SHORT).show();
            return;
        }
        // Recorded before launching, because the camera result carries only the image, not which
        // button started it.
        captureImageType = imageType;
        captureRegistryType = registryType;
        try {
            // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns only a small Bitmap in the "data"
            // extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and results with no Bitmap in "data" are ignored
        // silently.
        if (requestCode == CAPTURE_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            saveImage((Bitmap) data.getExtras().get("data"));
        }
    }

    /** Stores the photo as a file and as a row that UploadCapturedImageJob picks up. */
    private void saveImage(Bitmap bitmap) {
        // Written to the app-private hospital_images directory, which getDir creates if it is
        // absent, under a name taken from the current time in milliseconds.
        File file = new File(getDir("hospital_images", MODE_PRIVATE), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // When writing fails, no row is inserted for this photo.
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        HospitalDetailsEntity entity = new HospitalDetailsEntity();
        entity.setHospitalId(selectedHospital.getHospitalId());
        entity.setHospitalName(selectedHospital.getHospitalName());
        entity.setHospitalAddress(selectedHospital.getHospitalAddress());
        entity.setStateName(selectedHospital.getStateName());
        // Employee and location are optional; when absent, those columns stay null.
        EmployeeVO employee = emriConfig.getEmployeeInfo();
        if (employee != null) {
            entity.setUploadedEmpId(employee.getEmployeeId());
            entity.setUploadedEmpName(employee.getEmployeeName());
        }
        Location location = EmriContext.getCurrentLocation();
        if (location != null) {
            // Stored as "lat,lng" text, e.g. latitude 17.4 and longitude 78.5 become "17.4,78.5".
            entity.setUploadedLocation(location.getLatitude() + "," + location.getLongitude());
        }
        // The local absolute path goes into ipImageUrl for every image type, not only IP.
        entity.setIpImageUrl(file.getAbsolutePath());
        entity.setImageType(captureImageType);
        entity.setRegistryType(captureRegistryType);
        // registryDate comes from the field, so a photo can be filed under an earlier date;
        // capturedDate is always the moment of saving.
        entity.setRegistryDate(selectDate.getText().toString());
        entity.setCapturedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Not uploaded, with zero attempts: the row's starting state.
        entity.setUploaded(false);
        entity.setUpLoadAttempts(0L);
        // Runs on the main thread, which AppDatabase permits through allowMainThreadQueries.
        appDatabase.hospitalDetailsDAO().insert(entity);

        lastCaptured = bitmap;
        previewHsptlImg.setImageBitmap(bitmap);
        Toast.makeText(this, captureImageType + " image saved", Toast.LENGTH_SHORT).show();
    }

    private void showPreview() {
        // Nothing to show until a photo has been saved in this activity instance.
        if (lastCaptured == null) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.preview_image);
        ((ImageView) dialog.findViewById(R.id.iv_preview_image)).setImageBitmap(lastCaptured);
        dialog.findViewById(R.id.btnIvClose).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void viewImages(String imageType, String registryType) {
        if (selectedHospital == null) {
            Toast.makeText(this, "Please select hospital", Toast.LENGTH_SHORT).show();
            return;
        }
        // Matches the exact hospital id, image type, registry type and date string, so the field's
        // format must equal what saveImage stored.
        List<HospitalDetailsEntity> images = appDatabase.hospitalDetailsDAO().findByHospitalDetails(
                selectedHospital.getHospitalId(), imageType, registryType, selectDate.getText().toString());
        Intent intent = new Intent(this, ViewImagesIp.class);
        // Wrapping in an ArrayList selects the Serializable overload of putExtra. Each entity is
        // written into the intent, so its class must be serializable.
        intent.putExtra("listOfImage", new ArrayList<>(images));
        startActivity(intent);
    }
}
