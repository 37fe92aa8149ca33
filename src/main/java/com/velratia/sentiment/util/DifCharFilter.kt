/*
 * Removes every character other than ASCII letters, digits, CJK ideographs U+4E00–U+9FA5 and
 * spaces from typed text, then trims the ends.
 */
package com.velratia.sentiment.util

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * 过滤汉字、数字、字母和空格以外的字符
 */
class DifCharFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        return stringFilter(source)
    }

    fun stringFilter(source: CharSequence): CharSequence {
        val regex = "[^a-zA-Z0-9\u4E00-\u9FA5 ]"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(source)
        // For example "a-b c!" becomes "ab c".
        var str = matcher.replaceAll("")

        // 去掉首尾空格
        str = str.trim { it <= ' ' }
        return str
    }
}
