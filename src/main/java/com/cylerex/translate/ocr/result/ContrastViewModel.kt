/*
 * Holds the latest complete result for observers. updateResult sets it through value, so it must
 * be called on the main thread.
 */
package com.cylerex.translate.ocr.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylerex.translate.ocr.datasource.CompleteResult

class ContrastViewModel : ViewModel() {
    val completeModel = MutableLiveData<CompleteResult>()

    fun updateResult(completeResult: CompleteResult) {
        completeModel.value = completeResult
    }
}
