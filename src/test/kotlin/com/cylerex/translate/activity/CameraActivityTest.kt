/*
 * Robolectric tests that start CameraActivity the ways a caller can and check what the screen
 * shows. Covered are the two screen styles, where the languages come from, the camera permission,
 * the low-storage dialog and a screenshot translated from a content uri. Each test first calls
 * Phone.setUp(app) to prepare the device, then builds the activity through open. Native graphics
 * mode gives real bitmaps to the drawing and recognition code.
 */
package com.cylerex.translate.activity

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.picture
import com.cylerex.translate.recordEvents
import com.cylerex.translate.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.device.Phone

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityTest {
    /**
     * The Robolectric application serves as the context for intents and preferences, and its
     * shadow records started activities and permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, post-create and resume. The default intent
     * carries no language extras, so the activity must fall back on the saved languages.
     */
    private fun open(intent: Intent = Intent(app, CameraActivity::class.java)) =
        Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()

    private fun CameraActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun hostOpensBothStylesWithItsLanguagesAndHearsTheEntry() {
        Phone.setUp(app)
        val events = recordEvents(app)
        // A bare Activity stands in for the calling screen so that its shadow records the started
        // intents.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each start call is paired with the colour its screen's bottom bar must have. Only the V4
        // call expects camera_tool_bg_v4.
        val starts = listOf({ TranslationController.startCameraCollection(host, "fr", "de") } to R.color.camera_tool_bg,
            { TranslationController.startCameraCollectionV4(host, "fr", "de") } to R.color.camera_tool_bg_v4)
        for ((start, style) in starts) {
            start()
            // nextStartedActivityForResult takes the oldest start not yet consumed, so each pass
            // gets the intent its own start() issued. The camera must therefore be started for a
            // result.
            val camera = open(shadowOf(host).nextStartedActivityForResult.intent)
            // The cast fails the test if the bar's background is anything other than a plain
            // colour.
            val bar = camera.findViewById<View>(R.id.bottom_control).background as ColorDrawable
            assertEquals(ContextCompat.getColor(app, style), bar.color)
            assertEquals("French", camera.text(R.id.tv_source_language))
            assertEquals("German", camera.text(R.id.tv_target_language))
        }
        // Each screen reports its entry, and the V4 call once more.
        assertEquals(listOf("PT_enter", "PT_enter", "PT_enter"), events.map { it.first })
    }

    @Test
    fun languagesComeFromTheIntentElseTheSavedOnes() {
        Phone.setUp(app)
        // commit() writes at once, unlike apply(), so the values are stored before the activity
        // reads "prefer_camera".
        app.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE).edit()
            .putString("key_source_lang", "it").putString("key_target_lang", "nl").commit()
        val saved = open()
        assertEquals("Italian", saved.text(R.id.tv_source_language))
        assertEquals("Dutch", saved.text(R.id.tv_target_language))
        // A source without OCR support is ignored.
        val asked = open(Intent(app, CameraActivity::class.java)
            .putExtra("camera_source_language", "xx").putExtra("camera_target_language", "pt"))
        assertEquals("Italian", asked.text(R.id.tv_source_language))
        assertEquals("Portuguese", asked.text(R.id.tv_target_language))
    }

    @Test
    fun cameraPermissionIsAskedAndADenialCloses() {
        Phone.setUp(app)
        // The camera is denied before the activity is built, so the activity has to request it
        // while it is being created.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val denied = open()
        assertEquals(Manifest.permission.CAMERA, shadowOf(denied).lastRequestedPermission.requestedPermissions[0])
        // Robolectric does not answer permission requests itself, so the test calls the result
        // callback as the system would.
        denied.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(denied.isFinishing)

        // This activity is also opened while the camera is still denied, so btn_control must not
        // exist before the grant. The control is built only after permission is given.
        val granted = open()
        assertEquals(null, granted.findViewById<View>(R.id.btn_control))
        // The grant is made before the callback so that any permission check inside the activity
        // agrees with the result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        granted.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertNotNull(granted.findViewById<View>(R.id.btn_control))
        assertFalse(granted.isFinishing)
    }

    @Test
    fun lowStorageShowsTheDiskDialogWhoseButtonCloses() {
        // 20L shl 20 is 20 × 1,048,576 = 20,971,520 bytes. With that much free space the activity
        // is expected to show the disk dialog when it opens.
        Phone.setUp(app, freeBytes = 20L shl 20)
        val activity = open()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DiskAlertDialog") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        // The dialog's confirm button does more than dismiss the dialog: it finishes the whole
        // activity.
        dialog.requireView().findViewById<View>(R.id.confirm).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun screenshotIsTranslatedAtOnceAndLeavingTheResultCloses() {
        Phone.setUp(app)
        val file = picture("The house is red")
        // Both the uri and the call below use id 7. The supplier serves the picture's bytes
        // whenever the activity opens that uri through the content resolver.
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        // The start uses the application context and no result request, which is why the intent is
        // read from shadowOf(app).nextStartedActivity.
        TranslationController.startTranslateFromUri(app, "en", "es", file.path, 7)
        val activity = open(shadowOf(app).nextStartedActivity)
        val overlay = activity.findViewById<View>(R.id.overlay)
        // There is no click on the shutter, so a uri start is expected to recognise and translate
        // on its own.
        waitFor("the translated screenshot") { overlay.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btn_control).performClick()
        assertTrue(activity.isFinishing)
    }
}
