/*
 * Sends a bitmap to Cloud Vision text detection and turns the reply into Blocks of text, each with
 * a rectangle clamped to the frame. setup must run before doOcr or getFrameMetadata, because both
 * read the lateinit transParams and throw if it is unset. doOcr builds a new Vision client on
 * every call, sends one Base64 JPEG with a TEXT_DETECTION feature, then walks the first page of
 * each response block by block. A result that reaches the end of doOcr is stored for getHistory;
 * the early empty return is not stored.
 */
package com.cylerex.translate.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.vision.v1.Vision
import com.google.api.services.vision.v1.VisionRequest
import com.google.api.services.vision.v1.VisionRequestInitializer
import com.google.api.services.vision.v1.model.AnnotateImageRequest
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest
import com.google.api.services.vision.v1.model.Feature
import com.google.api.services.vision.v1.model.Image
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.base.common.FrameMetadata
import com.cylerex.translate.base.utils.TYPE_GOOGLE_VISION
import com.cylerex.translate.base.utils.getSignature
import com.cylerex.translate.ocr.datasource.TransParams
import com.cylerex.translate.ocr.exception.NoContentException
import com.cylerex.translate.ocr.result.Block
import com.cylerex.translate.ocr.result.OcrResult
import java.io.IOException

class GoogleRecognizer(var context: Context) : Recognizer {
    private var mHistory: OcrResult? = null
    private lateinit var mTransParams: TransParams

    override fun getType(): Int {
        return TYPE_GOOGLE_VISION
    }

    override fun setup(transParams: TransParams) {
        mTransParams = transParams
        Log.d("cjslog", "created Cloud Vision request object, sending request")
    }

