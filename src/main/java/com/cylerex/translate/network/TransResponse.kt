/*
 * Result of postTranslate: code 1000 with a result on success, or 2000 with a message and a null
 * result on failure.
 */
package com.cylerex.translate.network

import androidx.annotation.Keep

@Keep
data class TransResponse(
    var code: Int = 0,
    var message: String? = null,
    var result: Result? = null,
)
