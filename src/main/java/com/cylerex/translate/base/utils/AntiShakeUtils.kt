/*
 * Keeps the last tapped view and the time of that tap in process-wide state, and compares each new
 * tap against them.
 */
package com.cylerex.translate.base.utils

import android.os.SystemClock
import android.view.View
import java.lang.ref.WeakReference

/**
 * Drops double taps: a click counts only when it is not a repeat on the same view within
 * MIN_CLICK_INTERVAL milliseconds.
 */
object AntiShakeUtils {
    private const val MIN_CLICK_INTERVAL = 500L
    /**
     * The weak reference lets the remembered view be collected. Views are compared by identity, so
     * a tap on a different view is never a repeat.
     */
    private var lastClickedView = WeakReference<View>(null)
    private var lastClickTime = 0L

    @JvmStatic
    fun isInvalidClick(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val invalid = lastClickedView.get() === view && now - lastClickTime < MIN_CLICK_INTERVAL
        // Every call is recorded, even a rejected one. So taps at 0, 400 and 800 ms on one view
        // count as valid, invalid, invalid, because each is measured from the tap just before it.
        lastClickedView = WeakReference(view)
        lastClickTime = now
        return invalid
    }
}
