/*
 * Turns the mark-attendance screen's layout into one object that holds typed references to its
 * views. Either inflate overload loads the layout and hands the result to bind. bind looks up each
 * required child by resource id in a fixed order and stops at the first one that is absent. When
 * every lookup succeeds, the views go to the private constructor and are exposed as final fields.
 * When one fails, bind throws a NullPointerException naming that id, so a partly filled binding is
 * never returned.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.activity.MyViewPager;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMarkAttendanceBinding implements ViewBinding {
  /**
   * The layout's top-level view, which getRoot returns; it is the same object as linearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allAmbulanceLl;

  @NonNull
  public final Button btnConfirmMarkAttendance;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final LinearLayout btnLogoutLl;

  @NonNull
  public final CardView cardItem;

  @NonNull
  public final TextView employeeName;

  /**
   * Taken by casting the root rather than by id lookup, so it always refers to the same view as
   * rootView.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView loggedInEntity;

  @NonNull
  public final LinearLayout loggedInEntityLl;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final TextView noRecordsFound;

  @NonNull
  public final LinearLayout noRecordsFoundLl;

  @NonNull
  public final TextView pilotIdRole;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEntities;

  @NonNull
  public final LinearLayout selectAmbulanceLl;

  @NonNull
  public final TextView selectedAmbulanceNumber;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView status;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout viewContainer;

  @NonNull
  public final MyViewPager viewPagerVertical;

  /**
   * Only bind calls this, after every view has been found, so each field holds a non-null view.
   * The argument order must match the call in bind, because many neighbouring parameters share a
   * type and a swapped pair would still compile.
   */
  private ActivityMarkAttendanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allAmbulanceLl, @NonNull Button btnConfirmMarkAttendance,
      @NonNull Button btnLogout, @NonNull LinearLayout btnLogoutLl, @NonNull CardView cardItem,
      @NonNull TextView employeeName, @NonNull LinearLayout linearLayout,
      @NonNull TextView loggedInEntity, @NonNull LinearLayout loggedInEntityLl,
      @NonNull AppBarLayout mainAppbar, @NonNull LinearLayout mapLayout,
      @NonNull TextView noRecordsFound, @NonNull LinearLayout noRecordsFoundLl,
      @NonNull TextView pilotIdRole, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEntities, @NonNull LinearLayout selectAmbulanceLl,
      @NonNull TextView selectedAmbulanceNumber, @NonNull ImageView stateImage,
      @NonNull TextView status, @NonNull Toolbar toolbar, @NonNull RelativeLayout viewContainer,
      @NonNull MyViewPager viewPagerVertical) {
    this.rootView = rootView;
    this.allAmbulanceLl = allAmbulanceLl;
    this.btnConfirmMarkAttendance = btnConfirmMarkAttendance;
    this.btnLogout = btnLogout;
    this.btnLogoutLl = btnLogoutLl;
    this.cardItem = cardItem;
    this.employeeName = employeeName;
    this.linearLayout = linearLayout;
    this.loggedInEntity = loggedInEntity;
    this.loggedInEntityLl = loggedInEntityLl;
    this.mainAppbar = mainAppbar;
    this.mapLayout = mapLayout;
    this.noRecordsFound = noRecordsFound;
    this.noRecordsFoundLl = noRecordsFoundLl;
    this.pilotIdRole = pilotIdRole;
    this.recyclerView = recyclerView;
    this.searchEntities = searchEntities;
    this.selectAmbulanceLl = selectAmbulanceLl;
    this.selectedAmbulanceNumber = selectedAmbulanceNumber;
    this.stateImage = stateImage;
    this.status = status;
    this.toolbar = toolbar;
    this.viewContainer = viewContainer;
    this.viewPagerVertical = viewPagerVertical;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout params from the XML are
   * not applied.
   */
  @NonNull
  public static ActivityMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's root rather
    // than the parent. Passing parent still lets the root's layout params be built for that
    // parent's type.
    View root = inflater.inflate(R.layout.activity_mark_attendance, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and whose descendants carry each required
   * id. A root of another type raises ClassCastException at the cast.
   */
  @NonNull
  public static ActivityMarkAttendanceBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // A break jumps past the return to the error path below, so leaving this block without
    // returning can only mean a lookup failed.
    missingId: {
      id = R.id.all_ambulance_ll;
      // findChildViewById searches below rootView and returns null, rather than throwing, when
      // nothing carries the id.
      LinearLayout allAmbulanceLl = ViewBindings.findChildViewById(rootView, id);
      if (allAmbulanceLl == null) {
        break missingId;
      }

      id = R.id.btn_confirm_mark_attendance;
      Button btnConfirmMarkAttendance = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmMarkAttendance == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_logout_ll;
      LinearLayout btnLogoutLl = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutLl == null) {
        break missingId;
      }

      id = R.id.card_item;
      CardView cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root cannot be found by id; this cast
      // supplies it instead.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.logged_in_entity;
      TextView loggedInEntity = ViewBindings.findChildViewById(rootView, id);
      if (loggedInEntity == null) {
        break missingId;
      }

      id = R.id.logged_in_entity_ll;
      LinearLayout loggedInEntityLl = ViewBindings.findChildViewById(rootView, id);
      if (loggedInEntityLl == null) {
        break missingId;
      }

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.map_layout;
      LinearLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.no_records_found;
      TextView noRecordsFound = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsFound == null) {
        break missingId;
      }

      id = R.id.no_records_found_ll;
      LinearLayout noRecordsFoundLl = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsFoundLl == null) {
        break missingId;
      }

      id = R.id.pilot_id_role;
      TextView pilotIdRole = ViewBindings.findChildViewById(rootView, id);
      if (pilotIdRole == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_entities;
      EditText searchEntities = ViewBindings.findChildViewById(rootView, id);
      if (searchEntities == null) {
        break missingId;
      }

      id = R.id.select_ambulance_ll;
      LinearLayout selectAmbulanceLl = ViewBindings.findChildViewById(rootView, id);
      if (selectAmbulanceLl == null) {
        break missingId;
      }

      id = R.id.selected_ambulance_number;
      TextView selectedAmbulanceNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectedAmbulanceNumber == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      RelativeLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewPagerVertical;
      MyViewPager viewPagerVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerVertical == null) {
        break missingId;
      }

      // Reached only when all twenty-two id lookups succeeded. The root is cast again for the
      // rootView field, so two fields point at one view.
      return new ActivityMarkAttendanceBinding((LinearLayout) rootView, allAmbulanceLl,
          btnConfirmMarkAttendance, btnLogout, btnLogoutLl, cardItem, employeeName, linearLayout,
          loggedInEntity, loggedInEntityLl, mainAppbar, mapLayout, noRecordsFound, noRecordsFoundLl,
          pilotIdRole, recyclerView, searchEntities, selectAmbulanceLl, selectedAmbulanceNumber,
          stateImage, status, toolbar, viewContainer, viewPagerVertical);
    }
    // Converts the failing id back to its resource name in package:type/entry form for the
    // message. For example, if btn_logout is absent, id still equals R.id.btn_logout and the
    // message names that entry. Lookups stop at the first failure, so only one view is reported
    // even when several are absent. This local String can share the label's name because labels
    // and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller never receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
