/*
 * Binds the employee enrollment layout to typed fields covering its text labels and their
 * container rows, one editable id input, an image, a button and a toolbar. The inflate overloads
 * only create the view tree and delegate to bind. bind resolves every child by id and builds an
 * instance only when all of them are present; otherwise it throws, naming the first missing id. No
 * field aliases the root, so the root is reachable only through getRoot.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ActivityEmployeeEnrollmentBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout; bind casts to it when constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baseLocation;

  @NonNull
  public final TextView baseLocationDist;

  @NonNull
  public final LinearLayout baseLocationDistLl;

  @NonNull
  public final LinearLayout baseLocationLl;

  @NonNull
  public final ImageView captureImage;

  /**
   * The only editable field. bind requires the view with this id to be an EditText or a subclass
   * of it.
   */
  @NonNull
  public final EditText employeeId;

  @NonNull
  public final TextView employeeName;

  /**
   * Typed as the AppCompat button, so a plain framework Button under this id would fail the cast
   * in bind.
   */
  @NonNull
  public final AppCompatButton enrollButton;

  @NonNull
  public final TextView gender;

  @NonNull
  public final LinearLayout genderLl;

  @NonNull
  public final LinearLayout nameLl;

  @NonNull
  public final LinearLayout phoneLl;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final LinearLayout roleNameLl;

  /**
   * This is the androidx Toolbar; a framework android.widget.Toolbar with this id would throw
   * ClassCastException during bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after confirming all sixteen children are non-null; it does nothing
   * except store them.
   */
  private ActivityEmployeeEnrollmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baseLocation, @NonNull TextView baseLocationDist,
      @NonNull LinearLayout baseLocationDistLl, @NonNull LinearLayout baseLocationLl,
      @NonNull ImageView captureImage, @NonNull EditText employeeId,
      @NonNull TextView employeeName, @NonNull AppCompatButton enrollButton,
      @NonNull TextView gender, @NonNull LinearLayout genderLl, @NonNull LinearLayout nameLl,
      @NonNull LinearLayout phoneLl, @NonNull TextView phoneNumber, @NonNull TextView roleName,
      @NonNull LinearLayout roleNameLl, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.baseLocation = baseLocation;
    this.baseLocationDist = baseLocationDist;
    this.baseLocationDistLl = baseLocationDistLl;
    this.baseLocationLl = baseLocationLl;
    this.captureImage = captureImage;
    this.employeeId = employeeId;
    this.employeeName = employeeName;
    this.enrollButton = enrollButton;
    this.gender = gender;
    this.genderLl = genderLl;
    this.nameLl = nameLl;
    this.phoneLl = phoneLl;
    this.phoneNumber = phoneNumber;
    this.roleName = roleName;
    this.roleNameLl = roleNameLl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityEmployeeEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters, with attach forced to false,
   * and the root is then added manually. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityEmployeeEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_employee_enrollment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id is reported when several are missing, since the
   * first null breaks out at once.
   */
  @NonNull
  public static ActivityEmployeeEnrollmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below first stores its id in id, so on a break the variable identifies exactly
    // the view that was not found.
    missingId: {
      id = R.id.base_location;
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

      id = R.id.capture_image;
      ImageView captureImage = ViewBindings.findChildViewById(rootView, id);
      if (captureImage == null) {
        break missingId;
      }

      id = R.id.employee_id;
      EditText employeeId = ViewBindings.findChildViewById(rootView, id);
      if (employeeId == null) {
        break missingId;
      }

      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.enroll_button;
      AppCompatButton enrollButton = ViewBindings.findChildViewById(rootView, id);
      if (enrollButton == null) {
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

      id = R.id.name_ll;
      LinearLayout nameLl = ViewBindings.findChildViewById(rootView, id);
      if (nameLl == null) {
        break missingId;
      }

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
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only once all sixteen lookups have returned non-null; the cast requires the root to
      // be a LinearLayout.
      return new ActivityEmployeeEnrollmentBinding((LinearLayout) rootView, baseLocation,
          baseLocationDist, baseLocationDistLl, baseLocationLl, captureImage, employeeId,
          employeeName, enrollButton, gender, genderLl, nameLl, phoneLl, phoneNumber, roleName,
          roleNameLl, toolbar);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
