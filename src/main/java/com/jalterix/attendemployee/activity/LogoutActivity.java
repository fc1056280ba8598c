/*
 * Shows the activity_logout layout and nothing else; it holds no state and reads no input.
 */
package com.jalterix.attendemployee.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalterix.attendemployee.R;

public class LogoutActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
    }
}
