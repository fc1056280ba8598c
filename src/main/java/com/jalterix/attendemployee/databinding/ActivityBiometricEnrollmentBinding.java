/*
 * Binds the biometric enrollment layout to typed fields: a root RelativeLayout plus 26 views
 * covering base location, employee details, login input, fingerprint capture, buttons and the
 * toolbar. inflate inflates the layout and passes its root to bind, which looks up 25 of those
 * views by id beneath the root in a fixed order; the remaining field, networkStatus, is the root
 * itself. A binding is returned only when every lookup succeeds, and a single missing view aborts
 * with a NullPointerException naming that id, so callers never receive a partly filled binding.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBiometricEnrollmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView baseLocation;

  @NonNull
  public final TextView baseLocationDist;

  @NonNull
  public final LinearLayout baseLocationDistLl;

  @NonNull
  public final LinearLayout baseLocationLl;

  @NonNull
  public final LinearLayout biometricLl;

  @NonNull
  public final Button btnAuth;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button captureFingerPrint;

  @NonNull
  public final TextView connectDevice;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final ImageView fingerprint;

  @NonNull
  public final TextView gender;

  @NonNull
  public final LinearLayout genderLl;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout nameLl;

  @NonNull
  public final RelativeLayout networkStatus;

  @NonNull
  public final LinearLayout phoneLl;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final LinearLayout roleNameLl;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final CardView vehicleInfoCard;

  /**
   * Private so instances come only from bind, which has already checked every argument; the
   * constructor just stores the references.
   */
  private ActivityBiometricEnrollmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView baseLocation, @NonNull TextView baseLocationDist,
      @NonNull LinearLayout baseLocationDistLl, @NonNull LinearLayout baseLocationLl,
      @NonNull LinearLayout biometricLl, @NonNull Button btnAuth, @NonNull Button btnLogin,
      @NonNull AppCompatButton btnNext, @NonNull Button btnSave, @NonNull Button captureFingerPrint,
      @NonNull TextView connectDevice, @NonNull TextView employeeName, @NonNull ImageView fingerprint,
      @NonNull TextView gender, @NonNull LinearLayout genderLl, @NonNull EditText inputUsername,
      @NonNull LinearLayout layoutLogin, @NonNull LinearLayout nameLl,
      @NonNull RelativeLayout networkStatus, @NonNull LinearLayout phoneLl,
      @NonNull TextView phoneNumber, @NonNull TextView roleName, @NonNull LinearLayout roleNameLl,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull CardView vehicleInfoCard) {
    this.rootView = rootView;
    this.baseLocation = baseLocation;
    this.baseLocationDist = baseLocationDist;
    this.baseLocationDistLl = baseLocationDistLl;
    this.baseLocationLl = baseLocationLl;
    this.biometricLl = biometricLl;
    this.btnAuth = btnAuth;
    this.btnLogin = btnLogin;
    this.btnNext = btnNext;
    this.btnSave = btnSave;
    this.captureFingerPrint = captureFingerPrint;
    this.connectDevice = connectDevice;
    this.employeeName = employeeName;
    this.fingerprint = fingerprint;
    this.gender = gender;
    this.genderLl = genderLl;
    this.inputUsername = inputUsername;
    this.layoutLogin = layoutLogin;
    this.nameLl = nameLl;
    this.networkStatus = networkStatus;
    this.phoneLl = phoneLl;
    this.phoneNumber = phoneNumber;
    this.roleName = roleName;
    this.roleNameLl = roleNameLl;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.vehicleInfoCard = vehicleInfoCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root this binding was built from, already cast to RelativeLayout in bind.
    return rootView;
  }

  @NonNull
  public static ActivityBiometricEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated standalone, without container layout params, and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiometricEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under this method's control while a
    // non-null parent still supplies layout params; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_biometric_enrollment, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child before any child lookup happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiometricEnrollmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and reaching the error path
    // with id still holding the failed lookup's value.
    missingId: {
      // Lookups follow field order; if several views are missing, the earliest in this sequence is
      // reported, base_location being checked first.
      id = R.id.base_location;
      // findChildViewById searches the root's descendants, so views nested at any depth under the
      // root are found, not just direct children.
      TextView baseLocation = ViewBindings.findChildViewById(rootView, id);
      if (baseLocation == null) {
        break missingId;
      }

      id = R.id.base_location_dist;
      TextView baseLocationDist = ViewBindings.findChildViewById(rootView, id);
      if (baseLocationDist == null) {
        break missingId;
      }

      id = R.id.base_location_dist_ll;
      LinearLayout baseLocationDistLl = ViewBindings.findChildViewById(rootView, id);
      if (baseLocationDistLl == null) {
        break missingId;
      }

      id = R.id.base_location_ll;
      LinearLayout baseLocationLl = ViewBindings.findChildViewById(rootView, id);
      if (baseLocationLl == null) {
        break missingId;
      }

      id = R.id.biometric_ll;
      LinearLayout biometricLl = ViewBindings.findChildViewById(rootView, id);
      if (biometricLl == null) {
        break missingId;
      }

      // Buttons are checked like any other view; a layout lacking btn_auth, btn_login, btn_next or
      // btn_save cannot be bound at all.
      id = R.id.btn_auth;
      Button btnAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnAuth == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_next;
      // Typed as AppCompatButton, unlike the other buttons; the view in the layout must be of a
      // compatible type or this assignment throws ClassCastException.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.capture_fingerPrint;
      Button captureFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (captureFingerPrint == null) {
        break missingId;
      }

      id = R.id.connect_device;
      TextView connectDevice = ViewBindings.findChildViewById(rootView, id);
      if (connectDevice == null) {
        break missingId;
      }

      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.fingerprint;
      ImageView fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (fingerprint == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.gender_ll;
      LinearLayout genderLl = ViewBindings.findChildViewById(rootView, id);
      if (genderLl == null) {
        break missingId;
      }

      id = R.id.input_username;
      // Exposes the EditText so callers can read the typed username; the binding itself keeps no
      // listeners or state.
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.layout_login;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.name_ll;
      LinearLayout nameLl = ViewBindings.findChildViewById(rootView, id);
      if (nameLl == null) {
        break missingId;
      }

      // No lookup or null check: the root fills networkStatus, so this entry can never be the
      // missing one, and id still holds name_ll's value at this point.
      RelativeLayout networkStatus = (RelativeLayout) rootView;

      id = R.id.phone_ll;
      LinearLayout phoneLl = ViewBindings.findChildViewById(rootView, id);
      if (phoneLl == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.role_name;
      TextView roleName = ViewBindings.findChildViewById(rootView, id);
      if (roleName == null) {
        break missingId;
      }

      id = R.id.role_name_ll;
      LinearLayout roleNameLl = ViewBindings.findChildViewById(rootView, id);
      if (roleNameLl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Both the toolbar and its AppBarLayout are required; removing either from the layout makes
      // bind throw.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_info_card;
      CardView vehicleInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoCard == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityBiometricEnrollmentBinding((RelativeLayout) rootView, baseLocation,
          baseLocationDist, baseLocationDistLl, baseLocationLl, biometricLl, btnAuth, btnLogin,
          btnNext, btnSave, captureFingerPrint, connectDevice, employeeName, fingerprint, gender,
          genderLl, inputUsername, layoutLogin, nameLl, networkStatus, phoneLl, phoneNumber,
          roleName, roleNameLl, toolbar, toolbarLayout, vehicleInfoCard);
    }
    // Converts the numeric id to its full resource name, of the form package:id/phone_ll, so the
    // message identifies the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to the fixed message, and NullPointerException is the type raised for
    // any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
