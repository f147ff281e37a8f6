/*
 * A checkbox that drops a click when AntiShakeUtils.isInvalidClick rejects it.
 */
package com.cylerex.translate.base.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox

import com.cylerex.translate.base.utils.AntiShakeUtils

import kotlin.jvm.JvmOverloads

class AntiShakeCheckBox @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatCheckBox(context, attributes, defStyleAttr) {

    override fun performClick(): Boolean {
        // Returning true without super consumes the click, so the checked state does not toggle.
        return if (AntiShakeUtils.isInvalidClick(this)) {
            true
        }else{
            super.performClick()
        }
    }
}
