/*
 * Chart entry that carries display strings alongside its x and y coordinates.
 */
package com.velratia.sentiment.weight

import com.github.mikephil.charting.data.Entry

class TrendEntry : Entry{

    var xText: String? = null
    var yText: String? = null

    constructor(x: Float, y: Float, xText: String?): super(x, y) {
        this.xText = xText
    }
}
