/*
 * Holds one nullable VersionInfo in data, null until something assigns it.
 */
package com.velratia.sentiment.util

import com.velratia.sentiment.ui.launcher.model.VersionInfo

class RenewVersionBean {
    var data: VersionInfo? = null
}
