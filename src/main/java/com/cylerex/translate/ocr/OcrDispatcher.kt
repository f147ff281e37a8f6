/*
 * Picks the OCR engine for a source language. With ocrSource set to "google", the Google
 * recognizer is used only when the language is in googleVisionLanguages and googleOcrEnable is
 * true; every other case gets the Firebase recognizer.
 */
package com.cylerex.translate.ocr

import android.content.Context
import com.cylerex.translate.base.utils.googleVisionLanguages
import com.cylerex.translate.factory.TranslatorFactory

object OcrDispatcher {
    /**
     * Mutable switch: setting it to false sends every language to the Firebase recognizer.
     */
    var googleOcrEnable = true
    fun dispatchOcrTranslator(context: Context,sourceLanguage: String):Recognizer{
        val ocrSource = "google"
        return if(ocrSource=="hw"){
            // On this path zh, ko and ja always get Firebase, whatever the flag says.
            if(sourceLanguage=="zh" || sourceLanguage=="ko" || sourceLanguage=="ja"){
                TranslatorFactory.getFirebaseRecognizer(context)
            }else{
                if(googleVisionLanguages.contains(sourceLanguage) && googleOcrEnable){
                    TranslatorFactory.getGoogleRecognizer(context)
                }else{
                    TranslatorFactory.getFirebaseRecognizer(context)
                }
            }
        }else{
            if(googleVisionLanguages.contains(sourceLanguage) && googleOcrEnable){
                TranslatorFactory.getGoogleRecognizer(context)
            }else{
                TranslatorFactory.getFirebaseRecognizer(context)
            }
        }
    }
}
