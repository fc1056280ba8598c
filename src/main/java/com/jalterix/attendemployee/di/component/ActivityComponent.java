/*
 * Declares an activity-scoped Dagger component whose members are all injection methods, each
 * taking one screen instance and filling its @Inject fields from the bindings this component can
 * reach. It lists AppComponent as a dependency and also extends it, so every provision and inject
 * method of the application component is part of this interface as well. An ActivityComponent has
 * to be built from an existing AppComponent before any of these inject calls can run.
 */
package com.jalterix.attendemployee.di.component;

import com.jalterix.attendemployee.activity.ApplyLeaveActivity;
import com.jalterix.attendemployee.activity.BiometricEnrollmentActivity;
import com.jalterix.attendemployee.activity.DashboardActivity;
import com.jalterix.attendemployee.activity.EmployeeEnrollmentActivity;
import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.activity.LeaveManagementActivity;
import com.jalterix.attendemployee.activity.LeaveRequestActivity;
import com.jalterix.attendemployee.activity.LeaveStatusActivity;
import com.jalterix.attendemployee.activity.LeaveStatusViewActivity;
import com.jalterix.attendemployee.activity.LoginActivity;
import com.jalterix.attendemployee.activity.LoginNewUIActivity;
import com.jalterix.attendemployee.activity.LogoutActivity;
import com.jalterix.attendemployee.activity.MarkAttendanceActivity;
import com.jalterix.attendemployee.activity.MenuActivity;
import com.jalterix.attendemployee.activity.RegistrationActivity;
import com.jalterix.attendemployee.activity.UserListActivity;
import com.jalterix.attendemployee.di.scope.ActivityScope;
import com.jalterix.attendemployee.hospitalRegistry.ViewImagesIp;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface ActivityComponent extends AppComponent {
    /**
     * Overloads are chosen by the argument's compile-time type, so calling inject(this) inside one
     * of the listed activities selects that activity's own method.
     */
    void inject(DashboardActivity dashboardActivity);

    void inject(LeaveManagementActivity leaveManagementActivity);

    void inject(LeaveStatusActivity leaveStatusActivity);

    void inject(BiometricEnrollmentActivity biometricEnrollmentActivity);

    void inject(ApplyLeaveActivity applyLeaveActivity);

    void inject(LeaveRequestActivity leaveRequestActivity);

    void inject(MarkAttendanceActivity markAttendanceActivity);

    void inject(LoginNewUIActivity loginNewUIActivity);

    void inject(UserListActivity userListActivity);

    void inject(MenuActivity menuActivity);

    void inject(LogoutActivity logoutActivity);

    /**
     * ViewImagesIp comes from the hospitalRegistry package, not the activity package, but it is
     * injected the same way as the screens around it.
     */
    void inject(ViewImagesIp viewImagesIp);

    void inject(LeaveStatusViewActivity leaveManagementActivity);

    void inject(EmployeeEnrollmentActivity employeeEnrollmentActivity);

    void inject(LoginActivity loginActivity);

    void inject(RegistrationActivity registrationActivity);

    void inject(FirstScreenActivity firstScreenActivity);
}
