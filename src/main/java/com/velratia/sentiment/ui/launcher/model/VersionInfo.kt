/*
 * Plain holder for app version and upgrade data; every field starts null.
 */
package com.velratia.sentiment.ui.launcher.model

class VersionInfo {

    var deviceType: String? = null
    var appDownloadUrl: String? = null
    var appVersion: String? = null
    var upgradeContent: String? = null
    @JvmField
    var isForceUpgrade: Int? = null
}
