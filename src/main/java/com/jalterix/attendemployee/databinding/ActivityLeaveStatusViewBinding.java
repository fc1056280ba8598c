/*
 * Binds the leave status detail layout into final fields under a LinearLayout root. The fifteen
 * children are ten TextViews, two EditTexts, an ImageView, a LinearLayout and an androidx Toolbar.
 * inflate creates the tree and passes its root to bind, and bind can also wrap a root that is
 * already inflated. bind resolves every child by id before it calls the private constructor, and a
 * missing id ends the call with a NullPointerException naming that id, so each field of a returned
 * binding holds a view.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ActivityLeaveStatusViewBinding implements ViewBinding {
  /**
   * Not found by id; it is the view handed to bind, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView approvedRejectedTv;

  @NonNull
  public final TextView empId;

  @NonNull
  public final TextView empName;

  @NonNull
  public final ImageView empPhoto;

  @NonNull
  public final TextView empRole;

  /**
   * Held as an EditText, so getText yields an Editable that callers must convert with toString to
   * get a String; the same holds for toDate.
   */
  @NonNull
  public final EditText fromDate;

  /**
   * The generic result of findChildViewById is checked against this field type when it is
   * assigned, so if the view with this id is not a LinearLayout, bind throws a ClassCastException
   * there instead of returning null.
   */
  @NonNull
  public final LinearLayout layoutLeaveBalanceDays;

  @NonNull
  public final TextView leaveBalance;

  @NonNull
  public final TextView leaveDate;

  @NonNull
  public final TextView leaveReason;

  @NonNull
  public final TextView leaveType;

  @NonNull
  public final TextView noOfDays;

  @NonNull
  public final TextView requestedDate;

  @NonNull
  public final EditText toDate;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the layout must declare
   * the appcompat class or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which checks all fifteen children before this call;
   * the arguments must follow the field order shown.
   */
  private ActivityLeaveStatusViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView approvedRejectedTv, @NonNull TextView empId, @NonNull TextView empName,
      @NonNull ImageView empPhoto, @NonNull TextView empRole, @NonNull EditText fromDate,
      @NonNull LinearLayout layoutLeaveBalanceDays, @NonNull TextView leaveBalance,
      @NonNull TextView leaveDate, @NonNull TextView leaveReason, @NonNull TextView leaveType,
      @NonNull TextView noOfDays, @NonNull TextView requestedDate, @NonNull EditText toDate,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.approvedRejectedTv = approvedRejectedTv;
    this.empId = empId;
    this.empName = empName;
    this.empPhoto = empPhoto;
    this.empRole = empRole;
    this.fromDate = fromDate;
    this.layoutLeaveBalanceDays = layoutLeaveBalanceDays;
    this.leaveBalance = leaveBalance;
    this.leaveDate = leaveDate;
    this.leaveReason = leaveReason;
    this.leaveType = leaveType;
    this.noOfDays = noOfDays;
    this.requestedDate = requestedDate;
    this.toDate = toDate;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root without parent layout params, for callers that place the view
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root, which bind needs, rather than
    // the parent. A true attachToParent then requires a non-null parent for the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_leave_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaveStatusViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Fifteen lookups run top to bottom, each overwriting id first, so when the block is left
    // early, id still holds the id that failed.
    missingId: {
      id = R.id.approved_rejected_tv;
      TextView approvedRejectedTv = ViewBindings.findChildViewById(rootView, id);
      if (approvedRejectedTv == null) {
        break missingId;
      }

      id = R.id.emp_id;
      TextView empId = ViewBindings.findChildViewById(rootView, id);
      if (empId == null) {
        break missingId;
      }

      id = R.id.emp_name;
      TextView empName = ViewBindings.findChildViewById(rootView, id);
      if (empName == null) {
        break missingId;
      }

      id = R.id.emp_photo;
      ImageView empPhoto = ViewBindings.findChildViewById(rootView, id);
      if (empPhoto == null) {
        break missingId;
      }

      id = R.id.emp_role;
      TextView empRole = ViewBindings.findChildViewById(rootView, id);
      if (empRole == null) {
        break missingId;
      }

      id = R.id.from_date;
      EditText fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.layout_leave_balance_days;
      LinearLayout layoutLeaveBalanceDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeaveBalanceDays == null) {
        break missingId;
      }

      id = R.id.leave_balance;
      TextView leaveBalance = ViewBindings.findChildViewById(rootView, id);
      if (leaveBalance == null) {
        break missingId;
      }

      id = R.id.leave_date;
      TextView leaveDate = ViewBindings.findChildViewById(rootView, id);
      if (leaveDate == null) {
        break missingId;
      }

      id = R.id.leave_reason;
      TextView leaveReason = ViewBindings.findChildViewById(rootView, id);
      if (leaveReason == null) {
        break missingId;
      }

      id = R.id.leave_type;
      TextView leaveType = ViewBindings.findChildViewById(rootView, id);
      if (leaveType == null) {
        break missingId;
      }

      id = R.id.no_of_days;
      TextView noOfDays = ViewBindings.findChildViewById(rootView, id);
      if (noOfDays == null) {
        break missingId;
      }

      id = R.id.requested_date;
      TextView requestedDate = ViewBindings.findChildViewById(rootView, id);
      if (requestedDate == null) {
        break missingId;
      }

      id = R.id.to_date;
      EditText toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      // Checked last, so a missing toolbar is reported only when all fourteen earlier views were
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLeaveStatusViewBinding((LinearLayout) rootView, approvedRejectedTv, empId,
          empName, empPhoto, empRole, fromDate, layoutLeaveBalanceDays, leaveBalance, leaveDate,
          leaveReason, leaveType, noOfDays, requestedDate, toDate, toolbar);
    }
    // getResourceName gives the "package:type/entry" form, so a missing toolbar reads
    // "com.jalterix.attendemployee:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
