/*
 * Builds an ActivityComponent on top of a parent AppComponent and uses it to fill fields on
 * activities, background jobs and controllers. Every provision method and every field value is
 * fetched from the AppComponent at the moment it is needed, and each fetched value is checked for
 * null. The only deferred lookup is a lazily resolved NotificationManagerCompat given to
 * MasterDataController. A caller must go through builder(), set appComponent(...), then call
 * build(), and only after that call inject(...) on objects whose fields should be filled.
 */
package com.jalterix.attendemployee.di.component;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.activity.ApplyLeaveActivity;
import com.jalterix.attendemployee.activity.ApplyLeaveActivity_MembersInjector;
import com.jalterix.attendemployee.activity.BaseActivity_MembersInjector;
import com.jalterix.attendemployee.activity.BiometricEnrollmentActivity;
import com.jalterix.attendemployee.activity.BiometricEnrollmentActivity_MembersInjector;
import com.jalterix.attendemployee.activity.DashboardActivity;
import com.jalterix.attendemployee.activity.DashboardActivity_MembersInjector;
import com.jalterix.attendemployee.activity.EmployeeEnrollmentActivity;
import com.jalterix.attendemployee.activity.EmployeeEnrollmentActivity_MembersInjector;
import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.activity.FirstScreenActivity_MembersInjector;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity;
import com.jalterix.attendemployee.activity.HospitalRegiterActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LeaveManagementActivity;
import com.jalterix.attendemployee.activity.LeaveManagementActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LeaveRequestActivity;
import com.jalterix.attendemployee.activity.LeaveRequestActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LeaveStatusActivity;
import com.jalterix.attendemployee.activity.LeaveStatusActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LeaveStatusViewActivity;
import com.jalterix.attendemployee.activity.LeaveStatusViewActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LoginActivity;
import com.jalterix.attendemployee.activity.LoginActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LoginNewUIActivity;
import com.jalterix.attendemployee.activity.LoginNewUIActivity_MembersInjector;
import com.jalterix.attendemployee.activity.LogoutActivity;
import com.jalterix.attendemployee.activity.MarkAttendanceActivity;
import com.jalterix.attendemployee.activity.MarkAttendanceActivity_MembersInjector;
import com.jalterix.attendemployee.activity.MenuActivity;
import com.jalterix.attendemployee.activity.MenuActivity_MembersInjector;
import com.jalterix.attendemployee.activity.RegistrationActivity;
import com.jalterix.attendemployee.activity.RegistrationActivity_MembersInjector;
import com.jalterix.attendemployee.activity.UserListActivity;
import com.jalterix.attendemployee.activity.UserListActivity_MembersInjector;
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
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp;
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp_MembersInjector;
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
 * Cannot be instantiated, because the constructor is private; builder() is the only way to reach a
 * component from outside this class.
 */
public final class DaggerActivityComponent {
  private DaggerActivityComponent() {}

  /**
   * Each call returns a new Builder with no AppComponent set, so separate builders never share
   * configuration.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called; build() refuses to run while it is still null.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null argument fails right here with a NullPointerException instead of later in build().
     * Calling this twice keeps only the second value. It returns the same builder so calls can be
     * chained.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if appComponent(...) was never called. Every call creates a new
     * ActivityComponentImpl around the same AppComponent, so two components built from one builder
     * hand out whatever sharing the AppComponent itself gives, and nothing more.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ActivityComponentImpl(appComponent);
    }
  }

  /**
   * Implements every ActivityComponent method by forwarding to the AppComponent held in
   * appComponent. The only state it keeps is that reference and the NotificationManagerCompat
   * provider.
   */
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final AppComponent appComponent;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Set once in initialize and read only by injectMasterDataController, which wraps it in a
     * Lazy.
     */
    private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

