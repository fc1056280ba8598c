/*
 * Binds the login layout into final fields under a LinearLayout root. The eighteen children are
 * six EditTexts, two RadioGroups, four RadioButtons, a TextInputLayout, a SearchableSpinner from
 * the toptoche searchable spinner library, two Buttons, an androidx Toolbar and a nested
 * LinearLayout. inflate builds the tree and passes its root to bind, and bind can also be used on
 * an existing root. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so no field of a returned binding is
 * null.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText baseStation;

  @NonNull
  public final EditText emeName;

  @NonNull
  public final TextInputLayout empL;

  @NonNull
  public final EditText employeeId;

  @NonNull
  public final RadioButton emt;

  @NonNull
  public final EditText nameR;

  @NonNull
  public final RadioButton pilot;

  /**
   * Both RadioGroups and all four RadioButtons are bound separately, so callers can read a group's
   * checked id or act on a single button. Which buttons sit in which group is set by the layout,
   * not here.
   */
  @NonNull
  public final RadioGroup role;

  @NonNull
  public final RadioGroup service;

  @NonNull
  public final RadioButton service102;

  @NonNull
  public final RadioButton service108;

  @NonNull
  public final EditText shiftType;

  /**
   * The type comes from the toptoche library, so the layout must declare that exact view class;
   * any other spinner type fails with a ClassCastException during bind.
   */
  @NonNull
  public final SearchableSpinner spinner;

  @NonNull
  public final Button submit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button validate;

  @NonNull
  public final LinearLayout vehicleL;

  @NonNull
  public final EditText vehicleNum;

  /**
   * Private and reached only from bind after all eighteen lookups succeed; the call must pass
   * views in this parameter order, because the parameters share types and a swap would still
   * compile.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText baseStation,
      @NonNull EditText emeName, @NonNull TextInputLayout empL, @NonNull EditText employeeId,
      @NonNull RadioButton emt, @NonNull EditText nameR, @NonNull RadioButton pilot,
      @NonNull RadioGroup role, @NonNull RadioGroup service, @NonNull RadioButton service102,
      @NonNull RadioButton service108, @NonNull EditText shiftType,
      @NonNull SearchableSpinner spinner, @NonNull Button submit, @NonNull Toolbar toolbar,
      @NonNull Button validate, @NonNull LinearLayout vehicleL, @NonNull EditText vehicleNum) {
    this.rootView = rootView;
    this.baseStation = baseStation;
    this.emeName = emeName;
    this.empL = empL;
    this.employeeId = employeeId;
    this.emt = emt;
    this.nameR = nameR;
    this.pilot = pilot;
    this.role = role;
    this.service = service;
    this.service102 = service102;
    this.service108 = service108;
    this.shiftType = shiftType;
    this.spinner = spinner;
    this.submit = submit;
    this.toolbar = toolbar;
    this.validate = validate;
    this.vehicleL = vehicleL;
    this.vehicleNum = vehicleNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root for bind instead of the parent. A
    // true attachToParent requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The eighteen lookups run in this order, and the first one that returns null ends the block
    // with id still set to it.
    missingId: {
      id = R.id.base_station;
      EditText baseStation = ViewBindings.findChildViewById(rootView, id);
      if (baseStation == null) {
        break missingId;
      }

      id = R.id.eme_name;
      EditText emeName = ViewBindings.findChildViewById(rootView, id);
      if (emeName == null) {
        break missingId;
      }

      id = R.id.emp_l;
      TextInputLayout empL = ViewBindings.findChildViewById(rootView, id);
      if (empL == null) {
        break missingId;
      }

      // The employee_id name also appears in the leave status item layout, where it is a TextView.
      // Each bind searches only under its own root, so the shared id does not clash, but each
      // binding uses its own view type.
      id = R.id.employee_id;
      EditText employeeId = ViewBindings.findChildViewById(rootView, id);
      if (employeeId == null) {
        break missingId;
      }

      id = R.id.emt;
      RadioButton emt = ViewBindings.findChildViewById(rootView, id);
      if (emt == null) {
        break missingId;
      }

      id = R.id.nameR;
      EditText nameR = ViewBindings.findChildViewById(rootView, id);
      if (nameR == null) {
        break missingId;
      }

      id = R.id.pilot;
      RadioButton pilot = ViewBindings.findChildViewById(rootView, id);
      if (pilot == null) {
        break missingId;
      }

      // Here role is a RadioGroup, while in the leave status item binding the same id is a
      // TextView. Each layout decides the type, and a mismatch fails only when that layout is
      // bound.
      id = R.id.role;
      RadioGroup role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.service;
      RadioGroup service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.service_102;
      RadioButton service102 = ViewBindings.findChildViewById(rootView, id);
      if (service102 == null) {
        break missingId;
      }

      id = R.id.service_108;
      RadioButton service108 = ViewBindings.findChildViewById(rootView, id);
      if (service108 == null) {
        break missingId;
      }

      id = R.id.shift_type;
      EditText shiftType = ViewBindings.findChildViewById(rootView, id);
      if (shiftType == null) {
        break missingId;
      }

      id = R.id.spinner;
      SearchableSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The toolbar id is shared with the leave status detail layout; lookups stay within this
      // rootView, so only this layout's toolbar is found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.validate;
      Button validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      id = R.id.vehicle_l;
      LinearLayout vehicleL = ViewBindings.findChildViewById(rootView, id);
      if (vehicleL == null) {
        break missingId;
      }

      id = R.id.vehicle_num;
      EditText vehicleNum = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNum == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, baseStation, emeName, empL,
          employeeId, emt, nameR, pilot, role, service, service102, service108, shiftType, spinner,
          submit, toolbar, validate, vehicleL, vehicleNum);
    }
    // With eighteen lookups, only the earliest missing id is named, so fixing several absent views
    // takes one run per view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
