/*
 * Binds the activity_registration layout: inflate builds the view tree, and bind looks up nine
 * child views by id, in field-name order, and stores them in the final fields of a new object.
 * Nothing is stored until every lookup succeeds, and the first missing id stops the process with
 * an exception that names it.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

/**
 * The constructor is private, so an instance is only obtained through bind or inflate, with all
 * nine views present.
 */
public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as an AppCompatButton, so the view with id btn_login in this layout must be of that type
   * or a subclass.
   */
  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final RadioButton emt;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final RadioButton pilot;

  /**
   * The RadioGroup fields and the RadioButton fields are held as independent references. Which
   * button sits in which group is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup role;

  @NonNull
  public final RadioGroup service;

  @NonNull
  public final RadioButton service102;

  @NonNull
  public final RadioButton service108;

  private ActivityRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnLogin, @NonNull RadioButton emt, @NonNull EditText inputPassword,
      @NonNull EditText inputUsername, @NonNull RadioButton pilot, @NonNull RadioGroup role,
      @NonNull RadioGroup service, @NonNull RadioButton service102,
      @NonNull RadioButton service108) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.emt = emt;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.pilot = pilot;
    this.role = role;
    this.service = service;
    this.service102 = service102;
    this.service108 = service108;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params. Attaching happens below, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is stored before each lookup, so after a break it still names the view that was not
    // found.
    missingId: {
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.emt;
      RadioButton emt = ViewBindings.findChildViewById(rootView, id);
      if (emt == null) {
        break missingId;
      }

      id = R.id.input_password;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_username;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.pilot;
      RadioButton pilot = ViewBindings.findChildViewById(rootView, id);
      if (pilot == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout, otherwise this cast throws even though all nine children
      // were found.
      return new ActivityRegistrationBinding((LinearLayout) rootView, btnLogin, emt, inputPassword,
          inputUsername, pilot, role, service, service102, service108);
    }
    // Only reached after a failed lookup. The message ends with the missing view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
