package com.cylerex.translate.base.trace

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.RestrictTo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cylerex.translate.base.utils.ACTION_DATA_ANALYSIS
import com.cylerex.translate.base.utils.EXTRA_EVENT_ID
import com.cylerex.translate.base.utils.EXTRA_EVENT_PARAMS
import java.util.HashMap

private const val TAG = "hitranslation_event"

/**
 * 统一的应用埋点回调。
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object HiTranslateTrace {

    fun logEvent(context: Context, eventName: String, key: String?, value: String?) {
        Log.d(TAG, "event:$eventName key:$key value:$value")
        // One shared map is cleared and reused on each call, so calls should come from one thread;
        // each intent gets its own copy, since delivery comes later on the main looper.
        dataMap.clear()
        // Only receivers registered with LocalBroadcastManager in this process for
        // ACTION_DATA_ANALYSIS get the event.
        with(LocalBroadcastManager.getInstance(context)) {
            sendBroadcast(Intent(ACTION_DATA_ANALYSIS).apply {
                putExtra(EXTRA_EVENT_ID, eventName)
                // Params are attached only when both key and value are non-null; otherwise only
                // the event id is sent.
                if (key != null && value != null) {
                    dataMap[key] = value
                    putExtra(EXTRA_EVENT_PARAMS, HashMap(dataMap))
                }
            })
        }
    }

    /**
     * 可以批量发送数据
     *
     */
    fun logEvent(context: Context, eventName: String, map: HashMap<String, String>) {
        with(LocalBroadcastManager.getInstance(context)) {
            // Sends the caller's map as is, with no log line.
            sendBroadcast(Intent(ACTION_DATA_ANALYSIS).apply {
                putExtra(EXTRA_EVENT_ID, eventName)
                putExtra(EXTRA_EVENT_PARAMS, map)
            })
        }
    }

    private val dataMap = HashMap<String, String>()


}
