/*
 * A tree node that pairs an optional classify label with a string value defaulting to "0", and can
 * hold nested children of the same type.
 */
package com.velratia.sentiment.ui.home.model

class HomeMediaInfo {
    var classify: String? = null
    var value: String = "0"
    var children: MutableList<HomeMediaInfo>? = null
}
