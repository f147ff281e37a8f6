/*
 * Robolectric tests of text recognition through a Vision service for a Macedonian photo translated
 * into English. VisionServer is a local server whose root URL is handed to the app through the
 * "vision.root.url" system property. It counts the images it receives. tearDown closes it, clears
 * the property and turns Google OCR back on, because both settings outlive a test.
 */
package com.cylerex.translate.ocr

import android.view.View
import android.widget.TextView
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.contrastResult
import com.cylerex.translate.openCamera
import com.cylerex.translate.picture
import com.cylerex.translate.waitFor
import com.cylerex.translate.waitForOverlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
        // The picture carries Cyrillic text, and the camera opens with source "mk" and target
        // "en", the pair these tests need.
        ShadowFileCamera.picture = picture("Куќата е црвена")
        val activity = openCamera("mk", "en")
        activity.findViewById<View>(R.id.btn_control).performClick()
        return activity
    }

    @Test
    fun visionReadsMacedonianWordsForTranslation() {
        System.setProperty("vision.root.url", server.rootUrl)
        val activity = shoot()
        activity.waitForOverlay()

        val result = activity.contrastResult()
        // Exactly one image reaches the server for one photo.
        assertEquals(1, server.images)
        assertEquals(listOf("Куќата е црвена"), result.ocrResult!!.blocks.map { it.text })
        val translation = result.transResponse!!.result!!.texts.joinToString(" ")
        // The translation is only required to contain "house", not to match a full sentence.
        assertTrue(translation, translation.contains("house"))
    }

    @Test
    fun withGoogleOcrOffVisionIsNotAsked() {
        System.setProperty("vision.root.url", server.rootUrl)
        // With Google OCR off the photo is still translated, yet the server receives nothing.
        TranslationController.googleOcrEnable(false)
        shoot().waitForOverlay()
        assertEquals(0, server.images)
    }

    @Test
    fun unreachableVisionShowsTheNetworkMessage() {
        // Port 0 binds a free port, and use closes the socket at once, so that port is very likely
        // unused and connections to it fail.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("vision.root.url", "http://127.0.0.1:$closed/")
        val activity = shoot()
        val toast = activity.findViewById<TextView>(R.id.fail_toast_text)
        // The test waits for text in the toast, because that is what the failure fills in.
        waitFor("the fail toast") { toast.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.network_unavailable), toast.text.toString())
    }
}
