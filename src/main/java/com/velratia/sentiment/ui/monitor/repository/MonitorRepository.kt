/*
 * Declares the MonitorRepository singleton object, which has no members.
 */
package com.velratia.sentiment.ui.monitor.repository

object MonitorRepository
