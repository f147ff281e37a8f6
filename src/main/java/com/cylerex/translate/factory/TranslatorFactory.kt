/*
 * Static helpers that build two kinds of text recognizer and a render object. They return these as
 * the Recognizer and Render types, so callers never touch the concrete classes. Each call creates
 * a new instance, and nothing is cached.
 */
package com.cylerex.translate.factory

import android.content.Context
import com.cylerex.translate.ocr.FirebaseRecognizer
import com.cylerex.translate.ocr.GoogleRecognizer
import com.cylerex.translate.ocr.IAnalyzer
import com.cylerex.translate.ocr.Recognizer
import com.cylerex.translate.render.Render
import com.cylerex.translate.render.TranslatorRender

class TranslatorFactory {
    companion object {
        fun getFirebaseRecognizer(context: Context): Recognizer {
            return FirebaseRecognizer(context)
        }

        fun getGoogleRecognizer(context: Context): Recognizer {
            return GoogleRecognizer(context)
        }

        fun getRender(context: Context, analyzer: IAnalyzer): Render {
            // The given analyzer goes straight into the render, which ties the render to whichever
            // recognizer logic the caller supplies.
            return TranslatorRender(context, analyzer)
        }
    }
}
