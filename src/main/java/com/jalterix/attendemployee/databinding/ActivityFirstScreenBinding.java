/*
 * Binds the first screen's layout to typed fields so that its views can be used without calling
 * findViewById. inflate creates the tree with or without a parent, then always hands it to bind.
 * bind looks up eleven required children by id and constructs the instance only if each is found;
 * otherwise it throws, naming the first missing id. getRoot returns the LinearLayout at the top of
 * the tree, and no other field holds it.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ActivityFirstScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout l;

  @NonNull
  public final LinearLayout leaveManagement;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout logoutFromShift;

  @NonNull
  public final LinearLayout markAttendance;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final TextView textView;

  /**
   * The androidx Toolbar type, so the view under this id must be that class for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView version;

  /**
   * Reachable only from bind, which guarantees that all arguments are non-null; the constructor
   * only stores them.
   */
  private ActivityFirstScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout l, @NonNull LinearLayout leaveManagement, @NonNull LinearLayout llMain,
      @NonNull LinearLayout logoutFromShift, @NonNull LinearLayout markAttendance,
      @NonNull RelativeLayout rl, @NonNull ImageView stateIcon, @NonNull TextView textView,
      @NonNull Toolbar toolbar, @NonNull TextView version) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.l = l;
    this.leaveManagement = leaveManagement;
    this.llMain = llMain;
    this.logoutFromShift = logoutFromShift;
    this.markAttendance = markAttendance;
    this.rl = rl;
    this.stateIcon = stateIcon;
    this.textView = textView;
    this.toolbar = toolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container layout parameters.
   */
  @NonNull
  public static ActivityFirstScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is always done by addView rather than by the inflater. When attachToParent is true,
   * a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityFirstScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_first_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup, in the order written here, breaks out of the block with id still
   * holding that view's id. A view found under the right id but of another class throws
   * ClassCastException at its assignment instead.
   */
  @NonNull
  public static ActivityFirstScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.l;
      LinearLayout l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.leave_management;
      LinearLayout leaveManagement = ViewBindings.findChildViewById(rootView, id);
      if (leaveManagement == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.logout_from_shift;
      LinearLayout logoutFromShift = ViewBindings.findChildViewById(rootView, id);
      if (logoutFromShift == null) {
        break missingId;
      }

      id = R.id.mark_attendance;
      LinearLayout markAttendance = ViewBindings.findChildViewById(rootView, id);
      if (markAttendance == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.state_icon;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; casting the root throws if it is not a
      // LinearLayout.
      return new ActivityFirstScreenBinding((LinearLayout) rootView, imageView, l, leaveManagement,
          llMain, logoutFromShift, markAttendance, rl, stateIcon, textView, toolbar, version);
    }
    // The resource name of the failing id goes into the message, so a layout missing a required
    // view fails here at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
