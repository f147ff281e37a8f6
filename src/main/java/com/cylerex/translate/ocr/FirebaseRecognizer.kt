/*
 * Runs ML Kit Latin text recognition on a bitmap and turns each detected text block into a Block
 * whose text sits on one line and whose box is clamped into the frame. setup must run before doOcr
 * or getFrameMetadata, because both read the lateinit params, whose metadata supplies the rotation
 * and frame size. A suspending wrapper bridges ML Kit's task callbacks into a coroutine. Each
 * completed result is kept for getHistory.
 */
package com.cylerex.translate.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.bramerel.translation.R
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.base.utils.TYPE_FIREBASE
import com.cylerex.translate.ocr.datasource.TransParams
import com.cylerex.translate.ocr.exception.NoContentException
import com.cylerex.translate.ocr.result.Block
import com.cylerex.translate.ocr.result.OcrResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FirebaseRecognizer(val context: Context) : Recognizer {

    companion object {
        const val TAG = "Recognizer"
    }

    /**
     * Set only by setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mTransParams: TransParams
    override fun getFrameMetadata(): FrameMetadata? {
        return mTransParams.metaData
    }

    /**
     * Replaced by each doOcr that finishes; if recognition throws, the previous result stays.
     */
    private var ocrHistory: OcrResult? = null

    override fun setup(transParams: TransParams) {
        mTransParams = transParams
    }

    private suspend fun detectorVisionImage(visionImage: InputImage): Text {
        // A fresh recognizer is made per call and closed by the complete listener, after the
        // success or failure listener has resumed the continuation.
        return suspendCoroutine {
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            recognizer.process(visionImage).addOnSuccessListener(object : OnSuccessListener<Text> {
                override fun onSuccess(visionText: Text) {
                    // An empty result is raised as NoContentException, so callers see no text as a
                    // failure rather than as an empty Text.
                    if (visionText.getTextBlocks().isEmpty()) {
                        Log.d("ocr_translate", "success with no content")
                        it.resumeWithException(NoContentException(context.getString(R.string.no_content_identified)))
                    } else {
                        Log.d(
                            "ocr_translate",
                            "success with text blocks, size:${visionText.getTextBlocks().size}"
                        )
                        it.resume(visionText)
                    }
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    Log.d("ocr_translate", "detect vision image fail", exception)
                    it.resumeWithException(exception)
                }
            }).addOnCompleteListener { recognizer.close() }
        }
    }

    override suspend fun doOcr(sourceBitmap: Bitmap): OcrResult? {
        Log.d(TAG, "start firebase ocr")
        // Without metadata this returns an empty result and leaves the history unchanged.
        val frameMetadata = getFrameMetadata() ?: return OcrResult(emptyList())
        val image = InputImage.fromBitmap(sourceBitmap, frameMetadata.rotation)
        // NoContentException or the ML Kit failure propagates out of doOcr from here.
        val visionText = detectorVisionImage(image)

        val list: MutableList<Block> = ArrayList()
        visionText.textBlocks.forEach { textBlock ->
            val boundingBox = textBlock.boundingBox ?: return@forEach
            // Clamp the box into the frame bounds
            boundingBox.let {
                // Clamping edits the block's own Rect in place: for width 640, right 700 becomes
                // 639, and left -5 becomes 1.
                if (it.right >= frameMetadata.width) {
                    it.right = frameMetadata.width - 1
                }
                if (it.bottom >= frameMetadata.height) {
                    it.bottom = frameMetadata.height - 1
                }
                if (it.left <= 0) {
                    it.left = 1
                }
                if (it.top <= 0) {
                    it.top = 1
                }
            }
            // A box lying fully outside the frame can invert after clamping: left 700 with right
            // clamped to 639 gives a negative width, so the block is skipped.
            if (boundingBox.width() <= 0 || boundingBox.height() <= 0) {
                return@forEach
            }
            // The regex "\\n" matches a newline, so multi-line blocks become one line, and the box
            // is copied into a new Rect.
            list.add(
                Block(
                    textBlock.text.replace("\\n".toRegex(), " "),
                    Rect(boundingBox)
                )
            )
        }
        // The new result is stored as history before it is returned.
        return OcrResult(list).let {
            ocrHistory = it
            it
        }
    }

    override fun getHistory(): OcrResult? {
        return ocrHistory
    }

    override fun getType(): Int {
        return TYPE_FIREBASE
    }
}
