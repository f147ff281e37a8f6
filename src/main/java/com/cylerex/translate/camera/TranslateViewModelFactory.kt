/*
 * Answers every create call with a new ImageTranslate, whatever class is asked for.
 */
package com.cylerex.translate.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cylerex.translate.ocr.ImageTranslate

/**
 * Creates the fragment's ImageTranslate with the application context, which outlives the view
 * model.
 */
class TranslateViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    /**
     * The cast is not checked here. requireContext throws if the fragment is not attached, so the
     * model must be created after attachment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ImageTranslate(fragment.requireContext().applicationContext) as T
}
