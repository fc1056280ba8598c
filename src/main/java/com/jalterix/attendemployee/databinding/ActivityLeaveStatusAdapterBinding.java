/*
 * Binds the views of the leave status list item layout, whose root is a CardView, into typed final
 * fields so callers reach each child without repeated lookups. Callers either call inflate, which
 * builds the view tree and hands its root to bind, or call bind on a root they already hold. bind
 * looks up each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. A binding object therefore exists only when every field holds a view.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ActivityLeaveStatusAdapterBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same CardView object that employeeItem
   * holds.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnStatus;

  @NonNull
  public final ImageView employeeAttendance;

  @NonNull
  public final TextView employeeId;

  /**
   * Not looked up by id: bind fills it with the root view itself, so changes made through
   * employeeItem and through getRoot act on one view.
   */
  @NonNull
  public final CardView employeeItem;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final TextView leaveRequestDate;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView role;

  private ActivityLeaveStatusAdapterBinding(@NonNull CardView rootView, @NonNull Button btnStatus,
      @NonNull ImageView employeeAttendance, @NonNull TextView employeeId,
      @NonNull CardView employeeItem, @NonNull TextView employeeName,
      @NonNull TextView leaveRequestDate, @NonNull LinearLayout ll, @NonNull LinearLayout llMain,
      @NonNull TextView role) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.employeeAttendance = employeeAttendance;
    this.employeeId = employeeId;
    this.employeeItem = employeeItem;
    this.employeeName = employeeName;
    this.leaveRequestDate = leaveRequestDate;
    this.ll = ll;
    this.llMain = llMain;
    this.role = role;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveStatusAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached, which
    // suits callers that add the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveStatusAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root; with true the inflater would
    // return the parent, and bind would search the wrong tree. The parent is still passed so the
    // root's layout params come from it.
    View root = inflater.inflate(R.layout.activity_leave_status_adapter, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that flag requires a non-null parent or this
      // call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaveStatusAdapterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_status;
      Button btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.employee_attendance;
      ImageView employeeAttendance = ViewBindings.findChildViewById(rootView, id);
      if (employeeAttendance == null) {
        break missingId;
      }

      id = R.id.employee_id;
      TextView employeeId = ViewBindings.findChildViewById(rootView, id);
      if (employeeId == null) {
        break missingId;
      }

      // This cast, like the one in the constructor call, throws a ClassCastException if the view
      // passed to bind is not a CardView.
      CardView employeeItem = (CardView) rootView;

      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.leave_request_date;
      TextView leaveRequestDate = ViewBindings.findChildViewById(rootView, id);
      if (leaveRequestDate == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      return new ActivityLeaveStatusAdapterBinding((CardView) rootView, btnStatus,
          employeeAttendance, employeeId, employeeItem, employeeName, leaveRequestDate, ll, llMain,
          role);
    }
    // The numeric id is turned into its resource name so the exception names the missing view,
    // e.g. "com.jalterix.attendemployee:id/role".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported. If both role and ll were absent, the message would
    // name ll, and role would show up only after ll is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
