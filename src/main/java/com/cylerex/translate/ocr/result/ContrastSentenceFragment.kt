/*
 * Shows a finished contrast result as a list and opens an editing screen from the menu button. The
 * result comes from a ContrastViewModel shared with the host activity. Each value that model
 * publishes replaces the list's adapter. The toolbar's back button closes the whole activity.
 */
package com.cylerex.translate.ocr.result

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bramerel.translation.R
import com.bramerel.translation.databinding.ContrastSentenceFragmentBinding
import com.cylerex.translate.base.utils.PT_contrast_edit
import com.cylerex.translate.base.utils.logEvent

@Keep
class ContrastSentenceFragment : Fragment(R.layout.contrast_sentence_fragment),
        View.OnClickListener {

    /**
     * The model is scoped to the host activity, so any code that calls updateResult on that
     * activity's model feeds this screen.
     */
    private val model: ContrastViewModel by activityViewModels()
    private lateinit var binding: ContrastSentenceFragmentBinding
    private var mAdapter: ContrastAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContrastSentenceFragmentBinding.bind(view)
        // Each new result builds a fresh adapter instead of updating the old one. Because the
        // observer is tied to viewLifecycleOwner, it stops when the view is destroyed and gets the
        // latest value again when the view is recreated.
        model.completeModel.observe(viewLifecycleOwner, { res ->
            mAdapter = ContrastAdapter(res)
            binding.contrast.adapter = mAdapter
        })
        binding.toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        binding.menu.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.menu -> {
                // The host activity's own intent, extras included, is retargeted to the edit
                // activity. If the fragment is detached, the click does nothing.
                val intent = activity?.intent ?: return
                intent.setClass(activity ?: return, ContrastEditActivity::class.java)
                context?.startActivity(intent)
                // The event is logged only after the edit activity is started.
                logEvent(context ?: return, PT_contrast_edit)
            }
        }
    }

    companion object {
        const val MODEL_EXTRA = "model_extra"
    }
}
