/*
 * Request fields for a translation call, all nullable except timestamp. @Keep preserves their
 * names when code is shrunk.
 */
package com.cylerex.translate.network

import androidx.annotation.Keep

@Keep
data class TransRequest(
    var app_key: String?,
    var to: String?,
    var texts: List<String>?,
    var from: String?,
    var timestamp: Long,
    var nonce: String?,
    var sig: String?
)
