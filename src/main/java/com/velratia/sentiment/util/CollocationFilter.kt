/*
 * Caps the combined text length of a group of EditTexts at maxCount. On each edit, filter sums the
 * current text of every field in editList and cuts the incoming text so the total fits.
 * stringFilter is a separate helper. It strips every character except ASCII letters, digits, the
 * U+4E00–U+9FA5 range and space, then trims both ends.
 */
package com.velratia.sentiment.util

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.velratia.sentiment.config.toText
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 搭配规则限制
 *  @param e => 控件集合 @param max => 最多输入文字
 */
class CollocationFilter(e: List<EditText>, max: Int) : InputFilter {
    var editList: List<EditText> = ArrayList()
    var maxCount = 2500

    /**
     * Constructor arguments overwrite the defaults of an empty list and 2500.
     */
    init {
        editList = e
        maxCount = max
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        //计算已有控件文字+将要输入文字总长度
        var textSize = 0
        editList.forEach { textSize += it.toText.length }
        val endCount = maxCount - textSize
        // Example: with max 10, fields holding 8 characters and "abcd" typed, count = 8 + 4 − 10 =
        // 2 > 0 and endCount = 2, so only "ab" is inserted.
        val count: Int = textSize + source.toString().length - maxCount

        return if (count > 0) {
            source.toString().substring(0, endCount)
        } else source!!
    }

    /**
     * 特殊字符过滤
     * @param source 输入字符
     */
    fun stringFilter(source: CharSequence?): CharSequence {
        val regEx = "[^a-zA-Z0-9\u4E00-\u9FA5 ]"
        val p: Pattern = Pattern.compile(regEx)
        val matcher: Matcher = p.matcher(source)
        var source1 = matcher.replaceAll("") //将特殊字符过滤掉
        // The trim drops every character at or below space at either end, which includes tabs and
        // line breaks.
        source1 = source1.trim { it <= ' ' } //去掉字符串前后的空格、回车、换行符
        return source1
    }

}
