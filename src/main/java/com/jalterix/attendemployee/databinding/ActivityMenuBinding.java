/*
 * Wraps the navigation drawer layout in an object with typed references to the drawer, its
 * navigation view and a footer text view. inflate loads the layout and passes it to bind. bind
 * takes the root itself as the DrawerLayout and looks up the other two views by id. It throws a
 * NullPointerException naming the first id it does not find.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView navFooterItem;

  @NonNull
  public final NavigationView navView;

  private ActivityMenuBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView navFooterItem, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navFooterItem = navFooterItem;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate, attaching happens after inflation and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the drawer, so it is cast rather than searched for; a root of another
      // type throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_footer_item;
      TextView navFooterItem = ViewBindings.findChildViewById(rootView, id);
      if (navFooterItem == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // drawerLayout and rootView end up referring to the same view.
      return new ActivityMenuBinding((DrawerLayout) rootView, drawerLayout, navFooterItem, navView);
    }
    // id holds whichever of nav_footer_item or nav_view was checked last before the break, so the
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
