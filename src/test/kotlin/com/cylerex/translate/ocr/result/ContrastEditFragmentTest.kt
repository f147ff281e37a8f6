/*
 * Robolectric tests of the editing screen. There the recognised lines can be changed, translated
 * again one line at a time and copied. Each start writes source "en" and a chosen target to
 * "prefer_camera" and passes a fixed two-line result through a CompleteTransfer binder. start
 * returns the controller, so a test can recreate the activity as a rotation would. A target of
 * "fr" gives a pair without a translation.
 */
package com.cylerex.translate.ocr.result

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bramerel.translation.R
import com.cylerex.translate.network.Result
import com.cylerex.translate.network.TransResponse
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.waitFor
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.device.Phone

@RunWith(RobolectricTestRunner::class)
class ContrastEditFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These two translations are split to build the response and are also the text expected in the
     * target view while nothing has been retranslated.
     */
    private val shown = "La casa es roja\nBuenos días"

    private fun open(target: String) = start(target).get()

    private fun start(target: String): ActivityController<ContrastEditActivity> {
        Phone.setUp(app)
        app.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE).edit()
            .putString("key_source_lang", "en").putString("key_target_lang", target).commit()
        val result = CompleteResult(
            OcrResult(listOf(Block("The house is red", Rect()), Block("Good morning", Rect()))),
            TransResponse(1000, "", Result(shown.split("\n"))), null)
        val intent = Intent(app, ContrastEditActivity::class.java)
            .putExtras(Bundle().apply { putBinder("complete_result", CompleteTransfer(result)) })
        return Robolectric.buildActivity(ContrastEditActivity::class.java, intent).setup()
    }

    private fun ContrastEditActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ContrastEditActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text

    @Test
    fun editedLinesAreTranslatedOneALineAndCopied() {
        val screen = start("es")
        val edited = screen.get()
        val source = edited.findViewById<EditText>(R.id.source_edit)
        // The editable source is the blocks joined with newlines.
        assertEquals("The house is red\nGood morning", source.text.toString())
        assertEquals(shown, edited.text(R.id.target_text))
        assertTrue(source.hasFocus())

        source.setText("The dog is big\nThe house is red")
        edited.click(R.id.contrast_edit)
        // Each line is translated on its own and the order is kept. The two edited lines give the
        // two Spanish lines, again joined by a newline.
        waitFor("the translation") { edited.text(R.id.target_text) == "El perro es grande\nLa casa es roja" }

        // Turning the phone keeps the edits and their translation.
        val activity = screen.recreate().get()
        assertEquals("The dog is big\nThe house is red", activity.text(R.id.source_edit))
        assertEquals("El perro es grande\nLa casa es roja", activity.text(R.id.target_text))

        activity.click(R.id.source_copy)
        assertEquals("The dog is big\nThe house is red", clip().toString())
        activity.click(R.id.target_copy)
        assertEquals("El perro es grande\nLa casa es roja", clip().toString())

        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == activity.getString(R.string.back) }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptySourceDoesNothing() {
        val activity = open("es")
        activity.findViewById<EditText>(R.id.source_edit).setText("")
        // performClick still runs a disabled view's click listener, so the checks below also show
        // the handler itself does nothing for empty input.
        assertFalse(activity.findViewById<View>(R.id.contrast_edit).isEnabled)
        activity.click(R.id.contrast_edit)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_progress_bar).visibility)
        assertEquals(shown, activity.text(R.id.target_text))
    }

    @Test
    fun pairTheServiceLacksIsReportedAsFailure() {
        val activity = open("fr")
        val progress = activity.findViewById<View>(R.id.loading_progress_bar)
        activity.click(R.id.contrast_edit)
        // The progress bar shows at once and hides when the answer arrives. A failure leaves the
        // earlier translation in place and shows translate_fail as a toast.
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor("the answer") { progress.visibility == View.GONE }
        assertEquals(activity.getString(R.string.translate_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(shown, activity.text(R.id.target_text))
    }
}
