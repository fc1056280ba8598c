/*
 * Implements AppComponent. A Builder collects the two modules, and build() returns a private
 * implementation that wraps every module factory in a memoizing DoubleCheck provider. Provision
 * methods read those providers, so each binding is created on its first request, and the same
 * object is returned for the life of that component. Inject methods pass shared objects to
 * per-class members injectors; for the notification manager they pass a Lazy that defers creation.
 * The builder must receive an ApplicationModule, while FmsApiModule falls back to a default
 * instance.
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
import com.jalterix.attendemployee.api.FmsApiModule;
import com.jalterix.attendemployee.api.FmsApiModule_EqualsApiServiceFactory;
import com.jalterix.attendemployee.api.FmsApiModule_EqualsFacialApiServiceFactory;
import com.jalterix.attendemployee.api.FmsApiModule_EqualsImagePushApiServiceFactory;
import com.jalterix.attendemployee.api.FmsApiModule_FmsApiFactory;
import com.jalterix.attendemployee.api.FmsApiModule_GidApiServiceFactory;
import com.jalterix.attendemployee.api.FmsApiModule_OnBoardingApiServiceFactory;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.api.OnBoardingApiService;
import com.jalterix.attendemployee.controller.MapController;
import com.jalterix.attendemployee.controller.MasterDataController;
import com.jalterix.attendemployee.controller.MasterDataController_MembersInjector;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.controller.UserController_MembersInjector;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.di.module.ApplicationModule;
import com.jalterix.attendemployee.di.module.ApplicationModule_AppContextFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_DatabaseFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_EmriConfigFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_EmriContextFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_JobManagerFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_MEventBusFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_MasterDataControllerFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_NotificationCompatFactory;
import com.jalterix.attendemployee.di.module.ApplicationModule_UserControllerFactory;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob;
import com.jalterix.attendemployee.job.PushImagesToEqualsJob_MembersInjector;
import com.jalterix.attendemployee.job.UploadCapturedImageJob;
import com.jalterix.attendemployee.job.UploadCapturedImageJob_MembersInjector;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;
import com.jalterix.attendemployee.util.SmsReceiver;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.greenrobot.event.EventBus;

/**
 * The static builder() is the only way in, because the private constructor blocks direct
 * instantiation.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Each call returns a fresh Builder. Components built from separate builders, or from separate
   * build() calls, each hold their own singletons and share no objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required: build() throws if this is still null.
     */
    private ApplicationModule applicationModule;

    /**
     * Optional: if it is left null, build() substitutes a default-constructed FmsApiModule.
     */
    private FmsApiModule fmsApiModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null module, so a null is
     * rejected here rather than at build time.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder fmsApiModule(FmsApiModule fmsApiModule) {
      this.fmsApiModule = Preconditions.checkNotNull(fmsApiModule);
      return this;
    }

    /**
     * The ApplicationModule check runs first. Without that module, this throws
     * IllegalStateException and no default FmsApiModule is created. The default module is stored
     * back in the builder, so a second build() reuses that same module object but still yields a
     * new graph with new singletons.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (fmsApiModule == null) {
        this.fmsApiModule = new FmsApiModule();
      }
      return new AppComponentImpl(applicationModule, fmsApiModule);
    }
  }

  /**
   * Holds one memoized provider per binding. The providers, and the objects they cache, belong to
   * this instance alone.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Named after the FmsApiModule factory for fmsApi; it supplies FmsService.
     */
    private Provider<FmsService> fmsApiProvider;

    private Provider<UserController> userControllerProvider;

    private Provider<MasterDataController> masterDataControllerProvider;

    private Provider<EventBus> mEventBusProvider;

    private Provider<EmriConfig> emriConfigProvider;

    private Provider<EmriContext> emriContextProvider;

    private Provider<Context> appContextProvider;

    private Provider<AppDatabase> databaseProvider;

    private Provider<GidApiService> gidApiServiceProvider;

    private Provider<OnBoardingApiService> onBoardingApiServiceProvider;

    private Provider<NotificationManagerCompat> notificationCompatProvider;

    private Provider<EqualsAuthenticationApiService> EqualsApiServiceProvider;

    private Provider<JobManager> jobManagerProvider;

    private Provider<EqualsImagePushApiService> EqualsImagePushApiServiceProvider;

    private Provider<EqualsFacialApiService> equalsFacialApiServiceProvider;

    /**
     * initialize sets every provider before the constructor returns, so none of the accessors
     * below sees a null provider field.
     */
    private AppComponentImpl(ApplicationModule applicationModuleParam,
        FmsApiModule fmsApiModuleParam) {

      initialize(applicationModuleParam, fmsApiModuleParam);

    }

    /**
     * DoubleCheck.provider wraps each factory so that the first get() calls the module method
     * under a lock and caches the result. Later calls return the cached object without locking
     * again. Each factory takes only its module, so no provider depends on another, and the
     * assignment order has no effect. No module method runs during initialize; each runs on the
     * first get() of its provider.
     */
    private void initialize(final ApplicationModule applicationModuleParam,
        final FmsApiModule fmsApiModuleParam) {
      this.fmsApiProvider = DoubleCheck.provider(FmsApiModule_FmsApiFactory.create(fmsApiModuleParam));
      this.userControllerProvider = DoubleCheck.provider(ApplicationModule_UserControllerFactory.create(applicationModuleParam));
      this.masterDataControllerProvider = DoubleCheck.provider(ApplicationModule_MasterDataControllerFactory.create(applicationModuleParam));
      this.mEventBusProvider = DoubleCheck.provider(ApplicationModule_MEventBusFactory.create(applicationModuleParam));
      this.emriConfigProvider = DoubleCheck.provider(ApplicationModule_EmriConfigFactory.create(applicationModuleParam));
      this.emriContextProvider = DoubleCheck.provider(ApplicationModule_EmriContextFactory.create(applicationModuleParam));
      this.appContextProvider = DoubleCheck.provider(ApplicationModule_AppContextFactory.create(applicationModuleParam));
      this.databaseProvider = DoubleCheck.provider(ApplicationModule_DatabaseFactory.create(applicationModuleParam));
      this.gidApiServiceProvider = DoubleCheck.provider(FmsApiModule_GidApiServiceFactory.create(fmsApiModuleParam));
      this.onBoardingApiServiceProvider = DoubleCheck.provider(FmsApiModule_OnBoardingApiServiceFactory.create(fmsApiModuleParam));
      this.notificationCompatProvider = DoubleCheck.provider(ApplicationModule_NotificationCompatFactory.create(applicationModuleParam));
      this.EqualsApiServiceProvider = DoubleCheck.provider(FmsApiModule_EqualsApiServiceFactory.create(fmsApiModuleParam));
      this.jobManagerProvider = DoubleCheck.provider(ApplicationModule_JobManagerFactory.create(applicationModuleParam));
      this.EqualsImagePushApiServiceProvider = DoubleCheck.provider(FmsApiModule_EqualsImagePushApiServiceFactory.create(fmsApiModuleParam));
      this.equalsFacialApiServiceProvider = DoubleCheck.provider(FmsApiModule_EqualsFacialApiServiceFactory.create(fmsApiModuleParam));
    }

    @Override
    public FmsService fmsService() {
      // Returns the cached FmsService, building it from FmsApiModule on the first call from any
      // thread.
      return fmsApiProvider.get();
    }

    @Override
    public UserController userController() {
      return userControllerProvider.get();
    }

    @Override
    public MasterDataController masterDataController() {
      return masterDataControllerProvider.get();
    }

    @Override
    public EventBus mEventBus() {
      return mEventBusProvider.get();
    }

    @Override
    public EmriConfig emriConfig() {
      return emriConfigProvider.get();
    }

    @Override
    public EmriContext emriContext() {
      return emriContextProvider.get();
    }

    @Override
    public Context appContext() {
      return appContextProvider.get();
    }

    @Override
    public AppDatabase database() {
      // For example, calling database() twice returns the same AppDatabase, created during the
      // first call. Every injector below that asks for the database receives that object too.
      return databaseProvider.get();
    }

    @Override
    public GidApiService gidApiService() {
      return gidApiServiceProvider.get();
    }

    @Override
    public OnBoardingApiService onBoardingApiService() {
      return onBoardingApiServiceProvider.get();
    }

    @Override
    public NotificationManagerCompat notificationManagerCompat() {
      // The first call builds the notification manager from ApplicationModule. The Lazy handed to
      // MasterDataController wraps this same memoized provider, so both paths see one object.
      return notificationCompatProvider.get();
    }

    @Override
    public EqualsAuthenticationApiService equalsApiService() {
      return EqualsApiServiceProvider.get();
    }

    @Override
    public JobManager jobManager() {
      return jobManagerProvider.get();
    }

    @Override
    public EqualsImagePushApiService EqualsImagePushApiService() {
      return EqualsImagePushApiServiceProvider.get();
    }

    @Override
    public EqualsFacialApiService equalsFacialApiService() {
      return equalsFacialApiServiceProvider.get();
    }

    @Override
    public void inject(MapController mapController) {
      
    }

    @Override
    public void inject(MasterDataController masterDataController) {
      // Fills fields on the passed object only. It neither replaces nor caches that object as the
      // instance masterDataController() returns.
      injectMasterDataController(masterDataController);
    }

    @Override
    public void inject(UserController userController) {
      // Sets only the database field. The passed controller is left otherwise untouched and is not
      // stored by the component.
      injectUserController(userController);
    }

    @Override
    public void inject(EmriContext emriContext) {
      
    }

    @Override
    public void inject(LeaveManagementActivity leaveManagementActivity) {
      injectLeaveManagementActivity(leaveManagementActivity);
    }

    @Override
    public void inject(LeaveStatusActivity leaveStatusActivity) {
      injectLeaveStatusActivity(leaveStatusActivity);
    }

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
    public void inject(SmsReceiver smsReceiver) {
      
    }

    /**
     * notificationCompatProvider is wrapped in DoubleCheck.lazy, so the manager is not built until
     * the controller calls get() on the Lazy. Because the wrapped provider is already memoized,
     * that later get() returns the same instance as notificationManagerCompat(). The other three
     * fields receive shared objects at once, creating any of them that no one has requested yet.
     */
    private MasterDataController injectMasterDataController(MasterDataController instance) {
      MasterDataController_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
      MasterDataController_MembersInjector.injectMNotificationManagerCompat(instance, DoubleCheck.lazy(notificationCompatProvider));
      MasterDataController_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
      MasterDataController_MembersInjector.injectMAppContext(instance, appContextProvider.get());
      return instance;
    }

    /**
     * Calling databaseProvider.get() here forces the database to be created if nothing has
     * requested it before.
     */
    private UserController injectUserController(UserController instance) {
      UserController_MembersInjector.injectDatabase(instance, databaseProvider.get());
      return instance;
    }

    /**
     * Each field receives the component-wide instance. The activity therefore shares its database
     * and FmsService objects with every other class injected by this component.
     */
    private LeaveManagementActivity injectLeaveManagementActivity(LeaveManagementActivity instance) {
      LeaveManagementActivity_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
      LeaveManagementActivity_MembersInjector.injectDatabase(instance, databaseProvider.get());
      LeaveManagementActivity_MembersInjector.injectFmsService(instance, fmsApiProvider.get());
      return instance;
    }

    /**
     * Like the management screen, this gets the shared config and FmsService, but no database
     * field is set here.
     */
    private LeaveStatusActivity injectLeaveStatusActivity(LeaveStatusActivity instance) {
      LeaveStatusActivity_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
      LeaveStatusActivity_MembersInjector.injectFmsService(instance, fmsApiProvider.get());
      return instance;
    }

    /**
     * The job receives the same JobManager object that jobManager() returns, along with both
     * Equals API services and the shared database and config.
     */
    private PushImagesToEqualsJob injectPushImagesToEqualsJob(PushImagesToEqualsJob instance) {
      PushImagesToEqualsJob_MembersInjector.injectAppDatabase(instance, databaseProvider.get());
      PushImagesToEqualsJob_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
      PushImagesToEqualsJob_MembersInjector.injectEqualsApiService(instance, EqualsApiServiceProvider.get());
      PushImagesToEqualsJob_MembersInjector.injectEqualsImagePushApiService(instance, EqualsImagePushApiServiceProvider.get());
      PushImagesToEqualsJob_MembersInjector.injectJobManager(instance, jobManagerProvider.get());
      return instance;
    }

    /**
     * Base-class fields are set first through BaseActivity_MembersInjector, then the subclass's
     * own fields. Both EmriContext assignments receive the one cached EmriContext object.
     */
    private HospitalRegiterActivity injectHospitalRegiterActivity(HospitalRegiterActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
      HospitalRegiterActivity_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
      HospitalRegiterActivity_MembersInjector.injectFmsService(instance, fmsApiProvider.get());
      HospitalRegiterActivity_MembersInjector.injectJobManager(instance, jobManagerProvider.get());
      HospitalRegiterActivity_MembersInjector.injectAppDatabase(instance, databaseProvider.get());
      HospitalRegiterActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
      return instance;
    }

    /**
     * Sets four fields. Unlike PushImagesToEqualsJob, this job gets EmriContext but no Equals API
     * service; its JobManager is the same shared instance.
     */
    private UploadCapturedImageJob injectUploadCapturedImageJob(UploadCapturedImageJob instance) {
      UploadCapturedImageJob_MembersInjector.injectAppDatabase(instance, databaseProvider.get());
      UploadCapturedImageJob_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
      UploadCapturedImageJob_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
      UploadCapturedImageJob_MembersInjector.injectJobManager(instance, jobManagerProvider.get());
      return instance;
    }
  }
}
