/*
 * Binds the employee_shifts layout. bind requires one TextView under shift_time_tv below a
 * LinearLayout root and exposes it as shiftTimeTv; both inflate overloads end in bind.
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

public final class EmployeeShiftsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView shiftTimeTv;

    private EmployeeShiftsBinding(@NonNull LinearLayout rootView, @NonNull TextView shiftTimeTv) {
        this.rootView = rootView;
        this.shiftTimeTv = shiftTimeTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmployeeShiftsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmployeeShiftsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params; addView does the attaching, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.employee_shifts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmployeeShiftsBinding bind(@NonNull View rootView) {
        // A missing shift_time_tv throws at once, with its full resource name in the message.
        TextView shiftTimeTv = ViewBindings.findChildViewById(rootView, R.id.shift_time_tv);
        if (shiftTimeTv == null) {
            String missingId = rootView.getResources().getResourceName(R.id.shift_time_tv);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        return new EmployeeShiftsBinding((LinearLayout) rootView, shiftTimeTv);
    }
}
