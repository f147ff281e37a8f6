/*
 * Shows a dialog built from the disk_usage_alert layout and passes a tap on its confirm view to
 * the hosting activity through Callback.
 */
package com.cylerex.translate.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bramerel.translation.R

class DiskAlertDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent window background keeps the dialog's default frame from drawing, so only
        // the inflated layout shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root = inflater.inflate(R.layout.disk_usage_alert, container)

        root.findViewById<View>(R.id.confirm).setOnClickListener {
            (activity as? Callback)?.onLackUsageConfirm()
        }

        return root
    }

    interface Callback {
        fun onLackUsageConfirm()
    }

}
