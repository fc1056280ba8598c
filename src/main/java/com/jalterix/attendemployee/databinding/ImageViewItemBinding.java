/*
 * Binds the image_view_item layout: a LinearLayout root with two required ImageViews, deleteImage
 * and imageView. inflate inflates the layout and delegates to bind. bind looks up delete_image
 * first, then image_view, and throws NullPointerException naming the first one it cannot find.
 */
package com.jalterix.attendemployee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalterix.attendemployee.R;

public final class ImageViewItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView deleteImage;

    @NonNull
    public final ImageView imageView;

    private ImageViewItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteImage,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.deleteImage = deleteImage;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageViewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes only the root's layout params; addView attaches it, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.image_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageViewItemBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing id is reported below.
        int id;
        // id is set before each lookup, so after a break it names the failed one. If delete_image
        // is absent, image_view is never searched and the message names delete_image; if only
        // image_view is absent, the message names image_view.
        missingId: {
            id = R.id.delete_image;
            ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
            if (deleteImage == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ImageViewItemBinding((LinearLayout) rootView, deleteImage, imageView);
        }
        // Reached only through a break; getResourceName turns the int id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
