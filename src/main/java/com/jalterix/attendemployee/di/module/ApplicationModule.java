/*
 * Dagger module that builds the application-wide singletons from one EmriApplication: the
 * controllers, EventBus, config, context, Room database, job queue and notification manager.
 * Because of @Singleton, each provider runs at most once per component, and every later injection
 * gets that same object. Several providers pass mApp.getAppComponent() into what they build, so
 * the application's component must already exist before any of them is called.
 */
package com.jalterix.attendemployee.di.module;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.di.DependencyInjector;
import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.controller.MasterDataController;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.job.BaseJob;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.L;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

    /**
     * The single application instance that every provider builds from. It is also the Context
     * handed to the config, job queue and notification manager.
     */
    private final EmriApplication mApp;

    public ApplicationModule(EmriApplication mApp) {
        this.mApp = mApp;
    }

    @Provides
    @Singleton
    public UserController userController() {
        // The controller gets the whole app component. This is why the component must be built
        // before this binding is first requested.
        return new UserController(mApp.getAppComponent());
    }

    @Provides
    @Singleton
    public MasterDataController masterDataController() {
        return new MasterDataController(mApp.getAppComponent());
    }

    @Provides
    @Singleton
    public EventBus mEventBus() {
        // One EventBus is shared by every injection site, including the jobs. Posts and
        // subscriptions only meet if they use this same instance.
        return new EventBus();
    }

    @Provides
    @Singleton
    public EmriConfig emriConfig() {
        return new EmriConfig(mApp);
    }

    @Provides
    @Singleton
    public EmriContext emriContext() {
        return new EmriContext(mApp.getAppComponent());
    }

    @Provides
    @Singleton
    Context appContext() {
        return mApp;
    }

    @Provides
    @Singleton
    public AppDatabase database() {
        // Built from the application context, not an activity, so the database handle can outlive
        // any screen.
        return AppDatabase.init(mApp.getApplicationContext());
    }

    @Provides
    @Singleton
    public JobManager jobManager() {
        // Queue tuning: at least 1 and at most 3 consumers run at once, idle consumers are kept
        // alive for 120 in the library's keep-alive unit, and load factor 1 lets one more consumer
        // start for each waiting job until 3 are running.
        Configuration.Builder builder = new Configuration.Builder(mApp)
            .consumerKeepAlive(120)
            .maxConsumerCount(3)
            .minConsumerCount(1)
            .loadFactor(1)
            .customLogger(L.getJobLogger())
            .injector(new DependencyInjector() {
                // The JobManager calls this hook for the jobs it handles, including persisted jobs
                // it loads back. That is how their @Inject fields get filled again.
                @Override
                public void inject(Job job) {
                    // Only BaseJob subclasses know how to inject themselves from the app
                    // component; any other Job is left untouched.
                    if (job instanceof BaseJob) {
                        ((BaseJob)job).inject(mApp.getAppComponent());
                    }
                }
            });

        return new JobManager(builder.build());
    }

    @Provides
    @Singleton
    public NotificationManagerCompat notificationCompat() {
        // Wraps the platform notification service for this application's context.
        return NotificationManagerCompat.from(mApp);
    }

}
