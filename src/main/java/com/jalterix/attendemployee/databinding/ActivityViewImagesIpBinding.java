/*
 * Binds the activity_view_images_ip layout: inflate builds it, and bind looks up a RecyclerView, a
 * TextView, a Toolbar and an AppBarLayout by id and stores them in final fields. The object is
 * only created when all four are found. Otherwise bind throws with the name of the first missing
 * id, checked in the order ipRecyclerview, noCapturedImagesTv, toolbar, toolbarLayout.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityViewImagesIpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ipRecyclerview;

  /**
   * Bound regardless of whether the list has items. This class sets no visibility, so showing or
   * hiding this view is up to the caller.
   */
  @NonNull
  public final TextView noCapturedImagesTv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Both the toolbar and the AppBarLayout are looked up directly under the root, each by its own
   * id. This class does not check that one contains the other.
   */
  @NonNull
  public final AppBarLayout toolbarLayout;

  private ActivityViewImagesIpBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ipRecyclerview, @NonNull TextView noCapturedImagesTv,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout) {
    this.rootView = rootView;
    this.ipRecyclerview = ipRecyclerview;
    this.noCapturedImagesTv = noCapturedImagesTv;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewImagesIpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewImagesIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params, then attaches explicitly. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_view_images_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewImagesIpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is recorded before each lookup, so a break leaves it pointing at the view that was
    // not found.
    missingId: {
      id = R.id.ip_recyclerview;
      RecyclerView ipRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (ipRecyclerview == null) {
        break missingId;
      }

      id = R.id.no_captured_images_tv;
      TextView noCapturedImagesTv = ViewBindings.findChildViewById(rootView, id);
      if (noCapturedImagesTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root view passed to bind must be a LinearLayout for this cast to succeed.
      return new ActivityViewImagesIpBinding((LinearLayout) rootView, ipRecyclerview,
          noCapturedImagesTv, toolbar, toolbarLayout);
    }
    // If toolbar_layout were the only missing view, the three earlier lookups would pass, and id,
    // which holds R.id.toolbar_layout, would be converted here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
