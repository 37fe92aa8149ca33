package com.bs.base.bean

/**
 * EventBus 事件：msgType 为事件ID，data 为携带的数据
 */
class MessageEvent(var msgType: Int, var data: Any? = null)
