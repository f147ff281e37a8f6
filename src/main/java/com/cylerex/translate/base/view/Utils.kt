/*
 * Converts dp and sp to pixels using the system-wide display metrics from Resources.getSystem()
 * rather than a Context's.
 */
package com.cylerex.translate.base.view

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp --> px
 */
fun dp2px(dp: Float) : Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}

/**
 * sp --> px
 */
fun sp2px(sp: Float) : Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)
}
