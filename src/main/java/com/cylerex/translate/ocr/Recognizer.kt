package com.cylerex.translate.ocr

import android.graphics.Bitmap
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.ocr.datasource.TransParams
import com.cylerex.translate.ocr.result.OcrResult

/**
 * getType tells engines apart; GoogleRecognizer returns TYPE_GOOGLE_VISION. getHistory gives the
 * last stored result.
 */
interface Recognizer {
    suspend fun doOcr(bitmap: Bitmap):OcrResult ?
    fun setup(transParams: TransParams)
    fun getHistory():OcrResult?
    fun getFrameMetadata(): FrameMetadata?
    fun getType():Int
}
