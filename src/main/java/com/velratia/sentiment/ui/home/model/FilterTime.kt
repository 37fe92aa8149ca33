package com.velratia.sentiment.ui.home.model

import java.util.Date

/**
 * 自定义时间段：开始时间、结束时间
 */
class FilterTime(var startTime: Date? = null, var endTime: Date? = null)
