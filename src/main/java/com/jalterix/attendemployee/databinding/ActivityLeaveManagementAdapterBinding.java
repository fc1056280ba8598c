/*
 * Binds the activity_leave_management_adapter layout, whose root is a CardView. Both inflate
 * overloads go through bind, which finds seven child views by ID and throws a NullPointerException
 * naming the first one that is absent. The root itself serves as both rootView and cardView.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ActivityLeaveManagementAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView baseLocation;

  /**
   * Always the same object as rootView, since bind casts the root rather than looking this view
   * up.
   */
  @NonNull
  public final CardView cardView;

  /**
   * In bind the local for this field is named id_, because the int id there already tracks which
   * lookup is running.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView mobileNum;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView role;

  @NonNull
  public final ImageView shiftType;

  @NonNull
  public final TextView vehicleNum;

  private ActivityLeaveManagementAdapterBinding(@NonNull CardView rootView,
      @NonNull TextView baseLocation, @NonNull CardView cardView, @NonNull TextView id,
      @NonNull TextView mobileNum, @NonNull TextView name, @NonNull TextView role,
      @NonNull ImageView shiftType, @NonNull TextView vehicleNum) {
    this.rootView = rootView;
    this.baseLocation = baseLocation;
    this.cardView = cardView;
    this.id = id;
    this.mobileNum = mobileNum;
    this.name = name;
    this.role = role;
    this.shiftType = shiftType;
    this.vehicleNum = vehicleNum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveManagementAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveManagementAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_leave_management_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaveManagementAdapterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.base_location;
      TextView baseLocation = ViewBindings.findChildViewById(rootView, id);
      if (baseLocation == null) {
        break missingId;
      }

      // This step has no lookup and no null check, because the root is the card. The cast throws
      // ClassCastException if the layout's root is not a CardView, before the remaining lookups
      // run.
      CardView cardView = (CardView) rootView;

      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.mobile_num;
      TextView mobileNum = ViewBindings.findChildViewById(rootView, id);
      if (mobileNum == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.shift_type;
      ImageView shiftType = ViewBindings.findChildViewById(rootView, id);
      if (shiftType == null) {
        break missingId;
      }

      id = R.id.vehicle_num;
      TextView vehicleNum = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNum == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as cardView.
      return new ActivityLeaveManagementAdapterBinding((CardView) rootView, baseLocation, cardView,
          id_, mobileNum, name, role, shiftType, vehicleNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
