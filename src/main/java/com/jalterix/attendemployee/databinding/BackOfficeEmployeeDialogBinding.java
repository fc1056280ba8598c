/*
 * Wraps the back_office_employee_dialog layout, whose binding holds only its ConstraintLayout root
 * and no child views, so bind has no lookups that can fail. inflate delegates to bind as in the
 * other bindings.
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

public final class BackOfficeEmployeeDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private BackOfficeEmployeeDialogBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackOfficeEmployeeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackOfficeEmployeeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching is done by addView, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.back_office_employee_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackOfficeEmployeeDialogBinding bind(@NonNull View rootView) {
        // The only check is on the root itself; a null rootView throws NullPointerException with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
        return new BackOfficeEmployeeDialogBinding((ConstraintLayout) rootView);
    }
}
