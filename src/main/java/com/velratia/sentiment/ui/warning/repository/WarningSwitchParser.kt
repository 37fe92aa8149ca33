/*
 * Parses the switch response as Any; warningSwitch discards it.
 */
package com.velratia.sentiment.ui.warning.repository

import com.bs.base.http.BaseRespParser

class WarningSwitchParser : BaseRespParser<Any>()
