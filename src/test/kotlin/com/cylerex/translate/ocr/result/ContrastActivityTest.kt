/*
 * Robolectric tests of the screen that lists recognised blocks beside their translations. The
 * result reaches the activity as a CompleteTransfer binder under "complete_result" in the extras,
 * and the same binder is passed on to ContrastEditActivity. A row's copy button puts the source
 * and the translation on the clipboard. Rows end at the shorter of the two lists.
 */
package com.cylerex.translate.ocr.result

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.translation.R
import com.cylerex.translate.network.Result
import com.cylerex.translate.network.TransResponse
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.waitFor
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContrastActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test gets a fresh transfer, so the second test can shorten its translations without
     * affecting the first.
     */
    private val transfer = CompleteTransfer(CompleteResult(
        OcrResult(listOf(Block("The house is red", Rect()), Block("Good morning", Rect()))),
        TransResponse(1000, "", Result(listOf("La casa es roja", "Buenos días"))), null))

    private fun open(): Pair<ContrastActivity, RecyclerView> {
        val intent = Intent(app, ContrastActivity::class.java)
            .putExtras(Bundle().apply { putBinder("complete_result", transfer) })
        val activity = Robolectric.buildActivity(ContrastActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.contrast)
        // The list fills its rows after layout, so they are waited for before they are read.
        waitFor("the rows") { list.childCount > 0 }
        return activity to list
    }

    @Test
    fun listPairsBlocksWithTranslationsCopiesAndOpensEdit() {
        val (activity, list) = open()
        assertEquals(activity.getString(R.string.contrast_title),
            activity.findViewById<TextView>(R.id.title).text)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("The house is red" to "La casa es roja", "Good morning" to "Buenos días"),
            rows.map { it.findViewById<TextView>(R.id.source).text.toString() to
                it.findViewById<TextView>(R.id.target).text.toString() })

        rows[1].findViewById<TextView>(R.id.ic_copy).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The copied text is the source, one space, then the translation.
        assertEquals("Good morning Buenos días", clipboard.primaryClip!!.getItemAt(0).text)

        activity.findViewById<TextView>(R.id.menu).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(ContrastEditActivity::class.java.name, edit.component!!.className)
        // assertSame shows the edit screen receives the very binder object, not a copy.
        assertSame(transfer, edit.extras!!.getBinder("complete_result"))
    }

    @Test
    fun rowsStopAtTheShorterListAndBackCloses() {
        // With two blocks but one translation, the adapter shows only one row.
        transfer.completeResult!!.transResponse!!.result!!.texts = listOf("La casa es roja")
        val (activity, list) = open()
        assertEquals(1, list.adapter!!.itemCount)
        // The toolbar's back button has no id here, so it is found by its content description.
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == activity.getString(R.string.back) }.performClick()
        assertTrue(activity.isFinishing)
    }
}
