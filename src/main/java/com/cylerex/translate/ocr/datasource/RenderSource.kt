/*
 * Pairs an optional bitmap with an int array; data class equality compares that array by
 * reference.
 */
package com.cylerex.translate.ocr.datasource

import android.graphics.Bitmap

data class RenderSource(var bitmap: Bitmap? = null, var colors: IntArray)
