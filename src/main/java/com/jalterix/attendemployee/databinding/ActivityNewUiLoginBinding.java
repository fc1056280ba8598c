/*
 * Holds direct references to the views of the activity_new_ui_login layout, so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which looks up
 * thirty-four child ids in a fixed order and stops with an exception at the first id it cannot
 * find. The resulting object never changes: every view is stored once in a final field, and the
 * root LinearLayout is exposed through getRoot for the caller to display or attach.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.activity.MyViewPager;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through bind, because the constructor is private, so every field below has
 * been found in the view tree before the object is handed out.
 */
public final class ActivityNewUiLoginBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout. Bind casts the root it receives to this type, so the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and annotated NonNull because bind gives up before construction if
   * any lookup returns null. Callers therefore need no null checks on these views.
   */
  @NonNull
  public final Button biometric;

  @NonNull
  public final Button btnConfirmPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLoginUserId;

  @NonNull
  public final Button btnSendOtp;

  @NonNull
  public final Button btnVerifyOtp;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final EditText employeeIdLogin;

  @NonNull
  public final Button face;

  @NonNull
  public final Button forgetClickHere;

  @NonNull
  public final EditText forgetPasswordEmployeeId;

  @NonNull
  public final LinearLayout forgetPasswordLl;

  @NonNull
  public final LinearLayout layoutChangePassword;

  @NonNull
  public final LinearLayout layoutForgetPassword;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout layoutVerifyOtp;

  @NonNull
  public final Button loginClickHere;

  @NonNull
  public final Button loginNewUser;

  @NonNull
  public final EditText loginUserAadhar;

  @NonNull
  public final EditText loginUserId;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final LinearLayout newUserForgetLl;

  @NonNull
  public final LinearLayout newUserLl;

  @NonNull
  public final Button newUserLlClickHere;

  @NonNull
  public final EditText oldPassword;

  /**
   * Declared as a TextInputLayout, not an EditText. It is a separate view from oldPassword and is
   * looked up under its own id, old_password_tv.
   */
  @NonNull
  public final TextInputLayout oldPasswordTv;

  @NonNull
  public final Button openCam;

  @NonNull
  public final EditText otpText;

  @NonNull
  public final EditText passwordLogin;

  @NonNull
  public final Button verifyOtpClickHere;

  @NonNull
  public final RelativeLayout viewContainer;

  /**
   * Typed as the app's own MyViewPager class, so the view with this id in the layout must be that
   * class or a subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final MyViewPager viewPagerVertical;

  /**
   * Only stores its arguments and does no checking, relying on bind to have found every view. The
   * parameter order matches the argument list in bind, so adding a view means changing the field,
   * this signature and that call together.
   */
  private ActivityNewUiLoginBinding(@NonNull LinearLayout rootView, @NonNull Button biometric,
      @NonNull Button btnConfirmPassword, @NonNull Button btnLogin, @NonNull Button btnLoginUserId,
      @NonNull Button btnSendOtp, @NonNull Button btnVerifyOtp, @NonNull TextView changePassword,
      @NonNull EditText confirmPassword, @NonNull LinearLayout container1,
      @NonNull EditText employeeIdLogin, @NonNull Button face, @NonNull Button forgetClickHere,
      @NonNull EditText forgetPasswordEmployeeId, @NonNull LinearLayout forgetPasswordLl,
      @NonNull LinearLayout layoutChangePassword, @NonNull LinearLayout layoutForgetPassword,
      @NonNull LinearLayout layoutLogin, @NonNull LinearLayout layoutVerifyOtp,
      @NonNull Button loginClickHere, @NonNull Button loginNewUser,
      @NonNull EditText loginUserAadhar, @NonNull EditText loginUserId,
      @NonNull EditText newPassword, @NonNull LinearLayout newUserForgetLl,
      @NonNull LinearLayout newUserLl, @NonNull Button newUserLlClickHere,
      @NonNull EditText oldPassword, @NonNull TextInputLayout oldPasswordTv,
      @NonNull Button openCam, @NonNull EditText otpText, @NonNull EditText passwordLogin,
      @NonNull Button verifyOtpClickHere, @NonNull RelativeLayout viewContainer,
      @NonNull MyViewPager viewPagerVertical) {
    this.rootView = rootView;
    this.biometric = biometric;
    this.btnConfirmPassword = btnConfirmPassword;
    this.btnLogin = btnLogin;
    this.btnLoginUserId = btnLoginUserId;
    this.btnSendOtp = btnSendOtp;
    this.btnVerifyOtp = btnVerifyOtp;
    this.changePassword = changePassword;
    this.confirmPassword = confirmPassword;
    this.container1 = container1;
    this.employeeIdLogin = employeeIdLogin;
    this.face = face;
    this.forgetClickHere = forgetClickHere;
    this.forgetPasswordEmployeeId = forgetPasswordEmployeeId;
    this.forgetPasswordLl = forgetPasswordLl;
    this.layoutChangePassword = layoutChangePassword;
    this.layoutForgetPassword = layoutForgetPassword;
    this.layoutLogin = layoutLogin;
    this.layoutVerifyOtp = layoutVerifyOtp;
    this.loginClickHere = loginClickHere;
    this.loginNewUser = loginNewUser;
    this.loginUserAadhar = loginUserAadhar;
    this.loginUserId = loginUserId;
    this.newPassword = newPassword;
    this.newUserForgetLl = newUserForgetLl;
    this.newUserLl = newUserLl;
    this.newUserLlClickHere = newUserLlClickHere;
    this.oldPassword = oldPassword;
    this.oldPasswordTv = oldPasswordTv;
    this.openCam = openCam;
    this.otpText = otpText;
    this.passwordLogin = passwordLogin;
    this.verifyOtpClickHere = verifyOtpClickHere;
    this.viewContainer = viewContainer;
    this.viewPagerVertical = viewPagerVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, which is the top of the inflated hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivityNewUiLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root therefore gets no layout params derived
    // from a parent, and the caller must place it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUiLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent is still used to build
    // the root's layout params, but attaching happens explicitly below, so the value bound is the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_new_ui_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a missing view is reported the same way whichever entry
    // point was used.
    return bind(root);
  }

  @NonNull
  public static ActivityNewUiLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step first records the id, then looks it up, and leaves this labeled block at the first
    // null. Because id is written before each lookup, after a break it holds exactly the id that
    // was missing. Reaching the return means all thirty-four views were found.
    missingId: {
      // Lookups run in alphabetical order of field name. The id reported is therefore the first
      // missing one in that order, not necessarily the first one in the layout file.
      id = R.id.biometric;
      Button biometric = ViewBindings.findChildViewById(rootView, id);
      if (biometric == null) {
        break missingId;
      }

      id = R.id.btn_confirm_password;
      Button btnConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_user_id;
      Button btnLoginUserId = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginUserId == null) {
        break missingId;
      }

      id = R.id.btn_send_otp;
      Button btnSendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOtp == null) {
        break missingId;
      }

      id = R.id.btn_verify_otp;
      Button btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.employee_id_login;
      EditText employeeIdLogin = ViewBindings.findChildViewById(rootView, id);
      if (employeeIdLogin == null) {
        break missingId;
      }

      id = R.id.face;
      Button face = ViewBindings.findChildViewById(rootView, id);
      if (face == null) {
        break missingId;
      }

      id = R.id.forget_click_here;
      Button forgetClickHere = ViewBindings.findChildViewById(rootView, id);
      if (forgetClickHere == null) {
        break missingId;
      }

      id = R.id.forget_password_employee_id;
      EditText forgetPasswordEmployeeId = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordEmployeeId == null) {
        break missingId;
      }

      id = R.id.forget_password_ll;
      LinearLayout forgetPasswordLl = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordLl == null) {
        break missingId;
      }

      id = R.id.layout_change_password;
      LinearLayout layoutChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangePassword == null) {
        break missingId;
      }

      id = R.id.layout_forget_password;
      LinearLayout layoutForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutForgetPassword == null) {
        break missingId;
      }

      id = R.id.layout_login;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_verify_otp;
      LinearLayout layoutVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerifyOtp == null) {
        break missingId;
      }

      id = R.id.login_click_here;
      Button loginClickHere = ViewBindings.findChildViewById(rootView, id);
      if (loginClickHere == null) {
        break missingId;
      }

      id = R.id.login_new_user;
      Button loginNewUser = ViewBindings.findChildViewById(rootView, id);
      if (loginNewUser == null) {
        break missingId;
      }

      id = R.id.login_user_aadhar;
      EditText loginUserAadhar = ViewBindings.findChildViewById(rootView, id);
      if (loginUserAadhar == null) {
        break missingId;
      }

      id = R.id.login_user_id;
      EditText loginUserId = ViewBindings.findChildViewById(rootView, id);
      if (loginUserId == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_user_forget_ll;
      LinearLayout newUserForgetLl = ViewBindings.findChildViewById(rootView, id);
      if (newUserForgetLl == null) {
        break missingId;
      }

      id = R.id.new_user_ll;
      LinearLayout newUserLl = ViewBindings.findChildViewById(rootView, id);
      if (newUserLl == null) {
        break missingId;
      }

      id = R.id.new_user_ll_click_here;
      Button newUserLlClickHere = ViewBindings.findChildViewById(rootView, id);
      if (newUserLlClickHere == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.old_password_tv;
      TextInputLayout oldPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTv == null) {
        break missingId;
      }

      id = R.id.open_cam;
      Button openCam = ViewBindings.findChildViewById(rootView, id);
      if (openCam == null) {
        break missingId;
      }

      id = R.id.otp_text;
      EditText otpText = ViewBindings.findChildViewById(rootView, id);
      if (otpText == null) {
        break missingId;
      }

      id = R.id.password_login;
      EditText passwordLogin = ViewBindings.findChildViewById(rootView, id);
      if (passwordLogin == null) {
        break missingId;
      }

      id = R.id.verify_otp_click_here;
      Button verifyOtpClickHere = ViewBindings.findChildViewById(rootView, id);
      if (verifyOtpClickHere == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      RelativeLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Last lookup. The view declared in the layout must match the MyViewPager type for this
      // assignment to succeed.
      id = R.id.viewPagerVertical;
      MyViewPager viewPagerVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerVertical == null) {
        break missingId;
      }

      // The cast of rootView is not checked at compile time. If bind receives a root of another
      // type, this line throws a ClassCastException after all the child lookups have already
      // succeeded.
      return new ActivityNewUiLoginBinding((LinearLayout) rootView, biometric, btnConfirmPassword,
          btnLogin, btnLoginUserId, btnSendOtp, btnVerifyOtp, changePassword, confirmPassword,
          container1, employeeIdLogin, face, forgetClickHere, forgetPasswordEmployeeId,
          forgetPasswordLl, layoutChangePassword, layoutForgetPassword, layoutLogin, layoutVerifyOtp,
          loginClickHere, loginNewUser, loginUserAadhar, loginUserId, newPassword, newUserForgetLl,
          newUserLl, newUserLlClickHere, oldPassword, oldPasswordTv, openCam, otpText, passwordLogin,
          verifyOtpClickHere, viewContainer, viewPagerVertical);
    }
    // Reached only through a break, and turns the recorded int id into its resource name. For
    // example, if btn_send_otp is missing, the first five buttons are found, the break leaves id
    // equal to R.id.btn_send_otp, and getResourceName returns its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that no longer matches this class fails here, at binding time, with the view's name
    // in the message, rather than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
