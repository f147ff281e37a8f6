package com.cylerex.translate.base.utils

import android.os.SystemClock
import android.view.View

/**
 * Drops double taps: a click counts only when it is not a repeat on the same view within
 * MIN_CLICK_INTERVAL milliseconds.
 */
object AntiShakeUtils {
    private const val MIN_CLICK_INTERVAL = 500L
    private var lastClickedViewId = View.NO_ID
    private var lastClickTime = 0L

    @JvmStatic
    fun isInvalidClick(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val invalid = view.id == lastClickedViewId && now - lastClickTime < MIN_CLICK_INTERVAL
        lastClickedViewId = view.id
        lastClickTime = now
        return invalid
    }
}
