/*
 * Uploads captured hospital registry images one at a time as a persistent background job that
 * needs the network. Each run reads the rows not yet uploaded, takes the last one, decodes its
 * image file, copies the row into a value object that carries the JPEG bytes, and posts it as
 * JSON. The HTTP call is asynchronous, so the outcome is handled in the callback. Depending on the
 * reply, the callback deletes the row and its file, removes all rows of the hospital, or raises an
 * attempt counter, and then queues a new instance of this job. That chain goes on until a run
 * finds no pending rows.
 */
package com.jalterix.attendemployee.job;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.di.component.AppComponent;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsVO;
import com.jalterix.attendemployee.model.ResponseVO;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.ReflectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadCapturedImageJob extends BaseJob {
    private static final String GROUP = "InspectionSubmission";
    private HospitalDetailsEntity upLoadingEntity;
    /**
     * Raw response body, kept in a field so the worker thread started in onResponse can parse it.
     */
    private String responseFromApi;
    private HospitalDetailsVO hospitalDetailsVO;

    /**
     * The injected fields are transient, so they are left out when the persisted job is serialized
     * and must be set again through inject before onRun uses them.
     */
    @Inject
    transient AppDatabase appDatabase;
    @Inject
    transient EmriConfig emriConfig;
    @Inject
    transient EmriContext emriContext;
    @Inject
    transient JobManager jobManager;
    List<HospitalDetailsEntity> hospitalDetailsEntityList;

    public UploadCapturedImageJob() {
        // Priority 1. Grouping on GROUP keeps jobs of this group from running in parallel,
        // requireNetwork holds the job until a connection exists, and persist keeps it across app
        // restarts.
        super(new Params(1).groupBy(GROUP).requireNetwork().persist());
    }

    public void onAdded() {

    }

    public void onRun() throws Throwable {
        String data = new Gson().toJson(hospitalDetailsEntityList);
        // The pending rows are reloaded on every run, so nothing carries over from an earlier job
        // instance.
        hospitalDetailsEntityList = appDatabase.hospitalDetailsDAO().getUnUploadedImages();
        if (hospitalDetailsEntityList.size() > 0) {
            // The last row of the list is taken, so with three pending rows the one at index 2 is
            // uploaded first.
            upLoadingEntity = hospitalDetailsEntityList.get(hospitalDetailsEntityList.size() - 1);
            Log.d("TAG", "HospitalEntityUpload: " + new Gson().toJson(upLoadingEntity));
            Bitmap bitmap = getImageBitmap(upLoadingEntity.getIpImageUrl());
            // decodeFile returns null when the path is missing or the file is not a decodable
            // image.
            if (bitmap == null) {
                // A missing or unreadable image file can never be sent, so drop the row and move on.
                removeUploadedImageFromLocal(upLoadingEntity);
                jobManager.addJobInBackground(new UploadCapturedImageJob());
                return;
            }
            // The entity's matching fields are copied into the value object, which also carries
            // the image bytes that the entity holds only as a file path.
            hospitalDetailsVO = ReflectionUtil.copy(HospitalDetailsVO.class, upLoadingEntity);
            hospitalDetailsVO.setImageData(bitmapToByte(bitmap));
            // This returns as soon as the request is queued, and the result arrives later in the
            // callback.
            upLoadCapturedImages(emriConfig.getApiInfo().getREGISTRY_IMAGE_UPLOAD_API(), upLoadingEntity, hospitalDetailsVO);

        }
    }

    private void upLoadCapturedImages(String REGISTRY_IMAGE_UPLOAD_API, final HospitalDetailsEntity upLoadingEntity, HospitalDetailsVO hospitalDetailsVO) throws IOException {

        final OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(hospitalDetailsVO));
        Request request = new Request.Builder()
                .url(REGISTRY_IMAGE_UPLOAD_API)
                .post(body)
                .build();
        // Every handled outcome ends by queueing a new job, which then picks the next pending row.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // on network failure, queue the job again to retry
                jobManager.addJobInBackground(new UploadCapturedImageJob());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body can be read only once, so it is read here before the status check.
                responseFromApi = response.body().string();
                int status = response.code();
                // Any other status leaves the row unchanged and queues no further job, so the
                // chain stops until another job is added.
                if (status == 200) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Type type = new TypeToken<ResponseVO>() {
                            }.getType();
                            ResponseVO responseVO = new Gson().fromJson(responseFromApi, type);
                            // A non-empty success message counts as an upload, and the flag is
                            // saved before the row is deleted.
                            if (responseVO.getSuccessResponse() != null && responseVO.getSuccessResponse().length() > 0) {
                                // delete single image on successful uploading
                                upLoadingEntity.setUploaded(true);
                                appDatabase.hospitalDetailsDAO().update(upLoadingEntity);
                                removeUploadedImageFromLocal(upLoadingEntity);
                                jobManager.addJobInBackground(new UploadCapturedImageJob());
                            } else if (responseVO.getFailedResponse() != null && responseVO.getFailedResponse().equalsIgnoreCase("already uploaded")) {
                                // if image is already uploaded on server remove from local also
                                removeAllImagesWithHospitalId(upLoadingEntity);
                                jobManager.addJobInBackground(new UploadCapturedImageJob());

                            } else {
                                // The count goes from null to 1, then 1 to 2, then 2 to 3, so the
                                // fourth rejected response finds 3 and drops the row and its file.
                                if (upLoadingEntity.getUpLoadAttempts() != null && upLoadingEntity.getUpLoadAttempts() >= 3) {
                                    // after 3 failed attempts, drop the image locally
                                    removeUploadedImageFromLocal(upLoadingEntity);
                                    jobManager.addJobInBackground(new UploadCapturedImageJob());

                                } else {
                                    Long attemps=upLoadingEntity.getUpLoadAttempts()!=null?upLoadingEntity.getUpLoadAttempts()+1:1;
                                    upLoadingEntity.setUpLoadAttempts(attemps);
                                    appDatabase.hospitalDetailsDAO().update(upLoadingEntity);
                                    jobManager.addJobInBackground(new UploadCapturedImageJob());

                                }
                            }
                        }
                    });
                    thread.start();
                }

            }
        });
    }

    /**
     * Deletes the database row by id, then the image file at the stored path.
     */
    private void removeUploadedImageFromLocal(HospitalDetailsEntity upLoadingEntity) {
        appDatabase.hospitalDetailsDAO().deleteById(upLoadingEntity.getId());
        deleteFileFromStorage(upLoadingEntity.getIpImageUrl());
    }

    private void deleteFileFromStorage(String ipImageUrl) {
        // java.nio.file exists only from API 26, so on older devices the file stays on disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.delete(Paths.get(ipImageUrl));
                } catch (IOException e) {
                e.printStackTrace();

            }
        }


    }

    private void removeAllImagesWithHospitalId(HospitalDetailsEntity upLoadingEntity) {
        // Removes every row with this row's hospital id in one query, and unlike
        // removeUploadedImageFromLocal it deletes no files.
        appDatabase.hospitalDetailsDAO().removeAllImagesWithHospitalId(upLoadingEntity.getHospitalId());
     }

    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    public void inject(AppComponent appComponent) {
        super.inject(appComponent);
        // Sets this class's own injected fields after the base class has been injected.
        appComponent.inject(this);
    }

    private Bitmap getImageBitmap(String imagePath) {
        Bitmap bm = null;
        File imgFile = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Default options decode the full image, and null comes back if the file cannot be read.
        bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        return bm;
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 10 on the 0 to 100 scale keeps the payload small at the cost of image
        // quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);
        return stream.toByteArray();
    }
}
