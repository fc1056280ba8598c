/*
 * Background job that uploads stored authenticated images to a remote push service, one row at a
 * time. onRun reads rows from findByPushedFlag and builds a request from the first row only.
 * pushImageToEquals then sends it with a bearer token from preferences. The response callback
 * updates that row's attempt count or pushed flag, may delete the row, and queues a new instance
 * of this job, so the table drains by chaining jobs instead of looping within one run.
 */
package com.jalterix.attendemployee.job;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.jalterix.attendemployee.api.EqualsAuthenticationApiService;
import com.jalterix.attendemployee.api.EqualsImagePushApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.db.AuthenticatedImagesEntity;
import com.jalterix.attendemployee.di.component.AppComponent;
import com.jalterix.attendemployee.model.EqualImagePushVO;
import com.jalterix.attendemployee.model.EqualsMetaDataVO;
import com.jalterix.attendemployee.model.EqualsPushResponseVo;
import com.jalterix.attendemployee.util.EmriConfig;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushImagesToEqualsJob extends BaseJob {
    /**
     * Same values as the constants in BaseJob, redeclared here; the constructor uses BACKGROUND.
     */
    public static final int UI_HIGH = 10;
    public static final int BACKGROUND = 1;
    /**
     * Jobs sharing this group id are run one at a time by the job queue.
     */
    private static final String GROUP = "Image_push";

    @Inject
    AppDatabase appDatabase;
    @Inject
    JobManager jobManager;

    @Inject
    EmriConfig emriConfig;

    @Inject
    EqualsAuthenticationApiService equalsApiService;

    @Inject
    EqualsImagePushApiService equalsImagePushApiService;


    public PushImagesToEqualsJob() {
        super(new Params(BACKGROUND).groupBy(GROUP));


    }

    /**
     * Calls the empty base hook, then asks the component to fill this job's injected fields; those
     * fields are null until this runs.
     */
    @Override
    public void inject(AppComponent component) {
        super.inject(component);
        component.inject(this);

    }

    @Override
    public void onAdded() {

    }


    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    /**
     * Sends at most one row per run. If the list is empty, nothing is sent and no follow-up job is
     * queued.
     */
    @Override
    public void onRun() throws Throwable {
        try {


            List<AuthenticatedImagesEntity> authenticatedImagesEntityList =
                    appDatabase.authenticatedImagesDAO().findByPushedFlag();

            Log.d("JobLog", "Size of the data " + authenticatedImagesEntityList.size());

            if (!CollectionUtils.isEmpty(authenticatedImagesEntityList)) {

                EqualImagePushVO equalImagePushVO = new EqualImagePushVO();

                EqualsMetaDataVO equalsMetaDataVO = new EqualsMetaDataVO();

                equalImagePushVO.setId(authenticatedImagesEntityList.get(0).getId());
                equalImagePushVO.setConsumer_id(authenticatedImagesEntityList.get(0).getEmployeeId());
                // The request id is the current time in milliseconds, as a decimal string.
                equalImagePushVO.setRequest_id(String.valueOf(System.currentTimeMillis()));
                equalImagePushVO.setImage(authenticatedImagesEntityList.get(0).getImageByte());
                equalImagePushVO.setUsecase(authenticatedImagesEntityList.get(0).getUseCase());

                equalsMetaDataVO.setStatus(authenticatedImagesEntityList.get(0).getStatus());
                // The numeric confidence score is sent as text; for example, 0.87 becomes "0.87".
                equalsMetaDataVO.setConfidence_score(Double.toString(authenticatedImagesEntityList.get(0).getConfidenceScore()));

                equalImagePushVO.setMetadata(equalsMetaDataVO);



                pushImageToEquals(equalImagePushVO, emriConfig.getStringPreference("equalToken"));


            }


        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the run ends normally and the queue's
            // retry handling is not reached.
            Log.e("Equal", "Exception at Equal:" + e.getMessage());
        }
    }

    /*
     *the below method is used to send the authenticated data to Equals
     * and update the pushed boolean value to true in table if success
     */
    private void pushImageToEquals(EqualImagePushVO equalImagePushVO, String token) {
        Log.e("Push", "Entered The Push Method with id:" + equalImagePushVO.getId());
        try {
            Log.e("Pushtry", "Entered The Push Method with id:" + equalImagePushVO.getId());
            // Prefixes the stored token with "Bearer " before it is passed to the API call.
            token = "Bearer " + token;

            Log.e("Pushtry", "Entered The Push Method with token");

            // Loaded before the call so the callback can update and save this same entity object.
            final AuthenticatedImagesEntity authenticatedImagesEntity =
                    appDatabase.authenticatedImagesDAO().findById(equalImagePushVO.getId());

            // enqueue is asynchronous: this method and onRun return before any response arrives,
            // and all bookkeeping happens in the callback.
            equalsImagePushApiService.pushImages(equalImagePushVO, token)
                    .enqueue(new Callback<EqualsPushResponseVo>() {
                        @Override
                        public void onResponse(Call<EqualsPushResponseVo> call, Response<EqualsPushResponseVo> response) {

                            // Any code other than 200, including other 2xx codes, counts as a
                            // failed attempt.
                            if (response.code() != 200) {

                                int attempt = authenticatedImagesEntity.getAttempted();

                                Log.e("value", "number value for retry " + attempt);


                                Log.e("Push", "Entered The Push Method having FAILURE" + equalImagePushVO.getId());
                                // Example: a row with attempted 2 fails again, is saved with 3,
                                // and is deleted because 3 >= 3. With attempted 0 or 1, the row is
                                // only saved.
                                authenticatedImagesEntity.setAttempted(attempt + 1);
                                appDatabase.authenticatedImagesDAO().update(authenticatedImagesEntity);

                                if (attempt + 1 >= 3) {
                                    Log.e("Delete", "retry attempt delete logic check");
                                    appDatabase.authenticatedImagesDAO().
                                            deleteById(equalImagePushVO.getId());
                                }
                                // A new job is queued even after a deletion; it picks up whatever
                                // row the query returns next.
                                jobManager.addJobInBackground(new PushImagesToEqualsJob());
                            } else {
                                Log.e("Push", "Entered The Push Method having success" + equalImagePushVO.getId());
                                // The row is saved as pushed and then deleted, so it leaves the
                                // table on success as well.
                                authenticatedImagesEntity.setPushed(true);
                                appDatabase.authenticatedImagesDAO().update(authenticatedImagesEntity);
                                appDatabase.authenticatedImagesDAO().deleteById(equalImagePushVO.getId());
                                jobManager.addJobInBackground(new PushImagesToEqualsJob());

                            }
                        }

                        // On a transport failure only a log line is written: the attempt count is
                        // unchanged and no follow-up job is queued.
                        @Override
                        public void onFailure(Call<EqualsPushResponseVo> call, Throwable t) {

                            Log.e("Equal", "Exception at EqualPush:" + t.getMessage());

                        }
                    });
        } catch (Exception e) {
            Log.e("Equal", "Exception at EqualPush:" + e.getMessage());

        }
    }
}
