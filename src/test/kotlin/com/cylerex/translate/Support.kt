/*
 * Helpers for tests of the camera flow. They draw a picture file, open the camera screen with
 * chosen languages, record the analytics broadcasts, run the main looper until a condition holds,
 * and read the result that the compare button passes on. waitFor is the only helper here that
 * advances the main looper, so work started through the others moves on while a test waits in it.
 */
package com.cylerex.translate

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bramerel.translation.R
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.base.utils.ACTION_DATA_ANALYSIS
import com.cylerex.translate.base.utils.EXTRA_EVENT_ID
import com.cylerex.translate.base.utils.EXTRA_EVENT_PARAMS
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.ocr.result.CompleteTransfer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.device.Phone
import java.io.File
import java.time.Duration

/** A white JPEG with each line in black, big enough for tesseract. */
fun picture(vararg lines: String): File {
    // Each line takes 90 px below a 120 px top. Two lines make a 900×300 image with baselines at
    // 120 and 210, and 56 px text fits between them.
    val bitmap = Bitmap.createBitmap(900, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 56f }
    lines.forEachIndexed { index, line -> canvas.drawText(line, 60f, 120f + 90 * index, paint) }
    return File.createTempFile("picture", ".jpg").apply {
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        deleteOnExit()
    }
}

/** Runs the main looper until the condition holds, while OCR, translation and Glide work. */
fun waitFor(what: String, seconds: Int = 60, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The condition is checked after each idle step, so at least 50 ms of looper time passes
        // even when it already holds.
        if (condition()) return
        Thread.sleep(20)
    }
    // fail throws an AssertionError, which ends the test with this message.
    fail("Timed out waiting for $what")
}

/** The analytics events that reach the host, as (EXTRA_EVENT_ID, EXTRA_EVENT_PARAMS). */
fun recordEvents(context: Context): List<Pair<String?, Map<*, *>?>> {
    // The list is returned at once and grows as broadcasts arrive, so read it after waiting.
    val events = ArrayList<Pair<String?, Map<*, *>?>>()
    LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Missing params give null. Params that are not a Map make the cast throw inside the
            // receiver.
            @Suppress("DEPRECATION")
            events.add(intent.getStringExtra(EXTRA_EVENT_ID) to intent.getSerializableExtra(EXTRA_EVENT_PARAMS) as Map<*, *>?)
        }
    }, IntentFilter(ACTION_DATA_ANALYSIS))
    return events
}

/** Opens the camera screen on a set-up phone, asking for the languages given. */
fun openCamera(
    source: String,
    target: String,
    intent: Intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
): CameraActivity {
    Phone.setUp(RuntimeEnvironment.getApplication())
    // The languages are added to the given intent, overwriting only these two extras if the caller
    // already set them.
    intent.putExtra("camera_source_language", source).putExtra("camera_target_language", target)
    return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
}

fun Activity.waitForOverlay() =
    waitFor("the overlay") { findViewById<View>(R.id.overlay).visibility == View.VISIBLE }

/** The result that the contrast button hands to the compare screen. */
fun Activity.contrastResult(): CompleteResult {
    // Robolectric records the activity that the click starts instead of launching it. The
    // double-bang operators throw if nothing started or if the binder holds no result.
    findViewById<View>(R.id.torch_selector).performClick()
    val contrast = shadowOf(this).nextStartedActivity
    return (contrast.extras!!.getBinder("complete_result") as CompleteTransfer).completeResult!!
}
