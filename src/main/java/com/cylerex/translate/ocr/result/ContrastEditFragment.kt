/*
 * Shows OCR-recognized text beside its translation and lets the user edit the recognized text and
 * translate it again. onViewCreated reads a CompleteTransfer binder from the arguments, joins the
 * OCR blocks and the translated texts with newlines into the two views, loads the language pair
 * into two LiveData holders, and wires the listeners. The contrastEdit button's click handler is
 * replaced whenever the source field gains or loses focus, so focus changes from showSoftKeyboard
 * and hideSoftKeyboard decide what the button does. startTranslate sends the edited lines to
 * TranslateViewModel and writes the observed response into the target view.
 */
package com.cylerex.translate.ocr.result

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.bramerel.translation.R
import com.bramerel.translation.databinding.ContrastEditLayoutBinding
import com.cylerex.TranslationController
import com.cylerex.translate.base.utils.PREFER_KEY_SOURCE_LANG
import com.cylerex.translate.base.utils.PREFER_NAME
import com.cylerex.translate.base.utils.PT_edit_copy
import com.cylerex.translate.base.utils.PT_edit_edit
import com.cylerex.translate.base.utils.PT_edit_translate
import com.cylerex.translate.base.utils.clipboard
import com.cylerex.translate.base.utils.isNetworkConnected
import com.cylerex.translate.base.utils.logEvent
import com.cylerex.translate.camera.CameraFragment
import java.util.Locale

@Keep
class ContrastEditFragment : Fragment(R.layout.contrast_edit_layout), View.OnClickListener {

    private lateinit var binding: ContrastEditLayoutBinding

    /**
     * Both codes start as "en" and stay so if readLanguage finds no context; startTranslate stops
     * early if either is null.
     */
    private val sourceLiveData = MutableLiveData("en")
    private val targetLiveData = MutableLiveData("en")

