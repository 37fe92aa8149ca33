package com.velratia.sentiment.ui.home.model

/**
 * 筛选弹窗选项：id 为提交的值（null 为全部），name 为显示文字
 */
class PopupInfo(var id: Int?, var name: String)
