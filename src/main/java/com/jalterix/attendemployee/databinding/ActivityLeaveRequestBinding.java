/*
 * Binds the activity_leave_request layout, giving typed access to thirteen child views. These are
 * three EditTexts, five TextViews, a SearchableSpinner, an ImageView, a LinearLayout, a Button and
 * a Toolbar. Both inflate overloads delegate to bind, which finds each view by ID in field order
 * and builds the binding only when all are present. The first missing ID stops the search and is
 * reported in a NullPointerException, and a root that is not a LinearLayout fails the final cast.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class ActivityLeaveRequestBinding implements ViewBinding {
  /**
   * Not looked up by ID: this is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button apply;

  @NonNull
  public final ImageView empPhoto;

  @NonNull
  public final EditText fromDate;

  /**
   * bind keeps this view in a local named id_, because the name id is taken by the int that tracks
   * the current lookup.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView leaveBl;

  /**
   * A LinearLayout, distinct from the leaveBl TextView above. Their IDs leave_bl and leave_bl_l
   * differ only by the suffix, so they are easy to swap.
   */
  @NonNull
  public final LinearLayout leaveBlL;

  @NonNull
  public final EditText leaveRsn;

  @NonNull
  public final SearchableSpinner leaveType;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noOfDays;

  @NonNull
  public final TextView role;

  @NonNull
  public final EditText toDate;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order must match the call in bind. Several neighbours share a type, such as
   * fromDate and toDate or name and noOfDays, so a swap would compile and silently mix up the
   * fields.
   */
  private ActivityLeaveRequestBinding(@NonNull LinearLayout rootView, @NonNull Button apply,
      @NonNull ImageView empPhoto, @NonNull EditText fromDate, @NonNull TextView id,
      @NonNull TextView leaveBl, @NonNull LinearLayout leaveBlL, @NonNull EditText leaveRsn,
      @NonNull SearchableSpinner leaveType, @NonNull TextView name, @NonNull TextView noOfDays,
      @NonNull TextView role, @NonNull EditText toDate, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.apply = apply;
    this.empPhoto = empPhoto;
    this.fromDate = fromDate;
    this.id = id;
    this.leaveBl = leaveBl;
    this.leaveBlL = leaveBlL;
    this.leaveRsn = leaveRsn;
    this.leaveType = leaveType;
    this.name = name;
    this.noOfDays = noOfDays;
    this.role = role;
    this.toDate = toDate;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent is passed only for layout params.
    View root = inflater.inflate(R.layout.activity_leave_request, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The view is attached before bind
      // runs, so it stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaveRequestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.emp_photo;
      ImageView empPhoto = ViewBindings.findChildViewById(rootView, id);
      if (empPhoto == null) {
        break missingId;
      }

      id = R.id.from_date;
      EditText fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      // The adapter binding's layout also uses R.id.id, but each search is limited to this root's
      // descendants, so the shared name does not interfere.
      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.leave_bl;
      TextView leaveBl = ViewBindings.findChildViewById(rootView, id);
      if (leaveBl == null) {
        break missingId;
      }

      id = R.id.leave_bl_l;
      LinearLayout leaveBlL = ViewBindings.findChildViewById(rootView, id);
      if (leaveBlL == null) {
        break missingId;
      }

      id = R.id.leave_rsn;
      EditText leaveRsn = ViewBindings.findChildViewById(rootView, id);
      if (leaveRsn == null) {
        break missingId;
      }

      id = R.id.leave_type;
      // The view at leave_type must be a SearchableSpinner or a subclass, otherwise this
      // assignment throws ClassCastException.
      SearchableSpinner leaveType = ViewBindings.findChildViewById(rootView, id);
      if (leaveType == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_of_days;
      TextView noOfDays = ViewBindings.findChildViewById(rootView, id);
      if (noOfDays == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.to_date;
      EditText toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root cast can still throw
      // ClassCastException.
      return new ActivityLeaveRequestBinding((LinearLayout) rootView, apply, empPhoto, fromDate,
          id_, leaveBl, leaveBlL, leaveRsn, leaveType, name, noOfDays, role, toDate, toolbar);
    }
    // For example, a missing to_date gives "Missing required view with ID:
    // com.jalterix.attendemployee:id/to_date".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: any missing view ends here before a binding is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
