/*
 * Parses the update response as Any; upDataWarning discards it.
 */
package com.velratia.sentiment.ui.warning.repository

import com.bs.base.http.BaseRespParser

class WarningUpdateParser : BaseRespParser<Any>()
