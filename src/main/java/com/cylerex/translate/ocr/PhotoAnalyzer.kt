/*
 * Implements IAnalyzer by keeping the bitmap passed to initialize and returning that same bitmap
 * as the analyzed area. Every rect is reported with colour 0, and drawing goes to a
 * NormalTextDrawer. release does nothing. The companion encodes bitmaps for the Vision request.
 */
package com.cylerex.translate.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Base64
import android.util.Log
import androidx.annotation.Keep
import com.cylerex.translate.ocr.text.NormalTextDrawer
import java.io.ByteArrayOutputStream

class PhotoAnalyzer(context: Context) : IAnalyzer {
    private val mTextDrawer: NormalTextDrawer = NormalTextDrawer(context)
    private var sourceConfig: Bitmap.Config? = null
    private var mBitmap: Bitmap? = null
    private var mNativeAddr: Long = 0
    private var mRecycled = true

    @Keep
    fun getSourceConfig(): Bitmap.Config? {
        Log.d("cjslog", "from jni call")
        return sourceConfig
    }

    override fun initialize(bitmap: Bitmap) {
        mBitmap = bitmap
    }

    override fun release() {
    }

    private fun generateBgBitmap(rects: Array<Rect>): Bitmap? {
        return mBitmap
    }
    override fun postAnalyzeArea(rects: Array<Rect>): Bitmap? {
        return mBitmap
    }

    /**
     * One entry per rect, each 0, which read as ARGB is fully transparent black.
     */
    override fun analyzeTextColor(rects: Array<Rect>): IntArray {
        val colors = IntArray(rects.size)
        for (i in colors.indices) {
            colors[i] = 0
        }
        return colors
    }

    override fun getTextDrawer(): TextDrawer {
        return mTextDrawer
    }

    companion object {
        /**
         * Compresses to JPEG at quality 100 and encodes it with Base64.DEFAULT, which wraps lines.
         * If compress throws, the exception propagates.
         */
        fun getBase64String(bitmap: Bitmap): String? {
            var result: String? = null
            ByteArrayOutputStream().use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos) // 将bitmap放入字节数组流中
                val bitmapBytes = bos.toByteArray() // 将bitmap转换成字节数组
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT) // 将字节数组流转换成base64的String类型
            }
            return result
        }

        fun preprocessor(bitmap: Bitmap): Bitmap? {
            return bitmap
        }
    }
}
