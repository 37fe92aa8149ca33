/*
 * Rejects all typed or pasted input by replacing each inserted text with an empty string.
 */
package com.velratia.sentiment.util

import android.text.InputFilter
import android.text.Spanned

class PlanInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        return ""
    }
}
