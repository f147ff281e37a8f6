/*
 * An example host app, run under Robolectric (the Android host here): it plays the part of the
 * app that embeds the library and no more. It sets the phone up (camera permission, storage,
 * network, a back camera whose photo is the given image), calls BaseApp.initialize, listens for
 * the analytics broadcasts, opens the camera screen through TranslationController, takes one
 * photo, waits for the result and prints it, then writes the screen to a PNG (and the camera
 * screen before the photo to camera-<name> beside it).
 *
 *   mvn -q test -Dtest=ExampleHost -Dexample.picture=example/sign.jpg \
 *       -Dexample.source=en -Dexample.target=es [-Dexample.style=V4] [-Dexample.screen=target/screen.png]
 */
package com.cylerex.example

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bramerel.translation.R
import com.cylerex.TranslationController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.base.BaseApp
import com.cylerex.translate.base.utils.ACTION_DATA_ANALYSIS
import com.cylerex.translate.base.utils.EXTRA_EVENT_ID
import com.cylerex.translate.base.utils.EXTRA_EVENT_PARAMS
import com.cylerex.translate.ocr.result.CompleteTransfer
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
import java.io.File
import java.time.Duration

/**
 * Native graphics mode lets View.draw in save paint real pixels. ShadowFileCamera is installed as
 * the camera shadow, and the qualifiers fix the screen at 400 by 700 dp, which sets the size of
 * the saved PNGs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowFileCamera::class], qualifiers = "w400dp-h700dp")
class ExampleHost {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val source = System.getProperty("example.source", "en")
        val target = System.getProperty("example.target", "es")
        Phone.setUp(app)
        // The picture is set before the camera screen opens, because the photo taken by the click
        // below is read from this file.
        ShadowFileCamera.picture = File(System.getProperty("example.picture", "example/sign.jpg"))
        BaseApp.initialize(app)
        val events = ArrayList<String>()
        // The receiver is registered before the camera screen opens, so events from the whole flow
        // are caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                @Suppress("DEPRECATION")
                val params = intent.getSerializableExtra(EXTRA_EVENT_PARAMS)
                // Each event becomes its id, followed by a space and the params' string form when
                // there are params. A missing id is written as null.
                events.add(intent.getStringExtra(EXTRA_EVENT_ID) + (params?.let { " $it" } ?: ""))
            }
        }, IntentFilter(ACTION_DATA_ANALYSIS))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the exact value V4 picks startCameraCollectionV4. Any other value, or none, picks
        // startCameraCollection.
        if (System.getProperty("example.style") == "V4") {
            TranslationController.startCameraCollectionV4(host, source, target)
        } else {
            TranslationController.startCameraCollection(host, source, target)
        }
        // Robolectric records a started activity instead of launching it. So the intent is taken
        // from the host's shadow, and the camera screen is built from it here. If nothing was
        // started for a result, this line throws.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // Made absolute so that parentFile below is never null. A bare name such as screen.png
        // would otherwise have no parent.
        val screen = File(System.getProperty("example.screen", "target/screen.png")).absoluteFile
        // Draws the decor view at its laid-out size. A view with zero width or height would make
        // createBitmap throw.
        fun save(file: File) {
            val root = camera.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // For example, target/screen.png puts the earlier shot at target/camera-screen.png.
        val cameraScreen = File(screen.parentFile, "camera-" + screen.name)
        save(cameraScreen)
        camera.findViewById<View>(R.id.btn_control).performClick()

        val overlay = camera.findViewById<View>(R.id.overlay)
        val toast = camera.findViewById<View>(R.id.fail_toast)
        // The wait ends when the overlay or the failure toast shows, or after 120 seconds. A
        // timeout is not an error: the screen is still saved, and the else branch prints the toast
        // text.
        val end = System.currentTimeMillis() + 120_000
        while (overlay.visibility != View.VISIBLE && toast.visibility != View.VISIBLE &&
            System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper on by 50 ms and runs what falls due, while the
            // real sleep gives background work time to post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        save(screen)

        if (overlay.visibility == View.VISIBLE) {
            // The compare button hands the result on; the host reads it from that intent.
            camera.findViewById<View>(R.id.torch_selector).performClick()
            // Throws if the click started no activity, if the binder is absent, or if the binder
            // holds no result.
            val result = (shadowOf(camera).nextStartedActivity.extras!!
                .getBinder("complete_result") as CompleteTransfer).completeResult!!
            println("OCR blocks ($source):")
            result.ocrResult!!.blocks.forEach { println("  ${it.text}  ${it.rect.toShortString()}") }
            println("Translations ($target):")
            result.transResponse!!.result!!.texts.forEach { println("  $it") }
        } else {
            println("No translation: " + camera.findViewById<TextView>(R.id.fail_toast_text).text)
        }
        println("Analytics events:")
        events.forEach { println("  $it") }
        println("Screens: $cameraScreen (before the photo), $screen")
    }
}
