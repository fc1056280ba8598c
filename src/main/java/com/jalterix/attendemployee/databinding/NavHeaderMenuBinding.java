/*
 * Binds the nav_header_menu layout: a LinearLayout root with one ImageView and three TextViews,
 * image, mail, user and vehicleNumber. inflate inflates the layout and delegates to bind. bind
 * looks them up in that order and builds the binding only when all four exist; otherwise it throws
 * NullPointerException naming the first missing one.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class NavHeaderMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView mail;

    @NonNull
    public final TextView user;

    @NonNull
    public final TextView vehicleNumber;

    /**
     * Stores the four children found by bind; no checks are needed because bind throws before
     * calling this if any is missing.
     */
    private NavHeaderMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView mail, @NonNull TextView user, @NonNull TextView vehicleNumber) {
        this.rootView = rootView;
        this.image = image;
        this.mail = mail;
        this.user = user;
        this.vehicleNumber = vehicleNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params for the root; the addView step attaches it, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.nav_header_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderMenuBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing id is reported below.
        int id;
        // id is set before each lookup, so a break leaves it on the failed id. If user and
        // vehicle_number are both absent, image and mail are found, the search stops at user,
        // vehicle_number is never tried, and the message names user alone.
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.mail;
            TextView mail = ViewBindings.findChildViewById(rootView, id);
            if (mail == null) {
                break missingId;
            }

            id = R.id.user;
            TextView user = ViewBindings.findChildViewById(rootView, id);
            if (user == null) {
                break missingId;
            }

            id = R.id.vehicle_number;
            TextView vehicleNumber = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNumber == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the root cast throws ClassCastException
            // if it is not a LinearLayout.
            return new NavHeaderMenuBinding((LinearLayout) rootView, image, mail, user,
                    vehicleNumber);
        }
        // getResourceName gives the full resource name of the id left by the break, for example
        // one ending in id/user in the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
