/*
 * An InputFilter that accepts an edit only if the resulting text has at most digits characters
 * after the first dot.
 */
package com.example.dangerouscargodriver.base.edit

import android.text.InputFilter
import android.text.Spanned

//限制小数位数：拒绝会超出 digits 位小数的输入
class DecimalDigitsInputFilter(private val digits: Int) : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val text = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        val dot = text.indexOf('.')
        // With digits 2, "12.34" plus "5" gives 3 decimals, so "" drops the edit; null keeps it
        // unchanged.
        return if (dot >= 0 && text.length - dot - 1 > digits) "" else null
    }
}
