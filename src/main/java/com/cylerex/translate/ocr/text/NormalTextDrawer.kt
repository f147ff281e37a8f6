/*
 * Paints translated text over the recognized text blocks of a frame bitmap. For each OCR block it
 * fills the block's rectangle with white and sizes the matching translation to fit. It then wraps
 * the translation to the block's width and draws it from the block's top-left corner. The bitmap
 * is changed in place and returned, and the two paints are reused for every block.
 */
package com.cylerex.translate.ocr.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.base.utils.MAX_TEXT_SIZE
import com.cylerex.translate.base.utils.getAutofitTextSize
import com.cylerex.translate.ocr.TextDrawer
import com.cylerex.translate.ocr.datasource.RenderSource
import com.cylerex.translate.ocr.result.OcrResult

class NormalTextDrawer (val context: Context): TextDrawer {
    private var mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mPaint: Paint = Paint()

    override fun draw(
        renderSource: RenderSource,
        frameMetadata: FrameMetadata,
        ocrResult: OcrResult,
        transResult: List<String>
    ): Bitmap? {
        return handleVisionTextToBitmap(
            renderSource,
            ocrResult,
            frameMetadata,
            transResult
        )
    }

    private fun handleVisionTextToBitmap(
        renderSource: RenderSource,
        ocrResult: OcrResult,
        metadata: FrameMetadata,
        transResult: List<String>
    ): Bitmap? {
        // Without a bitmap nothing is drawn and null is returned. The Canvas writes straight into
        // this bitmap, so it must be mutable.
        val bitmap = renderSource.bitmap ?: return null
        val canvas = Canvas(bitmap)
        ocrResult.blocks.forEachIndexed { index, block ->
            mTextPaint.color = Color.BLACK
            val rect = block.rect
            mPaint.color = Color.WHITE
            canvas.drawRect(rect, mPaint)
            // Translations pair with blocks by position, so transResult needs at least as many
            // entries as there are blocks.
            val text = transResult[index]
            var maxTextSize = getAutofitTextSize(text, mTextPaint, rect, MAX_TEXT_SIZE, context)

            // The autofit result is treated as sp and converted to pixels with the display's
            // scale.
            mTextPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                maxTextSize.toFloat(),
                context.resources.displayMetrics
            )
            // The translation is parsed as HTML and wrapped at the rectangle's width with no extra
            // line spacing. Its height is not clipped to the rectangle.
            val layout = StaticLayout(
                Html.fromHtml(transResult[index]),
                mTextPaint,
                rect.width(),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                true
            )
            // save/restore limits the translation to this block, so the next block is placed from
            // the canvas origin.
            canvas.save()
            canvas.translate(
                rect.left.toFloat(),
                rect.top.toFloat()
            )
            layout.draw(canvas)
            canvas.restore()
        }
        return renderSource.bitmap
    }
}
