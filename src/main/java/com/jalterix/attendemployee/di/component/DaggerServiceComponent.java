/*
 * Implements ServiceComponent by forwarding every request to an AppComponent that the caller
 * passes to the Builder. Each provision method asks appComponent for the same-named value and
 * throws if it comes back null. Each inject method sets fields on a controller, activity, job or
 * helper through that type's MembersInjector, fetching each value from appComponent at the moment
 * of injection. The one exception is the notification manager given to MasterDataController, which
 * is passed as a Lazy and fetched only on first use. Callers must set appComponent on the Builder
 * before calling build().
 */
package com.jalterix.attendemployee.di.component;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.activity.BaseActivity_MembersInjector;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LeaveManagementActivity;
import com.jalterix.attendemployee.activity.LeaveManagementActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LeaveStatusActivity;
import com.jalterix.attendemployee.activity.LeaveStatusActivity_MembersInjector;
import com.jalterix.attendemployee.api.EqualsAuthenticationApiService;
import com.jalterix.attendemployee.api.EqualsFacialApiService;
import com.jalterix.attendemployee.api.EqualsImagePushApiService;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.api.OnBoardingApiService;
import com.jalterix.attendemployee.controller.MapController;
import com.jalterix.attendemployee.controller.MasterDataController;
import com.jalterix.attendemployee.controller.MasterDataController_MembersInjector;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.controller.UserController_MembersInjector;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob_MembersInjector;
import com.jalterix.attendemployee.job.UploadCapturedImageJob;
import com.jalterix.attendemployee.job.UploadCapturedImageJob_MembersInjector;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.NotificationHelper;
import com.jalterix.attendemployee.util.NotificationHelper_MembersInjector;
import com.jalterix.attendemployee.util.SmsReceiver;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.greenrobot.event.EventBus;

/**
 * Entry point for building the component: call builder(), pass the AppComponent, then build(). The
 * private constructor means this class is never instantiated itself.
 */
public final class DaggerServiceComponent {
  private DaggerServiceComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keeps no copies of dependency values, only appComponent and one provider. Every value is
   * requested from appComponent again on each call, so whether two calls return the same object
   * depends entirely on appComponent.
   */
  private static final class ServiceComponentImpl implements ServiceComponent {
    /**
     * Set in initialize rather than at declaration. It is used only for the lazy notification
     * manager injected into MasterDataController; notificationManagerCompat() below bypasses it.
     */
    private Provider<NotificationManagerCompat> notificationManagerCompatProvider;
    private final AppComponent appComponent;

    private final ServiceComponentImpl serviceComponentImpl = this;

    /**
     * Private, so only Builder.build creates instances, and only after it has checked that
     * appComponent is set.
     */
    private ServiceComponentImpl(AppComponent appComponentParam) {
      this.appComponent = appComponentParam;
      initialize(appComponentParam);
    }

    /**
     * Creating the provider only stores the AppComponent reference.
     * appComponent.notificationManagerCompat() is not called until something asks the provider for
     * a value.
     */
    private void initialize(final AppComponent appComponentParam) {
      this.notificationManagerCompatProvider =
          new NotificationManagerCompatProvider(appComponentParam);
    }

    @Override
    public FmsService fmsService() {
      // This and each provision method below forward to the AppComponent method of the same name.
      // checkNotNullFromComponent throws a NullPointerException if that method returns null, so a
      // null is never passed on to the caller.
      return Preconditions.checkNotNullFromComponent(appComponent.fmsService());
    }

    @Override
    public UserController userController() {
      return Preconditions.checkNotNullFromComponent(appComponent.userController());
    }

    @Override
    public MasterDataController masterDataController() {
      return Preconditions.checkNotNullFromComponent(appComponent.masterDataController());
    }

    @Override
    public EventBus mEventBus() {
      return Preconditions.checkNotNullFromComponent(appComponent.mEventBus());
    }

    @Override
    public EmriConfig emriConfig() {
      return Preconditions.checkNotNullFromComponent(appComponent.emriConfig());
    }

    @Override
    public EmriContext emriContext() {
      return Preconditions.checkNotNullFromComponent(appComponent.emriContext());
    }

    @Override
    public Context appContext() {
      return Preconditions.checkNotNullFromComponent(appComponent.appContext());
    }

    @Override
    public AppDatabase database() {
      return Preconditions.checkNotNullFromComponent(appComponent.database());
    }

    @Override
    public GidApiService gidApiService() {
      return Preconditions.checkNotNullFromComponent(appComponent.gidApiService());
    }

    @Override
    public OnBoardingApiService onBoardingApiService() {
      return Preconditions.checkNotNullFromComponent(appComponent.onBoardingApiService());
    }

    @Override
    public NotificationManagerCompat notificationManagerCompat() {
      return Preconditions.checkNotNullFromComponent(appComponent.notificationManagerCompat());
    }

    @Override
    public EqualsAuthenticationApiService equalsApiService() {
      return Preconditions.checkNotNullFromComponent(appComponent.equalsApiService());
    }

    @Override
    public JobManager jobManager() {
      return Preconditions.checkNotNullFromComponent(appComponent.jobManager());
    }

    @Override
    public EqualsImagePushApiService EqualsImagePushApiService() {
      return Preconditions.checkNotNullFromComponent(appComponent.EqualsImagePushApiService());
    }

    @Override
    public EqualsFacialApiService equalsFacialApiService() {
      return Preconditions.checkNotNullFromComponent(appComponent.equalsFacialApiService());
    }

    @Override
    public void inject(EmriContext emriContext) {}

    /**
     * Java picks the public inject overload by the argument's static type. An object passed as a
     * supertype therefore gets only the fields that the matching helper sets.
     */
    @Override
    public void inject(MasterDataController masterDataController) {
      injectMasterDataController(masterDataController);
    }

