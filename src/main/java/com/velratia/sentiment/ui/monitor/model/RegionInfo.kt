/*
 * Mutable holder pairing a classify label with a value string; both start null.
 */
package com.velratia.sentiment.ui.monitor.model

class RegionInfo {
    var classify: String? = null
    var value: String? = null
}
