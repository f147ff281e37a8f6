/*
 * Declares the two View callbacks, onDraw and onMeasure, that one button state supplies.
 */
package com.cylerex.translate.base.view

import android.graphics.Canvas

/**
 * How CaptureButton draws and measures itself in one of its states.
 */
interface CaptureButtonState {
    fun onDraw(canvas: Canvas)

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
}
