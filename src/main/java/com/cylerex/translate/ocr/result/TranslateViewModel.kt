/*
 * Runs one translation request off the main thread and returns its outcome as LiveData wrapping a
 * Result.
 */
package com.cylerex.translate.ocr.result

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.cylerex.translate.network.HiTranslator
import com.cylerex.translate.network.TransResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class TranslateViewModel : ViewModel() {

    /**
     * Each call builds a new flow. The request runs on Dispatchers.IO once the LiveData gets an
     * active observer. Any exception thrown by the request is emitted as Result.failure instead of
     * propagating.
     */
    fun startTranslate(
            context: Context,
            from: String,
            to: String,
            texts: ArrayList<String>
    ): LiveData<Result<TransResponse>> = flow {
        emit(Result.success(HiTranslator.getInstance(context).postTranslate(from, to, texts)))
    }.catch { exception ->
        emit(Result.failure(exception))
    }.flowOn(Dispatchers.IO).asLiveData()
}
