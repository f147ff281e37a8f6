/*
 * Declares the two rendering steps: analyze a bitmap into a RenderSource, then draw translations
 * over it.
 */
package com.cylerex.translate.render

import android.graphics.Bitmap

import com.cylerex.translate.ocr.Recognizer
import com.cylerex.translate.ocr.datasource.RenderSource

interface Render {
    fun renderOverlay(renderSource: RenderSource, transResult: List<String>, translator: Recognizer): Bitmap?
    fun analyzeOcrResult(bitmap: Bitmap, translator: Recognizer): RenderSource
}
