/*
 * Feeds a wheel the dataName of each item instead of the item itself.
 */
package com.velratia.sentiment.util

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter

class OneChooseAdapter<T: ChooseName>(list: List<T>) : ArrayWheelAdapter<T>(list) {

    var mData = list

    override fun getItem(index: Int): Any? {
        return mData[index].dataName
    }
}
