/*
 * Translates a batch of strings with a single multiTranslate call and wraps the reply in a
 * TransResponse. The texts, source languages and target languages go into a Bundle as parallel
 * lists, so index i in each list refers to the same text. Callers share one instance obtained
 * through getInstance.
 */
package com.cylerex.translate.network

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.zaz.translate.app.multiTranslate
import java.util.ArrayList

class HiTranslator private constructor(val context: Context) {

    /**
     * Returns code 1000 with the translations when the reply holds a non-empty "translations"
     * list. Otherwise it returns code 2000.
     */
    fun postTranslate(from: String, to: String, texts: ArrayList<String>): TransResponse {

        val data = Bundle()
        data.putStringArrayList("texts", texts)

        val sourceList = ArrayList<String>()
        val destList = ArrayList<String>()

        // One source and one target language entry per text
        for (item in texts) {
            sourceList.add(from)
            destList.add(to)
        }
        // For example, texts ["a","b"] with from "en" and to "fr" give sourceLanguages ["en","en"]
        // and targetLanguages ["fr","fr"].
        data.putStringArrayList("sourceLanguages", sourceList)
        data.putStringArrayList("targetLanguages", destList)

        // The application context is cast to Application. A null reply leaves results null, which
        // leads to the error branch.
        val response = multiTranslate(context.applicationContext as Application, data)
        val results = response?.getStringArrayList("translations")

        if(results != null && !results.isEmpty()) {
            return TransResponse(
                1000,
                "",
                Result(results)
            )
        } else {
            return TransResponse(
                2000,
                "translate error",
                null
            )
        }
    }

    companion object {
        private const val RELEASE_BASE_URL = "https://api.service.example/"
        const val SERVER_SECRET = "YOUR_SERVER_SECRET"
        const val SERVER_KEY = "YOUR_SERVER_KEY"

        private const val CONNECT_TIME_OUT = 6000
        private const val READ_TIME_OUT = 6000
        private const val REQUEST_METHOD = "POST"

        private const val CONTENT_TYPE = "application/json"
        private const val APP_KEY = "app_key"
        private const val PREFER_TRANSLATOR = "prefer_translator_data"

        @Volatile
        private var mInstance: HiTranslator? = null
        /**
         * Double-checked locking on the class object, with the volatile field, creates only one
         * instance even when first calls race. Storing the application context keeps the singleton
         * from holding a shorter-lived context.
         */
        fun getInstance(context: Context): HiTranslator {
            if (mInstance == null) {
                synchronized(HiTranslator::class.java) {
                    if (mInstance == null) {
                        mInstance = HiTranslator(context.applicationContext)
                    }
                }
            }
            return mInstance!!
        }
    }

}
