/*
 * Hides the center hint whenever its text becomes null or empty and shows it otherwise; only
 * afterTextChanged acts, so this check runs after every text change.
 */
package com.zenmebex.internal

import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class HintTextWatcher(private val binding: State) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.centerHint.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
