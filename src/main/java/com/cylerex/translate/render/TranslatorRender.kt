/*
 * Rotates a camera bitmap upright, analyzes text colors in its OCR blocks, and later draws
 * translations onto it and rotates it back. analyzeOcrResult must run first, because it builds the
 * RenderSource that renderOverlay passes to the analyzer's drawer.
 */
package com.cylerex.translate.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

import com.bumptech.glide.Glide
import com.cylerex.translate.base.utils.RotateTransformation
import com.cylerex.translate.ocr.IAnalyzer
import com.cylerex.translate.ocr.Recognizer
import com.cylerex.translate.ocr.datasource.RenderSource

class TranslatorRender (
    val context: Context,
    private val photoAnalyzer: IAnalyzer
): Render {

    override fun analyzeOcrResult(bitmap: Bitmap, translator: Recognizer): RenderSource {
        // This throws if the recognizer has no frame metadata yet.
        val rotation = translator.getFrameMetadata()!!.rotation
        // submit().get() blocks until Glide finishes the rotation, so this call must run off the
        // main thread.
        val rotatedBitmap: Bitmap =
            Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .transform(RotateTransformation(rotation))
                .submit()
                .get()
        photoAnalyzer.initialize(rotatedBitmap)
        // Block rectangles come from the recognizer's history. A missing history throws
        // IllegalStateException.
        val ocrResult = checkNotNull(translator.getHistory())
        val rects = ArrayList<Rect>()
        ocrResult.blocks.forEach { block ->
            rects.add(block.rect)
        }
        val textColors = photoAnalyzer.analyzeTextColor(rects.toTypedArray())
        return RenderSource(
            rotatedBitmap,
            textColors
        )
    }

    override fun renderOverlay(renderSource: RenderSource, transResult: List<String>, translator: Recognizer): Bitmap? {
        val textDrawer = photoAnalyzer.getTextDrawer()

        // Missing metadata, missing history or a null drawn bitmap ends the call with null.
        val bitmap = textDrawer.draw(
            renderSource,
            translator.getFrameMetadata() ?: return null,
            translator.getHistory() ?: return null,
            transResult,
        )
        // Negating the rotation turns the result back to the frame's orientation. For example, 90
        // becomes -90.
        val rotation = -(translator.getFrameMetadata()?.rotation ?: return null)
        val rotatedBitmap: Bitmap =
            Glide.with(context)
                .asBitmap()
                .load(bitmap ?: return null)
                .transform(RotateTransformation(rotation))
                .submit()
                .get()
        // Recycling frees the drawn bitmap's pixels, so nothing may draw from it afterwards.
        bitmap.recycle()
        return rotatedBitmap
    }
}
