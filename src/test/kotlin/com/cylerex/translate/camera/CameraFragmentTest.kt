package com.cylerex.translate.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.bramerel.translation.R
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.picture
import com.cylerex.translate.waitFor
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
import stubs.Tesseract
import stubs.device.Phone
import stubs.device.ShadowFileCamera
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowFileCamera::class])
class CameraFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(source: String, target: String): CameraActivity {
        Phone.setUp(app)
        val intent = Intent(app, CameraActivity::class.java)
            .putExtra("camera_source_language", source)
            .putExtra("camera_target_language", target)
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
    }

    @Test
    fun photoIsReadTranslatedAndPaintedOver() {
        ShadowFileCamera.picture = picture("The house is red")
        val activity = open("en", "es")
        activity.findViewById<View>(R.id.btn_control).performClick()
        val overlay = activity.findViewById<ImageView>(R.id.overlay)
        waitFor("the overlay") { overlay.visibility == View.VISIBLE }

        val painted = (overlay.drawable as BitmapDrawable).bitmap
        val file = File.createTempFile("overlay", ".png")
        file.outputStream().use { painted.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val read = Tesseract.read(file, "eng").joinToString(" ") { it.text() }
        assertTrue(read, read.contains("casa"))

        activity.findViewById<View>(R.id.torch_selector).performClick()
        val contrast = shadowOf(activity).nextStartedActivity
        val result = (contrast.extras!!.getBinder("complete_result") as CompleteTransfer).completeResult!!
        assertEquals(listOf("The house is red"), result.ocrResult!!.blocks.map { it.text })
        assertEquals(listOf("La casa es roja"), result.transResponse!!.result!!.texts)
    }
}
