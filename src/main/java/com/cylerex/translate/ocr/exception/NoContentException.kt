/*
 * Exception with an optional message; @Keep stops shrinking from removing or renaming it.
 */
package com.cylerex.translate.ocr.exception

import androidx.annotation.Keep

@Keep
class NoContentException(msg: String? = null) : Exception(msg)
