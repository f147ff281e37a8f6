/*
 * Robolectric tests of the camera screen's pipeline: a photo or picked image is recognised,
 * translated and painted back over the picture. ShadowFileCamera.picture is static state holding
 * the file the camera returns as a photo. open sets it to house, so a test that wants another
 * photo must set it after open. Once a result exists, contrastResult exposes the recognised blocks
 * and the translation. Failures are checked through the fail toast, a dialog or a snackbar.
 */
package com.cylerex.translate.camera

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bramerel.translation.R
import com.cylerex.translate.activity.CameraActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import stubs.Tesseract
import stubs.device.Phone
import stubs.device.ShadowFileCamera
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowFileCamera::class])
class CameraFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own picture file.
     */
    private val house = picture("The house is red")

    /**
     * The source is always "en". A target such as "fr" is used to reach a language pair without a
     * translation.
     */
    private fun open(target: String = "es", intent: Intent = Intent(app, CameraActivity::class.java)): CameraActivity {
        ShadowFileCamera.picture = house
        return openCamera("en", target, intent)
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * The toast is waited on by its visibility, and then its message text is returned for
     * comparison with a string resource.
     */
    private fun Activity.waitForToast(): String {
        waitFor("the failure toast") { findViewById<View>(R.id.fail_toast).visibility == View.VISIBLE }
        return findViewById<TextView>(R.id.fail_toast_text).text.toString()
    }

    /**
     * Every call registers its file under the same content uri, so each test serves only the image
     * it has just picked.
     */
    private fun gallery(file: File): Uri = Uri.parse("content://media/external/images/media/3").also {
        shadowOf(app.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
    }

    @Test
    fun photoIsReadTranslatedAndPaintedOver() {
        val events = recordEvents(app)
        val activity = open()
        activity.click(R.id.btn_control)
        activity.waitForOverlay()

        // The overlay bitmap is saved as PNG and read back with the Tesseract helper in English.
        // The Spanish word "casa" must be readable on it, which shows the translation was painted
        // onto the image.
        val painted = (activity.findViewById<ImageView>(R.id.overlay).drawable as BitmapDrawable).bitmap
        val file = File.createTempFile("overlay", ".png")
        file.outputStream().use { painted.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Each recognised piece's text is joined with spaces, so a word spread over several pieces
        // can still be found by contains.
        val read = Tesseract.read(file, "eng").joinToString(" ") { it.text() }
        assertTrue(read, read.contains("casa"))

        val result = activity.contrastResult()
        assertEquals(listOf("The house is red"), result.ocrResult!!.blocks.map { it.text })
        assertEquals(listOf("La casa es roja"), result.transResponse!!.result!!.texts)
        // The language parameter is the source and target joined by a hyphen: "en" and "es" give
        // "en-es".
        val params = mapOf("language" to "en-es", "moduleType" to "modulePic")
        // containsAll ignores order and any other events. The names must match exactly, including
        // the double underscore in "PT__camera_click_success".
        assertTrue(events.toString(), events.containsAll(listOf("PT_camera_click" to null,
            "Trans_start_translate" to params, "PT__camera_click_success" to null, "Trans_translate_success" to params)))
    }

    @Test
    fun holdingShowsTheOriginalAndV3LeavesAResultForTheCamera() {
        val activity = open()
        activity.click(R.id.btn_control)
        activity.waitForOverlay()
        val preview = activity.findViewById<View>(R.id.iv_preview)
        val overlay = activity.findViewById<View>(R.id.overlay)
        val now = SystemClock.uptimeMillis()
        // Down and up share one timestamp and point. While the finger is down the overlay is
        // hidden, so the original photo shows.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.GONE, overlay.visibility)
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(View.VISIBLE, overlay.visibility)

        // In the default style the finish button only hides the overlay and the activity stays
        // open. A back press is then needed to close it.
        activity.click(R.id.iv_finish)
        assertEquals(View.GONE, overlay.visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun torchSwitchesAndIsRestoredAfterAPhoto() {
        val activity = open()
        val torch = activity.findViewById<CheckBox>(R.id.torch_selector)
        activity.click(R.id.torch_selector)
        assertTrue(torch.isChecked)
        // Idling the main looper runs the posted capture work. While the photo is handled the
        // torch box reads unchecked.
        activity.click(R.id.btn_control)
        shadowOf(activity.mainLooper).idle()
        assertFalse(torch.isChecked)
        activity.waitForOverlay()
        // Clicking the control after a result returns to the camera, and the torch state chosen
        // before the photo comes back.
        activity.click(R.id.btn_control)
        assertTrue(torch.isChecked)
    }

    @Test
    fun galleryImageIsTranslatedAndV4CloseLeavesTheResult() {
        val activity = open(intent = Intent(app, CameraActivity::class.java)
            .putExtra("camera_style", CameraActivity.Style.V4))
        // A small blank photo first: the picked image is read at its own size, not the photo's.
        ShadowFileCamera.picture = File.createTempFile("small", ".jpg").apply {
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
        // The blank photo gives a failure toast. After the second click the gallery image is read
        // in place of any photo.
        activity.click(R.id.btn_control)
        activity.waitForToast()
        activity.click(R.id.btn_control)
        activity.click(R.id.iv_select_image)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val low = picture("", "", "The house is red")
        // receiveResult delivers the pick as an activity result whose data is the registered
        // gallery uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(gallery(low)))
        activity.waitForOverlay()
        assertEquals(listOf("La casa es roja"), activity.contrastResult().transResponse!!.result!!.texts)
        // In the V4 style the finish button closes the activity outright, unlike the default style
        // above.
        activity.click(R.id.iv_finish)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sharedImageIsTranslated() {
        // An ACTION_SEND intent with EXTRA_STREAM is translated without any click.
        val activity = open(intent = Intent(Intent.ACTION_SEND).setClass(app, CameraActivity::class.java)
            .putExtra(Intent.EXTRA_STREAM, gallery(house)))
        activity.waitForOverlay()
        assertEquals(listOf("The house is red"), activity.contrastResult().ocrResult!!.blocks.map { it.text })
    }

    @Test
    fun failuresAreShown() {
        // The first assignment is overwritten by open, so the blank picture is set again before
        // the shot.
        ShadowFileCamera.picture = picture()
        val blank = open()
        ShadowFileCamera.picture = picture()
        blank.click(R.id.btn_control)
        assertEquals(app.getString(R.string.no_content_identified), blank.waitForToast())

        // A target of "fr" gives a pair with no translation, so recognition succeeds but
        // translation reports translate_fail.
        val noPair = open(target = "fr")
        noPair.click(R.id.btn_control)
        assertEquals(app.getString(R.string.translate_fail), noPair.waitForToast())

        val broken = open()
        broken.click(R.id.iv_select_image)
        val pick = shadowOf(broken).nextStartedActivityForResult
        // Text bytes under a .jpg name cannot be decoded. Afterwards the control must be clickable
        // again, so a failed load leaves the screen usable.
        val garbage = File.createTempFile("broken", ".jpg").apply { writeText("not a picture") }
        shadowOf(broken).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(gallery(garbage)))
        assertEquals(app.getString(R.string.load_image_fail), broken.waitForToast())
        assertTrue(broken.findViewById<View>(R.id.btn_control).isClickable)
    }

    @Test
    fun missingGalleryCameraOrNetworkAreShown() {
        val noGallery = open()
        // checkActivities(true) makes Robolectric refuse to start intents that nothing resolves,
        // so the ACTION_PICK start fails.
        shadowOf(app).checkActivities(true)
        noGallery.click(R.id.iv_select_image)
        assertEquals(app.getString(R.string.gallery_not_found), noGallery.waitForToast())

        Phone.setUp(app)
        // With no camera info registered the activity finds no camera. It shows camera_unavailable
        // and finishes once the posted work after the button runs.
        ShadowCamera.clearCameraInfo()
        val noCamera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.camera_unavailable), alert.findViewById<TextView>(android.R.id.message)!!.text)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(noCamera.mainLooper).idle()
        assertTrue(noCamera.isFinishing)

        val offline = open()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the test takes the device offline. The snackbar reports it,
        // and the gallery button stays visible, so the screen keeps its camera state.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        offline.click(R.id.btn_control)
        shadowOf(offline.mainLooper).idle()
        val snackbar = offline.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(app.getString(R.string.network_unavailable), snackbar.text.toString())
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.iv_select_image).visibility)
    }
}