    @Override
    public void inject(UserController userController) {
      injectUserController(userController);
    }

    @Override
    public void inject(MapController mapController) {}

    @Override
    public void inject(LeaveManagementActivity leaveManagementActivity) {
      injectLeaveManagementActivity(leaveManagementActivity);
    }

    @Override
    public void inject(LeaveStatusActivity leaveStatusActivity) {
      injectLeaveStatusActivity(leaveStatusActivity);
    }

    @Override
    public void inject(SmsReceiver smsReceiver) {}

    @Override
    public void inject(PushImagesToEqualsJob pushImagesToEqualsJob) {
      injectPushImagesToEqualsJob(pushImagesToEqualsJob);
    }

    @Override
    public void inject(HospitalRegiterActivity hospitalRegiterActivity) {
      injectHospitalRegiterActivity(hospitalRegiterActivity);
    }

    @Override
    public void inject(UploadCapturedImageJob uploadCapturedImageJob) {
      injectUploadCapturedImageJob(uploadCapturedImageJob);
    }

    @Override
    public void inject(NotificationHelper notificationHelper) {
      injectNotificationHelper(notificationHelper);
    }

    /**
     * Config, event bus and context are fetched immediately. The notification manager is wrapped
     * by DoubleCheck.lazy, so appComponent is queried on the first get(), and the result is then
     * cached inside that Lazy. Each injected controller gets its own new Lazy.
     */
    private MasterDataController injectMasterDataController(MasterDataController instance) {
      MasterDataController_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      MasterDataController_MembersInjector.injectMNotificationManagerCompat(
          instance, DoubleCheck.lazy(notificationManagerCompatProvider));
      MasterDataController_MembersInjector.injectMEventBus(
          instance, Preconditions.checkNotNullFromComponent(appComponent.mEventBus()));
      MasterDataController_MembersInjector.injectMAppContext(
          instance, Preconditions.checkNotNullFromComponent(appComponent.appContext()));
      return instance;
    }

    /**
     * Only the database field is set on UserController; nothing else is injected here.
     */
    private UserController injectUserController(UserController instance) {
      UserController_MembersInjector.injectDatabase(
          instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      return instance;
    }

    private LeaveManagementActivity injectLeaveManagementActivity(
        LeaveManagementActivity instance) {
      LeaveManagementActivity_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      LeaveManagementActivity_MembersInjector.injectDatabase(
          instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      LeaveManagementActivity_MembersInjector.injectFmsService(
          instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    private LeaveStatusActivity injectLeaveStatusActivity(LeaveStatusActivity instance) {
      LeaveStatusActivity_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      LeaveStatusActivity_MembersInjector.injectFmsService(
          instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    /**
     * Injects five values: database, config, both the authentication and image-push API services,
     * and the JobManager. All of them are fetched from appComponent during this call.
     */
    private PushImagesToEqualsJob injectPushImagesToEqualsJob(PushImagesToEqualsJob instance) {
      PushImagesToEqualsJob_MembersInjector.injectAppDatabase(
          instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      PushImagesToEqualsJob_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      PushImagesToEqualsJob_MembersInjector.injectEqualsApiService(
          instance, Preconditions.checkNotNullFromComponent(appComponent.equalsApiService()));
      PushImagesToEqualsJob_MembersInjector.injectEqualsImagePushApiService(
          instance,
          Preconditions.checkNotNullFromComponent(appComponent.EqualsImagePushApiService()));
      PushImagesToEqualsJob_MembersInjector.injectJobManager(
          instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    /**
     * The BaseActivity members injector runs first and sets the fields declared on the base
     * activity. The activity's own fields are set after that, in the order listed.
     */
    private HospitalRegiterActivity injectHospitalRegiterActivity(
        HospitalRegiterActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      HospitalRegiterActivity_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      HospitalRegiterActivity_MembersInjector.injectFmsService(
          instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      HospitalRegiterActivity_MembersInjector.injectJobManager(
          instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      HospitalRegiterActivity_MembersInjector.injectAppDatabase(
          instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      HospitalRegiterActivity_MembersInjector.injectEmriContext(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      return instance;
    }

    /**
     * Sets the database, config, context and JobManager on the upload job. Each value is looked up
     * from appComponent when the job is injected.
     */
    private UploadCapturedImageJob injectUploadCapturedImageJob(UploadCapturedImageJob instance) {
      UploadCapturedImageJob_MembersInjector.injectAppDatabase(
          instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      UploadCapturedImageJob_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      UploadCapturedImageJob_MembersInjector.injectEmriContext(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      UploadCapturedImageJob_MembersInjector.injectJobManager(
          instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    private NotificationHelper injectNotificationHelper(NotificationHelper instance) {
      NotificationHelper_MembersInjector.injectEmriConfig(
          instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      return instance;
    }

    /**
     * Nested as a static class so it holds only the AppComponent reference it is given. get()
     * queries appComponent on every call; caching happens only in the DoubleCheck that wraps it.
     */
    private static final class NotificationManagerCompatProvider
        implements Provider<NotificationManagerCompat> {
      private final AppComponent appComponent;

      NotificationManagerCompatProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public NotificationManagerCompat get() {
        return Preconditions.checkNotNullFromComponent(appComponent.notificationManagerCompat());
      }
    }
  }

  /**
   * appComponent is the only input and starts out null. build() refuses to run until it has been
   * set.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Rejects null at once with a NullPointerException. Calling this method again replaces the
     * value set earlier.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if appComponent was never set. Each call creates a new,
     * independent implementation, and all of them share the same AppComponent.
     */
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ServiceComponentImpl(appComponent);
    }
  }
}
