/*
 * Holds the translated strings that postTranslate returns on success.
 */
package com.cylerex.translate.network

import androidx.annotation.Keep

@Keep
data class Result(
    var texts: List<String> = emptyList(),
)
