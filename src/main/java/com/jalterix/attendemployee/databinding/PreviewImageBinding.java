/*
 * Binds the preview_image layout: a RelativeLayout root with a required Button under btnIvClose
 * and an ImageView under iv_preview_image. inflate inflates the layout and delegates to bind. bind
 * checks the button first, then the image, and throws NullPointerException naming the first one
 * missing.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class PreviewImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnIvClose;

    @NonNull
    public final ImageView ivPreviewImage;

    private PreviewImageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnIvClose,
            @NonNull ImageView ivPreviewImage) {
        this.rootView = rootView;
        this.btnIvClose = btnIvClose;
        this.ivPreviewImage = ivPreviewImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for the root's layout params only; addView attaches it, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.preview_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewImageBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing id is reported below.
        int id;
        // id is set before each lookup, so after a break it still names the failed one. If
        // btnIvClose is absent, iv_preview_image is never searched and the message ends in
        // id/btnIvClose.
        missingId: {
            id = R.id.btnIvClose;
            Button btnIvClose = ViewBindings.findChildViewById(rootView, id);
            if (btnIvClose == null) {
                break missingId;
            }

            id = R.id.iv_preview_image;
            ImageView ivPreviewImage = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new PreviewImageBinding((RelativeLayout) rootView, btnIvClose, ivPreviewImage);
        }
        // Reached only through a break; getResourceName turns the int id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