    override suspend fun doOcr(bitmap: Bitmap): OcrResult? {
        Log.d(TAG, "start google ocr")
        val httpTransport = NetHttpTransport()
        val jsonFactory = GsonFactory.getDefaultInstance()

        // This initializer runs for every request the client builds, so each call carries the key
        // from TranslationController plus the package name and signing-certificate headers that
        // Google checks against an Android-restricted key.
        val requestInitializer = object : VisionRequestInitializer() {
            @Throws(IOException::class)
            override fun initializeVisionRequest(visionRequest: VisionRequest<*>) {
                super.initializeVisionRequest(visionRequest)
                visionRequest.key = TranslationController.getVisionApiKey()
                val packageName = context.packageName
                visionRequest.requestHeaders[ANDROID_PACKAGE_HEADER] = packageName
                val sig = getSignature(context.packageManager, packageName)
                visionRequest.requestHeaders[ANDROID_CERT_HEADER] = sig
            }
        }

        val builder: Vision.Builder = Vision.Builder(httpTransport, jsonFactory, null)
        builder.setVisionRequestInitializer(requestInitializer)
        // The vision.root.url system property can redirect the endpoint; when it is unset, the
        // library's default root is used.
        builder.setRootUrl(System.getProperty("vision.root.url", Vision.DEFAULT_ROOT_URL))
        val vision = builder.build()
        val batchAnnotateImagesRequest = BatchAnnotateImagesRequest()
        val annotateImageRequest = AnnotateImageRequest()
        val img = Image()

        //第二步将bitmap转换成谷歌能识别的字节数组，封装到image类
        img.content = PhotoAnalyzer.getBase64String(bitmap)
        annotateImageRequest.setImage(img)

        //第三步告诉谷歌需要检测类型
        val feature = Feature()
        feature.setType("TEXT_DETECTION")
        annotateImageRequest.setFeatures(arrayListOf(feature))

        batchAnnotateImagesRequest.setRequests(arrayListOf(annotateImageRequest))

        //第四步 批量注解
        val annotation = vision.images().annotate(batchAnnotateImagesRequest)
        // The request body is sent without GZip compression.
        annotation.disableGZipContent = true

        // The client library reports network failures and HTTP error responses as IOException, and
        // these become NoContentException with the localized network-unavailable text; other
        // exceptions leave doOcr unchanged.
        val response = try {
            annotation.execute()
        } catch (e: IOException) {
            Log.d("cjslog","do ocr error",e)
            throw NoContentException(context.getString(R.string.network_unavailable))
        }

        //第五步解析返回值
        val blocks = arrayListOf<Block>()
        Log.d("cjslog", "response:" + response.size)
        response.getResponses()?.forEach { textAnnotationsResponse ->
            if (textAnnotationsResponse.getFullTextAnnotation() == null) {
                // A response with no full-text annotation ends the whole call with an empty
                // result, so later responses are never read and mHistory keeps its old value.
                return OcrResult(emptyList())
            }
            // A response with no pages is skipped; otherwise only the blocks of page 0 are used.
            if (textAnnotationsResponse.getFullTextAnnotation().getPages().isEmpty()) {
                return@forEach
            }
            val pageBlocks =
                textAnnotationsResponse.getFullTextAnnotation().getPages().get(0).blocks
            pageBlocks.forEach { block ->
                val rect = Rect()
                // Vertex 0 and vertex 2 are taken as opposite corners of the box. A missing box or
                // coordinate becomes 0, since Vision leaves zero-valued coordinates out of its
                // reply.
                val left = block.boundingBox?.vertices?.get(0)?.x ?: 0
                val top = block.boundingBox?.vertices?.get(0)?.y ?: 0
                val right = block.boundingBox?.vertices?.get(2)?.x ?: 0
                val bottom = block.boundingBox?.vertices?.get(2)?.y ?: 0
                rect.set(left, top, right, bottom)
                val metaData = mTransParams.metaData
                // Clamping keeps the box inside the frame: with a 720x1280 frame, a box
                // (0,0)-(800,40) becomes (1,1)-(719,40).
                if (rect.right >= metaData.getWidth()) {
                    rect.right = metaData.getWidth() - 1
                }
                if (rect.bottom >= metaData.getHeight()) {
                    rect.bottom = metaData.getHeight() - 1
                }
                if (rect.left <= 0) {
                    rect.left = 1
                }
                if (rect.top <= 0) {
                    rect.top = 1
                }

                // Boxes that collapse after clamping are dropped. A block with no box at all
                // clamps to left=1 and right=0, which gives a width of -1.
                if (rect.width() <= 0 || rect.height() <= 0) {
                    return@forEach
                }
                // Blocks without paragraphs add no entry, so the result can hold fewer blocks than
                // the page.
                if (block.getParagraphs() == null || block.getParagraphs().isEmpty()) {
                    return@forEach
                }
                // Symbols are joined with a space after each detected space or line break, and
                // none otherwise (as in Chinese or Japanese); a paragraph with null words adds
                // nothing.
                val blockText = StringBuilder()
                block.paragraphs.forEach { paragraph ->
                    paragraph.words?.forEach { word ->
                        word.symbols?.forEach { symbol ->
                            blockText.append(symbol.text)
                            if (symbol.property?.detectedBreak?.type in WORD_BREAKS) blockText.append(' ')
                        }
                    } ?: return@forEach
                }
                Log.d("cjslog", "blockText end:" + blockText)
                // trim removes the space appended after the block's final symbol, e.g. "Hello
                // world " becomes "Hello world".
                val blockRes = Block(blockText.toString().trim(), rect)
                blocks.add(blockRes)
            }
        }

        Log.d("cjslog", "google ocr finish")
        return OcrResult(blocks).also { mHistory = it }
    }

    override fun getFrameMetadata(): FrameMetadata? {
        return mTransParams.metaData
    }

    override fun getHistory(): OcrResult? {
        return mHistory
    }
    companion object {
        const val TAG = "Recognizer"
        const val ANDROID_PACKAGE_HEADER = "X-Android-Package"
        const val ANDROID_CERT_HEADER = "X-Android-Cert"
        /**
         * Only these Vision break types add a trailing space; HYPHEN, UNKNOWN and a missing break
         * add nothing.
         */
        private val WORD_BREAKS = setOf("SPACE", "SURE_SPACE", "EOL_SURE_SPACE", "LINE_BREAK")

        /*
     * Be sure to use the package name and certificate fingerprint that you registered in the Google
     * Cloud Console when generating an API key.
     */
        const val TEST_PACKAGE_NAME = "com.cylerex.translate"
        const val TEST_SHA1 = "ebd663baf5c6e7e4139675407b8216914bca417a"
    }

}
