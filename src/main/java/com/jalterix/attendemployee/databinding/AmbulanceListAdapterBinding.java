/*
 * Binds the ambulance_list_adapter layout. bind requires one TextView under ambulance_id below a
 * LinearLayout root, and it reuses the root itself as ambulanceLl, so ambulanceLl and getRoot
 * return the same object. Both inflate overloads end in bind.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class AmbulanceListAdapterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ambulanceId;

    @NonNull
    public final LinearLayout ambulanceLl;

    private AmbulanceListAdapterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView ambulanceId, @NonNull LinearLayout ambulanceLl) {
        this.rootView = rootView;
        this.ambulanceId = ambulanceId;
        this.ambulanceLl = ambulanceLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AmbulanceListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmbulanceListAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching happens through addView, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ambulance_list_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmbulanceListAdapterBinding bind(@NonNull View rootView) {
        // With a single required child no labeled block is needed: a missing ambulance_id throws
        // at once, and the message carries its full resource name.
        TextView ambulanceId = ViewBindings.findChildViewById(rootView, R.id.ambulance_id);
        if (ambulanceId == null) {
            String missingId = rootView.getResources().getResourceName(R.id.ambulance_id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root doubles as this field; the cast throws ClassCastException if the root is not a
        // LinearLayout.
        LinearLayout ambulanceLl = (LinearLayout) rootView;

        return new AmbulanceListAdapterBinding((LinearLayout) rootView, ambulanceId, ambulanceLl);
    }
}
