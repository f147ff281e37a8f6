/*
 * Routes analytics events to BaseApp's trace event object and skips them when ActivityManager
 * reports a monkey test run. One overload sends one optional key-value pair; the other sends a
 * map.
 */
package com.cylerex.translate.base.utils

import android.app.ActivityManager
import android.content.Context

import com.cylerex.translate.base.BaseApp

import java.util.HashMap

const val ACTION_DATA_ANALYSIS = "ACTION_DATA_ANALYSIS"
const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
const val EXTRA_EVENT_PARAMS = "EXTRA_EVENT_PARAMS"

@JvmOverloads
fun logEvent(
        context: Context, eventName: String, key: String? = null, value: String? = null
) {
    if (!ActivityManager.isUserAMonkey()) {
        BaseApp.getTraceEvent().logEvent(context, eventName, key, value)
           }
}

fun logEvent(
        context: Context, eventName: String, map: HashMap<String, String>
) {
    if (!ActivityManager.isUserAMonkey()) {
        BaseApp.getTraceEvent().logEvent(context, eventName, map)
           }
}
