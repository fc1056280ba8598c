package com.jalterix.attendemployee.util;

import android.app.Activity;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jalterix.attendemployee.R;

public class ViewUtil {

    /** Shows the user's thumbnail, tinted by role so that a pilot and an EMT can be told apart. */
    public static void setThumbnail(String role, ImageView imageView, Activity activity) {
        imageView.setImageResource(R.mipmap.ic_launcher_icon);
        int color = role != null && role.toLowerCase().contains("pilot") ? R.color.colorPrimary : R.color.colorAccent;
        imageView.setColorFilter(ContextCompat.getColor(activity, color), android.graphics.PorterDuff.Mode.MULTIPLY);
    }
}
