/*
 * Holds typed references to the views of the activity_hospital_regiter layout, so callers reach
 * them without their own findViewById lookups. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up twenty-six child views by ID in a fixed order and builds the
 * binding only if every one is found. The first absent view stops the search and is reported by
 * resource name in a NullPointerException. The root must be a LinearLayout, and getRoot hands it
 * back.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class ActivityHospitalRegiterBinding implements ViewBinding {
  /**
   * The layout's top view. Unlike the other fields it is not looked up by ID: it is the view
   * handed to bind, cast to LinearLayout, and it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardviewDia;

  @NonNull
  public final CardView cardviewOp;

  /**
   * diaCaptureImage through opImageViewEmri form three parallel sets named dia, ip and op. Each
   * set has a capture image and an image view, and each of those has an Emri counterpart, so a new
   * view in one set follows the same naming.
   */
  @NonNull
  public final ImageView diaCaptureImage;

  @NonNull
  public final ImageView diaCaptureImageEmri;

  @NonNull
  public final ImageView diaImageView;

  @NonNull
  public final ImageView diaImageViewEmri;

  @NonNull
  public final LinearLayout hospitalL;

  @NonNull
  public final SearchableSpinner hospitalSpinner;

  @NonNull
  public final Button hospitalSubmit;

  @NonNull
  public final LinearLayout imageLl;

  @NonNull
  public final TextView imageOfDia;

  @NonNull
  public final TextView imageOfDoctor;

  @NonNull
  public final TextView imageOfIp;

  @NonNull
  public final TextView imageOfOp;

  @NonNull
  public final ImageView ipCaptureImage;

  @NonNull
  public final ImageView ipCaptureImageEmri;

  @NonNull
  public final ImageView ipImageView;

  @NonNull
  public final ImageView ipImageViewEmri;

  @NonNull
  public final ImageView opCaptureImage;

  @NonNull
  public final ImageView opCaptureImageEmri;

  @NonNull
  public final ImageView opImageView;

  @NonNull
  public final ImageView opImageViewEmri;

  @NonNull
  public final CardView patientItem;

  @NonNull
  public final ImageView previewHsptlImg;

  @NonNull
  public final EditText selectDate;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has checked every argument for null
   * first; all fields are final and set once here.
   */
  private ActivityHospitalRegiterBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardviewDia, @NonNull CardView cardviewOp,
      @NonNull ImageView diaCaptureImage, @NonNull ImageView diaCaptureImageEmri,
      @NonNull ImageView diaImageView, @NonNull ImageView diaImageViewEmri,
      @NonNull LinearLayout hospitalL, @NonNull SearchableSpinner hospitalSpinner,
      @NonNull Button hospitalSubmit, @NonNull LinearLayout imageLl, @NonNull TextView imageOfDia,
      @NonNull TextView imageOfDoctor, @NonNull TextView imageOfIp, @NonNull TextView imageOfOp,
      @NonNull ImageView ipCaptureImage, @NonNull ImageView ipCaptureImageEmri,
      @NonNull ImageView ipImageView, @NonNull ImageView ipImageViewEmri,
      @NonNull ImageView opCaptureImage, @NonNull ImageView opCaptureImageEmri,
      @NonNull ImageView opImageView, @NonNull ImageView opImageViewEmri,
      @NonNull CardView patientItem, @NonNull ImageView previewHsptlImg,
      @NonNull EditText selectDate, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardviewDia = cardviewDia;
    this.cardviewOp = cardviewOp;
    this.diaCaptureImage = diaCaptureImage;
    this.diaCaptureImageEmri = diaCaptureImageEmri;
    this.diaImageView = diaImageView;
    this.diaImageViewEmri = diaImageViewEmri;
    this.hospitalL = hospitalL;
    this.hospitalSpinner = hospitalSpinner;
    this.hospitalSubmit = hospitalSubmit;
    this.imageLl = imageLl;
    this.imageOfDia = imageOfDia;
    this.imageOfDoctor = imageOfDoctor;
    this.imageOfIp = imageOfIp;
    this.imageOfOp = imageOfOp;
    this.ipCaptureImage = ipCaptureImage;
    this.ipCaptureImageEmri = ipCaptureImageEmri;
    this.ipImageView = ipImageView;
    this.ipImageViewEmri = ipImageViewEmri;
    this.opCaptureImage = opCaptureImage;
    this.opCaptureImageEmri = opCaptureImageEmri;
    this.opImageView = opImageView;
    this.opImageViewEmri = opImageViewEmri;
    this.patientItem = patientItem;
    this.previewHsptlImg = previewHsptlImg;
    this.selectDate = selectDate;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact LinearLayout that was passed to bind, never null.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHospitalRegiterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to derive layout params from, so the root
    // has none until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHospitalRegiterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // still passed so the root gets layout params generated from it, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_hospital_regiter, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, because addView is called on it
      // directly. The view is added before bind runs, so if bind then throws, the view stays
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHospitalRegiterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The labeled block is the single exit for failures. Each break skips the constructor call and
    // falls through to the code after the block, where id still holds the ID that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing the first one here is
      // reported. For example, if both cardview_op and toolbar are absent, the message names
      // cardview_op.
      id = R.id.cardview_dia;
      // findChildViewById searches the views below rootView and returns null when none has the ID;
      // the result is cast to the local's declared type.
      CardView cardviewDia = ViewBindings.findChildViewById(rootView, id);
      if (cardviewDia == null) {
        break missingId;
      }

      id = R.id.cardview_op;
      CardView cardviewOp = ViewBindings.findChildViewById(rootView, id);
      if (cardviewOp == null) {
        break missingId;
      }

      id = R.id.dia_capture_image;
      ImageView diaCaptureImage = ViewBindings.findChildViewById(rootView, id);
      if (diaCaptureImage == null) {
        break missingId;
      }

      id = R.id.dia_capture_image_emri;
      ImageView diaCaptureImageEmri = ViewBindings.findChildViewById(rootView, id);
      if (diaCaptureImageEmri == null) {
        break missingId;
      }

      id = R.id.dia_image_view;
      ImageView diaImageView = ViewBindings.findChildViewById(rootView, id);
      if (diaImageView == null) {
        break missingId;
      }

      id = R.id.dia_image_view_emri;
      ImageView diaImageViewEmri = ViewBindings.findChildViewById(rootView, id);
      if (diaImageViewEmri == null) {
        break missingId;
      }

      id = R.id.hospital_l;
      LinearLayout hospitalL = ViewBindings.findChildViewById(rootView, id);
      if (hospitalL == null) {
        break missingId;
      }

      id = R.id.hospital_spinner;
      // The view at hospital_spinner must be a SearchableSpinner or a subclass. Otherwise the
      // assignment to this local throws ClassCastException instead of reaching the null check.
      SearchableSpinner hospitalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (hospitalSpinner == null) {
        break missingId;
      }

      id = R.id.hospital_submit;
      Button hospitalSubmit = ViewBindings.findChildViewById(rootView, id);
      if (hospitalSubmit == null) {
        break missingId;
      }

      id = R.id.image_ll;
      LinearLayout imageLl = ViewBindings.findChildViewById(rootView, id);
      if (imageLl == null) {
        break missingId;
      }

      id = R.id.image_of_dia;
      TextView imageOfDia = ViewBindings.findChildViewById(rootView, id);
      if (imageOfDia == null) {
        break missingId;
      }

      id = R.id.image_of_doctor;
      TextView imageOfDoctor = ViewBindings.findChildViewById(rootView, id);
      if (imageOfDoctor == null) {
        break missingId;
      }

      id = R.id.image_of_ip;
      TextView imageOfIp = ViewBindings.findChildViewById(rootView, id);
      if (imageOfIp == null) {
        break missingId;
      }

      id = R.id.image_of_op;
      TextView imageOfOp = ViewBindings.findChildViewById(rootView, id);
      if (imageOfOp == null) {
        break missingId;
      }

      id = R.id.ip_capture_image;
      ImageView ipCaptureImage = ViewBindings.findChildViewById(rootView, id);
      if (ipCaptureImage == null) {
        break missingId;
      }

      id = R.id.ip_capture_image_emri;
      ImageView ipCaptureImageEmri = ViewBindings.findChildViewById(rootView, id);
      if (ipCaptureImageEmri == null) {
        break missingId;
      }

      id = R.id.ip_image_view;
      ImageView ipImageView = ViewBindings.findChildViewById(rootView, id);
      if (ipImageView == null) {
        break missingId;
      }

      id = R.id.ip_image_view_emri;
      ImageView ipImageViewEmri = ViewBindings.findChildViewById(rootView, id);
      if (ipImageViewEmri == null) {
        break missingId;
      }

      id = R.id.op_capture_image;
      ImageView opCaptureImage = ViewBindings.findChildViewById(rootView, id);
      if (opCaptureImage == null) {
        break missingId;
      }

      id = R.id.op_capture_image_emri;
      ImageView opCaptureImageEmri = ViewBindings.findChildViewById(rootView, id);
      if (opCaptureImageEmri == null) {
        break missingId;
      }

      id = R.id.op_image_view;
      ImageView opImageView = ViewBindings.findChildViewById(rootView, id);
      if (opImageView == null) {
        break missingId;
      }

      id = R.id.op_image_view_emri;
      ImageView opImageViewEmri = ViewBindings.findChildViewById(rootView, id);
      if (opImageViewEmri == null) {
        break missingId;
      }

      id = R.id.patient_item;
      CardView patientItem = ViewBindings.findChildViewById(rootView, id);
      if (patientItem == null) {
        break missingId;
      }

      id = R.id.preview_hsptl_img;
      ImageView previewHsptlImg = ViewBindings.findChildViewById(rootView, id);
      if (previewHsptlImg == null) {
        break missingId;
      }

      id = R.id.select_date;
      EditText selectDate = ViewBindings.findChildViewById(rootView, id);
      if (selectDate == null) {
        break missingId;
      }

      // The local is the appcompat Toolbar, so a platform android.widget.Toolbar at this ID would
      // fail the cast with ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded. The cast throws ClassCastException if
      // the root is not a LinearLayout, even though every child was found. Arguments must follow
      // the constructor's parameter order; many neighbours are ImageViews, so a swap would still
      // compile and silently bind the wrong views.
      return new ActivityHospitalRegiterBinding((LinearLayout) rootView, cardviewDia, cardviewOp,
          diaCaptureImage, diaCaptureImageEmri, diaImageView, diaImageViewEmri, hospitalL,
          hospitalSpinner, hospitalSubmit, imageLl, imageOfDia, imageOfDoctor, imageOfIp, imageOfOp,
          ipCaptureImage, ipCaptureImageEmri, ipImageView, ipImageViewEmri, opCaptureImage,
          opCaptureImageEmri, opImageView, opImageViewEmri, patientItem, previewHsptlImg,
          selectDate, toolbar);
    }
    // The ID is turned back into its full resource name, e.g.
    // "com.jalterix.attendemployee:id/toolbar", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: a missing view always ends in this throw, so a partly filled
    // binding never escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
