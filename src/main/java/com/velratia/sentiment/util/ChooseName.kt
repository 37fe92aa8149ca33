/*
 * Requires implementing types to expose a dataName string property.
 */
package com.velratia.sentiment.util

/**
 * 数据名称集成接口
 */
interface ChooseName {
    val dataName: String
}
