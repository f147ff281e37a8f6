/*
 * A shared factory that answers every create call with a new TranslateViewModel, whatever class is
 * asked for. The cast is not checked here.
 */
package com.cylerex.translate.ocr.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the edit screen's TranslateViewModel.
 */
val translateViewModelFactory = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TranslateViewModel() as T
}
