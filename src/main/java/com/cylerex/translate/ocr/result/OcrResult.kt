/*
 * Wraps a list of recognized blocks, and @Keep protects the class from code shrinking.
 */
package com.cylerex.translate.ocr.result

import androidx.annotation.Keep

@Keep
data class OcrResult(val blocks: List<Block>)
