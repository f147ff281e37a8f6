/*
 * Translates the text in a photo and returns the result as LiveData. It runs OCR on the bitmap,
 * sends the recognized block texts to a translation service, and draws the translations over the
 * image. The Render is built once with the ViewModel, but the Recognizer is picked on every
 * translate call and reused by changeLanguage, which reads that recognizer's stored OCR history
 * instead of scanning the image again. Each pipeline zips a translation flow with a
 * render-analysis flow, fills one shared CompleteResult and emits it as Result.success. Any
 * exception thrown upstream becomes Result.failure.
 */
package com.cylerex.translate.ocr

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.bramerel.translation.R
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.factory.TranslatorFactory
import com.cylerex.translate.network.HiTranslator
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.ocr.datasource.TransParams
import com.cylerex.translate.ocr.exception.NoContentException
import com.cylerex.translate.render.Render
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.zip

class ImageTranslate(private val context: Context) : ViewModel() {

    private val mRender: Render

    init {
        val analyzer: IAnalyzer = PhotoAnalyzer(context)
        mRender = TranslatorFactory.getRender(context, analyzer)
    }

    /**
     * Assigned only in translate's onStart, so changeLanguage needs an earlier translate call;
     * without one, the access throws inside the flow and ends as a failure result.
     */
    private lateinit var mTranslator: Recognizer
    /**
     * Runs OCR first, then translation and render analysis, then the overlay; the flow emits
     * exactly one Result, either success or failure.
     */
    fun translate(
        bitmap: Bitmap,
        metadata: FrameMetadata,
        sourceLanguage: String,
        targetLanguage: String
    ): LiveData<Result<CompleteResult>> {
        // One instance is mutated by every stage: the OCR stage sets ocrResult, translation sets
        // transResponse, and the overlay step sets renderResult.
        val result = CompleteResult()

        return flow {
            // Runs on Dispatchers.IO because of the flowOn at the end of the chain.
            val ocrResult = mTranslator.doOcr(bitmap)
            result.ocrResult = ocrResult
            emit(result)
        }.flatMapConcat {
            val trans = flow {
                // A null OCR result and an OCR result with no blocks both fail with the same
                // no_content_identified message.
                it.ocrResult?.let { ocrResult ->
                    Log.d("cjslog", "start translate:${System.currentTimeMillis()}")
                    val list = ArrayList<String>()
                    // Block texts are collected in block order and sent to the service as one
                    // list.
                    ocrResult.blocks.forEach {
                        list.add(it.text)
                    }
                    if (list.isNotEmpty()) {
                        val transResponse =
                            HiTranslator.getInstance(context)
                                .postTranslate(sourceLanguage, targetLanguage, list)
                        // A response without a result body fails with translate_fail, while a body
                        // with no texts fails with no_trans_for_ocr.
                        val transResponseResult =
                            transResponse.result ?: throw NoContentException(
                                context.getString(R.string.translate_fail)
                            )
                        if (transResponseResult.texts.isNotEmpty()) {
                            it.transResponse = transResponse
                            emit(it)
                        } else {
                            throw NoContentException(context.getString(R.string.no_trans_for_ocr))
                        }
                    } else {
                        throw NoContentException(context.getString(R.string.no_content_identified))
                    }
                }?: throw NoContentException(context.getString(R.string.no_content_identified))
            }

            // Analyzes the original bitmap with the same recognizer that ran OCR, independently of
            // the translation result.
            val render = flow {
                Log.d("cjslog", "start render:${System.currentTimeMillis()}")
                val renderSource = mRender.analyzeOcrResult(bitmap, mTranslator)
                emit(renderSource)
            }
            // combine the translated texts with the analyzed image to draw the overlay
            trans.zip(render) { completeResult, renderSource ->
                completeResult.transResponse?.result?.let { transResult ->
                    val bitmap = mRender.renderOverlay(renderSource, transResult.texts, mTranslator)
                    // A null overlay bitmap becomes a failure instead of a success with no image.
                    if (bitmap != null) {
                        completeResult.renderResult = bitmap
                        Result.success(completeResult)
                    } else {
                        throw NoContentException(context.getString(R.string.generate_bitmap_fail))
                    }
                }?: throw NoContentException(context.getString(R.string.translate_fail))
            }
        }.onStart {
            //dispatch ocr translator
            mTranslator = OcrDispatcher.dispatchOcrTranslator(context, sourceLanguage)
            //rebuild ocr config
            mTranslator.setup(TransParams(metadata, sourceLanguage))
        }.catch {
            // catch only sees exceptions from upstream operators, including the onStart setup and
            // every NoContentException thrown above, and turns each one into a failure value.
            Log.d("cjslog", "translate error", it)
            emit(Result.failure(it))
        }.flowOn(Dispatchers.IO).asLiveData()
    }


    /**
     * Translates the previous OCR result again into another language pair and renders a new
     * overlay on the given bitmap.
     */
    fun changeLanguage(
        bitmap: Bitmap,
        sourceLanguage: String,
        targetLanguage: String
    ): LiveData<Result<CompleteResult>> {
        val result = CompleteResult()
       return flow {
                // getHistory comes from the recognizer chosen in the last translate call; a null
                // history ends the flow with no_trans_for_ocr.
                mTranslator.getHistory()?.let {
                    result.ocrResult = it
                    emit(result)
                }?: throw NoContentException(context.getString(R.string.no_trans_for_ocr))
            }
            .flatMapConcat {
                val trans = flow {
                    val list = ArrayList<String>()
                    // If ocrResult is null the list stays empty, and it is still posted, because
                    // this path has no empty-list check.
                    it.ocrResult?.blocks?.forEach { block ->
                        list.add(block.text)
                    }
                    val transResponse =
                        HiTranslator.getInstance(context)
                            .postTranslate(sourceLanguage, targetLanguage, list)
                    val transResponseResult =
                        transResponse.result ?: throw NoContentException(
                            context.getString(R.string.translate_fail)
                        )
                    if (transResponseResult.texts.isNotEmpty()) {
                        it.transResponse = transResponse
                        emit(it)
                    } else {
                        throw NoContentException(context.getString(R.string.no_trans_for_ocr))
                    }
                }
                val render = flow {
                    val renderSource = mRender.analyzeOcrResult(bitmap, mTranslator)
                    emit(renderSource)
                }
                // Same pairing as in translate: one translation response and one render source
                // produce one overlay bitmap.
                trans.zip(render) { completeResult, renderSource ->
                    completeResult.transResponse?.result?.let { transResult ->
                        val bitmap =
                            mRender.renderOverlay(renderSource, transResult.texts, mTranslator)
                        if (bitmap != null) {
                            completeResult.renderResult = bitmap
                            Result.success(completeResult)
                        } else {
                            throw NoContentException(context.getString(R.string.generate_bitmap_fail))
                        }
                    }?: throw NoContentException(context.getString(R.string.translate_fail))
                }
            }.catch {
                Log.d("cjslog", "throwable", it)
                emit(Result.failure(it))
            }.flowOn(Dispatchers.IO).asLiveData()
    }

    companion object {
        const val TAG = "ocr_translate"
    }
}
