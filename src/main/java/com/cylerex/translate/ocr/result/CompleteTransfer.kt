/*
 * Wraps a CompleteResult in a Binder, so it travels by reference rather than parceled.
 */
package com.cylerex.translate.ocr.result

import android.os.Binder
import androidx.annotation.Keep
import com.cylerex.translate.ocr.datasource.CompleteResult

@Keep
data class CompleteTransfer(
        var completeResult: CompleteResult?
) : Binder()
