/*
 * Defines the application-wide singleton component. Its provision methods expose the shared
 * services built by ApplicationModule and FmsApiModule: API clients, database, event bus, config,
 * context, notification manager, job manager and controllers. Its inject methods fill the @Inject
 * fields of objects that the graph does not construct itself, such as activities, jobs,
 * controllers and a receiver. Components that depend on it, like ActivityComponent, can reach only
 * the bindings listed here as provision methods.
 */
package com.jalterix.attendemployee.di.component;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity;
import com.jalterix.attendemployee.activity.LeaveManagementActivity;
import com.jalterix.attendemployee.activity.LeaveStatusActivity;
import com.jalterix.attendemployee.api.EqualsAuthenticationApiService;
import com.jalterix.attendemployee.api.EqualsFacialApiService;
import com.jalterix.attendemployee.api.EqualsImagePushApiService;
import com.jalterix.attendemployee.api.FmsApiModule;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.api.OnBoardingApiService;
import com.jalterix.attendemployee.controller.MapController;
import com.jalterix.attendemployee.controller.MasterDataController;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.di.module.ApplicationModule;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.job.UploadCapturedImageJob;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.SmsReceiver;

import dagger.Component;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, FmsApiModule.class})
public interface AppComponent {
    FmsService fmsService();

    EventBus mEventBus();

    EmriConfig emriConfig();

    EmriContext emriContext();

    Context appContext();

    AppDatabase database();

    GidApiService gidApiService();

    OnBoardingApiService onBoardingApiService();

    EqualsImagePushApiService EqualsImagePushApiService();

    // Named equalsApiService although it returns EqualsAuthenticationApiService. The
    // implementation backs it with the provider built from FmsApiModule's EqualsApiService
    // factory.
    EqualsAuthenticationApiService equalsApiService();

    EqualsFacialApiService equalsFacialApiService();

    NotificationManagerCompat notificationManagerCompat();

    UserController userController();

    JobManager jobManager();

    MasterDataController masterDataController();

    // These two activities are also reachable through ActivityComponent, which inherits both
    // methods. Each method accepts the exact class it names.
    void inject(LeaveManagementActivity leaveManagementActivity);

    void inject(LeaveStatusActivity leaveStatusActivity);

    // MasterDataController and UserController are also provided by ApplicationModule. These
    // methods fill the @Inject fields of an instance that already exists, rather than creating
    // one.
    void inject(MasterDataController masterDataController);

    void inject(UserController userController);

    void inject(EmriContext emriContext);

    void inject(PushImagesToEqualsJob pushImagesToEqualsJob);

    void inject(HospitalRegiterActivity hospitalRegiterActivity);

    void inject(UploadCapturedImageJob uploadCapturedImageJob);

    void inject(SmsReceiver smsReceiver);

    void inject(MapController mapController);
}
