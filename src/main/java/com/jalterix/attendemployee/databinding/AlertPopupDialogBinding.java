/*
 * Holds typed references to the views of the alert_popup_dialog layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and hand the root to bind. bind looks
 * up twenty child views by id in a fixed order, stops at the first one it cannot find, and
 * otherwise passes them all with the root to the private constructor. The root itself fills both
 * rootView and the linearLayout field, so those two refer to one object.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

/**
 * Instances come only from bind, since the constructor is private, and both inflate overloads also
 * end in bind.
 */
public final class AlertPopupDialogBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; bind casts the root to LinearLayout before this is
     * set, so a root of any other type never reaches the constructor.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView attendanceMarkedAgainst;

    @NonNull
    public final TextView attendanceMarkedTime;

    @NonNull
    public final LinearLayout changePasswordSuccessLl;

    @NonNull
    public final Button closeBtnChangePasswordSuccess;

    @NonNull
    public final Button closeBtnLeaveManagement;

    @NonNull
    public final Button closeBtnMarkAttendance;

    @NonNull
    public final Button closeBtnMarkAttendanceSuccess;

    @NonNull
    public final TextView employeeId;

    @NonNull
    public final TextView employeeName;

    @NonNull
    public final CardView leaveManagementAlert;

    @NonNull
    public final LinearLayout leaveManagementLl;

    /**
     * Not looked up by id: bind assigns the root view itself here, so this is the same object
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final CardView markAttendanceAlert;

    @NonNull
    public final LinearLayout markAttendanceLl;

    @NonNull
    public final CardView markAttendanceSuccessAlert;

    @NonNull
    public final LinearLayout markAttendanceSuccessLl;

    @NonNull
    public final TextView times1;

    @NonNull
    public final TextView times2;

    @NonNull
    public final TextView times3;

    @NonNull
    public final TextView times4;

    @NonNull
    public final TextView times5;

    /**
     * Only stores the references and checks nothing, because bind has already thrown for any
     * missing view before it calls this.
     */
    private AlertPopupDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView attendanceMarkedAgainst, @NonNull TextView attendanceMarkedTime,
            @NonNull LinearLayout changePasswordSuccessLl,
            @NonNull Button closeBtnChangePasswordSuccess, @NonNull Button closeBtnLeaveManagement,
            @NonNull Button closeBtnMarkAttendance, @NonNull Button closeBtnMarkAttendanceSuccess,
            @NonNull TextView employeeId, @NonNull TextView employeeName,
            @NonNull CardView leaveManagementAlert, @NonNull LinearLayout leaveManagementLl,
            @NonNull LinearLayout linearLayout, @NonNull CardView markAttendanceAlert,
            @NonNull LinearLayout markAttendanceLl,
            @NonNull CardView markAttendanceSuccessAlert,
            @NonNull LinearLayout markAttendanceSuccessLl, @NonNull TextView times1,
            @NonNull TextView times2, @NonNull TextView times3, @NonNull TextView times4,
            @NonNull TextView times5) {
        this.rootView = rootView;
        this.attendanceMarkedAgainst = attendanceMarkedAgainst;
        this.attendanceMarkedTime = attendanceMarkedTime;
        this.changePasswordSuccessLl = changePasswordSuccessLl;
        this.closeBtnChangePasswordSuccess = closeBtnChangePasswordSuccess;
        this.closeBtnLeaveManagement = closeBtnLeaveManagement;
        this.closeBtnMarkAttendance = closeBtnMarkAttendance;
        this.closeBtnMarkAttendanceSuccess = closeBtnMarkAttendanceSuccess;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.leaveManagementAlert = leaveManagementAlert;
        this.leaveManagementLl = leaveManagementLl;
        this.linearLayout = linearLayout;
        this.markAttendanceAlert = markAttendanceAlert;
        this.markAttendanceLl = markAttendanceLl;
        this.markAttendanceSuccessAlert = markAttendanceSuccessAlert;
        this.markAttendanceSuccessLl = markAttendanceSuccessLl;
        this.times1 = times1;
        this.times2 = times2;
        this.times3 = times3;
        this.times4 = times4;
        this.times5 = times5;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
     * on the root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout attributes get no params from a container
     * and the view is left detached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static AlertPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because parent.addView
     * is called on it.
     */
    @NonNull
    public static AlertPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent,
        // while attaching is left to the explicit addView step below, so the view is added once at
        // most.
        View root = inflater.inflate(R.layout.alert_popup_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every path ends in bind, so a layout that lacks a required id throws here rather than
        // yielding a partly filled binding.
        return bind(root);
    }

    /**
     * Works on any already-inflated view of this layout. It throws NullPointerException naming the
     * first missing child, or ClassCastException if the root is not a LinearLayout.
     */
    @NonNull
    public static AlertPopupDialogBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing id is reported below.
        int id;
        // Each step sets id before its lookup, so after a break id still names the failed lookup.
        // If times_3 is absent, id holds R.id.times_3 when control leaves the block, times_4 and
        // times_5 are never searched, and the message names times_3. Only one missing view is
        // reported per call, even when several are absent.
        missingId: {
            id = R.id.attendance_marked_against;
            TextView attendanceMarkedAgainst = ViewBindings.findChildViewById(rootView, id);
            if (attendanceMarkedAgainst == null) {
                break missingId;
            }

            id = R.id.attendance_marked_time;
            TextView attendanceMarkedTime = ViewBindings.findChildViewById(rootView, id);
            if (attendanceMarkedTime == null) {
                break missingId;
            }

            id = R.id.change_password_success_ll;
            LinearLayout changePasswordSuccessLl = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordSuccessLl == null) {
                break missingId;
            }

            id = R.id.close_btn_change_password_success;
            Button closeBtnChangePasswordSuccess = ViewBindings.findChildViewById(rootView, id);
            if (closeBtnChangePasswordSuccess == null) {
                break missingId;
            }

            id = R.id.close_btn_leave_management;
            Button closeBtnLeaveManagement = ViewBindings.findChildViewById(rootView, id);
            if (closeBtnLeaveManagement == null) {
                break missingId;
            }

            id = R.id.close_btn_mark_attendance;
            Button closeBtnMarkAttendance = ViewBindings.findChildViewById(rootView, id);
            if (closeBtnMarkAttendance == null) {
                break missingId;
            }

            id = R.id.close_btn_mark_attendance_success;
            Button closeBtnMarkAttendanceSuccess = ViewBindings.findChildViewById(rootView, id);
            if (closeBtnMarkAttendanceSuccess == null) {
                break missingId;
            }

            id = R.id.employee_id;
            TextView employeeId = ViewBindings.findChildViewById(rootView, id);
            if (employeeId == null) {
                break missingId;
            }

            id = R.id.employee_name;
            TextView employeeName = ViewBindings.findChildViewById(rootView, id);
            if (employeeName == null) {
                break missingId;
            }

            id = R.id.leave_management_alert;
            CardView leaveManagementAlert = ViewBindings.findChildViewById(rootView, id);
            if (leaveManagementAlert == null) {
                break missingId;
            }

            id = R.id.leave_management_ll;
            LinearLayout leaveManagementLl = ViewBindings.findChildViewById(rootView, id);
            if (leaveManagementLl == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as this field. The cast throws
            // ClassCastException when the root is not a LinearLayout, and it runs before the
            // remaining nine lookups.
            LinearLayout linearLayout = (LinearLayout) rootView;

            id = R.id.mark_attendance_alert;
            CardView markAttendanceAlert = ViewBindings.findChildViewById(rootView, id);
            if (markAttendanceAlert == null) {
                break missingId;
            }

            id = R.id.mark_attendance_ll;
            LinearLayout markAttendanceLl = ViewBindings.findChildViewById(rootView, id);
            if (markAttendanceLl == null) {
                break missingId;
            }

            id = R.id.mark_attendance_success_alert;
            CardView markAttendanceSuccessAlert = ViewBindings.findChildViewById(rootView, id);
            if (markAttendanceSuccessAlert == null) {
                break missingId;
            }

            id = R.id.mark_attendance_success_ll;
            LinearLayout markAttendanceSuccessLl = ViewBindings.findChildViewById(rootView, id);
            if (markAttendanceSuccessLl == null) {
                break missingId;
            }

            id = R.id.times_1;
            TextView times1 = ViewBindings.findChildViewById(rootView, id);
            if (times1 == null) {
                break missingId;
            }

            id = R.id.times_2;
            TextView times2 = ViewBindings.findChildViewById(rootView, id);
            if (times2 == null) {
                break missingId;
            }

            id = R.id.times_3;
            TextView times3 = ViewBindings.findChildViewById(rootView, id);
            if (times3 == null) {
                break missingId;
            }

            id = R.id.times_4;
            TextView times4 = ViewBindings.findChildViewById(rootView, id);
            if (times4 == null) {
                break missingId;
            }

            id = R.id.times_5;
            TextView times5 = ViewBindings.findChildViewById(rootView, id);
            if (times5 == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded; the root is passed both as rootView
            // and as linearLayout.
            return new AlertPopupDialogBinding((LinearLayout) rootView, attendanceMarkedAgainst,
                    attendanceMarkedTime, changePasswordSuccessLl, closeBtnChangePasswordSuccess,
                    closeBtnLeaveManagement, closeBtnMarkAttendance, closeBtnMarkAttendanceSuccess,
                    employeeId, employeeName, leaveManagementAlert, leaveManagementLl, linearLayout,
                    markAttendanceAlert, markAttendanceLl, markAttendanceSuccessAlert,
                    markAttendanceSuccessLl, times1, times2, times3, times4, times5);
        }
        // Reached only through a break, with id set to the missing view's id; getResourceName
        // turns that int into its full resource name, one ending in id/times_3 in the example
        // above, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
