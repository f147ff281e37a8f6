/*
 * Pairs a language tag with its display text; toString shows only that text.
 */
package com.cylerex.translate.base.utils

data class CustomLocale(val languageTag: String, val displayString: String) {
    override fun toString(): String {
        return displayString
    }
}
