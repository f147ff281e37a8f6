package com.cylerex.translate.ocr

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.picture
import com.cylerex.translate.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Phone
import stubs.device.ShadowFileCamera
import stubs.vision.VisionServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowFileCamera::class])
class GoogleRecognizerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = VisionServer("mkd")

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("vision.root.url")
        TranslationController.googleOcrEnable(true)
    }

    /** Takes a photo of Macedonian text on the camera screen, to be translated into English. */
    private fun shoot(): CameraActivity {
        Phone.setUp(app)
        ShadowFileCamera.picture = picture("Куќата е црвена")
        val intent = Intent(app, CameraActivity::class.java)
            .putExtra("camera_source_language", "mk")
            .putExtra("camera_target_language", "en")
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.btn_control).performClick()
        return activity
    }

    private fun waitForOverlay(activity: CameraActivity) {
        val overlay = activity.findViewById<View>(R.id.overlay)
        waitFor("the overlay") { overlay.visibility == View.VISIBLE }
    }

    @Test
    fun visionReadsMacedonianWordsForTranslation() {
        System.setProperty("vision.root.url", server.rootUrl)
        val activity = shoot()
        waitForOverlay(activity)

        activity.findViewById<View>(R.id.torch_selector).performClick()
        val contrast = shadowOf(activity).nextStartedActivity
        val transfer = contrast.extras!!.getBinder("complete_result") as CompleteTransfer
        val result = transfer.completeResult!!
        assertEquals(1, server.images)
        assertEquals(listOf("Куќата е црвена"), result.ocrResult!!.blocks.map { it.text })
        val translation = result.transResponse!!.result!!.texts.joinToString(" ")
        assertTrue(translation, translation.contains("house"))
    }

    @Test
    fun withGoogleOcrOffVisionIsNotAsked() {
        System.setProperty("vision.root.url", server.rootUrl)
        TranslationController.googleOcrEnable(false)
        waitForOverlay(shoot())
        assertEquals(0, server.images)
    }

    @Test
    fun unreachableVisionShowsTheNetworkMessage() {
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("vision.root.url", "http://127.0.0.1:$closed/")
        val activity = shoot()
        val toast = activity.findViewById<TextView>(R.id.fail_toast_text)
        waitFor("the fail toast") { toast.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.network_unavailable), toast.text.toString())
    }
}
