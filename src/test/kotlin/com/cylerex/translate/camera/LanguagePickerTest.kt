/*
 * Robolectric tests of the language wheels on the camera screen. The tests cover choosing a
 * language, which saves it to "prefer_camera" and translates the last result again, the swap
 * button, and which sources are offered. The wheel is driven with real touch events, and the
 * result is read from the wheel's data as CustomLocale tags. TranslationController.googleOcrEnable
 * is global state, so a test that turns it off restores it in finally.
 */
package com.cylerex.translate.camera

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.base.utils.CustomLocale
import com.cylerex.translate.base.view.wheel.WheelView
import com.cylerex.translate.contrastResult
import com.cylerex.translate.openCamera
import com.cylerex.translate.picture
import com.cylerex.translate.recordEvents
import com.cylerex.translate.waitFor
import com.cylerex.translate.waitForOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.device.ShadowFileCamera

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowFileCamera::class])
class LanguagePickerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same preference file the activity reads on start and writes when languages
     * change.
     */
    private val prefs = app.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE)

    private fun CameraActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicking the target label shows the picker dialog. The latest dialog is taken as that
     * picker.
     */
    private fun CameraActivity.openPicker(): WheelView {
        findViewById<View>(R.id.tv_target_language).performClick()
        return ShadowDialog.getLatestDialog().findViewById(R.id.np_target_picker)
    }

    private fun WheelView.tags() = data.map { (it as CustomLocale).languageTag }

    /** Drags the wheel slowly, as a finger would, until the item with the tag is in the middle. */
    private fun WheelView.dragTo(tag: String) {
        // The drag length assumes 40 dp per row. For example, moving from position 3 to 5 at
        // density 1 gives rows 2 and distance 80, so the finger goes from y 500 to y 420 and later
        // items rise into the middle. A negative rows value drags downward.
        val rows = tags().indexOf(tag) - selectedItemPosition
        val distance = rows * 40 * Resources.getSystem().displayMetrics.density
        val start = SystemClock.uptimeMillis()
        // The move comes 300 ms after the down and the up 600 ms after the move, at the same y as
        // the move, so the finger is at rest when it lifts.
        for ((time, action, y) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 500f),
            Triple(300L, MotionEvent.ACTION_MOVE, 500f - distance), Triple(900L, MotionEvent.ACTION_UP, 500f - distance))) {
            dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, 10f, y, 0))
        }
        // The wheel may still be moving after the up, so the check waits for the settled position
        // rather than testing it at once.
        waitFor("the wheel to stop on $tag") { tags()[selectedItemPosition] == tag }
    }

    @Test
    fun chosenLanguagesAreSavedAndTheResultTranslatedAgain() {
        ShadowFileCamera.picture = picture("The house is red")
        val events = recordEvents(app)
        val activity = openCamera("en", "es")
        activity.findViewById<View>(R.id.btn_control).performClick()
        activity.waitForOverlay()

        // With English as both source and target, both preference keys become "en" and the success
        // event carries "en&en".
        activity.openPicker().dragTo("en")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_language).performClick()
        assertEquals("English", activity.text(R.id.tv_target_language))
        assertEquals("en", prefs.getString("key_source_lang", null))
        assertEquals("en", prefs.getString("key_target_lang", null))
        // Idling the main looper lets work posted by the submit run before the events are checked.
        shadowOf(activity.mainLooper).idle()
        assertTrue(events.toString(), events.containsAll(listOf("PT_lan_click" to mapOf("type" to "5"),
            "PT_lan_click_success" to mapOf("source_target_language" to "en&en"))))

        // The same picture, without a new photo, now comes back in English.
        waitFor("the new translation") { activity.findViewById<View>(R.id.btn_control).isClickable }
        // An English result for an English source is the recognised sentence unchanged.
        assertEquals(listOf("The house is red"), activity.contrastResult().transResponse!!.result!!.texts)
    }

    @Test
    fun swapOnlyWhenTheTargetCanBeRead() {
        val latin = openCamera("en", "es")
        // Swapping moves both labels and also rewrites the saved source.
        latin.findViewById<View>(R.id.iv_exchange).performClick()
        assertEquals("Spanish", latin.text(R.id.tv_source_language))
        assertEquals("English", latin.text(R.id.tv_target_language))
        assertEquals("es", prefs.getString("key_source_lang", null))

        // With Japanese as the target the swap is refused. The button is disabled and drawn at
        // half opacity.
        val japanese = openCamera("en", "ja").findViewById<View>(R.id.iv_exchange)
        assertFalse(japanese.isEnabled)
        assertEquals(0.5f, japanese.alpha)
    }

    @Test
    fun visionOnlySourcesAreOfferedOnlyWithGoogleOcr() {
        val activity = openCamera("en", "es")
        // Each call opens the source picker, reads its wheel and dismisses the dialog. It sleeps
        // 600 ms before returning, so the next opening starts fresh.
        fun sources(): List<String> {
            activity.findViewById<View>(R.id.tv_source_language).performClick()
            val wheel = ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.np_source_picker)
            ShadowDialog.getLatestDialog().dismiss()
            SystemClock.sleep(600)
            return wheel.tags()
        }
        // "mk" and "ru" appear only while Google OCR is on, but "en" is offered either way.
        assertTrue(sources().containsAll(listOf("en", "mk", "ru")))
        TranslationController.googleOcrEnable(false)
        try {
            val sources = sources()
            assertTrue(sources.contains("en"))
            assertFalse(sources.contains("mk") || sources.contains("ru"))
        } finally {
            TranslationController.googleOcrEnable(true)
        }
    }
}
