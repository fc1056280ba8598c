/*
 * Common base for queued jobs. It caps each job at ten runs, names two priority levels with a
 * source-only annotation that limits values to them, and gives subclasses an empty inject hook to
 * override.
 */
package com.jalterix.attendemployee.job;

import androidx.annotation.IntDef;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.jalterix.attendemployee.di.component.AppComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseJob extends Job {

    public static final int UI_HIGH = 10;
    public static final int BACKGROUND = 1;

    public void inject(AppComponent component) {

    }

    public BaseJob(Params params) {
        super(params);
    }

    /**
     * A NetworkException decides by its error code; any other throwable is treated as retryable.
     */
    protected boolean shouldRetry(Throwable t) {
        if (t instanceof NetworkException) {
            return ((NetworkException) t).shouldRetry();
        }
        return true;
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @IntDef({UI_HIGH, BACKGROUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
    }
}
