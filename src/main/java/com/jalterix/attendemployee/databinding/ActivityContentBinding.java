/*
 * Wraps a layout whose root is a single FrameLayout, exposing that root both through getRoot() and
 * as activityContent; no child lookups happen, so binding fails only on a null or wrongly typed
 * root.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalterix.attendemployee.R;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityContent;

  private ActivityContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityContent) {
    this.rootView = rootView;
    this.activityContent = activityContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    // An explicit check is needed here because no lookup would otherwise fail on a null root; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // activityContent is the root itself, so both fields reference one FrameLayout; a root of any
    // other type throws ClassCastException here.
    FrameLayout activityContent = (FrameLayout) rootView;

    return new ActivityContentBinding((FrameLayout) rootView, activityContent);
  }
}
