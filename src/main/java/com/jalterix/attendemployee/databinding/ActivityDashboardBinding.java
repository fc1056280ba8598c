/*
 * Gives typed, non-null references to the dashboard layout's views so callers need no id lookups.
 * Both inflate overloads build the view tree and pass it to bind. bind checks every required child
 * by id, fails on the first one that is absent, and otherwise hands them all to the private
 * constructor. The root must be a LinearLayout, because it is both what getRoot returns and the
 * linearLayout field. After construction nothing is looked up again, so the fields always point at
 * the tree that was bound.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is what the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attendanceMarkTimeTv;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final CardView cardItem;

  @NonNull
  public final CardView checkOutBackOfficeEmpCard;

  @NonNull
  public final TextView checkOutBtn;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final CardView enableManualLogout;

  @NonNull
  public final CardView leaveManagementCard;

  /**
   * Holds the same object as rootView; bind fills it from the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final CardView markAttendanceCard;

  @NonNull
  public final TextView pilotIdRole;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reportingName;

  @NonNull
  public final LinearLayout shiftTimingsLl;

  @NonNull
  public final ImageView stateImage;

  /**
   * Private, so instances come only from bind, which has already rejected any null view before
   * this runs; the constructor only stores references.
   */
  private ActivityDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attendanceMarkTimeTv, @NonNull Button btnLogout,
      @NonNull CardView cardItem, @NonNull CardView checkOutBackOfficeEmpCard,
      @NonNull TextView checkOutBtn, @NonNull TextView employeeName,
      @NonNull CardView enableManualLogout, @NonNull CardView leaveManagementCard,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llLogout,
      @NonNull CardView markAttendanceCard, @NonNull TextView pilotIdRole,
      @NonNull RecyclerView recyclerView, @NonNull TextView reportingName,
      @NonNull LinearLayout shiftTimingsLl, @NonNull ImageView stateImage) {
    this.rootView = rootView;
    this.attendanceMarkTimeTv = attendanceMarkTimeTv;
    this.btnLogout = btnLogout;
    this.cardItem = cardItem;
    this.checkOutBackOfficeEmpCard = checkOutBackOfficeEmpCard;
    this.checkOutBtn = checkOutBtn;
    this.employeeName = employeeName;
    this.enableManualLogout = enableManualLogout;
    this.leaveManagementCard = leaveManagementCard;
    this.linearLayout = linearLayout;
    this.llLogout = llLogout;
    this.markAttendanceCard = markAttendanceCard;
    this.pilotIdRole = pilotIdRole;
    this.recyclerView = recyclerView;
    this.reportingName = reportingName;
    this.shiftTimingsLl = shiftTimingsLl;
    this.stateImage = stateImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is not attached
   * anywhere; the caller must place getRoot in the screen itself.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attach set to false, even when the parent is given, so the parent is
   * used only to resolve the root's layout attributes. The root is then added by hand. If
   * attachToParent is true, parent must not be null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes its id into id before searching, so when a lookup returns null and breaks
   * out, id still names the view that was absent. Only the first absent view in this order is
   * reported. A view that has the right id but the wrong class fails at the assignment with
   * ClassCastException, not with the message below.
   */
  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Completing this block always returns, so breaking out of the label is the only way to reach
    // the exception after it.
    missingId: {
      id = R.id.attendance_mark_time_tv;
      TextView attendanceMarkTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (attendanceMarkTimeTv == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.card_item;
      CardView cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = R.id.check_out_back_office_emp_card;
      CardView checkOutBackOfficeEmpCard = ViewBindings.findChildViewById(rootView, id);
      if (checkOutBackOfficeEmpCard == null) {
        break missingId;
      }

      id = R.id.check_out_btn;
      TextView checkOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkOutBtn == null) {
        break missingId;
      }

      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.enable_manual_logout;
      CardView enableManualLogout = ViewBindings.findChildViewById(rootView, id);
      if (enableManualLogout == null) {
        break missingId;
      }

      id = R.id.leave_management_card;
      CardView leaveManagementCard = ViewBindings.findChildViewById(rootView, id);
      if (leaveManagementCard == null) {
        break missingId;
      }

      // No null check is needed because the root is known to exist; the cast throws
      // ClassCastException if the root is another kind of view.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.mark_attendance_card;
      CardView markAttendanceCard = ViewBindings.findChildViewById(rootView, id);
      if (markAttendanceCard == null) {
        break missingId;
      }

      id = R.id.pilot_id_role;
      TextView pilotIdRole = ViewBindings.findChildViewById(rootView, id);
      if (pilotIdRole == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reporting_name;
      TextView reportingName = ViewBindings.findChildViewById(rootView, id);
      if (reportingName == null) {
        break missingId;
      }

      id = R.id.shift_timings_ll;
      LinearLayout shiftTimingsLl = ViewBindings.findChildViewById(rootView, id);
      if (shiftTimingsLl == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      // Reached only after all fifteen child lookups succeed. The root is passed twice, once as
      // rootView and once as linearLayout.
      return new ActivityDashboardBinding((LinearLayout) rootView, attendanceMarkTimeTv, btnLogout,
          cardItem, checkOutBackOfficeEmpCard, checkOutBtn, employeeName, enableManualLogout,
          leaveManagementCard, linearLayout, llLogout, markAttendanceCard, pilotIdRole, recyclerView,
          reportingName, shiftTimingsLl, stateImage);
    }
    // Reached only through a break. It turns the numeric id into a readable name such as
    // com.jalterix.attendemployee:id/btn_logout.
    String missingId = rootView.getResources().getResourceName(id);
    // The absence is reported as a NullPointerException here, at bind time, so the layout error
    // surfaces immediately instead of at the first later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
