/*
 * Background job in the priority job queue that carries one HospitalDetailsVO. It is queued with
 * priority 1 in the "attendance" group, waits for network, and is persisted so it survives
 * restarts. Its injected dependencies are set again by the JobManager's injector. Failures go
 * through shouldReRunOnThrowable, which either backs off and retries or cancels, and cancellation
 * reports the throwable to FirebaseCrash.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.job.BaseJob;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class HospitalDetailsSaveJob extends BaseJob {

    /**
     * Transient, so persistence leaves it out. The injector fills it again when the job is loaded
     * back.
     */
    @Inject transient EventBus mEventBus;
    @Inject FmsService fmsService;
    @Inject AppDatabase appDatabase;
    HospitalDetailsVO hospitalDetailsVO;
    /**
     * Jobs sharing this group id are run one at a time in queue order.
     */
    private static final String GROUP = "attendance";


    public HospitalDetailsSaveJob(HospitalDetailsVO hospitalDetails) {
        // requireNetwork holds the job until connectivity exists. persist() stores it so it is not
        // lost when the process dies.
        super(new Params(1).groupBy(GROUP).requireNetwork().persist());
        hospitalDetailsVO = hospitalDetails;
        // Logs the full payload as JSON when the job is built.
        Log.d("Json", new Gson().toJson(hospitalDetailsVO));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // Every cancellation, including after the retry limit is reached, is reported with its
        // throwable.
        FirebaseCrash.report(throwable);
    }

    @Override
    protected int getRetryLimit() {
        // Keeps BaseJob's retry limit unchanged.
        return super.getRetryLimit();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // shouldRetry comes from BaseJob. Throwables it rejects cancel the job without another
        // run.
        if (shouldRetry(throwable)) {
            // The delay starts at 250 ms and doubles with each run: run 1 waits 250 ms, run 2 500
            // ms, run 3 1000 ms.
            RetryConstraint constraint = RetryConstraint.createExponentialBackoff(runCount, 250);
            // The delay is applied to the whole "attendance" group, so other jobs in that group
            // also wait instead of running ahead of this one.
            constraint.setApplyNewDelayToGroup(true);
            return constraint;
        } else {
            return RetryConstraint.CANCEL;
        }
    }

}
