package com.zenmebex.internal

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The SDK's log screen (R.layout.activity_log), opened from the capture screen's log button in debug mode. */
class DebugLogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.clearButton.setOnClickListener { binding.logText.text = "" }
    }
}
