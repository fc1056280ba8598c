/*
 * Binds the logout layout, which exposes only its ConstraintLayout root and no child fields.
 * inflate builds the view and bind wraps it.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalterix.attendemployee.R;

public final class ActivityLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityLogoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutBinding bind(@NonNull View rootView) {
    // No lookups run here, and casting null succeeds in Java, so this explicit check is what stops
    // a null root from being stored and later returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout root is not a ConstraintLayout.
    return new ActivityLogoutBinding((ConstraintLayout) rootView);
  }
}
