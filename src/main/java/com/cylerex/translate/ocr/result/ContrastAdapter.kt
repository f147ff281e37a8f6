/*
 * Lists recognized text beside its translation in a RecyclerView, pairing OCR blocks and
 * translated texts by index from one CompleteResult. Each row's copy icon puts the pair it shows
 * on the clipboard, logs an event and shows a toast.
 */
package com.cylerex.translate.ocr.result

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.translation.R
import com.cylerex.translate.base.utils.PT_contrast_copy
import com.cylerex.translate.base.utils.clipboard
import com.cylerex.translate.base.utils.logEvent
import com.cylerex.translate.ocr.datasource.CompleteResult
import kotlin.math.min

class ContrastAdapter(completeResult: CompleteResult) : RecyclerView.Adapter<ContrastAdapter.ContrastHolder>() {

    private val blockList = completeResult.ocrResult?.blocks

    private val responseList = completeResult.transResponse?.result?.texts

    class ContrastHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val source: TextView = itemView.findViewById(R.id.source)
        val target: TextView = itemView.findViewById(R.id.target)
        val copy: View = itemView.findViewById(R.id.ic_copy)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContrastHolder {
        return ContrastHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.contrast_item, parent, false))
    }

    override fun onBindViewHolder(holder: ContrastHolder, position: Int) {
        val ocrText: String? = blockList?.get(position)?.text
        val translation: String? = responseList?.get(position)
        // If either side is missing or empty, both sides are blanked rather than showing half a
        // pair.
        if (!ocrText.isNullOrEmpty() && !translation.isNullOrEmpty()) {
            holder.source.text = ocrText
            // The translation is parsed as HTML, so tags become styling and entities are decoded.
            holder.target.text = Html.fromHtml(translation)
        } else {
            holder.source.text = ""
            holder.target.text = ""
        }
        holder.copy.setOnClickListener {
            // Copies what the row shows, source and target joined by one space; a blanked row
            // copies just " ".
            it.context.clipboard("Contrast", "${holder.source.text} ${holder.target.text}")
            logEvent(it.context, PT_contrast_copy)
            Toast.makeText(it.context, R.string.copied_toast_contrast, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * E.g. 5 blocks and 4 translations give 4 rows and the fifth block is never shown; either list
     * being null gives 0 rows.
     */
    override fun getItemCount() = min(blockList?.size ?: 0, responseList?.size ?: 0)
}