    /**
     * The AppComponent must be stored before initialize runs, because initialize reads the
     * appComponent field rather than its parameter. If the two lines were swapped, the provider
     * would capture null and fail the first time it is used.
     */
    private ActivityComponentImpl(AppComponent appComponentParam) {
      this.appComponent = appComponentParam;
      initialize(appComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppComponent appComponentParam) {
      // Only builds the provider object here; appComponent.notificationManagerCompat() is not
      // called until the provider's get() runs.
      this.notificationManagerCompatProvider = new NotificationManagerCompatProvider(appComponent);
    }

    /**
     * Each provision method like this one calls the AppComponent again on every call and caches
     * nothing in this class. Whether repeated calls return the same object depends on the
     * AppComponent. A null return becomes a NullPointerException from checkNotNullFromComponent.
     */
    @Override
    public FmsService fmsService() {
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

    /**
     * Fetches from the AppComponent directly on each call, unlike MasterDataController injection,
     * which goes through the lazily resolved provider.
     */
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

    /**
     * Sets nothing; the receiver is left exactly as passed in.
     */
    @Override
    public void inject(SmsReceiver smsReceiver) {
    }

    /**
     * Each inject overload that has a body hands the object to a matching private injectX helper.
     * That helper fills fields in place and returns the same instance, and the return value is
     * ignored here.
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

    /**
     * Sets nothing on the activity; any field it expects to be filled stays at its default.
     */
    @Override
    public void inject(LogoutActivity logoutActivity) {
    }

    @Override
    public void inject(FirstScreenActivity firstScreenActivity) {
      injectFirstScreenActivity(firstScreenActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(ApplyLeaveActivity applyLeaveActivity) {
      injectApplyLeaveActivity(applyLeaveActivity);
    }

    @Override
    public void inject(UserListActivity userListActivity) {
      injectUserListActivity(userListActivity);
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
    public void inject(LeaveRequestActivity leaveRequestActivity) {
      injectLeaveRequestActivity(leaveRequestActivity);
    }

    @Override
    public void inject(LeaveStatusViewActivity leaveStatusViewActivity) {
      injectLeaveStatusViewActivity(leaveStatusViewActivity);
    }

    @Override
    public void inject(RegistrationActivity registrationActivity) {
      injectRegistrationActivity(registrationActivity);
    }

    @Override
    public void inject(MenuActivity menuActivity) {
      injectMenuActivity(menuActivity);
    }

    @Override
    public void inject(DashboardActivity dashboardActivity) {
      injectDashboardActivity(dashboardActivity);
    }

    @Override
    public void inject(MarkAttendanceActivity markAttendanceActivity) {
      injectMarkAttendanceActivity(markAttendanceActivity);
    }

    @Override
    public void inject(LoginNewUIActivity loginNewUIActivity) {
      injectLoginNewUIActivity(loginNewUIActivity);
    }

    @Override
    public void inject(EmployeeEnrollmentActivity employeeEnrollmentActivity) {
      injectEmployeeEnrollmentActivity(employeeEnrollmentActivity);
    }

    /**
     * Sets nothing; the controller is left as passed in.
     */
    @Override
    public void inject(MapController mapController) {
    }

    @Override
    public void inject(ViewImagesIp viewImagesIp) {
      injectViewImagesIp(viewImagesIp);
    }

    @Override
    public void inject(BiometricEnrollmentActivity biometricEnrollmentActivity) {
      injectBiometricEnrollmentActivity(biometricEnrollmentActivity);
    }

    /**
     * Sets nothing on the EmriContext passed in, although this component does provide an
     * EmriContext to other classes through emriContext().
     */
    @Override
    public void inject(EmriContext emriContext) {
    }

    /**
     * Config, event bus and app context are fetched immediately. The notification manager instead
     * arrives as a Lazy that calls the provider on its first get() and then returns the cached
     * value for that instance. For example, injecting two controllers creates two Lazy objects,
     * and each calls appComponent.notificationManagerCompat() at most once, only if that
     * controller actually uses it.
     */
    private MasterDataController injectMasterDataController(MasterDataController instance) {
      MasterDataController_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      MasterDataController_MembersInjector.injectMNotificationManagerCompat(instance, DoubleCheck.lazy(notificationManagerCompatProvider));
      MasterDataController_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNullFromComponent(appComponent.mEventBus()));
      MasterDataController_MembersInjector.injectMAppContext(instance, Preconditions.checkNotNullFromComponent(appComponent.appContext()));
      return instance;
    }

    /**
     * Sets only the database field, so other UserController fields are untouched by this path.
     */
    private UserController injectUserController(UserController instance) {
      UserController_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      return instance;
    }

    /**
     * Fields are set one after another in the order shown. If the AppComponent returns null for,
     * say, equalsApiService, the NullPointerException leaves the database and config already set
     * and the two later fields unset.
     */
    private PushImagesToEqualsJob injectPushImagesToEqualsJob(PushImagesToEqualsJob instance) {
      PushImagesToEqualsJob_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      PushImagesToEqualsJob_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      PushImagesToEqualsJob_MembersInjector.injectEqualsApiService(instance, Preconditions.checkNotNullFromComponent(appComponent.equalsApiService()));
      PushImagesToEqualsJob_MembersInjector.injectEqualsImagePushApiService(instance, Preconditions.checkNotNullFromComponent(appComponent.EqualsImagePushApiService()));
      PushImagesToEqualsJob_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    /**
     * The base-activity injector runs first, then this class's own injector. EmriContext is
     * requested from the AppComponent twice, once for each injector, so whether both fields get
     * the same object depends on how the AppComponent provides it.
     */
    private HospitalRegiterActivity injectHospitalRegiterActivity(HospitalRegiterActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      HospitalRegiterActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      HospitalRegiterActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      HospitalRegiterActivity_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      HospitalRegiterActivity_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      HospitalRegiterActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      return instance;
    }

    /**
     * Four fields are filled, all fetched fresh from the AppComponent at injection time; nothing
     * is base-class injected because this is a job, not an activity.
     */
    private UploadCapturedImageJob injectUploadCapturedImageJob(UploadCapturedImageJob instance) {
      UploadCapturedImageJob_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      UploadCapturedImageJob_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      UploadCapturedImageJob_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      UploadCapturedImageJob_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    /**
     * After the base-activity field, five class-specific fields follow, including the
     * UserController that the AppComponent supplies. That is a separate route from
     * inject(UserController), which this method does not call.
     */
    private FirstScreenActivity injectFirstScreenActivity(FirstScreenActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      FirstScreenActivity_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      FirstScreenActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      FirstScreenActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      FirstScreenActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      FirstScreenActivity_MembersInjector.injectUserController(instance, Preconditions.checkNotNullFromComponent(appComponent.userController()));
      return instance;
    }

    /**
     * Gives the activity both the GID and FMS services along with database, config and context;
     * emriContext is again fetched once for the base injector and once for this class's own.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      LoginActivity_MembersInjector.injectGidApiService(instance, Preconditions.checkNotNullFromComponent(appComponent.gidApiService()));
      LoginActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      LoginActivity_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      LoginActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      LoginActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      return instance;
    }

    /**
     * Besides the base-activity context, only the config is set; database and services are not
     * injected here.
     */
    private ApplyLeaveActivity injectApplyLeaveActivity(ApplyLeaveActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      ApplyLeaveActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      return instance;
    }

    /**
     * Six fields in total: database, config, user controller, context and FMS service after the
     * base-activity context. The UserController comes straight from the AppComponent.
     */
    private UserListActivity injectUserListActivity(UserListActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      UserListActivity_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      UserListActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      UserListActivity_MembersInjector.injectUserController(instance, Preconditions.checkNotNullFromComponent(appComponent.userController()));
      UserListActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      UserListActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    /**
     * Unlike most activity paths in this class, this one calls no BaseActivity injector, so only
     * config, database and FMS service are set.
     */
    private LeaveManagementActivity injectLeaveManagementActivity(LeaveManagementActivity instance) {
      LeaveManagementActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      LeaveManagementActivity_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      LeaveManagementActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    /**
     * Also skips the BaseActivity injector; only config and the FMS service are set by this path.
     */
    private LeaveStatusActivity injectLeaveStatusActivity(LeaveStatusActivity instance) {
      LeaveStatusActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      LeaveStatusActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    /**
     * Base-activity context first, then the FMS service and config; no database or job manager is
     * supplied.
     */
    private LeaveRequestActivity injectLeaveRequestActivity(LeaveRequestActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      LeaveRequestActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      LeaveRequestActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      return instance;
    }

    /**
     * Sets the same two kinds of values as the ApplyLeaveActivity path: base-activity context and
     * config.
     */
    private LeaveStatusViewActivity injectLeaveStatusViewActivity(LeaveStatusViewActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      LeaveStatusViewActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      return instance;
    }

    /**
     * After the base-activity context, it sets config, both the GID and FMS services, and the
     * database, so registration code can reach either remote service and local storage.
     */
    private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      RegistrationActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      RegistrationActivity_MembersInjector.injectGidApiService(instance, Preconditions.checkNotNullFromComponent(appComponent.gidApiService()));
      RegistrationActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      RegistrationActivity_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      return instance;
    }

    /**
     * Base-activity context first, then MenuActivity's own config, context and FMS service.
     * DashboardActivity reuses these same three MenuActivity injector calls.
     */
    private MenuActivity injectMenuActivity(MenuActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      MenuActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      MenuActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      MenuActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    /**
     * Passes the dashboard through the base-activity injector and the MenuActivity injector before
     * its own, so every field those injectors set is filled first. The FMS service is fetched
     * twice, once for the MenuActivity field and once for DashboardActivity's own.
     */
    private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      MenuActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      MenuActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      MenuActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      DashboardActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      DashboardActivity_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    /**
     * Sets the FMS service, config, job manager and context after the base-activity context, so
     * this activity can both call the remote service and enqueue jobs.
     */
    private MarkAttendanceActivity injectMarkAttendanceActivity(MarkAttendanceActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      MarkAttendanceActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      MarkAttendanceActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      MarkAttendanceActivity_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      MarkAttendanceActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      return instance;
    }

    /**
     * Fills the most fields of any target here: eight in total, including the on-boarding and
     * facial API services. A null from any one AppComponent call stops injection at that point,
     * leaving the later fields unset.
     */
    private LoginNewUIActivity injectLoginNewUIActivity(LoginNewUIActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      LoginNewUIActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      LoginNewUIActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      LoginNewUIActivity_MembersInjector.injectOnBoardingApiService(instance, Preconditions.checkNotNullFromComponent(appComponent.onBoardingApiService()));
      LoginNewUIActivity_MembersInjector.injectEqualsFacialApiService(instance, Preconditions.checkNotNullFromComponent(appComponent.equalsFacialApiService()));
      LoginNewUIActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      LoginNewUIActivity_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      LoginNewUIActivity_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    /**
     * Only config and the FMS service follow the base-activity context; there is no database or
     * job manager here.
     */
    private EmployeeEnrollmentActivity injectEmployeeEnrollmentActivity(EmployeeEnrollmentActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      EmployeeEnrollmentActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      EmployeeEnrollmentActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      return instance;
    }

    /**
     * Goes through the base-activity injector like the activities above, then sets only the
     * database.
     */
    private ViewImagesIp injectViewImagesIp(ViewImagesIp instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      ViewImagesIp_MembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      return instance;
    }

    /**
     * Base-activity context first, then database, FMS service, context, config and job manager in
     * that order; emriContext is again fetched twice from the AppComponent.
     */
    private BiometricEnrollmentActivity injectBiometricEnrollmentActivity(BiometricEnrollmentActivity instance) {
      BaseActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      BiometricEnrollmentActivity_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(appComponent.database()));
      BiometricEnrollmentActivity_MembersInjector.injectFmsService(instance, Preconditions.checkNotNullFromComponent(appComponent.fmsService()));
      BiometricEnrollmentActivity_MembersInjector.injectEmriContext(instance, Preconditions.checkNotNullFromComponent(appComponent.emriContext()));
      BiometricEnrollmentActivity_MembersInjector.injectEmriConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.emriConfig()));
      BiometricEnrollmentActivity_MembersInjector.injectJobManager(instance, Preconditions.checkNotNullFromComponent(appComponent.jobManager()));
      return instance;
    }

    /**
     * Static, so it holds only the AppComponent and not the enclosing component.
     */
    private static final class NotificationManagerCompatProvider implements Provider<NotificationManagerCompat> {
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
}
