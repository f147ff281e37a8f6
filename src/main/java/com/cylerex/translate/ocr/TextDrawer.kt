/*
 * Renders translated strings onto an image, using the render source, frame metadata and OCR
 * result; it may return null.
 */
package com.cylerex.translate.ocr

import android.graphics.Bitmap
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.ocr.datasource.RenderSource
import com.cylerex.translate.ocr.result.OcrResult

interface TextDrawer {
    fun draw(
        renderSource: RenderSource,
        frameMetadata: FrameMetadata,
        ocrResult: OcrResult,
        transResult: List<String>
    ):Bitmap?
}