    /**
     * Scoped to this fragment by viewModels and created through translateViewModelFactory.
     */
    private val translateViewModel: TranslateViewModel by viewModels { translateViewModelFactory }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ContrastEditLayoutBinding.bind(view)
        // The safe cast gives null when the argument is missing or of another type, and then both
        // views keep their layout text.
        val completeTransfer = arguments?.getBinder("complete_result") as? CompleteTransfer
        val completeResult = completeTransfer?.completeResult
        completeResult?.run {
            val ocrResult = completeResult.ocrResult
            val ocrSb = StringBuilder().apply {
                // Blocks are joined with a newline between them but none at the end, e.g. blocks
                // "a", "b", "c" give "a\nb\nc".
                val originSize = ocrResult?.blocks?.size ?: 0
                ocrResult?.blocks?.forEachIndexed { index, block ->
                    append(block.text)
                    if (index < originSize - 1) append("\n")
                }
            }
            // The text is set before the TextWatcher below is added, so this initial fill does not
            // change the button's enabled state.
            binding.sourceEdit.setText(ocrSb)
            // Counted separately from the OCR blocks, so the two views can hold different numbers
            // of lines.
            val transSize = completeResult.transResponse?.result?.texts?.size ?: 0
            val resSb = StringBuilder().apply {
                completeResult.transResponse?.result?.texts?.forEachIndexed { index, text ->
                    append(text)
                    if (index < transSize - 1) append("\n")
                }
            }
            binding.targetText.setText(resSb)
        }
        readLanguage()
        binding.sourceCopy.setOnClickListener(this)
        binding.targetCopy.setOnClickListener(this)
        binding.sourceEdit.apply {
            setOnClickListener {
                binding.contrastEdit.setImageResource(R.drawable.source_edit_selector)
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only edits made while the field is focused affect the button; an empty field
                    // disables it.
                    if (binding.sourceEdit.hasFocus()) {
                        binding.contrastEdit.isEnabled = (s != null && s.isNotEmpty())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // While focused the button translates the edited text, otherwise it brings the keyboard back
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.contrastEdit.setImageResource(R.drawable.source_edit_selector)
                    binding.contrastEdit.setOnClickListener {
                        // Guards against an empty field, which would otherwise split into one
                        // empty line and be sent for translation.
                        if (TextUtils.isEmpty(binding.sourceEdit.text)) return@setOnClickListener
                        // Empty lines are kept, e.g. "a\n\nb" gives ["a", "", "b"], and a trailing
                        // newline adds a trailing empty string.
                        val lines = binding.sourceEdit.text?.split(Regex("\\n"))
                            ?: return@setOnClickListener
                        // Copied into an ArrayList because startTranslate takes that type.
                        val sourceEditText = ArrayList<String>().apply {
                            lines.forEach {
                                add(it)
                            }
                        }
                        startTranslate(sourceEditText)
                        this@ContrastEditFragment.context?.run { logEvent(this, PT_edit_translate) }
                    }
                } else {
                    binding.contrastEdit.setOnClickListener {
                        showSoftKeyboard()
                        this@ContrastEditFragment.context?.run { logEvent(this, PT_edit_edit) }
                    }
                }
            }
        }
        // The keyboard is hidden before the activity finishes.
        binding.toolbar.setNavigationOnClickListener {
            hideSoftKeyboard()
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume refocuses the source field, which through the focus listener makes the
        // button translate.
        showSoftKeyboard()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.source_copy -> {
                v.context.clipboard(
                    "Contrast",
                    binding.sourceEdit.text ?: return
                )
                Toast.makeText(v.context, R.string.copied_toast_contrast, Toast.LENGTH_SHORT)
                    .show()
                context?.run { logEvent(this, PT_edit_copy) }
            }
            R.id.target_copy -> {
                v.context.clipboard(
                    "Contrast",
                    binding.targetText.text ?: return
                )
                Toast.makeText(v.context, R.string.copied_toast_contrast, Toast.LENGTH_SHORT)
                    .show()
                context?.run { logEvent(this, PT_edit_copy) }
            }
        }
    }

    private fun readLanguage() {
        val prefer = context?.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
            ?: return

        val defaultSource = TranslationController.sourceLanguage
        val defaultTarget = TranslationController.targetLanguage
        // The stored value wins, then the TranslationController default; the device language is
        // used only when getString returns null.
        val source = prefer.getString(PREFER_KEY_SOURCE_LANG, defaultSource) ?: Locale.getDefault().language
        // The target key is defined on CameraFragment, so both screens read the same stored
        // choice.
        val target = prefer.getString(CameraFragment.PREFER_KEY_TARGET_LANG, defaultTarget) ?: Locale.getDefault().language
        sourceLiveData.value = source
        targetLiveData.value = target
    }

    private fun startTranslate(source: ArrayList<String>) {
        binding.loadingProgressBar.visibility = View.VISIBLE
        val from = sourceLiveData.value ?: return
        val to = targetLiveData.value ?: return
        // Hiding the keyboard clears focus, so the focus listener switches the button to reopening
        // the keyboard while the request runs.
        hideSoftKeyboard()
        val context = context ?: return
        // Observed with viewLifecycleOwner, so the callback stops once the view is destroyed; each
        // call adds an observer on the LiveData returned for that request.
        translateViewModel.startTranslate(context, from, to, source).observe(
            viewLifecycleOwner
        ) { result ->
            binding.loadingProgressBar.visibility = View.GONE
            // Resets the icon set by the focus listener, whatever the result.
            binding.contrastEdit.setImageResource(R.drawable.ic_contrast_edit)
            val currentContext = this@ContrastEditFragment.context ?: return@observe
            // This toast is independent of the result, so a failed request with no network can
            // show two toasts.
            if (!currentContext.isNetworkConnected()) {
                Toast.makeText(currentContext, R.string.network_unavailable, Toast.LENGTH_SHORT)
                    .show()
            }
            if (result.isSuccess) {
                // A success without translations (code 2000, null result) is reported as a failure.
                val response = result.getOrNull()
                if (response?.result == null) {
                    Toast.makeText(currentContext, R.string.translate_fail, Toast.LENGTH_SHORT)
                        .show()
                    return@observe
                }
                // Joined the same way as the initial translation, with no trailing newline.
                val translateSb = StringBuilder().apply {
                    val size = response.result?.texts?.size ?: 0
                    response.result?.texts?.forEachIndexed { index, text ->
                        append(text)
                        if (index < size - 1) append("\n")
                    }
                }
                binding.targetText.setText(translateSb)
            } else {
                Toast.makeText(currentContext, R.string.translate_fail, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun hideSoftKeyboard() {
        activity?.let {
            // Clearing focus fires the source field's focus listener before the keyboard is
            // hidden.
            binding.sourceEdit.clearFocus()
            val inputManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(binding.sourceEdit.windowToken, 0)
        }
    }

    private fun showSoftKeyboard() {
        binding.sourceEdit.run {
            // Requesting focus fires the focus listener, which sets the translate handler and icon
            // on the button.
            requestFocus()
            activity?.let {
                val inputManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(binding.sourceEdit, 0)
            }
        }
    }
}
