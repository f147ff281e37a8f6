package com.cylerex.translate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cylerex.translate.base.utils.ACTION_DATA_ANALYSIS
import com.cylerex.translate.base.utils.EXTRA_EVENT_ID
import com.cylerex.translate.base.utils.EXTRA_EVENT_PARAMS
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** A white JPEG with each line in black, big enough for tesseract. */
fun picture(vararg lines: String): File {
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
        if (condition()) return
        Thread.sleep(20)
    }
    fail("Timed out waiting for $what")
}

/** The analytics events that reach the host, as (EXTRA_EVENT_ID, EXTRA_EVENT_PARAMS). */
fun recordEvents(context: Context): List<Pair<String?, Map<*, *>?>> {
    val events = ArrayList<Pair<String?, Map<*, *>?>>()
    LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            events.add(intent.getStringExtra(EXTRA_EVENT_ID) to intent.getSerializableExtra(EXTRA_EVENT_PARAMS) as Map<*, *>?)
        }
    }, IntentFilter(ACTION_DATA_ANALYSIS))
    return events
}
