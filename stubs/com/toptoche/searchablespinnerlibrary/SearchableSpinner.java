/*
 * Stand-in for the SearchableSpinner library (not served by any registry here): a plain spinner.
 * The app only uses the Spinner API on it (setAdapter, setSelection, setOnItemSelectedListener).
 */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
