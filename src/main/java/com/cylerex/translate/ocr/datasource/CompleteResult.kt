/*
 * Holds an OCR result, a translation response and a rendered bitmap as one Parcelable; @RawValue
 * leaves the first two to Parcel.writeValue at runtime.
 */
package com.cylerex.translate.ocr.datasource

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.Keep
import com.cylerex.translate.network.TransResponse
import com.cylerex.translate.ocr.result.OcrResult
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Keep
@Parcelize
data class CompleteResult(
        var ocrResult: @RawValue OcrResult? = null,
        var transResponse: @RawValue TransResponse? = null,
        var renderResult: Bitmap? = null
) : Parcelable
